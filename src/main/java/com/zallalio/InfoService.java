/*
 * Loads a key=value device info file into an in-memory Properties map and answers lookups from it.
 * It reads the primary path and turns to the backup path only when the primary cannot be found.
 * The constructor loads the map once, and getTerminalType and getAllPropertyKeys reload it on
 * demand. setKeyValue updates the map and then rewrites the whole primary file from it.
 */
package com.zallalio;

import android.content.Context;
import android.content.ContextWrapper;

import com.talrafen.core.util.StreamUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.Properties;

public class InfoService extends ContextWrapper {
	private Context ctx = null;
	/**
	 * Read first, and the only file that setKeyValue writes back to.
	 */
	private String fileName = "/tvcustomer/Customer/haier_deviceinfo.ini"; // 配置文件路径和文件名
	/**
	 * Read only when opening the primary file throws FileNotFoundException; never written.
	 */
	private String bakfileName = "/tvcustomer/CustomerBackup/haier_deviceinfo.ini"; // 配置文件备份路径和文件名
	/**
	 * Shared by every reader and writer here. Reloads merge into it rather than clearing it, so a
	 * key dropped from the file keeps its earlier value.
	 */
	private Properties properties = new Properties();
	
	public InfoService(Context base) {
		super(base);
		ctx = base;
		reloadProperties();
	}

	/** 获取终端机型 */
	public String getTerminalType() {
		String product_name = getValueByKey("DeviceType");
		// An empty result may mean the file could not be read at construction, so the file is read
		// again once before giving up. getAllPropertyKeys reloads a second time while it logs the
		// key list.
		if (product_name==null||product_name.length()<=0) {
			try {
				reloadProperties();
				System.out.println("===========:" + getAllPropertyKeys());
				product_name = getValueByKey("DeviceType");
				if (product_name==null||product_name.length()<=0) {
					product_name = "";
				}
			} catch (Exception ee) {
				ee.printStackTrace();
				product_name = "";
			}
		}
		return product_name;
	}
	
	/**
	 * 公共读文件类，读取文件的第一行
	 */
	private static String fileReader(String fileName){
		//定义文件输入流  
		FileInputStream fin = null; 
		FileChannel fc = null;
		// Returns the first line read as UTF-8. When the given name cannot be opened, it tries
		// "/data/" joined directly before that name. It returns "" when neither path opens, and
		// null when a file opens but is empty, since readLine returns null then.
		String fileContent = "";
		try {  
			try {  
				fin = new FileInputStream(fileName);  
			} catch (FileNotFoundException e) {
				// 文件不存在时尝试 /data/ 下的同名文件
				try {
					System.out.println("InfoService file not exist: " + fileName);
					fin = new FileInputStream("/data/"+fileName);
				} catch (FileNotFoundException e1) {
					System.out.println("InfoService file not found:/data/" + fileName);
					return fileContent;
				}
			}  
			
			// 从本地文件获取内容   
			InputStreamReader isr = new InputStreamReader(fin, "UTF-8");
			BufferedReader reader = new BufferedReader(isr);
			fileContent = reader.readLine();  
			fin.close();  
			return fileContent;
		}catch (Exception e){  
			e.printStackTrace();  
			//返回已读取的内容  
			return fileContent;  
		}finally{  
			//关闭数据流  
			try {  
				fc.close();
			} catch (Exception e2) {}
			try {  
				fin.close();
			} catch (Exception e2) {}
		}  
	}
	
	
	
