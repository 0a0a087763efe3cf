package com.altevio.util.io;

import com.altevio.util.Cmd;
import com.altevio.util.CmdFactory;
import com.altevio.util.Option;
import com.altevio.util.Util;
import com.altevio.util.UtilFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Stack;
import java.util.logging.Logger;

/**
  This class generates a XML file.  Output is written line by line, with elements
  indented by their nesting level.

  This class is not thread safe.  This class can be over-ridden and use as a parent to
  other more specific XML writers.

  <b>Usage</b>
  <pre>
    XmlWriter w = new XmlWriter( fileName );
    w.declaration( ... );
    ...
    w.startElement( "NodeName1" );
    ...
    w.endElement();
  </pre>
  Every startElement() should be matched by an endElement().  Any elements that are
  still open are ended by close().
*/
public class XmlWriter {

	/**
	  The default/typical indent value.
	*/
	public static final int DEFAULT_INDENT = 2;
	/**
	  The default/typical page or display lineWidth value.
	*/
	public static final int DEFAULT_LINE_WIDTH = 124;

	private boolean _ok; //initially false
	private String _name;
	private String _version, _encoding, _standalone;
	private String _fileName;
	private boolean _declaration;
	private int _level, _indentCount, _tabbed, _lineWidth, _linePos;
	private boolean _openTag, _inComment, _inContent, _fileOpen, _asciiMode;
	private Stack _elements;
	private PrintStream _ostream;
	private File _file;
	private String _errorMsg;
	/**
	  Constructor with an XML file to write to.
	  This will create the file.  If the file already exists
	  then it is overwritten.
	*/
	public XmlWriter( File f ) {
		_reset();
		_indentCount = DEFAULT_INDENT;
		_lineWidth = DEFAULT_LINE_WIDTH;
		this._file = f;
		__.pln( "- XmlWriter( File {0} )", _file.getName() );
		_fileName = f.getAbsolutePath();
		__.pln( "- XmlWriter {0}", _fileName );
		OutputStream os = getOutputStream( _file, false );
		if( os == null ) {
			__.error( __.E( "Cannot create XmlWriter file:{0}", getErrorMsg() ) );
		}
		else {
			_ostream = new PrintStream( os );
			_fileOpen = true;
			__.pln( "- XmlWriter () constructed." );
		}
	}
	/**
	  Constructor with an XML filename (string).
	  This will create the file at time of construction
	*/
	public XmlWriter( String pathname ) {
		this( new File(pathname));
	}
	/**
	  This method returns the outputStream that the xml file will be written to.
	  If it cannot be written to it sets the error message and returns a null

	  @return the outputStream to the xml file
	*/
	private OutputStream getOutputStream( File f, boolean append ) {
		OutputStream os = null;
		if( f.isDirectory() ) {
			_eee( __.E( "Directory \"{0}\" cannot be overwritten.", f.getName() ) );
		} else {
			try {
				os = new FileOutputStream( f, append );
			} catch( FileNotFoundException e ) {
				_eee( __.E( "File \"{0}\" cannot be created.", f.getName() ) );
			} catch( Exception e ) {
				_eee( __.E( "File \"{0}\" error: {1}.", f.getName(), e.toString() ) );
			}
		}
		__.pln("- return from getOutputStream...");
		return os;
	}
	/**
	 * Sets the error message.
	 */
	public void setErrorMsg( String s ) {
		_errorMsg = s;
	}
	/**
	  Set error message.
	*/
	private void _eee(String s) {
		this._errorMsg = s;
	}
	/**
	 * method returns the error message.
	 */
	public String getErrorMsg() {
		return _errorMsg;
	}
	/**
	  Test if the generator file was created ok.
	  @return true if no error message is set.
	*/
	public boolean isOk() {
		return _errorMsg==null;
	}
	/**
	  Routine for getting the indent.
	*/
	public int getIndent() {
		return _indentCount;
	}
	/**
	  Routine for setting the indent.
	  @param i is one (1) or more.
	*/
	public void setIndent( int i ) {
		this._indentCount = i;
	}
	/**
	  Routine for getting the lineWidth - the output width of the character
	  display data.
	*/
	public int getLineWidth() {
		return this._lineWidth;
	}
	/**
	  Routine for setting the lineWidth.
	  @param i is one (1) or more.  A set to zero is "infinite width"
	*/
	public void setLineWidth( int i ) {
		this._lineWidth = (i != 0) ? i : 99999;
	}
	/**
	  Routine for getting the ASCII only flag.
	  If this is true then each content character above 126 is converted to its
	  character reference as {@code &#xhh;} text.
	*/
	public boolean getAsciiOnly() {
		return this._asciiMode;
	}
	/**
	  Routine for setting the ASCII only flag.
	  If this is true then each content character above 126 is converted to its
	  character reference as {@code &#xhh;} text.
	*/
	public void setAsciiOnly( boolean b ) {
		this._asciiMode = b;
	}
	/**
	  Helper function
	  @return the default if the val is null or empty
	*/
	private String _setStr( String val, String defval ) {
		if( val==null || val.length() <= 0 ) return defval;
		else return val;
	}
	/**
	  Helper method to reset things upon construction and re-start.
	*/
	private void _reset() {
		this._level = 0;
		this._declaration = false;
		this._tabbed = 0;
		this._linePos = 0;
		this._inComment = this._inContent = this._openTag = this._fileOpen = false;
		this._asciiMode = false;
		this._elements = new Stack();
		this._ostream = System.out;
		this._fileName = "System.out";
		this._errorMsg = null;
		this._file = null;
	}
	/**
	  Helper method for low level character output.
	*/
	private int _o( char c ) { // o for output
		if( c == '\n' ) {
			this._ostream.println();
			this._linePos = 0;
		} else {
			this._ostream.print(c);
			this._linePos++;
		}
		return 0;
	}
	/**
	  Helper method for low level string or line output.
	*/
	private int _o( String x ) { // o for output
		for( int i=0; i < x.length(); i++ ) {
			_o( x.charAt(i) );
		}
		return 0;
	}
	/**
	  Helper method for low level tab output of the current level and indent.
	*/
	private int _oTab() {
		this._tabbed = _level * this._indentCount;
		for( int t = this._tabbed; t-- > 0; ) {
			_o( " " );
		}
		return 0;
	}
	/**
	  Helper method for low level eol.
	*/
	private int _oEol() {
		if( this._linePos != 0 ) _o('\n');
		this._linePos = 0;
		return 0;
	}
	/**
	  Helper method for low level string or text output that can have one character encoded.
	*/
	private int _oo( char c) { // oo is the encoded output of a char
		if( c == '"' ) {        // xml only requires " within attributes.
			_o( "&quot;");  // but we'll always encode on output.
		} else if( c == '&' ) {
			_o( "&amp;");
		} else if( c == '<' ) {
			_o( "&lt;");
		} else if( c == '>' ) {
			_o( "&gt;");
		} else if( c == '\'' ) { // xml only requires apo in single-quoted attributes.
			_o( "&apos;");  // but we'll always encode on output.
		} else {
			int i = (int)c;
			if( _asciiMode && i > 126 ) {
				String hex = Integer.toHexString( c );
				String entity = "&#x" + hex + ";";
				_o( entity );
			} else {
				_o(c);
			}
		}
		return 0;
	}
	/**
	  Helper method for low level encoded string or text output.
	*/
	private int _oo( String x) { // oo is the encoded output of a string
		for( int i=0; i < x.length(); i++ ) {
			if( _asciiMode && Character.isSurrogatePair( x.charAt(i), i+1 < x.length() ? x.charAt(i+1) : 0 ) ) {
				_o( "&#x" + Integer.toHexString( x.codePointAt(i++) ) + ";" ); // one reference for the pair
			} else {
				_oo( x.charAt(i) );
			}
		}
		return 0;
	}
	/**
	  Helper method for low level XML elementName output.
	*/
	private int _oElementName( String x ) {
		return _o(x);
	}
	/**
	  Helper method for low level XML attributeName output.
	*/
	private int _oAttributeName( String x ) {
		return _o(x);
	}
	/**
	  Helper method for low level XML attribute text output.
	*/
	private int _oAttributeText( String x ) {
		return _oo(x);
	}
	/**
	  Helper method for low level XML comment text output.
	*/
	private int _oCommentText( String x ) {
		return _o( x.replaceAll( "-(?=-)", "- " ) ); // no "--" within a comment
	}
	/**
	  Helper method for low level XML content text output.
	*/
	private int _oPCDataText( String x ) { // content, output like a char
		return _oo(x);
	}
	/**
	  Helper method to close (finish) an element tag.
	*/
	private void _oCloseTag(){
		if( this._inContent ) {
			_oEol();
			this._inContent = false;
		}
		if( this._openTag ) {
			if( this._inComment ) { // in comment and no content text
				_o(" --"); // CLOSE comment
				this._inComment = false;
			}
			_o(">"); // CLOSE tag
			_oEol();
			this._openTag = false;
		}
	}
	/**
	  Helper method to open (start) an element tag.
	*/
	private void _oOpenTag(){
		_oCloseTag();
		_oTab();
		_o("<"); // Begin tag
		this._openTag = true;
	}
	/**
	  Method to finish (close) any open elements that have not been ended and
	  to close file.
	*/
	public void close() {
		int rc = 0;
		while( this._level > 0 && rc == 0 ) {
			rc = endElement();
		}
		if( this._fileOpen ) {
			this._ostream.close();
			this._ostream = null;
			this._fileOpen = false;
		}
		_reset();
	}
	/**
	  Method for declaration of a default XML file, typically the first
	  item of an xml file or document.
	  @param version is the empty attribute of the declaration; usually it is
	  either null or "1.0".
	  @param encoding is the empty attribute of the declaration; usually it is
	  either null or "utf-8".
	  @param standalone is the empty attribute of the declaration; usually it
	  is either null or "yes".
	  @return 0 on success or -1 if an error.
	*/
	public int declaration( String version, String encoding, String standalone) {
		if( _declaration ) return -1;
		this._version = _setStr( version, "1.0");
		this._encoding = _setStr( encoding, "utf-8");
		this._standalone = _setStr( standalone, "");
		String p = "<?xml version=\"" + this._version +
			"\" encoding=\"" + this._encoding + "\"";
		if( _standalone != "" ) {
			p += " standalone=\"" + this._standalone + "\"";
		}
		String elower = this._encoding.toLowerCase();
		this._asciiMode = !elower.startsWith("utf");
		_asciiMode = true;
		p += "?>";
		_o(p);
		_oEol();
		this._declaration = true;
		return 0;
	}
	/**
	  Method for default declaration.  This is the same as declaration with
	  default values of null for all of the parameters.
	  @return the value of declaration( null, null, null );
	*/
	public int declaration() {
		return declaration( null, null, null);
	}
	/**
	  startElement( x ) method.  This starts a start tag, i.e. text.
	  @param x is the name of the element.
	*/
	public int startElement( String x ) {
		if( !_declaration ) {
			declaration(null, null, null);
		}
		this._elements.push( x );
		_oOpenTag();
		_oElementName( (String)this._elements.peek());
		this._level++;
		return 0;
	}
	/**
	  endElement() method.  This ends the prior item in the elements stack.
	*/
	public int endElement() {
		if( this._level <= 0 ) return -1;
		this._level--;
		if( this._openTag && !this._inComment ) {
			// caboose, i.e. this is an empty value
			_o("/");
		} else {
			_oOpenTag();
			_o("/");
			_oElementName( (String)this._elements.peek());
		}
		_oCloseTag();
		this._elements.pop();
		if( this._level <= 0 ) {
			this._declaration = false;
		}
		return 0;
	}
	/**
	  attribute( attName, attValue ) method.  This outputs a String attribute.
	  @param ax is the name of the attribute.
	  @param x is the String value of the attribute.
	*/
	public int attribute( String ax, String x ) {
		if( this._openTag ) {
			if( this._linePos + ax.length() + 1 >= this._lineWidth ) {
				_oEol();
				_oTab();
				_o( "  " );
			}
			_o( " " );
			_oAttributeName(ax);
			if( this._linePos + x.length() + 3 >= this._lineWidth ) {
				_oEol();
				_oTab();
				_o( "  " );
			}
			_o( "=\"" );
			_oAttributeText(x);
			_o( "\"" );
			return 0;
		} else {
			return -1;
		}
	}
	/**
	  attribute( attName, boolValue ) method.  This outputs a boolean attribute.
	  @param ax is the name of the attribute.
	  @param b is the boolean value of the attribute. The boolean values
	  are converted to "true" or "false" lower-case text.
	*/
	public int attribute( String ax, boolean b ) {
		return attribute( ax, b ? "true" : "false" );
	}
	/**
	  attribute( attName, intValue ) method.  This outputs a int (integer) attribute.
	  @param ax is the name of the attribute.
	  @param n is the integer value of the attribute.
	*/
	public int attribute( String ax, int n ) {
		return attribute( ax, String.valueOf(n) );
	}
	/**
	  attribute( attName, longValue ) method.  This outputs a long (integer) attribute.
	  @param ax is the name of the attribute.
	  @param n is the long (integer) value of the attribute.
	*/
	public int attribute( String ax, long n ) {
		return attribute( ax, String.valueOf(n) );
	}
	/**
	  attribute( attName, doubleValue ) method.  This outputs a double (number) attribute.
	  @param ax is the name of the attribute.
	  @param n is the double (number) value of the attribute.
	*/
	public int attribute( String ax, double n ) {
		return attribute( ax, String.valueOf(n) );
	}
	/**
	  attribute( atPairArray[] ) method.  This allows one to write a list of
	  attribute key-value pairs.
	  @param aa is an array of attribute-names and -values;  the value is missing
             if it is a single individual string that doesn't contain an '=' within.
    <b>Example</b>
    <pre>
		Object[] aa = {
	        "Aname1=value", // a name=value pair in one string.
	        "Aname1", "value", // a attName:value pair of strings
	        "Aname3", new Double( 123.456 ),  // a attName:value pair of obj-string
		};
		xmlWriter.attribute( aa );
	  </pre>
	*/
	public int attribute( Object[] aa ) {
		int rc = 0;
		for( int i = 0; i < aa.length && rc == 0; i++ ) {
			Object o = aa[i];
			if( o instanceof String ) {
				String av = (String)o;
				if( av.indexOf( '=' ) >= 0 ) {
					rc = attribute( av );
				} else {
					String v = "";
					if( i+1 < aa.length ) {
						i++;
						v = aa[i].toString();
					}
					rc = attribute( av, v );
				}
			} else {
				String attr = aa[i].toString();
				String v = "";
				if( i+1 < aa.length ) {
					i++;
					v = aa[i].toString();
				}
				rc = attribute( attr, v );
			}
		}
		return rc;
	}
	/**
	  Utility method for splitting apart the name=value pair into the two pieces
	  and writing them as an attribute; without an '=' the value is empty.
	  @return the result of attribute( name, value ).
	*/
	public int attribute( String av  ) {
		int i = av.indexOf( '=' );
		if( i < 0 ) {
			return attribute( av, "" );
		}
		return attribute( av.substring( 0, i ), av.substring( i+1 ));
	}
	/**
	  content( x ) method.  This outputs a string to the content area (body)
	  of the element.
	  @param x is the string text to output.
	*/
	public int content( String x ) {
		if( this._inContent ) {
 			_oEol();
		} else {
			_oCloseTag();
		}
		_oTab();
		_oPCDataText(x);
 		this._inContent = true;
		return 0;
	}
	/**
	  Raw text content.  This method will output the text literally without
	  xml encoding (e.g. for &lt; see the content method above)
	*/
	public int rawContent( String txt ) {
		if( this._openTag ) {
			_oCloseTag();
		}
		if( ! this._inContent ) {
			_oEol();
			_oTab();
		}
		int r = _o( txt );
		this._inContent = true;
		return r;
	}
	/**
	  comment( x ) method.  This outputs a string to a comment in the
	  body of a starting element.
	  @param x is the string text to output.
	*/
	public int comment( String x ) {
		if( !_declaration ) declaration(); // default decl action
		if( this._inComment ) {
			_oEol();
			_oTab();
			_o( "    " ); // skip over "<!--" -- assumes that comments are small
			_oCommentText(x);
		} else {
			_oCloseTag();
			_oOpenTag();
			_o( "!--" );
			_oCommentText(x);
			this._inComment = true;
		}
		return 0;
	}

