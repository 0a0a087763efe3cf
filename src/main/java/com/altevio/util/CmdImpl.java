package com.altevio.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * @see Cmd
 */
public class CmdImpl extends Item implements Cmd {

        ///////////////////// Globals & Locals ///////////////////////////////////////

      // These are pristine and not clobbered by reset().
    private Vector  _options = new Vector();

    private Vector  _moreHelp = new Vector();
    private Vector  _examples = new Vector();
    private Vector  _aliases = new Vector();
    private Vector  _authors = new Vector();
    private Vector  _seeAlso = new Vector();
    private Vector  _bugs = new Vector();

    private Vector  _files = new Vector();
    private Vector  _envNotes = new Vector();
    private Vector  _diagnostics = new Vector();
    private Vector  _warnings = new Vector();
    
    private HashMap _groups = new HashMap();

    private String  _usage, _fullDescription,
        _copyright = "Copyright (c) 2004 by Northwind Labs,Inc. All rights reserved.",
        _disclaimer = "This is experimental software; see the source for copying conditions.  There is NO warranty for FITNESS FOR A PARTICULAR PURPOSE.",
        _reportingBugs,
        _history;

    private boolean _caseMatters = false;
    private boolean _helpDisplayed = false;
    
    private Option _manual = null;  // "man"
    private Option _help = null;    // "help"
    private Option _verbose = null; // "verbose"
    private Option _terse = null;   // "terse"
    private Option _quiet = null;   // "quiet"
    
    /** 
     * Output helper.
     */
    private static Util __ = UtilFactory.getInstanceUtil("1.0");

    private static Logger _logger = Logger.getLogger(thisName());
    
        ////////////////////////////// Constants and such ///////////////////////////////////
    
        private static final int  MAX_ARG_WIDTH = 12;
    
        ////////////////////////////// Constructors ////////////////////////////////

    public CmdImpl(String name, Object o) 
    {
    	super(name, o);
    }

    public CmdImpl(String name) 
    {
        this(name, null);
    }


    /**
     * Create a new command with the given name.
     *
     * @param  name name of the command
     */
    public static Cmd getInstance(String name) 
    {
        return new CmdImpl(name);
    }


        ////////////////////////////// Methods ////////////////////////////////
    
/**
 * Set the command name.
 *
 * @param   s name of command
 */
    public Cmd name(String s)
    { 
      setName(s);
      return this;
    }

/**
 * Set the command usage.
 *
 * @param   s usage string
 */
    public Cmd usage(String s)
    { 
      _usage = s;
      return this;
    }

    public Cmd alias(String s)
    {
        _aliases.add(s);
        return this;
    }
          
    public Cmd author(String s)
    {
        _authors.add(s);
        return this;
    }
          
    public Cmd moreHelp(String s)
    {
        _moreHelp.add(s);
        return this;
    }
          
    public Cmd example(String s)
    {
        _examples.add(s);
        return this;
    }
          
    public Cmd seeAlso(String s)
    {
        _seeAlso.add(s);
        return this;
    }
          
    public Cmd bug(String s)
    {
        _bugs.add(s);
        return this;
    }
          
    public Cmd environment(String s)
    {
        _envNotes.add(s);
        return this;
    }
          
    public Cmd file(String s)
    {
        _files.add(s);
        return this;
    }
          
    public Cmd diagnostic(String s)
    {
        _diagnostics.add(s);
        return this;
    }
          
    public Cmd warning(String s)
    {
        _warnings.add(s);
        return this;
    }
          
    public Cmd history(String s)
    {
        _history = s;
        return this;
    }

    public Cmd description(String s)
    {
        setShortDescription(s);
        return this;
    }
          
    public Cmd fullDescription(String s)
    {
        _fullDescription = s;
        return this;
    }
          
    public Cmd copyright(String s)
    {
        _copyright = s;
        return this;
    }
          
    public Cmd disclaimer(String s)
    {
        _disclaimer = s;
        return this;
    }
          
    public Cmd reportingBugs(String s)
    {
        _reportingBugs = s;
        return this;
    }
    
    public boolean isCaseSensitive()
    {
        return _caseMatters;
    }

    public void setCaseSensitive(boolean b)
    {
        _caseMatters = b;
    }
        
    public Cmd caseSensitive()
    {
        setCaseSensitive(true);
        return this;
    }

    /** Add the option and make this command its owner.
     */
    public Option addOption(Option o)
    {
        _options.add(o);
        o.setOwner(this);
        return o;
    }

