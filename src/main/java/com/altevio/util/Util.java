package com.altevio.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;

/**
* Pervasive class for general utilities.
* <p>
* Some of what can be found here:
* <dl><b>Output utilities (all print to "Out")</b>
*   <dt></dt><dd>{@link #p(Object) p(Object)} prints to Out
* </dl></br>
* <dl><b>Some simple conversion utilities</b>
*   <dt></dt><dd>{@link #parseAsBoolean(String) parseAsBoolean(String)}
*   <dt></dt><dd>{@link #toBoolean(String) toBoolean(String)}
*   <dt></dt><dd>{@link #toByte(String) toByte(String)}
*   <dt></dt><dd>{@link #toShort(String) toShort(String)}
*   <dt></dt><dd>{@link #toInt(String) toInt(String)}
*   <dt></dt><dd>{@link #toLong(String) toLong(String)}
*   <dt></dt><dd>{@link #toFloat(String) toFloat(String)}
*   <dt></dt><dd>{@link #toDouble(String) toDouble(String)}
*   <dt></dt><dd>{@link #toBigDecimal(String) toBigDecimal(String)}
*   <dt></dt><dd>{@link #toBigInteger(String) toBigInteger(String)}
* </dl></br>
* <dl><b>Proxies into the Localized Message System</b>
*   <dt></dt><dd>public String {@link #localized(Locale,String) localized(Locale,String)}
*   <dt></dt><dd>public String {@link #E(String) E(String)}
* </dl></br>
* <dl><b>Some string formatting and formatting conversion</b>
*   <dt></dt><dd>{@link #z(long,int) z(long,int)}
*   <dt></dt><dd>{@link #n(long,int) n(long,int)}
*   <dt></dt><dd>{@link #n(double) n(double)}
*   <dt></dt><dd>{@link #fmt(double) fmt(double)}
*   <dt></dt><dd>{@link #percent(double) percent(double)}
* </dl></br>
* <dl><b>Some property and preferences related features</b>
*   <dt></dt><dd>{@link #getPreference(String,String) getPreference(String,String)}
*   <dt></dt><dd>{@link #getProperty(String,String) getProperty(String,String)}
* </dl></br>
* <dl><b>Some convenient String functions and such</b>
*   <dt></dt><dd>{@link #pad(String,int) pad(String,int)}
*   <dt></dt><dd>{@link #parseAsBoolean(String) parseAsBoolean(String)}
*   <dt></dt><dd>{@link #strOfChars(char,int) strOfChars(char,int)}
*   <dt></dt><dd>{@link #str(Object,String) str(Object,String)}
* </dl>
* </p>
* <p>
* For a complete list, see the descriptions of the methods defined in the
* interface.
* </p>
*/

public interface Util {

// ********************************************************************************

/* Logging utilities */

/* Define our logging Levels */

	// Levels
	public static final Level _FATAL = Level.SEVERE;
	public static final Level _ERROR = Level.SEVERE;
	public static final Level _WARN = Level.WARNING;
	public static final Level _INFO = Level.INFO;
	public static final Level _DEBUG = Level.FINER;
	public static final Level _TRACE = Level.FINEST;

// ********************************************************************************
/* System property constants */

	public static final String NL = System.getProperty("line.separator");
	public static final String FS = System.getProperty("file.separator");
	public static final String PS = System.getProperty("path.separator");

	public static final String OS_NAME = System.getProperty("os.name");
	public static final String OS_ARCH = System.getProperty("os.arch");
	public static final String OS_VERSION = System.getProperty("os.version");

	public static final String USER_NAME = System.getProperty("user.name");
	public static final String USER_HOME = System.getProperty("user.home");
	public static final String USER_DIR = System.getProperty("user.dir");

	public static final boolean IS_WIN = OS_NAME.startsWith("Win");
	public static final boolean IS_MAC = OS_NAME.startsWith("Mac");
	public static final boolean IS_SUN = OS_NAME.startsWith("Sun");
	public static final boolean IS_ZOS = OS_NAME.startsWith("z/OS");
	public static final boolean IS_OS390 = OS_NAME.startsWith("OS/390") || IS_ZOS;
	public static final boolean IS_OS400 = OS_NAME.startsWith("OS/400");
	public static final boolean IS_LINUX = OS_NAME.startsWith("Linux");
	public static final boolean IS_VMS = OS_NAME.startsWith("VAX/VMS");

