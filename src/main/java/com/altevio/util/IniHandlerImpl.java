package com.altevio.util;

import com.altevio.licensing.LicenseException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import org.xml.sax.InputSource;

/**
 * The IniHandlerImpl class represents the external interface to the
 * INI file handler. It is the facade class that defines the methods
 * used for reading and writing INI files that contain start up data.
 * All work is delegated to an IniHandlerPrivateImpl instance.
 * <p>
 * The following methods are provided for obtaining an IniHandler instance.
 * 
 * <ul>
 * 	<li><code>getIniHandler()</code></li>
 * 	<li><code>getIniHandler(String INIFileName)</code></li>
 * 	<li><code>getIniHandler(File INIFile)</code></li>
 * 	<li><code>getIniHandler(String[] INIFileNames)</code></li>
 * 	<li><code>getIniHandler(File INIFiles[] )</code></li>
 * </ul>
 * <p>
 * The no-argument method is used when the default Config name is being used.
 * The other methods are used for INI files which are not the default
 * Config file name.
 * <p>
 * The <code>getIniFileNames()</code> method returns the INI file names
 * used by the handler.
 * <p>
 * The following methods are associated with retrieving a license.
 * <ul>
 * 	<li><code>getLicenseErrorText(LicenseException licEx)</code></li>
 * 	<li><code>getLicenseInputSource()</code></li>
 * </ul>
 * The <code>getLicenseErrorText(LicenseException licEx)</code> method returns a
 * string for a LicenseException thrown during license verification. The
 * <code>getLicenseInputSource()</code> method returns an InputSource
 * instance holding the license data.
 * <p>
 * The following methods are used to either query the contents of the INI file
 * or dump out the INI settings to a file.
 * <ul>
 * 	<li><code>getString(String key)</code></li>
 * 	<li><code>getInt(String key)</code></li>
 * 	<li><code>getKeyNames()</code></li>
 * 	<li><code>save() throws IOException</code></li>
 * 	<li><code>save(String outFileName) throws IOException</code></li>
 * 	<li><code>save(OutputStream out) throws IOException</code></li>
 * 	<li><code>save(String[] saveFileNames)</code></li>
 * </ul>
 * <code>getString(String key)</code> and <code>getInt(String key)</code> 
 * are used to get a data value from the INI file for the
 * corresponding key. The <code>getKeyNames()</code> returns a Vector of 
 * the INI file keys.
 * <p>
 * The <code>save()</code> methods write the INI file keys and values
 * to the original input file(s), to a specified file, to a stream or
 * to several specified files.
 */

public class IniHandlerImpl implements IniHandler
{
	/**
	 * Delegate that does the actual INI handling.
	 */
	
	private IniHandlerPrivateImpl iniHandlerImpl;
		
	/**
	 *	Gets an IniHandler for the default Config file name.
	 *	
	 * <code>
	 * <pre>  IniHandler iniHandler = null;
	 *		  iniHandler = IniHandlerImpl.getIniHandler();</pre>
	 *</code><br>
	 *@return a new IniHandler instance.
	 */
	public static IniHandler getIniHandler() throws IniHandlerException {
		return new IniHandlerImpl();
	}
	
	/**
	 * Gets an IniHandler for a user specified named file. The name can
	 * be fully qualified.
	 * 
	 *  <code>
	 * 	<pre>IniHandler iniHandler2 = null;
	 *    iniHandler2 = IniHandlerImpl.getIniHandler("C:\\MyProgram\\MyConfigFile.ini");
	 *	iniHandler2 = IniHandlerImpl.getIniHandler("MyConfigFile.ini");</pre>
	 * 	</code><br>
	 * 	@param iniFileName INI file name.
	 * 	@return a new IniHandler instance.
	 */
	public static IniHandler getIniHandler(String iniFileName) throws IniHandlerException {
		return new IniHandlerImpl(iniFileName);
	}
	
	/**
	 * Gets an IniHandler for a user INI file wrapped in File object.
	 * 
	 *  <code>
	 * 	<pre>IniHandler iniHandler2 = null;
	 *    iniHandler2 = IniHandlerImpl.getIniHandler(File INI);</pre>
	 * 	</code><br>
	 * 	@param iniFile INI File name wrapped in a File object.
	 * 	@return a new IniHandler instance.
	 */
	public static IniHandler getIniHandler(File iniFile) throws IniHandlerException {
		return new IniHandlerImpl(iniFile);
	}
	
	/**
	 * Gets an IniHandler for user specified named files. The names can
	 * be fully qualified.
	 * 
	 *  <code>
	 * 	<pre>IniHandler iniHandler2 = null;
	 *    iniHandler2 = IniHandlerImpl.getIniHandler(new String[] { "C:\\MyProgram\\MyConfigFile.ini", "MyConfigFile.ini" });</pre>
	 * 	</code><br>
	 * 	@param iniFileNames INI file names.
	 * 	@return a new IniHandler instance.
	 */
	public static IniHandler getIniHandler(String iniFileNames[]) throws IniHandlerException {
		return new IniHandlerImpl(iniFileNames);
	}
	
	
	/**
	 * Gets an IniHandler for user INI files wrapped in File objects.
	 * 
	 *  <code>
	 * 	<pre>IniHandler iniHandler2 = null;
	 *    iniHandler2 = IniHandlerImpl.getIniHandler(File iniFiles[]);</pre>
	 * 	</code><br>
	 * 	@param iniFiles INI file names wrapped in File objects.
	 * 	@return a new IniHandler instance.
	 */
	public static IniHandler getIniHandler(File iniFiles[]) throws IniHandlerException {
		return new IniHandlerImpl(iniFiles);
	}
	
