package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;

/** J4: a phrase edited in edit mode, once or for every use of a multi-used phrase. */
public class EditPhraseTest extends GuiTest {

	@Test
	void editsSingleUsePhraseAndRecalculatesOffsets() throws Exception {
		TestImage img = image1();
		read(true, img);
		edit(0, "Fayl!");
		assertEquals("Fayl!", cell(0, 2));
		assertEquals("0x7", cell(1, 3));
		assertEquals(Arrays.asList("1 symb shorter", (img.sizes.get(1) - 1) * 2 + " byte"), group("Corrected language", 0));
		assertEquals(new RGB(229, 229, 229), g.ui(() -> g.gui.getTablePhrases().getItem(0).getBackground().getRGB()));
	}

	@Test
	void multiUsedPhraseAsksThenReplacesAllOrFollowsTheSetting() throws Exception {
		read(true, image1());
		edit(1, "Otkr");
		assertTrue(g.answer("Tab", "Return").startsWith("This phrase is used more than 1 time."));
		assertEquals(Arrays.asList("Otkr", "Otkr"), Arrays.asList(cell(1, 2), cell(5, 2)));
		assertEquals(cell(1, 3), cell(5, 3));

		g.run(() -> Gui.click(g.menu("Settings", "Multi-used phrases", "Replace only changed one")));
		edit(2, "Sohr");
		assertEquals(Arrays.asList("Sohr", "Sohranit"), Arrays.asList(cell(2, 2), cell(8, 2)));
	}

	/** A later edit lays out from the nearest phrase before it that is not an empty "\0" one. */
	@Test
	void laterEditAfterAnEmptyPhrase() throws Exception {
		TestImage img = image1();
		// index 3 of the edited language points at the lone zero char, one phrase less in the header
		Arrays.fill(img.bytes, img.indexes.get(1) + 12, img.indexes.get(1) + 16, (byte) 0);
		img.bytes[img.tables.get(1) + 4]--;
		read(true, img);
		edit(0, "Papka");
		edit(4, "Opcii");
		assertEquals("Opcii", cell(4, 2));
		int next = assertLaidOut(15, 2, 3);
		assertEquals(next * 2 + " byte", group("Corrected language", 0).get(1));
	}
}
