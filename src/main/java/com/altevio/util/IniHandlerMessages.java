package com.altevio.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class IniHandlerMessages
{
	//Our resource bundle
	private ResourceBundle resourceBundle = null;

	//Singleton instance
	private static IniHandlerMessages iniHandlerMessagesInstance = null;


	private IniHandlerMessages(String basename)
	{
		try
		{
			if (basename != null)
			{
				resourceBundle = ResourceBundle.getBundle(basename);
			}
		} 
		catch (MissingResourceException e)
		{
			System.err.println("*** error opening ResourceBundle for: " + basename);
		}
	}

	/**
	 * Get the default singleton instance.
	 * @return the Messages instance
	 */
	public static IniHandlerMessages getInstance()
	{
		if (iniHandlerMessagesInstance == null)
		{
			iniHandlerMessagesInstance = 
				new IniHandlerMessages(
						IniHandlerMessages.class.getPackage().getName()
							+ ".IniHandlerMessages");
		}
		return iniHandlerMessagesInstance;
	}

	/**
	 * Get a message string for the given key.
	 * @param key - key into the resource bundle 
	 * @return the resource for the key, or the key itself if no resource
	 * was found under the key.
	 */
	public String getMessage(String key)
	{
		// Just return the key if there's a problem...
		String result = getString(key);
		if (result == null)
		{
			result = key;
		}
		return result;
	}

	/**
	 * Get a message string using the message text as a String value.
	 * @param key - key into the resource bundle 
	 * @param args - message arguments
	 * @return A non-null String value which is either
	 * the formatted resource for the key or the pattern or key joined with the
	 * arguments if formatting failed or no resource was found under the key.
	 */
	public String getFormattedMessage(String key, Object[] args)
	{
		String result = null;
		String pattern = getString(key);

		if (pattern != null)
		{
			try
			{
				result = MessageFormat.format(pattern, args);
			} catch (IllegalArgumentException iae)
			{
				// malformed pattern or unsuitable arguments
				result = createUnformattedMessage(pattern, args);
			}
		}

		if (result == null)
		{
			result = createUnformattedMessage(key, args);
		}

		return result;
	}
	
	/**
	 * Returns a localized String for given key
	 * @param key - key into the resource bundle 
	 * @return a localized String or null if nothing found for key
	 */
	private String getString(String key)
	{
		String result = null;

		if (resourceBundle != null && key != null)
		{
			try
			{
				result = resourceBundle.getString(key);
			} catch (MissingResourceException e)
			{
				result = null;
			} catch (ClassCastException e1)
			{
				result = null;
			}
		}

		return result;
	}

	/**
	 * Create unformatted message result.  Used when MessageFormat
	 * fails to produce message result.
	 * @param pattern MessageFormat pattern
	 * @param args MessageFormat args
	 * @return unformatted message
	 */
	private static String createUnformattedMessage(String pattern, Object[] args)
	{
		String result = "" + pattern;

		if (args != null)
		{
			for (int i = 0; i < args.length; i++)
			{
				result += "," + args[i];
			}
		}

		return result;
	}
}