	//*--------
	// groovier methods {
	//	*--------
	/**
	  Synonym for comment.
	*/
	public XmlWriter cmt( String x ) {
		comment( x );
		return this;
	}
	/**
	  startElement method with XmlWriter ret.
	*/
	public XmlWriter eBegin( String x ) {
		startElement( x );
		return this;
	}
	/**
	  Full tag method.
	*/
	public XmlWriter e( String x ) {
		eBegin( x );
		eEnd(); // and end
		return this;
	}
	/**
	  Full tag method with attributes.
	*/
	public XmlWriter e( String x, String av ) {
		eBegin( x );
		a( av );
		eEnd(); // and end
		return this;
	}
	/**
	  Full tag method with an attribute and its value.
	*/
	public XmlWriter e( String x, String attr, String val ) {
		eBegin( x );
		a( attr, val );
		eEnd(); // and end
		return this;
	}
	/**
	  endElement method.
	*/
	public XmlWriter eEnd() {
		endElement();
		return this;
	}
	/**
	  attribute( attName, stringValue ) method with XmlWriter ret.
	  @param ax is the name of the attribute.
	  @param x is the String value of the attribute.
	  @return this object-reference;
	*/
	public XmlWriter a( String ax, String x ) {
		attribute( ax, x );
		return this;
	}
	/**
	  attribute( attName, boolValue ) method with XmlWriter ret.
	  @param ax is the name of the attribute.
	  @param b is the boolean value of the attribute. The boolean values
	  are converted to "true" or "false" lower-case text.
	  @return this object-reference;
	*/
	public XmlWriter a( String ax, boolean b ) {
		attribute( ax, b );
		return this;
	}
	/**
	  attribute( attName, intValue ) method with XmlWriter ret.
	  @param ax is the name of the attribute.
	  @param n is the integer value of the attribute.
	  @return this object-reference;
	*/
	public XmlWriter a( String ax, int n ) {
		attribute( ax, n );
		return this;
	}
	/**
	  attribute( attName, longValue ) method with XmlWriter ret.
	  @param ax is the name of the attribute.
	  @param n is the long (integer) value of the attribute.
	  @return this object-reference;
	*/
	public XmlWriter a( String ax, long n ) {
		attribute( ax, n );
		return this;
	}
	/**
	  attribute( attName, doubleValue ) method with XmlWriter ret.
	  @param ax is the name of the attribute.
	  @param n is the double (number) value of the attribute.
	  @return this object-reference;
	*/
	public XmlWriter a( String ax, double n ) {
		attribute( ax, n );
		return this;
	}
	/**
	  attribute( atPairArray[] ) method with XmlWriter ret.
	  @param aa is an array of attribute-names and -values;
             missing value if single-item string without '=' within.
	  @return this object-reference;
	*/
	public XmlWriter a( Object aa[] ) {
		attribute( aa );
		return this;
	}
	/**
	  a( "attName=attValue" ) method with XmlWriter ret.
	  @return this object reference.
	*/
	public XmlWriter a( String av ) {
		attribute( av );
		return this;
	}
	/**
	  content( x ) method with XmlWriter ret.
	  @param x is the String text to output.
	  @return this object-reference;
	*/
	public XmlWriter text( String x ) {
		content( x );
		return this;
	}
	//* --------- */
	//* Unit test */
	//* --------- */

