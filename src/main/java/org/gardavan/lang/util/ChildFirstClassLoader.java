/*
 * Loads classes from its own URLs before asking the parent, with two prefix lists that change that
 * order. Names on the exclude list are only ever searched locally. Names on the parent-first list
 * or the built-in platform prefixes go to the parent first. All other names try the local URLs and
 * fall back to the parent. Loading runs under the per-name lock and reuses classes this loader has
 * already loaded.
 */
package org.gardavan.lang.util;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * 子优先的类加载器: 先在自身的URL中查找类, 找不到时再交给父加载器
 *
 */
public class ChildFirstClassLoader extends URLClassLoader {
    /**
     * The platform's own classes always go to the parent first.
     */
    protected static final String[] PLATFORM_PATTERNS = { "java.", "javax.",
            "jdk.", "sun.", "com.sun.", "org.w3c.", "org.xml." };

    protected String[] alwaysParentFirstPatterns;

    protected String[] excludeParentPatterns;

    /**
     * Patterns are class name prefixes; null arrays count as empty.
     */
    public ChildFirstClassLoader(URL[] urls, ClassLoader parent,
            String[] alwaysParentFirstPatterns, String[] excludeParentPatterns) {
        super(urls, parent);
        // Null becomes empty so that matches can loop without null checks.
        this.alwaysParentFirstPatterns = alwaysParentFirstPatterns == null ? new String[0]
                : alwaysParentFirstPatterns;
        this.excludeParentPatterns = excludeParentPatterns == null ? new String[0]
                : excludeParentPatterns;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve)
            throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> clazz = findLoadedClass(name);
            if (clazz == null) {
                // Checked first, so the exclude list wins over both parent-first lists; a local
                // miss throws ClassNotFoundException.
                if (matches(name, excludeParentPatterns)) {
                    // never taken from the parent
                    clazz = findClass(name);
                } else if (matches(name, alwaysParentFirstPatterns)
                        || matches(name, PLATFORM_PATTERNS)) {
                    // resolve is false here because resolution happens once below, for every
                    // route.
                    clazz = super.loadClass(name, false);
                } else {
                    try {
                        clazz = findClass(name);
                    } catch (ClassNotFoundException e) {
                        clazz = super.loadClass(name, false);
                    }
                }
            }
            if (resolve) {
                resolveClass(clazz);
            }
            return clazz;
        }
    }

    /**
     * A plain prefix test: "java." matches java.util.List but not javax.swing.JButton, which is
     * why "javax." is listed separately.
     */
    protected static boolean matches(String name, String[] patterns) {
        for (String pattern : patterns) {
            if (name.startsWith(pattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the stored array itself.
     */
    public String[] getAlwaysParentFirstPatterns() {
        return alwaysParentFirstPatterns;
    }

    public String[] getExcludeParentPatterns() {
        return excludeParentPatterns;
    }
}
