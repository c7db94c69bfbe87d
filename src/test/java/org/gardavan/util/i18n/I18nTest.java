/*
 * Checks message formatting from the i18n.messages bundle. The locale is given per call, fixed per
 * formatter, or taken from the calling thread's ThreadLocalContext.
 */
package org.gardavan.util.i18n;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.MissingResourceException;

import org.gardavan.util.thread.ThreadLocalContext;
import org.junit.jupiter.api.Test;

class I18nTest {

    @Test
    void formatsInTheThreadsLocale() throws Exception {
        I18nMessageSource source = new I18nMessageSource("i18n.messages");
        assertEquals("Bonjour, Ann !", source.format(Locale.FRENCH, "greet", "Ann"));
        // The French bundle yields "Bye" here, the same text as the root bundle.
        assertEquals("Bye", source.format(Locale.FRENCH, "bye"));
        assertEquals("Hello, Ann!", source.format(Locale.ROOT, "greet", "Ann"));

        ThreadLocalContext.setProperty(I18nMessageSource.TLC_LOCALE, Locale.FRENCH);
        try {
            assertEquals("Bonjour, Bob !", source.format("greet", "Bob"));
            // Another thread sees no locale, showing that the value is held per thread.
            Thread other = new Thread(() -> assertNull(ThreadLocalContext.getProperty(I18nMessageSource.TLC_LOCALE)));
            other.start();
            other.join();
        } finally {
            // Cleared in finally so that a failed assertion cannot leave French set on this thread
            // for later tests.
            ThreadLocalContext.setProperty(I18nMessageSource.TLC_LOCALE, null);
        }

        I18nMessageFormater formater = new I18nMessageFormater("i18n.messages", Locale.FRENCH);
        assertEquals("Bonjour, 1 !", formater.format("greet", 1));
        // A missing key and a missing bundle both raise MissingResourceException.
        assertThrows(MissingResourceException.class, () -> source.format(Locale.FRENCH, "nope"));
        assertThrows(MissingResourceException.class, () -> new I18nMessageFormater("i18n.none"));
        assertThrows(IllegalArgumentException.class, () -> new I18nMessageSource(""));
    }
}
