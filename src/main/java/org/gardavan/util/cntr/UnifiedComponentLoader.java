/*
 * Loads every component through the loader from ClassLoaderUtils.getDefaultClassLoader() and
 * caches each Class by name. Unloading only forgets the cache entry. close clears the cache and
 * deregisters JDBC drivers whose classes that loader defined; the loader itself stays open.
 */
package org.gardavan.util.cntr;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.gardavan.lang.util.ClassLoaderUtils;
import org.gardavan.lang.util.ReflectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnifiedComponentLoader implements ComponentLoader {
	private static final Logger logger = LoggerFactory
			.getLogger(UnifiedComponentLoader.class);
	protected ClassLoader containerLoader = ClassLoaderUtils
			.getDefaultClassLoader();
	protected Map<String, Class> componentMap = new HashMap<String, Class>();

	public UnifiedComponentLoader() {
	}

	@Override
	public synchronized void close() {
		componentMap.clear();
		clearJvmReservedResources();
	}

	protected void clearJvmReservedResources() {
		clearDriverManager();
	}

	protected void clearDriverManager() {
		CopyOnWriteArrayList registeredDrivers = (CopyOnWriteArrayList) ReflectionUtils
				.getFieldValue(DriverManager.class, "registeredDrivers", null);
		Class driverInfoClazz = null;
		try {
			driverInfoClazz = Class.forName("java.sql.DriverInfo");
		} catch (ClassNotFoundException e) {
		}
		for (Object driverInfo : registeredDrivers) {
			Driver driver = (Driver) ReflectionUtils.getFieldValue(
					driverInfoClazz, "driver", driverInfo);
			// Iterating a CopyOnWriteArrayList walks a snapshot, so deregistering inside the loop
			// does not disturb it; a failed deregistration is ignored.
			if (driver.getClass().getClassLoader() == this.containerLoader) {
				try {
					DriverManager.deregisterDriver(driver);
				} catch (SQLException e) {
				}
			}
		}
	}

	@Override
	public synchronized Class loadComponent(String componentClazz)
			throws ClassNotFoundException {
		Class clazz = componentMap.get(componentClazz);
		if (clazz == null) {
			// A name is looked up again only after unloadComponent or close has dropped it from
			// componentMap.
			clazz = containerLoader.loadClass(componentClazz);
			componentMap.put(componentClazz, clazz);
		}
		return clazz;
	}

	@Override
	public synchronized void unloadComponent(String componentClazz) {
		componentMap.remove(componentClazz);
	}
}
