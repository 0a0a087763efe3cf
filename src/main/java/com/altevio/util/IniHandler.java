package com.altevio.util;

import com.altevio.licensing.LicenseException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import org.xml.sax.InputSource;

/**
 * This interface handles INI file input and parsing. In
 * particular, it finds the license file used by
 * the license manager and does key and value look ups.
 *
 */
public interface IniHandler {

    static final String INI_LICENSE_FILE_KEY = "LicenseFile";
    
    /**
     * Return the content of the license file.
     *
     * @return InputSource of license file. 
     */
    InputSource getLicenseInputSource() throws IniHandlerException;

    /**
     * This method returns a <code>Vector</code> of the
     * <code>Object</code>s that represent the keys of the
     * INI file.
     *
     * @return      key names
     */
    public Vector getKeyNames();

    /**
     * Get the <code>String</code> that is the value associated
     * the key passed in.
     *
     * @param  key  the key in the INI file
     * @return      the value associated with the key.
     */
    public String getString(String key);

    /**
     * Write a <code>String</code> value associated with a
     * <code>String</code> key in the local INI property list
     * handler.
     *
     * @param  key   the key string.
     * @param  value the value string.
     * @return status of the write.
     */
    public boolean putString(String key, String value);

    /**
     * Write a <code>String</code> value associated with a
     * <code>String</code> key in a local INI property list
     * handler.
     *
     * @param  key   the key string.
     * @param  value the value string.
     * @param  section section name for key/value
     * @param  create true to create section if does not exist
     * @return status of the write.
     */
    public boolean putString(String key, String value, String section, boolean create);

    /**
     * Get an <code>int</code> that is the value associated
     * the key passed in.
     *
     * @param  key  the key in the INI file
     * @return      the int value associated with the key.
     */
    int getInt(String key);

    /**
     * Write an <code>int</code> value associated with a
     * <code>String</code> key in a local INI property list
     * handler.
     *
     * @param  key   the key string.
     * @param  value the int value.
     * @return status of the write.
     */
    boolean putInt(String key, int value);

    /**
     * Write an <code>int</code> value associated with a
     * <code>String</code> key in a local INI property list
     * in a specific INI file section. 
     *
     * @param  key      key string 
     * @param  section  section header
     * @param  value    int value
     * @return status of the write.
     */
    boolean putInt(String key, String section, int value);

    /**
     * Write local properties.
     *
     * @throws IOException if a write failure occurs
     */
    void save()
        throws IOException;

    /**
     * Write local properties to file by name.  This name can be one of the
     * file names loaded or a new one entirely.
     *
     * @param  fileName name of file
     * @throws IOException if a write failure occurs
     */
    void save(String fileName)
        throws IOException;

    /**
     * Write local properties to a stream.
     *
     * @param  stream output stream
     * @throws IOException if a write failure occurs
     */
    void save(OutputStream stream)
        throws IOException;

    /**
     * Write local properties to the list of files whose names are provided by the
     * <code>fileNames</code> parameter.  These names can be those that were
     * loaded or new ones entirely.
     *
     * @param  fileNames names of files
     * @throws IOException if a write failure occurs
     */
    void save(String[] fileNames)
        throws IOException;

    /**
     * Generate a meaningful string describing a particular LicenseException.
     *
     * @param  exception license exception.
     * @return String representing an error string for the given
     * LicenseException.
     */
    String getLicenseErrorText(LicenseException exception);

    /**
     * Return a list of strings that indicate the file names or resource
     * URLs that were found.
     *
     * @return array of file names
     */
    String[] getIniFileNames();
}
