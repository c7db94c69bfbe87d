/*
 * Checks that the component loaders in this package pick the right copy of a class name. A
 * TestPlugin answering "parent" sits on the test class path, and a same-named class answering
 * "child" is built into a temporary folder. Each assertion calls get() to tell which copy a loader
 * returned.
 */
package org.gardavan.util.cntr;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComponentLoaderTest {

    static final String PLUGIN = "org.gardavan.util.cntr.TestPlugin";

    @SuppressWarnings("unchecked")
    private static String call(Class<?> clazz) throws Exception {
        // The cast goes to Supplier, not TestPlugin. Supplier comes from the platform and is
        // shared by every loader, whereas the child's TestPlugin is a different class from the
        // parent's.
        return ((Supplier<String>) clazz.getDeclaredConstructor().newInstance()).get();
    }

    /** Compiles a TestPlugin that answers "child" into the folder. */
    private static URL[] childPlugin(Path dir) throws Exception {
        Path source = dir.resolve("src/org/gardavan/util/cntr/TestPlugin.java");
        Files.createDirectories(source.getParent());
        Files.writeString(source, "package org.gardavan.util.cntr; public class TestPlugin implements "
                + "java.util.function.Supplier<String> { public String get() { return \"child\"; } }");
        Path classes = Files.createDirectories(dir.resolve("classes"));
        // The system compiler returns 0 on success, and the class folder's URL is then what the
        // loaders search.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(),
                source.toString()));
        return new URL[] { classes.toUri().toURL() };
    }

    @Test
    void isolatedLoaderPrefersTheChildCopy(@TempDir Path dir) throws Exception {
        URL[] urls = childPlugin(dir);
        ClassLoader parent = getClass().getClassLoader();
        assertEquals("parent", call(parent.loadClass(PLUGIN)));

        // With neither name list given, the child copy in urls wins over the parent's, and a
        // second load returns the cached Class.
        IsolatedComponentLoader loader = new IsolatedComponentLoader(urls, parent, null, null);
        Class<?> clazz = loader.loadComponent(PLUGIN);
        assertEquals("child", call(clazz));
        assertSame(clazz, loader.loadComponent(PLUGIN));
        loader.close();

        // Names starting with this prefix come from the parent, even though the URLs hold a copy.
        IsolatedComponentLoader parentFirst = new IsolatedComponentLoader(urls, parent,
                new String[] { "org.gardavan.util.cntr." }, null);
        assertEquals("parent", call(parentFirst.loadComponent(PLUGIN)));
        parentFirst.close();

        // a plug-in with its own dependencies gets a loader of its own under the container
        IsolatedComponentLoader withDeps = new IsolatedComponentLoader(new URL[0], parent, null, null);
        assertEquals("parent", call(withDeps.loadComponent(PLUGIN)));
        withDeps.registComponent("x." + PLUGIN, urls);
        withDeps.unloadComponent(PLUGIN);
        Class<?> own = withDeps.loadComponent(PLUGIN, urls);
        assertEquals("child", call(own));
        // The plug-in's own loader does not hang directly off the test's loader.
        assertNotSame(own.getClassLoader().getParent(), parent);
        withDeps.unloadComponent(PLUGIN);
        // Unloading drops the cached class, so the next load defines a fresh one.
        assertNotSame(own, withDeps.loadComponent(PLUGIN, urls));
        withDeps.close();

        // A class whose name matches the last prefix list cannot be loaded at all, while platform
        // classes such as String still can.
        IsolatedComponentLoader excluded = new IsolatedComponentLoader(new URL[0], parent, null,
                new String[] { "org.gardavan." });
        assertThrows(ClassNotFoundException.class, () -> excluded.loadComponent(PLUGIN));
        assertEquals(String.class, excluded.loadComponent("java.lang.String"));
        excluded.close();
        // Even after close, an empty name is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> excluded.loadComponent(""));
    }

    @Test
    void unifiedLoaderSharesTheDefaultLoader() throws Exception {
        // The unified loader answers from the same loader as the test, so it returns
        // TestPlugin.class itself, and unloading does not change that.
        UnifiedComponentLoader loader = new UnifiedComponentLoader();
        Class<?> clazz = loader.loadComponent(PLUGIN);
        assertSame(TestPlugin.class, clazz);
        assertEquals("parent", call(clazz));
        assertSame(clazz, loader.loadComponent(PLUGIN));
        loader.unloadComponent(PLUGIN);
        assertSame(clazz, loader.loadComponent(PLUGIN));
        assertThrows(ClassNotFoundException.class, () -> loader.loadComponent("no.such.Plugin"));
        loader.close();
    }
}

class TestPlugin implements Supplier<String> {
    public String get() {
        return "parent";
    }
}
