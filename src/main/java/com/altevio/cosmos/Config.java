package com.altevio.cosmos;

import com.altevio.licensing.License;
import com.altevio.licensing.LicenseException;
import com.altevio.util.Cmd;
import com.altevio.util.CmdFactory;
import com.altevio.util.IniLicenseHandler;
import com.altevio.util.Option;
import com.altevio.util.UtilFactory;
import com.altevio.util.io.ExtFile;
import com.altevio.util.io.IniFile;
import com.altevio.util.io.IniProperty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class that provides useful information for the Cosmos DataConnect configuration of Cosmos environment.
 * <p>Note that a large number of Cosmos classes access this class to determine their proper environment.
 * <p>Usually, this class is accessed via the Config.getInstance() method.
 * <br>Optional System property: -Dcosmos.config.inifile=filename
 */
final public class Config {
	private static Config cfg=null;

	private com.altevio.util.Util util = null;
	// cosmos.ini file fields
	private IniFile iniFile=null;			// the fully parsed cosmos.ini structure contents
	private IniFile buildIniFile=null;			// the fully parsed build.ini structure contents
	private IniFile userIniFile=null;		// user's private .ini file.
	private String loadedFromMsg="?";
	private String loadStatusMessage="?";
	// license file fields
	private License license = null;			// the parsed contents of the current license file
	private IniProperty licenseProperty=null;	// the ini file entry that provided the licensefile we are using.
	private IniProperty installPathProperty=null;	// the ini file entry that provided the InstallPath we are using.
	private String licenseFileName =null;
	private static String APP_VERSION = null;
	private static String APP_TYPE = null;
	private static String BUILD_ID = null;
	private static String BUILD_DATE = null;
	public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssX";

	private String userAppdataDir=null;
	private String sharedAppdataDir=null;

	private static final boolean xTrace = System.getProperty("debug.all.trace")!=null
											|| System.getProperty("debug."+Config.class.getName())!=null
											|| System.getProperty("debug."+Config.class.getPackage().getName())!=null;

	private static final String PROPERTY_PREFIX="config."+Config.class.getPackage().getName();
	public static final String SHARED_APPDATA_LOC=PROPERTY_PREFIX+".shared_appdata";
	public static final String USER_APPDATA_LOC=PROPERTY_PREFIX+".user_appdata";
	private static final String FILE_CONTAINING_INIFILENAME="initfile.nam";
	private static final String INIFILENAME="cosmos.ini";
	private static final String BUILDINIFILENAME="build.ini";
	private static final String USERRCFILENAME=".cosmosrc";
	private String iniFileName= INIFILENAME;

	private static Cmd cmd;
	private static Option oDspInfo;
	private static Option oDspJars;
	private static Option oDspJarInfo;
	private static Option oDspJavaProps;
	private static Option oDspClassPath;
	private static Option oDspManifest;

