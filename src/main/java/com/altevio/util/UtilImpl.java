package com.altevio.util;

import com.altevio.util.ui.ExtAttrSet;
import com.altevio.util.ui.JTextPrintStream;

import java.io.InputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;

/**
 * Utility functions class. Using a Singleton pattern.
 */
public final class UtilImpl implements Util {
    private static Util __ = new UtilImpl();
    private static final String _classVersion = "1.0";
    private static String _requestedVersion = _classVersion;
    
    /**
     * Private constructor is called once and implements the Singleton pattern.
     */
    private UtilImpl () {
        _ii = System.in;
        _oo = System.out;
        _ee = System.err;
        setSimpleFormatter(null);
        setXmlFormatter(null);
        _logger.setLevel(_WARN);

        // Set up internal use logging.
        _logger.log(_INFO, "Starting _");
        
        // Resource bundle base name; the locale is taken from the system default.
        _bundleBaseName = "res";
        initBundle();
    }
    
    /**
     * Get a reference to the singleton instance for this class.
     * The requested class version is recorded.
     * @param version The version being requested.
     * @return Base class for this instance.
     */
    public static Util getInstance(String version) {
        _requestedVersion = version;
        if (xTrace) System.err.println("%%% Note: Requested version \"" + version + "\".");
        return __;
    }

    /**
     * Get a reference to the singleton instance for this class.
     * @return Base class for this instance.
     */
    public static Util getInstance() {
        return __;
    }

    // Locale of the untranslated text.
    private final Locale US = Locale.US;

    // Program I/O Streams
    private InputStream _ii;
    private PrintStream _oo;
    private PrintStream _ee;

    // Local specifications.
    private String _language, _country;
    private Locale _locale;
    private NumberFormat _numFormat;

    // Resource bundle and folder name.
    private String _bundleBaseName;
    private ResourceBundle _resourceBundle;

    // Window text storage and component.
    private JTextComponent _textComponent;
    private JTextPrintStream _outStream;
    
    private boolean _windowsPermitted = true;

    // Program name, title and version.
    private String _programName;
    private String _preferenceNodeName;
    private String _programTitle;
    private String _programVersion;
    private static final String NODE_PREFIX = "/com/altevio";

    // Standard output levels, user settable. Default is normal.
    public final int QUIET = 0;
    public final int TERSE = 1;
    public final int NORMAL = 2;
    public final int VERBOSE = 3;
    public final int BLATHERING = 4;
    private int _verbosityLevel = NORMAL;
    
    /**
     * Returns true if quiet mode is set.
     * @return Result as above.
     */
    public boolean isQuiet() {
    	return _verbosityLevel == QUIET;
    }
    
    /**
     * Returns true if terse mode is set.
     * @return Result as above.
     */
    public boolean isTerse() {
    	return _verbosityLevel >= TERSE;
    }
    
    /**
     * Returns true if normal mode is set.
     * @return Result as above.
     */
    public boolean isNormal() {
    	return _verbosityLevel >= NORMAL;
    }
    
    /**
     * Returns true if verbose mode is set.
     * @return Result as above.
     */
    public boolean isVerbose() {
    	return _verbosityLevel >= VERBOSE;
    }
    
    /**
     * Returns true if blathering mode is set. This is the most verbose mode.
     * @return Result as above.
     */
    public boolean isBlathering() {
    	return _verbosityLevel >= BLATHERING;
    }
    
    /**
     * Returns output level;
     * @return Numeric level.
     */
    public int getOutLevel() {
    	return _verbosityLevel;
    }
    
    /**
     * Sets output level.
     * @param v New setting.
     */
    public void setOutLevel(int v) {
    	_verbosityLevel = v;
    }
    
    /**
     * Sets quiet output mode.
     */
    public void setQuiet() {
    	setOutLevel(QUIET);
    }
    
    /**
     * Sets terse output mode.
     */
    public void setTerse() {
    	setOutLevel(TERSE);
    }

    /**
     * Sets normal output mode.
     */
    public void setNormal() {
    	setOutLevel(NORMAL);
    }

    /**
     * Sets verbose output mode.
     */
    public void setVerbose() {
    	setOutLevel(VERBOSE);
    }

    /**
     * Sets blathering output mode.
     */
    public void setBlathering() {
    	setOutLevel(BLATHERING);
    }

    // Output position attributes.
    private int _indent = 0;
    private int _lineWidth = 79;
    private int _linePos = 0;
    private boolean _lineBreak = false;
    private boolean _newLine = true;

    // Padding sources for zero and space filled numbers.
    private static final String _ZPAD = "0000000000000000000000000000000";
    private static final String _SPAD = "                               ";
    
    /**
     * Returns line indent position. This corresponds to the column, with the first column being zero.
     * @return Zero-based column position or zero, if none.
     */
    public int getLineIndent() {
    	return _indent;
    }
    
    /**
     * Sets new line indent position and returns old.
     * @param i New indent.
     * @return Old indent.
     */
    public int setLineIndent(int i) {
    	int r = _indent;
    	_indent = i;
    	return r;
    }
    
    /**
     * Turns on/off line break align. If on, lines will be broken at word boundary.
     * @param b New option.
     * @return Old option.
     */
    public boolean setLineBreak(boolean b) {
    	boolean r = _lineBreak;
    	_lineBreak = b;
    	return r;
    }
    
    /**
     * Error message output. Errors always go to standard error.
     * @param s Value.
     */
    private void _eprint(String s) {
        System.err.print(s);
    }

    /**
     * New line output.
     */
    private void _printNL() {
    	System.out.print('\n');
    	_newLine = true;
    	_linePos = 0;
    }

    /**
     * Base character output.
     * @param c Character to output.
     */
    private void _print(char c) {
    	if (c == '\n') {
    		_printNL();
    	} else {
        	if (_newLine) {
        		for (int i = 0; i < _indent; i++) {
        			System.out.print(' ');
        			_linePos++;
        		}
        	}
        	_newLine = false;
        	_linePos ++;
    		System.out.print(c);
    	}
    }
    
    /**
     * Returns the length of the word the current position points to.
     * If the length is zero, the start of the word is non-alphanumeric, or the index is past the end of the string.
     * Note that a word must be alphanumeric.
     * @param s String.
     * @param index Position in string.
     * @return Length of character sequence that represents the word.
     */
    private int wordlen(String s, int index) {
    	int wlen = 0;
    	for (int i = index; i < s.length(); i++) {
    		if (!Character.isLetterOrDigit(s.charAt(i))) break;
    		wlen++;
    	}
    	return wlen;
    }

    /**
     * String output.
     * @param s Value.
     */
    private void _print(String s) {
    	if (_lineBreak == false && _indent <= 0) {
    		System.out.print(s);
    		int nl = s.lastIndexOf('\n');
    		_linePos = (nl < 0) ? _linePos + s.length() : s.length() - 1 - nl;
    		if (s.length() > 0) _newLine = (_linePos == 0);
    	} else {
    		for (int i = 0; i < s.length(); i++) {
    			char ch = s.charAt(i);
    			int _charsLeft = _lineWidth - 1 - _linePos;
    			if (_linePos * 2 > _lineWidth && _lineBreak && (wordlen(s, i) > _charsLeft)) {
    				_printNL();
    			}
    			if (_linePos >= _lineWidth) {
    				_printNL();
    			}
    			_print(ch);
    		}
    	}
    }
    
    /**
     * String output with end of line.
     * @param s Value.
     */
    private void _println(String s) {
    	_print(s);
    	_printNL();
    }

    /**
     * Output blank line.
     */
    private void _println() {
    	_printNL();
    }

    /**
     * Object output.
     * @param o Value.
     */
    private void _print(Object o) {
    	String s = o.toString();
    	_print(s);
    }

    /**
     * Object output with end of line.
     * @param o Value.
     */
    private void _println(Object o) {
    	String s = o.toString();
    	_println(s);
    }
    
    /**
     * Long output.
     * @param n Value.
     */
    private void _print(long n) {
    	String s = new Long(n).toString();
    	_print(s);
    }

    /**
     * Long output with end of line.
     * @param n Value.
     */
    private void _println(long n) {
    	String s = new Long(n).toString();
    	_println(s);
    }
    
    /**
     * Double output.
     * @param d Value.
     */
    private void _print(double d) {
    	String s = new Double(d).toString();
    	_print(s);
    }

    /**
     * Double output with end of line.
     * @param d Value.
     */
    private void _println(double d) {
    	String s = new Double(d).toString();
    	_println(s);
    }

    /**
     * Boolean output.
     * @param b Value.
     */
    private void _print(boolean b) {
    	String s = new Boolean(b).toString();
    	_print(s);
    }

    /**
     * Boolean output with end of line.
     * @param b Value.
     */
    private void _println(boolean b) {
    	String s = new Boolean(b).toString();
    	_println(s);
    }
    
    /**
     * Error output.
     * @param s Value.
     */
    private void _eprintln(String s) {
        _eprint(s);
        _eprint(Util.NL);
    }

    /**
     * Error output blank line.
     */
    private void _eprintln() {
        _eprint(Util.NL);
    }

    /**
     * Object output to error.
     * @param o Value.
     */
    private void _eprint(Object o) {
    	String s = o.toString();
    	_eprint(s);
    }

    /**
     * Object output to error with end of line.
     * @param o Value.
     */
    private void _eprintln(Object o) {
    	String s = o.toString();
    	_eprintln(s);
    }
    
    /**
     * Long output.
     * @param n Value.
     */
    private void _eprint(long n) {
    	String s = new Long(n).toString();
    	_eprint(s);
    }

    /**
     * Long output with end of line.
     * @param n Value.
     */
    private void _eprintln(long n) {
    	String s = new Long(n).toString();
    	_eprintln(s);
    }
    
    /**
     * Double output.
     * @param d Value.
     */
    private void _eprint(double d) {
    	String s = new Double(d).toString();
    	_eprint(s);
    }

    /**
     * Double output with end of line.
     * @param d Value.
     */
    private void _eprintln(double d) {
    	String s = new Double(d).toString();
    	_eprintln(s);
    }

    /**
     * Boolean error output.
     * @param b Value.
     */
    private void _eprint(boolean b) {
    	String s = new Boolean(b).toString();
    	_eprint(s);
    }

    /**
     * Boolean error output with end of line.
     * @param b Value.
     */
    private void _eprintln(boolean b) {
    	String s = new Boolean(b).toString();
    	_eprintln(s);
    }

    /**
     * Initializes number formatting and the resource bundle for the current locale.
     * A missing resource bundle is ignored.
     */
    private void initBundle() {
        try {

            // If there is no locale identified, get local default value.
            if (_locale == null) _locale = Locale.getDefault();
            
            // Initialize number formatting for the locale.
            _numFormat = NumberFormat.getNumberInstance(_locale);
            
            // Get resource bundle for the locale. Note that the
            // resource file must have the correct locale prefix.
            _resourceBundle = ResourceBundle.getBundle(_bundleBaseName, _locale);
        	pln("**** Who hoo! gotta bundle! " + _resourceBundle);
        } catch (MissingResourceException x) {}
    }

    /**
     * Placeholder for a simple log formatter; currently does nothing.
     * @param filename File name or null to use default handler output.
     */
    private void setSimpleFormatter(String filename) {
    }
    
    /**
     * Placeholder for an Xml log formatter; currently does nothing.
     * @param filename File name or null to use default handler output.
     */
    private void setXmlFormatter(String filename) {
    }
    
    /**
     * Sets locale of program.
     * @param l Locale.
     */
    public void setLocale(Locale l) {
    	_locale = l;
    	Locale.setDefault(l);
    	initBundle();
    }
    
    /**
     * Returns the locale of the program.
     * @return Locale.
     */
    public Locale getLocale() {
    	return _locale;
    }
    
    /**
     * Sets program name. This is used for program preferences.
     * If the name already begins with "/com/altevio", it is used with that prefixed.
     * @param s New name.
     * @return New name.
     */
    public String setProgramName(String s) {
    	_programName = s;
    	if (_programName.startsWith(NODE_PREFIX)) {
    		_preferenceNodeName = _programName;
    	} else {
    		_preferenceNodeName = addCanonicalDir(NODE_PREFIX, _programName);
    	}
    	if (_programTitle == null) _programTitle = s;
    	return _programName;
    }
    
    /**
     * Returns program name.
     * @return Program name.
     */
    public String getProgramName() {
    	return _programName;
    }
    
