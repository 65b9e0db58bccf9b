package com.ixsario.center.service;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A RandomAccessFile for downloads that gathers small writes in a buffer and writes them to the
 * file in one go: when the buffer is full, and before a seek, a read, a query of the file pointer
 * or length, a change of length or close.
 */
public class BufferedRandomAccessFile extends RandomAccessFile {

	private static final int BUFFER_SIZE = 64 * 1024;

	private byte[] buffer = new byte[BUFFER_SIZE];
	private int count = 0; // 缓冲中未写入的字节数

	public BufferedRandomAccessFile(String name, String mode) throws FileNotFoundException {
		super(name, mode);
	}

	public BufferedRandomAccessFile(File file, String mode) throws FileNotFoundException {
		super(file, mode);
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		if (len >= BUFFER_SIZE) {
			flushBuffer();
			super.write(b, off, len);
			return;
		}
		if (len > BUFFER_SIZE - count) {
			flushBuffer();
		}
		System.arraycopy(b, off, buffer, count, len);
		count += len;
	}

	@Override
	public void seek(long pos) throws IOException {
		flushBuffer();
		super.seek(pos);
	}

	@Override
	public long getFilePointer() throws IOException {
		flushBuffer();
		return super.getFilePointer();
	}

	@Override
	public long length() throws IOException {
		flushBuffer();
		return super.length();
	}

	@Override
	public int read() throws IOException {
		flushBuffer();
		return super.read();
	}

	@Override
	public int read(byte[] b) throws IOException {
		flushBuffer();
		return super.read(b);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		flushBuffer();
		return super.read(b, off, len);
	}

	@Override
	public void setLength(long newLength) throws IOException {
		flushBuffer();
		super.setLength(newLength);
	}

	@Override
	public void close() throws IOException {
		try {
			flushBuffer();
		} finally {
			super.close();
		}
	}

	/**
	 * Writes the buffered bytes at the file pointer.
	 */
	private void flushBuffer() throws IOException {
		if (count > 0) {
			super.write(buffer, 0, count);
			count = 0;
		}
	}
}