		// This really only means "not Windows, not Mac"
	public static final boolean IS_UNIX = ! (IS_WIN || IS_MAC);

	public static final boolean IS_WIN2K = IS_WIN && OS_NAME.indexOf("2000") > 0;
	public static final boolean IS_WINNT = IS_WIN && OS_NAME.indexOf("NT") > 0;

// ********************************************************************************
/* Constants for output level */

	static final int QUIET = 0;
	static final int TERSE = 1;
	static final int NORMAL = 2;
	static final int VERBOSE = 3;
	static final int BLATHERING = 4;

// ********************************************************************************
/* Boolean functions about output levels used program-wide by utilities. */

	public boolean isQuiet();
	public boolean isTerse();
	public boolean isNormal();
	public boolean isVerbose();
	public boolean isBlathering();

// ********************************************************************************
/* Utilities about output levels */

	public int getOutLevel();
	public void setOutLevel(int outLevel);

	public void setQuiet();
	public void setTerse();
	public void setNormal();
	public void setVerbose();
	public void setBlathering();

// ********************************************************************************

/**
* Sets the indent level for new lines. If the given line indentation is less
* than zero (0), the value will not change. The previous indentation level
* is returned.
*/

	public int setLineIndent(int indent);
	public int getLineIndent();

	public boolean setLineBreak(boolean lineBreak);

// ********************************************************************************
/* Directory utilities */

/**
* Adds a string name for a directory to an existing directory string. The
* directory name does not have to exists. If the name begins and ends in the
* system's file separator, the name is assumed to be a directory name. If the
* name does not, the name is considered the last entry in the complete name
* string; i.e., use "subDir", "myFile.xyz".
*/

	// When name is a directory name, addDir does a mkdir; when it is a file
	// name, the parent directory must exist; otherwise - nothing happens
	// addDir will create the name hierarchy, or part of it, if necessary.

	public String addDir(final String path, final String name);

	// addCanonicalDir does addDir; then returns the canonical name.
	public String addCanonicalDir(final String path, final String name);

// ********************************************************************************

	public void setLocale(final Locale loc);
	public Locale getLocale();

		// This is the name of the program
	public String setProgramName(final String name);

		// This is the name as added to Preferences
	public String getProgramName();

		// Long name of the program for windows title
	public String setProgramTitle(final String title);
	public String getProgramTitle();

		// This is the version of the program
	public String setProgramVersion(final String programVersion);

	public String getProgramVersion();

		// Fetch localized message
	public String localized(final Locale locale, final String key);
	public String E(final String key);

// ********************************************************************************

	public String E(final long l);
	public String E(final double d);

	public String E(final String key, final long l);
	public String E(final String key, final Object[] args);
	public String E(final String key, final String s);
	public String E(final String key, final double d);

	public String E(final String key, final long l1, final long l2);
	public String E(final String key, final long l, final double d);
	public String E(final String key, final double d, final long l);
	public String E(final String key, final double d1, final double d2);
	public String E(final String key, final String s, final double d);
	public String E(final String key, final String s, final long l);
	public String E(final String key, final long l, final String s);
	public String E(final String key, final double d, final String s);
	public String E(final String key, final String s1, final String s2);

	public String E(final String prefix, final Object arg1);
	public String E(final String prefix, final Object arg1, final Object arg2);
	public String E(final String prefix, final Object arg1, final Object arg2,
					final Object arg3);
	public String E(final String prefix, final Object arg1, final Object arg2,
					final Object arg3, final Object arg4);
	public String E(final String prefix, final Object arg1, final Object arg2,
					final Object arg3, final Object arg4, final Object arg5);

// ********************************************************************************

	public void Ep(Object obj);
	public void Epln(Object obj);
	public void Epln();

	public void Ep(boolean b);
	public void Epln(boolean b);

	public void Ep(char c);
	public void Epln(char c);

	public void Ep(double d);
	public void Epln(double d);

	public void Ep(float f);
	public void Epln(float f);

	public void Ep(int i);
	public void Epln(int i);

	public void Ep(long l);
	public void Epln(long l);

	public void Ep(String s);
	public void Epln(String s);

	public void Ep(String key, long l);
	public void Ep(String key, double d);
	public void Ep(String key, Object[] obj);
	public void Ep(String key, String s);

