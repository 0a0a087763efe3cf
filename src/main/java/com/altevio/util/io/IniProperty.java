package com.altevio.util.io;

import com.altevio.util.Util;
import com.altevio.util.UtilFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Stores the information associated with one property or section of a parsed ini file.
 */
public class IniProperty
{
    //   INIPROPERTY: CONSTANTS.

        public static final int   PROPERTY_DSP_NORMAL = 0;
        public static final int   PROPERTY_DSP_VERBOSE = 1;
        public static final int   PROPERTY_DSP_RAW = 2;

    //   INIPROPERTY: STRING UTILITIES.

        /** Indicates whether a string represents a section
        * @param s String to be checked for being a section marker
        * @return True if a section marker
        */
        public static boolean strIsSection(String s) { return s.trim().startsWith("["); }

        /** Indicates whether a string represents a comment
        * @param s String to be checked for starting with '#' or '//'
        * @return True if a comment
        */
        public static boolean strIsComment(String s) { return s.trim().startsWith("#") || s.trim().startsWith("//"); }

        /** Indicates whether a string has a continuation marker at end
        * @param s String to be checked for ending with a continuation marker
        * @return True if a continuation
        */
        public static boolean strHasContinuation(String s) { return s.trim().endsWith("\\"); }

        /** Indicates whether a string represents a property
        * TODO: does not yet check for a quoted string that contains "=" or "#"
        * @param s String to be checked
        * @return True if a property marker
        */
        public static boolean strIsProperty(String s) {
            String txt = s.trim();
            for (int i = 0; i < txt.length(); ++i) {
                char ch = txt.charAt(i);
                if (ch == '\\') return false;      //invalid text
                if (ch == '#') return false;
                if (ch == '=') return true;        //accept 1st encounter
            }
            return false;
        }

        /** Returns the trimmed string without a trailing continuation marker.
        * @param s String to be checked for continuation marker
        * @return String with continuation marker removed
        */
        public static String strWithoutContinuation(String s) {
            String txt = s.trim();
            int n = txt.length();
            if (txt.endsWith("\\")) txt = txt.substring(0, n-1);
            return txt;
        }


    //   INIPROPERTY: CLASS IMPLEMENTATION.

        public boolean isSection() { return _isSection; }
        public boolean hasSection() { return _section!= null; }
        public void setIsSection() { _isSection = true; }
        public void setSection(IniProperty section) {_section = section; }
        public IniProperty getSection() {return _section; }
        public String getValue() {return _value; }
        public void setValue(String value) {_value = value; }
        public String getKey() { return _key; }
        public String getSectionName() {
            if (!hasSection()) return "";
            return getSection().getKey();
        }
        //
        //Private methods
        //

        //Parse the comment lines, then the property lines
        private void _parse() {
            _parseComments();
            _parseProperty();
        }

        //Prefix any line that is not a comment with a comment marker
        private void _parseComments() {
            if (_comments == null) return;
            for (int i=0; i< _comments.size(); ++i) {
                String txt = (String) _comments.get(i);
                if (!strIsComment(txt)) {
                    txt = "# " + txt;                      //repaired comment line
                    _comments.set(i, txt);
                }
             }
        }

        //  Do a limited parse of the property lines, the property itself and value may span multiple lines.
        private void _parseProperty() {
            if (_property == null || _property.size() == 0) return;
            Iterator it = _property.iterator();
            if (!it.hasNext()) return;
            String s = (String)it.next();
            s = s.trim();
            if (strIsSection(s)) {
                _isSection = true;
                int n = s.length();
                if (s.endsWith("]")) --n;
                _key = s.substring(1, n);
                return;
            }
            _isSection = false;

            //From here on, assume we have a property assignment
            int i = s.indexOf('=');
            _key = s;
            if (i < 0) return; //invalid because no assignment.

            //do the assignment of key and value
            _key = s.substring(0, i).trim();
            _value = strWithoutContinuation( s.substring(i+1).trim() );

            //handle the value continued over multi lines
            while ( it.hasNext() ) {
                s = (String)it.next();
                s = s.trim();
                if (strHasContinuation(s) ) s = strWithoutContinuation(s);
                _value += s;
            }
            if (_value.length() > 1 && _value.startsWith("\"") && _value.endsWith("\""))
                _value = _value.substring(1, _value.length()-1);   //toString() adds the quotes again
        }

