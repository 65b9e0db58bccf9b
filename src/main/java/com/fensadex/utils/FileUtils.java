package com.fensadex.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Small text-file helpers. Text is read and written as UTF-8.
 */
public class FileUtils {

	/**
	 * Creates the file if it is missing and writes content into it, replacing what it held.
	 */
	public static void createFile(String path, String content) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			file.createNewFile();
		}
		writeFile(file, content);
	}

	/**
	 * Writes content over an existing file, or into a new one.
	 */
	public static void rewriteFile(String path, String content) throws IOException {
		writeFile(new File(path), content);
	}

	/**
	 * Deletes a file or an empty folder; anything else is left as it is.
	 */
	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/**
	 * Creates the folder and any missing parents.
	 */
	public static void mkdir(String path) {
		new File(path).mkdirs();
	}

	/**
	 * The whole text of an asset of the application.
	 */
	public static String readAssetFile(Context context, String name) throws IOException {
		InputStream is = context.getAssets().open(name);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int count;
			while ((count = is.read(bytes)) != -1) {
				bos.write(bytes, 0, count);
			}
			return bos.toString("UTF-8");
		} finally {
			is.close();
		}
	}

	/**
	 * The lines of the file, without their line ends.
	 */
	public static List<String> readFile(File file) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			reader.close();
		}
		return lines;
	}

	public static List<String> readFile(String path) throws IOException {
		return readFile(new File(path));
	}

	/**
	 * Joins the lines with "\n" between them, the text readFile took them from.
	 */
	public static String toString(List<String> lines) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			if (i > 0) {
				sb.append('\n');
			}
			sb.append(lines.get(i));
		}
		return sb.toString();
	}

	private static void writeFile(File file, String content) throws IOException {
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			writer.write(content);
		} finally {
			writer.close();
		}
	}
}
