/*
 * Reads the BIN1 image and then the BIN2 image, edits the first phrase and writes it to BIN2. It
 * then checks each of the 16 table rows against the file: the index word must equal the row's hex
 * offset, and the text at that offset must equal the row's phrase. All bytes past the furthest
 * phrase end, up to the area's size, must be zero.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Button;
import org.junit.jupiter.api.Test;

/** J8: Write to BIN2 puts the translation in place of the language to be replaced. */
public class WriteBIN2Test extends GuiTest {

	@Test
	void writesTranslationIntoBIN2() throws Exception {
		read(true, image1());
		TestImage img = image2();
		File file = read(false, img);
		edit(0, "Fichier");
		Button write = button("Write to BIN2", 0);
		AtomicBoolean done = g.act(() -> Gui.click(write));
		assertTrue(g.answer("Return").startsWith("Langpack has been successfully written"));
		g.await(done);
		byte[] data = Files.readAllBytes(file.toPath());
		int area = img.areas.get(1);
		// Tracks the unit just past the furthest phrase; with offset 3 and "Otkryt" this is 3 + 6
		// + 1 = 10.
		int end = 0;
		for (int row = 0; row < 16; row++) {
			// Column 4 holds the offset as "0x…" text, so the prefix is cut before parsing it as
			// hex.
			int offset = Integer.parseInt(cell(row, 4).substring(2), 16);
			assertEquals(offset, TestImage.word(data, img.indexes.get(1) + 4 * row));
			assertEquals(cell(row, 3), TestImage.text(data, area + 2 * offset));
			end = Math.max(end, offset + cell(row, 3).length() + 1);
		}
		assertEquals(14, TestImage.word(data, img.tables.get(1) + 4));
		// Each unit is two bytes, so the freed length in bytes is twice the number of unused
		// units.
		int freed = (img.sizes.get(1) - end) * 2;
		assertArrayEquals(new byte[freed], Arrays.copyOfRange(data, area + end * 2, area + end * 2 + freed));
	}
}
