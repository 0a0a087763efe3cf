package com.altevio.util;

/**
 * Exceptions thrown for various error conditions
 *
 */
public class IniHandlerException 
        extends Exception
{
    /**
     * Create new exception object. Supply text describing the exception condition.
     *
     * @param   message a base message
     */
    public IniHandlerException(String message) {
        super(message);
    }

    /**
     * Create new exception object with a cause.
     *
     * @param   exception the cause
     * @param message the message
     */
    public IniHandlerException(Throwable exception, String message) {
        super(message, exception);
    }
}