	public void Epln(String key, long l);
	public void Epln(String key, double d);
	public void Epln(String key, Object[] obj);
	public void Epln(String key, String s);

	public void Ep(String key, long l1, long l2);
	public void Ep(String key, long l, double d);
	public void Ep(String key, double d, long l);
	public void Ep(String key, double d1, double d2);
	public void Ep(String key, String s, long l);
	public void Ep(String key, String s, double d);
	public void Ep(String key, long l, String s);
	public void Ep(String key, double d, String s);
	public void Ep(String key, String s1, String s2);

	public void Epln(String key, long l1, long l2);
	public void Epln(String key, long l, double d);
	public void Epln(String key, double d, long l);
	public void Epln(String key, double d1, double d2);
	public void Epln(String key, String s, long l);
	public void Epln(String key, String s, double d);
	public void Epln(String key, long l, String s);
	public void Epln(String key, double d, String s);
	public void Epln(String key, String s1, String s2);

	public void Epln(String key, long l, String s1, String s2);
	public void Epln(String key, long l1, long l2, String s);
	public void Epln(String key, String s1, long l, String s2);

	public void Ep(String key, long l, String s1, String s2);
	public void Ep(String key, long l1, long l2, String s);
	public void Ep(String key, String s1, long l, String s2);

// ********************************************************************************

	public void Ee(Object obj);
	public void Eeln(Object obj);
	public void eln();
	public void Eeln();

	public void Ee(boolean b);
	public void Eeln(boolean b);

	public void Ee(char c);
	public void Eeln(char c);

	public void Ee(double d);
	public void Eeln(double d);

	public void Ee(float f);
	public void Eeln(float f);

	public void Ee(int i);
	public void Eeln(int i);

	public void Ee(long l);
	public void Eeln(long l);

	public void Ee(String s);
	public void Eeln(String s);

	public void Ee(String key, long l);
	public void Ee(String key, double d);
	public void Ee(String key, Object[] obj);
	public void Ee(String key, String s);

	public void Eeln(String key, long l);
	public void Eeln(String key, double d);
	public void Eeln(String key, Object[] obj);
	public void Eeln(String key, String s);

	public void Ee(String key, long l1, long l2);
	public void Ee(String key, long l, double d);
	public void Ee(String key, double d, long l);
	public void Ee(String key, double d1, double d2);
	public void Ee(String key, String s, long l);
	public void Ee(String key, String s, double d);
	public void Ee(String key, long l, String s);
	public void Ee(String key, double d, String s);
	public void Ee(String key, String s1, String s2);

	public void Eeln(String key, long l1, long l2);
	public void Eeln(String key, long l, double d);
	public void Eeln(String key, double d, long l);
	public void Eeln(String key, double d1, double d2);
	public void Eeln(String key, String s, long l);
	public void Eeln(String key, String s, double d);
	public void Eeln(String key, long l, String s);
	public void Eeln(String key, double d, String s);
	public void Eeln(String key, String s1, String s2);

// ********************************************************************************

	public String fmt(String prefix, Object[] arg);
	public String fmt(String prefix);
	public String fmt(String prefix, Object arg1);
	public String fmt(String prefix, Object arg1, Object arg2);
	public String fmt(String prefix, Object arg1, Object arg2, Object arg3);
	public String fmt(String prefix, Object arg1, Object arg2, Object arg3,
					Object arg4);
	public String fmt(String prefix, Object arg1, Object arg2, Object arg3,
					Object arg4, Object arg5);

	public String fmt(String prefix, String arg1);
	public String fmt(String prefix, long arg1);
	public String fmt(String prefix, double arg1);

	public String fmt(String prefix, long arg1, long arg2);
	public String fmt(String prefix, long arg1, double arg2);
	public String fmt(String prefix, double arg1, long arg2);
	public String fmt(String prefix, double arg1, double arg2);
	public String fmt(String prefix, String arg1, double arg2);
	public String fmt(String prefix, String arg1, long arg2);
	public String fmt(String prefix, long arg1, String arg2);
	public String fmt(String prefix, double arg1, String arg2);

// ********************************************************************************

	public void p(Object obj);
	public void pln(Object obj);

	public void p(String s);
	public void pln(String s);
	public void pln();

	public void p(boolean b);
	public void pln(boolean b);

	public void p(char c);
	public void pln(char c);

	public void p(double d);
	public void pln(double d);

	public void p(float f);
	public void pln(float f);