	/** 加载文件中的属性信息 */
	private void reloadProperties() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(fileName));
			read(reader);
			reader.close();
		}catch(FileNotFoundException e){
			System.out.println("InfoService file not found:" + fileName);
			try{
				reader = new BufferedReader(new FileReader(bakfileName));
				read(reader);
				reader.close();
			}catch(Exception ee){
				ee.printStackTrace();
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(reader);
		}
	}

	private void read(BufferedReader reader) throws IOException {
		String line = null;
		// Feeds every line to parseLine until readLine returns null at end of file.
		while ((line = reader.readLine()) != null) {
			parseLine(line);
		}
	}

	private void parseLine(String line) {
		// The line is trimmed before matching, so outer whitespace stays out of the key and value.
		// Whitespace beside '=' stays, so "a = b" gives key "a " and value " b".
		line = line.trim();
		if (line.matches(".*=.*") && properties != null) {
			// Splitting at the first '=' keeps any later ones in the value: "k=a=b" gives key "k"
			// and value "a=b", and "=x" gives an empty key.
			int i = line.indexOf('=');
			String key = line.substring(0, i);
			String value = line.substring(i + 1);
			properties.setProperty(key, value);
		}
	}

	/** 根据key值获取属性值 */
	public String getValueByKey(String key) {
		String value="";
		// A null or empty key, a missing key and an empty value all come back as "", never null,
		// so callers can test the length alone.
		if (key != null && key.length() > 0) {
			value = properties.getProperty(key);
			if(value!=null && value.length() > 0){
			}else{
				value = "";
			}
		}
		return value;
	}

	/** 设置key对应的值并写回配置文件 */
	private String setKeyValue(String key,String value) {
		String isSuccess="";
		if (key == null || key.length() < 1) {
			isSuccess="error:key is null";
			return isSuccess;
		}
		// The map changes before the write is tried, so later lookups see the new value even when
		// this returns "error". A null value makes setProperty throw NullPointerException, which
		// the IOException handler does not catch.
		properties.setProperty(key,value);
		
		File file = new File(fileName); 
		BufferedWriter bw =null;

		try{
			
			// CreateFile reports true for a path that already exists, so this branch stops only
			// when the file cannot be made.
			if(CreateFile(fileName)){
				// FileWriter truncates, so the whole file is rewritten from the map in its
				// iteration order, not the file's original line order.
				bw = new BufferedWriter(new FileWriter(file));
				String nkey;
				String nvalue;
				for(Iterator<Object> it=properties.keySet().iterator();it.hasNext();){
		            nkey=(String)it.next();
		            nvalue=properties.getProperty(nkey);
					// Each entry ends with a lone carriage return, which readLine accepts as a
					// line end, so read parses the rewritten file the same way.
					bw.write(nkey + "=" + nvalue + "\r");
				}
			}else{
				isSuccess = "error";
				return isSuccess;
			}

			isSuccess = "success";
		}catch(IOException e1){
			isSuccess = "error";
			e1.printStackTrace();
		}finally{
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return isSuccess;
	}

	/** 获取所有属性的key */
	public String getAllPropertyKeys() {
		reloadProperties();
		// Each key is followed by a tab, so keys A and B give "A\tB\t", and an empty map gives "".
		StringBuffer sbuf=new StringBuffer();
		String nkey;
		if(properties!=null){
			for(Iterator<Object> it=properties.keySet().iterator();it.hasNext();){
	            nkey=(String)it.next();
	            sbuf.append(nkey+"\t");
			}
		}
		return sbuf.toString();
	}
	
	/**
	 * 短文件创建，文件已存在时也视为可用
	 */
	private static boolean CreateFile(String destFileName) {
		File file = new File(destFileName);
		// Any existing path counts as usable, a directory included, even though the printed
		// message reports failure.
		if (file.exists()) {
			System.out.println("创建单个文件" + destFileName + "失败，目标文件已存在！");
			return true;
		}
		if (destFileName.endsWith(File.separator)) {
			System.out.println("创建单个文件" + destFileName + "失败，目标不能是目录！");
			return false;
		}
		//判断目标文件所在的目录是否存在
		if(!file.getParentFile().exists()) {
			System.out.println("目标文件所在路径不存在，准备创建。。。");
			if(!file.getParentFile().mkdirs()) {
				System.out.println("创建目录文件所在的目录失败！");
				return false;
			}
		}
		//创建目标文件
		try {
			// createNewFile returns false if the file appeared between the exists check and this
			// call, and that case is reported as failure.
			if (file.createNewFile()) {
				System.out.println("创建单个文件" + destFileName + "成功！");
				return true;
			} else {
				System.out.println("创建单个文件" + destFileName + "失败！");
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("创建单个文件" + destFileName + "失败！");
			return false;
		}
	}
}