	private static void parseLocalBuildInfo(String bv)
	{
		try {
			Pattern p = Pattern.compile("(\\d*\\.\\d*\\.\\d*) \\w\\w\\w (\\d\\d)/(\\d\\d)/(\\d\\d\\d\\d)");
			Matcher matcher = p.matcher(bv);
			if (matcher.matches()) {
				APP_VERSION = matcher.group(1);
				Calendar c = Calendar.getInstance();
				c.set(Integer.parseInt(matcher.group(4)),
						Integer.parseInt(matcher.group(2))-1,
						Integer.parseInt(matcher.group(3)));
		        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
				BUILD_DATE = sdf.format(c.getTime());
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The main constructor is private.  See Config.getInstance().
	 *
	 */
	private Config() {
		EnvironmentLoaderUtil.loadEnv();
		initializeUtilClass();
		if (APP_VERSION == null)
		    getBuildInfoFromJarManifest();

		iniFile=getCurrentIniFile();
		userIniFile=getCurrentUserIniFile();
		buildIniFile=getCurrentBuildIniFile();
		if (APP_VERSION==null && buildIniFile!=null){
			if (buildIniFile.getProperty("BuildInstallVersion")!=null)
				APP_VERSION = buildIniFile.getProperty("BuildInstallVersion").getValue();
			if (buildIniFile.getProperty("BuildInstallDate")!=null)
				BUILD_DATE = buildIniFile.getProperty("BuildInstallDate").getValue();
			IniProperty bvProp = buildIniFile.getProperty("BuildVersion");
			String bv = bvProp==null ? null : bvProp.getValue();
			if (APP_VERSION==null && BUILD_DATE==null) {
				if (bv!=null) parseLocalBuildInfo(bv);
			}
		}
	}

	/**
	 * Get a reference to the Config class (a singleton).
	 * @return a reference to the Config class
	 */
	public static Config getInstance(){
		if (cfg!=null) return cfg;
		cfg = new Config();
		return cfg;
	}
	
	public void loadNativeLibrary(String libName){
	    String osprop = System.getProperty("os.name").toLowerCase();
	    if (osprop.indexOf("hp-ux") >=0) {
	        URL myurl=getClassLoadPath(Config.class);
	        String mypath=myurl.getPath();
	        mypath=mypath.substring(0, mypath.lastIndexOf("/")+1);
	        mypath=mypath.concat("lib"+libName+".so");
	        System.load(mypath);
	    }
	    else System.loadLibrary(libName);
	}
	
	/**
	 * Sets the inifile name which will be used for the next getCurrentIniFile call.
	 * <br>Calling this method also sets the env.djlib property to "." and reloads the current ini file.
	 * @param iniFileName name of the ini file to be attempted on the next getCurrentInifile call.
	 */
	public void setIniFileName(String iniFileName) {
		if (iniFileName!=null) {
			this.iniFileName = iniFileName;
			System.setProperty("env.djlib", ".");
			this.iniFile = getCurrentIniFile();
		}
	}

	public String getLoadStatusMessage(){
		return loadStatusMessage;
	}

    public void setLoadStatusMessage(String s){
        loadStatusMessage=s;
    }

	/**
	 * This method, given a feature code, returns a flag indicating whether or not it is valid.
	 * @param featureCode feature code to check
	 * @return true if featureCode is valid feature code.
	 */
	public boolean checkFeatureCode(String featureCode) {
		boolean codeOk=false;

		if (license==null) tryDesperatelyToGetGoodIniFile();
		if (iniFile==null) return false;
		codeOk = tryToCheckFeatureCode(featureCode);
		if (!codeOk) {
			tryDesperatelyToGetGoodIniFile();
			codeOk = tryToCheckFeatureCode(featureCode);
		}
		return codeOk;
	}

	public boolean tryToCheckFeatureCode(String featureCode) {
		if (iniFile==null) return false;
		boolean codeOk=false;
		String iniName = iniFile.getAbsolutePath();
		try {
			codeOk = IniLicenseHandler.checkFeatureCode(iniName, featureCode);
		} catch (LicenseException e) {
			util.error(util.E("Licensing Error: {0}", e.getMessage()));
		}
		return codeOk;
	}

	/**
	 * We couldn't find a valid license file, so try again to find cosmos.ini and the current license file
	 *
	 */
	private void tryDesperatelyToGetGoodIniFile() {
		license=null;
		installPathProperty=null;
		licenseProperty=null;

		userIniFile=null;
		iniFile=getCurrentIniFile();		// get inifile
		if (iniFile!=null) {
			userIniFile=getCurrentUserIniFile();
			tryToGetCurrentLicense();					// get license file
		}
	}

	/**
	 * Looks in the jar directory for a valid .ini file.
	 * @return the parsed .ini file, or null
	 */
	private IniFile lookInJarDirectory() {
		URL url=getClassLoadPath(getClass());
		if (url==null) return null;
		String tclass=url.toExternalForm();
		if (tclass.startsWith("file:/")) tclass = tclass.substring(5);
		else if (tclass.startsWith("jar:file:/")) tclass = tclass.substring(9);
		File f = new File(fixUrlPath(tclass));
		if (f.isFile()) f = new File(f.getParent());
		if (f.getAbsolutePath().endsWith("/jars") || f.getAbsolutePath().endsWith("\\jars")) f = new File(f.getParent());
		f = new File(f, iniFileName);
		IniFile inif=null;
		if (f.exists()) inif = validCosmosIniFile(f.getAbsolutePath());
		return inif;
	}
	
	private IniFile lookInJarDirectoryForBuildIni() {
		URL url=getClassLoadPath(getClass());
		if (url==null) return null;
		String tclass=url.toExternalForm();
		if (tclass.startsWith("file:/")) tclass = tclass.substring(5);
		else if (tclass.startsWith("jar:file:/")) tclass = tclass.substring(9);
		File f = new File(fixUrlPath(tclass));
		if (f.isFile()) f = new File(f.getParent());
		f = new File(f, BUILDINIFILENAME);
		IniFile inif=null;
		if (f.exists()) inif = validBuildIniFile(f.getAbsolutePath());
		return inif;
	}
	/**
	 * Looks along the PATH for a valid .ini file.  Expects astring, such as from System.getProperty("env.path").
	 * @return the parsed .ini file, or null
	 */
	private IniFile lookInPath(String path) {
		IniFile inif = null;
		while (inif == null && path.length()>0) {
			File f;
			int pos = path.indexOf(com.altevio.util.Util.PS);
			String myseg;
			if (pos>=0){
				myseg=path.substring(0, pos);
				path = path.substring(pos+1);
			}
			else {
				myseg=path;
				path="";
			}
			if (myseg.startsWith("\"") && myseg.endsWith("\"")) myseg=myseg.substring(1, myseg.length()-1);
			else if (myseg.startsWith("'") && myseg.endsWith("'")) myseg=myseg.substring(1, myseg.length()-1);
			f= new File(myseg, iniFileName);
			if (f.exists()) inif = validCosmosIniFile(f.getAbsolutePath());
		}
		return inif;
	}
	
	private IniFile lookInPathForBuildIni(String path) {
		IniFile inif = null;
		while (inif == null && path.length()>0) {
			File f;
			int pos = path.indexOf(com.altevio.util.Util.PS);
			String myseg;
			if (pos>=0){
				myseg=path.substring(0, pos);
				path = path.substring(pos+1);
			}
			else {
				myseg=path;
				path="";
			}
			if (myseg.startsWith("\"") && myseg.endsWith("\"")) myseg=myseg.substring(1, myseg.length()-1);
			else if (myseg.startsWith("'") && myseg.endsWith("'")) myseg=myseg.substring(1, myseg.length()-1);
			f= new File(myseg, BUILDINIFILENAME);
			if (f.exists()) inif = validBuildIniFile(f.getAbsolutePath());
		}
		return inif;
	}
	/**
	 * Maps this class's load directory (relative to the program files directory) into the given appdata directory.
	 * @param appdata the appdata base directory
	 * @return the matching directory under appdata, or null if it does not exist
	 */
	private String findIniAppdata(String appdata){
		URL url=getClassLoadPath(getClass());
		if (url==null) return null;
		String tclass=url.toExternalForm();
		tclass = tclass.replaceAll("%20", " ");		// it insists upon encoding the path with %20 instead of spaces.  Alas.
		if (tclass.startsWith("file:/")) tclass = tclass.substring(6);
		else if (tclass.startsWith("jar:file:/")) tclass = tclass.substring(10);
		if (tclass.endsWith(".jar")) {
			int pos = tclass.lastIndexOf("/");
			if (pos>0) tclass = tclass.substring(0, pos);
		}

		// Now we strip out the program files subdirectory.  First we have to find what it is.
		String pfdir=System.getProperty("env.programfiles");
		if (pfdir==null) pfdir="c:\\program files";
		pfdir = pfdir.replace('\\', '/');
		pfdir = pfdir.toLowerCase();
		String cpath = tclass.toLowerCase();
		if (cpath.charAt(1)==':' && pfdir.charAt(1)==':') {
			if (cpath.charAt(0)==pfdir.charAt(0)) {
				cpath = cpath.substring(2);
				tclass = tclass.substring(2);
				pfdir = pfdir.substring(2);
			}
		} else if (cpath.charAt(1)==':') {
			// env.programfiles is UNC path, but cpath is local drive start
			cpath = cpath.substring(2);
			tclass = tclass.substring(2);
		} else if (pfdir.charAt(1)==':') {
			pfdir=pfdir.substring(2);
		}

		if (cpath.startsWith(pfdir)){
			// we are running from "program files" subdirectory, so find the next common directory
			tclass=tclass.substring(pfdir.length());
		}

		if (tclass.startsWith("/")) tclass=tclass.substring(1);
		if (tclass.endsWith("RepositoryManager") ) tclass = tclass.replaceAll("RepositoryManager", "Common");
		if (tclass.charAt(1)==':' && tclass.charAt(2)=='/') tclass=tclass.substring(3);
		File f=new File(appdata, tclass);
		if (f.exists() && f.isDirectory()){
			return f.getPath();
		}
		return null;
	}

	public IniFile getCurrentUserIniFile() {
		IniFile inif = null;
		if (EnvironmentLoaderUtil.isWindows()){
			String appdir = findIniAppdata(getUserAppdataDir());
			if (appdir!=null) {
				File f = new File(appdir, iniFileName);
				if (f.exists()) inif=validCosmosIniFile(f.getAbsolutePath(), false);
				System.out.println("Look for "+f.getAbsolutePath());
			}
		} else {
			File f = new File(getUserAppdataDir(), USERRCFILENAME);
			if (f.exists()) inif=validCosmosIniFile(f.getAbsolutePath(), false);
		}
		return inif;
	}

	/**
	 * Finds the current cosmos.ini file in the chain of file/dirs to search.
	 * From the cosmos.config.inifile system property
	 * From the file named in initfile.nam in the DJLIB directory
	 * From the User's current working directory
	 * From Common directory (if Windows)
	 * From this jar's load directory
	 * From executable PATH
	 * From DJLIB (if there is one)
	 * @return IniFile containing good data or null
	 */
	public IniFile getCurrentIniFile() {
		IniFile inif = null;
		String fname=null;
		fname=System.getProperty("cosmos.config.inifile");
		if (fname!=null && !fname.isEmpty()) {
			inif = validCosmosIniFile(new File(fname).getAbsolutePath());		// the property has precedence over all others
			loadedFromMsg=util.E("Read .ini file from cosmos.config.inifile.");
		}
		String dname = System.getProperty("env.djlib");
		// the FILE_CONTAINING_INIFILENAME in the DJLIB directory names the .ini file to use

		if (inif==null && dname!=null && System.getProperty("cosmos.config.test.noifname")==null){
			String iniFileFile=new File(dname, FILE_CONTAINING_INIFILENAME).getAbsolutePath();
			if (xTrace) util.pln("%%% Checking for {0}.", iniFileFile);
			setLoadStatusMessage(null);
			if (isValidTextFile(iniFileFile)) {
				ExtFile ef = new ExtFile(iniFileFile);
				ArrayList list = ef.getArrayList();
				fname=list.isEmpty() ? null : (String)list.get(0);
				loadedFromMsg=util.E("Read .ini filename from {0}", iniFileFile);
				inif = validCosmosIniFile(fname);
			}
		}
		if (inif==null) {
			String currentWorkingDirectory = getCurrentWorkingDirectory();
			if (currentWorkingDirectory!=null) {
				File f = new File(currentWorkingDirectory, iniFileName);
				if (f.exists()) inif = validCosmosIniFile(f.getAbsolutePath());
				loadedFromMsg=util.E("Read .ini file from current working directory.");
			}
		}
		if (inif==null && EnvironmentLoaderUtil.isWindows()){
			String appdir = findIniAppdata(getSharedAppdataDir());
			if (appdir!=null){
				File f = new File(appdir, iniFileName);
				if (f.exists()) inif = validCosmosIniFile(f.getAbsolutePath());
				loadedFromMsg=util.E("Read .ini file from COMMON_APPDATA.");
			}
		}
		if (inif==null) {
			inif = lookInJarDirectory();
			loadedFromMsg=util.E("Read .ini file from install directory.");
		}
		if (inif==null){
			if (xTrace) util.pln("%%% Examining PATH");
			inif = lookInPath(System.getProperty("env.path"));
			loadedFromMsg=util.E("Read .ini file from PATH.");
		}
		if (inif==null) {
			if (xTrace) util.pln("%%% Checking for environment variable DJLIB.");
			if (dname!=null) {
				fname = new File(dname, iniFileName).getAbsolutePath();
				loadedFromMsg=util.E("Read .ini filename from environment variable DJLIB.");
				inif = validCosmosIniFile(fname);
			}
		}
		if (loadStatusMessage==null) setLoadStatusMessage(loadedFromMsg);
		return inif;
	}
	
	private String getCurrentWorkingDirectory(){
		String currentWorkingDirectory = null;
		currentWorkingDirectory=new File(".").getAbsolutePath();
		return currentWorkingDirectory;
	}
	
	public IniFile getCurrentBuildIniFile() {
		IniFile inif = null;
		String fname=null;
		if (installPathProperty != null) {
			File f = new File(installPathProperty.getValue(), BUILDINIFILENAME);
			loadedFromMsg=util.E("Read build.ini from InstallPath");
			inif = validBuildIniFile(f.getAbsolutePath());
		}
		String dname = ".";
		if (inif==null) {
			inif = lookInJarDirectoryForBuildIni();
			loadedFromMsg=util.E("Read .ini file from install directory.");
		}
		if (inif==null){
			if (xTrace) util.pln("%%% Examining PATH");
			inif = lookInPathForBuildIni(System.getProperty("env.path"));
			loadedFromMsg=util.E("Read .ini file from PATH.");
		}
		if (inif==null) {
			if (xTrace) util.pln("%%% Checking for environment variable DJLIB.");
			if (dname!=null) {
				fname = new File(dname, BUILDINIFILENAME).getAbsolutePath();
				loadedFromMsg=util.E("Read .ini filename from environment variable DJLIB.");
				inif = validBuildIniFile(fname);
			}
		}
		if (loadStatusMessage==null) setLoadStatusMessage(loadedFromMsg);
		return inif;
	}
	
	/**
	 * Returns a path string of the jars in the class loading directory where the config.class resides.
	 * Non-verbose.
	 * @return the path of the jars
	 */
	public String getCosmosInstalledJars(){
	    return getCosmosInstalledJars(false);
	}
	
	/**
	 * Returns a path string of the jars in the class loading directory where the config.class resides.
	 * @param verbose report progress if true
	 * @return the path of the jars
	 */
	private String getCosmosInstalledJars(boolean verbose) {
		ArrayList list = getArrayListOfJars((String)null, verbose);
		return arrayListToPathString( list );
	}

	/**
	 * Obtains a list of paths of jars and an environment classpath as provided by the ini file.
	 * Non-verbose.
	 * @return array of the class path information
	 */
	public ArrayList getCosmosClassPathArray(){
		return getCosmosClassPathArray(false);
	}

	/**
	 * Obtains a list of paths of jars and an environment classpath as provided by the ini file.
	 * @param verbose report progress if true
	 * @return array of the class path information
	 */
	private ArrayList getCosmosClassPathArray( boolean verbose ){
		ArrayList list = new ArrayList();
		addCosmosClassPathArray(list, verbose);
		return list;
	}

	/**
	 * Adds information to the path array supplied, without verbosity for this add.
	 * @param list an important path array
	 */
	public void addCosmosClassPathArray(ArrayList list){
		addCosmosClassPathArray(list, false);
	}

	/**
	 * Adds CosmosClassPath to the path string.
	 * @param classPath some initial class paths
	 * @return a new classpath
	 */
	public String addCosmosClassPath(String classPath){
		ArrayList list= pathStringToArrayList(classPath);
		addCosmosClassPathArray(list, false);
		return arrayListToPathString(list);
	}


	/**
	 * Adds the jars from the load, library and install directories, the jar class path directories
	 * and the class path entries to the list.
	 */
	private void addCosmosClassPathArray(ArrayList list, boolean verbose){
		String prefix="config.com.pervasive.cosmos.userinfo";
		String libPathStr=util.getProperty(prefix+".librarypath");		// LibraryPath is the main directory, and where the jars reside.
		String insPathStr=util.getProperty(prefix+".installpath");		// InstallPath is where the repository, or the classes  should reside.
		String jarPathStr=util.getProperty(prefix+".jarclasspath");		// directories whose jars are added.
		String clsPathStr=util.getProperty(prefix+".classpath");		// class path entries added as they are.
		if (libPathStr==null && verbose) util.Epln("Library Path was null.");
		if (insPathStr==null && verbose) util.Epln("Install Path was null.");
		if (libPathStr==null || insPathStr==null){
			if (verbose) util.Epln("Aborted adding class paths.");
			return;
		}

		// get the jars directly from the current directory we're running in (load src path).
		addToArrayListOfJars(list, null, verbose);

		// get the jars from the iniFile's librarypath
		File libPath=new File(libPathStr);
		File insPath = new File(insPathStr);
		if (!libPath.equals(insPath)) {
			File lp = new File(libPathStr, "jars");
			if (lp.exists() && lp.isDirectory()) {
				String lpj = lp.getAbsolutePath();
				addToArrayListOfJars(list, lpj, verbose);
			}
			addToArrayListOfJars(list, libPathStr, verbose);
		}
		// want to get jars first from the libpath, then the install dir.
		File ip = new File(insPathStr, "jars");
		if (ip.exists() && ip.isDirectory()){
			String ipj = ip.getAbsolutePath();
			addToArrayListOfJars(list, ipj, verbose);
		}
		addToArrayListOfJars(list, insPathStr, verbose);
		// Get the JARS specified in the classpath elements
		if (jarPathStr != null){
			ArrayList jarPaths = pathStringToArrayList(jarPathStr);
			for (int i=0; i< jarPaths.size(); i++){
				addToArrayListOfJars(list,(String)jarPaths.get(i), verbose);
			}
		}
		// Now the rest of the classpath variable
		ArrayList classPath=pathStringToArrayList(clsPathStr);
		list.addAll(classPath);
		if (verbose) {
			util.pln("- Full pathlist: {0}", arrayListToPathString(list));
		}
	}

	/**
	 * List of JAR names and class path entries as a path string.
	 * @return a printable path string to add.
	 */
	public String getCosmosClassPath(){
		return getCosmosClassPath(false);
	}
	/**
	 * List of JAR names and class path entries as a path string.
	 * @return a printable path string to add.
	 */

	private String getCosmosClassPath(boolean verbose){
		ArrayList list = getCosmosClassPathArray(verbose);
		return arrayListToPathString(list);
	}

	/**
	 * Utility routine to get a pathlist of jar files in a directory.
	 * @param dir and attempt at a directory
	 * @return list of path information
	 */
	public String getPathListOfJars( String dir ){
		ArrayList list=getArrayListOfJars(dir);
		return arrayListToPathString( list );
	}

	/**
	 * Utility routine to get a path list of jar files in a directory.
	 * @param dir a directory (or attempt at one), possibly null
	 * @return list of path information
	 */
	public ArrayList getArrayListOfJars(String dir) {
		return getArrayListOfJars(dir, false);
	}

	/**
	 * Utility routine to get a pathlist of jar files in a directory.
 	 * @param dir a directory (or attempt at one), possibly null
	 * @param verbose report progress if true
	 * @return list of path information
	 */
	private ArrayList getArrayListOfJars(String dir, boolean verbose) {
		ArrayList list = new ArrayList();
		addToArrayListOfJars(list, dir, verbose);
		return list;
	}

	/**
	 * Utility routine to add all the jar paths found in the directory to the array supplied that aren't already there.
 	 * @param dir a directory (or attempt at one), possibly null
	 * @param verbose report progress if true
	 */
	private void addToArrayListOfJars(ArrayList list, String dir, boolean verbose) {
		if (dir==null) dir = getClassLoadDir(getClass());
		File classDir = new File(dir);
		File [] libJars = classDir.listFiles(new RegexFilter(".+\\.jar", true));
		if (verbose) util.Epln("- Adding jars from {0}", dir);
		if (libJars==null) {
			if (verbose) util.Epln("- null.");
		} else for (int i=0; i<libJars.length; i++) {
			String p=libJars[i].getAbsolutePath();
			if (addNewStringToArrayList(list, p)) {
				if (verbose) util.pln("--- adding class jar: {0}", p);
			}
		}
	}


	/**
	 * Optimally and exclusively adds the current string (if not nul) to the list provided, if it
	 * is unique.
	 * @param list thr list of paths to add the string value to, unless it is already in there.
	 * @param path a new string value that is possibly unique. (Uniqueness is determined by the End of the path)
	 * @return status flag indicating whether string was added or not.
	 */
	private boolean addNewStringToArrayList(ArrayList list, String path){
		if (path==null) return false;
		if (list!=null && list.size()>0) {
			File sFile = new File(path);
			String sStrPath=sFile.getName().toUpperCase();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).toString().equalsIgnoreCase(path)) return false;		// quick withthe complete path
				if (sStrPath.endsWith(".JAR") && new File(list.get(i).toString()).getName().equalsIgnoreCase(sStrPath)) return false;	// then try a jar against the filename
			}
		}
		list.add(path);
		return true;
	}

