/*
 * Contract for reading and switching an enabled flag on an object.
 */
package org.gardavan.base.interfaces;

public interface Available {
    boolean isEnabled();

    void setEnabled(boolean enabled);
}
