/*
 * Loads classes from one jar file, asking the system class loader first and then the given parent,
 * and defines a class from the jar's bytes only when both fail. The nested DirOrJar opens the jar
 * once at construction and returns raw class bytes by entry name.
 */
package com.ibm.rational.test.ft.dynamic.bootstrap;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class FtAgentClassLoader extends ClassLoader {
	 String bootstrapJarPath;
	 ClassLoader parentClassLoader;
	 DirOrJar doj;	
	public FtAgentClassLoader(String path, ClassLoader pClassLoader){
		bootstrapJarPath=path;
		parentClassLoader = pClassLoader;
		doj = new DirOrJar(path);
		
	}
	
	/**
	 * The lookup order is: classes this loader already defined, then the system loader, then the
	 * parent, then the jar. Errors from the two delegated lookups are swallowed so the search just
	 * moves on. The method is synchronized so two threads cannot define the same name at once.
	 */
	protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
	       Class c = findLoadedClass(name);
	       if (c == null) {
	           try {
   	        	c = findSystemClass(name);
	           } catch (Throwable t) {
	        	  // do nothing
	           }
	           if (c == null && parentClassLoader != null){
	        	  try {
	        		 c = parentClassLoader.loadClass(name);
	        	  }catch(Throwable t){
	        		 // do nothing
	        	  }
	           	if(c != null){
	           		return c;
	           	}
	           
	           }
	           if(c == null){
	        	   byte[] bytes = findTheClass(name);
	        	   if (bytes != null) {
	 				try {
	 					// Every class defined from the jar gets this loader class's own protection
	 					// domain.
	 					c = defineClass(name, bytes, 0, bytes.length, getClass().getProtectionDomain());
	 					if (resolve)
	 						resolveClass(c);
	 					return c;
	 				}catch (Throwable t) {
	 					System.out.println("error resolving " + name);
	 					return null;
	 				}
	        	  }
	           }
	           if(c != null){
	        	   return c;
	           }else {
	        	   if(c == null){
	        		   // Reached only when no source, including the jar, produced the class.
	        		   throw new ClassNotFoundException(name);
	        	   }
	           }
	       }
	       return c;
	    }
	
	private byte[] findTheClass(String className) {
		byte[] bytes = null;
		
		bytes = doj.readClass(className);
		if (bytes != null) {
			return bytes;
		} 
		
		return null;
	}
	
	private static class DirOrJar {
		  private ZipFile zip = null;
		  
			/**
			 * If the path cannot be opened as a zip, zip stays null and readClass returns null for
			 * every name.
			 */
			DirOrJar(String name){
				try {
					  zip = new ZipFile(name);
				  }
				  catch (ZipException e) {	   	
				  }
				  catch (IOException e1) {	   
				  }
		  }
		  
		  private byte[] getZipBytes(ZipFile zip, ZipEntry ze) {		  
			    // The buffer is sized from the entry's recorded uncompressed size, and readFully
			    // must fill it completely; any IOException makes the result null.
			    byte[] b = new byte[(int)ze.getSize()];
			    try {
			      DataInputStream is = new DataInputStream(zip.getInputStream(ze));
			      is.readFully(b, 0, b.length);
			      is.close();
			    }
			    catch (IOException e) {
			      return null;
			    }
			    return b;
		 }
			  
		  private byte[] readClass(String name) {
			  byte[] b = null;
			  if (zip != null) {
			      // For example, "com.a.B" becomes the entry "com/a/B.class".
			      String fileName = name.replace('.', '/') + ".class";
			      ZipEntry ze = zip.getEntry(fileName);
			      if (ze == null) {
			        b = null;
			      }
			      else {
			        b = getZipBytes(zip, ze);
			      }
			    } else {
			      b = null;
			    }
			    return b;
			  
		  }
	  }
 }
