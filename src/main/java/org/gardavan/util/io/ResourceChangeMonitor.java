/*
 * Polls registered resources for modification. Each name maps to a checker holding the resource,
 * the last seen modification time and its listeners. The monitor has no thread of its own: check
 * runs only when the owner calls it, and it notifies the listeners of every resource whose time
 * has advanced. The stored time starts at 0, so the first check reports every resource with a
 * positive time as changed unless setLastModifiedTime was called first.
 */
package org.gardavan.util.io;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.gardavan.base.io.DefaultResourceLoader;
import org.gardavan.base.io.Resource;
import org.gardavan.base.io.ResourceLoader;

public class ResourceChangeMonitor {
	private ResourceLoader resourceLoader = new DefaultResourceLoader();

	private Map<String, ResourceChangeChecker> resourceCheckers = new HashMap<String, ResourceChangeChecker>();

	class ResourceChangeChecker {
		String resourceName;

		Resource resource;

		long lastModifiedTime = 0;

		List<ResourceChangeListener> listeners = new LinkedList<ResourceChangeListener>();

		public ResourceChangeChecker() {
		}

		public String getResourceName() {
			return resourceName;
		}

		public void setResourceName(String resourceName) {
			this.resourceName = resourceName;
		}

		public Resource getResource() {
			return resource;
		}

		public void setResource(Resource resource) {
			this.resource = resource;
		}

		public long getLastModifiedTime() {
			return lastModifiedTime;
		}

		public void setLastModifiedTime(long lastModifiedTime) {
			this.lastModifiedTime = lastModifiedTime;
		}

		public void addListener(ResourceChangeListener listener) {
			listeners.add(listener);
		}

		public void removeListener(ResourceChangeListener listener) {
			listeners.remove(listener);
		}

		/**
		 * The comparison uses the resource's modification time, but the stored value is taken from
		 * its file and updated before listeners run. Each advance therefore notifies once, and
		 * there is no further notice until the time moves again.
		 */
		public void check() throws IOException {
			File file = resource.getFile();
			if (resource.lastModified() > lastModifiedTime) {
				lastModifiedTime = file.lastModified();
				changeNotify();
			}
		}

		protected void changeNotify() {
			for (ResourceChangeListener listener : listeners) {
				listener.onChange(resourceName);
			}
		}
	}

	public void addResource(String resourceName) throws IOException {
		addResourceChecker(resourceName);
	}

	/**
	 * Registering a name that is already present replaces its checker, which drops that checker's
	 * listeners and its stored time.
	 */
	protected ResourceChangeChecker addResourceChecker(String resourceName)
			throws IOException {
		Resource resource = resourceLoader.getResource(resourceName);
		// fails early if the resource is not backed by a file
		resource.getFile();
		ResourceChangeChecker checker = new ResourceChangeChecker();
		checker.setResourceName(resourceName);
		checker.setResource(resource);
		resourceCheckers.put(resourceName, checker);
		return checker;
	}

	public void removeResource(String resourceName) {
		resourceCheckers.remove(resourceName);
	}

	/**
	 * An unregistered name throws NullPointerException here, and likewise in setLastModifiedTime
	 * and removeResourceChangeListener.
	 */
	public long getLastModifiedTime(String resourceName) {
		ResourceChangeChecker checker = resourceCheckers.get(resourceName);
		return checker.getLastModifiedTime();
	}

	public void setLastModifiedTime(String resourceName, long lastModifiedTime) {
		ResourceChangeChecker checker = resourceCheckers.get(resourceName);
		checker.setLastModifiedTime(lastModifiedTime);
	}

	/**
	 * Registers the resource on first use, so adding a listener is enough to start watching it.
	 */
	public void addResourceChangeListener(String resourceName,
			ResourceChangeListener listener) throws IOException {
		ResourceChangeChecker checker = resourceCheckers.get(resourceName);
		if (checker == null) {
			checker = addResourceChecker(resourceName);
		}
		checker.addListener(listener);
	}

	public void removeResourceChangeListener(String resourceName,
			ResourceChangeListener listener) {
		ResourceChangeChecker checker = resourceCheckers.get(resourceName);
		checker.removeListener(listener);
	}

	/**
	 * Iterates over the live map, so listeners must not add or remove resources during the call;
	 * an IOException from one checker skips the checkers after it.
	 */
	public void check() throws IOException {
		for (ResourceChangeChecker checker : resourceCheckers.values()) {
			checker.check();
		}
	}
}
