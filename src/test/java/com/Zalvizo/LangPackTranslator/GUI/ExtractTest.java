/*
 * Extracts each of the four read languages through the save dialog and checks the offsets file and
 * the language file that each save produces.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** J10: each language is extracted to NAME_lang.EXT and NAME_offsets.EXT. */
public class ExtractTest extends GuiTest {

	/**
	 * Saving as NAME.bin writes NAME_offsets.bin, 4 bytes per index, and NAME_lang.bin. The first
	 * offset counts 2-byte chars, so it is doubled to find the byte position, and the text at byte
	 * 0 is empty.
	 */
	private void extract(String item, String name, int indexes, String first) throws Exception {
		var done = menu("Extract language", item);
		g.save(new File(dir, name + ".bin").getPath());
		g.await(done);
		byte[] offsets = Files.readAllBytes(new File(dir, name + "_offsets.bin").toPath());
		byte[] lang = Files.readAllBytes(new File(dir, name + "_lang.bin").toPath());
		assertEquals(4 * indexes, offsets.length, name);
		assertEquals(first, TestImage.text(lang, 2 * (int) TestImage.word(offsets, 0)), name);
		assertEquals("", TestImage.text(lang, 0), name);
	}

	@Test
	void extractsTheFourLanguages() throws Exception {
		read(true, image1());
		read(false, image2());
		// Languages from BIN1 have 15 indexes and those from BIN2 have 16.
		extract("Reference language 1", "ref1", 15, "File");
		extract("Exported/Edited language", "edited", 15, "Fail");
		extract("Reference language 2", "ref2", 16, "File");
		extract("Translation", "translation", 16, "Fail");
	}
}