	/**
	 * Takes a standard classpath string and splits it up into a pathlist.
	 * @param classPath a classpath string, possibly null
	 * @return a list w/no duplicates
	 */
	public ArrayList pathStringToArrayList(String classPath){
		ArrayList list = new ArrayList();
		if (classPath==null || classPath.trim().length()<=0) return list;
		String[] paths=classPath.split(System.getProperty("path.separator"));
		for(int i=0; i<paths.length;i++){
			addNewStringToArrayList(list, paths[i]);
		}
		return list;
	}

	/**
	 * Converts a path array list to a path string
	 * @param list
	 * @return a path string
	 */
	public String arrayListToPathString(ArrayList list){
		String result="";
		if (list!=null && list.size()>0){
			for(int i=0; i<list.size(); i++) {
				String p = list.get(i).toString();
				result=result+p+com.altevio.util.Util.PS;
			}
		}
		return result;
	}


	/**
	 * If the file specified is a good cosmos.ini file, this method returns fully parsed IniFile.
	 * Returns null if the file was not specified, or the file is the wrong kind (directory, etc;)
	 * <br>OR if a required entry wasn't there.
	 * @param fname the name of a file we should try to treat as a cosmos,ini file.
	 * @return an IniFile object
	 */
	public IniFile validCosmosIniFile(String fname) {
	    return validCosmosIniFile(fname, true);
	}
	public IniFile validBuildIniFile(String fname) {
		return validBuildIniFile(fname, true);
	}
	
