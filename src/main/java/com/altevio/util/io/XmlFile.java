/*
 * Writes XML text to a file, holding the nesting depth, the current column and whether a start
 * tag, comment or text run is still open, so that each call can finish the previous construct
 * before it starts its own. Markup goes through _oOpenTag and _oCloseTag, and every character goes
 * through _o, which counts the column used for indentation and attribute wrapping, while _oo adds
 * entity escaping. Element names are kept on a stack so that endElement can write the matching
 * closing tag. A declaration is written on its own before the first element or comment, and close
 * ends any open elements before it releases the file.
 */
package com.altevio.util.io;

import com.altevio.util.Cmd;
import com.altevio.util.CmdFactory;
import com.altevio.util.Option;
import com.altevio.util.Util;
import com.altevio.util.UtilFactory;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Stack;
import java.util.logging.Logger;

/*------------------------------------------------------------*
 *                          <p>
 *   <h4>Class name: XmlFile</h4>
 *   <h5>Function: xml output file class</h5>
 *           this class can be used to write an xml file 
 *           to an output stream such as a file.
 *           
 *   <br><b>Usage:</b> <pre>
 *                     
 *           w = new XmlFile('filename.xml');
 *              w.declaration(...);
 *           w.comment(...);
 *           w.startElement('element');    // element
 *           w.attribute('attr', "text");  // and attributes.
 *           w.content('text');            // text conent, if any
 *           w.rawContent('text');         // text content, not escaped
 *           w.endElement();
 *           w.cmt( 'comment');            // comment
 *           w.eBegin('element');
 *           w.a( ...array );              // attributes
 *           w.text( 'text');              // text content
 *           w.eEnd();
 *           w.close();
 *           </pre>
 *                          <p>
 *   <h5>Method functions:</h5>
 *  <pre>
 *      XmlFile(fname);
 *      close(); 
 *      declaration(version, encoding, standalone);
 *      
 *      startElement(name);
 *      attribute(name, value);
 *      content(text);
 *      rawContent(text);
 *      endElement();
 *      comment(text);
 *
 *      // The rest are functions like startElement, endElement
 *      // except they return a self reference to the caller
 *      // so the methods may be chained together in a single statement.
 *      
 *      eBegin(name); => startElement(name);
 *      a(name, value); => attribute(name,value);
 *      text(text); => content(text);
 *      e(name, value); => eBegin(name);a(value);eEnd();
 *      eEnd(); => endElement();
 *      cmt(text); => comment(text);
 *      
 *  </pre>
 *                       <p>
 * =======================================================================
 * --------------------------------------------------------------------- */
public class XmlFile extends ExtFile {
  
  // -------------------------------------------------------------------
  //                           Instance Variables
  // -------------------------------------------------------------------
  
  private boolean _ok;
  private String  _name;
  private String  _version;
  private String  _encoding;
  private String  _standalone;
  private String  _fileName;
  private boolean _declaration;
  /**
   * Nesting depth: incremented after each start tag is written and decremented before its end tag,
   * so both tags of an element get the same indentation and its content one level deeper.
   */
  private int     _level;
  //
  private int     _indentCount = 2;
  /**
   * Column of the last indentation written by _oTab, which is the level times _indentCount.
   */
  private int     _tabbed;
  private int     _lineWidth = 80;
  /**
   * Current output column, reset to 0 by every newline written through _o, which lets _oEol skip
   * the newline when the line is still empty.
   */
  private int     _linePos;
  //
  private boolean _openTag;
  private boolean _inComment;
  private boolean _inContent;
  private boolean _fileOpen;
  private boolean _asciiMode;
  //
  private Stack             _elements;
  private PrintStream       _ostream;
  // -------------------------------------------------------------------
  //                          Class Data Members
  // -------------------------------------------------------------------
  
  private static Cmd    _cmd;
  private static Option _oTestMode;
  private static Option _oRawDspMode;

  // -------------------------------------------------------------------
  //                           Constructors
  // -------------------------------------------------------------------
  //
  public XmlFile(String pathname) {
    super(pathname);
    // _reset must run before the fields below are set, because it points the stream back to
    // System.out and overwrites the file name.
    _reset();
    _fileName = pathname;
    OutputStream os = getOutputStream(false); 
    _ostream = new PrintStream(os);
    _fileOpen= true;
  }
  