	/**
	 * Gets the license data as an InputSource.
	 * 
	 * @return InputSource object.
	 * @throws IniHandlerException
	 */
	public InputSource getLicenseInputSource() throws IniHandlerException {
		return iniHandlerImpl.getLicenseInputSource();
	}
	
	/**
	 * Gets the key names as a Vector.
	 * 
	 * @return Vector containing INI key Names.
	 */
	public Vector getKeyNames () { return iniHandlerImpl.getKeyNames(); }
	
	/**
	 * Gets the INI key data as a String
	 * 
	 * @param key key string to lookup INI value.
	 * @return String data associated with Key.
	 */
	public java.lang.String getString (java.lang.String key) { return iniHandlerImpl.getString(key); }
	
	/**
	 * Puts the String value to the corresponding key.
	 * 
	 * @param key The key associated with the value.
	 * @param value The value associated with the key.
	 * @return True if successful, false if not.
	 */
	public boolean putString (java.lang.String key, java.lang.String value){ return iniHandlerImpl.putString(key, value); }
	
	/**
	 * Puts the String value to the corresponding key in the specified section.
	 * @param section - The section name for the adding a new entry if necessary.
	 * @param key The key associated with the value.
	 * @param value The value associated with the key.
	 * @param createNewEntry - whether a new entry may be created.
	 * @return True if successful, false if not.
	 */
	public boolean putString(String section, String key, String value, boolean createNewEntry)  
	{ 
		return iniHandlerImpl.putString(section, key, value, createNewEntry); 
	}

	
	/**
	 * Gets the INI key data as an int
	 * 
	 * @param key key string to lookup INI value.
	 * @return int data associated with Key.
	 */
	public int getInt (java.lang.String key) { return iniHandlerImpl.getInt(key); }
	
	/**
	 * Puts the int value to the corresponding key.
	 * 
	 * @param key The key associated with the value.
	 * @param value The value associated with the key.
	 * @return True if successful, false if not.
	 */
	public boolean putInt (String key, int value) { return iniHandlerImpl.putInt(key, value); }
	
	/**
	 * Puts the int value to the corresponding key in the specified section.
	 * @param section - The section name for the adding a new entry if necessary.
	 * @param key The key associated with the value.
	 * @param value The value associated with the key.
	 * @return True if successful, false if not.
	 */
	public boolean putInt (String section, String key, int value) { return iniHandlerImpl.putInt(section, key, value); }
		
	/**
	 * Saves the INI data to the original input INI file(s).
	 * 
	 * @throws IOException - thrown when problems are encountered.
	 */
	public void save() throws IOException { iniHandlerImpl.save(); }
	
	/**
	 * Saves the INI file to the output file name specified.
	 * 
	 * @param outFileName The output file where the INI data is written.
	 * @throws IOException - thrown when problems are encountered.
	 */
	public void save(String outFileName) throws IOException { iniHandlerImpl.save(outFileName); }
	
	/**
	 * Saves the INI data to an OutputStream instance.
	 * @param out - The OutputStream where the INI data is saved.
	 * @throws IOException
	 */
	public void save (OutputStream out) throws IOException { iniHandlerImpl.save(out); }
	
	/**
	 * Saves the INI data to multiple files.
	 * 
	 * @param saveFileNames - multiple files to save INI data to.
	 * @throws IOException - thrown when problems are encountered.
	 */
	public void save(String[] saveFileNames) throws IOException { iniHandlerImpl.save(saveFileNames); }
	
	/**
	 * Gets the message string associated with the license exception.
	 * 
	 * @param licEx - The LicenseException thrown for license validation errors.
	 * @return String containing the exception error text.
	 */
	public java.lang.String getLicenseErrorText (LicenseException licEx) { return iniHandlerImpl.getLicenseErrorText(licEx); }
	
	/**
	 * Returns the array of INI file names used by this handler.
	 * 
	 * @return Array of file names used for initializing the data in IniHandler.
	 */
	public java.lang.String[] getIniFileNames () { return iniHandlerImpl.getIniFileNames(); }
	
	/**
	 * IniHandlerImpl constructor
	 * @throws IniHandlerException
	 */
	private IniHandlerImpl() throws IniHandlerException
	{ 
		iniHandlerImpl = new IniHandlerPrivateImpl();
	}
	
	/**
	 * IniHandlerImpl constructor
	 * @param iniFileName - INI file name.
	 */
	private IniHandlerImpl(String iniFileName)throws IniHandlerException
	{
		iniHandlerImpl = new IniHandlerPrivateImpl(iniFileName);
	}

	/**
	 * IniHandlerImpl constructor
	 * @param iniFile - INI file.
	 */
	private IniHandlerImpl(File iniFile) throws IniHandlerException
	{
		iniHandlerImpl = new IniHandlerPrivateImpl(iniFile);
	}

	/**
	 * IniHandlerImpl constructor
	 * @param iniFileNames - Array of INI file names.
	 */
	private IniHandlerImpl(String[] iniFileNames)throws IniHandlerException
	{ 
		iniHandlerImpl = new IniHandlerPrivateImpl(iniFileNames);
	}
	
	/**
	 * IniHandlerImpl constructor
	 * @param iniFiles - Array of INI files.
	 */
	private IniHandlerImpl(File iniFiles[]) throws IniHandlerException
	{ 
		iniHandlerImpl = new IniHandlerPrivateImpl(iniFiles);
	}
}
