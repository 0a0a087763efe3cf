/*
 * Finds the directory a class was loaded from. It reads the path of the class's code source
 * location, turns each "%20" into a space, cuts the path after its last slash and returns the
 * absolute form.
 */
package com.altevio.util;

import java.io.File;
import java.net.URL;

public class PathUtil {
	 
	public String getClassLoadDir(Class c) {
		 URL loadUrl = c.getProtectionDomain().getCodeSource().getLocation();
	   	 String urlPath = loadUrl.getPath();
	   	 String loadStr = urlPath;
	   	 
		 if (urlPath != null) {
		   	 int i = urlPath.indexOf("%20");
			 if (i > 0) {
				 // Handle spaces in path
				 String noSpace = urlPath;
				 while ((i = noSpace.indexOf("%20")) >= 0) {
					 noSpace = noSpace.substring(0, i) + " " + noSpace.substring(i + 3);
				 }
				 loadStr = noSpace;
			 }
		 }

		 // Look for last slash
		 String thisPath = loadStr.substring(0, loadStr.lastIndexOf('/') + 1);

		 // A jar location such as /opt/app/lib/app.jar becomes /opt/app/lib/, while a directory
		 // location that ends in a slash stays whole.
		 File filePath = new File(thisPath);

		 return filePath.getAbsolutePath();
    }

}