	public IniFile validCosmosIniFile(String fname, boolean systemIni) {
		if (xTrace) util.pln("%%% Checking inifile {0}", util.str(fname));
		if (fname==null) return null;
		if (!isValidTextFile(fname)) {
			setLoadStatusMessage(util.E(".ini file {0} is not a text file.", fname));
			if (xTrace) util.pln("%%% {0}", loadStatusMessage);
			return null;
		}
		IniFile f = new IniFile(fname);
		f.parse();
		if (systemIni) {
	        installPathProperty=f.getProperty("InstallPath");
	        licenseProperty = f.getProperty("LicenseFile");
	        if (installPathProperty==null) {
	            setLoadStatusMessage(util.E("No InstallPath.  Not a valid Cosmos .ini file"));
	            if (xTrace) util.pln("%%% {0}", loadStatusMessage);
	            return null;
	        }
	        if (licenseProperty==null) {
	            setLoadStatusMessage(util.E("No LicenseFile entry.  Questionable Cosmos .ini file"));
	            if (xTrace) util.pln("%%% {0}", loadStatusMessage);
	            return f;
	        }
		}
		setLoadStatusMessage(util.E("Valid Cosmos .ini file {0}", fname));
		return f;
	}
	
	public IniFile validBuildIniFile(String fname, boolean systemIni) {
		if (xTrace) util.pln("%%% Checking inifile {0}", util.str(fname));
		if (fname==null) return null;
		if (!isValidTextFile(fname)) {
			setLoadStatusMessage(util.E(".ini file {0} is not a text file.", fname));
			if (xTrace) util.pln("%%% {0}", loadStatusMessage);
			return null;
		}
		IniFile f = new IniFile(fname);
		f.parse();
		setLoadStatusMessage(util.E("Valid Build.ini file {0}", fname));
		return f;
	}


