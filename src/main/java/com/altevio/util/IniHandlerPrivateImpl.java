package com.altevio.util;

import com.altevio.licensing.LicenseException;
import com.nikhaldimann.inieditor.IniEditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.xml.sax.InputSource;

/**
 * Private implementation type of the IniHandler type.
 * 
 */
class IniHandlerPrivateImpl
{
  /**
   * Constructor.
   * <p>
   * Attempts to find the current common ini file (e.g., dj800.ini).  The 
   * search occurs in the following places, in the order listed:
   * <ol>
   * <li>The "Platform Default" directory;</li>
   * <li>The working directory;</li>
   * <li>A directory found in the Java System Property java.library.path.</li>
   * </ol>
   * 
   * @throws IniHandlerException if an ini file cannot be found, or exists
   * but is invalid for some reason.
   */
  IniHandlerPrivateImpl() throws IniHandlerException
  {
    File iniFile = getCommonIniFile();
    if (iniFile == null)
    {
      String msg = IniHandlerMessages.getInstance().getFormattedMessage(
        "ERROR_OPENING_COMMON_INI_FILE",
        new Object[]{IniHandlerPrivateImpl.DEFAULT_INI_FILE_NAME});
      throw new IniHandlerException(msg);
    }
    load(iniFile);
  }

  /**
   * Constructor.
   * <p>
   * Attempts to find a specific ini file.  The given file name is first
   * checked as is; if no such file exists, then the file name (without its
   * path) is searched for in the following directories, in the order listed:
   * <ol>
   * <li>The "Platform Default" directory;</li>
   * <li>The working directory;</li>
   * <li>A directory found in the Java System Property java.library.path.</li>
   * </ol>
   * 
   * @param iniFileName the (relative or absolute) file name of an ini file.
   * @throws IniHandlerException if the given ini file cannot be found, or is 
   * invalid for some reason.
   */
  IniHandlerPrivateImpl(String iniFileName)
    throws IniHandlerException
  {
    load(iniFileName);
  }

  /**
   * Constructor.
   * 
   * @param iniFile a discrete File representing an ini file.
   * @throws IniHandlerException if the given ini file canot be found, or is 
   * invalid for some reason.
   */
  IniHandlerPrivateImpl(File iniFile) throws IniHandlerException
  {
    load(iniFile);
  }

  /**
   * Constructor.
   * <p>
   * Constructs multiple, single-file handlers.
   * 
   * @param iniFileNames an array of ini file names.
   * @throws IniHandlerException if the handler can't be instantiated for 
   * some reason.
   * @see #IniHandlerPrivateImpl(String)
   */
  IniHandlerPrivateImpl(String[] iniFileNames) 
    throws IniHandlerException
  {
    File[] iniFiles = new File[iniFileNames.length];
    for (int i = 0; i < iniFileNames.length; i++)
    {
      iniFiles[i] = searchForIniFile(iniFileNames[i]);
    }
    load(iniFiles);
  }
  
  /**
   * Constructor.
   * <p>
   * Constructs multiple, single-file handlers.
   * 
   * @param iniFiles an array of ini files.
   * @throws IniHandlerException if the handler can't be instantiated for 
   * some reason.
   * @see #IniHandlerPrivateImpl(File)
   */
  IniHandlerPrivateImpl(File[] iniFiles) 
    throws IniHandlerException
  {
    load(iniFiles);
  }

  /**
   * Retrieves the Input Source from the handled ini file that represents the
   * license file associated with the ini file.
   * 
   * @return an InputSource for the license file.
   * @throws IniHandlerException if the ini file has no license file entry,
   * or the license file doesn't exist or can't be read.
   */
  InputSource getLicenseInputSource()
    throws IniHandlerException
  {
    String licenseFileName = getString("LicenseFile");
    if (licenseFileName != null)
    {
      File licenseFile = getExistingFile(licenseFileName);
      if (licenseFile != null)
      {
        try
        {
          return new InputSource(new FileInputStream(
            getExistingFile(licenseFileName)));
        }
        catch (Exception ex)
        {
          String msg = IniHandlerMessages.getInstance().getFormattedMessage(
            "ERROR_READING_LICENSE_FILE", 
            new Object[] {licenseFileName});
          throw new IniHandlerException(msg);
        }
      }
      else // invalid license file
      {
        String msg = IniHandlerMessages.getInstance().getFormattedMessage(
          "ERROR_INVALID_LICENSE_FILE", 
          new Object[] {licenseFileName});
        throw new IniHandlerException(msg);        
      }
    }
    else  // invalid license file entry in ini file
    {
      String iniFileName = null;
      String[] iniFileNames = getIniFileNames();
      if ((iniFileNames != null) && (iniFileNames.length > 0))
      {
        iniFileName = iniFileNames[0];
      }
      String msg = IniHandlerMessages.getInstance().getFormattedMessage(
        "ERROR_INVALID_LICENSE_FILE_ENTRY", 
        new Object[] {iniFileName});
      throw new IniHandlerException(msg);
    }
  }
  
