package com.altevio.cosmos;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small utility class for creating objects loaded by a custom ClassLoader.
 * Small insofar that this utility is lacking the following features:<ol>.
 * <li>No caching of objects so each call to a method creates a new instance;
 *     only the class loaders are cached.</li>
 * <li>No support for 'child first' (i.e. customized) class loading or any way
 *     to instantiate custom class loaders.</li>
 * <li>Limited customization of path from which class loader will retrieve classes.
 *     The optional location is only accessible through <code>setOptDir()</code>,
 *     or the UserInfo LibraryPath and InstallPath config settings.</li>
 * </ol>
 */
public class OptClassFactory {

    /**
     * Build an OptClassFactory based on the class loader of the passed-in object.
     * @param delegationObj Any arbitrary object, used to determine a class loader.
     */
    private OptClassFactory(Object delegationObj){
        if(delegationObj == null){
            parentClassLoader = OptClassFactory.class.getClassLoader();
        }else if(delegationObj instanceof ClassLoader){
            parentClassLoader = (ClassLoader) delegationObj;
        }else if(delegationObj instanceof Class){
            parentClassLoader = ((Class) delegationObj).getClassLoader();
        }else{
            parentClassLoader = delegationObj.getClass().getClassLoader();
        }
    }

    public static OptClassFactory getInstance(Object delegationObj){
        return new OptClassFactory(delegationObj);
    }

    /**
     * Return the Class instance associated with className.  No instance
     * objects are created.
     * @param className Name of class contained in the opt directory.
     * @param extraDirs extra directories where jar files may be found.
     *                  Relative to the opt directory, if not an absolute path.
     */
    public Class getOptClass(String className, String[] extraDirs)
            throws ClassNotFoundException {

        Class rtnClass = null;

        if(optLocation == null){
            optLocation = getOptDir("LibraryPath");
            if (optLocation == null) {  // May be in the startup path.
                optLocation = getOptDir("InstallPath");
            }
        }
        if(optLocation != null && optLocation.isDirectory()){
            ClassLoader loader = getOrCreateLoader(extraDirs);
            rtnClass = loader.loadClass(className);
        }else{
            throw new ClassNotFoundException(className + " not found");
        }
        return rtnClass;
        
    }

    public Object getOptInstanceProxy(String className, String[] extraDirs,
                                      Class[] interfaces, Class[] argTypes, Object[] args)
            throws ClassNotFoundException, IllegalArgumentException,
                   NoSuchMethodException, InstantiationException,
                   IllegalAccessException, InvocationTargetException
    {
        Class clazz = getOptClass(className, extraDirs);
        Class[] aTypes = argTypes != null ? argTypes : new Class[0];
        Constructor constructor = clazz.getConstructor(aTypes);
        Object instance = constructor.newInstance(args);
        InvocationHandler handler = new OptInvocationHandler(instance);
        ClassLoader loader = interfaces != null && interfaces.length > 0
                            ? interfaces[0].getClassLoader()
                            : clazz.getClassLoader();
        Object proxy = Proxy.newProxyInstance(loader, interfaces, handler);

        return proxy;
    }

    public Object getOptInstanceProxy(String className, String[] extraDirs,
                                      Class[] interfaces)
            throws ClassNotFoundException, IllegalArgumentException,
            NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException
    {
        return getOptInstanceProxy(className, extraDirs, interfaces, null, null);
    }

    /**
     * Set an optional directory from which a class will be loaded.
     * Replaces the default, which is the UserInfo setting
     * 'LibraryPath' or 'InstallPath' (in that order).
     * @param optDir The directory, accessible or not.  Use 'null' to
     *               reset to default.
     */
    public void setOptDir(File optDir){
        optLocation = optDir;
    }

    public void setOptDir(String optDir){
        if(optDir != null) optLocation = new File(optDir);
    }

    /**
     * Return the File that contains the jar files, below the path
     * given by the UserInfo setting 'pathProp'.  Separator
     * char and jar directory are added.
     * @param pathProp Path config property (UserInfo->'pathProp')
     * @return File that can list path contents, or null.
     */
    private File getOptDir(String pathProp){
        File rtnFile = null;
        if(pathProp != null) {
            String path = CONFIG.getProperty("UserInfo", pathProp);
            if (path != null) {
                try {
                    String sep = File.separator;
                    rtnFile = new File(path + sep + "jars" + sep + "opt");
                } catch (Exception ignore) {}
            }
        }
        return (rtnFile != null && rtnFile.exists()) ? rtnFile : null;
    }

