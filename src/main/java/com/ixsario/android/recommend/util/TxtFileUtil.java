/*
 * Keeps a text file as a list of package names, one per line, with no trailing newline. Addpkgname
 * writes a name only when it is absent, checking through isTxtEmpty and getpkgname. Deletepkgname
 * rewrites the whole file without one entry, and appendMethodA appends raw text to a file that
 * already exists. I/O errors are printed and swallowed, so callers get no failure signal.
 */
package com.ixsario.android.recommend.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class TxtFileUtil { 


	
	public static  String SDCARD_PKGNAME = "/data/data/app.android.applicationxc/packages";
	
	/**
	 * Seeks to the current length so the content lands at the end. A missing file is left alone
	 * rather than created. writeBytes keeps only the low byte of each char.
	 */
	public static void appendMethodA(String fileName, String content) {
		if (new File(fileName).exists()) {
			try {
				RandomAccessFile randomFile = new RandomAccessFile(fileName, "rw");
				long fileLength = randomFile.length();
				randomFile.seek(fileLength);
				randomFile.writeBytes(content);
				randomFile.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * The append-mode FileWriter creates the file first, so isTxtEmpty and getpkgname always read
	 * an existing file. Example: with "a\nb", adding "b" writes nothing and adding "c" yields
	 * "a\nb\nc". An empty file gets the name with no leading newline.
	 */
	public static void Addpkgname(String fileName,String pkgname){
		FileWriter fw;
		try {
			fw = new FileWriter(fileName,true);
			if(isTxtEmpty(fileName)){
	        	fw.write(pkgname);
	        }else{
	        	if(!hascode(pkgname,getpkgname(fileName))){
	        		fw.write("\n"+pkgname);
	        	}
	        }
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	 /**
	  * Exact, case-sensitive match; strs must not be null.
	  */
	 public static boolean hascode(String code,ArrayList<String> strs){
		 boolean bn = false;
		 for(String str:strs){
			 if(str.equals(code)){
				 bn = true;
				 break;
			 }
		 }
		 return bn;
	 }
	 
	    
	    /**
	     * Returns null only when the file is missing. Otherwise it returns the untrimmed,
	     * non-blank lines in order, with duplicates kept; after a read error it returns the lines
	     * read so far.
	     */
	    public static ArrayList<String> getpkgname(String filename){
	    	
			ArrayList<String> pkgname_al = null;
			File file = new File(filename);
			if (file.exists()) {
				pkgname_al = new ArrayList<String>();
				 BufferedReader reader = null;
	        try {
	            reader = new BufferedReader(new FileReader(file));
	            String tempString = null;
	            while ((tempString = reader.readLine()) != null) {
	                if(tempString.trim().length()>0)
	                pkgname_al.add(tempString);
	            }
	            reader.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            if (reader != null) {
	                try {
	                    reader.close();
	                } catch (IOException e1) {
	                }
	            }
	        }
			}

			return pkgname_al;
			
		}
	    
	    /**
	     * ArrayList.remove drops only the first equal entry. The file is then truncated and the
	     * remaining lines are joined with "\n", so blank lines vanish and a name that is not
	     * listed just rewrites the same entries.
	     */
	    public static void Deletepkgname(String filename,String pkgname){
			File file = new File(filename);
			if (file.exists()) {
				ArrayList<String> pkgname_al = getpkgname(filename);
				pkgname_al.remove(pkgname);
				try {
					FileWriter fw = new FileWriter(filename);
					int count = 0;
					for(String pkgname_new:pkgname_al){
						if(count==0)
							fw.write(pkgname_new);
						else
							fw.write("\n"+pkgname_new);
						count++;
					}
					fw.flush();
					fw.close();
				} catch (Exception e) {
				     e.printStackTrace();
				}
			}
		}
	    
	    
	    /**
	     * Joins every line and returns true when the result is only whitespace. A missing or
	     * unreadable file also yields true, because the exception leaves app_pkg empty.
	     */
	    public static boolean isTxtEmpty(String filename){
	    	String app_pkg = "";
	    	boolean bn = true;
			File file = new File(filename);
			
			 BufferedReader reader = null;
	        try {
	            reader = new BufferedReader(new FileReader(file));
	            String tempString = null;
	            while ((tempString = reader.readLine()) != null) {
	            		app_pkg = app_pkg + tempString;
	            }
	            reader.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            if (reader != null) {
	                try {
	                    reader.close();
	                } catch (IOException e1) {
	                }
	            }
	        }
		        if(app_pkg.trim().length()>0)
		        	bn = false;
			return bn;
		}
	    

}
