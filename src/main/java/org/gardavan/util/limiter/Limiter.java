/*
 * Contract for rate limiters: limit() returns true when a call must be refused.
 */
package org.gardavan.util.limiter;

public interface Limiter {
	public boolean limit();

	public void setWindow(int window);

	public void setName(String name);

	public int getLimitRate();

	public int getLimitUsed();
}
