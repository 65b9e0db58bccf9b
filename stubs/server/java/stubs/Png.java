/*
 * Stand-in back-end (test and start-command side only): encodes the placeholder pictures the
 * stand-in server hands out for every image path in its data, one solid colour each.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes a solid-colour RGB PNG of a given size, with java.util.zip only (no AWT), and picks a
 * colour for an image path from the path itself.
 */
public final class Png {

	private Png() {
	}

	/** A solid-colour PNG of w x h pixels in colour 0xRRGGBB. */
	public static byte[] solid(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			byte[] row = new byte[1 + w * 3];
			for (int x = 0; x < w; x++) {
				row[1 + x * 3] = (byte) (rgb >> 16);
				row[2 + x * 3] = (byte) (rgb >> 8);
				row[3 + x * 3] = (byte) rgb;
			}
			for (int y = 0; y < h; y++) {
				z.write(row);
			}
			z.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(ihdr);
			hd.writeInt(w);
			hd.writeInt(h);
			hd.writeByte(8); // bit depth
			hd.writeByte(2); // colour type RGB
			hd.writeByte(0);
			hd.writeByte(0);
			hd.writeByte(0);
			chunk(d, "IHDR", ihdr.toByteArray());
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A colour taken from the path, mid-bright so that text on it stays readable. */
	public static int colourOf(String path) {
		int h = path.hashCode();
		int r = 64 + ((h >> 16) & 0x7f);
		int g = 64 + ((h >> 8) & 0x7f);
		int b = 64 + (h & 0x7f);
		return (r << 16) | (g << 8) | b;
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		d.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
