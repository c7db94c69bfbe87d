/*
 * Grants rate calls per second and, once a second's quota is spent, lends up to peak - rate more
 * per second from a burst pool sized for duration ms of peak traffic. A second starts at the first
 * call and restarts at any call 1000 ms or more later. When a burst has run for duration ms the
 * pool is emptied. It is refilled only after a second ends with quota left and recoveryDur ms then
 * pass without a second that spends its whole quota.
 */
package org.gardavan.util.limiter;

import org.apache.commons.lang3.Validate;

public class ToleratePeakLimiter implements Limiter {
	protected final int rate;
	protected final int peak;
	protected final int duration;
	protected volatile long last = 0;
	private volatile long quota;
	protected volatile long peakUseTime = 0;
	protected volatile long peakRecoveryTime = 0;
	protected volatile double avgRate = 0.0;
	protected volatile int recoveryDur;
	/**
	 * Burst calls left for the whole peak: calcPeakPool gives (peak - rate) * duration / 1000, so
	 * rate 100, peak 150 and duration 10000 give 500.
	 */
	protected volatile long peakPool = 0;
	protected volatile long peakResudial = 0;
	protected volatile int peakCount = 0;

	public ToleratePeakLimiter(int rate, int peak, int duration) {
		Validate.isTrue(rate > 0, "rate is less than 1!");
		Validate.isTrue(peak >= rate, "peak is less than rate!");
		Validate.isTrue(duration > 0, "duration is less than 1!");
		this.rate = rate;
		this.peak = peak;
		this.duration = duration;
		// 这一秒的配额
		this.quota = rate;
		// 峰值池大小
		this.peakPool = calcPeakPool();
		// 本秒可用的峰值剩余
		this.peakResudial = peak - rate;
	}

	@Override
	public boolean limit() {
		long now = System.currentTimeMillis();
		if (this.last == 0)
			this.last = now;
		long diff = now - this.last;
		// 当大于一秒的时候，重新计算
		if (diff >= 1000) {
			// 重置基准时间
			this.last = now;
			// 最后一秒的配额大于0，没有用峰值，那么就算有峰值也应该回收
			if (this.quota > 0) {
				// The past second ended with quota to spare: an empty pool starts its recovery
				// clock, while a pool not yet used up is restored in full.
				if (this.peakPool == 0 && this.peakRecoveryTime == 0)
					// 峰值池已耗尽，设置峰值恢复时间戳
					peakRecoveryTime = now;
				else if (this.peakPool > 0)
					availablePeak();
			} else if (this.peakPool == 0 && this.peakRecoveryTime > 0)
				// 配额仍被用完，取消峰值恢复
				peakRecoveryTime = 0;
			else if (this.peakPool > 0 && now - this.peakUseTime >= duration) {
				availablePeak();
			}

			this.quota = rate;

			if (this.peakUseTime > 0) {
				if (now - this.peakUseTime < duration) {
					// The unspent burst share of the past second is written off too, so the pool
					// falls by peak - rate each second of a peak; with the numbers above, 500
					// lasts 10 seconds.
					this.peakPool -= this.peakResudial;
					this.peakResudial = peak - rate;
				} else {
					// peakCount * 1000 / duration is integer division done before widening to
					// double: 500 burst calls over 10000 ms give 50 + 100 = 150, and recoveryDur
					// becomes 10000 * 150 / 100 = 15000 ms.
					this.avgRate = this.peakCount * 1000 / this.duration
							+ this.rate;
					this.recoveryDur = (int) (this.duration * this.avgRate
							/ this.rate);
					this.peakPool = 0;
					this.peakResudial = 0;
				}
			}

		}

		// 如果峰值池已耗尽，并且距峰值恢复时间戳超过recoveryDur，那么认为可以回收峰值了
		if (this.peakPool == 0 && this.peakRecoveryTime > 0
				&& now - this.peakRecoveryTime > this.recoveryDur) {
			availablePeak();
		}

		// 本秒配额还有剩余
		if (this.quota > 0) {
			// 消费限流器的配额
			this.quota--;
			// 说明不需要限制
			return false;
		}

		// 本秒配额已用完，检查是否有峰值
		if (this.peakPool > 0) {
			// 如果峰值开始时间未设置，就开始
			if (this.peakUseTime == 0) {
				this.peakUseTime = now;
			}

			// This second's burst share is spent, though the pool may still hold calls for later
			// seconds.
			if (peakResudial == 0)
				return true;
			// 消费峰值
			peakCount++;
			this.peakResudial--;
			this.peakPool--;
			return false;
		}
		return true;
	}

	protected void availablePeak() {
		this.peakUseTime = 0;
		this.peakRecoveryTime = 0;
		this.peakResudial = peak - rate;
		this.peakCount = 0;
		this.peakPool = calcPeakPool();
	}

	protected long calcPeakPool() {
		return (this.peak - this.rate) * this.duration / 1000;
	}

	@Override
	public void setWindow(int window) {
	}

	@Override
	public void setName(String name) {
	}

	@Override
	public int getLimitRate() {
		return rate;
	}

	@Override
	public int getLimitUsed() {
		// Calls let through this second: the quota counts down from rate and the burst allowance
		// from peak - rate. A peak that has lasted duration ms closes the allowance at 0 for the
		// second, and then no burst call passed.
		long peakUsed = peakUseTime > 0 && last - peakUseTime >= duration ? 0
				: peak - rate - peakResudial;
		return (int) (rate - quota + peakUsed);
	}

}