    /**
     * Adds a program name to a directory prefix yielding a directory name suffix.
     * If either of the inputs is null (zero length is ignored), the name
     * is returned.
     * @param dir Directory prefix.
     * @param name Name to be added to directory.
     * @return A directory path (formatted per Java default rules) consisting
     * of the dir, delimiter and base name.
     */
    public String addDir(String dir, String name) {
    	if (dir == null || name == null) return name;
    	if (dir.endsWith("/") || dir.endsWith(Util.FS)) return dir + name;
    	return dir + Util.FS + name;
    }

    /**
     * Adds a program name to a directory prefix yielding a directory name suffix.
     * This adds a "/" as a delimiter, which is used for program preferences.
     * @param dir Directory prefix.
     * @param name Name to be added to directory.
     * @return A directory path consisting of the dir, delimiter and base name.
     */
    public String addCanonicalDir(String dir, String name) {
    	if (dir == null || name == null) return name;
    	if (dir.endsWith("/")) return dir + name;
    	return dir + "/" + name;
    }

    /**
     * Sets program/window title.
     * @param s New title.
     * @return New title.
     */
    public String setProgramTitle(String s) {
    	_programTitle = s;
    	return _programTitle;
    }
    
    /**
     * Returns program title.
     * @return Program title.
     */
    public String getProgramTitle() {
    	return _programTitle;
    }
    
    /**
     * Sets program version.
     * @param s New version.
     * @return New version.
     */
    public String setProgramVersion(String s) {
    	_programVersion = s;
    	return _programVersion;
    }
    
    /**
     * Returns program version.
     * @return Program version.
     */
    public String getProgramVersion() {
    	return _programVersion;
    }
    
    /**
     * Create key value for resource bundle by transforming character.
     * @param t Text to convert.
     * @return Text to use as key.
     */
     private String toKey(String t) {
    	 StringBuffer key = new StringBuffer(t.length());
    	 for (int i = 0; i < t.length(); i++) {
    		 char c = t.charAt(i);
    		 int v = c;
    		 if ( (c < 'a' || c > 'z')
    		 && (c < 'A' || c > 'Z')
    		 && (c < '0' || c > '9')
    		 && c != '.'
    		 && c != '{'
    		 && c != '}' ) {
    			 // replace char 
    			 c = '_';
    		 }
    		 key.append(c);
    	 }
		 return key.toString();
     }
     
     /**
      * Resource bundle entries that are strings may have enclosing quotes.
      * This method removes the quotes for a new string.
      * This method allows for the possibility that the string to be processed
      * does not include leading and trailing double quotes.
      * @param t String to process.
      * @return String, as above.
      */
      private String resourceStringToString(String t) {
          int n = t.length();
    	  if (t.charAt(0) == '\"' && n > 2 && t.charAt(n-1) == '\"') {
    		  return t.substring(1, n-1);
    	  }
    	  return t;
      }
     
    /**
     * Returns localized version of text in currently set language/country.
     * @param ll Locale for testing.
     * @param t Text to be localized.
     * @return Localized text or the original if no localization is possible.
     */
    public String localized(Locale ll, String t) {
    	if (ll == _locale || _locale == null) return t;
		if (t == null) return "";
        if (_resourceBundle == null) return t;
        try {
        	String s = _resourceBundle.getString(toKey(t));
        	return resourceStringToString(s);
        } catch (Exception x) {
        }
        
        // If there was an error, retry without the toKey.
        try {
        	String s = _resourceBundle.getString(t);
        	return resourceStringToString(s);
        } catch (Exception x) {
        }
        
        // If there was an error, retry with quotes.
        try {
        	String s = _resourceBundle.getString("\"" + t + "\"");
        	return resourceStringToString(s);
        } catch (Exception x) {
        }

        return t;
    }
    
    /**
     * Synonym for localized(Locale,String).
     * @param ll Locate to be applied, if possible.
     * @param t String for translation.
     * @return Translated string.
     */
    private String q(Locale ll, String t) {
    	return localized(ll, t);
    }
    
    /**
     * Return values for format string and object array.
     * @param ll Locale to be used, if possible.
     * @param t Format string.
     * @param a Array of values.
     * @return String as above.
     */
    private String q(Locale ll, String t, Object []a) {
        try {
        	return MessageFormat.format(q(ll, t), a);
        } catch (Exception x) {
        	showStackTrace();
        	String s = q(ll, t);
        	for (int i=0; i < a.length; i++) {
        		s += ", " + a[i].toString();
        	}
        	return s;
        }
    }
    
    /**
     * Return values for format string and objects.
     * @param ll Locale to be used, if possible.
     * @param t Format string.
     * @param o1-6 Objects to matched against the format.
     * @return String as above.
     */
    private String q(Locale ll, String t, Object o1) {
    	Object []a = { o1 };
    	return q(ll, t, a);
    }
    
    private String q(Locale ll, String t, Object o1, Object o2) {
    	Object []a = { o1, o2 };
    	return q(ll, t, a);
    }

    private String q(Locale ll, String t, Object o1, Object o2, Object o3) {
    	Object []a = { o1, o2, o3 };
    	return q(ll, t, a);
    }

    private String q(Locale ll, String t, Object o1, Object o2, Object o3, Object o4) {
    	Object []a = { o1, o2, o3, o4 };
    	return q(ll, t, a);
    }

    private String q(Locale ll, String t, Object o1, Object o2, Object o3, Object o4, Object o5) {
    	Object []a = { o1, o2, o3, o4, o5 };
    	return q(ll, t, a);
    }

    private String q(Locale ll, String t, Object o1, Object o2, Object o3, Object o4, Object o5, Object o6) {
    	Object []a = { o1, o2, o3, o4, o5, o6 };
    	return q(ll, t, a);
    }

    /**
     * Return localized text.
     * @param ll Locale for testing.
     * @param t String for translation.
     * @param s String value.
     * @return Translated string.
     * This should be used with MessageFormat style strings.
     */
    private String q(Locale ll, String t, String s) {
    	return q(ll, t, (Object) s);
    }

    /**
     * Return localized text.
     * @param ll Locale for testing.
     * @param t String for translation.
     * @param n Long Integer value.
     * @return Translated string.
     * This should be used with MessageFormat style strings.
     */
    private String q(Locale ll, String t, long n) {
    	return q(ll, t, new Long(n));
    }
    
    /**
     * Return localized text.
     * @param ll Locale for testing.
     * @param t String for translation.
     * @param n Double value.
     * @return Translated string.
     * This should be used with MessageFormat style strings.
     */
    private String q(Locale ll, String t, double n) {
    	return q(ll, t, new Double(n));
    }
   
    /**
     * Return localized text.
     * @param ll Locale for testing.
     * @param t String for translation.
     * @param n Long value.
     * @param m Long value.
     * @return Translated string.
     * This should be used with MessageFormat style strings.
     */
    private String q(Locale ll, String t, long n, long m) {
    	return q(ll, t, new Long(n), new Long(m));
    }

    private String q(Locale ll, String t, long n, double m) {
    	return q(ll, t, new Long(n), new Double(m));
    }

    private String q(Locale ll, String t, double n, long m) {
    	return q(ll, t, new Double(n), new Long(m));
    }

    private String q(Locale ll, String t, double n, double m) {
    	return q(ll, t, new Double(n), new Double(m));
    }
    
    /**
     * Format a number with the current locale's number format.
     * @param ll Locale for testing.
     * @param n Value.
     * @return Formatted number.
     */
    private String q(Locale ll, long n) {
    	return _numFormat.format(n);
    }
    
    /**
     * Format a number with the current locale's number format.
     * @param ll Locale for testing.
     * @param n Value.
     * @return Formatted number.
     */
    private String q(Locale ll, double n) {
    	return _numFormat.format(n);
    }
    
    /**
     * Return localized text.
     * @param ll Locale for testing.
     * @param t String for translation.
     * @param s String value.
     * @param m Double value.
     * @return Translated string.
     * This should be used with MessageFormat style strings.
     */
    private String q(Locale ll, String t, String s, double m) {
    	return q(ll, t, s, new Double(m));
    }

    /**
     * Return localized text.
     * @param ll Locale for testing.
     * @param t String for translation.
     * @param s String value.
     * @param m Long integer value.
     * @return Translated string.
     * This should be used with MessageFormat style strings.
     */
    private String q(Locale ll, String t, String s, long m) {
    	return q(ll, t, s, new Long(m));
    }

    /**
     * Return localized text.
     * @param ll Locale for testing.
     * @param t String for translation.
     * @param n Long value.
     * @param s String value.
     * @return Translated string.
     */
    private String q(Locale ll, String t, long n, String s) {
    	return q(ll, t, new Long(n), s);
    }

    /**
     * Return localized text.
     * @param ll Locale for testing.
     * @param t String for translation.
     * @param n Double value.
     * @param s String value.
     * @return Translated string.
     */
    private String q(Locale ll, String t, double n, String s) {
    	return q(ll, t, new Double(n), s);
    }

    /**
     * Return localized text in U.S. English.
     */
    public String E(String t) {
    	return q(US, t);
    }

    /**
     * Return number formatted for the current locale.
     */
    public String E(long n) {
    	return q(US, n);
    }

    /**
     * Return number formatted for the current locale.
     */
    public String E(double n) {
    	return q(US, n);
    }
    
    /**
     * Return localized text in U.S. English with a long value.
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, long n) {
    	return q(US, t, n);
    }

    /**
     * Return localized text in U.S. English.
     * @param t String for processing.
     * @param a Array of values.
     * @return Formatted string in U.S. English.
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, Object []a) {
    	return q(US, t, a);
    }

    /**
     * Return localized text in U.S. English with a string value.
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, String s) {
    	return q(US, t, s);
    }

    /**
     * Return localized text in U.S. English (double).
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, double n) {
    	return q(US, t, n);
    }

    /**
     * Return localized text in U.S. English (two values).
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, long n, long m) {
    	return q(US, t, n, m);
    }

    /**
     * Return localized text in U.S. English (mixed type values).
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, long n, double m) {
    	return q(US, t, n, m);
    }

    /**
     * Return localized text in U.S. English (mixed type values).
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, double n, long m) {
    	return q(US, t, n, m);
    }

    /**
     * Return localized text in U.S. English (two values).
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, double n, double m) {
    	return q(US, t, n, m);
    }
    
    /**
     * Return localized text in U.S. English (mixed type values).
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, String s, double m) {
    	return q(US, t, s, m);
    }

    /**
     * Return localized text in U.S. English (mixed type values).
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, String s, long m) {
    	return q(US, t, s, m);
    }

    /**
     * Return localized text in U.S. English (mixed type values).
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, long n, String s) {
    	return q(US, t, n, s);
    }

    /**
     * Return localized text in U.S. English (mixed type values).
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, double n, String s) {
    	return q(US, t, n, s);
    }
    
    /**
     * Return localized text in U.S. English (two strings).
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, String s, String u) {
    	return q(US, t, s, u);
    }
    
    /**
     * Return localized text in U.S. English (one object).
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, Object o1) {
    	return q(US, t, o1);
    }
    
    /**
     * Return localized text in U.S. English (two objects).
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, Object o1, Object o2) {
    	return q(US, t, o1, o2);
    }
    
    /**
     * Return localized text in U.S. English (three objects).
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, Object o1, Object o2, Object o3) {
    	return q(US, t, o1, o2, o3);
    }
    
    /**
     * Return localized text in U.S. English (four objects).
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, Object o1, Object o2, Object o3, Object o4) {
    	return q(US, t, o1, o2, o3, o4);
    }
    
    /**
     * Return localized text in U.S. English (five objects).
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, Object o1, Object o2, Object o3, Object o4, Object o5) {
    	return q(US, t, o1, o2, o3, o4, o5);
    }

    /**
     * Return localized text in U.S. English (six objects).
     * WARNING: This should be used with MessageFormat style strings.
     */
    public String E(String t, Object o1, Object o2, Object o3, Object o4, Object o5, Object o6) {
    	return q(US, t, o1, o2, o3, o4, o5, o6);
    }

    /**
     * Print object.
     * @param o Object.
     */
    public void Ep(Object o) {
   		_print(o);
    }
    
    /**
     * Print object with end of line.
     * @param o Object.
     */
    public void Epln(Object o) {
   		_println(o);
   	}

    /**
     * Print blank line.
     */
    public void Epln() {
    	_println();
    }
    
    /**
     * Print Boolean.
     * @param n Boolean value.
     */
    public void Ep(boolean n) {
   		_print(n);
    }
    
    /**
     * Print Boolean with end of line.
     * @param n Boolean value.
     */
    public void Epln(boolean n) {
   		_println(n);
   	}

