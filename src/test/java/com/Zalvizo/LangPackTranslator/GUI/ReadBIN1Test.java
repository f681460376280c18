/*
 * Reads a BIN1 test image and checks the counts, offsets and sizes in the group labels and the
 * rows of the four-column table. It then gives a malformed offset and a missing file, and expects
 * the matching message and the file field reset to File was not read. In each group check the
 * reference-language value comes first and the edited one second.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.TableColumn;
import org.junit.jupiter.api.Test;

/** J3: Read shows both languages of BIN1 in the edit-mode table, or says why it can't. */
public class ReadBIN1Test extends GuiTest {

	@Test
	void readsReferenceAndEditedLanguage() throws Exception {
		TestImage img = image1();
		read(true, img);
		assertEquals(Arrays.asList("16", "16"), group("Phrase ref count", 0));
		assertEquals(Arrays.asList("14", "14"), group("Phrase count", 0));
		assertEquals(Arrays.asList(TestImage.hex(img.indexes.get(0)), TestImage.hex(img.indexes.get(1))), group("Indexes Offset", 0));
		assertEquals(Arrays.asList(TestImage.hex(img.areas.get(0)), TestImage.hex(img.areas.get(1))), group("Language Offset", 0));
		// The image sizes count UTF-16 chars, so each byte label is twice its size.
		assertEquals(Arrays.asList(img.sizes.get(0) * 2 + " byte", img.sizes.get(1) * 2 + " byte"), group("Language size", 0));
		// the quotes of "Citata" are removed while reading (the default)
		assertEquals(Arrays.asList("2 symb shorter", (img.sizes.get(1) - 2) * 2 + " byte"), group("Corrected language", 0));
		assertArrayEquals(new Object[] { "No", "Reference language 1", "Language for import", "Offset" },
				g.ui(() -> Arrays.stream(g.gui.getTablePhrases().getColumns()).map(TableColumn::getText).toArray()));
		assertEquals(15, (int) g.ui(() -> g.gui.getTablePhrases().getItemCount()));
		assertEquals(Arrays.asList("4", "Quoted", "Citata", "0x16"), Arrays.asList(cell(3, 0), cell(3, 1), cell(3, 2), cell(3, 3)));
		assertEquals("0x1D", cell(4, 3));
	}

	@Test
	void reportsWrongOffsetAndMissingFile() throws Exception {
		TestImage img = image1();
		File file = read(true, img);
		// 0x12G is not valid hex, so Read reports the wrong offset instead of reading.
		g.run(() -> g.gui.getComboBIN1TableOffset().setText("0x12G"));
		AtomicBoolean done = g.act(() -> Gui.click(g.gui.getButtonBIN1Read()));
		assertEquals("Wrong reference language table offset!", g.answer("Return"));
		g.await(done);
		assertEquals("File was not read", g.ui(() -> g.gui.getTextBIN1Filename().getText()));

		// The offsets are typed again so that only the missing file can make the second read fail.
		offsets(true, img);
		g.run(() -> g.gui.getTextBIN1Filename().setText(new File(dir, "missing.bin").getPath()));
		done = g.act(() -> Gui.click(g.gui.getButtonBIN1Read()));
		assertEquals("Master flash image file with language to export not found!", g.answer("Return"));
		g.await(done);
		assertEquals("File was not read", g.ui(() -> g.gui.getTextBIN1Filename().getText()));
	}
}
