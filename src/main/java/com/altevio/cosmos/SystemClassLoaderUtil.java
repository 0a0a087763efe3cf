package com.altevio.cosmos;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Adds jars to the system class loader's search path.
 */
class SystemClassLoaderUtil {

	/**
	 * Adds the URL to the system class loader's search path, where the running JVM allows it.
	 * @param url the jar (or directory) to add
	 * @throws IOException if the system class loader does not take the URL
	 */
	public static void addURL(URL url) throws IOException {
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		if (!(loader instanceof URLClassLoader))
			throw new IOException("The system class loader "+loader.getClass().getName()+" cannot add "+url);
		try {
			Method addURL = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
			addURL.setAccessible(true);
			addURL.invoke(loader, url);
		} catch (Exception e) {
			throw new IOException("Cannot add "+url+" to the system class loader: "+e, e);
		}
	}
}