	/**
	 * Returns a fully initialized License structure for the current license file.
	 * If null is returned, the iniFile can't be deemed valid.  That doesn't
	 * mean contact Pervasive support, just keep looking.
	 * @return the License object representing the parsed license contents.
	 */
	public License getCurrentLicense() {

		if (license!=null) return license;
		if (licenseProperty==null) tryDesperatelyToGetGoodIniFile();	// might be random .ini file
		return tryToGetCurrentLicense();
	}

	private License tryToGetCurrentLicense() {
		if (license!=null) return license;
		if (licenseProperty==null) {
			setLoadStatusMessage(util.E("License file error: No license file entry in {0}",
					(iniFile==null ? "BAD INI FILE" : iniFile.getAbsolutePath())));
			return null;
		}
		licenseFileName = licenseProperty.getValue();
		String msg = badTextFileMessage(licenseFileName);
		if (msg!=null) {
			setLoadStatusMessage(util.E("License file error:{0}", msg));
			return null;
		}
		License.setDefaultLicense(licenseFileName);
			// just to be explicit regarding what license to use.
			// The next getLicense() call will use the specified file name.
		try {
			license = License.getLicense();
			license.setBuildInfo(APP_VERSION, APP_TYPE, BUILD_ID, BUILD_DATE);
		} catch (LicenseException e) {
			setLoadStatusMessage(util.E("License file error:{0}", e.getMessage()));
			return null;
		}
		return license;
	}

