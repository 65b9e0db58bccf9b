/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, carrying ciphertext as Base64 text, and
 * applies the same transform line by line to UTF-8 text files. Each string call builds a new
 * Cipher from a password's raw bytes and the fixed IV VIPARA, and overloads without a password use
 * the default key. File methods write one result per line, so decryptFile expects the layout
 * encryptFile produces. With no target path, they write a .tem sibling that then replaces the
 * source.
 */
package com.ixsario.android.recommend.util;

import com.fensadex.utils.encode.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil  {

	private static final AESUtil util = new AESUtil();
	
	private AESUtil(){}
	
	public static AESUtil getInstance(){
		return util;
	}
	
	/**
	 * IV for every call. AES in CBC mode needs exactly 16 bytes, which these 16 characters give,
	 * and both directions must use the same value.
	 */
	public final static String VIPARA = "0102030405060708";
	
	public static final String bm = "UTF-8";
	
	public static final String key = "YOUR_AES_KEY_16B";
	
	public static String encrypt(String password, String cleartext)
			throws Exception {

		IvParameterSpec zeroIv = new IvParameterSpec(VIPARA.getBytes());

		// The password bytes are used as the key with no derivation, so Cipher.init throws
		// InvalidKeyException unless their length is a valid AES key size such as 16.
		SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

		cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);

		// PKCS5 always adds padding up to a whole 16-byte block: a 5-byte line yields 16 bytes of
		// ciphertext, and a 16-byte line yields 32.
		byte[] encryptedData = cipher.doFinal(cleartext.getBytes(bm));

		return Base64.encode(encryptedData);
		
	}
	
	public static String encrypt(String cleartext)
			throws Exception {
		return encrypt(key,cleartext);
	}
	
	

	public static String decrypt(String password, String encrypted) throws Exception {

		byte[] byteMi = Base64.decode(encrypted);

		IvParameterSpec zeroIv = new IvParameterSpec(VIPARA.getBytes());

		SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

		cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);

		// A wrong key or altered input usually fails the padding check here with a
		// BadPaddingException.
		byte[] decryptedData = cipher.doFinal(byteMi);

		return new String(decryptedData, bm);
		
	}
	
	public static String decrypt(String encrypted) throws Exception {
		return decrypt(key,encrypted);
	}
	
	
	/**
	 * 加密文件，用加密后的内容替换原文件
	 * @param fileName
	 * @throws Exception
	 */
	public static void encryptFile(String fileName) throws Exception{
		encryptFile(key,fileName,null);
	}
	
	/**
	 * 加密文件，用加密后的内容替换原文件
	 * @param fileName
	 * @throws Exception
	 */
	public static void encryptFile(String password,String fileName) throws Exception{
		encryptFile(password,fileName,null);
	}
	
	/**
	 * 加密文件， 加密后文件名为新文件名
	 * @param fileName
	 * @param newFilePath，为null或空则用加密后的内容替换原文件
	 * @throws Exception
	 */
	public static void encryptFile(String password,String fileName,String newFilePath) throws Exception{
		  String fileNameEncrypt = newFilePath;
		  boolean replace = false;
		  // A null or empty target means in-place mode: write to fileName plus .tem, then swap it
		  // in below.
		  if(fileNameEncrypt==null || fileNameEncrypt.equals("")){
			  fileNameEncrypt = fileName + ".tem";
			  replace = true;
		  }
		  File file = new File(fileNameEncrypt);
		  if(!file.exists()){
			  file.createNewFile();
		  }
		  BufferedReader reader = null;
		  OutputStreamWriter osw = null;
	      reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), bm));
	      osw = new OutputStreamWriter(new FileOutputStream(file),bm);
	      String tempString = null; 
	      while ((tempString = reader.readLine()) != null) {
	           // readLine strips the line terminator and \n is written instead, so each input
	           // line, even an empty one, maps to exactly one output line.
	           osw.write(encrypt(password,tempString));
	           osw.write("\n");
	      }
	      reader.close();
	      osw.close();
	      
	      // The original is deleted first so that renameTo can take its name.
	      if(replace){
	    	  File originFile = new File(fileName);
	    	  originFile.delete();
	    	  File newFile = new File(fileNameEncrypt);
	    	  newFile.renameTo(originFile);
	      }
	}
	
	/**
	 * 使用默认密钥加密原文件，写入目标文件
	 * @param original
	 * @param encrypt
	 */
	public static void encryptFile(final File original,final File encrypt){
		// Exceptions are printed and swallowed, so the caller cannot tell whether the target was
		// written.
		try {
			encryptFile(key, original, encrypt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加密文件，加密后的内容写入新文件
	 * @param original
	 * @param newPath
	 * @throws Exception
	 */
	public static void encryptFile(String password,final File original,final File newPath) throws Exception{
		  BufferedReader reader = null;
		  OutputStreamWriter osw = null;
	      reader = new BufferedReader(new InputStreamReader(new FileInputStream(original), bm));
	      osw = new OutputStreamWriter(new FileOutputStream(newPath),bm);
	      String tempString = null; 
	      while ((tempString = reader.readLine()) != null) {
	           osw.write(encrypt(password,tempString));
	           osw.write("\n");
	      }
	      reader.close();
	      osw.close();
	}
	
	public static void decryptFile(String password,String fileName) throws Exception{
		decryptFile(password,fileName,null);
	}
	
	public static void decryptFile(String password,String fileName,String newFilePath) throws Exception{
		  String fileNameDecrypt = newFilePath;
		  boolean replace = false;
		  if(fileNameDecrypt==null || fileNameDecrypt.equals("")){
			  fileNameDecrypt = fileName + ".tem";
			  replace = true;
		  }
		  File file = new File(fileNameDecrypt);
		  if(!file.exists()){
			  file.createNewFile();
		  }
		  BufferedReader reader = null;
		  OutputStreamWriter osw = null;
	      // A line that is not one whole ciphertext makes decrypt throw. The finally block closes
	      // both streams and the swap below is skipped, leaving the partial .tem file beside the
	      // original.
	      reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), bm));
	      try {
	    	  osw = new OutputStreamWriter(new FileOutputStream(file),bm);
	    	  String tempString = null; 
	    	  while ((tempString = reader.readLine()) != null) {
	    		  osw.write(decrypt(password,tempString));
	    		  osw.write("\n");
	    	  }
	      } finally {
	    	  reader.close();
	    	  if(osw != null){
	    		  osw.close();
	    	  }
	      }
	      
	      if(replace){
	    	  File originFile = new File(fileName);
	    	  originFile.delete();
	    	  File newFile = new File(fileNameDecrypt);
	    	  newFile.renameTo(originFile);
	      }
	}
	
	
	
	/**
	 * Decrypts a fixed path in place with the default key.
	 */
	public static void main(final String[] args){
		String configPath = "D:/1111.properties";
		try {
			decryptFile(key, configPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
