/*
 * Keeps per-package settings: a screen rotation value, a killallowed flag, an axis table, and for
 * each key code a 5-by-10 grid of point events, indexed by channel and then slot. addPointCfg and
 * removeChanel edit the grids in memory, and endl trims the tail of each channel. writeToFile and
 * storeFromFile move the whole object to and from a fixed binary layout through RandomAccessFile.
 * The reader must follow the writer's field order exactly, so a change to one side must be
 * mirrored in the other.
 */
package com.ixsario.android.launcher.entity;

import com.talrafen.core.util.StreamUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ApkConfiguration {
	public static final int MAX_CHANNEL_COUNT = 5;
	public static final int MAX_POINT_COUNT = 10;
	public String version;
	public String pkgName;
	public int rotateScreen;
	public boolean killallowed;
	/**
	 * storeFromFile always reads back 18 ints here, so the array must keep this 2-by-9 shape for a
	 * file to round-trip.
	 */
	public int axis[][] = new int[2][9];
	
	// keyCode -> [channel][point]
	public HashMap<Integer, XCPointEvent[][]> scenes = new HashMap<Integer, XCPointEvent[][]>();
	
	public ApkConfiguration(String version, String pkgName) {
		super();
		this.version = version;
		this.pkgName = pkgName;
	}
	
	/**
	 * Appends one event to the row of the given channel in the grid for keyCode, creating the grid
	 * on first use.
	 */
	public void addPointCfg(int keyCode,int type,int channel,int status,int x,int y) {
		// The grid is created and stored before the channel check, so an out-of-range channel
		// still leaves an empty grid under keyCode.
		XCPointEvent[][] point = scenes.get(keyCode);
		if(point==null) {
			point = new XCPointEvent[MAX_CHANNEL_COUNT][MAX_POINT_COUNT];
			scenes.put(keyCode, point);
		}
		if(channel<0||channel>=MAX_CHANNEL_COUNT) {
			return;
		}
		boolean flag = false;
		// Finds the highest slot i that is empty while slot i-1 is filled, which is the slot after
		// the last filled one; with slots 0 to 2 filled, the scan down from 9 stops at i = 3.
		for(int i=MAX_POINT_COUNT-1;i>0;i--) {
			if(point[channel][i]==null&&point[channel][i-1]!=null) {
				// The channel number is stored as the event id.
				point[channel][i] = new XCPointEvent(channel,type, status, x, y);
				flag = true;
				break;
			}
		}
		// No such slot exists when the row is empty or when all ten slots are filled; in both
		// cases slot 0 is written, replacing any event already there.
		if(!flag) {
			point[channel][0] = new XCPointEvent(channel,type, status, x, y);
		}
	}
	
	
	public void removeChanel(int channel,int keyCode) {
		XCPointEvent[][] point = scenes.get(keyCode);
		if(point==null) {
			return;
		}
		// Only values from 1 to point.length - 1 pass; 0 and anything larger return without
		// change.
		if(channel>=point.length||channel<=0) {
			return;
		}
		for(int i=0;i<point.length;i++) {
			point[i][channel] = null;
		}
	}
	
	public void writeToFile(String uri) {
		RandomAccessFile dos = null;
		try {//直接读/写
			dos = new RandomAccessFile(uri,"rw");
			// Fixed offsets: version goes at 0 and pkgName at 8, each as a 2-byte length plus
			// modified UTF-8, so version must encode to at most 6 bytes and pkgName to at most
			// 254, or the next field overwrites its tail.
			dos.seek(0);//从0开始写8个字节
			dos.writeUTF(version);
			dos.seek(8);//从8开始写256个字节
			dos.writeUTF(pkgName);
			// After the 264-byte header come rotateScreen, killallowed as 1 or 0, the 18 axis ints
			// and the scene count, so the first scene record starts at byte 348.
			dos.seek(8+256);//从264开始写其他数据
			dos.writeInt(rotateScreen);
			dos.writeInt(killallowed?1:0);
			for(int i=0;i<axis.length;i++) {
				for(int j=0;j<axis[i].length;j++) {
					dos.writeInt(axis[i][j]);
				}
			}
			Set<Integer> keys = scenes.keySet();
			Iterator<Integer> kiterator = keys.iterator();
			dos.writeInt(scenes.size());
			while(kiterator.hasNext()) {
				int key = kiterator.next();
				dos.writeInt(key);
				XCPointEvent[][] xcps = scenes.get(key);
				// Each scene is its key plus all 50 slots at five ints each, 1004 bytes in total,
				// so every record has the same size whatever it holds.
				for(int i=0;i<MAX_CHANNEL_COUNT;i++) {
					for(int j=0;j<MAX_POINT_COUNT;j++) {
						XCPointEvent xcp = xcps[i][j];
						System.out.println("write i="+i+",j = "+j+",key="+key);
						// Empty slots and events with a negative id are written as id -1 with
						// zeroed fields; storeFromFile turns id -1 back into an empty slot.
						if(xcp == null || xcp.id<0) {
							dos.writeInt(-1);
							dos.writeInt(0);
							dos.writeInt(0);
							dos.writeInt(0);
							dos.writeInt(0);
							continue;
						}
						dos.writeInt(xcp.id);
						dos.writeInt(xcp.type);
						dos.writeInt(xcp.status);
						dos.writeInt(xcp.x);
						dos.writeInt(xcp.y);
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
	
	public static ApkConfiguration storeFromFile(String uri) {//直接读
		RandomAccessFile dis = null;
		try {
			dis = new RandomAccessFile(uri,"r");
			// An empty file yields null, the same as a missing or unreadable one.
			if(dis.length()>0){
			
				dis.seek(0);
				String version = dis.readUTF();
				// The seeks skip the padding after each string, matching the offsets used by
				// writeToFile.
				dis.seek(8);
				
				String pkgName = dis.readUTF();
				dis.seek(8+256);
				ApkConfiguration cfg = new ApkConfiguration(version,pkgName);
				
				cfg.rotateScreen = dis.readInt();
				cfg.killallowed = dis.readInt()!=0;
				cfg.axis = new int[2][9];
				for(int i=0;i<cfg.axis.length;i++) {
					for(int j=0;j<cfg.axis[i].length;j++) {
						cfg.axis[i][j] = dis.readInt();
					}
				}
				int scene_size = dis.readInt();
				// With a count of zero or less, the empty map from the field initializer is kept.
				if(scene_size>0) {
					cfg.scenes = new HashMap<Integer, XCPointEvent[][]>(scene_size);
					for(int i=0;i<scene_size;i++) {
						int key = dis.readInt();
						System.out.println("read key="+key);
						XCPointEvent[][] xcps = new XCPointEvent[MAX_CHANNEL_COUNT][MAX_POINT_COUNT];
						cfg.scenes.put(key, xcps);
						for(int j=0;j<MAX_CHANNEL_COUNT;j++) {
							for(int k=0;k<MAX_POINT_COUNT;k++) {
								int id = dis.readInt();
								int type = dis.readInt();
								int status = dis.readInt();
								int x = dis.readInt();
								int y = dis.readInt();
								// Only id -1 marks an empty slot; the other four ints are still
								// read so that the stream stays aligned on the next record.
								if(id==-1) {
									continue;
								}
								xcps[j][k] = new XCPointEvent(id,type, status, x, y);
							}
						}
						
					}
					return cfg;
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
		StringBuffer sb  = new StringBuffer();
		sb.append("========================================\n");
		sb.append("version"+":"+version+"\n");
		sb.append("pkgName"+":"+pkgName+"\n");
		sb.append("rotateScreen"+":"+rotateScreen+"\n");
		sb.append("killallowed"+":"+killallowed+"\n");
		sb.append("axis["+axis.length+"]["+axis[0].length+"]:\n");
		for(int i=0;i<axis.length;i++) {
			for(int j=0;j<axis[i].length;j++) {
				sb.append(axis[i][j]+",");
			}
			sb.append("\n");
		}
		Set<Integer> keys = scenes.keySet();
		Iterator<Integer> kiterator = keys.iterator();
		sb.append("scenes.size="+scenes.size()+"\n");
		while(kiterator.hasNext()) {
			int key = kiterator.next();
			sb.append("keyCode="+key+"\n");
			XCPointEvent[][] list = scenes.get(key);
			for(int i=0;i<MAX_CHANNEL_COUNT;i++) {
				for(int j=0;j<MAX_POINT_COUNT;j++) {
					if(list[i][j] != null) {
						sb.append("id="+list[i][j].id+",type="+list[i][j].type+",status="+list[i][j].status+",x="+list[i][j].x+",y="+list[i][j].y+"\n");
					}
				}
			}
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Each channel is scanned from the end. Trailing events with negative type are dropped, and
	 * the last event with non-negative type gets a copy with status 0 in the following slot, if any.
	 * Negative-type events before it are kept.
	 */
	public void endl() {
		Set<Integer> keys = scenes.keySet();
		Iterator<Integer> kiterator = keys.iterator();
		
		while(kiterator.hasNext()) {
			int key = kiterator.next();
			XCPointEvent[][] list = scenes.get(key);
			for(int i=0;i<list.length;i++) {
				XCPointEvent[] xcpes = list[i];
				if(xcpes==null) {
					continue;
				}
				// Example row [A type 2, B type -1, empty...]: at j=1 B is cleared, at j=0 A is
				// found and a status-0 copy of A is written into slot 1.
				for(int j=xcpes.length-1;j>=0;j--) {
					if(xcpes[j]!=null&&xcpes[j].type>=0) {
						if(j+1<xcpes.length) {
							xcpes[j+1] = new XCPointEvent(xcpes[j].id, xcpes[j].type, 0, xcpes[j].x, xcpes[j].y);
						}
						break;
					}else if(xcpes[j]!=null&&xcpes[j].type<0){
						xcpes[j] = null;
					}
				}
				
			}
		}
	}
	
	
	
}
