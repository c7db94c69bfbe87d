/*
 * Loads component classes by name through a shared container class loader and caches one
 * PluginBean per class name in pluginMap. A component registered or first loaded with dependency
 * URLs gets its own ChildFirstClassLoader whose parent is the container loader. A component
 * without them is loaded straight from the container. Unloading closes a component's own loader.
 * close shuts every bean, removes JDBC drivers defined by the container loader from DriverManager,
 * and then closes the container loader.
 */
package org.gardavan.util.cntr;

import java.io.IOException;
import java.net.URL;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.Validate;
import org.gardavan.lang.util.ChildFirstClassLoader;
import org.gardavan.lang.util.ReflectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IsolatedComponentLoader implements ComponentLoader {
	private static final Logger logger = LoggerFactory
			.getLogger(IsolatedComponentLoader.class);
	/**
	 * Parent of every per-component loader, and the only loader whose drivers clearDriverManager
	 * removes.
	 */
	protected ChildFirstClassLoader containerLoader;
	protected Map<String, PluginBean> pluginMap = new HashMap<String, PluginBean>();

	public IsolatedComponentLoader(URL[] urls, ClassLoader parent,
			String[] alwaysParentFirstPatterns, String[] excludeParentPatterns) {
		containerLoader = new ChildFirstClassLoader(urls, parent,
				alwaysParentFirstPatterns, excludeParentPatterns);
	}

	/**
	 * Stores a bean under the class name, replacing any earlier one; no class is loaded until
	 * loadComponent is called.
	 */
	public synchronized void registComponent(String componentClazz, URL[] dependencies) {
		PluginBean pluginBean = new PluginBean(componentClazz, dependencies);
		pluginMap.put(componentClazz, pluginBean);
	}

	@Override
	public synchronized Class loadComponent(String componentClazz)
			throws ClassNotFoundException {
		PluginBean pluginBean = pluginMap.get(componentClazz);
		// A name never registered gets a bean with no dependencies, so it is loaded from the
		// container loader.
		if (pluginBean == null) {
			pluginBean = new PluginBean(componentClazz, null);
			pluginMap.put(componentClazz, pluginBean);
		}
		if (pluginBean.getPluginClazz() == null) {
			pluginBean.load();
		}
		return pluginBean.getPluginClazz();
	}

	public synchronized Class loadComponent(String componentClazz,
			URL[] dependencies) throws ClassNotFoundException {
		PluginBean pluginBean = pluginMap.get(componentClazz);
		// The dependencies argument is used only when no bean exists yet; a registered or
		// previously loaded bean keeps its own URLs.
		if (pluginBean == null) {
			pluginBean = new PluginBean(componentClazz, dependencies);
			pluginMap.put(componentClazz, pluginBean);
		}
		// Once loaded, the same Class is returned on every later call until the component is
		// unloaded.
		if (pluginBean.getPluginClazz() == null) {
			pluginBean.load();
		}
		return pluginBean.getPluginClazz();
	}

	@Override
	public synchronized void unloadComponent(String pluginClazzName) {
		// Closing the bean closes only its own loader; classes loaded from the container stay
		// reachable there.
		PluginBean pluginBean = pluginMap.remove(pluginClazzName);
		if (pluginBean == null) {
			return;
		}
		pluginBean.close();
	}

	@Override
	public synchronized void close() {
		// The beans are closed but pluginMap itself is left as is.
		for (PluginBean pluginBean : pluginMap.values()) {
			pluginBean.close();
		}
		try {
			// Drivers go first so that the registry no longer refers to classes of a loader that
			// is about to close.
			clearJvmReservedResources();
			containerLoader.close();
		} catch (IOException e) {
			logger.info("close falied!", e);
		}
	}

	protected void clearJvmReservedResources() {
		clearDriverManager();
	}

	protected void clearDriverManager() {
		// Reads DriverManager's private registeredDrivers list by reflection; each element is a
		// java.sql.DriverInfo whose driver field holds the registered Driver.
		CopyOnWriteArrayList registeredDrivers = (CopyOnWriteArrayList) ReflectionUtils
				.getFieldValue(DriverManager.class, "registeredDrivers", null);
		Class driverInfoClazz = null;
		try {
			driverInfoClazz = Class.forName("java.sql.DriverInfo");
		} catch (ClassNotFoundException e) {
		}
		List removedList = new LinkedList();
		for (Object driverInfo : registeredDrivers) {
			Driver driver = (Driver) ReflectionUtils.getFieldValue(
					driverInfoClazz, "driver", driverInfo);
			// Matching is by identity with containerLoader, so drivers defined by a component's
			// own ChildFirstClassLoader are not removed.
			if (driver.getClass().getClassLoader() == this.containerLoader) {
				removedList.add(driverInfo);
			}
		}
		// Entries are removed after the scan, once all matches have been collected.
		for (Object o : removedList) {
			registeredDrivers.remove(o);
		}
	}

	protected class PluginBean {
		protected String clazzName;
		protected URL[] dependencies;
		protected Class pluginClazz;
		protected ChildFirstClassLoader childFirstClassLoader;

		public PluginBean(String clazzName, URL[] dependencies) {
			Validate.notEmpty(clazzName, "clazzName is empty!");
			this.clazzName = clazzName;
			this.dependencies = dependencies;
		}

		public void load() throws ClassNotFoundException {
			if (pluginClazz != null) {
				return;
			}
			if (dependencies == null || dependencies.length == 0) {
				pluginClazz = containerLoader.loadClass(clazzName);
			} else {
				// The child loader reuses the container's parent-first and exclude pattern lists,
				// so both loaders follow the same rules.
				childFirstClassLoader = new ChildFirstClassLoader(dependencies,
						containerLoader,
						containerLoader.getAlwaysParentFirstPatterns(),
						containerLoader.getExcludeParentPatterns());
				pluginClazz = childFirstClassLoader.loadClass(clazzName);
			}
		}

		/**
		 * A bean loaded without dependencies has no loader of its own, so closing it does nothing.
		 */
		public void close() {
			if (childFirstClassLoader != null) {
				try {
					childFirstClassLoader.close();
				} catch (IOException e) {
					logger.info("close falied!", e);
				}
			}
		}

		public Class getPluginClazz() {
			return pluginClazz;
		}

		public ClassLoader getChildFirstClassLoader() {
			return childFirstClassLoader;
		}
	}
}