  // -------------------------------------------------------------------
  //                        setters and getters
  // -------------------------------------------------------------------

  public int getIndent() {
    return _indentCount;
  }
  public void setIndent(int i) {
    _indentCount = i;
  }
  public int getLineWidth() {
    return _lineWidth;
  }
  public void setLineWidth(int i) {
    // A width of 0 turns into a very large limit, so attributes in practice never wrap.
    _lineWidth = (i != 0) ? i : 99999; // some really big number
  }
  public boolean getAsciiOnly() {
    return _asciiMode;
  }
  public void setAsciiOnly(boolean b) {
    _asciiMode = b;
  }
  
  // -------------------------------------------------------------------
  //                           Private Methods
  // -------------------------------------------------------------------

  private String _setStr(String val, String defval) {
    String rv = val;
    if (rv == null || rv.length() <= 0)
      rv = defval;
    return rv;
  }

  private void _reset() {
    _level = 0;
    _declaration = false;
    _tabbed = 0;
    _linePos = 0;
    _inComment = false;
    _inContent = false;
    _openTag = false;
    _fileOpen = false;
    _asciiMode = false;
    _elements = new Stack();
    _ostream = System.out;
    _fileName = "System.out";
  }
  
  /**
   * Every character of output passes through here so that _linePos always matches the real column.
   */
  private int _o(char c) {
    if (c == '\n') {
      _ostream.println();
      _linePos = 0;
    }
    else {
      _ostream.print(c);
      _linePos++;
    }
    return 0;
  }
  
  private int _o(String x) {
    for (int i = 0; i < x.length(); i++)
      _o(x.charAt(i));
    return 0;
  }
  
  private int _oTab() {
    // The indent width is recomputed from the current level on each call, so a later setIndent
    // affects only the lines written after it.
    _tabbed = _level * _indentCount;
    int t = _tabbed;
    while (t-- > 0)
      _o(" ");
    return 0;
  }

  private int _oEol() {
    if (_linePos != 0)
      _o('\n');
    _linePos = 0;
    return 0;
  }

  private int _oo(char c) {
    if (c == '"')
      _o("&quot;");
    else if (c == '&')
      _o("&amp;");
    else if (c == '<')
      _o("&lt;");
    else if (c == '>')
      _o("&gt;");
    else if (c == '\'')
      _o("&apos;");
    else {
      int i = c;
      if (_asciiMode && i > 126) {
        String hex = Integer.toHexString(c);
        String entity = "&#x" + hex + ";";
        _o(entity);
      }
      else  
        _o(c);
    }
    return 0;
  }
  
  /**
   * In ASCII mode a surrogate pair is joined into one code point and i is advanced past the low
   * half, so U+1F600 comes out as "&#x1f600;" rather than two references.
   */
  private int _oo(String x) {
    for (int i = 0; i < x.length(); i++)
      if (_asciiMode && Character.isSurrogatePair(x.charAt(i), i+1 < x.length() ? x.charAt(i+1) : 0))
        _o("&#x" + Integer.toHexString(x.codePointAt(i++)) + ";");  // one reference for the pair
      else
        _oo(x.charAt(i)); 
    return 0;
  }

  /**
   * Element and attribute names are written as given, and only attribute values and text content
   * are escaped.
   */
  private int _oElementName(String x) { return _o(x); }
  private int _oAttributeName(String x) { return _o(x); }
  private int _oAttributeText(String x) { return _oo(x); }
  /**
   * Each '-' that is followed by another '-' gets a space after it, so "a--b" becomes "a- -b" and
   * "---" becomes "- - -".
   */
  private int _oCommentText(String x) { return _o(x.replaceAll("-(?=-)", "- ")); }  // no "--" within a comment
  private int _oPCDataText(String x) { return _oo(x); }
  
