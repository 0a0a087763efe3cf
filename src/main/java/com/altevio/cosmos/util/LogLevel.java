/*
 * Defines custom java.util.logging levels whose values are the single bits 1, 2, 4, 8 and 16, and
 * registers each one in a shared static Vector. The registry lets code find a level by name or by
 * value. Each lookup scans it in declaration order and returns null when nothing matches.
 */
package com.altevio.cosmos.util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

public class LogLevel
    extends Level
    implements Serializable
{
    static final long serialVersionUID = 92119051135567075L;
    
//=======================================================================
// Constants: LogLevel ID
//=======================================================================
    private static Vector all =
        new Vector(50);

    /** 0x00000001  informational messages **/
    public static final LogLevel LT_INFO   = new LogLevel("LT_INFO", 1);
    /** 0x00000002 warning messages **/
    public static final LogLevel LT_WARN   = new LogLevel("LT_WARN", 2);
    /** 0x00000004 error messages **/
    public static final LogLevel LT_ERROR  = new LogLevel("LT_ERROR", 4);
    /** 0x00000008 severe error messages **/
    public static final LogLevel LT_SEVERE = new LogLevel("LT_SEVERE", 8);
    /** 0x00000010 debug messages **/
    public static final LogLevel LT_DEBUG = new LogLevel("LT_DEBUG", 16);

    /**
     * Constructor
     */
    LogLevel(
        String  name,
        int     value)
    {
        super(name, value);
        all.add(this);    // collect all instances for the lookups
    }

    /**
     * Returns the numeric value of this level.
     */
    public int getValue()
    {
        return intValue();
    }


    /**
     * Searches only these five levels, case-insensitively. The standard Level names such as
     * "SEVERE" return null, while "lt_severe" returns LT_SEVERE.
     */
    public static LogLevel getByName(String name)
    {
        Iterator i = all.iterator();
        LogLevel d;
        while (i.hasNext()) {
            d = (LogLevel)i.next();
            if (name.compareToIgnoreCase(d.getName()) == 0) {
                return d;
            }
        }
        return null;
    }


    /**
     * Matches a single value exactly. For example, 8 yields LT_SEVERE, while a combined mask such
     * as 3 yields null.
     */
    public static LogLevel getByValue(int value)
    {
        Iterator i = all.iterator();
        LogLevel d;
        while (i.hasNext()) {
            d = (LogLevel)i.next();
            if (value == d.getValue()) {
                return d;
            }
        }
        return null;
    }

    public static Iterator iterator()
    {
        return all.iterator();
    }
}
