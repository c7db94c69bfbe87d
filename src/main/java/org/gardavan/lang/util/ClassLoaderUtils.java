package org.gardavan.lang.util;

/**
 * 类加载器工具类
 *
 */
public abstract class ClassLoaderUtils {
    /**
     * The thread's context class loader, else this class's loader, else the system loader.
     */
    public static ClassLoader getDefaultClassLoader() {
        // The context loader can be null on threads attached from native code. This class's own
        // loader is null when it sits on the boot class path.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        if (classLoader == null) {
            classLoader = ClassLoaderUtils.class.getClassLoader();
        }
        if (classLoader == null) {
            classLoader = ClassLoader.getSystemClassLoader();
        }
        return classLoader;
    }
}