  /**
   * Finishes whatever is pending: it ends a text line, adds " --" to an open comment, and writes
   * ">" followed by a newline for an open tag.
   */
  private void _oCloseTag() {
    if (_inContent) {
      _oEol();
      _inContent = false;
    }
    if (_openTag) {
      if (_inComment) {
        _o(" --");
        _inComment = false;
      }
      _o(">"); _oEol();
      _openTag = false;
    }
  }

  /**
   * The pending construct is closed first, so a new tag always starts on a fresh, indented line.
   */
  private void _oOpenTag() {
    _oCloseTag();
    _oTab();
    _o("<");
    _openTag = true;
  }

  // -------------------------------------------------------------------
  //                          Public Methods
  // -------------------------------------------------------------------
  @Override
  public void close() {
    // Close any unclosed elements.
    int rc = 0;
    // endElement returns -1 once no levels remain, so the loop stops at depth zero and never pops
    // an empty stack.
    while (_level > 0 && rc == 0)
      rc = endElement();

    if (_fileOpen) {
      super.close();
      _ostream = System.out;
      _fileOpen = false;
    }
    // After the reset the writer targets System.out with no file open, so later calls print to the
    // console.
    _reset();
  }
  
  public int declaration(String version, String encoding, String standalone) {
    // Returns -1 without writing anything if a declaration has already been written at the current
    // depth.
    if (_declaration) return -1;
    // A null or empty argument takes the default, e.g. declaration(null, null, null) gives version
    // "1.0" and encoding "utf-8".
    _version = _setStr(version, "1.0");
    _encoding = _setStr(encoding, "utf-8");
    _standalone = _setStr(standalone, "");
    
    String p = "<?xml version=\"" + _version + "\" encoding=\"" + _encoding + "\"";
    if (_standalone != "") {
      p += " standalone=\"" + _standalone + "\"";
    }
    String elower = _encoding.toLowerCase();
    _asciiMode = !elower.startsWith("utf");
    _asciiMode = true;
    p += "?>";
    _o(p); _oEol();
    _declaration = true;
    
    return 0;
  }
  public int declaration() { return declaration(null, null, null); }
  
  public int startElement(String x) {
    // The declaration is written on its own if none exists yet, so calling startElement first
    // still gives a well-formed document.
    if (!_declaration)
      declaration(null,null,null);
    _elements.push(x);
    _oOpenTag();
    _oElementName((String)_elements.peek());
    _level++;
    return 0;
  }

  public int endElement() {
    if (_level <= 0) return -1;
    _level--;
    // While the start tag is still open and no comment is pending, a "/" is written and _oCloseTag
    // then adds ">", so an element with no content becomes "<name/>".
    if (_openTag && !_inComment) {
      _o("/");
    }
    else {
      // Otherwise a separate "</name>" is written on a new line, indented like its start tag
      // because the level was decremented first.
      _oOpenTag();
      _o("/");
      _oElementName((String)_elements.peek());
    }
    _oCloseTag();
    _elements.pop();
    // Once the outermost element closes, the next startElement writes a new declaration.
    if (_level <= 0)
      _declaration = false;
    return 0;
  }

  /**
   * Returns -1 and writes nothing when no start tag is open, for example after content or a nested
   * element.
   */
  public int attribute(String ax, String x) {
    if (_openTag) {
      // Wraps before the name when it would reach the line width, e.g. at column 75 with width 80
      // the name "myattr" gives 75+6+1=82, so it moves to a new line indented one level deeper
      // plus two spaces.
      if (_linePos+ax.length()+1 >= _lineWidth) {
        _oEol(); _oTab(); _o("  ");
      }
      _o(" ");
      _oAttributeName(ax);
      // The extra 3 covers the '=' and the two quotes around the value.
      if (_linePos+x.length()+3 >= _lineWidth) {
        _oEol(); _oTab(); _o("  ");
      }
      _o("=\"");
      _oAttributeText(x);
      _o("\"");
      return 0;
    }
    else
      return -1;
  }

  public int attribute(String ax, boolean b) {
    return attribute(ax, (b ? "true" : "false"));
  }
  public int attribute(String ax, int n) {
    return attribute(ax, String.valueOf(n));
  }
  public int attribute(String ax, long n) {
    return attribute(ax, String.valueOf(n));
  }
  public int attribute(String ax, double n) {
    return attribute(ax, String.valueOf(n));
  }
  
