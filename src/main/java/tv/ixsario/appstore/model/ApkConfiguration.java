/*
 * Holds per-package point settings and saves them in a fixed binary layout with RandomAccessFile.
 * scenes maps a key code to a grid of MAX_CHANNEL_COUNT channels by MAX_POINT_COUNT slots;
 * addPointCfg appends to a channel and endl trims each channel's tail. writeToFile and
 * storeFromFile must keep the same field order and offsets, or saved files are misread.
 */
package tv.ixsario.appstore.model;

import com.talrafen.core.util.StreamUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;

public class ApkConfiguration {
	public static final int MAX_CHANNEL_COUNT = 5;
	public static final int MAX_POINT_COUNT = 10;
	public String version = "1.0.0.0";
	public String pkgName;
	public int rotateScreen;
	public boolean killallowed;//程序退出，是否允许后台应用自动退到桌面的选择
	/**
	 * Two rows of MAX_POINT_COUNT-1 ints, 2×9 = 18 values, written and read in row order.
	 */
	public int[][] axis = new int[2][MAX_POINT_COUNT-1];
	public HashMap<Integer,XCPointEvent[][]> scenes = new HashMap<Integer,XCPointEvent[][]>();
	public ApkConfiguration(String version,String processName){
		this.version = version;
		this.pkgName = processName;
	}
	
	//id: channel index, 0 to MAX_CHANNEL_COUNT-1; other ids are ignored
	public void addPointCfg(int keyCode,int type,int id, int status, int x, int y){
		// The grid is created before the id check, so an out-of-range id still adds an empty scene
		// for keyCode.
		XCPointEvent[][] pe = scenes.get(keyCode);
		if(pe==null){
			pe = new XCPointEvent[MAX_CHANNEL_COUNT][MAX_POINT_COUNT];
			scenes.put(keyCode, pe);
		}
		if(id>=MAX_CHANNEL_COUNT||id<0){
			return;
		}
		boolean isStoraged = false;
		// Finds the slot after the last filled one: with slots 0-2 filled, i=3 matches and the
		// point goes there. An empty channel, or one full through slot 9, falls through and
		// overwrites slot 0.
		for(int i=MAX_POINT_COUNT-1; i>0; i--){
			if(pe[id][i]==null && pe[id][i-1] !=null){
				pe[id][i] = new XCPointEvent(id, type, status,x, y);
				isStoraged = true;
				break;
			}
		}
		if(!isStoraged){
			pe[id][0] = new XCPointEvent(id, type, status,x, y);
		}
	}
	
	public void removeChanel(int chanel,int keyCode){
		XCPointEvent pe2[][] = scenes.get(keyCode);
		// Clears point slot chanel in every channel row; only chanel 1 to pe2.length-1 (1-4) is
		// accepted.
		if(pe2==null||chanel>=pe2.length||chanel<=0)
			return;
		for(int i=0; i<pe2.length; i++){
			pe2[i][chanel] = null;
		}
	}
	
