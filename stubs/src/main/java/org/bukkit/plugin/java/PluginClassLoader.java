// Stand-in for the Bukkit host part used to load and run the plugin; not the real server.
package org.bukkit.plugin.java;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Child-first loader over the plugin jar or classes directory: a class found there is defined by this loader
 * (fresh static state per server start), everything else, and always the host's own packages, comes from the parent.
 */
public final class PluginClassLoader extends URLClassLoader {
    private static final String[] HOST_PACKAGES = {
        "java.", "javax.", "sun.", "jdk.", "org.bukkit.", "net.minecraft.", "com.comphenix.protocol.",
        "com.mojang.authlib.", "io.netty.", "org.yaml.snakeyaml.", "com.google.common.", "org.apache.commons.io.",
    };

    public PluginClassLoader(URL url, ClassLoader parent) { super(new URL[] {url}, parent); }

    private static boolean isHostClass(String name) {
        for (String p : HOST_PACKAGES) {
            if (name.startsWith(p)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null && !isHostClass(name)) {
                try {
                    c = findClass(name);
                } catch (ClassNotFoundException e) {
                    c = null;
                }
            }
            if (c == null) {
                c = getParent().loadClass(name);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : getParent().getResource(name);
    }
}