  /**
   * A string that contains '=' is split into name and value, and any other entry is a name whose
   * value is the next entry; e.g. {"A=1","B","x","C",5} gives A="1", B="x", C="5", and a name at
   * the end takes an empty value.
   */
  public int attribute(Object[] aa) {
    int rc = 0;
    // Stops at the first attribute call that returns non-zero and returns that code.
    for (int i = 0; i < aa.length && rc == 0; i++) {
      Object o = aa[i];
      if (o instanceof String) {
        String av = (String)o;
        if (av.indexOf('=') >= 0) {
          rc = attribute(av);
        }
        else {
          String v = "";
          if (i+1 < aa.length)
            v = aa[++i].toString();
          rc = attribute(av, v);
        }
      }
      else {
        String attr = aa[i].toString();
        String v = "";
        if (i+1 < aa.length)
          v = aa[++i].toString();
        rc = attribute(attr, v);
      }
    }
    return rc;
  }
  
  public int attribute(String av) {
    // Splits at the first '=', so "a=b=c" gives name "a" and value "b=c", and a string without '='
    // gives an empty value.
    int i = av.indexOf('=');
    if (i < 0) 
      return attribute(av, "");
    else
      return attribute(av.substring(0, i), av.substring(i+1));
  }

  public int content(String x) {
    // Each call after the first in a run of text starts a new line; the first one closes any open
    // tag instead.
    if (_inContent) {
      _oEol();
    }
    else {
      _oCloseTag();
    }
    // Text is indented at the current level, one step deeper than its parent element's tag.
    _oTab();
    _oPCDataText(x);
    _inContent = true;
    return 0;
  }

  /**
   * Writes the text without escaping, so the caller must supply well-formed markup.
   */
  public int rawContent(String txt) {
    int r;
    if (_openTag) _oCloseTag();
    // A new indented line is started only when no text run is open; otherwise the raw text
    // continues the current line.
    if (!_inContent) {
      _oEol(); _oTab();
    }
    r = _o(txt);
    _inContent = true;
    return r;
  }

  public int comment(String x) {
    if (!_declaration) declaration();
    // A second comment in a row continues the open comment on a new, further indented line instead
    // of opening another one.
    if (_inComment) {
      _oEol(); _oTab(); _o("    ");
      _oCommentText(x);
    } 
    else {
      _oCloseTag();
      // The comment reuses the tag mechanism: "<" comes from _oOpenTag and _oCloseTag later writes
      // " -->".
      _oOpenTag();
      _o("!--"); _oCommentText(x);
      _inComment = true;
    }
    return 0;
  }

  // -------- Chaining methods
  // cmt, eBegin, a, e, text, eEnd
  
  public XmlFile cmt(String x) { comment(x); return this; }
  public XmlFile eBegin(String x) { startElement(x); return this;}
  /**
   * Each e overload writes a complete element, which ends up self-closing since nothing is written
   * between its start and end.
   */
  public XmlFile e(String x) { eBegin(x); eEnd(); return this; }
  public XmlFile e(String x, String av) { eBegin(x); a(av); eEnd(); return this; }
  public XmlFile e(String x, String attr, String val) { eBegin(x); a(attr,val); eEnd(); return this; }
  public XmlFile eEnd() { endElement(); return this; }
  public XmlFile a(String ax, String x) { attribute(ax,x); return this; }
  public XmlFile a(String ax, boolean b) { attribute(ax,b); return this; }
  public XmlFile a(String ax, int n) { attribute(ax,n); return this; }
  public XmlFile a(String ax, long n) { attribute(ax,n); return this; }
  public XmlFile a(String ax, double n) { attribute(ax,n); return this; }
  public XmlFile a(Object[] aa) { attribute(aa); return this; }
  public XmlFile a(String av) { attribute(av); return this; }
  public XmlFile text(String x) { content(x); return this; }
  
  // -------------------------------------------------------------------
  //               Test data for xmlFile
  // -------------------------------------------------------------------
  
