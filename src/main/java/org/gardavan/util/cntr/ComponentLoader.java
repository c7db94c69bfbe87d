/*
 * Declares loading a component class by name, unloading it by name, and closing the loader.
 */
package org.gardavan.util.cntr;

public interface ComponentLoader {
	public Class loadComponent(String pluginClazzName)
			throws ClassNotFoundException;

	public void unloadComponent(String pluginClazzName);

	public void close();
}