  /**
   * Retrieves the file names associated with the handled ini file(s).
   * 
   * @return an array of Strings representing ini file names.
   */
  String[] getIniFileNames()
  {
    if (iniFileHandle != null)
    {
      return new String[] {iniFileHandle.getAbsolutePath()};
    }
    else if (iniHandlers != null)
    {
      Vector v = new Vector();
      for (int i = 0; i < iniHandlers.length; i++)
      {
        String[] iniFileNames = iniHandlers[i].getIniFileNames();
        if ((iniFileNames != null) && (iniFileNames.length > 0))
        {
          v.add(iniFileNames[0]);  // each handler has a single ini file
        }
      }
      return objectArrayToStringArray(v.toArray());
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Retrieves the key names, or option names, from the ini file.
   * <p>
   * <b>NOTE.</b> If the ini file contians multiple sections, then each 
   * name returned from this method is unqualified (i.e., not preceeded by a
   * section name).
   * 
   * @return a vector of key (option) names.
   */
  Vector getKeyNames()
  {
    Vector v = new Vector();
    if (iniHandlers != null)
    {
      for (int i = 0; i < iniHandlers.length; i++)
      {
        Vector curOptions = iniHandlers[i].getKeyNames();
        if (curOptions != null)
        {
          v.addAll(curOptions);
        }
      }
    }
    else
    {
      List sections = iniEditor.sectionNames();
      for (Iterator iter = sections.iterator(); iter.hasNext(); )
      {
        String sectionName = (String)iter.next();
        List options = iniEditor.optionNames(sectionName);
        for (Iterator optIter = options.iterator(); optIter.hasNext(); )
        {
          String optionName = (String)optIter.next();
          v.add(optionName);
        }
      }
    }
    return v;
  }
  
  /**
   * Retrieves the value associated with the given option name, or key 
   * name.
   * <p>
   * <b>NOTE.</b> If the ini file contians multiple sections, then there
   * could be more than one option with the same name.  This may give 
   * unpredictable results and so should be avoided.
   * 
   * @param key the name of an option, or key.
   * @return a string value, or null if the option doesn't exist in the
   * ini file.
   */
  String getString(String key)
  {
    return getString(null, key, true);
  }
  
  /**
   * Retrieves the value associated with the given option name, or key 
   * name, within the specified section name.
   * 
   * @param section the name of a section.
   * @param key the name of an option, or key.
   * @param lookInAllSections true if all sections should be searched; false
   * if only the specified section should be searched.  This parameter is 
   * considered only if <i>section</i> can't be found.
   * @return a string value, or null if the section or option doesn't exist.
   */
  String getString(String section, String key, boolean lookInAllSections)
  {
    if (iniHandlers != null)
    {
      for (int i = 0; i < iniHandlers.length; i++)
      {
        String value = iniHandlers[i].getString(section, key, false);
        if (value != null)
        {
          return value;
        }
      }
      if (lookInAllSections)
      {
        for (int i = 0; i < iniHandlers.length; i++)
        {
          String value = iniHandlers[i].getString(
            section, key, lookInAllSections);
          if (value != null)
          {
            return value;
          }
        }
      }
    }
    else
    {
      if (section != null)
      {
        try
        {
          return iniEditor.get(section, key);
        }
        catch (IniEditor.NoSuchSectionException ex)
        {
          // ignore
          if (lookInAllSections) section = null;
        }
      }
      if (section == null)
      {
        List sections = iniEditor.sectionNames();
        for (Iterator sectionIter = sections.iterator(); 
             sectionIter.hasNext(); )
        {
          String curSection = (String)sectionIter.next();
          if (iniEditor.hasOption(curSection, key))
          {
            return iniEditor.get(curSection, key);
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Associates the specified value with the given key name.
   * <p>
   * <b>NOTE.</b> If only one section is defined, this method is equivalent
   * to:
   * <blockquote>
   * <pre>
   * [SectionName]
   * <b><i>key</i></b>=<b><i>value</b></i>
   * </pre></blockquote>
   * However, if there are many sections defined, it becomes difficult to
   * insert into an unknown section, but it can be done.  This method will
   * first attempt to locate the given <i>key</i> in any section.  If the key
   * is found, then the specified value replaces the previous value.  If the
   * key is not found, then the key and value are inserted into the first 
   * section, which shouldn't pose a problem for routines that subsequently
   * read this ini back in.
   * @param key a key name (i.e., the option), which cannot be qualified by a
   * section name.
   * @param value the value associated with the given option name.
   * @return true if the operation was successful.
   */
  boolean putString(String key, String value)
  {
    return putString(null, key, value, true);
  }

  /**
   * Associates the specified value with the given key name, within the 
   * specified section name.
   * 
   * @param section the (existing) section to put the given key into.
   * @param key the name of the key.
   * @param value the value associated with <i>key</i>.
   * @param createNewEntry if true, then a new entry in the specified
   * <i>section</i>, or the first section if section is null, is created; 
   * if false, then no new entry is created and the specified value replaces
   * the existing one in the first section to contain the given key.
   * @return true if the operation was successful.
   */
  boolean putString(
    String section, String key, String value, boolean createNewEntry)
  {
    if (iniHandlers != null)
    {
      for (int i = 0; i < iniHandlers.length; i++)
      {
        if (iniHandlers[i].putString(
              section, key, value, false) == true)
        {
          return true;
        }
      }
      if (createNewEntry)
      {
        for (int i = 0; i < iniHandlers.length; i++)
        {
          if (iniHandlers[i].putString(
                section, key, value, createNewEntry) == true)
          {
            return true;
          }
        }
      }
      return false;
    }
    else
    {
      if (section != null)
      {
        if (createNewEntry || iniEditor.hasOption(section, key))
        {
          try
          {
            iniEditor.set(section, key, value);
            return true;
          }
          catch (IniEditor.NoSuchSectionException ex)
          {
            if (createNewEntry)
            {
              iniEditor.addSection(section);
              iniEditor.set(section, key, value);
              return true;
            }
            else
            {
              return false;
            }
          }
        }
        else
        {
          return false;
        }
      }
      else
      {
        List sections = iniEditor.sectionNames();
        Iterator sectionIter = sections.iterator();
        if (sections.size() > 0)
        {
          while (sectionIter.hasNext())
          {
            String curSection = (String)sectionIter.next();
            if (iniEditor.hasOption(curSection, key))
            {
              iniEditor.set(curSection, key, value);
              return true;
            }
          }
          if (createNewEntry)
          {
            iniEditor.set((String)sections.get(0), key, value);
            return true;
          }
          else
          {
            return false;
          }
        }
        else if (createNewEntry)
        {
          iniEditor.addSection(USER_INFO_SECTION_NAME);
          iniEditor.set(USER_INFO_SECTION_NAME, key, value);
          return true;
        }
        else
        {
          return false;
        }
      }
   }
  }
  
  /**
   * Retrieves the value associated with the given key name, or option name.
   * 
   * @param key the name of an option, or key.
   * @return an integer value, or -1 if the key doesn't exist or its value
   * cannot be converted to an integer.
   */
  int getInt(String key)
  {
    int ival = -1;
    String sval = getString(key);
    if (sval != null)
    {
      try
      {
        ival = Integer.parseInt(sval);
      }
      catch (NumberFormatException e)
      {
         // ignore
      }
    }
    return ival;
  }
  
  /**
   * Associates the specified value with the given option name.
   * 
   * @param key the name of an option, or key.
   * @param value the value associated with <i>key</i>.
   * @return true if the operation was successful.
   */
  boolean putInt(String key, int value)
  {
    return putString(key, Integer.toString(value));
  }
  
  /**
   * Associates the specified value with the given option name, in the
   * given section.
   * 
   * @param section the name of an existing section.
   * @param key the name of an option, or key.
   * @param value the value associated with <i>key</i>.
   * @return true if the operation was successful.
   * @see #putString(String, String, String, boolean)
   */
  boolean putInt(String section, String key, int value)
  {
    return putString(section, key, Integer.toString(value), true);
  }

  /**
   * Saves the current in-memory data back to the ini file.
   * <p>
   * <b>NOTE.</b> There is no return value to indicate success or failure, 
   * except through thrown Exceptions.
   *
   * @throws IOException if an IO operation fails.
   */
  void save() throws IOException
  {
    if (iniFileHandle != null)
    {
      iniEditor.save(iniFileHandle);
    }
    else if (iniHandlers != null)
    {
      for (int i = 0; i < iniHandlers.length; i++)
      {
        iniHandlers[i].save();
      }
    }
  }

  /**
   * Saves the current in-memory data back to the specified file name.  
   * <p>
   * <b>NOTE.</b> If the handler represents multiple ini files, then all of
   * them are written, combined, to the given <i>outFileName</i>.
   * <p>
   * There is no return value to indicate success or failure, 
   * except through thrown Exceptions.
   * 
   * @param outFileName the file name to save to.
   * @throws IOException if an IO operation fails.
   */
  void save(String outFileName)
    throws IOException
  {
    if (iniEditor != null)
    { 
      iniEditor.save(outFileName);
    }
    else if (iniHandlers != null)
    {
      OutputStream out = new FileOutputStream(new File(outFileName));
      try
      {
        save(out);
      }
      finally
      {
        out.close();
      }
    }
  }

  /**
   * Saves the current in-memory data back to the given output stream.
   * <p>
   * <b>NOTE.</b> If the handler represents multiple ini files, then this
   * stream will contain all of them combined.
   * 
   * @param out the stream to write to.
   * 
   * @throws IOException if an IO operation fails.
   */
  void save(OutputStream out)
    throws IOException
  {
    if (iniEditor != null)
    {
      iniEditor.save(out);
    }
    else if (iniHandlers != null)
    {
      for (int i = 0; i < iniHandlers.length; i++)
      {
        iniHandlers[i].save(out);
      }
    }
  }

  /**
   * Saves the current in-memory data back to the specified list of files.
   * 
   * @param saveFileNames an array of Strings representing ini file names 
   * to save to.
   * @throws IOException if an IO operation fails.
   */
  void save(String[] saveFileNames) throws IOException
  {
    if (iniFileHandle != null)
    {
      iniEditor.save(saveFileNames[0]);
    }
    else if (iniHandlers != null)
    {
      for (int i = 0; i < iniHandlers.length; i++)
      {
        iniHandlers[i].save(saveFileNames[i]);
      }
    }
  }
  
  /**
   * Converts a LicenseException to a corresponding String.
   * 
   * @param ex a LicenseException.
   * @return a corresponding error text.
   */
  String getLicenseErrorText(LicenseException ex)
  {
    String msg = "";
    switch(ex.getCode())
    {
      case 0:
        msg = IniHandlerMessages.getInstance().getFormattedMessage(
          "LICENSE_NOT_FOUND", 
          new Object[] {ex.getLocalizedMessage()});
        break;
      case 1:
        msg = IniHandlerMessages.getInstance().getFormattedMessage(
          "LICENSE_PARSE_ERROR", 
          new Object[] {ex.getLocalizedMessage()});
        break;
      case 2:
        msg = IniHandlerMessages.getInstance().getFormattedMessage(
          "LICENSE_SIGNATURE_INVALID", 
          new Object[] {ex.getLocalizedMessage()});
        break;
      case 3:
        msg = IniHandlerMessages.getInstance().getFormattedMessage(
          "NULL_LICENSE_SOURCE", 
          new Object[] {ex.getLocalizedMessage()});
        break;
      case 4:
        msg = IniHandlerMessages.getInstance().getFormattedMessage(
          "OTHER_LICENSE_ERROR", 
          new Object[] {ex.getLocalizedMessage()});
        break;
      default:
        msg = IniHandlerMessages.getInstance().getFormattedMessage(
          "UNKNOWN_LICENSE_ERROR", 
          new Object[] {ex.getLocalizedMessage()});
    }
    return msg;
  }
  
  /**
   * Load an IniHandlerPrivateImpl around a set of existing files.
   * 
   * @param iniFiles an array of File objects representing existing ini files.
   * @throws IniHandlerException if the handler can't be instantiated for 
   * some reason.
   */
  private void load(File[] iniFiles) throws IniHandlerException
  {
    int length = (iniFiles == null) ? 0 : iniFiles.length;
    int numValid = 0;
    for (int i = 0; i < length; i++)
    {
      if (iniFiles[i] != null)
      {
        iniFiles[numValid++] = iniFiles[i];
      }
    }
    if (numValid > 0)
    {
      if (numValid > 1)
      {
        iniHandlers = new IniHandlerPrivateImpl[numValid];
        for (int i = 0; i < numValid; i++)
        {
          iniHandlers[i] =
            new IniHandlerPrivateImpl(iniFiles[i].getAbsolutePath());
        }
      }
      else
      {
        load(iniFiles[0]);
      }
    }
    else
    {
      String msg = IniHandlerMessages.getInstance().getFormattedMessage(
        "ERROR_INVALID_INI_FILE",
        new Object[] {""});
      throw new IniHandlerException(msg);
    }
  }

  /**
   * Load an IniHandlerPrivateImpl around the given file name.
   * 
   * @param iniFileName an ini file name.
   * @throws IniHandlerException if <i>iniFileName</i> cannot be found, or is 
   * invalid for some reason.
   */
  private void load(String iniFileName) throws IniHandlerException
  {
    File iniFile = searchForIniFile(iniFileName);
    if (iniFile == null)
    {
      String msg = IniHandlerMessages.getInstance().getFormattedMessage(
        "ERROR_INVALID_INI_FILE",
        new Object[] {iniFileName});
      throw new IniHandlerException(msg);
    }
    load(iniFile);
  }

  /**
   * Load an IniHandlerPrivateImpl around the given file.
   * 
   * @param iniFile an existing ini file.
   * @throws IniHandlerException if <i>iniFile</i> is an invalid ini file.
   */
  private void load(File iniFile) throws IniHandlerException
  {
    iniFileHandle = iniFile;  // for reading ini and saving it back  
    iniEditor = new IniEditor(DEFAULT_COMMENT_DELIMS);
    try
    {
      iniEditor.load(iniFile);
      return;
    }
    catch (Exception ex)
    {
      String msg = IniHandlerMessages.getInstance().getFormattedMessage(
        "ERROR_INVALID_INI_FILE",
        new Object[] {iniFile});
      throw new IniHandlerException(msg);
    }
  }
  
  /**
   * Search for the default, common ini file (e.g., dj800.ini).  The search 
   * occurs in the following places, in the order listed:
   * <ol>
   * <li>The "Platform Default" directory (e.g., see 
   * {@link #getDefaultIniFileLocation()}};</li>
   * <li>The working directory;</li>
   * <li>A directory found in the Java System Property java.library.path.</li>
   * </ol>
   * <p>
   * No exception is thrown when an ini file cannot be found.
   * 
   * @return a File reference, or null if an ini file cannot be found.
   */
  private File getCommonIniFile()
  {
    return searchForIniFile(null);
  }
  
  /**
   * Search for a list of ini files.
   * <p>
   * @see #searchForIniFile(String)
   * 
   * @param iniFileNames an array of Strings representing ini files.
   * @return an array of File references.
   */
  private File[] searchForIniFiles(String[] iniFileNames)
  {
    Vector iniFiles = new Vector();
    if (iniFileNames != null)
    {
      File commonIniFile = null;
      for (int i = 0; i < iniFileNames.length; i++)
      {
        File iniFile = null;
        if (iniFileNames[i] != null)
        {
          if ((iniFile = searchForIniFile(iniFileNames[i])) != null)
          {
            iniFiles.add(iniFile);
          }
        }
        else
        {
          // avoid adding the same common ini file twice
          if ((commonIniFile == null) &&
              (commonIniFile = searchForIniFile(iniFileNames[i])) != null)
          {
            iniFiles.add(commonIniFile);
          }
        }
      }
    }
    return (iniFiles.size() > 0) ? 
      objectArrayToFileArray(iniFiles.toArray()) : null;
  }
  
  /**
   * Searches for the specified ini file name.  The name is first checked as
   * given; if no such file exists, the file name (without its path) is
   * searched for in the following directories, in the order listed:
   * <ol>
   * <li>The "Platform Default" directory (e.g., see 
   * {@link #getDefaultIniFileLocation()}};</li>
   * <li>The working directory;</li>
   * <li>A directory found in the Java System Property java.library.path.</li>
   * </ol>
   * <p>
   * The following examples are given to illustrate file locations for 
   * iniFileName=dqprofiler.ini, on a Windows system.
   * <pre>
   * Look in default Windows directory:
   *   C:\Windows\dqprofiler.ini
   *             --or--
   *   C:\WINNT\dqprofiler.ini
   * 
   * Look in working directory: 
   *   &lt;working directory&gt;\dqprofiler.ini
   * 
   * Look in system path:
   *   C:\Pervasive\TransactionServer\7\MicroKernel
   *   C:\Pervasive\TransactionServer\7
   *   (Java library path here, e.g., ...\downloads\webwork-webapp\jars)
   *   C:\Program Files\JDK1.5.0\BIN
   *   C:\WINNT\SYSTEM32
   * 
   * </pre>
   * 
   * @param iniFileName the name of an ini file, or null to use the default
   * ini file name (dj800.ini).
   * @return a File reference, or null if the specified ini file cannot be
   * found.
   */
  private File searchForIniFile(String iniFileName)
  {
    File iniFile = null;
    
    // Handle null file name by using the default ini file name.
    if (iniFileName == null)
    {
      iniFileName = DEFAULT_INI_FILE_NAME;
    }
    
    if ((iniFile = getExistingFile(iniFileName)) != null)
    {
      // Found:  the path as given
      return iniFile;
    }
    
    iniFileName = getFileNameFromPath(iniFileName);

    if ((iniFile = getFileFromDefaultIniLocation(iniFileName)) != null)
    {
      // Found: the ini file in the "Platform Default" directory
      return iniFile;
    }
    
    if ((iniFile = getFileFromWorkingDirectory(iniFileName)) != null)
    {
      // Found: the ini file in the working directory
      return iniFile;
    }
    else if ((iniFile = getFileFromSystemPath(iniFileName)) != null)
    {
      // Found:  the ini file in the system path
      return iniFile;
    }
    
    return null;  // not found
  }
  
  /**
   * Retrieves the specified ini file from the default ini file location, as
   * defined for the current window manager.
   * <p>
   * @see #getDefaultIniFileLocation()
   * 
   * @param iniFileName the file name of an ini file.
   * @return a File reference, or null if the specified ini file cannot be
   * found.
   */
  private File getFileFromDefaultIniLocation(String iniFileName)
  {
    String iniFilePath = getDefaultIniFileLocation();
    if (iniFileName == null)
    {
      iniFileName = DEFAULT_INI_FILE_NAME;
    }
    String fileSeparator = getFileSeparator();
    if (fileSeparator == null)
    {
      fileSeparator = WINDOWS_FILE_SEPARATOR;
    }
    String fullIniFilePath = iniFilePath + fileSeparator + iniFileName;
    return getExistingFile(fullIniFilePath);
  }
  
  /**
   * Retrieves the default ini file location, as specified by each window 
   * manager.
   * 
   * @return a String representing the default directory where ini files
   * should reside, or "." if the OS is unknown.
   */
  private String getDefaultIniFileLocation()
  {
    String iniFilePath = DEFAULT_INI_FILE_LOCATION;
    String osName = getOSName();
    if (osName != null)
    {
      // WINDOWS
      if (isWindows(osName))
      {
        String winDir = getWindowsDirectory(osName);
        if (winDir != null)
        {
          iniFilePath = winDir;
        }
      }
      // UNIX, LINUX, SUN, and other UNIX-based systems
      else if (isUnix(osName))
      {
        if (isAIX(osName))  // return different value for AIX
        {
          iniFilePath = DEFAULT_INI_PREFIX_AIX + DEFAULT_INI_LOC_UNIX;
        }
        else
        {
          iniFilePath = DEFAULT_INI_PREFIX_UNIX + DEFAULT_INI_LOC_UNIX;
        }
      }
      // MAC OS X
      else if (isMacOSX(osName))
      {
        iniFilePath = DEFAULT_INI_PREFIX_UNIX + DEFAULT_INI_LOC_UNIX;
      }
      // AS 400 or OS390
      else if (isAS400(osName) || isOS390(osName))
      {
        // do nothing:  returns default (".")
      }
    }
    return iniFilePath;
  }
  
  /**
   * Retrieves the operating system name as a lower case string.
   * 
   * @return a String representing the operating system, or null.
   */
  private String getOSName()
  {
    String osName = null;
    try
    {
      osName = getNormalizedSystemProperty(OS_NAME);
    }
    catch (Exception ex)
    {
      String msg = IniHandlerMessages.getInstance().getFormattedMessage(
        "ERROR_GETTING_SYSTEM_PROPERTY",
        new Object[] {OS_NAME});
      System.err.println(msg);
    }
    return osName;
  }
  
  /**
   * Retrieves the file separator for the OS.
   * 
   * @return a string representing '\' for WINDOWS, or '/' for UNIX or Linux,
   * or null.
   */
  private String getFileSeparator()
  {
    String fileSeparator = null;
    try
    {
      fileSeparator = System.getProperty(FILE_SEPARATOR);
    }
    catch (Exception ex)
    {
      String msg = IniHandlerMessages.getInstance().getFormattedMessage(
        "ERROR_GETTING_SYSTEM_PROPERTY",
        new Object[] {FILE_SEPARATOR});
      System.err.println(msg);
    }
    return fileSeparator;
  }
  
  /**
   * Retrieves the path separator for the OS.
   * 
   * @return a string representing ';' for WINDOWS, or ':' for UNIX or Linux,
   * or null.
   */
  private String getPathSeparator()
  {
    String pathSeparator = null;
    try
    {
      pathSeparator = System.getProperty(PATH_SEPARATOR);
    }
    catch (Exception ex)
    {
      String msg = IniHandlerMessages.getInstance().getFormattedMessage(
        "ERROR_GETTING_SYSTEM_PROPERTY",
        new Object[] {PATH_SEPARATOR});
      System.err.println(msg);
    }
    return pathSeparator;
  }
  
  /**
   * Retrieves the working directory for the VM.
   * 
   * @return the working directory for the VM.
   */
  private String getWorkingDirectory()
  {
    String workingDir = null;
    try
    {
      workingDir = System.getProperty(USER_DIR);
    }
    catch (Exception ex)
    {
      String msg = IniHandlerMessages.getInstance().getFormattedMessage(
        "ERROR_GETTING_SYSTEM_PROPERTY",
        new Object[] {USER_DIR});
      System.err.println(msg);
    }
    return workingDir;
  }
  
  /**
   * Retrieves the Windows directory for the specified <i>osName</i>.
   * 
   * @param osName a (lower case) String representing an OS name.
   * @return a String representing the Windows directory, or null if
   * <i>osName</i> does not represent a Windows OS.
   */
  private String getWindowsDirectory(String osName)
  {
    osName = osName.trim();
    if (isWindows(osName))
    {
      if ((osName.indexOf(OS_NAME_WINDOWS_NT_DISTINCT) > 0) ||
          (osName.indexOf(OS_NAME_WINDOWS_2000_DISTINCT) > 0))
      {
        return DEFAULT_INI_FILE_LOCATION_WINNT;
      }
      else
      {
        // Windows 95, 98, xp, me
        return DEFAULT_INI_FILE_LOCATION_WINDOWS;
      }
    }
    return null;
  }
  
  /**
   * Determines if the current OS is Microsoft Windows.
   * 
   * @param osName a normalized, lower case String representing an OS.
   * @return true if the given OS is Windows.
   */
  private boolean isWindows(String osName)
  {
    return osName.startsWith(OS_NAME_WINDOWS);
  }
  
  /**
   * Determines if the OS is Mac OS X.
   * 
   * @param osName a normalized, lower case String representing an OS.
   * @return true if the given OS is Mac OS X.
   */
  private boolean isMacOSX(String osName)
  {
    return osName.startsWith(OS_NAME_MAC_OSX.toLowerCase());
  }
  
  /**
   * Determines if the OS is a UNIX based system (e.g., Linux).
   * 
   * @param osName a normalized, lower case String representing an OS.
   * @return true if the given OS is one of UNIX, Linux, Sun, or other
   * UNIX-based systems.
   */
  private boolean isUnix(String osName)
  {
    return (osName.startsWith(OS_NAME_LINUX)		||
    		    osName.startsWith(OS_NAME_SOLARIS)	||
            osName.startsWith(OS_NAME_SUN_OS)		|| 
            osName.startsWith(OS_NAME_HP)				||
            osName.startsWith(OS_NAME_IRIX)			||
    				osName.startsWith(OS_NAME_AIX));
  }
  
  /**
   * Determines if the OS is AIX.
   * 
   * @param osName a normalized, lower case String representing an OS.
   * @return true if the given OS is AIX.
   */
  private boolean isAIX(String osName)
  {
    return osName.startsWith(OS_NAME_AIX);
  }
  
  /**
   * Determines if the OS is AS 400.
   * 
   * @param osName a normalized, lower case String representing an OS.
   * @return true if the given OS is AS 400.
   */
  private boolean isAS400(String osName)
  {
    return osName.startsWith(OS_NAME_AS_400);
  }
  
  /**
   * Determines if the OS is OS390.
   * 
   * @param osName a normalized, lower case String representing an OS.
   * @return true if the given OS is OS390.
   */
  private boolean isOS390(String osName)
  {
    return osName.startsWith(OS_NAME_OS_390);
  }
  
  /**
   * Retrieves a corresponding File reference. 
   * <p>
   * @param fileName a file name, or null value.  It may represent a 
   * relative or absolute path.
   * @return a File reference, or null if the specified file doesn't exist.
   */
  private File getExistingFile(String fileName)
  {
    if (fileName != null)
    {
      File f = new File(fileName);
      if (f.exists())
      {
        return f;
      }
    }
    return null;
  }
  
  /**
   * Retrieve the specified file from the system path (java.library.path).
   * 
   * @param fileName the name of a file (not the absolute path).
   * @return a File reference, or null if the file is not found.
   */
  private File getFileFromSystemPath(String fileName)
  {
    String path = System.getProperty(JAVA_LIBRARY_PATH);
    String pathSeparator = getPathSeparator();
    String fileSeparator = getFileSeparator();
    if ((path != null) && (pathSeparator != null) && (fileSeparator != null))
    {
      Pattern pattern = Pattern.compile(pathSeparator);
      String[] tokens = pattern.split(path, 0);
      for (int i = 0; i < tokens.length; i++)
      {
        String filePath = tokens[i] + fileSeparator + fileName;
        File filePathFile = getExistingFile(filePath);
        if (filePathFile != null)
        {
          return filePathFile;
        }
      }
    }
    return null;
  }
  
  /**
   * Retrieve the specified file from the working directory.
   * 
   * @param fileName the name of a file (not the absolute path).
   * @return a File reference, or null if the file is not found.
   */
  private File getFileFromWorkingDirectory(String fileName)
  {
    String workingDir = getWorkingDirectory();
    String fileSeparator = getFileSeparator();
    if ((workingDir != null) && (fileSeparator != null))
    {
      String filePath = workingDir + fileSeparator + fileName;
      return getExistingFile(filePath);
    }
    return null;
  }
  
  /**
   * Casts an array of objects to a File array.
   * 
   * @param fileObjs an array of File objects.
   * @return an array of File references.
   */
  private File[] objectArrayToFileArray(Object[] fileObjs)
  {
    if ((fileObjs != null) && (fileObjs.length > 0))
    {
      File[] fileArray = new File[fileObjs.length];
      for (int i = 0; i < fileArray.length; i++)
      {
        fileArray[i] = (File)fileObjs[i];
      }
      return fileArray;
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Casts an array of objects to a String array.
   * 
   * @param stringObjs an array of String objects.
   * @return an array of Strings.
   */
  private String[] objectArrayToStringArray(Object[] stringObjs)
  {
    if ((stringObjs != null) && (stringObjs.length > 0))
    {
      String[] stringArray = new String[stringObjs.length];
      for (int i = 0; i < stringArray.length; i++)
      {
        stringArray[i] = (String)stringObjs[i];
      }
      return stringArray;
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Retrieves the specified Java System Property from the current VM, in 
   * lower case with leading and trailing blanks trimmed.
   *
   * @param propName the name of a system property.
   * @return a String, which may be null.
   */
  private String getNormalizedSystemProperty(String propName)
  {
    String value = System.getProperty(propName);
    if (value != null)
    {
      value = value.toLowerCase().trim();
    }
    return value;
  }
  
  /**
   * Utility function for IniHandlerMessages.
   * 
   * @return a Messages object.
   */
  private static IniHandlerMessages getMessages()
  {
    return IniHandlerMessages.getInstance();
  }
  
  /**
   * Retrieves the unqualified file name from the argument <i>filePathName</i>.
   * <p>
   * If the last position of the file separator occurs at the end of 
   * <i>filePathName</i>, then <i>filePathName</i> is returned unmodified.
   * <p>
   * Example:
   * <pre>
   * filePathName: C:\abc\def\&lt;file&gt;
   * returns: &lt;file&gt;
   * 
   * filePathName: /var/bin/myParent/myChild/&lt;file&gt;
   * returns: &lt;file&gt;
   * </pre>
   * <p>
   * @param filePathName a full path from which to extract the file name.
   * @return a file name.
   */
  private String getFileNameFromPath(String filePathName)
  {
    if (filePathName != null)
    {
      String separator = getFileSeparator();
      int sepIndex = filePathName.lastIndexOf(separator);
      if ((sepIndex >= 0) && (sepIndex < filePathName.length() - 1))
      {
        return filePathName.substring(sepIndex + 1);
      }
    }
    return filePathName;
  }

  private File iniFileHandle = null;
  private IniEditor iniEditor;
  /**
   * Only used when more than one ini file is given.
   */
  private IniHandlerPrivateImpl[] iniHandlers = null;
  
  // Windows/Unix definitions
  private static final String DEFAULT_INI_FILE_NAME = "dj800.ini";
  private static final String PROFILER_INI_FILE_NAME = "dqprofiler.ini";
  private static final String OS_NAME = "os.name";
  private static final String OS_ARCH = "os.arch";
  private static final String USER_DIR = "user.dir";
  private static final String FILE_SEPARATOR = "file.separator";
  private static final String PATH_SEPARATOR = "path.separator";
  private static final String JAVA_LIBRARY_PATH = "java.library.path";
  private static final String WINDOWS_ENV_WINDIR = "WINDIR";
  private static final String SYSTEM_ENV_PATH = "PATH";
  private static final String OS_NAME_WINDOWS = "windows";
  private static final String OS_NAME_WINDOWS_95_DISTINCT = "95";
  private static final String OS_NAME_WINDOWS_98_DISTINCT = "98";
  private static final String OS_NAME_WINDOWS_ME_DISTINCT = "me";
  private static final String OS_NAME_WINDOWS_NT_DISTINCT = "nt";
  private static final String OS_NAME_WINDOWS_2000_DISTINCT = "2000";
  private static final String OS_NAME_WINDOWS_XP_DISTINCT = "xp";
  private static final String OS_NAME_MAC = "mac";
  private static final String OS_NAME_MAC_OSX = "mac os X";
  private static final String OS_NAME_LINUX = "linux";
  private static final String OS_NAME_SOLARIS = "solaris";
  private static final String OS_NAME_SUN_OS = "sunos";
  private static final String OS_NAME_HP = "hp-ux";
  private static final String OS_NAME_IRIX = "irix";
  private static final String OS_NAME_AIX = "aix";
  private static final String OS_NAME_AS_400 = "os/400";
  private static final String OS_NAME_OS_390 = "os/390";
  private static final String WINDOWS_FILE_SEPARATOR = "\\";
  private static final String UNIX_FILE_SEPARATOR = "/";
  private static final String WINDOWS_PATH_SEPARATOR = ";";
  private static final String UNIX_PATH_SEPARATOR = ":";
  private static final String DEFAULT_INI_FILE_LOCATION_WINDOWS = 
    "C:\\Windows";
  private static final String DEFAULT_INI_FILE_LOCATION_WINNT =
    "C:\\WINNT";
  private static final String DEFAULT_INI_PREFIX_UNIX = "/opt/";
  private static final String DEFAULT_INI_PREFIX_AIX = "/usr/";
  private static final String DEFAULT_INI_LOC_UNIX = 
    "PervasiveSoftware/IntegrationEngine820";
  private static final String DEFAULT_INI_FILE_LOCATION =
    ".";
  private static final String USER_INFO_SECTION_NAME =
    "UserInfo";
  private static char[] DEFAULT_COMMENT_DELIMS = {'\'', '#', ';'};
  
}