	private static void generateTestFile( String filename ) {
		__.pln( "- Generate test file \"{0}\".", filename );
		XmlWriter w = new XmlWriter( filename );
		__.pln( "- Test file is {0}.", w.toString() );
		w.declaration( null, "iso-8859-1", "yes");
		w.cmt(" This document was generated by").cmt(" the generateTestFile function")
			.cmt(" within the XmlWriter  test");
		w.eBegin( "Outer-Element" ).eBegin( "InnerElement1" )
			.eBegin( "AnotherElement" ).a( "myattr", "Attribute text" ).eEnd()
			.e( "AnotherElement", "myattr", "Attribute text" )
			.e( "AnotherElement", "myattr=Attribute text" )
			.eBegin( "StillMore" )
				.cmt( "Element with multiple attributes" )
				.cmt( "This includes a num" ).cmt( "a boolean, and a uri" )
				.eBegin( "E1" )
					.a( "AnInt", 1234 ).a( "Bool", true ).a( "Uri", "//http:www.google.com")
					.a( "AdoubleAttr", 8282.12312345 )
					.a( "Boolxyz", "true" ).a( "Boolx", "true" ).a( "Boolx", "true" )
					.eBegin( "E2" ).a( "Attr", "more text" ).eEnd()
				.eEnd() // E1
			.text( "This is raw text" )
			.text( "Some Katakana chars [\u30aa \u30af \u30b1]" )
			.text( "Another raw text \"line.\"" )
			.text( "Last Text Line." )
				.eBegin( "InnerElement2" )
		;
		Object aa[] = {
			"Aname1=value",
			"Attr2", "val2",
			"Attr3", Integer.valueOf(123),
			"Attr4", Double.valueOf(9876.54321),
		};
		w.a( aa );
		for( int i=1; i < 10; i++ ) {	
			w.text( __.E( " body text<{0}, {1}>", i, i*i ) );
		}
				w.eEnd() // innerElement2 
			.eEnd() // inner element
		.eEnd(); // Outer-element
		w.close();
	}
	// */----------
	//* Main routine
	public static void main( String[] args ) {
		int argN = 0;
		String aName = __.setProgramName( "XmlWriter" ); 
		String aVersion = __.setProgramVersion( "1.0.0" ); 
		__.setProgramTitle( __.E( "- Test of XmlWriter {0}", aVersion ) );
		// pre-cmd processing:  reset the out to be a window?
		if( args.length > 0 && args[0].equals("-win") ) {
			__.setOutToWindow();
			argN++;
		}
		if( args.length > 0 && args[0].equals("-nowin") ) {
			argN++;
		}
		/* Test options: */
		_cmd = CmdFactory.getCmdInstance( aName )
			.description("Tests the XmlWriter output class.")
			.usage( "java " + thisClassName() + " [arguments]")
			.fullDescription("This is an exercisor for various aspects of the XmlWriter.")
			.addDefaults( false )
			.author( "Sample Author" );
		_oTestMode = _cmd.option( "t" ).usage(
			"Generate default test file.");
		_oRawDspMode = _cmd.option("raw").usage(
			"Display raw text and comments for the properties.");
		_cmd.parseArgs( args, argN );
		if( _cmd.helpDisplayed() ) {
			return;
		}
		if( _oTestMode.isSet() ) {
			String testFilename = "test.xml";
			__.pln( "- Generating \"{0}\" test file.", testFilename );
			generateTestFile( testFilename );
			__.pln( "- done." );
		}
	}

	/* -----------------
	   Logger Variables
	   ----------------- */
	/**
	  This named util instance of my class.  It uses {@code version(1.0)}.
	*/
	private static Util __ = UtilFactory.getInstanceUtil("1.0");
	/**
	  The logger for this class.
	*/
	private static Logger _logger = (Logger)__.getLogger( thisClassName(), Logger.class );
	private static Cmd _cmd;
	private static Option _oTestMode, _oRawDspMode;

	// */--------------------------
	//* Class and Package Names.
	//* --------------------------
	/**
	  The static class-name function instance.
	*/
	private static String thisClassName() {
		return XmlWriter.class.getName();
	}
	/**
	  The static package-name function instance.
	*/
	private static String thisPackageName() {
		return XmlWriter.class.getPackage().getName();
	}
	/**
	  The default xTrace flag.  It is on when the system property
	  {@code debug.all.trace}, {@code debug.<class name>} or
	  {@code debug.<package name>} is set.
	*/
	private static final boolean xTrace =
		System.getProperty( "debug.all.trace") != null 
		|| System.getProperty( "debug." + thisClassName()) != null 
		|| System.getProperty( "debug." + thisPackageName()) != null;
}
