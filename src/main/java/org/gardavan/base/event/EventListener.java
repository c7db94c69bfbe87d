/*
 * Callback contract receiving events of one Event subtype, either singly or as a list.
 */
package org.gardavan.base.event;

import java.util.List;

public interface EventListener<T extends Event> {

	void onEvent(T event);

	void onEvents(List<T> events);

}