    /**
     * Print character.
     * @param n Character.
     */
    public void Ep(char n) {
   		_print(n);
    }
    
    /**
     * Print character value with end of line.
     * @param n Character.
     */
    public void Epln(char n) {
   		_println(String.valueOf(n));
   	}
    
    /**
     * Print double floating.
     * @param n Value.
     */
    public void Ep(double n) {
   		_print(n);
    }
    
    /**
     * Print value with end of line.
     * @param n Value.
     */
    public void Epln(double n) {
   		_println(n);
   	}
    
    /**
     * Print float.
     * @param n Value.
     */
    public void Ep(float n) {
   		_print(n);
    }
    
    /**
     * Print value with end of line.
     * @param n Value.
     */
    public void Epln(float n) {
   		_println(n);
   	}
    
    /**
     * Print value.
     * @param n Value.
     */
    public void Ep(int n) {
   		_print(n);
    }
    
    /**
     * Print value with end of line.
     * @param n Value.
     */
    public void Epln(int n) {
   		_println(n);
   	}
   
    
    /**
     * Print value.
     * @param n Value.
     */
    public void Ep(long n) {
   		_print(n);
    }
    
    /**
     * Print value with end of line.
     * @param n Value.
     */
    public void Epln(long n) {
   		_println(n);
   	}
    

    /**
     * Print localized text.
     * @param t Text.
     */
    public void Ep(String t) {
   		_print(E(t));
    }
    
    /**
     * Print localized text with end of line.
     * @param t Text.
     */
    public void Epln(String t) {
   		_println(E(t));
   	}

    /**
     * Print localized text with single numeric value.
     * @param t Text.
     * @param n Value.
     */
    public void Ep(String t, long n) {
   		_print(E(t, n));
    }
    
    /**
     * Print localized text with single double value.
     * @param t Text.
     * @param n Value.
     */
    public void Ep(String t, double n) {
   		_print(E(t, n));
    }
    
    /**
     * Print localized text with array of values.
     * @param t Text.
     * @param a Array of values.
     */
    public void Ep(String t, Object []a) {
   		_print(E(t, a));
    }
    
    /**
     * Print localized text with single string value.
     * @param t Text.
     * @param s Value.
     */
    public void Ep(String t, String s) {
   		_print(E(t, s));
    }
    
    /**
     * Print localized text with single numeric value with end of line.
     * @param t Text.
     * @param n Value.
     */
    public void Epln(String t, long n) {
       	_println(E(t, n));
    }

    /**
     * Print localized text with single double value with end of line.
     * @param t Text.
     * @param n Value.
     */
    public void Epln(String t, double n) {
   		_println(E(t, n));
    }
    
    /**
     * Print localized text with array of values with end of line
     * @param t Text.
     * @param a Array of values.
     */
    public void Epln(String t, Object []a) {
   		_println(E(t, a));
    }
    
    /**
     * Print localized text with single string value with end of line.
     * @param t Text.
     * @param s Value.
     */
    public void Epln(String t, String s) {
   		_println(E(t, s));
    }
    
    /**
     * Print localized text with two numeric values.
     * @param t Text.
     */
    public void Ep(String t, long n, long m) {
       	_print(E(t, n, m));
    }

    public void Ep(String t, long n, double m) {
       	_print(E(t, n, m));
    }

    public void Ep(String t, double n, long m) {
       	_print(E(t, n, m));
    }

    public void Ep(String t, double n, double m) {
       	_print(E(t, n, m));
    }

    /**
     * Print localized text with two values.
     * @param t Text.
     */
    public void Ep(String t, String s, long m) {
       	_print(E(t, s, m));
    }

    public void Ep(String t, String s, double m) {
       	_print(E(t, s, m));
    }
    
    public void Ep(String t, long n, String s) {
       	_print(E(t, n, s));
    }

    public void Ep(String t, double n, String s) {
       	_print(E(t, n, s));
    }

    public void Ep(String t, String s, String u) {
       	_print(E(t, s, u));
    }
    
    /**
     * Print localized text with two numeric values with end of line.
     * @param t Text.
     */
    public void Epln(String t, long n, long m) {
       	_println(E(t, n, m));
    }

    public void Epln(String t, long n, double m) {
       	_println(E(t, n, m));
    }

    public void Epln(String t, double n, long m) {
       	_println(E(t, n, m));
    }

    public void Epln(String t, double n, double m) {
       	_println(E(t, n, m));
    }
    
    /**
     * Print localized text with two values  with end of line.
     * @param t Text.
     */
    public void Epln(String t, String s, long m) {
       	_println(E(t, s, m));
    }

    public void Epln(String t, String s, double m) {
       	_println(E(t, s, m));
    }

    public void Epln(String t, long n, String s) {
       	_println(E(t, n, s));
    }

    public void Epln(String t, double n, String s) {
       	_println(E(t, n, s));
    }

    public void Epln(String t, String s, String u) {
       	_println(E(t, s, u));
    }
    
    /**
     * Print localized text with numeric, 2 strings.
     * @param t Text.
     */
    public void Epln(String t, long n1, String s1, String s2) {
       	_println(q(US, t, n1, s1, s2));
    }

    public void Epln(String t, long n1, long n2, String s1) {
       	_println(q(US, t, n1, n2, s1));
    }

    public void Epln(String t, String s1, long n1, String s2) {
       	_println(q(US, t, s1, n1, s2));
    }
    
    
    public void Ep(String t, long n1, String s1, String s2) {
       	_print(q(US, t, n1, s1, s2));
    }

    public void Ep(String t, long n1, long n2, String s1) {
       	_print(q(US, t, n1, n2, s1));
    }

    public void Ep(String t, String s1, long n1, String s2) {
       	_print(q(US, t, s1, n1, s2));
    }
    
    /**
     * Print object to error output.
     * @param o Object.
     */
    public void Ee(Object o) {
   		_eprint(o);
    }
    
    /**
     * Print object to error output with end of line.
     * @param o Object.
     */
    public void Eeln(Object o) {
   		_eprintln(o);
   	}

    /**
     * Print blank end of line. Same as Eeln().
     */
    public void eln() {
    	_eprintln();
    }
    
    /**
     * Print blank end of line.
     */
    public void Eeln() {
    	_eprintln();
    }
    
    /**
     * Print Boolean.
     * @param n Boolean value.
     */
    public void Ee(boolean n) {
   		_eprint(n);
    }
    
    /**
     * Print Boolean with end of line.
     * @param n Boolean value.
     */
    public void Eeln(boolean n) {
   		_eprintln(n);
   	}

    /**
     * Print character value.
     * @param n Character.
     */
    public void Ee(char n) {
   		_eprint(String.valueOf(n));
    }
    
    /**
     * Print character value with end of line.
     * @param n Character.
     */
    public void Eeln(char n) {
   		_eprintln(String.valueOf(n));
   	}
    
    /**
     * Print double floating.
     * @param n Value.
     */
    public void Ee(double n) {
   		_eprint(n);
    }
    
    /**
     * Print value with end of line.
     * @param n Value.
     */
    public void Eeln(double n) {
   		_eprintln(n);
   	}
    
    /**
     * Print float.
     * @param n Value.
     */
    public void Ee(float n) {
   		_eprint(n);
    }
    
    /**
     * Print value with end of line.
     * @param n Value.
     */
    public void Eeln(float n) {
   		_eprintln(n);
   	}
    
    /**
     * Print value.
     * @param n Value.
     */
    public void Ee(int n) {
   		_eprint(n);
    }
    
    /**
     * Print value with end of line.
     * @param n Value.
     */
    public void Eeln(int n) {
   		_eprintln(n);
   	}
   
    
    /**
     * Print value.
     * @param n Value.
     */
    public void Ee(long n) {
   		_eprint(n);
    }
    
    /**
     * Print value with end of line.
     * @param n Value.
     */
    public void Eeln(long n) {
   		_eprintln(n);
   	}
    

    /**
     * Print localized text.
     * @param t Text.
     */
    public void Ee(String t) {
   		_eprint(E(t));
    }
    
    /**
     * Print localized text with end of line.
     * @param t Text.
     */
    public void Eeln(String t) {
   		_eprintln(E(t));
   	}

    /**
     * Print localized text with single numeric value.
     * @param t Text.
     * @param n Value.
     */
    public void Ee(String t, long n) {
   		_eprint(E(t, n));
    }
    
    /**
     * Print localized text with single double value.
     * @param t Text.
     * @param n Value.
     */
    public void Ee(String t, double n) {
   		_eprint(E(t, n));
    }

    
    /**
     * Print localized text with array of values.
     * @param t Text.
     * @param a Object array.
     */
    public void Ee(String t, Object []a) {
   		_eprint(E(t, a));
    }
    
    /**
     * Print localized text with single string value.
     * @param t Text.
     * @param s String.
     */
    public void Ee(String t, String s) {
   		_eprint(E(t, s));
    }
    
    /**
     * Print localized text with single numeric value with end of line.
     * @param t Text.
     * @param n Value.
     */
    public void Eeln(String t, long n) {
       	_eprintln(E(t, n));
    }

    /**
     * Print localized text with single double value with end of line.
     * @param t Text.
     * @param n Value.
     */
    public void Eeln(String t, double n) {
   		_eprintln(E(t, n));
    }

    /**
     * Print localized text with Object array.
     * @param t Text.
     * @param a Object array.
     */
    public void Eeln(String t, Object []a) {
   		_eprintln(E(t, a));
    }
    
    /**
     * Print localized text with single string value with end of line.
     * @param t Text.
     * @param s String.
     */
    public void Eeln(String t, String s) {
   		_eprintln(E(t, s));
    }
    
    /**
     * Print localized text with two numeric values.
     * @param t Text.
     */
    public void Ee(String t, long n, long m) {
       	_eprint(E(t, n, m));
    }

    public void Ee(String t, long n, double m) {
       	_eprint(E(t, n, m));
    }

    public void Ee(String t, double n, long m) {
       	_eprint(E(t, n, m));
    }

    public void Ee(String t, double n, double m) {
       	_eprint(E(t, n, m));
    }

    /**
     * Print localized text with two values.
     * @param t Text.
     */
    public void Ee(String t, String s, long m) {
       	_eprint(E(t, s, m));
    }

    public void Ee(String t, String s, double m) {
       	_eprint(E(t, s, m));
    }
    
    public void Ee(String t, long n, String s) {
       	_eprint(E(t, n, s));
    }

    public void Ee(String t, double n, String s) {
       	_eprint(E(t, n, s));
    }

    public void Ee(String t, String s, String u) {
       	_eprint(E(t, s, u));
    }
    
    /**
     * Print localized text with two numeric values with end of line.
     * @param t Text.
     */
    public void Eeln(String t, long n, long m) {
       	_eprintln(E(t, n, m));
    }

    public void Eeln(String t, long n, double m) {
       	_eprintln(E(t, n, m));
    }

    public void Eeln(String t, double n, long m) {
       	_eprintln(E(t, n, m));
    }

    public void Eeln(String t, double n, double m) {
       	_eprintln(E(t, n, m));
    }
    
    /**
     * Print localized text with two values  with end of line.
     * @param t Text.
     */
    public void Eeln(String t, String s, long m) {
       	_eprintln(E(t, s, m));
    }

    public void Eeln(String t, String s, double m) {
       	_eprintln(E(t, s, m));
    }

    public void Eeln(String t, long n, String s) {
       	_eprintln(E(t, n, s));
    }

    public void Eeln(String t, double n, String s) {
       	_eprintln(E(t, n, s));
    }

    public void Eeln(String t, String s, String u) {
       	_eprintln(E(t, s, u));
    }
    
    /**
     * Format text using MessageFormat,
     * @param t String for formatting.
     * @param a Array of Objects for substitution.
     */
    public String fmt(String t, Object []a) {
    	return MessageFormat.format(t, a);
    }

    /**
     * Returns the text unchanged.
     * @param t String.
     */
    public String fmt(String t) {
    	return t;
    }

    /**
     * Format text using MessageFormat.
     * @param t String for formatting.
     * @param o1-5 Objects for substitution.
     */
    public String fmt(String t, Object o1) {
    	Object []a = { o1 };
    	return fmt(t, a);
    }

    public String fmt(String t, Object o1, Object o2) {
    	Object []a = { o1, o2 };
    	return fmt(t, a);
    }

    public String fmt(String t, Object o1, Object o2, Object o3) {
    	Object []a = { o1, o2, o3 };
    	return fmt(t, a);
    }
    