	public void p(int i);
	public void pln(int i);

	public void p(long l);
	public void pln(long l);

	public void p(String key, long l);
	public void p(String key, double d);
	public void p(String key, Object[] obj);
	public void p(String key, String s);

	public void pln(String key, long l);
	public void pln(String key, double d);
	public void pln(String key, Object[] obj);
	public void pln(String key, String s);

	public void p(String key, long l1, long l2);
	public void p(String key, long l, double d);
	public void p(String key, double d, long l);
	public void p(String key, double d1, double d2);
	public void p(String key, String s, long l);
	public void p(String key, String s, double d);
	public void p(String key, long l, String s);
	public void p(String key, double d, String s);
	public void p(String key, String s1, String s2);

	public void pln(String key, long l1, long l2);
	public void pln(String key, long l, double d);
	public void pln(String key, double d, long l);
	public void pln(String key, double d1, double d2);
	public void pln(String key, String s, long l);
	public void pln(String key, String s, double d);
	public void pln(String key, long l, String s);
	public void pln(String key, double d, String s);
	public void pln(String key, String s1, String s2);

	public void pln(String key, long l, String s1, String s2);
	public void p(String key, long l, String s1, String s2);
	public void pln(String key, String s1, String s2, String s3);
	public void p(String key, String s1, String s2, String s3);

	public void pln(String key, long l1, long l2, String s);
	public void p(String key, long l1, long l2, String s);
	public void pln(String key, String s1, long l, String s2);
	public void p(String key, String s1, long l, String s2);

// ********************************************************************************

	public String Eplural(String s);

	public String Es(long l, String s);
	public String EsNo(long l, String s);

// ********************************************************************************

	public String hex(String s);
	public String hex(long l, int width);
	public String hex(long l);

// ********************************************************************************

/**
* Formats a long with leading zeros for the width specified. The last width
* is always used (i.e., prefixed with zeros to keep it as wide as specified.
*/

	public String z(long l, int width);

/**
* Formats an int with leading zeros for the width specified. The last width
* is always used (i.e., prefixed with zeros to keep it as wide as specified.
*/

	public String z(int i, int width);

// ********************************************************************************

/**
* Formats a long with separators for thousands, millions, etc.. If the string
* is shorter then width, it is padded on the left to make it's length equal
* to width. If the string's length is >= width, it is returned unchanged.
*/

	public String n(long l, int width);
	public String n(int i, int width);

	public String n(long l);
	public String n(int i);

// ********************************************************************************

/**
* Formats a float digitally with as many "fractional" digits as necessary (at
* most 4).
*/

	public String n(float flt);

/**
* Formats a double digitally with as many "fractional" digits as necessary (at
* most 4).
*/

	public String n(double dbl);

// ********************************************************************************

/**
* Formats a double digitally with as many "fractional" digits as necessary (at
* most 4).
*/

	public String fmt(double dbl);
	public String fmt(float flt);

/**
* Formats a long digitally. No fractional digits.
*/

	public String fmt(long lng);

/**
* Formats an int digitally. No fractional digits.
*/

	public String fmt(int integer);

/**
* Formats a BigDecimal digitally with as many "fractional" digits as necessary
* (at most 4).
*/

	public String fmt(BigDecimal bd);

/**
* Formats a BigInteger digitally. No fractional digits.
*/

	public String fmt(BigInteger bi);

// ********************************************************************************

/**
* Formats a double as a currency specific value.
*/

	public String currency(double dbl);

/**
* Formats a float as a currency specific value.
*/

	public String currency(float flt);

/**
* Formats a int as a currency specific value.
*/

	public String currency(int i);

/**
* Formats a long as a currency specific value.
*/

	public String currency(long l);

/**
* Formats a BigDecimal as a currency specific value.
*/

	public String currency(BigDecimal bd);

// ********************************************************************************

/**
* Formats a double as a percent. The value is multiplied by 100 first.
*/

	public String percent(double dbl);

/**
* Formats a float as a percent. The value is multiplied by 100 first.
*/

	public String percent(float flt);

/**
* Formats a int as a percent. The value is multiplied by 100 first.
*/

	public String percent(int i);

/**
* Formats a long as a percent. The value is multiplied by 100 first.
*/

	public String percent(long l);

// ********************************************************************************

	public String YN(boolean b);
	public String TF(boolean b);

