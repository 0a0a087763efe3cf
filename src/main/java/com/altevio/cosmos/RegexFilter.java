/*
 * Filters file names by requiring the whole name to match a regular expression, case-insensitive
 * unless the caller passes false.
 */
package com.altevio.cosmos;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RegexFilter implements FilenameFilter {
  private Pattern pattern;

  

  public RegexFilter(String pattern, boolean ignoreCase){
	 if(ignoreCase==false){
		    this.pattern = Pattern.compile(pattern);	 
	 }else{
		    this.pattern = Pattern.compile(pattern,Pattern.CASE_INSENSITIVE);
	 }    
  }
  
  public RegexFilter(String pattern) {
    this(pattern, true);
  }

  public boolean accept(File dir, String name) {
	 
    Matcher matcher = pattern.matcher(name);
    
    // matches() needs the entire name to fit, so pattern a accepts a but not ab.
    return matcher.matches();
  }
}
