/*
 * Builds a limiter from a LimiterType and rates. The token bucket types share one implementation
 * and differ only in window length, and any type a method does not handle yields null.
 */
package org.gardavan.util.limiter;

public abstract class LimiterFactory {

	public static Limiter createInstance(LimiterType type, int rate) {
		Limiter limiter = new TokenBucketLimiter(rate);
		if (type == LimiterType.SecondsTokenBucketLimiter) {
			// 使用默认的窗口时间，即1秒
			return limiter;
		} else if (type == LimiterType.MinutesTokenBucketLimiter) {
			// 使用1分钟窗口
			limiter.setWindow(60 * 1000);
			return limiter;
		} else if (type == LimiterType.TenMinutesTokenBucketLimiter) {
			// 使用10分钟窗口
			limiter.setWindow(60 * 10 * 1000);
			return limiter;
		} else if (type == LimiterType.HoursTokenBucketLimiter) {
			// 使用1小时窗口
			limiter.setWindow(60 * 60 * 1000);
			return limiter;
		} else
			return null;
	}

	/**
	 * Only ToleratePeakLimiter takes peak and duration; its constructor rejects a rate below 1, a
	 * peak below rate or a duration below 1.
	 */
	public static Limiter createInstance(LimiterType type, int rate, int peak,
			int duration) {
		if (type == LimiterType.ToleratePeakLimiter)
			return new ToleratePeakLimiter(rate, peak, duration);
		else
			return null;
	}
}
