/*
 * Tests the two Edit cleaning actions: removing quote characters and removing duplicate phrases.
 * Each is run on one language and on all read languages, and the test checks the reported count
 * and the offsets recalculated in the table.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** J11: quotes and duplicate phrases removed from one language or from all, the table refilled. */
public class CleanTest extends GuiTest {
	/**
	 * Submenu titles under Edit; each is followed by a scope item that picks one language or all
	 * of them.
	 */
	static final String QUOTES = "Remove unnecessary \" characters", DUPLICATES = "Remove duplicate phrases";

	private void readKeepingQuotes() throws Exception {
		// The click flips this setting, so the quotes stay on reading and there is something left
		// to remove.
		g.run(() -> Gui.click(g.menu("Settings", "Remove unnecessary ' \" ' during reading a language")));
		read(true, image1());
		assertEquals("\"Citata\"", cell(3, 2));
		assertEquals("0x1F", cell(4, 3));
	}

	@Test
	void cleansOneLanguageWithCount() throws Exception {
		readKeepingQuotes();
		var done = menu("Edit", QUOTES, "From exported/edited languages");
		assertEquals("2 unnecessary \" characters have been removed.", g.answer("Return"));
		g.await(done);
		assertEquals("Citata", cell(3, 2));
		assertEquals("\"Quoted\"", cell(3, 1));
		// Removing the two quote characters moves the next phrase from 0x1F to 0x1D.
		assertEquals("0x1D", cell(4, 3));

		done = menu("Edit", DUPLICATES, "From exported/edited languages");
		assertEquals("1 duplicated phrases have been removed.", g.answer("Return"));
		g.await(done);
		assertEquals("0x2D", cell(13, 3));
		// After duplicates are removed, row 13 points to the same offset as row 7.
		assertEquals(cell(7, 3), cell(13, 3));
	}

	@Test
	void cleansAllLanguages() throws Exception {
		readKeepingQuotes();
		g.await(menu("Edit", QUOTES, "From all read languages"));
		assertEquals("Citata", cell(3, 2));
		assertEquals("Quoted", cell(3, 1));
		g.await(menu("Edit", DUPLICATES, "From all read languages"));
		assertEquals(cell(7, 3), cell(13, 3));
	}
}