    public String fmt(String t, Object o1, Object o2, Object o3, Object o4) {
    	Object []a = { o1, o2, o3, o4 };
    	return fmt(t, a);
    }

    public String fmt(String t, Object o1, Object o2, Object o3, Object o4, Object o5) {
    	Object []a = { o1, o2, o3, o4, o5 };
    	return fmt(t, a);
    }

    /**
     * Format with String substitution.
     * @param t String for formatting.
     * @param s String for substitution.
     */
    public String fmt(String t, String s) {
    	return fmt(t, (Object)s);
    }
    
    /**
     * Format with numeric substitution.
     * @param t String for formatting.
     * @param n Numeric for substitution.
     */
    public String fmt(String t, long n) {
    	return fmt(t, new Long(n));
    }

    public String fmt(String t, double n) {
    	return fmt(t, new Double(n));
    }

    public String fmt(String t, long n, long m) {
    	return fmt(t, new Long(n), new Long(m));
    }

    public String fmt(String t, long n, double m) {
    	return fmt(t, new Long(n), new Double(m));
    }

    public String fmt(String t, double n, long m) {
    	return fmt(t, new Double(n), new Long(m));
    }

    public String fmt(String t, double n, double m) {
    	return fmt(t, new Double(n), new Double(m));
    }
    
    /**
     * Format with String substitution.
     * @param t String for formatting.
     * @param s String for substitution.
     */
    public String fmt(String t, String s, double m) {
    	return fmt(t, s, new Double(m));
    }

    /**
     * Format with String substitution.
     * @param t String for formatting.
     * @param s String for substitution.
     */
    public String fmt(String t, String s, long m) {
    	return fmt(t, s, new Long(m));
    }

    /**
     * Format with mixed substitution.
     * @param t String for formatting.
     * @param s String for substitution.
     */
    public String fmt(String t, long n, String s) {
    	return fmt(t, new Long(n), s);
    }

    public String fmt(String t, double n, String s) {
    	return fmt(t, new Double(n), s);
    }
   
    /**
     * Standard output.
     * @param o Value.
     */
    public void p(Object o) {
        _print(o);
    }

    /**
     * Standard output with end of line.
     * @param o Object.
     */
    public void pln(Object o) {
    	_println(o);
    }

    /**
     * Standard output.
     * @param t Value.
     */
    public void p(String t) {
        _print(t);
    }

    /**
     * Standard output with end of line.
     * @param t Value.
     */
    public void pln(String t) {
    	_println(t);
    }
    
    /**
     * Output blank line.
     */
    public void pln() {
        _println();
    }
    
    /**
     * Boolean  output.
     * @param n Value.
     */
    public void p(boolean n) {
        _print(n);
    }

    /**
     * Boolean  output with end of line.
     * @param n The boolean to print
     */
    public void pln(boolean n) {
    	_println(n);
    }
    
    /**
     * Character output.
     * @param n Value.
     */
    public void p(char n) {
        _print(n);
    }

    /**
     * Character value output with end of line.
     * @param n Value.
     */
    public void pln(char n) {
    	_println(String.valueOf(n));
    }

    /**
     * Double output.
     * @param n Double value to print.
     */
    public void p(double n) {
        _print(n);
    }

    /**
     * Double output with end of line.
     * @param n Double to print.
     */
    public void pln(double n) {
    	_println(n);
    }

    /**
     * Float output.
     * @param n Float value to print.
     */
    public void p(float n) {
        _print(n);
    }

    /**
     * Float output with end of line.
     * @param n Float to print.
     */
    public void pln(float n) {
    	_println(n);
    }

    /**
     * Integer output.
     * @param n Int value to print.
     */
    public void p(int n) {
        _print(n);
    }

    /**
     * Integer output with end of line.
     * @param n Int to print.
     */
    public void pln(int n) {
    	_println(n);
    }

    /**
     * Long output.
     * @param n Long value to print.
     */
    public void p(long n) {
        _print(n);
    }

    /**
     * Long output with end of line.
     * @param n Long to print.
     */
    public void pln(long n) {
    	_println(n);
    }

    /**
     * Standard output formatted text.
     * @param t Format text.
     * @param n Numeric for formatting.
     */
    public void p(String t, long n) {
        _print(fmt(t, n));
    }
    
    public void p(String t, double n) {
    	_print(fmt(t, n));
    }

    public void p(String t, Object []a) {
    	_print(fmt(t, a));
    }

    public void p(String t, String s) {
    	_print(fmt(t, s));
    }

    /**
     * Standard output formatted text with end of line.
     * @param t Format text.
     * @param n Numeric for formatting.
     */
    public void pln(String t, long n) {
       	_println(fmt(t, n));
    }

    public void pln(String t, double n) {
       	_println(fmt(t, n));
    }
    
    public void pln(String t, Object []a) {
       	_println(fmt(t, a));
    }

    public void pln(String t, String s) {
       	_println(fmt(t, s));
    }
    
    /**
     * Standard output formatted text.
     * @param t Format text.
     * @param n Numeric for formatting.
     */
    public void p(String t, long n, long m) {
       	_print(fmt(t, n, m));
    }

    public void p(String t, long n, double m) {
       	_print(fmt(t, n, m));
    }

    public void p(String t, double n, long m) {
       	_print(fmt(t, n, m));
    }

    public void p(String t, double n, double m) {
       	_print(fmt(t, n, m));
    }
   
    /**
     * Standard output formatted text.
     * @param t Format text.
     * @param s String for formatting.
     * @param m Numeric for formatting.
     */
    public void p(String t, String s, long m) {
       	_print(fmt(t, s, m));
    }

    public void p(String t, String s, double m) {
       	_print(fmt(t, s, m));
    }
    
    /**
     * Standard output formatted text.
     * @param t Format text.
     * @param n Numeric for formatting.
     * @param s String for formatting.
     */
    public void p(String t, long n, String s) {
       	_print(fmt(t, n, s));
    }

    public void p(String t, double n, String s) {
       	_print(fmt(t, n, s));
    }
    
    public void p(String t, String s, String u) {
       	_print(fmt(t, s, u));
    }

    /**
     * Standard output formatted text with end of line.
     * @param t Format text.
     * @param n Numeric for formatting.
     */
    public void pln(String t, long n, long m) {
       	_println(fmt(t, n, m));
    }

    public void pln(String t, long n, double m) {
       	_println(fmt(t, n, m));
    }

    public void pln(String t, double n, long m) {
       	_println(fmt(t, n, m));
    }

    public void pln(String t, double n, double m) {
       	_println(fmt(t, n, m));
    }
   
    /**
     * Standard output formatted text with end of line.
     * @param t Format text.
     * @param s String for formatting.
     * @param m Numeric for formatting.
     */
    public void pln(String t, String s, long m) {
       	_println(fmt(t, s, m));
    }

    public void pln(String t, String s, double m) {
       	_println(fmt(t, s, m));
    }

    public void pln(String t, long n, String s) {
       	_println(fmt(t, n, s));
    }
    
    public void pln(String t, double n, String s) {
       	_println(fmt(t, n, s));
    }

    public void pln(String t, String s, String u) {
       	_println(fmt(t, s, u));
    }
    
    /**
     * Standard output formatted text with end of line.
     * @param t Format text.
     * @param n Numeric for formatting.
     */
    public void pln(String t, long n, String s1, String s2) {
       	_println(fmt(t, n, s1, s2));
    }
    
    public void p(String t, long n, String s1, String s2) {
       	_print(fmt(t, n, s1, s2));
    }

    public void pln(String t, String s1, String s2, String s3) {
       	_println(fmt(t, s1, s2, s3));
    }
    
    public void p(String t, String s1, String s2, String s3) {
       	_print(fmt(t, s1, s2, s3));
    }

    public void pln(String t, long n1, long n2, String s1) {
       	_println(fmt(t, n1, n2, s1));
    }
    
    public void p(String t, long n1, long n2, String s1) {
       	_print(fmt(t, n1, n2, s1));
    }

    public void pln(String t, String s1, long n1, String s2) {
       	_println(fmt(t, s1, n1, s2));
    }
    
    public void p(String t, String s1, long n1, String s2) {
       	_print(fmt(t, s1, n1, s2));
    }

    //----------------------------------------------------------------------
    // Specialized formatting functions.

    
    /**
     * Returns plural of English word by adding "s" or "ies".
     * @param s Singular form of word.
     * @return Plural form of word.
     */
    public String Eplural(String s) {
    	int n = s.length();
    	if (s.charAt(n-1) == 'y') {
    		return E(s.substring(0,n-1) +"ies");
    	}
    	return E(s + "s");
    }
    
    /**
     * Returns number and english word in singular or plural form.
     * Note: Invalid with Locale's other than U.S. English.
     * @param n Number.
     * @param s Singular form of word.
     * @return Singular or plural form of word and number.
     */
    public String Es(long n, String s) {
    	if (n == 1) {
    		return E(n) + " " + E(s);
    	}
		return E(n) + " " + Eplural(s);
    }
    
    /**
     * Returns number or "no" (if zero) and english word in singular or plural form.
     * Note: Invalid with Locale's other than U.S. English.
     * @param n Number.
     * @param s Singular form of word.
     * @return Singular or plural form of word and number.
     */
    public String EsNo(long n, String s) {
    	if (n == 1) {
    		return E(n) + " " + E(s);
    	}
		return (n == 0 ? E("no") : E(n)) + " " + Eplural(s);
    }


    /**
     * String to space separated hex codes of at least two characters each.
     * @param s String for translating to hex string.
     * @return Hex string.
     */
    public String hex(String s) {
    	if (s == null) return "(null)";
    	int n = s.length();
    	if (n == 0) return "";
    	String t = "";
    	for (int i = 0; i < n; i++) {
    		if (i > 0) t += " ";
    		int c = s.charAt(i);
    		String hex = Integer.toHexString(c);
    		if (hex.length() < 2) t += "0";
    		t += hex.toUpperCase();
    	}
    	return t;
    }

    /**
     * Format number as a hex number.
     * Note: Only upper case hex characters are used.
     * @param i Integer for translating to hex string.
     * @param width Field width or zero for default.
     * @return Field width filled string.
     */
    public String hex(long i, int width) {
        String hex = Long.toHexString(i).toUpperCase();
        if (width > _ZPAD.length()) width = _ZPAD.length();
        int pad = width-hex.length();
        if (width > 0 && pad > 0) {
        	return _ZPAD.substring(0, pad) + hex;
        } else {
        	return hex;
        }
    }

    /**
     * Format number as a hex number.
     * Note: Only upper case hex characters are used.
     * @param i Integer for translating to hex string.
     * @return Natural width hex string.
     */
    public String hex(long i) {
        return hex(i, 0);
    }

    /**
     * Format number with leading zeros.
     * @param v Integer for formatting.
     * @param width Field width or zero for default.
     * @return Field width filled string.
     */
    public String z(long v, int width) {
    	String sign = v < 0 ? "-" : "";
    	if (v < 0) {
    		v = -v;
    		width--;
    	}
        String rep = String.valueOf(v);
        if (width <= 0) return sign + rep;
        if (width > _ZPAD.length()) width = _ZPAD.length();
        int pad = width-rep.length();
        if (pad <= 0) return sign + rep;
        return sign + _ZPAD.substring(0, pad) + rep;
    }

    /**
     * Format number with leading zeros.
     * @param v Integer for formatting.
     * @param width Field width or zero for default.
     * @return Field width filled string.
     */
    public String z(int v, int width) {
    	return z((long) v, width);
    }

    /**
     * Format number with leading spaces.
     * @param v Integer for formatting.
     * @param width Field width or zero for default.
     * @return Field width filled string.
     */
    public String n(long v, int width) {
        String rep = String.valueOf(v);
        if (width <= 0) return rep;
        if (width > _SPAD.length()) width = _SPAD.length();
        int pad = width-rep.length();
        if (pad <= 0) return rep;
        return _SPAD.substring(0, pad) + rep;
    }

    /**
     * Format number with leading spaces.
     * @param v Integer for formatting.
     * @param width Field width or zero for default.
     * @return Field width filled string.
     */
    public String n(int v, int width) {
    	return n((long) v, width);
    }

    /**
     * Format number without leading spaces.
     * @param v Integer for formatting.
     * @return Natural width string.
     */
    public String n(long v) {
        return String.valueOf(v);
    }

    /**
     * Format number without leading spaces.
     * @param v Integer for formatting.
     * @return Natural width string.
     */
    public String n(int v) {
        return String.valueOf(v);
    }