	public void writeToFile(String outPath){
		RandomAccessFile dos = null;
		try {
			dos = new RandomAccessFile(outPath, "rw");
			// Fixed offsets: version at byte 0 and pkgName at 8, each as writeUTF's 2-byte length
			// plus bytes, then ints from 264; storeFromFile seeks to the same places.
			dos.seek(0);
			dos.writeUTF(version);
			dos.seek(8);
			dos.writeUTF(pkgName);
			dos.seek(264);
			dos.writeInt(rotateScreen);
			dos.writeInt(killallowed?1:0);
			
			for (int i = 0; i < axis.length; i++) {
				for (int j = 0; j < axis[i].length; j++) {
					dos.writeInt(axis[i][j]);
				}
			}
			
			// After the header (264 + 4 + 4 + 18×4 = 344 bytes) comes the scene count, then per
			// scene its key and 5×10 records of five ints, 4 + 50×20 = 1004 bytes.
			Iterator<Integer> iter = scenes.keySet().iterator();
			dos.writeInt(scenes.size());
			while(iter.hasNext()){
				int key = iter.next();
				dos.writeInt(key);
				XCPointEvent[][] pe2 = scenes.get(key);
				for(int i=0; i<pe2.length; i++ ){
					for(int j=0; j<pe2[i].length; j++){
						XCPointEvent pe = pe2[i][j];
						System.out.println("write i="+i+",j = "+j+",key="+key);
						// Empty slots, and points with a negative id, are written as id -1 and
						// four zeros so every record keeps its 20 bytes; storeFromFile reads them
						// back as null.
						if(pe==null||pe.id<0){
							dos.writeInt(-1);
							dos.writeInt(0);
							dos.writeInt(0);
							dos.writeInt(0);
							dos.writeInt(0);
							continue;
						}
						dos.writeInt(pe.id);
						dos.writeInt(pe.type);
						dos.writeInt(pe.status);
						dos.writeInt(pe.x);
						dos.writeInt(pe.y);
					}
				}
				System.out.println("write key="+key);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(dos);
		}
	}
	
	/**
	 * Returns null when the file is missing, empty or fails to read.
	 */
	public static ApkConfiguration storeFromFile(String inPath){
		RandomAccessFile dis = null;
		try {
			dis = new RandomAccessFile(inPath, "r");
			if(dis.length()>0){
				dis.seek(0);
				String version = dis.readUTF();
				dis.seek(8);
				String processName = dis.readUTF();
				dis.seek(264);
				ApkConfiguration cfg = new ApkConfiguration(version, processName);
				cfg.rotateScreen = dis.readInt();
				// Any non-zero value reads as true.
				cfg.killallowed = dis.readInt()==0?false:true;
				 cfg.axis = new int[2][ApkConfiguration.MAX_POINT_COUNT-1];
				for (int i = 0; i < cfg.axis.length; i++) {
					for (int j = 0; j < cfg.axis[i].length; j++) {
						cfg.axis[i][j] = dis.readInt();
					}
				}
				int scene_size = dis.readInt();
				// A zero or negative count returns the default empty scenes map.
				if(scene_size<=0)
					return cfg;
				cfg.scenes = new HashMap<Integer,XCPointEvent[][]>(scene_size);
				for(int i=0; i<scene_size; i++){
					int key = dis.readInt();
					System.out.println("read key="+key);
					// Grids are sized by the current constants, so a file written with other sizes
					// is misread.
					XCPointEvent[][] pe2 = new XCPointEvent[MAX_CHANNEL_COUNT][MAX_POINT_COUNT];
					cfg.scenes.put(key, pe2);
					
					for(int j=0; j<MAX_CHANNEL_COUNT; j++){
						for(int l=0; l<MAX_POINT_COUNT; l++){
							int id = dis.readInt();
							int type = dis.readInt();
							int status = dis.readInt();
							int x = dis.readInt();
							int y = dis.readInt();
							// Skipped records were still read, so the file position stays on the
							// next record.
							if(id==-1){
								continue;
							}
							pe2[j][l] = new XCPointEvent(id, type,status, x, y);
						}
					}
				}
				return cfg;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(dis);
		}
		return null;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("========================================\n");
		sb.append("version:"+version+"\n");
		sb.append("pkgName:"+pkgName+"\n");
		sb.append("rotateScreen:"+rotateScreen+"\n");
		sb.append("killallowed:"+killallowed+"\n");
		sb.append("axis["+axis.length+"]["+axis[0].length+"]:\n");
		for (int i = 0; i < axis.length; i++) {
			for (int j = 0; j < axis[i].length; j++) {
				sb.append(axis[i][j]+",");
			}
			sb.append("\n");
		}
		Iterator<Integer> iter = scenes.keySet().iterator();
		sb.append("scenes.size="+scenes.size()+"\n");
		while(iter.hasNext()){
			int key = iter.next();
			sb.append("keyCode="+key+"\n");
			XCPointEvent[][] pe2 = scenes.get(key);
			for(int i=0; i<pe2.length; i++ ){
				for(int j=0; j<pe2[i].length; j++){
					if(pe2[i][j]==null)
						continue;
					sb.append("id="+pe2[i][j].id+",type="+pe2[i][j].type+",status="+pe2[i][j].status+",x="+pe2[i][j].x+",y="+pe2[i][j].y+"\n");
				}
			}
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * For each channel, this scans from the last slot down. It drops trailing points with negative
	 * type, then copies the last remaining point into the next slot with status 0. Example: slots
	 * 0-1 hold points and slot 2 has type -1; slot 2 is cleared, then it receives a status-0 copy
	 * of slot 1. A kept point in the last slot gets no copy.
	 */
	public void endl() {
		Iterator<Integer> iter = scenes.keySet().iterator();
		while(iter.hasNext()){
			int key = iter.next();
			XCPointEvent[][] pe2 = scenes.get(key);
			for(int i=0; i<pe2.length; i++ ){
				XCPointEvent[] p1 = pe2[i];
				if(p1==null)
					continue;
				for(int j=p1.length-1; j>=0; j--){
					if(p1[j]!=null&&p1[j].type>=0){
						if(j+1<p1.length) {
							p1[j+1] = new XCPointEvent(p1[j].id, p1[j].type,0, p1[j].x, p1[j].y);
						}
						break;
					}
					if(p1[j]!=null&&p1[j].type<0){
						p1[j] = null;
					}
				}
			}
		}
	}
}
