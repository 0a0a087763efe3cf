/*
 * Describes a command-line option. Its builder-style methods return the option itself, so settings
 * can be chained, for example name, then alias, then text. The option can be hidden, disabled,
 * case sensitive or given a parameter, and it can be placed in a numbered group belonging to an
 * owning Cmd. Its value can be read and written as a string, int, long or double, and parseArg
 * matches the option against one entry of an argument array.
 */
package com.altevio.util;

public interface Option {
	public Option name(String s);
	public Option usage(String s);
	public Option alias(String s);
	public Option description(String s);
	public Option moreHelp(String s);
	public Option example(String s);
	public Option seeAlso(String s);
	public Option fullDescription(String s);
	public Option hidden();
	
	public Option disabled();
	public Option enabled();
	public Option caseSensitive();

	public Option text();
	public Option text(String s);
	public Option paramName(String s);
	
	public Option group(int n);
	
	public String getName();
	public void setName(String s);
	
	public String getUsage();
	public void setUsage(String s);
	
	public boolean isHidden();
	public void setHidden(boolean b);
	
	public boolean isCaseSensitive();
	public void setCaseSensitive(boolean b);
	
	public boolean isDisabled();
	public void setDisabled(boolean b);
	
	public String getParamName();
	public void setParamName(String s);

	public void setOwner(Cmd cmd);
	public Cmd getOwner();

	public String getArgDisplay();

	public boolean isSet();
	public String getString();
	public void setString(String v);
	public int getInt();

	public long getLong();

	public double getDouble();
	public void setInt(int n);
	public void setLong(long l);

	public void setDouble(double d);

	public int getGroup();
	public void setGroup(int n);

	/**
	 * In OptionImpl this clears the stored value, so isSet becomes false and any default text
	 * shows through again.
	 */
	public void reset();
	
	public void setPreference(String s);
	public String getPreference();
	public Option preference(String s);
	
	/**
	 * In OptionImpl the result is the index of the next argument still to be read, or argIndex
	 * itself when this option does not match, so a caller can offer the same index to the next
	 * option.
	 */
	public int parseArg(String args[], int argIndex);
	public void display();
}
