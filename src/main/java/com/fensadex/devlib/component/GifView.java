/*
 * Plays an animated GIF by decoding it on a background thread and playing the frames from a
 * handler on the main looper. The decoder thread never touches frames, delays or decodeFinished
 * itself. It posts each composed frame to addFrame and posts the end of decoding, and both posts
 * are dropped when generation has moved on to a newer image. The runnable nextFrame reposts itself
 * with the current frame's delay, so playback starts with showAnimation, addFrame or
 * onAttachedToWindow and stops when the view is detached.
 */
package com.fensadex.devlib.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * View that plays an animated GIF, stretched to its bounds. setGifImage decodes the stream on a
 * background thread; with SYNC_DECODER each frame can be shown as soon as it is decoded.
 * showAnimation starts the playback, which loops with each frame's own delay once all frames are
 * decoded.
 */
public class GifView extends View {

	/**
	 * How decoding and display go together.
	 */
	public enum GifImageType {
		/** Frames are shown while the rest of the image is still being decoded. */
		SYNC_DECODER
	}

	/**
	 * Used in place of any frame delay under 20 ms, including a delay of 0.
	 */
	private static final int DEFAULT_DELAY = 100;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Bitmap> frames = new ArrayList<Bitmap>();
	private final List<Integer> delays = new ArrayList<Integer>();
	private GifImageType imageType = GifImageType.SYNC_DECODER;
	private boolean decodeFinished = false;
	private boolean animationRun = false;
	/**
	 * Index into frames and delays of the frame onDraw draws; the two lists always grow together.
	 */
	private int current = 0;
	/**
	 * Raised by each setGifImage so that frames of an older image are dropped.
	 */
	private int generation = 0;
	private final Rect dst = new Rect();

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			// With frames still empty, nothing is rescheduled; addFrame starts the loop again when
			// the first frame arrives.
			if (!animationRun || frames.isEmpty()) {
				return;
			}
			// While decoding is still running and the last decoded frame is showing, current stays
			// put and the runnable keeps polling with that frame's delay until more frames arrive.
			if (current + 1 < frames.size()) {
				current++;
				invalidate();
			} else if (decodeFinished && frames.size() > 1) {
				current = 0;
				invalidate();
			}
			// Stops only when decoding is done with a single frame, so a still GIF is drawn once
			// and not redrawn on a timer.
			if (!decodeFinished || frames.size() > 1) {
				handler.postDelayed(this, delays.get(current));
			}
		}
	};

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImageType(GifImageType type) {
		imageType = type;
	}

	/**
	 * Decodes the GIF read from is, replacing the image shown. The stream is closed afterwards.
	 */
	public void setGifImage(final InputStream is) {
		handler.removeCallbacks(nextFrame);
		frames.clear();
		delays.clear();
		current = 0;
		decodeFinished = false;
		// The decoder captures this number; the posts below compare it with generation, so a later
		// setGifImage makes this decode's frames and its end mark count for nothing.
		final int myGeneration = ++generation;
		invalidate();
		new Thread() {
			@Override
			public void run() {
				try {
					new GifDecoder(readAll(is)) {
						@Override
						void onFrame(final Bitmap frame, final int delay) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									addFrame(myGeneration, frame, delay);
								}
							});
						}
					}.decode();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Posted in finally so decodeFinished is also set after an IOException or a
					// truncated file, which lets the frames read so far loop.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (myGeneration == generation) {
								decodeFinished = true;
							}
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Starts playing the image, or the next one set.
	 */
	public void showAnimation() {
		animationRun = true;
		// Without frames yet, animationRun alone is enough: addFrame starts the timer on the first
		// frame.
		if (!frames.isEmpty()) {
			handler.removeCallbacks(nextFrame);
			handler.postDelayed(nextFrame, delays.get(current));
		}
	}

	private void addFrame(int frameGeneration, Bitmap frame, int delay) {
		if (frameGeneration != generation) {
			return;
		}
		frames.add(frame);
		delays.add(delay);
		// Only the first frame starts the timer, because nextFrame keeps itself going after that.
		if (frames.size() == 1) {
			invalidate();
			// A detached view does not start the timer here; onAttachedToWindow starts it later.
			if (animationRun && getWindowToken() != null) {
				handler.postDelayed(nextFrame, delay);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!frames.isEmpty()) {
			// The frame is stretched to the full view, whatever the GIF's own size.
			dst.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(frames.get(current), null, dst, null);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (animationRun && !frames.isEmpty()) {
			handler.removeCallbacks(nextFrame);
			handler.postDelayed(nextFrame, delays.get(current));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(nextFrame);
		super.onDetachedFromWindow();
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = is.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * GIF87a/89a decoder: composes every image onto the logical screen, honouring transparency,
	 * interlacing and the disposal methods, and hands each finished frame with its delay in ms
	 * to onFrame. A truncated file ends with the frames read so far.
	 */
	abstract static class GifDecoder {
		/**
		 * LZW codes are at most 12 bits, so tables of 4096 entries hold every code.
		 */
		private static final int MAX_CODES = 4096;

		private final byte[] data;
		private int pos = 0;
		private int width;
		private int height;
		private int[] globalTable;
		private int[] screen;
		private int[] saved;

		// Graphic control of the next image.
		private int delay = 0;
		private int dispose = 0;
		private boolean transparency = false;
		private int transIndex = 0;

		// The previous image, for its disposal.
		private int lastDispose = 0;
		/**
		 * Rectangle of the previous image, cleared when its disposal is 2.
		 */
		private int lastX, lastY, lastW, lastH;

		GifDecoder(byte[] data) {
			this.data = data;
		}

		abstract void onFrame(Bitmap frame, int delay);

		void decode() {
			// Needs at least the 13 bytes of header and logical screen descriptor; pos = 6 then
			// skips the signature and the version.
			if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
				return;
			}
			pos = 6;
			width = readShort();
			height = readShort();
			int packed = read();
			pos += 2; // background colour index and aspect ratio
			if ((packed & 0x80) != 0) {
				// Size bits 0..7 give 2 to 256 entries, e.g. packed & 7 == 7 gives 2 << 7 = 256.
				globalTable = readColorTable(2 << (packed & 7));
			}
			if (width <= 0 || height <= 0) {
				return;
			}
			screen = new int[width * height];
			// A byte other than an extension (0x21) or an image (0x2C), such as the trailer, ends
			// decoding.
			while (pos < data.length) {
				int code = read();
				if (code == 0x21) {
					int label = read();
					if (label == 0xF9) {
						readGraphicControl();
					} else {
						skipBlocks();
					}
				} else if (code == 0x2C) {
					if (!readImage()) {
						return;
					}
				} else {
					return;
				}
			}
		}

		private void readGraphicControl() {
			read(); // block size, always 4
			int packed = read();
			dispose = (packed >> 2) & 7;
			transparency = (packed & 1) != 0;
			// The GIF stores the delay in hundredths of a second; 5 becomes 50 ms.
			delay = readShort() * 10;
			transIndex = read();
			read(); // block terminator
		}

		private boolean readImage() {
			int ix = readShort();
			int iy = readShort();
			int iw = readShort();
			int ih = readShort();
			int packed = read();
			int[] table = globalTable;
			if ((packed & 0x80) != 0) {
				table = readColorTable(2 << (packed & 7));
			}
			boolean interlace = (packed & 0x40) != 0;
			if (pos >= data.length) {
				return false;
			}
			int minCodeSize = read();
			byte[] pixels = decodePixels(minCodeSize, readBlocks(), iw * ih);

			// Clear or restore what the previous image asked for.
			if (lastDispose == 2) {
				fill(lastX, lastY, lastW, lastH);
			} else if (lastDispose == 3 && saved != null) {
				System.arraycopy(saved, 0, screen, 0, screen.length);
			}
			// Taken after the previous image's disposal and before this image is drawn, so
			// disposal 3 later brings back the screen as it was before this image.
			if (dispose == 3) {
				saved = screen.clone();
			}
			if (table != null) {
				int pass = 0;
				int step = interlace ? 8 : 1;
				int line = 0;
				for (int row = 0; row < ih; row++) {
					int y = row;
					if (interlace) {
						// Interlaced rows come in four passes; for ih = 8 the rows land on y = 0,
						// 4, 2, 6, 1, 3, 5, 7.
						while (line >= ih && pass < 3) {
							pass++;
							line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
							step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
						}
						y = line;
						line += step;
					}
					int sy = iy + y;
					// Rows and columns that fall outside the logical screen are not drawn.
					if (sy >= height) {
						continue;
					}
					for (int col = 0; col < iw; col++) {
						int sx = ix + col;
						if (sx >= width) {
							break;
						}
						int index = pixels[row * iw + col] & 0xff;
						// Transparent pixels leave what was on screen below them, which is how
						// partial images build on earlier frames.
						if (transparency && index == transIndex) {
							continue;
						}
						if (index < table.length) {
							screen[sy * width + sx] = table[index];
						}
					}
				}
			}
			// Each frame is the whole logical screen; a 10 ms delay here becomes DEFAULT_DELAY,
			// 100 ms.
			onFrame(Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888),
					delay < 20 ? DEFAULT_DELAY : delay);

			lastDispose = dispose;
			lastX = ix;
			lastY = iy;
			lastW = iw;
			lastH = ih;
			// Graphic control applies to one image only, so the next image without its own block
			// gets a delay, disposal and transparency of 0.
			delay = 0;
			dispose = 0;
			transparency = false;
			return true;
		}

		private void fill(int x, int y, int w, int h) {
			for (int row = y; row < y + h && row < height; row++) {
				for (int col = x; col < x + w && col < width; col++) {
					screen[row * width + col] = 0;
				}
			}
		}

		/**
		 * LZW decoding of one image's data into colour indexes.
		 */
		private static byte[] decodePixels(int minCodeSize, byte[] block, int count) {
			byte[] pixels = new byte[count];
			// Outside 1..11 the codes would not fit in 12 bits; the image then stays all index 0.
			if (minCodeSize < 1 || minCodeSize > 11) {
				return pixels;
			}
			short[] prefix = new short[MAX_CODES];
			byte[] suffix = new byte[MAX_CODES];
			byte[] stack = new byte[MAX_CODES + 1];
			// With minCodeSize 2: clear is 4, end 5, the first new code 6 and codes start 3 bits
			// wide.
			int clear = 1 << minCodeSize;
			int end = clear + 1;
			int available = clear + 2;
			int codeSize = minCodeSize + 1;
			int codeMask = (1 << codeSize) - 1;
			int oldCode = -1;
			int first = 0;
			int top = 0;
			int datum = 0;
			int bits = 0;
			int pi = 0;
			for (int code = 0; code < clear; code++) {
				suffix[code] = (byte) code;
			}
			for (int bi = 0; bi < block.length && pi < count; bi++) {
				datum |= (block[bi] & 0xff) << bits;
				bits += 8;
				while (bits >= codeSize && pi < count) {
					int code = datum & codeMask;
					datum >>= codeSize;
					bits -= codeSize;
					if (code == clear) {
						codeSize = minCodeSize + 1;
						codeMask = (1 << codeSize) - 1;
						available = clear + 2;
						oldCode = -1;
						continue;
					}
					if (code == end) {
						return pixels;
					}
					// The first code after a clear must be a plain colour index and adds no table
					// entry.
					if (oldCode == -1) {
						if (code >= clear) {
							return pixels;
						}
						pixels[pi++] = suffix[code];
						oldCode = code;
						first = code;
						continue;
					}
					int inCode = code;
					// A code not yet in the table stands for the previous string plus its own
					// first byte, so that byte goes to the bottom of the stack.
					if (code >= available) {
						stack[top++] = (byte) first;
						code = oldCode;
					}
					while (code >= clear) {
						stack[top++] = suffix[code];
						code = prefix[code];
					}
					first = suffix[code] & 0xff;
					stack[top++] = (byte) first;
					if (available < MAX_CODES) {
						prefix[available] = (short) oldCode;
						suffix[available] = (byte) first;
						available++;
						// The width grows when the next code no longer fits: at 3 bits, available
						// reaching 8 makes codeSize 4 and codeMask 15; at 4096 it stays 12 bits.
						if ((available & codeMask) == 0 && available < MAX_CODES) {
							codeSize++;
							codeMask += available;
						}
					}
					oldCode = inCode;
					// The stack holds the string last byte first, so popping it writes the bytes
					// in order.
					while (top > 0 && pi < count) {
						pixels[pi++] = stack[--top];
					}
					top = 0;
				}
			}
			return pixels;
		}

		private int[] readColorTable(int size) {
			int[] table = new int[size];
			for (int i = 0; i < size; i++) {
				int r = read();
				int g = read();
				int b = read();
				table[i] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
			return table;
		}

		private byte[] readBlocks() {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int size;
			// A zero size ends the sub-blocks; past the end read() also gives 0, so truncated data
			// ends the loop.
			while (pos < data.length && (size = read()) > 0) {
				int n = Math.min(size, data.length - pos);
				out.write(data, pos, n);
				pos += n;
			}
			return out.toByteArray();
		}

		private void skipBlocks() {
			int size;
			while (pos < data.length && (size = read()) > 0) {
				pos += size;
			}
		}

		private int read() {
			// Returns 0 past the end instead of throwing, so a short file just ends with the
			// frames read so far.
			return pos < data.length ? data[pos++] & 0xff : 0;
		}

		private int readShort() {
			return read() | (read() << 8);
		}
	}

}
