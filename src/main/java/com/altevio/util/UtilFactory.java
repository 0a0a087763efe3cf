package com.altevio.util;

import java.lang.reflect.Method;

/**
 * Factory for the {@link Util} implementation.
 */
public final class UtilFactory {

    private static Object singleton = null;

    private static final String clazz = "UtilImpl";
    private static final String packaje = "com.altevio.util";
	private static final String propertyPrefix = "class";

	private static final String fullName = packaje+"."+clazz;
    private static final String propName = propertyPrefix+"."+fullName;

    //------------------------------------------------------------------------------
    public static synchronized Util getInstanceUtil(final String version) {
        if ( version != null  &&  version.length() != 0  &&  ! version.startsWith("1.0") ) {
            throw new UnsupportedClassVersionError(
                thisName() + ".getInstanceUtil(\"" + version + "\") tried to load an unsupported implementation of " + Util.class.getName() + ".");
        }
        if ( singleton == null ) {
			Class c = null;
            // Find the right class
			String className = System.getProperty(propName);
			if ( className == null ) {
				className = fullName;
			} else {
                // This is a message r.e. the property.
				if ( xTrace  ) System.err.println("%%% Note: Loading \""+className+
						"\" from property \""+propName+"\".");
			}
            // Try the one given in the property (or the default class).
			c = loadClass(className);
			if ( c == null ) {
                // Didn't work; might as well tell 'em about it...
				if ( xTrace  ) System.err.println("%%% Warn: Could not load \""+className+"\".");
                // Try the default one (the one given here)
				if ( xTrace  ) System.err.println("%%% Note: Loading \""+clazz+"\".");
				c = loadClass(fullName);
			}
            // Ask for the given implementation from the version
            singleton = callGetInstance(c, version);
            if ( singleton == null) {
                // Doesn't have the versioned getInstance, ask for the old one...
                singleton = callGetInstance(c);
            }
            // Something is badly broken...
            if ( singleton == null ) {
                throw new UnsupportedClassVersionError(
                    thisName() + ".getInstanceUtil(\"" + version + "\") failed to load an implementation of " + Util.class.getName() + ".");
            }
		}
		return (Util) singleton;
    }
    //------------------------------------------------------------------------------
    private static Class loadClass(final String className) {
        Class c = null;
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Can't load it - doesn't matter why...
            c = null;
        }
        return c;
    }
    //------------------------------------------------------------------------------
    private static Object callGetInstance(final Class c) {
        Object o = null;
        try {
            Method m = c.getMethod("getInstance");
            o = m.invoke(null);
        } catch ( Exception e ) {
            // who cares about the reason the method doesn't work
            // and it wouldn't do any good to pass on the failure...
            o = null;
        }
        return o;
    }
    //------------------------------------------------------------------------------
    private static Object callGetInstance(final Class c, final String version) {
        Object o = null;
        try {
            Class[] formalArgs = { String.class };
            Method m = c.getMethod("getInstance", formalArgs);
            Object[] args = { version };
            o = m.invoke(null, args);
        } catch ( Exception e ) {
            // who cares about the reason the method doesn't work
            // and it wouldn't do any good to pass on the failure...
            o = null;
        }
        return o;
    }
    //------------------------------------------------------------------------------
	// The enclosing class name is found through a nested class.
	private static class Dummy {}
	private static String thisName() {
		return Dummy.class.getDeclaringClass().getName();
	}
	private static final boolean xTrace =
		System.getProperty("debug.all.trace") != null  ||
		System.getProperty("debug."+thisName()) != null;
}