    /**
     * Format number without leading spaces.
     * @param v Float for formatting.
     * @return Natural width string.
     */
    public String n(float v) {
        return String.valueOf(v);
    }

    /**
     * Format number without leading spaces.
     * @param v Double for formatting.
     * @return Natural width string.
     */
    public String n(double v) {
        return String.valueOf(v);
    }

    /**
     * Format number.
     * @param v Integer for formatting.
     * @return Number string using current Locale.
     */
    public String fmt(long v) {
    	return _numFormat.format(v);
    }
    
    /**
     * Format number.
     * @param v Integer for formatting.
     * @return Number string using current Locale.
     */
    public String fmt(int v) {
    	return _numFormat.format(v);
    }
    
    /**
     * Format number.
     * @param v Float for formatting.
     * @return Number string using current Locale.
     */
    public String fmt(float v) {
    	return _numFormat.format(v);
    }
    
    /**
     * Format number.
     * @param v Double for formatting.
     * @return Number string using current Locale.
     */
    public String fmt(double v) {
    	return _numFormat.format(v);
    }
    
    /**
     * Format number.
     * @param v BigDecimal for formatting.
     * @return String using current Locale.
     */
    public String fmt(BigDecimal v) {
        return fmt("{0,number}", v);
    }

    /**
     * Format number.
     * @param v BigInteger for formatting.
     * @return String using current Locale.
     */
    public String fmt(BigInteger v) {
        return fmt("{0,number}", v);
    }

    /**
     * Format number as currency.
     * @param v Double for formatting.
     * @return Currency string using current Locale.
     */
    public String currency(double v) {
        return fmt("{0,number,currency}", v);
    }

    /**
     * Format number as currency.
     * @param v Float for formatting.
     * @return Currency string using current Locale.
     */
    public String currency(float v) {
    	return currency((double) v);
    }
    
    /**
     * Format number as currency.
     * @param v Amount in hundredths of the currency unit.
     * @return Currency string using current Locale.
     */
    public String currency(long v) {
    	return currency((double) v/100);
    }
    
    /**
     * Format number as currency.
     * @param v Amount in hundredths of the currency unit.
     * @return Currency string using current Locale.
     */
    public String currency(int v) {
    	return currency((double) v/100);
    }

    /**
     * Format number as currency.
     * @param v BigDecimal for formatting.
     * @return Currency string using current Locale.
     */
    public String currency(BigDecimal v) {
    	return fmt("{0,number,currency}", v);
    }

    /**
     * Format number as percent.
     * @param v Fraction for formatting.
     * @return Percent string using current Locale.
     */
    public String percent(double v) {
        return fmt("{0,number,percent}", v);
    }

    /**
     * Format number as percent.
     * @param v Fraction for formatting.
     * @return Percent string using current Locale.
     */
    public String percent(float v) {
    	return percent((double) v);
    }
    
    /**
     * Format number as percent.
     * @param v Value in percent.
     * @return Percent string using current Locale.
     */
    public String percent(long v) {
    	return percent((double) v/100);
    }
    
    /**
     * Format number as percent.
     * @param v Value in percent.
     * @return Percent string using current Locale.
     */
    public String percent(int v) {
    	return percent((double) v/100);
    }

    /**
     * Format boolean value as "Y" or "N".
     * @param b Boolean for formatting.
     * @return Character string.
     */        
    public String YN(boolean b) {
        return (b? "Y" : "N");
    }

    /**
     * Format boolean value as "T" or "F".
     * @param b Boolean for formatting.
     * @return Character string.
     */        
    public String TF(boolean b) {
        return (b? "T" : "F");
    }

    /**
     * Format boolean value as "Yes" or "No".
     * @param b Boolean for formatting.
     * @return String in current locale format.
     */        
    public String YesNo(boolean b) {
        return (b? E("Yes") : E("No"));
    }

    /**
     * Format boolean value as "yes" or "no".
     * @param b Boolean for formatting.
     * @return String in current locale format.
     */        
    public String yesno(boolean b) {
        return (b? E("yes") : E("no"));
    }

    /**
     * Format boolean value as "True" or "False".
     * @param b Boolean for formatting.
     * @return String in current locale format.
     */        
    public String TrueFalse(boolean b) {
        return (b? E("True") : E("False"));
    }

    /**
     * Format boolean value as "true" or "false".
     * @param b Boolean for formatting.
     * @return String in current locale format.
     */        
    public String truefalse(boolean b) {
        return (b? E("true") : E("false"));
    }

    /**
     * Pad string out to specified width. 
     * @param s String for padding.
     * @param w Length of field. If negative, text is padded out leading spaces.
     * @return Padded string.
     */
    public String pad(String s, int w) {
        int width = (w >= 0? w : -w);
        if (s.length() >= width) return s;
        int pad = width-s.length();
        if (pad < 0) pad = 0;
        if (w > 0) {
            return s + strOfChars(' ', pad);
        } else {
            return strOfChars(' ', pad) + s;
        }
    }

    /**
     * Object to a String. Returns "(null)" if the input is a null.
     * @param o Object.
     * @return String, as above.
     */
    public String str(Object o) {
    	if (o == null) return "(null)";
    	String r = o.toString();
    	if (r == null) return "(bad toString)";
    	return r;
    }
    
    /**
     * Object to a String. Returns the default if the input is a null
     * or the representation is zero-length. 
     * @param o Object.
     * @param deflt Default to return, if specified object is null or zero-length.  If this is null, returns "(null default)".
     * @return String, as above.
     */
    public String str(Object o, String deflt) {
    	String d = (deflt == null? "(null default)" : deflt);
    	if (o == null) return d;
    	String r = o.toString();
    	if (r == null) return "(bad toString)";
    	return r.length() == 0? d : r;
    }

    /**
     * Object to a String. Returns an empty string if the input is a null.
     * @param o Object.
     * @return String, as above.
     */
    public String strOnly(Object o) {
    	if (o == null) return "";
    	String r = o.toString();
    	if (r == null) return "";
    	return r;
    }
    
    /**
     * Object to a String. Returns the default if the input is a null.
     * @param o Object.
     * @param deflt Default to return, if specified object is null.  If this is null, returns "(null default)".
     * @return String, as above.
     */
    public String strOnly(Object o, String deflt) {
    	String d = (deflt == null? "(null default)" : deflt);
    	if (o == null) return d;
    	String r = o.toString();
    	if (r == null) return "(bad toString)";
    	return r;
    }

    /**
     * Create a StringBuffer filled with a character.
     * @param ch Character to use.
     * @param w Number of characters.
     * @return StringBuffer of characters, empty if the count is not positive.
     */
    public StringBuffer strBufferOfChars(char ch, int w) {
    	if (w <= 0) return new StringBuffer();
    	StringBuffer rs = new StringBuffer(w);
    	for (int i = 0; i < w; i++) {
    		rs.append(ch);
    	}
    	return rs;
    }
    
    /**
     * Create a string with multiple of a character.
     * @param ch Character to use.
     * @param w Width of field to fill.
     * @return String of characters.
     */
    public String strOfChars(char ch, int w) {
    	if (w == 0) return "";
    	if (w == 1) return new String(new char [] {ch});
    	if (w == 2) return new String(new char [] {ch, ch});
    	return new String(strBufferOfChars(ch, w));
    }

	//----------------------------------------------------------------------
	// String functions and synonyms.
	//----------------------------------------------------------------------
    
	/**
	 * Returns a boolean indicating if the string is empty.
	 * If so, it is either an instance of zero-length, or a null.
	 * @param s String for processing.
	 * @return Result as above.
	 */
	public boolean empty(String s) {
		return s == null ? true : s.length() == 0;
	}
	
	/**
	 * Returns a boolean indicating if the string is blank.
	 * If so, it is either an instance of zero-length, or a null,
	 * or only contains whitespace.
	 * @param s String for processing.
	 * @return Result as above.
	 */
	public boolean blank(String s) {
		if (empty(s)) return true;
		int n = s.length();
		for (int i = 0; i < n; i++) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	
	public boolean parseAsBoolean(String str) {
		if (str == null || blank(str)) {
			throw new IllegalArgumentException(str(str) + E(" cannot be interpreted as boolean value"));
		}
		String s = str.trim();
		if (s.equalsIgnoreCase("true")) return true;
		if (s.equalsIgnoreCase("false")) return false;
		if (s.equalsIgnoreCase("t")) return true;
		if (s.equalsIgnoreCase("f")) return false;
		if (s.equalsIgnoreCase("yes")) return true;
		if (s.equalsIgnoreCase("no")) return false;
		if (s.equals("1")) return true;
		if (s.equals("0")) return false;
		if (s.equalsIgnoreCase(E("true"))) return true;
		if (s.equalsIgnoreCase(E("false"))) return false;
		if (s.equalsIgnoreCase(E("yes"))) return true;
		if (s.equalsIgnoreCase(E("no"))) return false;
		
		// Not recognized as a boolean value:
		throw new IllegalArgumentException(str(str) + E(" cannot be interpreted as boolean value"));
	}
	
	/**
	 * Returns boolean true if the string can be interpreted as true,
	 * without errors or exceptions.
	 * @param str String to process.
	 * @return Result as above.
	 */
	public boolean isTrue(String str) {
		boolean r = false;
		try { 
			r = parseAsBoolean(str);
		} catch (Exception x) {}
		return r;
	}
	
	/**
	 * Returns boolean true if the string can be interpreted as false,
	 * without errors or exceptions.
	 * @param str String to process.
	 * @return Result as above.
	 */
	public boolean isFalse(String str) {
		boolean r = false;
		try { 
			r = ! parseAsBoolean(str);
		} catch (Exception x) {}
		return r;
	}
	
	/**
	 * Returns boolean indicating if the string is a valid boolean expression.
	 * @param str String to process.
	 * @return Result as above.
	 */
	public boolean isValidBoolean(String str) {
		if (str == null) return false;
		try {
			parseAsBoolean(str);
			return true;
		} catch (Exception x) {
		}
		return false;
	}
	
	/**
	 * Returns boolean indicating if the string is a valid byte expression.
	 * @param str String for parsing.
	 * @return Result as above.
	 */
	public boolean isValidByte(String str) {
		if (str == null) return false;
		try {
			Byte.parseByte(str);
			return true;
		} catch (NumberFormatException x) {}
		return false;
	}

	/**
	 * Returns boolean indicating if the string is a valid short expression.
	 * @param str String for parsing.
	 * @return Result as above.
	 */
	public boolean isValidShort(String str) {
		if (str == null) return false;
		try {
			Short.parseShort(str);
			return true;
		} catch (NumberFormatException x) {}
		return false;
	}

	/**
	 * Returns boolean indicating if the string is a valid integer expression.
	 * @param str String for parsing.
	 * @return Result as above.
	 */
	public boolean isValidInt(String str) {
		if (str == null) return false;
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException x) {}
		return false;
	}

	/**
	 * Returns boolean indicating if the string is a valid long expression.
	 * @param str String for parsing.
	 * @return Result as above.
	 */
	public boolean isValidLong(String str) {
		if (str == null) return false;
		try {
			Long.parseLong(str);
			return true;
		} catch (NumberFormatException x) {}
		return false;
	}

	/**
	 * Returns boolean indicating if the string is a valid float expression.
	 * @param str String for parsing.
	 * @return Result as above.
	 */
	public boolean isValidFloat(String str) {
		if (str == null) return false;
		try {
			Float.parseFloat(str);
			return true;
		} catch (NumberFormatException x) {}
		return false;
	}

	/**
	 * Returns boolean indicating if the string is a valid double expression.
	 * @param str String for parsing.
	 * @return Result as above.
	 */
	public boolean isValidDouble(String str) {
		if (str == null) return false;
		try {
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException x) {}
		return false;
	}

	/**
	 * Returns boolean indicating if the string is a valid BigDecimal expression.
	 * @param str String for parsing.
	 * @return Result as above.
	 */
	public boolean isValidBigDecimal(String str) {
		if (str == null) return false;
		try {
			new BigDecimal(str);
			return true;
		} catch (NumberFormatException x) {}
		return false;
	}

	/**
	 * Returns boolean indicating if the string is a valid BigInteger expression.
	 * @param str String for parsing.
	 * @return Result as above.
	 */
	public boolean isValidBigInteger(String str) {
		if (str == null) return false;
		try {
			new BigInteger(str);
			return true;
		} catch (NumberFormatException x) {}
		return false;
	}

