/*
 * Launches the comparator as a separate Java process from a log-page request. exec takes the
 * datastore from the log directory and resolves the expected and actual files against that
 * directory's parent. It then has getJavaCommandLine build both a printable quoted command and the
 * argument list that is actually run. The Java executable is derived from the install directory,
 * which is looked up once per class and kept in a static field.
 */
package com.ibm.rational.test.ft.applets;

import com.ibm.rational.test.ft.util.FtAppletsUtils;

import java.applet.Applet;
import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <STRONG>LogAppletHelper</STRONG> launches the verification point
 * comparator in a separate Java process, built from the log directory and
 * the given baseline, expected and actual files.
 */
public class LogAppletHelper 
{
	/**
	 * Every failure along the way is printed rather than thrown, so the caller gets no sign of
	 * whether anything was launched.
	 */
	public static void exec(Applet applet, String messageName, String baseline,
			String left, String right, String logDir) 
	{
	    try {
            System.out.println("The LogDir  is : "+logDir);
            String datastore=getDatastoreFromLogDirectory(logDir);
            System.out.println("The Datastore is : "+datastore);
            String l=null,r=null;
            // An empty value or the literal text "null" counts as absent, so l stays null.
            if (left!=null && left.length()!=0 && !left.equals("null"))
    		  l=getFileName(logDir,left);
            
            if (right!=null && right.length()!=0  && !right.equals("null"))
    		   r=getFileName(logDir,right);
            
            // Final so the privileged action below can read it; getJavaCommandLine fills it with
            // one argument per element, without quotes.
            final List<String> command=new ArrayList<String>();
            String cmdLine=getJavaCommandLine(datastore,baseline,l,r,command);
            
            if (cmdLine==null) {
            	System.out.println("Couldnot get the commandline to execute , VP comparator can't be launched");
            	return;
            }
            
            System.out.println("cmdLine:"+cmdLine);
            
            // The process is started under this class's own permissions and is not waited on; a
            // launch failure is only printed.
            AccessController.doPrivileged(new PrivilegedAction() {
	            public Object run() 
				{
					try {
						Runtime rt = Runtime.getRuntime();
						rt.exec(command.toArray(new String[0]));
					} catch (Exception e) {
						System.out.println("Exception while executing cmdline. "+e.toString());
					}
					return null;
				}
            });

         } catch (Exception e) {
            System.out.println(e.toString());
         } 
	} 
	
   private static String getDatastoreFromLogDirectory(String logDir) {
   	   String datastore=null;
   	   // Takes the text after the first seven characters, up to the last "_logs"; for example
   	   // "abcdefgC:/ws_logs/t" gives "C:/ws". If "_logs" starts before index 7, substring throws,
   	   // and exec catches that.
   	   int i=logDir.lastIndexOf("_logs");
   	   if (i>=0) {
   	   	datastore=logDir.substring(7,i);
   	   }else {
   	     System.out.println("Could not get datastore from the logDir");
   	   }
   	   return datastore;
   }
	
   // Returns the command line to show, and adds its arguments, one a value, to command.
   public static String getJavaCommandLine (String datastore,String baseline,String expected,String actual,List<String> command) {
	  
	  // With no file at all there is nothing to show or compare, and no command is produced.
	  if (baseline == null && expected == null && actual == null)
	  	  return null;

	  // cl is only printed; the process runs from the command list, so the quotes never reach it.
	  StringBuffer cl = new StringBuffer("\"");
	  
	  String installedJava=getJava();
	  if (installedJava==null)
	  	return null;
	  
	  cl.append(installedJava); 
	  cl.append("\" -classpath \"");
	  String ftJarPath=FtAppletsUtils.getFTJarPath();
	  cl.append(ftJarPath);
	  cl.append("\" com.rational.test.ft.rational_ft ");
	  command.addAll(Arrays.asList(installedJava, "-classpath", ftJarPath, "com.rational.test.ft.rational_ft"));
	  if (datastore!=null && !datastore.equals("null")) {
		 cl.append("-datastore \"");
		 cl.append(datastore);
		 cl.append("\" ");
		 command.addAll(Arrays.asList("-datastore", datastore));
	  }
      if (baseline != null) {
	 	 cl.append("-baseline \"");
	     cl.append(baseline);
	     cl.append("\" ");
	     command.addAll(Arrays.asList("-baseline", baseline));
	  }
      // For baseline "b", expected "e" and actual null the arguments end "-baseline b -display e";
      // with actual "a" they end "-compare e a". A null expected becomes the text "null".
      if (actual == null)
         cl.append("-display \"");
      else
         cl.append("-compare \"");
      
      cl.append(expected);
      command.addAll(Arrays.asList(actual == null ? "-display" : "-compare", String.valueOf(expected)));
 
      if (actual != null) { 
		 cl.append("\" \""); 
         cl.append(actual); 
         command.add(actual);
      }
      cl.append("\"");
      return cl.toString();
  } 

   
	/**
	 * Only a non-null result is cached; after a failed lookup every call tries again.
	 */
	private static String theInstallDir = null;

	private static String getInstallDir() {
		if(theInstallDir != null)
			return theInstallDir;

		try {
			AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					theInstallDir = FtAppletsUtils.getInstallDir();
					return null; // nothing to return
				}
			});
		} catch (Exception e1) {
			System.out
					.println("Could not get INSTALL_DIR,possibly java.policy file needs to be updated");
		}
		System.out.println("RFTInstallDir: " + theInstallDir);
		return theInstallDir;
	}
	
	/**
	 * Drops the last 21 characters of the install directory and appends a Windows javaw path; an
	 * install directory shorter than 21 characters makes substring throw to the caller.
	 */
	private static String getJava() {
		String installedJava = getInstallDir();
		if (installedJava != null) {
			// strip the trailing 21 characters of the install directory
			installedJava = installedJava.substring(0, installedJava.length()
					- 21);
		}
		if (installedJava != null) {
			installedJava += "\\jdk\\jre\\bin\\javaw"; //$NON-NLS-1$
		}
		System.out.println("InstalledJava:" + installedJava);
		return installedJava;
	}
	
	/**
	 * Example with "/" as separator: project "abcdef/x/logs" and fileName "f.txt" give
	 * "abcdef/x/f.txt", then the first six characters are dropped, leaving "/x/f.txt". A project
	 * with no parent makes getParentFile() null and throws.
	 */
	private static String getFileName(String project, String fileName) {
  	   
  	  if (fileName==null)
  	    return null;
  	  
	  File f=null;
	  String path = null;
      if(project != null) {
		 f=new File(project);
		 path = f.getParentFile().getPath();
	  }
	  
      String filePath = null;
    
      if (path != null) {
         filePath= new File(path,fileName).getPath();
         return filePath.substring(6,filePath.length());
      }
  	  return null;	         	  
   }
   
}
