package com.Zalvizo.LangPackTranslator.Searcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.Zalvizo.LangPackTranslator.LERandomAccessFile;

/** The search the auto-search and Change name rest on. */
public class LangPackSearcherTest {

	@Test
	void findsNeedleAcrossTwoReadsOfItsBufferAndNothingElse() throws Exception {
		File file = File.createTempFile("search", ".bin");
		file.deleteOnExit();
		byte[] data = new byte[2048000 + 1000];
		int at = 2048000 - 2; // the needle straddles the end of the first 2048000-byte read
		System.arraycopy(LangPackSearcher.toLEBytes(0xF2000250L), 0, data, at, 4);
		Files.write(file.toPath(), data);
		LERandomAccessFile in = new LERandomAccessFile(file.getPath(), "r");
		assertEquals(at, LangPackSearcher.findPhrase(in, new byte[] { 0x50, 0x02, 0x00, (byte) 0xF2 }));
		assertEquals(-1, LangPackSearcher.findPhrase(in, LangPackSearcher.toLEBytes(0xF2000251L)));
		in.close();
	}

	/** A phrase is read without its terminating zero: the lone zero at the area's start reads "". */
	@Test
	void readsPhrasesWithoutTheirTerminator() throws Exception {
		File file = File.createTempFile("phrase", ".bin");
		file.deleteOnExit();
		Files.write(file.toPath(), new byte[] { 0, 0, 'a', 0, 'b', 0, 0, 0 });
		LERandomAccessFile in = new LERandomAccessFile(file.getPath(), "r");
		LangPackSearcher searcher = new LangPackSearcher(file.getPath(), 0L);
		assertEquals("", searcher.readPreparedPhrase(in));
		assertEquals("ab", searcher.readPreparedPhrase(in));
		in.close();
	}
}
