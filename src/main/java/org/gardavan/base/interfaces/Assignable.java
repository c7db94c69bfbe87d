/*
 * Contract for allocating and releasing either one unit or a given size.
 */
package org.gardavan.base.interfaces;

public interface Assignable {
    boolean alloc();

    boolean release();

    int alloc(int size);

    int release(int size);
}
