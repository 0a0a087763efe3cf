/*
 * Builds Cmd and Option objects through reflection. On its first successful resolution, each
 * getter picks an implementation class from a system property or from a default name in this
 * package. After that, every request calls that class's public static getInstance(String) with the
 * caller's name. The resolved classes live in static fields shared by all callers, so the first
 * class that resolves stays in use. A failure to resolve or create an instance surfaces as
 * UnsupportedClassVersionError. Tracing to stderr is switched on by debug system properties.
 */
package com.altevio.util;

import java.lang.reflect.Method;

/**
 * Creates Cmd and Option instances, using the implementation classes
 * named by system properties when set.
 */
public final class CmdFactory 
{
        ////////////////////////// Globals & Locals ///////////////////////////

          // Static "local" data.
        private static Class cmdClass = null;
        /**
         * Filled together with cmdClass. It is a non-null cmdClass, not this field, that marks
         * resolution as done.
         */
        private static Method cmdGetInstance = null;

          // Fallback class name if the fully qualified one can't be loaded.
        private static final String   clazz = "CmdImpl";
        private static final String   packaje = "com.altevio.util";

          // Property setup.
        private static final String   propertyPrefix = "class";
        private static final String   fullName = packaje+'.'+clazz;
        /**
         * With the constants above this is "class.com.altevio.util.CmdImpl", the system property
         * that can name a different implementation class.
         */
        private static final String   propName = propertyPrefix+"."+fullName;

        /////////////////////////////// Methods ///////////////////////////////

		
          /**
           * Load the class named by the class property into our static
           * object.  If there isnt one use standard one.
           */
        public static Cmd getCmdInstance(String name) 
        {
            // Resolution runs only while cmdClass is null, so once a class has loaded the property
            // is not read again.
            if (cmdClass == null) {
                String className = System.getProperty(propName);
                if (null == className)
                  className = fullName;
                else
                  if (xTrace) System.err.println("%%% Note: Loading \"" + className + "\" from property \"" + propName +"\".");

                cmdClass = loadClass(className);
                if (cmdClass == null)
                {
                  if (xTrace) System.err.println("%%% Warn: Could not load \"" + className + "\".");
                  if (xTrace) System.err.println("%%% Note: Loading \"" + clazz + "\".");
                    // A bare name like "CmdImpl" resolves through Class.forName only if a class of
                    // that name exists in the unnamed package.
                    cmdClass = loadClass(clazz);
                }

                // If both loads failed, cmdClass is null. getMethod then throws
                // NullPointerException, which the helper swallows and turns into null, so the
                // error below is thrown. Since cmdClass is still null, the next call retries the
                // whole lookup.
                cmdGetInstance = getGetInstanceMethod(cmdClass, name);
                if (cmdGetInstance == null)
                    throw new UnsupportedClassVersionError(thisName() + ".getCmdInstance() failed to find a constructor for " + Cmd.class.getName() + ".");
            }

            // Every call invokes getInstance(name) on the cached class. Any exception during
            // lookup or invocation leaves o null.
            Object o = callGetInstance(cmdClass, name);
            
            if (o == null)
                throw new UnsupportedClassVersionError(thisName() + ".getCmdInstance() failed to load an implementation of " + Cmd.class.getName() + ".");
            return (Cmd) o;
        } // getCmdInstance()


        private static Class optClass = null;
        private static Method optGetInstance = null;

          // Fallback class name if the fully qualified one can't be loaded.
        private static final String   optClazz = "OptionImpl";

          // Property setup.
        private static final String   optFullName = packaje+'.'+optClazz;
        /**
         * Evaluates to "class.com.altevio.util.OptionImpl".
         */
        private static final String   optPropName = propertyPrefix+"."+optFullName;

        /**
         * Load the class named by the class property into our static
         * object.  If there isnt one use standard one.
         */
        public static Option getOptionInstance(String name) 
        {
            // Uses the same steps as getCmdInstance, with optClass as the done-marker and
            // "OptionImpl" as the bare fallback.
            if (optClass == null) {
                String className = System.getProperty(optPropName);
                if (null == className)
                  className = optFullName;
                else
                  if (xTrace) System.err.println("%%% Note: Loading \"" + className + "\" from property \"" + optPropName +"\".");

                optClass = loadClass(className);
                if (optClass == null)
                {
                  if (xTrace) System.err.println("%%% Warn: Could not load \"" + className + "\".");
                  if (xTrace) System.err.println("%%% Note: Loading \"" + optClazz + "\".");
                    optClass = loadClass(optClazz);
                }

                optGetInstance = getGetInstanceMethod(optClass, name);
                if (optGetInstance == null)
                    throw new UnsupportedClassVersionError(thisName() + ".getOptionInstance() failed to find a constructor for " + Option.class.getName() + ".");
            }

            Object o = callGetInstance(optClass, name);

            if (o == null)
                throw new UnsupportedClassVersionError(thisName() + ".getOptionInstance() failed to load an implementation of " + Option.class.getName() + ".");
            return (Option) o;
        } // getOptionInstance()


        ///////////////////////////// Utilties ////////////////////////////

        private static Class loadClass(String className) 
        {
            try {
                // A missing class returns null instead of throwing, so callers can fall back to
                // another name.
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                return null;
            }
        } // loadClass()

        
        private static Method getGetInstanceMethod(Class c, String s) 
        {
            Method m = null;
            try {
                Class[] formalArgs = { String.class };
                // getMethod finds only public methods, inherited ones included, that take exactly
                // one String. Any exception, including a missing method or a null class, yields
                // null.
                m = c.getMethod("getInstance", formalArgs);
            } catch (Exception e) {}
            return m;
        }

        private static Method getGetInstanceMethod(Class c) 
        {
            Method m = null;
            try {
                // A null parameter array asks for a getInstance that takes no arguments.
                m = c.getMethod("getInstance", null);
            } catch (Exception e) {}
            return m;
        }

        private static Object callGetInstance(Class c, String s) 
        {
            Object o = null;
            try {
                Method m = getGetInstanceMethod(c, s);
                if (m != null) {
                    Object[] args = { s };
                    // The receiver is null, so getInstance must be static. A non-static match
                    // throws NullPointerException here, which is swallowed and leaves o null.
                    o = m.invoke(null, args);
                }
            } catch (Exception e) {}
            return o;
        } 

        private static Object callGetInstance(Class c) 
        {
            Object o = null;
            try {
                Method m = getGetInstanceMethod(c);
                if (m != null) {
                    // Same null-receiver rule as the one-argument call, with no arguments passed.
                    o = m.invoke(null, null);
                }
            } catch (Exception e) {}
            return o;
        } 
        
        //////////////////////// Utilties ///////////////////

        private static class Dummy { 
        }

        private static String thisName()
        {
          // Dummy is nested in this class, so its declaring class gives
          // "com.altevio.util.CmdFactory" for messages and the debug property name.
          return Dummy.class.getDeclaringClass().getName();
        }

          // any non-null value of "debug.all.trace" or "debug.<class name>" turns on tracing
        private static final boolean xTrace = (null != System.getProperty("debug.all.trace")
                || null != System.getProperty("debug."+thisName()));
}