        /**
         * Search command for option and return it.
         *
         * @param   s name to search for
         * @return  the matching option, or null
         */
    public Option getOption(String s) 
    {
        for (Iterator i = _options.iterator(); i.hasNext(); ) {
            Option o = (Option)i.next();

            String name = o.getName();
        
            if (o.isCaseSensitive()) {
                if (name.equals(s)) {
                    return o;
                }
            } else {
                if (name.equalsIgnoreCase(s)) {
                    return o;
                }
            }
        }
        return null;
    }

        /**
         * Get the named Option, creating it and adding it to the
         * command if it does not exist yet.
         *
         * @param   s name of option
         * @return  the option
         */
    public Option option(String s) 
    {
        Option o = getOption(s);

        if (o == null) {
            o = CmdFactory.getOptionInstance(s);
            addOption(o);
        }

        return o;
    }

          /**
           * Create a -man argument and return the new Option.
           *
           * @param   hide true if you want this one hidden
           * @return  the new Option
           */
    public Option addMan(boolean hide) 
    {
        Option o = option("man").usage("Display info about this command as a man page.");
        o.setHidden(hide);

        _manual = o;
    
        return o;
    }

          /**
           * Create a -help argument and return the new Option.
           *
           * @param   hide true if you want this one hidden
           * @return  the new Option
           */
    public Option addHelp(boolean hide) 
    {
        Option o = option("help")
            .alias("h")
            .alias("?")
            .usage("Display help about this command");
        o.setHidden(hide);

        _help = o;
    
        return o;
    }

          /**
           * Create a -verbose argument and return the new Option.
           *
           * @param   hide true if you want this one hidden
           * @return  the new Option
           */
    public Option addVerbose(boolean hide) 
    {
        Option o = option("verbose")
            .alias("v")
            .alias("verbose")
            .usage("Display output in verbose mode.");
        o.setHidden(hide);

        _verbose = o;
    
        return o;
    }

          /**
           * Create a -terse argument and return the new Option.
           *
           * @param   hide true if you want this one hidden
           * @return  the new Option
           */
    public Option addTerse(boolean hide) 
    {
        Option o = option("terse")
            .usage("Display output in terse mode.");
        o.setHidden(hide);

        _terse = o;
    
        return o;
    }

          /**
           * Create a -quiet argument and return the new Option.
           *
           * @param   hide true if you want this one hidden
           * @return  the new Option
           */
    public Option addQuiet(boolean hide) 
    {
        Option o = option("quiet")
            .alias("q")
            .alias("quiet")
            .usage("Display only error messages.");
        o.setHidden(hide);

        _quiet = o;
    
        return o;
    }

          /**
           * Create a set of default arguments, one from each of the
           * add*() methods.
           *
           * @param   hide true if you want these hidden
           * @return  this same command
           */
    public Cmd addDefaults(boolean hide) 
    {
        addHelp(hide);
        addMan(hide);

        addVerbose(hide);
        addTerse(hide);
        addQuiet(hide);

        return this;
    }

          
        /**
         * Return to the state where we were when we were created.  This
         * generally means this Cmd and its imbedded Options are
         * fresh and ready to start processing anew.
         */
    public void reset()
    {
        _helpDisplayed = false;

        for (Iterator i = _options.iterator(); i.hasNext();) {
            ((Option)i.next()).reset();
        }
    }
    

        /**
         * Used by displayHelp() and displayMan(); yields the argument
         * display of each option, or "" for hidden ones.
         */
    private class optionsArgIterator implements Iterator
    {
            // Iterator
        private Iterator _it;
    
        public optionsArgIterator(Iterator i) { _it = i; }

        public void remove() {}
    
        public boolean hasNext()
            { return _it.hasNext(); }
    
        public Object next()
            { 
              Option  o = (Option)_it.next();
              String s = o.getArgDisplay();
              return o.isHidden() ? "" : s;
            }
    }