    //   INIPROPERTY: CONTRUCTORS.

        /**
         * Raw comments are passed given from an actual Ini file.
         * @param  property  Collection of raw text lines showing the property, first line plus continuation lines
         * @param  comments  Collection of raw text lines that appear before the property
         * @param  section  Pointer back to parent IniProperty object describing the section
         */
        public IniProperty( ArrayList property, ArrayList comments, IniProperty section)
        {
            _section = section;
            _comments = comments;
            _property = property;
            _parse();
        }

        /**
         * Property and comment raw text is constructed by this IniProperty object.
         * When using this form of a constructor, we do not know what to do with carriage returns and escapes
         * within the values, so we leave them in as is.
         * @param  key     Name of property
         * @param  value   Value of property
         * @param  comment Comment that appears before the property
         */
        public IniProperty( String key, String value, String comment)
        {
            _comments = new ArrayList();
            _comments.add(comment);
            String txt = key;  //used when key is a Section name
            if (!strIsSection(key))  txt = key + "=" + value;
            _property = new ArrayList();
            _property.add(txt);
            _parse();
        }

        /**
         * Return the property or section as a string best suited to writing back to output .ini file.
         */
        public String toString() {
            if (_isSection) return "[" + _key + "]";
            String s = (_section == null) ? "" :  _section.toString() + "\n";
            s += (_value == null) ? _key : _key + "=\"" + _escapedString(_value) + "\"";
             return s;
        }

        /**
         * Return the property or section as mode suited to console or other display mode.
         */
        public String toString( int mode ) {
            if (mode == PROPERTY_DSP_VERBOSE)  return toVerboseString();
            if (mode == PROPERTY_DSP_RAW)      return toRawString();
            return toString();
        }

        /**
         * Return the raw property or section, that is the actual text of the original ini file
         */
        public String toRawString() {
            Iterator it;
            String s = "";
            it = _comments.iterator();  while (it.hasNext()) s += "\n" +(String)it.next();
            it = _property.iterator();  s+= (_section == null) ? "" : "\n" + _section.toString();
            while (it.hasNext()) s += "\n" + (String)it.next();
            return s;
        }

        /**
         * Return a verbose explination of the property or section.
         */
        public String toVerboseString() {
            Iterator it;
            String s = "\n- Property: name=\"" + _key + "\"";
            s += (_section == null) ? "" :  "  section=\"" + _section.toString() + "\"";
            s += "\n-          value=\"" + _value + "\"\n";
            s += "\n- Comments:";
            it = _comments.iterator();  while (it.hasNext()) s += "\n" +(String)it.next();
            s += "\n- Property:";it = _property.iterator();
            s += (_section == null) ? "" : "\n" + _section.toString();
            while (it.hasNext()) s += "\n" + (String)it.next();
            return s;
        }

    //   INIPROPERTY: VARIABLES.

        private ArrayList _comments;           //Text comment lines that preceed a property definition line
        private ArrayList _property;           //Text lines that define the property itself, may span multiple lines
        private String    _key;                //Property key or name. Does not include section name.
        private String    _value;              //Property value
        private IniProperty _section;          //Pointer back to the IniProperty section that contains the property
        private int _usage;                    //Currently unused.
        private int _dspUsage;                 //Currently unused.
        private boolean _isSection;


        /**
         * Hook for escaping the value; currently returns the string unchanged.
         */
        private String _escapedString(String s)
        {
            return s;
        }

    //
    //   INIPROPERTY: BOILER PLATE.
    //

        private static Util    _util = UtilFactory.getInstanceUtil("1.0");        //Use for routing console output.
        private static Logger  _logger = (Logger)_util.getLogger(thisClassName(), Logger.class); //& Logging.
        private static String thisClassName () { return IniFile.class.getName(); }
        private static String thisPackageName () { return IniFile.class.getPackage().getName(); }
        private static final boolean xTrace = System.getProperty("debug.all.trace") != null ||
                System.getProperty("debug." + thisClassName()) != null ||
                System.getProperty("debug." + thisPackageName()) != null;
}    //classIniProperty
