/*
 * Contract for looking up a Resource by a location string and for exposing a ClassLoader.
 */
package org.gardavan.base.io;

public interface ResourceLoader {
    Resource getResource(String location);

    ClassLoader getClassLoader();
}