    public void displayHelp()
    {
        _helpDisplayed = true;

        String desc = getShortDescription();
        if (desc.length() > 0) __.pln();
        if (desc.length() > 0) __.pln("{0}", desc);

        int indent = 2;

        boolean breakWas = __.setLineBreak(true);
        __.pln();
        __.pln("Usage:");
        int iWas = __.setLineIndent(indent);
        __.pln("{0}", _usage);
        __.setLineIndent(iWas);

        iWas = __.setLineIndent(indent);
        if (_fullDescription != null) __.pln();
        if (_fullDescription != null) __.pln("{0}", _fullDescription);
        __.setLineIndent(iWas);

            //--- Now the options and params.

        int maxwidth = findMaxLength(new optionsArgIterator(_options.iterator()));

        if (maxwidth > 0) {
            __.pln();
            __.pln("Arguments:");

            iWas = __.setLineIndent(indent);

            for (Iterator i=_options.iterator(); i.hasNext(); ) {
                Option o = (Option)i.next();

                if (!o.isHidden()) {
                    String name = o.getArgDisplay();

                    int w = maxwidth > MAX_ARG_WIDTH ? MAX_ARG_WIDTH : maxwidth;
                    __.p("{0}", __.pad(name, w));

                    int iWasV = __.setLineIndent(indent + 4);
                    __.pln(" : {0}", o.getUsage());
                    __.setLineIndent(iWasV);
                }
            }
            __.setLineIndent(iWas);
        }

        iWas = __.setLineIndent(indent);
        if (_moreHelp.size() > 0) {
            __.pln();

            for (Iterator i = _moreHelp.iterator(); i.hasNext(); ) {
                String help = (String)i.next();

                __.pln("{0}", help);
            }
        }
        __.setLineIndent(iWas);

        __.pln();
        __.setLineBreak(breakWas);
    }
          
    public void displayMan()
    {
        _helpDisplayed = true;

        int indent = 7;

        boolean breakWas = __.setLineBreak(true);
        int iWas = __.getLineIndent();


          //--------------------------------------------------------------
          //  NAME
          //--------------------------------------------------------------
        String nm = getName();
        
        String desc = getShortDescription();

        if (desc.length() > 0) nm = __.fmt("{0} - {1}", nm, desc);

        dspManSection("NAME", nm, false, indent);


          //--------------------------------------------------------------
          //  DESCRIPTION
          //--------------------------------------------------------------
        dspManSection("DESCRIPTION", 
            _fullDescription == null ? "" : _fullDescription,
            false,
            indent);


        __.pln();
        iWas = __.setLineIndent(indent);


          //--------------------------------------------------------------
          //  ARGUMENTS
          //--------------------------------------------------------------
        if (_options.size() > 0) {
            int maxwidth = findMaxLength(new optionsArgIterator(_options.iterator()));

            for (Iterator i=_options.iterator(); i.hasNext(); ) {
                Option o = (Option)i.next();
                
                if (!o.isHidden()) {
                    String name = o.getArgDisplay();

                    int w = maxwidth > MAX_ARG_WIDTH ? MAX_ARG_WIDTH : maxwidth;
                    __.p("{0}", __.pad(name, w));

                    int iWasV = __.setLineIndent(indent + 4);
                    __.pln(" : {0}", o.getUsage());
                    __.setLineIndent(iWasV);
                }
            }
        }
        __.setLineIndent(iWas);


          //--------------------------------------------------------------
          //  MORE HELP
          //--------------------------------------------------------------
        dspManSection(null, _moreHelp, false, indent);

          //--------------------------------------------------------------
          //  EXAMPLES
          //--------------------------------------------------------------
        dspManSection("EXAMPLES", _examples, true, indent);

          //--------------------------------------------------------------
          //  ENVIRONMENT
          //--------------------------------------------------------------
        dspManSection("ENVIRONMENT", _envNotes, true, indent);

          //--------------------------------------------------------------
          //  AUTHOR -- NB optional
          //--------------------------------------------------------------
        if (_authors.size() > 0) {
            String a = __.fmt("Written by {0}.", _authors.get(0).toString());

            if (_authors.size() > 1) {
                a = __.fmt("Written by {0}", _authors.get(0).toString());

                int last = _authors.size() - 1;
            
                for (int i = 1; i<last; i++)
                   a += __.fmt(", {0}", _authors.get(i).toString());

                a += __.fmt(" and {0}.", _authors.get(last).toString());
            }

            dspManSection("AUTHOR", a, false, indent);
        }

          //--------------------------------------------------------------
          //  REPORTING BUGS
          //--------------------------------------------------------------
        dspManSection("REPORTING BUGS", _reportingBugs, false, indent);

          //--------------------------------------------------------------
          //  COPYRIGHT
          //--------------------------------------------------------------
        if (_copyright != null) {
            Vector c = new Vector();
        
            c.add(_copyright);

            if (_disclaimer != null) c.add(_disclaimer);

            dspManSection("COPYRIGHT", c, false, indent);
        }
          //--------------------------------------------------------------
          //  FILES
          //--------------------------------------------------------------
        dspManSection("FILES", _files, true, indent);

          //--------------------------------------------------------------
          //  DIAGNOSTICS
          //--------------------------------------------------------------
        dspManSection("DIAGNOSTICS", _diagnostics, true, indent);

          //--------------------------------------------------------------
          //  SEE ALSO
          //--------------------------------------------------------------
        dspManSection("SEE ALSO", _seeAlso, false, indent);

          //--------------------------------------------------------------
          //  HISTORY
          //--------------------------------------------------------------
        dspManSection("HISTORY", _history, false, indent);

          //--------------------------------------------------------------
          //  WARNINGS
          //--------------------------------------------------------------
        dspManSection("WARNINGS", _warnings, true, indent);

          //--------------------------------------------------------------
          //  BUGS
          //--------------------------------------------------------------
        dspManSection("BUGS", _bugs, true, indent);


        __.setLineIndent(iWas);

          // Definitely restore this...
        __.setLineBreak(breakWas);
    }
          
