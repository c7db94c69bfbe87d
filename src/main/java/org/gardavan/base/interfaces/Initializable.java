/*
 * Lifecycle contract with one initialize step and one destroy step.
 */
package org.gardavan.base.interfaces;

public interface Initializable {
    void initialize();

    void destroy();
}
