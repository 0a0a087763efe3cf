package com.altevio.util;

import java.util.Iterator;

/**
 * Processing and displaying of command line arguments.
 *
 * @see Option
 */

public interface Cmd 
{
    /**
    * Set command name as given.
    *
    * @param  s name of command
    * @return this same command
    */
    Cmd name(String s);

    /**
    * Set command usage as given.
    *
    * @param  s usage string
    * @return this same command
    */
    Cmd usage(String s);

    /**
    * Add new command name as given.  
    *
    * @param  s alias name of command
    * @return this same command
    */
    Cmd alias(String s);

    /**
    * Get the Option in this command with given name, creating it
    * if it does not exist yet.
    *
    * @param  s name of option
    * @return the Option
    */
    Option option(String s);

    /**
    * Find an Option of this command with given name.
    *
    * @param  s name of option
    * @return specfied Option as found, or null
    */
    Option getOption(String s);

    /**
    * Add an Option created external to this command.  Sets the
    * Option's owner to this.
    *
    * @param  o Option to add to command
    * @return the added Option
    */
    Option addOption(Option o);

    /**
    * Set command short description as given.
    *
    * @param  s short description
    * @return this same command
    */
    Cmd description(String s);

    /**
    * Add an author.
    *
    * @param  s Author's full name.
    * @return this same command
    */
    Cmd author(String s);

    /**
    * Add additional help text.
    *
    * @param  s additional help or detailed text
    * @return this same command
    */
    Cmd moreHelp(String s);

    /**
    * Add an example.
    *
    * @param  s example text
    * @return this same command
    */
    Cmd example(String s);

    /**
    * Add a "see also" reference.
    *
    * @param  s reference text
    * @return this same command
    */
    Cmd seeAlso(String s);

    /**
    * Set command full description as given.
    *
    * @param  s a full description about arguments and their interactions
    * @return this same command
    */
    Cmd fullDescription(String s);

    /**
    * Set command copyright info as given.
    *
    * @param  s a copyright for this command
    * @return this same command
    */
    Cmd copyright(String s);

    /**
    * Set command disclaimer as given.
    *
    * @param  s a disclaimer for this command
    * @return this same command
    */
    Cmd disclaimer(String s);

    /**
    * Set command reporting bugs string as given.
    *
    * @param  s reporting bugs text e.g., How to report bugs
    * @return this same command
    */
    Cmd reportingBugs(String s);

    /**
    * Set command history text as given.
    *
    * @param  s history text
    * @return this same command
    */
    Cmd history(String s);

    /**
    * Add a known bug.
    *
    * @param  s bug description
    * @return this same command
    */
    Cmd bug(String s);

    /**
    * Note an environment setting and its meaning for this command.
    *
    * @param  s environment setting and its meaning
    * @return this same command
    */
    Cmd environment(String s);
        
    /**
    * Note a custom {@code diagnostic} output level.
    *
    * @param  s {@code diagnostic} output identifier and when it
    * would appear.
    * @return this same command
    */
    Cmd diagnostic(String s);
        
    /**
    * Specify file which can be used as input, or output, or whatever
    * either releated to this command, or specifically by this command.
    *
    * @param  s Filename and description of what it contians.
    * @return this same command
    */
    Cmd file(String s);
        
    /**
    * Add warning string as given.  
    *
    * @param  s warning text
    * @return this same command
    */
    Cmd warning(String s);
    
    /**
    * @return whether this command matches its args' case
    */
    boolean isCaseSensitive();

    void setCaseSensitive(boolean b);
        
    Cmd caseSensitive();

          /**
           * Create a -verbose argument and return the new Option.
           *
           * @param   hide true if you want this one hidden
           * @return  the new Option
           */
    Option addVerbose(boolean hide);

          /**
           * Create a -quiet argument and return the new Option.
           *
           * @param   hide true if you want this one hidden
           * @return  the new Option
           */
    Option addQuiet(boolean hide);

          /**
           * Create a -terse argument and return the new Option.
           *
           * @param   hide true if you want this one hidden
           * @return  the new Option
           */
    Option addTerse(boolean hide);

          /**
           * Create a -man argument and return the new Option.
           *
           * @param   hide true if you want this one hidden
           * @return  the new Option
           */
    Option addMan(boolean hide);

          /**
           * Create a -help argument and return the new Option.
           *
           * @param   hide true if you want this one hidden
           * @return  the new Option
           */
    Option addHelp(boolean hide);

          /**
           * Create a set of default arguments, one from each of the
           * add*() methods.
           *
           * @param   hide true if you want these hidden
           * @return  this same command
           */
    Cmd addDefaults(boolean hide);
          
    /**
    * Reset this command and its Options to their created state.
    */
    void reset();
                  
          /**
           * Display the command as a man page.
           */
    void displayMan();

          /**
           * Display help about the command.
           */
    void displayHelp();

    
          /** 
           * Parse the command line arguments.
           *
           * @param   arg command line argument to parse
           * @param   start position to start processing (inclusive)
           * @return  index of next unparsed value
           */
    int parseArgs(String[] arg, int start);


    /**
    * For validity of arguments testing, see if something set a particular
    * group.
    */
    boolean isGroupSet(int group);

        /**
        * For validity of arguments testing, set a particular group.
        */
    void setGroupSet(int group);

        /**
        * For validity of arguments testing, reset a particular group.
        */
    void setGroupReset(int group);

    /**
    * Iterate over the Options of the Cmd.
    */
    Iterator optionsIterator();
            
    /**
     * Whether help or the man page was displayed since the last reset.
     */
    boolean helpDisplayed();
}
