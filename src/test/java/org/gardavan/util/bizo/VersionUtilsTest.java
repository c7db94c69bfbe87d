/*
 * Checks VersionUtils pulling a dotted version out of free text and adding a step to a version
 * string, against fixed examples.
 */
package org.gardavan.util.bizo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class VersionUtilsTest {

    @Test
    void extractsAndIncrementsVersions() {
        assertEquals("10.0.125", VersionUtils.extractVersion("app-10.0.125.jar"));
        assertEquals("1.2", VersionUtils.extractVersion("release 1.2 final"));
        // Only the first three digits of the last part are kept, giving "2.3.456". A lone number
        // such as "version 7" yields null.
        assertEquals("2.3.456", VersionUtils.extractVersion("v2.3.4567"));
        assertNull(VersionUtils.extractVersion("version 7"));
        assertEquals("1.2", VersionUtils.incrementVersion("1.1", 0.1));
        assertEquals("2.31", VersionUtils.incrementVersion("2.3", "0.01"));
        assertEquals("2.0", VersionUtils.incrementVersion("1", "1"));
        assertThrows(IllegalArgumentException.class, () -> VersionUtils.extractVersion(""));
        // The same step 0.1 that turns "1.1" into "1.2" turns "1.2.3" into "1.2.4".
        assertEquals("1.2.4", VersionUtils.incrementVersion("1.2.3", 0.1));
        assertEquals("10.0.126", VersionUtils.incrementVersion(VersionUtils.extractVersion("app-10.0.125.jar"), 0.001));
        assertThrows(NumberFormatException.class, () -> VersionUtils.incrementVersion("1.x", 1));
    }
}