  private static void generateTestFile() {
    XmlFile w = new XmlFile("test.xml");
    w.declaration(null,"iso-8859-1","yes");
    w   .cmt(" This document was generated by")
        .cmt(" the generateTestFile function")
        .cmt(" within the XmlFile  test")
        .eBegin("Outer-Element")
        .eBegin("InnerElement1")
        .eBegin("AnotherElement").a("myattr","Attribute text").eEnd()
        .e("AnotherElement","myattr","Attribute text")
        .e("AnotherElement","myattr=Attribute text")
        .eBegin("StillMore")
          .cmt("Element with multiple attributes")
          .cmt("This includes a num")
          .cmt("a boolean, and a uri")
          .eBegin("E1")
            .a("AnInt",1234)
            .a("Bool",true)
            .a("Uri","//http:www.google.com")
            .a("AdoubleAttr",8282.12312345)
            .a("Boolxyz","true")
            .a("Boolx","true")
            .a("Boolx","true")
            .eBegin("E2").a("Attr","more text").eEnd()
          .eEnd()
          .text("This is raw text")
          .text("Some Katakana chars [\u30aa \u30af \u30b1]")
          .text("Another raw text \"line.\"")
          .text("Last Text Line.")
        .eBegin("InnerElement2");
    // Mixes "name=value" strings with name/value pairs whose values are not strings, to exercise
    // every branch of attribute(Object[]).
    Object [] aa = {"Aname1=value","Attr2","val2","Attr3", new Integer(123),
                    "Attr4",new Double(9876.54321)
                   };
    w.a(aa);
    for (int i = 1; i < 10; i++)
      w.text(util.E(" body text<{0}, {1}>", i, i*i));

    // Closes InnerElement2, StillMore and InnerElement1; close then ends Outer-Element.
    w.eEnd().eEnd().eEnd();
    w.close();
  }

  // ===================================================================
  //                      Main Driver Program
  //                         for XmlFile Class
  // -------------------------------------------------------------------

  public static void main(String[] args) {
    int argN = 0;
    String aName = util.setProgramName("XmlFile");
    String aVersion = util.setProgramVersion("1.0.0");
    util.setProgramTitle(util.E("- Test of IniFile {0}", aVersion));
    // A leading "-win" or "-nowin" is consumed here, so option parsing starts after it.
    if (args.length > 0 && args[0].equals("-win")) {
      util.setOutToWindow();argN++;
    }
    if (args.length > 0 && args[0].equals("-nowin")) {
      argN++;
    }
    _cmd = CmdFactory.getCmdInstance(aName)
        .description("Tests the XmlFile output wrapper for java.io.File.")
        .usage("java " + thisClassName() + " [arguments]")
        .fullDescription("This is an exercisor for various aspects of the XmlFile handler.")
        .addDefaults(false)
        .author("Jane Example")
        .seeAlso("java.io.File")
        .seeAlso("com.altevio.util.io.ExtFile");
    _oTestMode = _cmd.option("t")
                    .usage("Generate default test file.");
    _oRawDspMode = _cmd.option("raw")
                    .usage("Display raw text and comments for the properties.");
    _cmd.parseArgs(args, argN);
    if (_cmd.helpDisplayed())
      return;
    // Only the -t option produces output; without it the program only parses arguments.
    if (_oTestMode.isSet()) {
      util.pln("- Generating test.xml test file.");
      generateTestFile();
      util.pln("- done.");
    }
  }

  // ===================================================================

  private static Util    util = UtilFactory.getInstanceUtil("1.0");
  private static Logger _logger;
  static {
    _logger = (Logger) util.getLogger(thisClassName(), Logger.class);
  }
  private static String thisClassName() {
    return XmlFile.class.getName();
  }
  private static String thisPackageName() {
    return XmlFile.class.getPackage().getName();
  }
  /**
   * Tracing is on when any of the system properties "debug.all.trace", "debug." plus the class
   * name, or "debug." plus the package name is set.
   */
  private static final boolean xTrace = System.getProperty("debug.all.trace") != null ||
        System.getProperty("debug." + thisClassName()) != null ||
        System.getProperty("debug." + thisPackageName()) != null;

}