	public String YesNo(boolean b);
	public String yesno(boolean b);
	public String TrueFalse(boolean b);
	public String truefalse(boolean b);

// ********************************************************************************

/**
* If the given string is shorter than the given width, the result string is
* initially just the given string. Then, one space is appended or prepended
* until the width of the resulting string is equal to the given width.
* </br>
* If the length of the given string is greater than or equal to the given
* width, it is returned unchanged.
* </br>
* transforms: pad("abcde", -14) =&gt; "abcde         "
* </br>
* transforms: pad(" abcde", -14) =&gt; " abcde        "
* </br>
* transforms: pad("abcde", 14) =&gt; "         abcde"
* </br>
* transforms: pad(" abcde", 14) =&gt; "        abcde "
*/

	public String pad(String s, int width);

// ********************************************************************************

/**
* Predicate to determine if a String is empty.
*/

	public boolean empty(final String s);

	public boolean blank(final String s);

// ********************************************************************************

/**
* If the string is null, returns false!
*/

	public boolean parseAsBoolean(String s);

// ********************************************************************************

/**
* Predicate determines if a String is one of the accepted synonyms for true.<br/>
* Accepted synonyms ==&gt;  "true", "yes", "t", "y", "on"
*/

	public boolean isTrue(String s);

/**
* Predicate determines if a String is one of the accepted synonyms for false.<br/>
* Accepted synonyms ==&gt;  "false", "no", "f", "n", "off"
*/

	public boolean isFalse(String s);

// ********************************************************************************

	public boolean isValidBoolean(String s);

	public boolean isValidByte(String s);
	public boolean isValidShort(String s);
	public boolean isValidInt(String s);
	public boolean isValidLong(String s);
	public boolean isValidFloat(String s);
	public boolean isValidDouble(String s);
	public boolean isValidBigDecimal(String s);
	public boolean isValidBigInteger(String s);

// ********************************************************************************

	public boolean toBoolean(String s);

	public byte toByte(String s);
	public short toShort(String s);
	public int toInt(String s);
	public long toLong(String s);
	public float toFloat(String s);
	public double toDouble(String s);
	public BigDecimal toBigDecimal(String s);
	public BigInteger toBigInteger(String s);

// ********************************************************************************

/**
* If the obj argument is a String, then it is returned; otherwise the
* obj.toString() value is returned; otherwise null is returned.
*/

	public String str(Object obj);
	public String str(Object obj, String defaultValue);

/**
* If the obj argument is a String, then it is returned; otherwise null is
* returned.
*/

	public String strOnly(Object obj);
	public String strOnly(Object obj, String defaultValue);

// ********************************************************************************

	public StringBuffer strBufferOfChars(char ch, int length);
	public String strOfChars(char ch, int length);

// ********************************************************************************

	public boolean isStrBracketed(String s, char c1, char c2);
	public boolean isStrBracketed(String s, char c);
	public boolean isStrDoubleQuoted(String s);
	public boolean isStrSingleQuoted(String s);
	public boolean isStrQuoted(String s);

	public boolean isStrEmpty(String s);
	public boolean isStrBlank(String s);
	public boolean isStrOk(String s);

// ********************************************************************************

/**
* Replaces all occurances of a char in a StringBuffer with a different char.
*/

	public StringBuffer strBufferReplace(StringBuffer sb,
										char fromChar, char toChar,
										int startPos, int endPos,
										boolean ignoreCase);
	public String strReplace(String s,
							char fromChar, char toChar,
							int startPos, int endPos,
							boolean ignoreCase);

/**
* Replaces the first occurance of a char in a StringBuffer with a different char.
*/

	public StringBuffer strBufferReplaceFirst(StringBuffer sb,
											char fromChar, char toChar);

/**
* Replaces the last occurance of a char in a StringBuffer with a different char.
*/

	public StringBuffer strBufferReplaceLast(StringBuffer sb,
											char fromChar, char toChar);

/**
* Replaces all occurances of a char in a StringBuffer with a different char.
*/

	public StringBuffer strBufferReplaceAll(StringBuffer sb,
											char fromChar, char toChar);

/**
* Replaces the first occurance of a char in a String with a different char.
*/

	public String strReplaceFirst(String s, char fromChar, char toChar);

/**
* Replaces the last occurance of a char in a String with a different char.
*/

	public String strReplaceLast(String s, char fromChar, char toChar);

/**
* Replaces all occurances of a char in a String with a different char.
*/