	/**
	 * Returns a boolean from string. Returns false if error.
	 * @param str String to process.
	 * @return False if error, otherwise the boolean value.
	 */
	public boolean toBoolean(String str) {
		return (isValidBoolean(str) ? parseAsBoolean(str) : false);
	}
	
	/**
	 * Returns a number from string. Returns -1 if error.
	 * @param str String to process.
	 * @return -1 if error, otherwise the numeric value.
	 */
	public byte toByte(String str) {
		return (isValidByte(str) ? Byte.parseByte(str) : -1);
	}
	
	/**
	 * Returns a number from string. Returns -1 if error.
	 * @param str String to process.
	 * @return -1 if error, otherwise the numeric value.
	 */
	public short toShort(String str) {
		return (isValidShort(str) ? Short.parseShort(str) : -1);
	}
	
	/**
	 * Returns a number from string. Returns -1 if error.
	 * @param str String to process.
	 * @return -1 if error, otherwise the numeric value.
	 */
	public int toInt(String str) {
		return (isValidInt(str) ? Integer.parseInt(str) : -1);
	}
	
	/**
	 * Returns a number from string. Returns -1 if error.
	 * @param str String to process.
	 * @return -1 if error, otherwise the numeric value.
	 */
	public long toLong(String str) {
		return (isValidLong(str) ? Long.parseLong(str) : -1);
	}

	/**
	 * Returns a number from string. Returns -1 if error.
	 * @param str String to process.
	 * @return -1 if error, otherwise the numeric value.
	 */
	public float toFloat(String str) {
		return (isValidFloat(str) ? Float.parseFloat(str) : -1.0f);
	}
	
	/**
	 * Returns a number from string. Returns -1 if error.
	 * @param str String to process.
	 * @return -1 if error, otherwise the numeric value.
	 */
	public double toDouble(String str) {
		return (isValidDouble(str) ? Double.parseDouble(str) : -1.0);
		}
	
	/**
	 * Returns a number from string. Returns -1 if error.
	 * @param str String to process.
	 * @return -1 if error, otherwise the numeric value.
	 */
	public BigDecimal toBigDecimal(String str) {
		return (isValidBigDecimal(str) ? new BigDecimal(str) : new BigDecimal("-1.0"));
		}
	
	/**
	 * Returns a number from string. Returns -1 if error.
	 * @param str String to process.
	 * @return -1 if error, otherwise the numeric value.
	 */
	public BigInteger toBigInteger(String str) {
		return (isValidBigInteger(str) ? new BigInteger(str) : new BigInteger("-1"));
		}
	
	//----------------------------------------------------------------------
	// Basic String testing functions:

	/**
	 * Return is-string-bracketed boolean. Returns true if the first
	 * character is an "a" and the last is a "b".
	 * @param s String for testing.
	 * @param a First character.
	 * @param b Last character.
	 * @return Result as above.
	 */        
	public boolean isStrBracketed(String s, char a, char b) {
		return s != null && s.length() >= 2 && s.charAt(0) == a && s.charAt(s.length()-1) == b;
	}

	/**
	 * Return is-string-bracketed boolean. Returns true if the first
	 * character is an "a" and the last is an "a".
	 * @param s String for testing.
	 * @param a Char for matching.
	 * @return Result as above.
	 */        
	public boolean isStrBracketed(String s, char a) {
		return isStrBracketed(s, a, a);
	}

	/**
	 * Return is-string-empty boolean.
	 * Returns true if the string is null or its length is zero.
	 * Synonym for empty(S).
	 * @param s String for testing.
	 * @return Result as above.
	 */
	public boolean isStrEmpty(String s) {
		return empty(s);
	}
	
	/**
	 * Return is-string-ok boolean.
	 * Returns true if the string is not null and its length is not zero.
	 * @param s String for testing.
	 * @return Result as above.
	 */
	public boolean isStrOk(String s) {
		return !empty(s);
	}
	
	/**
	 * Return is-string-blank boolean.
	 * Returns true if the string is zero length or only contains
	 * whitespace. Synonym for blank(S).
	 * @param s String for testing.
	 * @return Result as above.
	 */
	public boolean isStrBlank(String s) {
		return blank(s);
	}

	/**
	 * Return is-string-double-quoted boolean.
	 * Returns true if the string starts and ends with a double quote.
	 * @param s String for testing.
	 * @return Result as above.
	 */
	public boolean isStrDoubleQuoted(String s) {
		return isStrBracketed(s, '\"');
	}

	/**
	 * Return is-string-single-quoted boolean.
	 * Returns true if the string starts and ends with a single quote.
	 * @param s String for testing.
	 * @return Result as above.
	 */
	public boolean isStrSingleQuoted(String s) {
		return isStrBracketed(s, '\'');
	}

	/**
	 * Return is-string-quoted boolean. Returns true if the string
	 * is enclosed in single or double quotes.
	 * @param s String for testing.
	 * @return Result as above.
	 */        
	public boolean isStrQuoted(String s) {
		return isStrSingleQuoted(s) || isStrDoubleQuoted(s);
	}
	
	//----------------------------------------------------------------------
	// Internal string functions.

	/**
	 * Replaces characters in a StringBuffer. The same StringBuffer object is returned
	 * with the specified characters replaced.
	 * @param sb Source StringBuffer.
	 * @param fromCh Matching character.
	 * @param toCh Replacement for matching character.
	 * @param index Starting index, absolute, or negative for reverse.
	 * @param count Number of replacements, or negative for all. 
	 * @param ignoreCase Boolean true if ignoring case on match.
	 * @return StringBuffer, possibly the original string.
	 */
	public StringBuffer strBufferReplace(StringBuffer sb, char fromCh, char toCh, int index, int count, boolean ignoreCase) {

		if (sb == null) return sb;
		int n = sb.length();
		if (n == 0) return sb;
		if (count < 0) count = n;
		char matchCh = (ignoreCase ? Character.toUpperCase(fromCh) : fromCh);
		int inc = (index < 0 ? -1 : 1);
		int limit = (index < 0 ? -1 : n);
		for (int i = (index < 0? n + index : index); count > 0 && i != limit; i+=inc) {
			char ch = sb.charAt(i);
			if (ignoreCase) ch = Character.toUpperCase(ch);
			if (ch == matchCh) {
				sb.setCharAt(i, toCh);
				count--;
			}
		}
		return sb;
	}
	
	/**
	 * Replaces first character in a StringBuffer.
	 * The same StringBuffer object is returned
	 * with the specified characters replaced.
	 * @param sb Source StringBuffer.
	 * @param fromCh Matching character.
	 * @param toCh Replacement for matching character.
	 * @return StringBuffer, possibly the original string.
	 */
	public StringBuffer strBufferReplaceFirst(StringBuffer sb, char fromCh, char toCh) {
		return strBufferReplace(sb, fromCh, toCh, 0, 1, false);
	}
	
	/**
	 * Replaces last character in a StringBuffer. The same StringBuffer object is returned
	 * with the specified characters replaced.
	 * @param sb Source StringBuffer.
	 * @param fromCh Matching character.
	 * @param toCh Replacement for matching character.
	 * @return StringBuffer, possibly the original string.
	 */
	public StringBuffer strBufferReplaceLast(StringBuffer sb, char fromCh, char toCh) {
		return strBufferReplace(sb, fromCh, toCh, -1, 1, false);
	}

	/**
	 * Replaces all occurrences of a character in a StringBuffer. The same StringBuffer object is returned
	 * with the specified characters replaced.
	 * @param sb Source StringBuffer.
	 * @param fromCh Matching character.
	 * @param toCh Replacement for matching character.
	 * @return StringBuffer, possibly the original string.
	 */
	public StringBuffer strBufferReplaceAll(StringBuffer sb, char fromCh, char toCh) {
		return strBufferReplace(sb, fromCh, toCh, 0, -1, false);
	}
	
	//----------------------------------------------------------------------
	// New string functions.
	//----------------------------------------------------------------------
	
	/**
	 * Replaces one or more occurrences of a character in a String beginning at the specified index.
	 * The result is retured as a new object.
	 * @param s Source String.
	 * @param fromCh Matching character.
	 * @param toCh Replacement for matching character.
	 * @param fromIndex Starting index, absolute, or negative for reverse.
	 * @param count Number of replacements, or negative for all. 
	 * @param ignoreCase Boolean true if ignoring case on match.
	 * @return New string.
	 */
	public String strReplace(String s, char fromCh, char toCh, int fromIndex, int count, boolean ignoreCase) {
		return new String(strBufferReplace(new StringBuffer(s), fromCh, toCh, fromIndex, count, ignoreCase));
	}

	/**
	 * Replaces first occurrence of a character in a String.
	 * The result is retured as a new object.
	 * @param s Source String.
	 * @param fromCh Matching character.
	 * @param toCh Replacement for matching character.
	 * @return New string.
	 */
	public String strReplaceFirst(String s, char fromCh, char toCh) {
		return strReplace(s, fromCh, toCh, 0, 1, false);
	}
	
	/**
	 * Replaces last occurrence of a character in a String.
	 * The result is retured as a new object.
	 * @param s Source String.
	 * @param fromCh Matching character.
	 * @param toCh Replacement for matching character.
	 * @return New string.
	 */
	public String strReplaceLast(String s, char fromCh, char toCh) {
		return strReplace(s, fromCh, toCh, -1, 1, false);
	}
	
	/**
	 * Replaces all occurrences of a character in a String.
	 * The result is retured as a new object.
	 * @param s Source String.
	 * @param fromCh Matching character.
	 * @param toCh Replacement for matching character.
	 * @return New string.
	 */
	public String strReplaceAll(String s, char fromCh, char toCh) {
		return strReplace(s, fromCh, toCh, 0, -1, false);
	}
	
	//----------------------------------------------------------------------
	// package/path formatting
	//----------------------------------------------------------------------

	/**
	 * Returns a class package name converted into an OS path.
	 * In other words dots are converted to slashes, which are used by
	 * some Java tools.
	 * To convert to OS native form, use x.replace('/', File.separatorChar).
	 * @param s Package/path string for formatting.
	 * @return Converted string.
	 */
	public String strPackageToPath(String s) {
		return strReplaceAll(s, '.', '/');
	}
	
	/**
	 * Returns an OS path converted into a class package name.
	 * In other words slashes are converted to dots, which are used by
	 * the Java class loader.
	 * To convert to OS native form, use x.replace(File.separatorChar, '/').
	 * @param s Package/path string for formatting.
	 * @return Converted string.
	 */
	public String strPathToPackage(String s) {
		return strReplaceAll(s, '/', '.');
	}

    //----------------------------------------------------------------------
    // Program Utility Routines
    //----------------------------------------------------------------------

    /**
     * Returns String for any Object, or "(null)" if null.
     * @param o The reference.
     * @return String as above.
     */
    public String toString(Object o) {
        return ((o==null)? "(null)" :o.toString());
    }

    /**
     * Returns the fully qualified class name of an object.
     * @param o The reference.
     * @return Class name of the object, or "(null)".
     */
    public String className(Object o) {
        return o == null ? "(null)" : o.getClass().getName();
    }
    
    //----------------------------------------------------------------------
    // Standard routines for program use.

    // Logging flags.
    private boolean _logWarnings = false;
    private boolean _logErrors = false;
    
    /**
     * Returns a boolean indicating if warnings should be logged.
     * @return true if warnings are automatically logged.
     */
    public boolean isLoggingWarnings() {
    	return _logWarnings;
    }
    
    /**
     * Returns a boolean indicating if errors should be logged.
     * @return true if errors are automatically logged.
     */
    public boolean isLoggingErrors() {
    	return _logErrors;
    }
    
    /**
     * Set automatic log warnings flag.
     * @param v New value as above.
     */
    public void setLogWarnings(boolean v) {
    	_logWarnings = v;
    }
    
    /**
     * Set automatic log errors flag.
     * @param v New value as above.
     */
    public void setLogErrors(boolean v) {
    	_logErrors = v;
    }
    
    /**
     * Routine to dump a stack trace element.
     * @param s Stack trace element.
     */
    public void showStackTraceElement(StackTraceElement s) {
        String filename = s.getFileName();
        if (filename == null) filename = "(none)";
        String methodName = s.getMethodName();
        String className = s.getClassName();
        boolean isNative = s.isNativeMethod();
        int line = s.getLineNumber();
        __.pln("----- {0}.{1}()", className, methodName);
        __.pln("-    Method:{0}.", methodName);
        __.pln("- Classname:{0}.", className);
        __.pln("-  Filename:\"{0}\".", filename);
        __.pln("-   Native?:{0}.", __.YN(isNative));
        __.pln("-      Line:{0}.", line);
    }

