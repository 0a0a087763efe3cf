package com.altevio.util.io;

import com.altevio.util.Cmd;
import com.altevio.util.CmdFactory;
import com.altevio.util.Option;
import com.altevio.util.Util;
import com.altevio.util.UtilFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;
import java.util.logging.Logger;

/**
 * Handle reading and parsing ini files.
 * This is an extension to ExtFile that is sensitive to the inner format of ini files.
 * Instructions for use of this class.
 *   -  Create an instance of IniFile providing the name of the .ini file.
 *   -  Use isOk() to determine if the file was successfully opened.
 *   -  Use parse() to read the file contents and process into internal data structures.
 *   -  Use getProperty() or one of the iterators to extract properties from the file.
 */
public class IniFile extends ExtFile
{

    //
    //   INIFILE: CLASS IMPLEMENTATION.
    //

        public IniFile(String pathame)
        {
            super(pathame);
        }

        /**
         * Parse the ini file.
         * Lines starting with '[' identify a section, a right bracket marks the end of a section name,
         * lines containing an equal sign define a property (name on the left of the equal sign),
         * and lines starting with '#' or '//' are comments.
         */
        public void parse()
        {
            parse(getArrayList());
        }

        /**
         * An alternative to parse, takes the text lines of an ini file as an array.
         * @param strArray Text to be processed into an ini file
         */
        public void parse(String[] strArray)
        {
            ArrayList arr = new ArrayList(strArray.length);
            for (int i=0 ; i<strArray.length; ++i){ arr.add(strArray[i]); }
            parse(arr);
        }

        /**
         * An alternative to parse, takes the text lines of an ini file as a list.
         * @param lines Text to be processed into an ini file
         */
        public void parse(ArrayList lines)
        {
            _lines = lines;
            _heading = new ArrayList();
            //--------------------------------------------------------------------------------------
            //  A single pass over the ini file collects the following:
            //     1) Initial descriptive comment lines.  Stored in _heading.
            //     2) Property sections, i.e. lines starting with '['.
            //     3) Property definitions.  These may have comments preceding them, which
            //        are saved with the property.
            //-------------------------------------------------------------------------------------
            LinkedHashMap sections = new LinkedHashMap();
            LinkedHashMap properties = new LinkedHashMap();

            boolean inHeading = true;
            IniProperty section = null;
            ArrayList comments = new ArrayList();

            for (int i=0; i < _lines.size(); ++i ) {
                String txt = (String)_lines.get(i);
                // make a collection of documentation lines preceding properties and/or sections
                if (IniProperty.strIsComment(txt)) {
                    comments.add(txt);
                }
                else {
                    // handle descriptive comments before first section
                    if (inHeading)  {
                        _heading = comments;
                        comments = new ArrayList();
                    }

                    // If we have a property definition, collect continuation lines and property descriptive comments.
                    // Create Property object, store it by its key and by its section qualified key.
                    if (IniProperty.strIsProperty(txt)) {
                        ArrayList property = new ArrayList(); //property lines

                        // make a collection of continuation line(s) if present
                        property.add(txt);
                        while ( i <  _lines.size()-1  &&  IniProperty.strHasContinuation(txt) ) {
                            txt = (String)_lines.get(i+1); //this line should be single line, unless continuation
                            property.add(txt);
                            ++i; //we have copied the line already, so increment to not reparse it
                        }

                        IniProperty p = new IniProperty(property, comments, section);
                        String key = p.getKey();
                        properties.putIfAbsent(key.toLowerCase(), p);  //the first one keeps the short key
                        if (p.hasSection()) {
                            IniProperty sect = p.getSection();
                            key = "[" + sect.getKey() + "]" + key;
                            properties.put(key.toLowerCase(), p);
                        }
                    }
                    else // Not an assignment, so make a new section
                    if (IniProperty.strIsSection(txt)) {
                        ArrayList property = new ArrayList();
                        property.add(txt);
                        section = new IniProperty(property, comments, null);
                        section.setIsSection();
                        String sectionKey = "[" + section.getKey() + "]";
                        sections.put(sectionKey.toLowerCase(), section);
                    }

                    comments = new ArrayList();//reset buffer
                    inHeading = false;
                }
            }

            _sections = sections;
            _properties = properties;
        }   //parse()

        public class iterator implements Iterator {
            private Iterator _it;
            private String _nextKey;   //next key without a [section] prefix, or null at the end
            public iterator () { _it = _properties.keySet().iterator(); _advance(); }
            public void remove () {}  ///TODO: implement remove()
            public boolean hasNext () { return _nextKey != null; }
            public Object next () {
                if (_nextKey == null) throw new NoSuchElementException();
                IniProperty p = (IniProperty)_properties.get(_nextKey);
                _advance();
                return p;
            }
            // skip the short key of a property in a section; it is also keyed by its [...] prefix
            private void _advance () {
                _nextKey = null;
                while (_nextKey == null && _it.hasNext()) {
                    String key = (String)_it.next();
                    if (key.startsWith("[") || !((IniProperty)_properties.get(key)).hasSection()) _nextKey = key;
                }
            }
        }
        /**
         *  Provide a safe means to iterate over all properties, i.e. return objects of IniProperty.
         */
        public Iterator getIterator() { return new iterator(); }

        public class sectionIterator implements Iterator {
            private Iterator _it;
            public sectionIterator () { _it = _sections.keySet().iterator(); }
            public void remove () {} ///TODO: implement remove()
            public boolean hasNext () { return _it.hasNext(); }
            public Object next () {
                String key = (String)_it.next();
               IniProperty p = (IniProperty)_sections.get(key);
               return p;
            }
        }
        /**
         * Provide a safe means to iterate over all sections, i.e. return objects of IniProperty.
         * It is not possible to delete a section through this interface.
         */
        public Iterator getSectionIterator() { return new sectionIterator(); }

