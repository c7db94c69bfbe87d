/*
 * Contract for translating text into a target language, optionally naming the source.
 */
package org.gardavan.base.interfaces;

public interface LangTranslator {
    String translateTo(String text, String targetLang);

    String translateTo(String text, String sourceLang, String targetLang);
}
