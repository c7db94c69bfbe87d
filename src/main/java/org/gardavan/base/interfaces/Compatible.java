/*
 * Contract for checking whether a given object of type T is compatible.
 */
package org.gardavan.base.interfaces;

public interface Compatible<T> {
    boolean isCompatable(T object);
}