    private void dspManSection(String sectionName, Collection c, boolean doubleSpace, int indent)
    {
        int n = c.size();
        if (n > 0) {
            __.pln();
            if (sectionName != null) __.pln(sectionName);

            int iWas = __.setLineIndent(indent);

            int i = 0;
            for (Iterator it = c.iterator();
                it.hasNext();)
            {
                String s = it.next().toString();

                __.pln("{0}", s);
                i++;

                if (doubleSpace && i < n) __.pln();
            }
            __.setLineIndent(iWas);
        }
    }

    private void dspManSection(String sectionName, String s, boolean doubleSpace, int indent)
    {
        if (s == null) return;

        Vector c = new Vector();
        
        c.add(s);

        dspManSection(sectionName, c, doubleSpace, indent);
    }
          
        /**
         * What is the maximum length string found in the iterator?
         * 
         */
    private int findMaxLength(Iterator i)
    {
        int max = 0;
        while (i.hasNext()) {
            int w = i.next().toString().length();
            max = w > max ? w : max;
        }
        return max;
    }

        /** 
         * Parse the arguments, starting at argIndex, until no option
         * accepts the next one.
         */
    public int parseArgs(String[] args, int argIndex)
    {
        int n = argIndex;

        for (boolean gotOne = false;; ) {

            gotOne = false;

            argIndex = n;
            
            for (Iterator i = _options.iterator(); 
                i.hasNext() && argIndex < args.length; )
            {
                Option o = (Option)i.next();

                if (xTrace) __.pln("%%% Cmd parsing arg [{0}]=\"{1}\".", argIndex, args[argIndex]);
                n = o.parseArg(args, argIndex);
                if (n > argIndex) {
                    if (xTrace) __.pln("%%% Cmd parsed {0}.", __.str(o));
                      // Hookups...
                    if (o == _manual) displayMan();
                    if (o == _help) displayHelp();
                    if (o == _verbose) __.setVerbose();
                    if (o == _terse) __.setTerse();
                    if (o == _quiet) __.setQuiet();
                    
                    gotOne = true;
                    break;
                }
            }

            if (!gotOne) break;
        }

        return n;
    }

    /** 
     * Allows iteration of Options embedded in "this" Cmd.
     */
    public Iterator optionsIterator()
    {
        return _options.iterator();
    }
    
    /** 
     * Whether help or the man page was displayed since the last reset.
     */
    public boolean helpDisplayed()
    {
        return _helpDisplayed;
    }
    

        /**
         * For validity of arguments testing, see if something set a particular
         * group.
         */
    public boolean isGroupSet(int group)
    {
        Object v = _groups.get(new Integer(group));

        if (v != null && ((Integer)v).intValue() > 0) return true;

        return false;
    }

        /**
         * For validity of arguments testing, set a particular group.
         */
    public void setGroupSet(int group)
    {
        _groups.put(new Integer(group), new Integer(1));
    }

        /**
         * For validity of arguments testing, reset a particular group.
         */
    public void setGroupReset(int group)
    {
        _groups.put(new Integer(group), new Integer(0));
    }

        ///////////////////// Utilties /////////////////////////
    
        private static class Dummy { 
        }

        private static String thisName()
        {
          return Dummy.class.getDeclaringClass().getName();
        }

          // any non-null value of "debug.all.trace" or "debug.<class name>" turns on tracing
        private static final boolean xTrace = (null != System.getProperty("debug.all.trace")
                || null != System.getProperty("debug."+thisName()));
}