	private void getBuildInfoFromJarManifest(){
		URL loadURL = getClassLoadPath(Config.class);
		String loadStr = fixUrlPath(loadURL.getPath());
		if(xTrace) util.pln("%%% Manifest for {0}", loadStr);
		try {
			JarFile jar = new JarFile(loadStr);
			Manifest manifest = jar.getManifest();
			if (manifest != null) {
				Attributes attrs = manifest.getMainAttributes();
				APP_VERSION = attrs.getValue("App-Version");
				APP_TYPE = attrs.getValue("App-Type");
				BUILD_ID = attrs.getValue("Build-Id");
				BUILD_DATE = attrs.getValue("Build-Date");
				if(xTrace) util.pln("%%% App-Version {0}", APP_VERSION);
				if(xTrace) util.pln("%%% App-Type:   {0}", APP_TYPE);
				if(xTrace) util.pln("%%% Build-Id:   {0}", BUILD_ID);
				if(xTrace) util.pln("%%% Build-Date: {0}", BUILD_DATE);
			}
			jar.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}

	private String fixUrlPath(String f){
		if (f==null) return f;
		int i = f.indexOf("%20");
		if (i<0) return f;
		String noSpace=f;
		while ((i=noSpace.indexOf("%20"))>=0){
			noSpace=noSpace.substring(0,i)+" "+noSpace.substring(i+3);
		}
		return noSpace;
	}


	/**
	 * Passes the build info to the license manager, so it can get installed into the licensedFeature data.
	 * <br>The parameters are not used; the build info already known to this class is passed on.
	 * @param appVersion the application version (i.e. 4.44.01)
	 * @param appType the application type (i.e. PSS)
	 * @param buildId	the specific number of the build (i.e. 0123)
	 * @param buildDate	the Build Date
	 */
	public void setBuildInfo(String appVersion, String appType, String buildId, String buildDate) {
		if (license==null) getCurrentLicense();
		if (license==null) return;
		license.setBuildInfo(APP_VERSION, APP_TYPE, BUILD_ID, BUILD_DATE);
	}



	/**
	 * Returns a String Representation of the version of the current application.
	 * @return the application version
	 */
	public String getApplicationVersion() {
		return (APP_VERSION==null ? "?(NO_APP_VERSION)" : APP_VERSION);
	}
	/**
	 * Returns a String Representation of the type of application (i.e. PSS or Cosmos)
	 * @return the application type
	 */
	public String getApplicationType() {
		return (APP_TYPE==null ? "?(NO_APP_TYPE)" : APP_TYPE);
	}

	/**
	 * Returns a String Representation of the build ID for the current application.
	 * @return the build ID
	 */
	public String getBuildId() {
		return (BUILD_ID==null ? "?(NO_BUILD_ID)" : BUILD_ID);

	}

	/**
	 * Returns a String Representation of the build date for the current application.
	 * @return the build date
	 */
	public String getBuildDate() {
		return (BUILD_DATE==null ? "?(NO_BUILD_DATE)" : BUILD_DATE);
	}

	/**
	 * Returns true if we have a usable config
	 * @return true if the Application is configured
	 */
	public boolean configIsOk() {
		return (iniFile!=null);
	}

    // Not implemented; always returns null.
    public static String getSystemIniLocation() {
        return null;
    }

    // Not implemented; always returns null.
    public static String getUserIniLocation() {
        return null;
    }

    /**
     * Expand any macros specified in the string s.
     * <br>Looks up the macro key, lower-cased and prefixed with "env.", as a system property.
     * <br>If it's not there, the system property will be looked up using the key name as given.
     * <br>A subsitution key value  must supply both the $( and ) key indentifiers!
     * @param s
     * @return s with macros expanded if possible.
     */
    public String expandMacros(String s) {
        if (s==null || s.length()<4) return s;
        int loopCount = 0;
        int i = s.indexOf("$(");
        while (i>=0 && loopCount<100) {
            loopCount++;        // don't loop forever
            int ei = s.indexOf(")", i);
            if (ei<0) ei = s.length();
            else {
                String key = s.substring(i+2, ei);
                if (xTrace) System.out.println("%%% Macro key:"+key);
                String val = System.getProperty("env."+key.toLowerCase());
                if (val==null) val = System.getProperty(key);
                if (val!=null) {
			        String left = s.substring(0, i);
			        String right = s.substring(ei+1);
			        s = left + val + right;
			        if (xTrace) System.out.println("%%% Expanded is:"+s);
			        ei = left.length();
		        }
            }
            i = s.indexOf("$(", ei);
        }
        return s;
    }


	/**
	 * Get a reference to the fully parsed IniFile data structure.  This shouldn't be needed by many applications,
	 * @return a fully parsed IniFile object
	 */
	public IniFile getIniFile(){
		return iniFile;
	}
	
	
	public IniFile getBuildIniFile(){
		return buildIniFile;
	}

	/**
	 * Returns the fully parsed user Ini file, or null if none was found.
	 * @return a fully parsed user Ini file or null
	 */
	public IniFile getUserIniFile(){
		return userIniFile;
	}

	/**
	 * This method forces a reload of the cosmos.ini file, if one even existed to use.
	 * <br>This does cause a fresh evaluation of where to find the
	 * <br>current ini file.
	 */
	public void reloadIniFile() {
		iniFile = null;
		tryDesperatelyToGetGoodIniFile();
	}

	/**
	 * Returns the IniProperty, if any, entry found for the key in the currently loaded IniFile.
	 * @param key the simple label of the key, such as InstallPath
	 * @return an IniProperty, or null if one could not be found
	 */
	public IniProperty getIniProperty(String key){
		if (iniFile==null) tryDesperatelyToGetGoodIniFile();
		if (iniFile==null) return null;
		IniProperty ip = null;
		if (userIniFile!=null) ip = userIniFile.getProperty(key);		// first look in user file
		if (ip==null) ip = iniFile.getProperty(key);
		return ip;
	}

    /**
     * A handy convenience method to get the value of the property.
     * <br>This also backdoors some useful environment variables, particularly Shared_Appdata and User_Appdata.
     * @param key
     * @return the property value, or null
     */
    public String getProperty(String key){
        if (key.equals(SHARED_APPDATA_LOC)) {
            return getSharedAppdataDir();
        } else if (key.equals(USER_APPDATA_LOC)) {
        	return getUserAppdataDir();
        }
        IniProperty p = getIniProperty(key);
        if (p==null) return null;
        return p.getValue();
    }

	/**
	 * Returns the IniProperty, if any, entry found for the key in the currently loaded IniFile.
	 * @param section the name of a section in the IniFile, such as config.<name>
	 * @param key the simple label of the key, such as InstallPath
	 * @return an IniProperty, or null if one could not be found
	 */
	public IniProperty getIniProperty(String section, String key){
		if (iniFile==null) tryDesperatelyToGetGoodIniFile();
		if (iniFile==null) return null;
		IniProperty ip = null;
		if (userIniFile!=null) ip = userIniFile.getProperty(section, key);		// first look in user file
		if (ip==null) ip = iniFile.getProperty(section, key);
		return ip;
	}

    /**
     * A handy convenience method to get the value of the property.
     * @param section name of an ini file section
     * @param key as in key=value
     * @return a String which is the value for the property
     */
    public String getProperty(String section, String key){
        IniProperty p = getIniProperty(section, key);
        if (p==null) return null;
        return p.getValue();
    }

	private void exploreIniLocations() {
		System.out.println("- "+loadedFromMsg);

		if (iniFile!=null) {
			String s = iniFile.getAbsolutePath();
			System.out.println("- Current .ini file is "+s+".");
		}
		else System.out.println("- No .ini file found!!!");

		if (userIniFile!=null) {
			String s = userIniFile.getAbsolutePath();
			System.out.println("- User .ini file is "+s+".");
		}
		else System.out.println("- No user .ini file found");
	}


	public String getSharedAppdataDir() {
		String s="";
		findAppdataDirectories();
		s=sharedAppdataDir;
		return s;
	}

	public String getUserAppdataDir() {
		String s="";
		findAppdataDirectories();
		s=userAppdataDir;
		return s;
	}

	private void findAppdataDirectories() {
		if (sharedAppdataDir!=null) return;
		if (EnvironmentLoaderUtil.isWindows()){
			EnvironmentLoaderUtil.loadEnv();	// just to make sure
			String uprofile = System.getProperty("env.userprofile");
			String adata = System.getProperty("env.appdata");
			if (adata==null || uprofile==null || !adata.startsWith(uprofile)) {
				String home=System.getProperty("user.home");
				boolean isXP = EnvironmentLoaderUtil.osName().indexOf("xp")  >= 0
				|| EnvironmentLoaderUtil.osName().indexOf("2000") >= 0
				|| EnvironmentLoaderUtil.osName().indexOf("2003") >= 0;
				File f=null;
				if (isXP) f = new File(home, "Application Data");
				else f = new File(home, "AppData/Roaming");
				userAppdataDir=f.getPath();
				sharedAppdataDir=System.getProperty("env.allusersprofile");
				if (isXP) sharedAppdataDir=sharedAppdataDir+"\\Application Data";
				return;
			}
			String asuffix=adata.substring(uprofile.length());
			boolean isXP = EnvironmentLoaderUtil.osName().indexOf("xp")  >= 0
					|| EnvironmentLoaderUtil.osName().indexOf("2000") >= 0
					|| EnvironmentLoaderUtil.osName().indexOf("2003") >= 0;
			userAppdataDir=adata;
			sharedAppdataDir=System.getProperty("env.allusersprofile");
			if (isXP) sharedAppdataDir=sharedAppdataDir+asuffix;
		} else {
			URL url=getClassLoadPath(getClass());
			String tclass=url.toExternalForm();
			if (tclass.startsWith("file:/")) tclass = tclass.substring(5);
			else if (tclass.startsWith("jar:file:/")) tclass = tclass.substring(9);
			File f = new File(fixUrlPath(tclass));
			if (f.isFile()) f = new File(f.getParent());
			sharedAppdataDir=f.getAbsolutePath();
			// the user dir is a hidden copy of the shared dir path, without a leading /opt/ or /usr/
			String uappdir=null;
			if (sharedAppdataDir.startsWith("/opt/") || sharedAppdataDir.startsWith("/usr/")) uappdir = sharedAppdataDir.substring(5);
			else if (sharedAppdataDir.startsWith("/")) uappdir = sharedAppdataDir.substring(1);
			else uappdir = sharedAppdataDir;
			f=new File(System.getProperty("user.home"), "."+uappdir);
			userAppdataDir=f.getPath();
		}
	}

	private boolean isValidTextFile(String s){
		return (badTextFileMessage(s) == null);
	}

	/**
	 * Determines if the filename provided is a good text file for use by Cosmos Ini or License files.
	 * @param s the name of a normal text file
	 * @return null if this is a good text file, but a message if not.
	 */
	private String badTextFileMessage(String s){
		String msg=null;
		File f = null;
		if (s!=null) {
			f = new File(s);		// if we were given invalid characters a File() will still be made
			if (!f.exists()) f=null;
		}
		if (f==null) {
			msg=util.E("File: {0} does not exist.", s);
			return msg;
		}
		s=f.getAbsolutePath();
		if (f.isDirectory()) msg=util.E("File: {0} is a directory.  It must be a text file.", s);
		else if (!f.canRead()) msg=util.E("File: {0} cannot be read.", s);
		else if (!f.isFile()) msg=util.E("File: {0} is not a normal readable text file.", s);
		return msg;
	}

	/**
	 * Runs main and displays useful information to the user.
	 * @param args
	 */
	public void runMain(String[] args) {
		initializeUtilClass();
		int argN=0;

		String aName = util.setProgramName("Cosmos_Config");
		String aVersion = util.setProgramVersion("8.6.0");
		String aTitle = util.E("- Cosmos Configuation Utility V{0}", aVersion);

		util.setProgramName(aName);
		util.setProgramVersion(aVersion);
		util.setProgramTitle(aTitle);

		if (args.length>0 && args[0].equals("-win")) {
			util.setOutToWindow();
			argN++;
		}
		if (args.length>0 && args[0].equals("-nowin")) argN++;

		cmd = CmdFactory.getCmdInstance(aName)
    	.description("Cosmos Configuration Utility")
		.usage("java -jar djcosmos_core.jar [arguments]")
		.fullDescription("Cosmos Configuration Utility.  This utility is used\nto set the preference location for cosmos.ini, to\ndiscover its location, and to examine its contents.")
		.disclaimer("")
		.addDefaults(true)
		.author("Jane Doe");
		oDspInfo = cmd.option("info").usage("Display general environment info.");
		oDspJarInfo = cmd.option("ji").usage("Display info on Cosmos java jars.").hidden();
		oDspJars = cmd.option("jars").usage("Display installed Cosmos jars.");
		oDspJavaProps = cmd.option("javaprops").alias("jp").usage("Display all java properties.");
		oDspManifest = cmd.option("manifest").usage("Display manifest for this jar.");
		oDspClassPath = cmd.option("cp").usage("Display full Cosmos ClassPath.");

		cmd.parseArgs(args, argN);
		if (cmd.helpDisplayed()) return;
		if (oDspInfo.isSet()) {
			environmentInfo();
			return;
		}
		if (oDspJarInfo.isSet()) {
			jarsInfo();
			return;
		}
		if (oDspJavaProps.isSet()) {
			displaySystemProperties();
			return;
		}
		if (oDspManifest.isSet()) {
			displayConfigManifest();
			return;
		}
		if (oDspJars.isSet()) {
			getCosmosInstalledJars(true);
			return;
		}
		if (oDspClassPath.isSet()){
			getCosmosClassPathArray(true);
			return;
		}


		reloadIniFile();
		listSeparatorLine();
		exploreIniLocations();
		if (licenseProperty==null) {
			util.error(util.E("There is no [UserInfo] LicenseFile entry in the .ini file."));
		} else if (license==null) {
			util.error(util.E("The license specified is not valid: {0}", licenseProperty.getValue()));
		} else {
			util.Epln("- Current license is {0}.", util.str(licenseFileName));
		}
		listSeparatorLine();
		util.Epln("- End.");
		return;
	}


	/**
	 * Main routines only here to display caller and loaded class information.
	 * @param args command line arguments
	 */
	public static void main(String[] args){
		Config c=Config.getInstance();
		c.runMain(args);
	}

	public void environmentInfo(){
		util.pln();
		util.pln(util.getProgramTitle()+"\n");
		util.pln("- Locale "+util.getLocale());
		util.pln("- OS:"+com.altevio.util.Util.OS_NAME+", version:"+com.altevio.util.Util.OS_VERSION+", Architecture:"+com.altevio.util.Util.OS_ARCH);
		util.pln("- Java version:"+System.getProperty("java.version"));
		util.pln("- User:"+com.altevio.util.Util.USER_NAME+", Current dir:"+com.altevio.util.Util.USER_DIR);
		util.pln("- Home dir:"+com.altevio.util.Util.USER_HOME);
		util.pln("- Line Separator:["+util.hex(com.altevio.util.Util.NL)+"], Path Separator:\""+com.altevio.util.Util.PS+"\", File Separator:\""+com.altevio.util.Util.FS+"\"");
		util.pln("- sharedAppdata: "+getSharedAppdataDir());
		util.pln("- userAppdata  : "+getUserAppdataDir());

		Object sm=System.getSecurityManager();
		util.pln("- Security manager: "+sm);
		Class theClass=Object.class;
		URL u = theClass.getResource("");								// can find the .class only without the /
		util.pln("- The Java RunTime used is at:"+u);
		u = this.getClass().getResource("");					// same here.
		util.pln("- This class is at "+u);
		util.pln("- Application Version: {0}", getApplicationVersion());
		util.pln("- Application Type: {0}", getApplicationType());
		util.pln("- Build ID: {0}", getBuildId());
		util.pln("- Build Date: {0}", getBuildDate());
	}

	public void jarsInfo() {
		describePackage("com.altevio.cosmos");
		util.pln();
		describePackage("com.altevio.util");
		util.pln();
	}

	public void displaySystemProperties(){
		Properties ps=System.getProperties();
		Enumeration e=ps.propertyNames();
		util.pln();
		TreeMap map = new TreeMap();
		while(e.hasMoreElements()){
			String key=(String)e.nextElement();
			map.put(key, key+"="+System.getProperty(key));
		}
		Iterator p=map.keySet().iterator();
		while(p.hasNext()){
			String v=(String)map.get(p.next());
			util.Epln("- Property {0}", propPathExpandForDisplay(v));
		}
		util.pln();
	}
	public void displayConfigManifest(){
		URL loadURL = getClassLoadPath(Config.class);
		String loadStr = fixUrlPath(loadURL.getPath());
		util.pln("- Manifest for {0}", loadStr);
		try {
			JarFile jar= new JarFile(loadStr);
			displayManifest(jar);
			jar.close();
		} catch (FileNotFoundException e) {
			util.error(e);
		} catch (IOException e) {
			util.error(e);
		}
	}
	public void displayManifest(JarFile jar){
		try {
			Manifest manifest = jar.getManifest();
			if (manifest != null) {

				Attributes attrs = manifest.getMainAttributes();
				Iterator it = attrs.keySet().iterator();
				while (it.hasNext()) {
					Attributes.Name key = (Attributes.Name)it.next();
					String val = attrs.getValue(key);
					util.pln("--- {0}:\"{1}\".", key.toString(), val);
				}
			} else {
				util.Epln("*** There is no manifest in {0}", jar.getName());
			}
		} catch (IOException e) {
			util.error(e);
		}
	}

	private String propPathExpandForDisplay(String s){
		// first we expand path items.
		if (s.length()<70) return s;
		int i = s.indexOf(com.altevio.util.Util.PS);
		int ei = s.indexOf('=');
		if (ei<0 || i<0) return s;
		String r=s.substring(0, i);
		String spc="";
		if (i>75) {
			r=s.substring(0, ei+1);
			i=ei+1;
			spc=" ";
		}
		while(i<s.length() && i>=0){
			r=r+com.altevio.util.Util.NL+"             "+spc;
			int n = s.indexOf(com.altevio.util.Util.PS, i+1);
			if (n>0) r=r+s.substring(i, n);
			else r=r+s.substring(i);
			i=n;
			spc="";
		}
		return r;
	}

	private void listSeparatorLine(){
		util.pln(util.strOfChars('-', 79));
	}

	public void describePackage(String packageName){
		Package packaje = Package.getPackage(packageName);
		if (packaje==null) util.pln("%%% Package \"{0}\" cannot be found!", packageName);
		else {
			util.pln("- Package \"{0}\" is [{1}].", packageName, packaje.toString());
			util.pln("--- Spec Title  : {0}.", packaje.getSpecificationTitle());
			util.pln("--- Spec Vendor : {0}.", packaje.getSpecificationVendor());
			util.pln("--- Spec Version: {0}.", packaje.getSpecificationVersion());
			util.pln("--- Impl Title  : {0}.", packaje.getImplementationTitle());
			util.pln("--- Impl Vendor : {0}.", packaje.getImplementationVendor());
			util.pln("--- Impl Version: {0}.", packaje.getImplementationVersion());
			util.pln("---       Sealed: {0}.", util.TrueFalse(packaje.isSealed()));
		}
	}

	public boolean loadClassFromJar(String jar, String s){
		File file = new File(jar);
		URL url;
		try {
			url = file.toURI().toURL();
			URL[] urls = new URL[]{url};
			try (URLClassLoader cl = new URLClassLoader(urls)) {
				cl.loadClass(s);
			}
			return true;
		} catch (MalformedURLException e){
			System.out.println("%%% MalformedURLException in "+Config.class.getName());
		} catch (ClassNotFoundException e) {
			System.out.println("%%% ClassNotFoundException in "+Config.class.getName());
		} catch (IOException e){
			System.out.println("%%% IOException in "+Config.class.getName());
		}
		return false;
	}

	public String getClassLoadDir(Class c){
		URL loadURL = getClassLoadPath(c);
		String loadStr = fixUrlPath(loadURL.getPath());
		String thisPath = loadStr.substring(0, loadStr.lastIndexOf('/')+1);	// we're in the helper folder now
		File f = new File(thisPath);
		return f.getAbsolutePath();
	}
	
	public void initializeUtilClass(){
	    String corejarV="pvsw_psscore_8.0.0.jar";
	    String corejar="pvsw_psscore.jar";
	    String clazz = "com.altevio.util.UtilFactory";
	    try {
            util=UtilFactory.getInstanceUtil("1.0");
            return;
        } catch (NoClassDefFoundError e) {
            System.out.println("%%% Did not load "+clazz+" from default classpath.");
            forceAddLocalClass( corejar);
        }
	    // We now try again with the core jar added from the load directory.
        try {
            util=UtilFactory.getInstanceUtil("1.0");
        } catch (Exception | NoClassDefFoundError y) {
        	// fall back to the versioned core jar name
        	try {
                forceAddLocalClass(corejarV);
                util=UtilFactory.getInstanceUtil("1.0");
        	} catch (Exception | NoClassDefFoundError z) {
        		System.out.println("*** This problem cannot be resolved ("+z+")");
        		System.out.println("*** The "+corejar+" could not be loaded.");
        		System.exit(99);
        	}
        }
	}
	
	private boolean forceAddLocalClass(String localJar){
	    try {
            URL loadURL = getClassLoadPath(getClass());
            String loadStr = loadURL.toExternalForm();
            String pssPath = loadStr.substring(0, loadStr.lastIndexOf('/')+1) + localJar;
            URL pssURL=null;
            try {
                pssURL = new URL(pssPath);
            } catch (MalformedURLException e) {
            }
            SystemClassLoaderUtil.addURL(pssURL);
            System.out.println("%%% Added "+pssURL+" to system classpath");
        } catch (IOException y) {
            return false;
        }
        return true;
	}

	public File[] getClassPathArray(File root) throws IOException{
		ArrayList resultArray=new ArrayList();
		File [] classDir = root.listFiles(new RegexFilter("classes", true));
		if (classDir.length>0 && classDir[0].isDirectory()){
			resultArray.add(classDir[0]);
		}
		File [] rootJars = root.listFiles(	new RegexFilter(".+\\.jar", true));
		for (int i=0; i<rootJars.length; i++) {
			if (rootJars[i].isFile()) resultArray.add(rootJars[i]);
		}
		File [] libDir = root.listFiles(new RegexFilter("lib", true));
		if (libDir.length>0 && libDir[0].isDirectory()) {
			resultArray.add(libDir[0]);
			File [] libJars = libDir[0].listFiles(new RegexFilter(".+\\.jar", true));
			for (int i=0; i<libJars.length; i++) {
				resultArray.add(libJars[i]);
			}
		}
		return (File[])resultArray.toArray(new File[0]);
	}

	/**
	 * getClassLoadPath(getClass()) is the correct way to get the path.
	 *
	 * @param c the class where the jar or directory
	 * @return the path where the class loaded from
	 */
	public static URL getClassLoadPath(Class c){
		if (c==null) c=Config.class;
		URL url = c.getProtectionDomain().getCodeSource().getLocation();
		return url;
	}
	public static URL getClassLoadPath(String className) {
		try {
			Class c = Class.forName(className);
			return getClassLoadPath(c);
		} catch (Exception e) {
			return null;
		}
	}

}
