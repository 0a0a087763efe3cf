/*
 * Copies each process environment variable into a system property named env. plus the lowercased
 * variable name, keeping any property already set. The copy runs at most once per class load. The
 * class also reports the lowercased OS name and whether it starts with win.
 */
package com.altevio.cosmos;

import java.util.Iterator;
import java.util.Map;

class EnvironmentLoaderUtil {

    private static boolean loaded = false;

    public static void loadEnv() {
        if (loaded) {
            return;
        }
        // Set before copying, so later calls return at once even if the copy fails partway.
        loaded = true;
        try {
            Map env = System.getenv();
            for (Iterator it = env.entrySet().iterator(); it.hasNext();) {
                Map.Entry envEntry = (Map.Entry) it.next();
                setSystemProperty(envEntry);
            }
        } catch (Exception e) {
            err(e.getMessage());
        }
    }

    public static boolean isWindows() {
        return osName().startsWith("win");
    }

    public static String osName() {
        return System.getProperty("os.name").toLowerCase();
    }

    private static void setSystemProperty(Map.Entry entry) {
        final String name = (String) entry.getKey();
        final String value = (String) entry.getValue();
        // Example: PATH becomes env.path, and its value keeps its case.
        final String pname = "env." + name.toLowerCase();

        String existing = System.getProperty(pname); // Do not override (can be
                                                     // set from command line)
        if (existing == null) {
            System.setProperty(pname, value);
        }
    }

    private static void err(String message) {
        System.err.println("*** " + thisClassName() + ":" + message);
    }

    private static String thisClassName() {
        return EnvironmentLoaderUtil.class.getName();
    }

}
