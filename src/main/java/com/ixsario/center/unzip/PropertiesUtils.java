/*
 * Reads a properties file that describes one handle type and builds a HandleType from it.
 * GetHandleTypeInfo loads the file and sends each recognised "key_N" property to Pse. Pse splits
 * the property's value into parenthesised groups. It hands each group's comma-separated fields to
 * changeHandleTypeInfo, which fills a text, icon or position record on a HandleTypeKeys. Pse keeps
 * its parse state in instance fields and resets them at the start of each call, so one instance
 * must not parse two values at the same time.
 */
package com.ixsario.center.unzip;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class PropertiesUtils {

	/**
	 * Only property names "key_N", with N listed here, produce a stored key entry.
	 */
	private int[] keyarray = { 2, 3, 4, 5, 103, 105, 106, 108, 28, 111, 112,
			113, 114, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 233,
			235, 236, 238, 158 };

	/**
	 * The last text, icon and position group that was cut from a value. They are kept after Pse
	 * returns.
	 */
	private String textValue = null;
	private String iconValue = null;
	private String posValue = null;
	/**
	 * Index of the most recent '(' in the value being parsed.
	 */
	private int openIndex = 0;
	/**
	 * True while a '(' is still waiting for its ')'.
	 */
	private boolean open = false;
	/**
	 * Counts the '(' seen so far in the current value. This count decides which record a closing
	 * group fills.
	 */
	private int openCount = 0;

	/**
	 * Returns null when the file does not exist. Otherwise it returns a HandleType carrying index
	 * and filename, even if loading or parsing fails partway.
	 */
	@SuppressLint("UseSparseArrays")
	public HandleType GetHandleTypeInfo(String filePath, String filename,
			int index, String versionName) {
		HandleType h = null;
		File f = new File(filePath);
		boolean EnglishXCGame = false;
		// The name must be longer than three characters. For example, "1210" selects the
		// "EbackGround" key, but "121" alone does not.
		if (versionName != null && versionName.length() > 3 && versionName.substring(0, 3).equals("121")) {
			EnglishXCGame = true;
		}

		if (f.exists()) {
			Properties p = new Properties();
			h = new HandleType();
			h.handleTypeKeysMap = new HashMap<Integer, HandleTypeKeys>();
			h.HandleTypeId = index;
			h.RelativePath = filename;
			try {
				InputStream in = new BufferedInputStream(new FileInputStream(
						filePath));
				try {
					p.load(in);
				} finally {
					in.close();
				}
				// Properties are enumerated in hash order, not file order.
				Enumeration<?> en = p.propertyNames();
				while (en.hasMoreElements()) {
					String key = (String) en.nextElement();
					if (EnglishXCGame) {
						Log.e("GetHandleTypeInfo", "英文版");
						if (key != null && key.equals("name")) {
							h.name = p.getProperty(key);
						} else if (key != null && key.equals("color")) {
							// A non-numeric color throws NumberFormatException. The catch below
							// then ends the loop, so any remaining properties are skipped.
							h.color = Integer.valueOf(p.getProperty(key));
						} else if (key != null && key.equals("EbackGround")) {
							h.backGround = p.getProperty(key);
						} else if (key != null && key.indexOf("key") != -1) {
							HandleTypeKeys handleTypeKeys = new HandleTypeKeys();
							for (int i = 0; i < keyarray.length; i++) {
								if (key.equals("key_" + keyarray[i])) {
									handleTypeKeys.KeyValue = keyarray[i];
									Pse(p.getProperty("key_" + keyarray[i]), h,
											handleTypeKeys);
								}
							}

						}
					} else {
						Log.e("GetHandleTypeInfo", "中文版");

						if (key != null && key.equals("name")) {
							h.name = p.getProperty(key);
						} else if (key != null && key.equals("color")) {
							h.color = Integer.valueOf(p.getProperty(key));
						} else if (key != null && key.equals("backGround")) {
							h.backGround = p.getProperty(key);
						} else if (key != null && key.indexOf("key") != -1) {
							HandleTypeKeys handleTypeKeys = new HandleTypeKeys();
							for (int i = 0; i < keyarray.length; i++) {
								if (key.equals("key_" + keyarray[i])) {
									handleTypeKeys.KeyValue = keyarray[i];
									Pse(p.getProperty("key_" + keyarray[i]), h,
											handleTypeKeys);
								}
							}
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return h;
	}

	/**
	 * Example: "(10,20,5)(30,40,a)(50,60,b)" fills the text record with 10, 20, 5, the icon record
	 * with 30, 40, "a", and the position record with 50, 60, "b".
	 */
	private void Pse(String value, HandleType h, HandleTypeKeys handleTypeKeys) {
		openIndex = 0;
		open = false;
		openCount = 0;
		if (value != null && !value.equals("")) {
			for (int i = 0; i < value.length(); i++) {
				String s = String.valueOf(value.charAt(i));
				// With a nested '(', openIndex moves to the inner one and the count still grows.
				if (s.equals("(")) {
					openIndex = i;
					open = true;
					openCount++;
					Log.e("flag", openIndex + "");
				} else if (s.equals(")")) {
					// A ')' with no open '(' is ignored.
					if (open) {
						// first group: text, second: icon, third: position
						switch (openCount) {
						// A fourth or later group matches no case and is dropped.
						case 1:
							textValue = value.substring(openIndex + 1, i);
							if (textValue != null && !textValue.equals("")) {
								String ts[] = textValue.split(",");
								if (ts != null && !ts.equals("")) {
									HandleTypeText handleTypeText = new HandleTypeText();
									changeHandleTypeInfo(handleTypeText, null,
											null, 1, ts, handleTypeKeys);
								}
							}
							break;
						case 2:
							iconValue = value.substring(openIndex + 1, i);
							if (iconValue != null && !iconValue.equals("")) {
								String ts[] = iconValue.split(",");
								if (ts != null && !ts.equals("")) {
									HandleTypeIcon handleTypeIcon = new HandleTypeIcon();
									changeHandleTypeInfo(null, handleTypeIcon,
											null, 2, ts, handleTypeKeys);
								}
							}
							break;
						case 3:
							posValue = value.substring(openIndex + 1, i);
							if (posValue != null && !posValue.equals("")) {
								String ts[] = posValue.split(",");
								if (ts != null && !ts.equals("")) {
									HandleTypePos handleTypePos = new HandleTypePos();
									changeHandleTypeInfo(null, null,
											handleTypePos, 3, ts, handleTypeKeys);
								}
							}
							break;

						}
						open = false;
					}
					openIndex = 0;
				}

			}
		}
		// An entry is stored even for an empty value, with its records left null. A later entry
		// with the same KeyValue replaces it.
		h.handleTypeKeysMap.put(handleTypeKeys.KeyValue, handleTypeKeys);
	}

	/**
	 * The simple argument picks the record to fill: 1 for text, 2 for icon, 3 for position. Only
	 * that record argument is non-null.
	 */
	private void changeHandleTypeInfo(HandleTypeText handleText,
			HandleTypeIcon handleIcon, HandleTypePos handlePos, int simple,
			String[] ts, HandleTypeKeys handleTypeKeys) {
		String ts1[] = ts;
		switch (simple) {
		case 1:
			if (ts1[0] != null && !ts1[0].equals("")) {
				// An empty field leaves the default value. For example, ",20,5" leaves textview_x
				// unset.
				handleText.textview_x = Integer.valueOf(ts1[0]);
			}

			if (ts1[1] != null && !ts1[1].equals("")) {
				handleText.textview_y = Integer.valueOf(ts1[1]);
			}

			if (ts1[2] != null && !ts1[2].equals("")) {
				handleText.textview_color = Integer.valueOf(ts1[2]);
			}
			handleTypeKeys.handleTypeText = handleText;
			break;

		case 2:
			if (ts1[0] != null && !ts1[0].equals("")) {
				handleIcon.icon_x = Integer.valueOf(ts1[0]);
			}

			if (ts1[1] != null && !ts1[1].equals("")) {
				handleIcon.icon_y = Integer.valueOf(ts1[1]);
			}

			if (ts1[2] != null && !ts1[2].equals("")) {
				handleIcon.icon_name = ts1[2];
			}
			handleTypeKeys.handleTypeIcon = handleIcon;
			break;
		case 3:
			if (ts1[0] != null && !ts1[0].equals("")) {
				handlePos.pos_x = Integer.valueOf(ts1[0]);
			}

			if (ts1[1] != null && !ts1[1].equals("")) {
				handlePos.pos_y = Integer.valueOf(ts1[1]);
			}

			if (ts1[2] != null && !ts1[2].equals("")) {
				handlePos.pos_name = ts1[2];
			}
			handleTypeKeys.handleTypePos = handlePos;
			break;
		}
	}
}
