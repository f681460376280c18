/*
 * Wraps one RandomAccessFile opened by the constructor and passes positioning, length, close and
 * single-byte I/O straight to it. Chars and ints go through readLE and writeLE, which put together
 * or split values byte by byte, lowest byte first.
 */
package com.Zalvizo.LangPackTranslator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/*
 * Random access file whose numbers and chars are little-endian, as in the flash images and the
 * settings files. The end of the file raises EOFException, as RandomAccessFile does.
 */
public class LERandomAccessFile
{
	/**
	 * Every method uses this one file, so any call after close fails as RandomAccessFile's own
	 * calls do.
	 */
	private RandomAccessFile file;

	public LERandomAccessFile( String name, String mode ) throws FileNotFoundException
	{
		file = new RandomAccessFile(name, mode);
	}

	public void seek( long pos ) throws IOException
	{
		file.seek(pos);
	}

	public long getFilePointer() throws IOException
	{
		return file.getFilePointer();
	}

	public long length() throws IOException
	{
		return file.length();
	}

	public void setLength( long newLength ) throws IOException
	{
		file.setLength(newLength);
	}

	public void close() throws IOException
	{
		file.close();
	}

	public int read( byte[] b ) throws IOException
	{
		return file.read(b);
	}

	public int read( byte[] b, int off, int len ) throws IOException
	{
		return file.read(b, off, len);
	}

	public void write( byte[] b ) throws IOException
	{
		file.write(b);
	}

	public byte readByte() throws IOException
	{
		return file.readByte();
	}

	public void writeByte( int v ) throws IOException
	{
		file.writeByte(v);
	}

	public boolean readBoolean() throws IOException
	{
		return file.readBoolean();
	}

	public void writeBoolean( boolean v ) throws IOException
	{
		file.writeBoolean(v);
	}

	public char readChar() throws IOException
	{
		// Two bytes become one char: the bytes 0x41 0x00 give 'A'.
		return (char) readLE(2);
	}

	public void writeChar( int v ) throws IOException
	{
		// Only the low 16 bits of v are written.
		writeLE(v, 2);
	}

	// Each char of the string as 16 bits, low byte first.
	public void writeChars( String s ) throws IOException
	{
		for (int i = 0; i < s.length(); i++)
		{
			writeChar(s.charAt(i));
		}
	}

	public int readInt() throws IOException
	{
		// The cast keeps the low 32 bits, so the bytes FF FF FF FF read as -1 here and as
		// 4294967295 through readUnsignedInt.
		return (int) readLE(4);
	}

	public void writeInt( int v ) throws IOException
	{
		writeLE(v, 4);
	}

	public long readUnsignedInt() throws IOException
	{
		return readLE(4);
	}

	// The low byte of each char, as RandomAccessFile.writeBytes does.
	public void writeBytes( String s ) throws IOException
	{
		file.writeBytes(s);
	}

	private long readLE( int size ) throws IOException
	{
		byte[] bytes = new byte[size];
		// readFully fills all size bytes or throws, so a value is never put together from part of
		// its bytes.
		file.readFully(bytes);
		long value = 0;
		// The loop starts at the last byte, the most significant one. The bytes {0x34, 0x12} give
		// 0x12 first and then 0x1234.
		for (int i = size - 1; i >= 0; i--)
		{
			value = (value << 8) | (bytes[i] & 0xFF);
		}
		return value;
	}

	private void writeLE( long value, int size ) throws IOException
	{
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++)
		{
			// Byte i takes bits 8*i to 8*i+7. With size 2, the value 0x1234 becomes {0x34, 0x12},
			// and any bits above size bytes are dropped.
			bytes[i] = (byte) (value >> (8 * i));
		}
		file.write(bytes);
	}
}
