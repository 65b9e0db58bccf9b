/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, a fixed IV built from
 * VIPARA, and a caller-supplied or default key, carrying ciphertext as Base64 text. The file
 * methods read a UTF-8 text file line by line, pass each line through encrypt or decrypt, and
 * write one result per line, so a file encrypted here can be decrypted here line for line. When no
 * output name is given, results go to a "<name>.tem" file that then replaces the original, and a
 * failed pass deletes that temp file.
 */
package com.fensadex.utils.encode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * @类功能说明：AES加密解密
 */
public class AES {

	
	public static final String VIPARA = "0102030405060708";// 偏移量
	public static final String bm = "UTF-8";//使用UTF-8编码
	public final static String key = "PLACEHOLDER_KEY_";//默认密钥key
	
	/**
	 * 加密
	 * 
	 * @param dataPassward  密钥key
	 * @param cleartext  加密文本
	 * @return 加密后的字符串
	 * @throws Exception
	 */
	public static String encrypt(String dataPassward, String cleartext)
			throws Exception {
		// VIPARA has 16 ASCII characters, so it gives the 16-byte IV that AES/CBC requires;
		// decrypt builds the same IV, and the two must stay equal.
		IvParameterSpec zeroIv = new IvParameterSpec(VIPARA.getBytes());
		// The key bytes come from the platform default charset and must total 16, 24 or 32 bytes,
		// or cipher.init throws InvalidKeyException.
		SecretKeySpec key = new SecretKeySpec(dataPassward.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
		// PKCS5 pads to a whole 16-byte block: a 5-byte line becomes 16 bytes of ciphertext, and a
		// 16-byte line becomes 32.
		byte[] encryptedData = cipher.doFinal(cleartext.getBytes(bm));
		return Base64.encode(encryptedData);
	}

	/**
	 * 加密，直接使用默认密钥key
	 * 
	 * @param cleartext  加密文本
	 * @return 加密后的字符串
	 * @throws Exception
	 */
	public static String encrypt(String cleartext) throws Exception {
		return encrypt(key, cleartext);
	}

	/**
	 * 解密
	 * 
	 * @param datapwd  密钥key
	 * @param encrypted 需要解密的文本
	 * @return 解密后的文本
	 * @throws Exception
	 */
	public static String decrypt(String datapwd, String encrypted)
			throws Exception {
		// The steps run in reverse of encrypt: Base64 first, then AES. A wrong key or damaged text
		// usually fails the padding check in doFinal, and that exception propagates.
		byte[] byteMi = Base64.decode(encrypted);
		IvParameterSpec zeroIv = new IvParameterSpec(VIPARA.getBytes());
		SecretKeySpec key = new SecretKeySpec(datapwd.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
		byte[] decryptedData = cipher.doFinal(byteMi);
		// Decoding with UTF-8 matches the charset that encrypt used for the plaintext.
		return new String(decryptedData, bm);
	}

	/**
	 * 解密，直接使用默认密钥key
	 * 
	 * @param encrypted
	 *            加密后的文本
	 * @return 解密后的文本
	 * @throws Exception
	 */
	public static String decrypt( String encrypted)
			throws Exception {
		return decrypt(key, encrypted);
	}
	
	
	/**
	 * 加密指定文件内容,文件内容为文本型数据
	 * 
	 * @param fileName
	 *            需要加密的文件名全称
	 * @throws Exception
	 *             异常抛出
	 */
	public static void encryptFile(String fileName)
			throws Exception {
		// A null output name makes the three-argument overload encrypt the file in place through a
		// temp file.
		encryptFile(key, fileName, null);
	}
	/**
	 * 加密指定文件内容,文件内容为文本型数据
	 * 
	 * @param dataPassward  密钥key
	 * @param fileName
	 *            需要加密的文件名全称
	 * @throws Exception
	 *             异常抛出
	 */
	public static void encryptFile(String dataPassward, String fileName)
			throws Exception {
		encryptFile(dataPassward, fileName, null);
	}

	/**
	 * 加密指定文件内容,文件内容为文本型数据
	 * 
	 * @param dataPassward  密钥key
	 * @param fileName
	 *            需要加密的文件名全称
	 * @param fileNameEncrypt
	 *            加密后的文件名，为空时覆盖原文件
	 * @throws Exception
	 *             异常抛出
	 */
	public static void encryptFile(String dataPassward,String fileName, String fileNameEncrypt)
			throws Exception {
		boolean temFileFlag = false;
		// A null or empty output name selects in-place mode: the output goes to a sibling ".tem"
		// file, and the flag marks it for cleanup or rename.
		if (fileNameEncrypt == null || fileNameEncrypt.equals("")) {
			fileNameEncrypt = fileName + ".tem";
			temFileFlag = true;
		}
		File file = new File(fileNameEncrypt); // 加密后存放的文件
		if (!file.exists()) {
			file.createNewFile();
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(fileName), bm));
		boolean success = false;
		try {
			OutputStreamWriter writer = new OutputStreamWriter(
					new FileOutputStream(file), bm);
			try {
				String tempString = null;
				// readLine strips line terminators, so each line is encrypted alone and "\n" is
				// written after it. A 3-line file gives 3 Base64 lines, and an empty line still
				// gives one 16-byte padded block.
				while ((tempString = reader.readLine()) != null) {
					writer.write(AES.encrypt(dataPassward, tempString));
					writer.write("\n");
				}
			} finally {
				// The writer is closed before success is set, so the output is flushed before the
				// file can replace the original.
				writer.close();
			}
			success = true;
		} finally {
			reader.close();
			// Only a temp file is deleted on failure; a caller-named output file is left as
			// written so far.
			if (!success && temFileFlag) {
				file.delete();
			}
		}
		// The original is deleted first, so the rename onto its path has nothing in the way.
		if (temFileFlag) {
			File oriFile = new File(fileName);
			oriFile.delete();
			File newFile = new File(fileNameEncrypt);
			newFile.renameTo(oriFile);
		}
	}
	/**
	 * 使用默认密钥key加密指定文件
	 * 
	 * @param originalFile  原始文件
	 * @param encryptFile   加密后的文件
	 */
	public static void encryptFile(File originalFile, File encryptFile){
		// The checked exception is wrapped in a RuntimeException, so callers of this overload need
		// no throws clause.
		try {
			encryptFile(key,originalFile,encryptFile);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	/**
	 * 加密指定文件
	 * 
	 * @param dataPassward  密钥key
	 * @param originalFile  原始文件
	 * @param encryptFile   加密后的文件
	 * @throws Exception
	 */
	public static void encryptFile(String dataPassward,File originalFile, File encryptFile) throws Exception{		
		// This overload writes straight to the given file, in the same line-per-ciphertext format,
		// with no temp file and no rename.
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(originalFile), bm));
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(encryptFile), bm);
		String tempString = null;
		while ((tempString = reader.readLine()) != null) {
			writer.write(AES.encrypt(dataPassward, tempString));
			writer.write("\n");
		}
		reader.close();
		writer.close();
	}