        /**
         * Return the property identified by key.
         * If key starts with '[', then we should have a fully qualified key string.  Otherwise, it should
         * be just the (short-form) key for the property.
         * @param key Name of property
         * @return IniProperty object
         */
        public IniProperty getProperty(String key) {
            return (IniProperty)_properties.get(key.toLowerCase());
        }

        /**
         * Return the property identified by section and (short-form) key.
         * @param section Name of Section that contains the property
         * @param key Name of property (short-form, no section)
         * @return IniProperty object
         */
        public IniProperty getProperty(String section, String key) {
            String fullKey = ("[" + section + "]" + key).toLowerCase();
            return (IniProperty)_properties.get(fullKey);
        }

    //
    //   INIFILE: VARIABLES.
    //

        private ArrayList _lines = null;           //Array of lines filled from the contents of a real ini file.
        private LinkedHashMap _sections = null;    //Map of all Sections, as IniProperty objects which represent a Section as well.
        private LinkedHashMap _properties = null;  //Map of Property objects.
        private ArrayList _heading = null;         //Descriptive comments at the start of the file, but before first section.

    //
    //   INIFILE: UTILITIES.
    //

        private void _listSeparatorLine() {
            _util.pln( _util.strOfChars('-',79) );
        }

        private void _listRawContents() {
            _listSeparatorLine();
            ArrayList lines = getArrayList();
            for (int i=0; i<lines.size(); ++i) {
                _util.pln("[{0}] {1}", i, lines.get(i).toString());
            }
        }
        private void _listSections(int mode) {
            _listSeparatorLine();
            Iterator it = new sectionIterator();
            int n=0;
            while (it.hasNext() ) {
                _util.pln("- Section [{0}] {1}", n++, ((IniProperty)it.next()).toString(mode));
                if (mode != IniProperty.PROPERTY_DSP_NORMAL) _util.pln();
            }
        }
        private void _listProperties(int mode) {
            _listSeparatorLine();
            Iterator it = new iterator(); //each property once
            int n=0;
            while (it.hasNext() ) {
                _util.pln("- Property [{0}] {1}", n++, ((IniProperty)it.next()).toString(mode));
                if (mode != IniProperty.PROPERTY_DSP_NORMAL) _util.pln();
            }
        }

    //
    //   INIFILE: MAIN.
    //

        /**
         * When running a File handler, we will:
         * 1) list the contents of arrayList in its original format.
         * 2) do a parse, collecting sections and properties, then redisplay in consolodated format.
         */
        public void runMainTest()
        {
            _util.pln("- File \"{0}\" encoded as {1}", getName(), getEncoding());
            if (isOk()) {
                _listRawContents();
                parse();
                _listSections(_dspMode);
                _listProperties(_dspMode);
                _listSeparatorLine();
            }
            else {
                _util.pln("*** {0}",  getErrorMsg()  );
            }
        }

        /**
         * Commandline arguments:
         *    -win | -nowin
         *    -f name
         *    -raw
         * @param  args List of commandline arguments.
         */
        public static void main( String[] args )
        {
            int argN = 0;
            String aName = _util.setProgramName(   "IniFile" );
            String aVersion = _util.setProgramVersion( "1.0.0" );
            _util.setProgramTitle( _util.E("- Test of IniFile {0}", aVersion) );


            //Optionally select between output only to console or only to Window.
            if (args.length > 0 && args[0].equals("-win")) { _util.setOutToWindow();  ++argN; }
            if (args.length > 0 && args[0].equals("-nowin")) ++argN;

            _cmd = CmdFactory.getCmdInstance(aName)
                .description("Tests the IniFile wrapper for java.io.File.")
                .usage("java IniFile [arguments]")
                .fullDescription("This is an exercisor for various aspects of the IniFile handler.")
                .addDefaults(false)
                .author("Sam Example")
                .seeAlso("java.io.File")
                .seeAlso("com.altevio.util.io.ExtFile");

            _dspFile  = _cmd.option("f").paramName("file").usage("Set the name of the .ini file to process.");
            _oRawDspMode  = _cmd.option("raw").usage("Display raw text and comments for the properties.");

            //Set defaults in case we dont get arguments from command line.
                _dspMode = IniProperty.PROPERTY_DSP_NORMAL;

            _cmd.parseArgs(args, argN); //do the real work parsing the command line
            if (_oRawDspMode.isSet())  _dspMode = IniProperty.PROPERTY_DSP_RAW;
            if (_util.isVerbose())  _dspMode = IniProperty.PROPERTY_DSP_VERBOSE;//override _dspMode

            if (_cmd.helpDisplayed()) return;

            //Run a test of IniFile:
            if (_dspFile.isSet() ) {
               String s = _dspFile.getString();
               IniFile f = new IniFile( s);
               f.runMainTest();
            }
        }

        private                  static Cmd     _cmd = null;               //Use for processing cmdline arguments.
        private                  static Option  _dspFile = null;
        private                  static Option  _oRawDspMode = null;
        private                  static int     _dspMode = 0;
        private                  static Util    _util = UtilFactory.getInstanceUtil("1.0");        //Use for routing console output.
        private                  static Logger  _logger = (Logger)_util.getLogger(thisClassName(), Logger.class); //& Logging.
        private static String thisClassName () { return IniFile.class.getName(); }
        private static String thisPackageName () { return IniFile.class.getPackage().getName(); }
        private static final boolean xTrace = System.getProperty("debug.all.trace") != null ||
            System.getProperty("debug." + thisClassName()) != null ||
            System.getProperty("debug." + thisPackageName()) != null;
}
