/*
 * Implements a command-line option on top of Item. The name is kept by Item, and the value is
 * stored there either as the parameter string or as Boolean true for a flag. Builder methods
 * record the usage text, the aliases, the help strings and whether the option takes a parameter.
 * parseArg checks one argument against the option name and its aliases, and on a match doArg
 * stores the value and marks the option's group on the owning Cmd. The numeric getters parse the
 * stored text, and display and getArgDisplay produce help output.
 */
package com.altevio.util;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class OptionImpl
	extends Item
	implements Option
{

	private String  _usage = null;
	private String _fullDescription = null;
	/**
	 * Each of these Vectors holds Strings in the order they were added; getArgDisplay shows only
	 * the first alias.
	 */
	private Vector _moreHelp = new Vector();
	private Vector _examples = new Vector();
	private Vector _aliases = new Vector();
	private Vector _seeAlso = new Vector();
	private boolean _isHidden = false;
	/**
	 * This flag is set only through text(), and it decides whether doArg reads a parameter value
	 * or stores Boolean true.
	 */
	private boolean _hasParam = false;
	private boolean _isText = false;
	private boolean _caseMatters = false;
	private boolean _isDisabled = false;
	private String _defaultText = null;
	private String _paramName   = null;
	private int _group = 0;
	private String _preferenceName = null;
	private static Cmd _defaultOwner = null;

	public OptionImpl(String name, Object owner) {
		super(name, owner);
	}
	public OptionImpl(String name) {
		this(name, null);
	}

	public static Option getInstance(String name) {
		return new OptionImpl(name);
	}
	
	public Option name(String s) {
		setName(s);
		return this;
	}

	public void setOwner(Cmd o) {
		setOwnerObject(o);
		// The owner's case sensitivity is copied at the time of this call; a later
		// setCaseSensitive overrides it, and a null owner leaves the flag unchanged.
		if (o != null) _caseMatters = o.isCaseSensitive();
	}

	public Cmd getOwner() {
		return (Cmd) getOwnerObject();
	}

	public Option usage(String s) {
		_usage = s;
		return this;
	}
	public Option alias(String s) {
		_aliases.add(s);
		return this;
	}
	public Option moreHelp(String s) {
		_moreHelp.add(s);
		return this;
	}
	public Option example(String s) {
		_examples.add(s);
		return this;
	}
	public Option seeAlso(String s) {
		_seeAlso.add(s);
		return this;
	}
	
	public Option description(String s) {
		setShortDescription(s);
		return this;
	}
	public Option fullDescription(String s) {
		_fullDescription = s;
		return this;
	}

	public String getUsage() {
		return _usage;
	}
	public void setUsage(String s) {
		usage(s);
	}
	public boolean isHidden() {
		return _isHidden;
	}
	public void setHidden(boolean b) {
		_isHidden = b;
	}
	
	public Option hidden() {
		setHidden(true);
		return this;
	}
	public boolean isDisabled() {
		return _isDisabled;
	}
	public void setDisabled(boolean b) {
		_isDisabled = b;
	}
	
	public Option disabled() {
		setDisabled(true);
		return this;
	}
	public Option enabled() {
		setDisabled(false);
		return this;
	}
	public boolean isCaseSensitive() {
		return _caseMatters;
	}
	public void setCaseSensitive(boolean b) {
		_caseMatters = b;
	}
	
	public Option caseSensitive() {
		setCaseSensitive(true);
		return this;
	}
	public Option text() {
		_isText = true;
		_hasParam = true;
		return this;
	}
	public Option text(String s) {
		_defaultText = s;
		return text();
	}
	public Option paramName(String s) {
		// Giving a parameter name also turns the option into a text option that takes a value.
		if (!_hasParam) text();
		_paramName = s;
		return this;
	}
	public String getParamName() {
		return _paramName;
	}
	public void setParamName(String s) {
		paramName(s);
	}

	/**
	 * A stored value wins, then the default text, then an empty string. For example, after
	 * text("out.txt") an unset option returns "out.txt".
	 */
	public String getString() {
		if (isSet()) return super.getString();
		if (_defaultText != null) return _defaultText;
		return "";
	}

	/**
	 * An empty string gives 0; any other text is handed to Integer.parseInt, which throws
	 * NumberFormatException on non-numeric input.
	 */
	public int getInt() {
		String s = getString();
		if ((s == null) || (s.length() == 0)) return 0;
		return Integer.parseInt(s);
	}

	public long getLong() {
		String s = getString();
		if ((s == null) || (s.length() == 0)) return 0;
		return Long.parseLong(s);
	}

	public double getDouble() {
		String s = getString();
		if ((s == null) || (s.length() == 0)) return 0;
		return Double.parseDouble(s);
	}

	public void setInt(int n) {
		setString( String.valueOf(n) );
	}

	public void setLong(long n) {
		setString( String.valueOf(n) );
	}

	public void setDouble(double d) {
		setString( String.valueOf(d) );
	}

	/**
	 * setString(null) ends up in setValueObject(null), which makes isSet false.
	 */
	public void reset() {
		setString(null);
	}
	
	public Option group(int g) {
		_group = g;
		return this;
	}
	public int getGroup() {
		return _group;
	}
	public void setGroup(int g) {
		_group = g;
	}
	
	private char upperCase(char ch) {
		return Character.toUpperCase(ch);
	}
	private char lowerCase(char ch) {
		return Character.toLowerCase(ch);
	}
	private boolean isAlpha(char ch) {
		return Character.isLetter(ch);
	}
	private boolean isAN(char ch) {
		return Character.isLetterOrDigit(ch);
	}
	private boolean isId(char ch) {
		// Any unicode identifier char continues an option name
		return Character.isUnicodeIdentifierPart(ch);
	}
	
	/**
	 * When case is ignored, the two characters are compared after upper-casing.
	 */
	private boolean isCharMatch(char a, char b, boolean caseMatters) {
		if (a == b) return true;
		if (caseMatters) return false;
		return (upperCase(a) == upperCase(b));
	}
	
	/**
	 * Returns the index just past the option name when every character of optName matches arg
	 * starting at inx; otherwise it returns inx unchanged. For example, arg "-verb" with inx 1 and
	 * name "verb" gives 5. An empty name or a truncated arg also returns inx, which callers treat
	 * as no match.
	 */
	private int checkMatch(String arg, int inx, String optName) {
		int i = 0;
		if (optName.length() <= 0) return inx;
		int x = inx;
		while ((x < arg.length()) && (i < optName.length())) {
			char ch  = arg.charAt(x++);
			char och = optName.charAt(i++);
			if (! isCharMatch(ch, och, _caseMatters)) return inx;
			if (i >= optName.length()) return x;
		}
		return inx;
	}
	
	/**
	 * Rejects a match when the name is only a prefix of a longer identifier. For example, name
	 * "verb" against "-verbose" stops at 'o', which is an identifier character, so there is no
	 * match; the end of the arg counts as a match.
	 */
	private boolean isAtMatch(String arg, int inx) {
		if (inx >= arg.length()) return true;
		return (!isId( arg.charAt(inx) ));
	}

	/**
	 * inx++ skips one separator character after the name. For "-o=file" with name "o", inx goes
	 * from 2 to 3 and the value is "file". For "-o" alone, inx becomes 3, which is past the length
	 * of 2, so the next argument is consumed, or "" is used if there is none. The returned n is
	 * the index after the last argument consumed.
	 */
	private int doArg(String args[], int argN, int inx) {
		// Handle boolean option or parameter option
		String arg = args[argN];
		int n = argN + 1;
		if (_hasParam) {
			inx++;
			String val;
			if (inx <= arg.length())
				val = arg.substring(inx, arg.length());
			else if (n >= args.length)
				val = "";
			else
				val = args[n++];
			setString( val );
		} else {
			setValueObject(new Boolean(true));
		}
		// A group above zero is recorded on the owner only when the owner is a Cmd.
		if ((_group > 0) && (getOwnerObject() != null) && (getOwnerObject() instanceof Cmd))
			((Cmd) getOwnerObject()).setGroupSet(_group);
		return n;
	}

	public int parseArg(String args[], int argIndex) {
		if ((args == null) || (argIndex >= args.length)) return argIndex;
		if (_isDisabled) return argIndex;
		String arg = args[argIndex];

		if (xTrace)
			__.pln("++ Parsing {0} against \"{1}\". ", getName(), arg);
		// An argument needs a dash plus at least one more character; anything else is left for
		// other options.
		if (arg.length() <= 1) return argIndex;
		if (arg.charAt(0) != '-') return argIndex;
		
		char ch = arg.charAt(1);
		int inx;
		// The "--name" form is recognised only when aliases exist. Without aliases, "--name" falls
		// to the single-dash branch, where the second dash must match the first character of the
		// name. Aliases are always matched after a single dash.
		if ((ch == '-') && (_aliases.size() > 0)) {
			// With aliases, -- is followed by the full name
			inx = checkMatch(arg, 2, getName());
			if ((inx > 2) && isAtMatch(arg, inx)) return doArg(args, argIndex, inx);
		} else {
			// A single dash is followed by the name
			inx = checkMatch(arg, 1, getName());
			if ((inx > 1) && isAtMatch(arg, inx)) return doArg(args, argIndex, inx);
		}
		Iterator it = _aliases.iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			inx = checkMatch(arg, 1, name);
			if ((inx > 1) && isAtMatch(arg, inx)) return doArg(args, argIndex, inx);
		}
		return argIndex;
	}
	
	public String getArgDisplay() {
		// Generate the display name + parameter
		String s;
		// For example, name "verbose" with alias "v" and paramName "file" gives "-v, --verbose
		// [file]"; a missing parameter name shows as "p".
		if (_aliases.size() == 0) {
			s = "-" + getName();
		} else {
			String arg = (String) _aliases.get(0);
			s = "-" + arg + ", --" + getName();
		}
		if (_hasParam) {
			String paramName = _paramName;
			if (paramName == null) paramName = "p";
			s += " [" + paramName + "]";
		}
		return s;
	}

	/**
	 * The line-break and indent settings are changed only for this output and restored afterwards,
	 * so later printing is unaffected.
	 */
	public void display() {
		int indent = 7;
		boolean breakWas = __.setLineBreak(true);
		int iWas = __.setLineIndent(indent);

		if (_usage == null) __.pln("-{0}", getName());
		else __.pln("-{0} : {1}", getName(), _usage);
		__.setLineIndent(iWas);
		__.setLineBreak(breakWas);
	}

	public void setPreference(String name) {
		_preferenceName = name;
	}
	public String getPreference() {
		return _preferenceName;
	}
	public Option preference(String name) {
		setPreference(name);
		return this;
	}

	/**
	 * Prints each key with its value, or "not set", then each child node's name, and recurses into
	 * each child with one more dash of indent. A BackingStoreException is passed to __.error.
	 */
	static void displayAllPreferences(Preferences p, int lvl) {
		String indent = "----------------------".substring(0, lvl);
		try {
			String[] k = p.keys();
			for (int ki = 0; ki < k.length; ki++) {
				String key = k[ki];
				__.pln("{0} Key \"{1}\"={2}", indent, key, p.get(key, "not set"));
			}
			String[] s = p.childrenNames();
			for (int i = 0; i < s.length; i++) {
				__.pln("{0} \"{1}\"", indent, s[i]);
				Preferences pp = p.node(s[i]);
				displayAllPreferences(pp, lvl + 1);
			}
		} catch (BackingStoreException e) {
			__.error(e);
		}
	}
	/**
	 * Writes to the user root before printing: iValue1 goes up by one on each call, starting from
	 * 1, and Pref1 to Pref3 are overwritten.
	 */
	static void displayAllPreferences() {
		Preferences p = Preferences.userRoot();
		int i = p.getInt("iValue1", 1);
		p.putInt("iValue1", i + 1);
		p.put("Pref1", "abcd");
		p.put("Pref2", "xyzt");
		p.put("Pref3", "zzzt");
		displayAllPreferences(p, 1);
	}
	
	public String toString() {
		return "Option[" + getArgDisplay() + "]";
	}
	
	// Class level Utils
	
	private static Util __ = UtilFactory.getInstanceUtil("1.0");
	private static Logger _logger = Logger.getLogger(thisName());
	private static class Dummy {}
	/**
	 * Dummy is nested in OptionImpl, so its declaring class gives this class's name without
	 * writing it out.
	 */
	private static String thisName() { return (Dummy.class.getDeclaringClass().getName()); }
	/**
	 * Evaluated once when the class is initialised, from either the global trace property or the
	 * class-specific one.
	 */
	private final static boolean xTrace = (System.getProperty("debug.all.trace") != null)
	|| (System.getProperty("debug." + thisName()) != null);

}
