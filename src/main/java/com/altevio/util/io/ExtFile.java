package com.altevio.util.io;

import com.altevio.util.Util;
import com.altevio.util.UtilFactory;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
  A java.io.File that reads its text lines and opens itself for writing.
  A failure is kept as an error message instead of being thrown.

  <b>Usage</b>
  <pre>
    ExtFile f = new ExtFile( fileName );
    if( f.isOk() ) lines = f.getArrayList();
    else message = f.getErrorMsg();
  </pre>
*/
public class ExtFile extends java.io.File {

	private String _errorMsg;
	private OutputStream _ostream;
	/**
	  Constructor with the file's path name.
	*/
	public ExtFile( String pathname ) {
		super( pathname );
	}
	/**
	  Set error message.
	*/
	private void _eee(String s) {
		this._errorMsg = s;
	}
	/**
	 * method returns the error message, or null while all is well.
	 */
	public String getErrorMsg() {
		return _errorMsg;
	}
	/**
	  Test if the file can be used.  The file must exist, be no directory and be readable,
	  and no read or open for writing may have failed.
	  @return true if no error message is set.
	*/
	public boolean isOk() {
		if( _errorMsg == null ) {
			if( !exists() ) {
				_eee( __.E( "File \"{0}\" does not exist.", getName() ) );
			} else if( isDirectory() ) {
				_eee( __.E( "File \"{0}\" is a directory.", getName() ) );
			} else if( !canRead() ) {
				_eee( __.E( "File \"{0}\" cannot be read.", getName() ) );
			}
		}
		return _errorMsg==null;
	}
	/**
	  The name of the charset the file is read with: the platform's default.
	*/
	public String getEncoding() {
		return Charset.defaultCharset().name();
	}
	/**
	  Reads the file's text lines, without their line ends.
	  @return the lines in order, or an empty list if the file cannot be read.
	*/
	public ArrayList getArrayList() {
		ArrayList lines = new ArrayList();
		if( !isOk() ) return lines;
		try( BufferedReader r = new BufferedReader( new InputStreamReader( new FileInputStream( this ), getEncoding() ) ) ) {
			String line;
			while( (line = r.readLine()) != null ) {
				lines.add( line );
			}
		} catch( IOException e ) {
			_eee( __.E( "File \"{0}\" error: {1}.", getName(), e.toString() ) );
		}
		return lines;
	}
	/**
	  This method opens the file for writing.
	  If it cannot be written to it sets the error message and returns a null
	  @param append true to append to the file, false to overwrite it
	  @return the outputStream to the file
	*/
	public OutputStream getOutputStream( boolean append ) {
		if( isDirectory() ) {
			_eee( __.E( "Directory \"{0}\" cannot be overwritten.", getName() ) );
			return null;
		}
		try {
			_ostream = new FileOutputStream( this, append );
		} catch( FileNotFoundException e ) {
			_eee( __.E( "File \"{0}\" cannot be created.", getName() ) );
		}
		return _ostream;
	}
	/**
	  Closes the stream opened by getOutputStream(), if any.
	*/
	public void close() {
		if( _ostream == null ) return;
		try {
			_ostream.close();
		} catch( IOException e ) {
			_eee( __.E( "File \"{0}\" error: {1}.", getName(), e.toString() ) );
		}
		_ostream = null;
	}

	private static Util __ = UtilFactory.getInstanceUtil("1.0");
}
