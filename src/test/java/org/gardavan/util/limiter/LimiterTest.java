/*
 * Checks the limiters through how many calls pass, where limit() returning false means the call
 * passes. The per-minute token bucket must pass at most its rate per window, even after long
 * idleness. ToleratePeakLimiter must allow a burst up to its peak before falling back to the base
 * rate. Private timestamps are moved back by reflection to simulate elapsed time without sleeping.
 */
package org.gardavan.util.limiter;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class LimiterTest {

    /**
     * limit() returns true for a rejected call, so only false results are counted.
     */
    private static int passes(Limiter limiter, int calls) {
        int passed = 0;
        for (int i = 0; i < calls; i++) {
            if (!limiter.limit()) {
                passed++;
            }
        }
        return passed;
    }

    @Test
    void tokenBucketPassesItsRatePerWindow() throws Exception {
        Limiter limiter = LimiterFactory.createInstance(LimiterType.MinutesTokenBucketLimiter, 10);
        assertEquals(10, limiter.getLimitRate());
        assertEquals(0, limiter.getLimitUsed());
        assertEquals(3, passes(limiter, 3));
        assertEquals(3, limiter.getLimitUsed());
        // Of 50 more calls, 7 pass, which brings usage up to the rate of 10.
        assertEquals(7, passes(limiter, 50));
        assertEquals(10, limiter.getLimitUsed());

        // idle for 100 windows: still no more than the rate passes
        Field last = TokenBucketLimiter.class.getDeclaredField("last");
        last.setAccessible(true);
        // Sets the last refill to 100 minutes and 30 seconds ago. Idle time must not pile up more
        // tokens than the rate.
        last.setLong(limiter, System.currentTimeMillis() - 100 * 60 * 1000L - 30 * 1000L);
        int passed = passes(limiter, 500);
        assertTrue(passed <= 10, "passed " + passed);

        // With a rate of 0, the first call still passes.
        assertFalse(new TokenBucketLimiter(0).limit());
        // An argument count that does not fit the type gives null instead of an exception.
        assertNull(LimiterFactory.createInstance(LimiterType.ToleratePeakLimiter, 10));
        assertNull(LimiterFactory.createInstance(LimiterType.HoursTokenBucketLimiter, 10, 20, 1000));
    }

    @Test
    void toleratePeakAllowsABurstAboveTheRate() throws Exception {
        // Base rate 10 and peak 15. Of 100 rapid calls, 15 pass, a share of 0.15.
        Limiter limiter = LimiterFactory.createInstance(LimiterType.ToleratePeakLimiter, 10, 15, 3000);
        assertEquals(10, limiter.getLimitRate());
        // the rate plus the per-second peak allowance, as a share of a burst
        int passed = passes(limiter, 100);
        assertEquals(15, passed);
        assertEquals(0.15, passed / 100.0, 0.0001);
        ToleratePeakLimiter peak = new ToleratePeakLimiter(10, 15, 1000);
        assertEquals(15, passes(peak, 15));
        assertEquals(15, peak.getLimitUsed());
        // the pool is spent and the peak has lasted its duration: the next second passes the rate only
        Field peakUseTime = ToleratePeakLimiter.class.getDeclaredField("peakUseTime");
        // Moving peakUseTime and last back one second makes the peak, whose duration here is 1000,
        // count as spent and starts a new window.
        peakUseTime.setLong(peak, peakUseTime.getLong(peak) - 1000);
        ToleratePeakLimiter.class.getDeclaredField("last").setLong(peak, System.currentTimeMillis() - 1000);
        assertEquals(10, passes(peak, 20));
        assertEquals(10, peak.getLimitUsed());

        Limiter flat = new ToleratePeakLimiter(10, 10, 1000);
        // A peak equal to the rate allows no burst above 10.
        assertEquals(10, passes(flat, 100));
        // A peak below the rate, or a duration of 0, is rejected.
        assertThrows(IllegalArgumentException.class, () -> new ToleratePeakLimiter(10, 5, 1000));
        assertThrows(IllegalArgumentException.class, () -> new ToleratePeakLimiter(10, 15, 0));
    }
}
