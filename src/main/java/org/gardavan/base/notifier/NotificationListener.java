/*
 * Callback contract: onNotify receives one object of the listener's chosen type.
 */
package org.gardavan.base.notifier;

public interface NotificationListener<T> {
	public void onNotify(T obj);
}