    /**
     * Format for a stack trace element.
     */
    public String fmtStackTraceElement(StackTraceElement s) {
    	String fileName = s.getFileName();
    	if (fileName == null) fileName = "";
    	String methodName = s.getMethodName();
    	String className = s.getClassName();
    	boolean isNative = s.isNativeMethod();
    	int line = s.getLineNumber();
    	return new String("    at " + className + "." + methodName + "(" + fileName + ":" + line + ")" + (isNative ? " JNI" : ""));
    }

    /**
     * Routine to dump a stack trace for current stack level.
     * @param n Starting stack level n will skip first n levels.
     */
    public void showStackTrace(int n) {
    	_eprintln("\n*** Stack trace:");
    	try {
    		throw new UnsupportedOperationException("Get a trace");
    	} catch(Throwable e) {
    		StackTraceElement [] stack = e.getStackTrace();
    		for (int i = n; i < stack.length; i++) {
    			_eprintln(fmtStackTraceElement(stack[i]));
    		}
    	}
    }

    /**
     * Routine to dump a stack trace for current stack level.
     * The minimum stack level is one for this current routine.
     */
    public void showStackTrace() {
        showStackTrace(2);
    }
    
    /**
     * Immediately exit the program.
     * An informational message is logged.
     * The caller is responsible for releasing any resources, freeing memory,
     * and creating reports, etc. This is normally called during a
     * controlled shutdown.
     */
    public void exit() {
    	_logger.log(_INFO, "Exit process.");
    	System.exit(0);
    }
    
    /**
     * Immediately exit the program.
     * Warnings will be logged.
     * The caller is responsible for releasing any resources, freeing memory,
     * and creating reports, etc. This is normally called during a
     * controlled shutdown.
     */
    public void exit(int n) {
    	if (n > 0) {
    		_logger.log(_WARN, "Exit process with code=" + n);
    	} else {
    		_logger.log(_INFO, "Exit process.");
    	}
    	System.exit(n);
    }
    
    /**
     * Immediately exit with an error message.
     * The error message will be logged, if error logging is set.
     * The caller is responsible for releasing any resources, freeing memory,
     * and creating reports, etc. This is normally called during a
     * controlled shutdown.
     */
    public void exit(String msg) {
    	error(msg);
    	exit(1);
    }
    
    /**
     * Routine to exit with an exception message. Does NOT dump a stack trace.
     * Error will be logged as fatal.
     * @param e Exception for printing.
     */
    public void exit(Exception e) {
        _logger.log(_FATAL, "Exception: " + e.getMessage());
        _eprintln("\n*** Exception: " + e.getMessage());
        _eprintln("*** Fatal error.");
        System.exit(999);
    }
    
    /**
     * Routine to exit with an exception. Dumps a stack trace.
     * Error will be logged as fatal.
     * @param e Exception for printing.
     */
    public void exitWithTrace(Exception e) {
        _logger.log(_FATAL, "Exception: " + e.getMessage());
        _eprintln("\n*** Exception: " + e.getMessage());
        e.printStackTrace();
        _eprintln("*** Fatal error.");
        System.exit(999);
    }
    
    /**
     * Print warning of an exception.
     * Warning will be logged, if logging is set.
     * @param e Exception for printing.
     */
    public void warning(Exception e) {
        _eprintln("%%% Exception: " + e.getMessage());
        if (_logWarnings) _logger.log(_WARN, "Exception: " + e.getMessage());
    }
    
    /**
     * Print warning of a string.
     * Warning will be logged, if logging is set.
     * @param s String for printing.
     */
    public void warning(String s) {
        _eprintln("%%% " + s);
        if (_logWarnings) _logger.log(_WARN, s);
    }

    /**
     * Print error of an exception.
     * Error will be logged, if logging is set.
     * @param e Exception for printing.
     */
    public void error(Exception e) {
        _eprintln("*** Exception: " + e.getMessage());
        if (_logErrors) _logger.log(_ERROR, "Exception: " + e.getMessage());
    }
    
    /**
     * Print error of a string.
     * Error will be logged, if logging is set.
     * @param s String for printing.
     */
    public void error(String s) {
        _eprintln("*** " + s);
        if (_logErrors) _logger.log(_ERROR, s);
    }

    /**
     * Print error of a string and an exception.
     * Error will be logged, if logging is set.
     * @param s String for printing.
     * @param e Exception for printing.
     */
    public void error(Exception e, String s) {
		error(s);
		error(e);
	}
    
    /**
     * Exit with error message and exception.
     * @param msg Prefix for message
     * @param e Exception for printing.
     */
    public void Eexit(String msg, Exception e) {
    	Ee("\n*** ");
    	Ee(msg);
    	Eeln(e);
        exit(e);
    }
    
    /**
     * Exit with error message and string.
     * @param msg Prefix for message.
     * @param s String substituted into the message.
     */
    public void Eexit(String msg, String s) {
    	Ee("\n*** ");
    	Ee(msg, s);
        exit(1);
    }
    
    /**
     * Exit with error message.
     * @param msg Prefix for message.
     */
    public void Eexit(String msg) {
    	Ee("\n*** ");
    	Ee(msg);
        exit(1);
    }
    
    /**
     * Load a library by name.
     * If not successful, the program is terminated.
     * A status message is printed, if "quiet" is false.
     * @param libName Library base name.
     * @param quiet Boolean true if invoking routine prefers no status message.
     */
    public void loadLibrary(String libName, boolean quiet) {
    	try {
    		if (!quiet) {
            	__.Ep("- Loading library: {0} ...", libName);
    		}
            System.loadLibrary(libName);
    		if (!quiet) {
                __.Epln(" done. Loaded successfully.");
    		}
    	} catch (UnsatisfiedLinkError e) {
        	internalLibraryNotFoundErrorMessage();
    		__.Eexit("Failed to load {0}.", libName);
    	} catch (SecurityException s) {
        	internalSecurityExceptionMessage();
    		__.Eexit("Failed to load {0}.", libName);
    	}
    }

    /**
     * Load a library by name.
     * If not successful, the program is terminated.
     * A status message is printed.
     * @param libName Library base name.
     */
    public void loadLibrary(String libName) {
    	loadLibrary(libName, false);
    }
    
    /**
     * Try to load a library by name.
     * A status message is printed, if "quiet" is false.
     * @param libName Library base name.
     * @param quiet Boolean true if invoking routine prefers no status message.
     */
    public boolean tryLoadLibrary(String libName, boolean quiet) {
    	try {
    		if (!quiet) {
            	__.Ep("- Loading library: {0} ...", libName);
    		}
            System.loadLibrary(libName);
    		if (!quiet) {
                __.Epln(" done. Loaded successfully.");
    		}
    		return true;
    	} catch (UnsatisfiedLinkError e) {
        	internalLibraryNotFoundErrorMessage();
    	} catch (SecurityException s) {
        	internalSecurityExceptionMessage();
    	}
    	return false;
    }
    
    /**
     * Try to load a library by name.
     * On error, an error message is printed and false is returned.
     * On success,true is returned.
     * A status message is printed.
     * @param libName Library base name.
     */
    public boolean tryLoadLibrary(String libName) {
    	return tryLoadLibrary(libName, false);
    }
    
    /**
     * Error message for library not found.
     */
    private void internalLibraryNotFoundErrorMessage() {
    	__.eln();
        __.error("The library was not found, or does not exist.");
        if (Util.IS_WIN) {
            __.error("The library must be in the current path, which is");
            __.error("contained in the PATH environment variable.");
            __.error("See Control Panel|System|Advanced|Environment Variables,");
            __.error("or the Shortcut, Batch file, or program used for startup.");
        }
        if (Util.IS_UNIX) {
            __.error("The library must be in the current library path, which is");
            __.error("contained in the LIBPATH environment variable.");
        }
        __.showStackTrace();
    }
    
    /**
     * Error message for security exception.
     */
    private void internalSecurityExceptionMessage() {
    	__.eln();
        __.error("\nA security exception has occurred.");
		__.showStackTrace();
	}


    /**
     * Returns a property value. Does NOT use a qualifier. No error is generated.
     * @param key Property keyword or code.
     * @param def Default to return, if not set.
     * @return Property, as above.
     */
    public String getProperty(String key, String def) {
        return System.getProperty(key, def);
    }
    
    /**
     * Returns a boolean property value. Does NOT use a qualifier. No error is generated.
     * @param key Property keyword or code.
     * @param def Default to return, if not set.
     * @return Property, as above.
     */
    public boolean getProperty(String key, boolean def) {
    	String p = getProperty(key);
    	return (p == null ? def : isTrue(p));
    }

    /**
     * Returns a property value. Does NOT use a qualifier. No error is generated.
     * @param key Property keyword or code.
     * @return Property, as above.
     */
    public String getProperty(String key) {
        return getProperty(key, (String) null);
    }
    
    /**
     * Returns boolean if the property has been set.
     * @param key Property keyword or code.
     * @return Result as above.
     */
    public boolean hasProperty(String key) {
    	return getProperty(key, (String) null) != null;
    }
    
    /**
     * Sets system property for program.
     * @param key Name of property.
     * @param value New value for property.
     * @return Old property value.
     */
    public String setProperty(String key, String value) {
    	return System.setProperty(key, value);
    }
    
    /**
     * Sets system property for program.
     * @param key Name of property.
     * @param value New value for property.
     */
    public void setProperty(String key, boolean value) {
    	String strValue = this.TrueFalse(value);
        setProperty(key, strValue);
    }
    
    /**
     * Sets system property for program.
     * @param key Name of property.
     * @param value New value for property.
     */
    public void setProperty(String key, long value) {
    	String strValue = String.valueOf(value);
        setProperty(key, strValue);
    }
    
    /**
     * Sets system property for program.
     * @param key Name of property.
     * @param value New value for property.
     */
    public void setProperty(String key, byte value) {
    	String strValue = String.valueOf(value);
        setProperty(key, strValue);
    }
    
    /**
     * Sets system property for program.
     * @param key Name of property.
     * @param value New value for property.
     */
    public void setProperty(String key, short value) {
    	String strValue = String.valueOf(value);
        setProperty(key, strValue);
    }
    
    /**
     * Sets system property for program.
     * @param key Name of property.
     * @param value New value for property.
     */
    public void setProperty(String key, int value) {
    	String strValue = String.valueOf(value);
        setProperty(key, strValue);
    }
    
    /**
     * Sets system property for program.
     * @param key Name of property.
     * @param value New value for property.
     */
    public void setProperty(String key, float value) {
    	String strValue = String.valueOf(value);
        setProperty(key, strValue);
    }
    
    /**
     * Sets system property for program.
     * @param key Name of property.
     * @param value New value for property.
     */
    public void setProperty(String key, double value) {
    	String strValue = String.valueOf(value);
        setProperty(key, strValue);
    }
    
    /**
     * Sets system property for program.
     * @param key Name of property.
     * @param value New value for property.
     */
    public void setProperty(String key, BigDecimal value) {
    	String strValue = value.toString();
        setProperty(key, value.toString());
    }
    
    /**
     * Sets system property for program.
     * @param key Name of property.
     * @param value New value for property.
     */
    public void setProperty(String key, BigInteger value) {
    	String strValue = value.toString();
        setProperty(key, value.toString());
    }
    
    /**
     * Returns a property value. Does NOT use a qualifier. No error is generated.
     * @param key Property keyword or code.
     * @param value Default to return, if not set.
     * @return Property, as above.
     */
    public int getProperty(String key, int value) {
        return hasProperty(key) ? toInt(getProperty(key)) : value;
    }
    
    /**
     * Returns a property value. Does NOT use a qualifier. No error is generated.
     * @param key Property keyword or code.
     * @param value Default to return, if not set.
     * @return Property, as above.
     */
    public long getProperty(String key, long value) {
        return hasProperty(key) ? toLong(getProperty(key)) : value;
    }
    
    /**
     * Returns a property value. Does NOT use a qualifier. No error is generated.
     * @param key Property keyword or code.
     * @param value Default to return, if not set.
     * @return Property, as above.
     */
    public byte getProperty(String key, byte value) {
        return hasProperty(key) ? toByte(getProperty(key)) : value;
    }
    
    /**
     * Returns a property value. Does NOT use a qualifier. No error is generated.
     * @param key Property keyword or code.
     * @param value Default to return, if not set.
     * @return Property, as above.
     */
    public short getProperty(String key, short value) {
        return hasProperty(key) ? toShort(getProperty(key)) : value;
    }
    