	public String strReplaceAll(String s, char fromChar, char toChar);

// ********************************************************************************

/*
* This takes a package name, such as "com.altevio.mypackage.util" and
* translates it into "com/altevio/mypackage/util", the name of the
* directory under which class files in that package can be found.
*/

	public String strPackageToPath(String s);

/**
* This does the opposite function of strPackageToPath()
*/

	public String strPathToPackage(String s);

// ********************************************************************************
/**
* Returns the string value of the object's toString() method.
*/

	public String toString(Object obj);

// ********************************************************************************

	public String className(Object oj);

// ********************************************************************************
/* Default Logging methods */

/**
* Returns whether or not we are currently logging warnings.
*/
	public boolean isLoggingWarnings();

/**
* Returns whether or not we are currently logging errors.
*/
	public boolean isLoggingErrors();

/**
* Used to enable/disable logging of warnings.
*/
	public void setLogWarnings(boolean warnThem);

/**
* Used to turn on/off logging of errors.
*/
	public void setLogErrors(boolean errorThem);

// ********************************************************************************

	public void showStackTraceElement(StackTraceElement ste);
	public String fmtStackTraceElement(StackTraceElement ste);
	public void showStackTrace(int len);
	public void showStackTrace();

// ********************************************************************************

/**
* Calls exit() on the STATIC SystemExitManager. The default is to do System.exit(0).
*/

	public void exit();

/**
* Calls exit(int) on the STATIC SystemExitManager. The default is to do System.exit(int).
*/

	public void exit(int code);

/**
* The message is sent to the Logger (if enabled), then a stack trace is logged
* (if logging is enabled), and finally an exit is called on the STATIC
* SystemExitManager.
*/

	public void exit(String msg);

/**
* The Exception is sent to the Logger (if enabled), then a stack trace is logged
* (if logging is enabled), and finally an exit is called on the STATIC
* SystemExitManager.
*/

	public void exit(Exception e);

/**
* The Exception is logged, then a stack trace is logged, and finally an exit
* is called on the STATIC SystemExitManager.
*/

	public void exitWithTrace(Exception e);

// ********************************************************************************

/**
* Logs the given Exception when warning logging is enabled.
*/

	public void warning(Exception e);

/**
* Logs the given String when warning logging is enabled.
*/

	public void warning(String msg);

/**
* Logs the given Exception when error logging is enabled.
*/

	public void error(Exception e);

/**
* Logs the given String when error logging is enabled.
*/

	public void error(String msg);

/**
* Logs the given Exception and message when error logging is enabled.
*/

	public void error(Exception e, String msg);

/**
* Translates the key into an "localized," error message, E(key), which is passed to
* exit(String). The Exception argument is logged when errors are logged.
*/

	public void Eexit(String key, Exception e);

/**
* Logs the given message when errors are logged, then a stack trace is logged,
* and finally an exit is called on the STATIC SystemExitManager.
*/

	public void Eexit(String msgProp, String value);

/**
* Logs the message from Eprop when errors are logged, then a stack trace is logged,
* and finally an exit is called on the STATIC SystemExitManager.
*/

	public void Eexit(String msgProp);

// ********************************************************************************
/* Library loading */

	public void loadLibrary(String libraryName);

// ********************************************************************************
/**
* Load a library under the user's control.
* @param libraryName String name of library to load - name of library isn't
*   altered for OS - system property command line option: -Dosmap=<osmap file>
*   must be used to get library file names that can be loaded.
* @param verbose boolean verbose output source of library name string used
*/
	public void loadLibrary(String libraryName, boolean verbose);

// ********************************************************************************
	public boolean tryLoadLibrary(String libraryName);

// ********************************************************************************
/**
* Load a library under the user's control.
* @param libraryName String name of library to load - name of library isn't
*   altered for OS - system property command line option: -Dosmap=<osmap file>
*   must be used to get library file names that can be loaded.
* @param verbose boolean verbose output source of library name string used
*   and/or notice of no library being loaded
* @return boolean true if success; false if failed to load library file
*/
	public boolean tryLoadLibrary(String libraryName, boolean verbose);

// ********************************************************************************
/* Preference stuff */

/**
* Returns the program's user preferences.
*/

	public Preferences getProgramUserPreferences();

/**
* Returns the program's preferences.
*/

