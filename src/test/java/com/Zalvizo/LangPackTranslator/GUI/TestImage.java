package com.Zalvizo.LangPackTranslator.GUI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes a flash image in the program's format: phrase areas (a lone zero char, then zero
 * terminated UTF-16LE phrases, each followed by guard bytes), index tables, the 24-byte language
 * tables, then [names table address][0][first table address] and the names table (84-byte
 * entries). A phrase "text|key" shares its offset with the same key; a plain text is its own key.
 */
public class TestImage {
	public static final int ENTRY = 84;
	public static final byte[] GUARD = { (byte) 0xDE, (byte) 0xAD, (byte) 0xBE, (byte) 0xEF };

	public final List<Integer> tables = new ArrayList<>();
	public final List<Integer> areas = new ArrayList<>();
	public final List<Integer> indexes = new ArrayList<>();
	public final List<Integer> sizes = new ArrayList<>();
	public int namesPointer;
	public int names;
	public byte[] bytes;

	public TestImage(long scat, String[][] langs, String[][] langNames) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		List<int[]> offsets = new ArrayList<>();
		for (String[] lang : langs) {
			align(out);
			areas.add(out.size());
			Map<String, Integer> keys = new LinkedHashMap<>();
			int[] offs = new int[lang.length];
			int chars = 1;
			write(out, new byte[2]);
			for (int i = 0; i < lang.length; i++) {
				String text = lang[i].split("\\|")[0];
				if (!keys.containsKey(lang[i])) {
					keys.put(lang[i], chars);
					write(out, (text + '\0').getBytes(StandardCharsets.UTF_16LE));
					chars += text.length() + 1;
				}
				offs[i] = keys.get(lang[i]);
			}
			sizes.add(chars);
			write(out, GUARD);
			offsets.add(offs);
		}
		for (int[] offs : offsets) {
			align(out);
			indexes.add(out.size());
			for (int o : offs) {
				write(out, le(o));
			}
		}
		align(out);
		write(out, new byte[32]);
		for (int l = 0; l < langs.length; l++) {
			tables.add(out.size());
			int[] offs = offsets.get(l);
			long unique = java.util.Arrays.stream(offs, 0, offs.length - 1).distinct().count();
			write(out, le(areas.get(l) + scat));
			write(out, le(unique + 1));
			write(out, le(indexes.get(l) + scat));
			write(out, le(offs.length));
			write(out, new byte[8]);
		}
		write(out, new byte[32]);
		namesPointer = out.size();
		names = namesPointer + 32;
		write(out, le(names + scat));
		write(out, le(0));
		write(out, le(tables.get(0) + scat));
		write(out, new byte[20]);
		for (String[] name : langNames) {
			byte[] entry = new byte[ENTRY];
			byte[] text = (name[0] + '\0').getBytes(StandardCharsets.UTF_16LE);
			System.arraycopy(text, 0, entry, 0, text.length);
			System.arraycopy(name[1].getBytes(StandardCharsets.US_ASCII), 0, entry, 40, name[1].length());
			System.arraycopy(name[2].getBytes(StandardCharsets.US_ASCII), 0, entry, ENTRY - 8, name[2].length());
			write(out, entry);
		}
		write(out, new byte[64]);
		bytes = out.toByteArray();
	}

	public File write(File file) throws IOException {
		Files.write(file.toPath(), bytes);
		return file;
	}

	public static String hex(long value) {
		return "0x" + Long.toHexString(value).toUpperCase();
	}

	/** The little-endian 32-bit word at the offset of a file. */
	public static long word(byte[] data, int offset) {
		return ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL;
	}

	/** The zero-terminated UTF-16LE text at the offset of a file. */
	public static String text(byte[] data, int offset) {
		StringBuilder s = new StringBuilder();
		for (int i = offset; data[i] != 0 || data[i + 1] != 0; i += 2) {
			s.append((char) ((data[i] & 0xFF) | (data[i + 1] & 0xFF) << 8));
		}
		return s.toString();
	}

	private static byte[] le(long value) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) value).array();
	}

	private static void write(ByteArrayOutputStream out, byte[] data) {
		out.write(data, 0, data.length);
	}

	private static void align(ByteArrayOutputStream out) {
		while (out.size() % 16 != 0) {
			out.write(0);
		}
	}
}