    /**
     * Returns a property value. Does NOT use a qualifier. No error is generated.
     * @param key Property keyword or code.
     * @param value Default to return, if not set.
     * @return Property, as above.
     */
    public float getProperty(String key, float value) {
        return hasProperty(key) ? toFloat(getProperty(key)) : value;
    }
    
    /**
     * Returns a property value. Does NOT use a qualifier. No error is generated.
     * @param key Property keyword or code.
     * @param value Default to return, if not set.
     * @return Property, as above.
     */
    public double getProperty(String key, double value) {
        return hasProperty(key) ? toDouble(getProperty(key)) : value;
    }
    
    /**
     * Returns a property value. Does NOT use a qualifier. No error is generated.
     * @param key Property keyword or code.
     * @param value Default to return, if not set.
     * @return Property, as above.
     */
    public BigDecimal getProperty(String key, BigDecimal value) {
        return hasProperty(key) ? toBigDecimal(getProperty(key)) : value;
    }
    
    /**
     * Returns a property value. Does NOT use a qualifier. No error is generated.
     * @param key Property keyword or code.
     * @param value Default to return, if not set.
     * @return Property, as above.
     */
    public BigInteger getProperty(String key, BigInteger value) {
        return hasProperty(key) ? toBigInteger(getProperty(key)) : value;
    }
    
    /**
     * Redirects standard output and error to a text window, if windows are permitted.
     */
    public void setOutToWindow() {
    	if (!_windowsPermitted) return;
    	
    	// Use default component.
    	if (_textComponent == null) {
    		_textComponent = JTextPrintStream.getDefaultJTextComponent(_programTitle, true);

    		// Here is where we adjust default formatting.
    		ExtAttrSet outAttr = ExtAttrSet.newInstance().black().pts(12).unicode();
    		ExtAttrSet errAttr = ExtAttrSet.newInstance().red().bold().italic();

    		_outStream = new JTextPrintStream(_textComponent, outAttr, 0, _ee);
    		System.setOut(_outStream);
    		System.setErr(new JTextPrintStream(_textComponent, errAttr, 0, _ee));
    	}
    }
    
    /**
     * Manage formatting for the component.
     * @param attrSet Character attributes for standard output.
     */
    public void setWindowCharacterAttributes(AttributeSet attrSet) {
    	if (!_windowsPermitted) return;
    
    	if (_outStream != null) _outStream.setCharacterAttributes(attrSet);
    }
    
    /**
     * Returns the current JTextComponent being used for standard out.
     * If it is null, this identifies that windowing is not in use.
     * @return JTextComponent, as above.
     */
    public JTextComponent getOutJTextComponent() {
    	return _textComponent;
    }
    
	/**
	 * Return current user preference node under this program.
	 * The node is named in a canonical form starting
	 * with "/com/altevio/" followed by the program name.
	 * @return Preferences for the current program.
	 */
	public Preferences getProgramUserPreferences() {
		return Preferences.userRoot().node(_preferenceNodeName);
	}

	/**
	 * Return program root. In other words, this node is system-wide and not
	 * attached to any user.
	 * The node is named in a canonical form starting
	 * with "/com/altevio/" followed by the program name.
	 * @return Preferences for the current program.
	 */
	public Preferences getProgramPreferences() {
		return Preferences.systemRoot().node(_preferenceNodeName);
	}

	/**
	 * Return current default user preference node.
	 * This node will contain information used with all programs for this user.
	 * The node is named "/com/altevio".
	 * @return Preferences for the current user.
	 */
	public Preferences getUserPreferences() {
		return Preferences.userRoot().node(NODE_PREFIX);
	}

	/**
	 * Returns a preference from the current program's user root and key. 
	 * @param key Preference Key.
	 * @param defvalue Default if not present.
	 * @return Value or default.
	 */
	public String getPreference(String key, String defvalue) {
		return getProgramUserPreferences().get(key, defvalue);
	}
	
	/**
	 * Store a preference associated with the current program's user root and key.
	 * @param key Preference Key.
	 * @param value Value.
	 */
	public void setPreference(String key, String value) {
		getProgramUserPreferences().put(key, value);
	}

	/* Used to manage program start/stop running indicators. */
	private long _runningTimeout = 30000;
	private Preferences _runningNode = null;
	static final String RUNNING_NODE = "run";
	static final String RUNNING_KEY = "lastUpdate";

	/**
	 * Returns node for start/stop running indicator. This retrieves the
	 * current node if it is already established or creates a new one
	 * if no node currently exists.
	 * @return Node for storing preferences related to the program run state.
	 */
    private Preferences rnode() {
    	if (_runningNode == null) _runningNode = getProgramPreferences().node(RUNNING_NODE);
    	return _runningNode;
    }
    
    /**
     * Get number of milliseconds since the program run indicator was set.
     * If no value has been set, zero is returned.
     * @return Number of milliseconds since last program run indicator was updated.
     */
    public long getProgramRunningAge() {
    	long n = rnode().getLong(RUNNING_KEY, 0);
    	if (n == 0) return 0;
    	long now = System.currentTimeMillis();
    	long elapsed = now - n;
    	return elapsed;
    }
    
    /**
     * Returns a boolean indicating if the program running indicator is active.
     * If it is, the indicator was set within the last timeout duration.
     * Otherwise the indicator is set.
     * @return A boolean indicating if the program running indicator is active.
     */
    public boolean isProgramRunning() {
    	long age = getProgramRunningAge();
    	if (age > 0 && age < _runningTimeout) return true;
    	setProgramRunning();
    	return false;
    }
    
	/**
	 * Turns the current program running indicator on.
	 */
	public void setProgramRunning() {
    	rnode().putLong(RUNNING_KEY, System.currentTimeMillis());
	}

	/**
	 * Updates the current program running indicator.
	 * Typically, this is done periodically with an update interval that is
	 * smaller than the program running timeout.
	 */
	public void updateProgramRunning() {
    	rnode().putLong(RUNNING_KEY, System.currentTimeMillis());
	}

	/**
	 * Turns the current program running indicator off.
	 */
	public void clearProgramRunning() {
    	rnode().putLong(RUNNING_KEY, 0);
	}
	
	/**
	 * Sets the program running timeout in seconds. This is used by the
	 * isProgramRunning() to determine (along with the current state) if
	 * the current state is valid. The default is 30 seconds.
	 * @param t Timeout in seconds.
	 */
	public void setProgramRunningTimeout(int t) {
		_runningTimeout = t * 1000L;
	}
	
	/**
	 * Returns the current timeout in seconds. See setProgramRunningTimeout().
	 * @return Timeout in seconds.
	 */
	public int getProgramRunningTimeout() {
		return (int) (_runningTimeout/1000);
	}

	/**
	 * Pauses for the specified number of milliseconds.
	 * An interruption ends the pause early.
	 * @param n The number of milliseconds that should elapse before
	 * the program continues.
	 */
	public void pause(long n) {
		try { Thread.sleep(n); } catch (InterruptedException i) {}
	}
	
	/**
	 * Returns a logger object. Use this object instead of the standard
	 * Logger instance.
	 * @param logName Name associated with logger.
	 * @param logClass Environment-specific class to be used, i.e. Logger.class.
	 * @return Logger object
	 */
    public Object getLogger(String logName, Class logClass) {
    	if (logClass.isAssignableFrom(Logger.class)) return Logger.getLogger(logName);
    	
    	// No support for this logging environment:
    	internalLoggerTypeNotAvailableMessage(logClass);
    	return null; // Unused.
    }
    
	/**
	 * Returns a logger object. Use this object instead of the standard
	 * Logger instance.
	 * @param logName Name associated with logger.
	 * @return Logger object
	 */
	public Logger getLogger(String logName) {
		return (Logger) getLogger(logName, Logger.class);
	}

	/**
	 * Write an error message if the requested logger type is not available,
	 * generates an exception, and exits.
	 * @param logClass The class of the requested logger.
	 */
	private void internalLoggerTypeNotAvailableMessage(Class logClass) {
    	__.eln();
        __.error("The logger class that was requested is not available.");
        __.error("Log class:" + logClass.getName());
        __.error("Your program or component is running under a framework");
        __.error("that does not currently support that class,");
        __.exitWithTrace(new UnsupportedOperationException("Logger class " + logClass.getName() + " is not available"));
	}
	
	//-------------------------------------------------------------------------------
	// Test section:

	/**
	 * Test this module.
	 */
	private void runMainTest(String[] args) {
        long i = 1234, inc = 9181;
        long startTime = System.currentTimeMillis();
        
        String aName = "psscore";      
        String aVersion = "1.0.1";
        String aTitle = __.E("- Pervasive Services Java Core V{0}", aVersion);
        __.setProgramName(aName);
        __.setProgramVersion(aVersion);
        __.setProgramTitle(aTitle);
        Locale loc = null;

        // Standard option context:
        int an = 0;
        if (args.length <= 0 || !(args[0].equals("-nowin"))) {
            __.setOutToWindow();
        } else an++;
        String arg = "";
        if (args.length - an > 0) { 
            arg = args[an++];
            if (arg.equals("-l")) {
                loc = new Locale(args[an++]);
                if (args.length - an > 0) {
                    arg = args[an++];
                } 
            }
        }

        __.pln(aTitle);
        __.pln();
        if (loc != null) {
            __.pln("- Setting Locale to " + loc);
            __.setLocale(loc);
        }
        __.pln("- Start time in ms: {0}.", startTime);
      
        // Display the current language and country codes.
        __.pln("- Locale " + __.getLocale());
        __.pln("- OS:" + Util.OS_NAME + ", version:" + Util.OS_VERSION + ", Architecture:" + Util.OS_ARCH); 
        __.pln("- User:" + Util.USER_NAME + ", Current dir:" + Util.USER_DIR);
        __.pln("- Home dir:" + Util.USER_HOME);
        __.pln("- Line Separator:[" + hex(Util.NL) + "], Path Separator:\"" + Util.PS + "\", File Separator:\"" + Util.FS + "\"");
        Object sm = System.getSecurityManager();
        __.pln("- Security manager: " + sm);
        long max = i + inc * 3;
        char c = 'a';
        boolean b = true;
        int n = 1;
        if (arg.equals("-t")) {
            __.pln("- Hex:" + hex("ABCDEF") + ".");
            do {
                Ep("- [{0}] ", n);
                Ep("- {0} squared is {1}. ", i, i * i);
                Epln("The square root is {0}.", Math.sqrt(i));
                i += inc;
                n++;
             } while (i <= max);

            // Example of combining strings.
            int f=100, d=3;
            Ep("There are {0} ", Es(f, "file"));
            Epln("and {0}.", Es(d, "directory"));
            double nn = 12342.4567;
            Epln("You have  {0,number,currency} left in your account.", -nn);
            double diskused = 123781.0;
            double disktotal = 278381.0;
            Epln("The disk is {0,number,percent} full.", diskused/disktotal);
            n = 1234;
            Epln("The number {0} with leading zeros [{1}].", n, z(n,7));
            Epln("The number {0} with leading spaces[{1}].", n, n(n,7));
            Epln("The number {0} as currency: [{1}].", nn, currency(nn));
            BigDecimal bb = new BigDecimal(567.89123);
            Epln("The number {0} as currency: [{1}].", bb.toString(), currency(bb));
            BigInteger bi = new BigInteger("123456780123456789");
            Epln("The number {0} formatted: [{1}].", bi.toString(), fmt(bi));
            nn = 0.34546456;
            Epln("The number {0} as a percentage [{1}].", nn, percent(nn));
            n = 29;
            Epln("The number {0} as a percentage [{1}].", n, percent(n));
            long endTime = System.currentTimeMillis();
            String s3 = fmt("- End time in ms: {0}.  Elapsed time is: {1}", endTime, endTime-startTime);
            pln(s3);
        }
        Epln("- End.");
        System.out.flush();
        try { Thread.sleep(10); } catch (InterruptedException x) {}
    }

	/**
	 * Main test routine.
	 * @param args Command line arguments.
	 */
	public static void main(String[] args) {
		((UtilImpl) __).runMainTest(args);
	}

	// Used as the basic name for logging operations of this class.
    private Logger _logger = Logger.getLogger(thisName());

    /**
     * @return Class name of this module.
     */
    private static String thisName() {
    	return UtilImpl.class.getName();
    }
    
	// True if the "debug.all.trace" or "debug.<package>.<class>" system property is set.
	private static final boolean xTrace = System.getProperty("debug.all.trace") != null || System.getProperty("debug." + thisName()) != null;
}
