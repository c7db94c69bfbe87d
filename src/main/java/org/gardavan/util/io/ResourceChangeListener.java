/*
 * Receives the registered name of a watched resource when ResourceChangeMonitor sees that resource
 * change.
 */
package org.gardavan.util.io;

public interface ResourceChangeListener {
	public void onChange(String resourceName);
}