	public Preferences getProgramPreferences();

/**
* Returns the default USER (registered) preferences. Same as
* <CODE>Preferences.userRoot()</CODE>
*/

	public Preferences getUserPreferences();

/**
* Returns the value requested, returning the given default if null is returned.
* Uses the root value from getProgramUserPreferences();
*/

	public String getPreference(String key, String defaultValue);

/**
* Sets the value for the given key for the root value of getProgramUserPreferences();
*/

	public void setPreference(String key, String value);

// ********************************************************************************

/**
* Checks if the program is already running (as determined by the presense of
* the PROGRAM_RUNNING_KEY (in getProgramPreferences() and when a timeout is
* set, the current and program retrieved times are checked to see if the
* program has timed out (or not).
*/

	public boolean isProgramRunning();

/**
* Sets the key value PROGRAM_RUNNING_KEY in getProgramPreferences() with the
* current time.
*/

	public void setProgramRunning();

/**
* Increments the timeout value for the PROGRAM_RUNNING_KEY in
* getProgramPreferences().
*/

	public void updateProgramRunning();

/**
* Clears the PROGRAM_RUNNING_KEY in getProgramPreferences().
*/

	public void clearProgramRunning();

/**
* Sets the key value PROGRAM_RUNNING_TIMEOUT_KEY in getProgramPreferences()
* with the given timeout value. A zero means no timeout is assumed (forever).
*/

	public void setProgramRunningTimeout(int secs);

/**
* Returns the key value PROGRAM_RUNNING_TIMEOUT_KEY in getProgramPreferences().
*/

	public int getProgramRunningTimeout();

/**
* Returns the current elapsed time since the PROGRAM_RUNNING_KEY in
* getProgramPreferences() was set with the current time when setProgramRunning()
* was called or reestablished by updateProgramRunning().
*/

	public long getProgramRunningAge();

// ********************************************************************************
/* Miscellaneous */

/**
* Go to "sleep" for a while.
*/

	public void pause(long millis);

// ********************************************************************************
/* Property functions */

/**
* Performs a <CODE>String</CODE> property fetch value.
*/

	public String getProperty(String key, String def);

/**
* Performs a <CODE>String</CODE> property fetch value, using "" as the default.
* This method is the same as:
* <BLOCKQUOTE><CODE>getProperty(key, "")</CODE>
* </BLOCKQUOTE>
*/

	public String getProperty(String key);

/**
* Performs a <CODE>boolean</CODE> property fetch value.
*/

	public boolean getProperty(String key, boolean def);

/**
* Performs a <CODE>int</CODE> property fetch value.
*/

	public int getProperty(String key, int def);

/**
* Performs a <CODE>long</CODE> property fetch value.
*/

	public long getProperty(String key, long def);

/**
* Performs a <CODE>byte</CODE> property fetch value.
*/

	public byte getProperty(String key, byte def);

/**
* Performs a <CODE>short</CODE> property fetch value.
*/

	public short getProperty(String key, short def);

/**
* Performs a <CODE>float</CODE> property fetch value.
*/

	public float getProperty(String key, float def);

/**
* Performs a <CODE>double</CODE> property fetch value.
*/

	public double getProperty(String key, double def);

/**
* Performs a <CODE>BigDecimal</CODE> property fetch value.
*/

	public BigDecimal getProperty(String key, BigDecimal def);

/**
* Performs a <CODE>BigInteger</CODE> property fetch value.
*/

	public BigInteger getProperty(String key, BigInteger def);

// ********************************************************************************

	public String setProperty(String key, String val);
	public void setProperty(String key, boolean b);
	public void setProperty(String key, double d);
	public void setProperty(String key, float f);
	public void setProperty(String key, long l);
	public void setProperty(String key, int i);
	public void setProperty(String key, short s);

// ********************************************************************************
/*  This does 2 things (that aren't done by other utility functions):
*     1. Adds the font and color properties to the Out
*     2. Starts the flow of Out data to the window
*/

  public void setOutToWindow();
  public void setWindowCharacterAttributes(AttributeSet as);

  public JTextComponent getOutJTextComponent();

// ********************************************************************************

/**
* Returns the logger of the given type associated with the given name.
*/

	public Object getLogger(String className, Class logType);

/**
* Returns the logger associated with the given class name or uses a default.
*/

	public Logger getLogger(String classNameOrPkg);

// ********************************************************************************
} // End of interface Util