	/**
	 * 解密指定文件的内容
	 * 
	 * @param dataPassward  密钥key
	 * @param fileName
	 *            需要解密的文件名全称
	 * @throws Exception
	 *             异常抛出
	 */
	public static void decryptFile(String dataPassward,String fileName)
			throws Exception {
		decryptFile(dataPassward,fileName, null);

	}

	/**
	 * 解密指定文件的内容
	 * 
	 * @param dataPassward  密钥key
	 * @param fileName
	 *            需要解密的文件名全称
	 * @param fileNameDecrypt
	 *            解密后的文件名，为空时覆盖原文件
	 * @throws Exception
	 *             异常抛出
	 */
	public static void decryptFile(String dataPassward,String fileName, String fileNameDecrypt)
			throws Exception {
		// This mirrors encryptFile. Each input line must be one Base64 string made by encrypt. A
		// line that fails to decrypt aborts the whole pass, and in in-place mode it removes the
		// temp file and leaves the original untouched.
		boolean temFileFlag = false;
		if (fileNameDecrypt == null || fileNameDecrypt.equals("")) {
			fileNameDecrypt = fileName + ".tem";
			temFileFlag = true;
		}
		File file = new File(fileNameDecrypt); // 解密后存放的文件
		if (!file.exists()) {
			file.createNewFile();
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(fileName), bm));
		boolean success = false;
		try {
			OutputStreamWriter writer = new OutputStreamWriter(
					new FileOutputStream(file), bm);
			try {
				String tempString = null;
				while ((tempString = reader.readLine()) != null) {
					writer.write(AES.decrypt(dataPassward, tempString));
					writer.write("\n");
				}
			} finally {
				writer.close();
			}
			success = true;
		} finally {
			reader.close();
			if (!success && temFileFlag) {
				file.delete();
			}
		}
		if (temFileFlag) {
			File oriFile = new File(fileName);
			oriFile.delete();
			File newFile = new File(fileNameDecrypt);
			newFile.renameTo(oriFile);
		}

	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// This decrypts the given file in place with the default key.
		String sourceFilePath = "D:/1111.properties";
		try {
			AES.decryptFile(key,sourceFilePath, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
