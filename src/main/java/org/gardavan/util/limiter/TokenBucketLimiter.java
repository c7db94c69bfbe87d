/*
 * Allows up to rate calls per window, with windows aligned to whole multiples of window counted
 * from the first call. After a rollover, tokens accrue in proportion to elapsed time, so calls are
 * spread across the window, and tokens left at a rollover are dropped.
 */
package org.gardavan.util.limiter;

public class TokenBucketLimiter implements Limiter {

    private String name = "";

    private final int rate;

    private long last;

    private int tokens;

    private int tokensAdded;

    private int window = 1000;

    public TokenBucketLimiter(int rate) {
        this.rate = rate;
        // The first window starts full, and setting tokensAdded to rate keeps the proportional
        // refill from adding more until the first rollover.
        this.tokens = rate;
        this.tokensAdded = rate;
    }

    public int getWindow() {
        return window;
    }

    @Override
    public void setWindow(int window) {
        if (window < 1000) {
            // 窗口不能小于1秒
            return;
        }
        this.window = window;
    }

    @Override
    public void setName(String name) {
        if (name != null)
            this.name = name;
    }

    @Override
    public boolean limit() {
        if (rate <= 0) {
            // 当速率不大于0，则不做限制
            return false;
        }

        // 当前时间(ms)
        long now = System.currentTimeMillis();
        if (last == 0)
            last = now;

        // 获取流逝时间(ms)
        long diff = now - last;
        if (diff >= window) {
            // 超过窗口时间，基准时间移到当前窗口，并重置tokens和tokensAdded
            last += diff / window * window;
            diff = now - last;
            this.tokens = 0;
            this.tokensAdded = 0;
        }

        // 计算本次窗口时间应该添加的tokens
        int tokensDue = (int) (rate * diff / window);
        // Also reached when now is before last, since diff is then negative; the window restarts
        // at now with a full rate of tokens.
        if (tokensDue < 0) {
            // 通常发生在计算结果超出int范围而溢出
            last = now;
            tokensDue = rate;
            this.tokensAdded = 0;
        }
        // 计算需要添加的tokens
        int tokensToAdd = tokensDue - this.tokensAdded;

        if (tokensToAdd > 0) {
            // 添加tokens
            this.tokens += tokensToAdd;
            this.tokensAdded += tokensToAdd;
        }

        if (this.tokens > 0) {
            // 取1个token
            this.tokens--;
            // 取得token，那么说明不需要限制
            return false;
        }

        // 没有token，说明令牌数都已经消耗完毕，需要限制
        return true;
    }

	@Override
	public int getLimitRate() {
		return rate;
	}

	@Override
	public int getLimitUsed() {
		// Tokens taken in the current window.
		return this.tokensAdded - this.tokens;
	}
}