    /**
     * Assumes that optLocation is set before this is called.
     */
    ClassLoader getOrCreateLoader(String[] extraDirs){
        ClassLoaderKey key = new ClassLoaderKey(parentClassLoader, optLocation, extraDirs);
        synchronized(clCache){
            ClassLoader loader = clCache.get(key);
            if(loader == null){
                loader = key.createClassLoader();
                clCache.put(key, loader);
            }
            return loader;
        }
    }

    static final class ClassLoaderKey {

        private final ClassLoader parentLoader;  // so changes to parent may trigger creation of new loader
        private final File optLocation; // default opt location [LibraryPath|InstallPath]/jars/opt
        private final String[] extraDirs; // optional extra directories containing jars

        ClassLoader createClassLoader(){
            List<File> fileList = jarLocations();
            // The classpath needs to be array of URL JAR libraries
            // build a list with as many valid jar elements as possible
            List<URL> urlList = new ArrayList<URL>(fileList.size());
            for (File jarFile : fileList) {
                try {
                    urlList.add(jarFile.toURI().toURL());
                } catch (MalformedURLException permissible) {
                }
            }
            URL[] urls = urlList.toArray(new URL[urlList.size()]);
            return URLClassLoader.newInstance(urls, parentLoader);
        }

        List<File> jarLocations(){
            List<File> locations = new ArrayList<File>();
            JAR_FILTER.addAll(optLocation, locations);
            if(extraDirs != null) for(String extraDir : extraDirs){
                File loc = extraLocation(extraDir);
                JAR_FILTER.addAll(loc, locations);
            }
            return locations;
        }

        private File extraLocation(String extraDir){
            File location = new File(extraDir);
            if(!location.isAbsolute()){
                location = new File(optLocation, extraDir);
            }
            return location;
        }

        ClassLoaderKey(ClassLoader parentLoader, File optLocation, String[] extraDirs) {
            this.parentLoader = parentLoader;
            this.optLocation = optLocation;
            this.extraDirs = extraDirs;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ClassLoaderKey that = (ClassLoaderKey) o;

            if (!Arrays.equals(extraDirs, that.extraDirs)) return false;
            if (optLocation != null ? !optLocation.equals(that.optLocation) : that.optLocation != null)
                return false;
            if (parentLoader != null ? !parentLoader.equals(that.parentLoader) : that.parentLoader != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = parentLoader != null ? parentLoader.hashCode() : 0;
            result = 31 * result + (optLocation != null ? optLocation.hashCode() : 0);
            result = 31 * result + (extraDirs != null ? Arrays.hashCode(extraDirs) : 0);
            return result;
        }
    }

    private static JarFileFilter JAR_FILTER = new JarFileFilter();

    private static class JarFileFilter implements FileFilter {

        public boolean accept(File file){
            if(file.isFile()){
                String fName = file.toString();
                if(fName.length() >= 4){
                    String last4 = fName.substring(fName.length() - 4);
                    return last4.equalsIgnoreCase(".jar");
                }
            }
            return false;
        }

        /**
         * Add the jar files of the specified dir to buffer
         * @param dir loc, if loc is directory.
         * @param buffer list to add to
         */
        void addAll(File dir, List<File> buffer){
            if(dir != null && dir.exists() && dir.isDirectory()){
                File[] optJars = dir.listFiles(this);
                if(optJars != null){
                    buffer.addAll(Arrays.asList(optJars));
                }
            }
        }
    }

    private File optLocation = null;
    private ClassLoader parentClassLoader;
    private final Config CONFIG = Config.getInstance();
    
    private static Map<ClassLoaderKey, ClassLoader> clCache = new HashMap<ClassLoaderKey, ClassLoader>();

    /**
     * A pass-through invocation proxy implementation.
     */
    private class OptInvocationHandler implements InvocationHandler{
        private Object obj;
        private Class objClass;

        OptInvocationHandler(Object object){
            if(object == null) throw new NullPointerException("Wrapped object can't be null");
            obj = object;
            objClass = object.getClass();
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Method objMeth = objClass.getMethod(method.getName(), method.getParameterTypes());
            try {
                return objMeth.invoke(obj, args);
            }catch(InvocationTargetException ite){
                Throwable t = ite.getCause();
                if(t == null) t = ite;
                throw t;
            }
        }
    }
}
