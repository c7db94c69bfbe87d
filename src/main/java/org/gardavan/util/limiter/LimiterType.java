/*
 * Selects which limiter and window LimiterFactory builds.
 */
package org.gardavan.util.limiter;

public enum LimiterType {
	SecondsTokenBucketLimiter, MinutesTokenBucketLimiter, TenMinutesTokenBucketLimiter, HoursTokenBucketLimiter, ToleratePeakLimiter
}
