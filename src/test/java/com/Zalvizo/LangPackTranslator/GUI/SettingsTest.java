/*
 * Toggles Settings check items, each found by its menu path, and checks that they take effect, are
 * stored in flei.ini in the settings directory and come back after a restart. A missing or
 * three-byte settings file gives the defaults. selections() reads the check state of each given
 * path, in order.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J1/J12: the Settings choices take effect, go to flei.ini and come back at the next start. */
public class SettingsTest extends GuiTest {
	static final String[] LP1 = { "Settings", "Languages autosearch", "BIN1 languages autosearch" },
			LP2 = { "Settings", "Languages autosearch", "BIN2 languages autosearch" },
			UNUSED = { "Settings", "Show unused phrases of reference language 1" },
			DUPLICATES = { "Settings", "Remove duplicate phrases during reading a language" },
			QUOTES = { "Settings", "Remove unnecessary ' \" ' during reading a language" },
			ALL = { "Settings", "Multi-used phrases", "Replace all occurances" },
			ASK = { "Settings", "Multi-used phrases", "Ask before replacing" };

	private List<Boolean> selections(String[]... items) {
		return g.ui(() -> Arrays.stream(items).map(i -> g.menu(i).getSelection()).collect(java.util.stream.Collectors.toList()));
	}

	@Test
	void choicesAreKeptAcrossARestartAndTakeEffect() throws Exception {
		read(true, image1());
		read(false, image2());
		assertEquals(17, (int) g.ui(() -> g.gui.getTablePhrases().getItemCount()));
		// One click flips each of the six items; with UNUSED off, the reference-1 phrase nothing
		// matched drops out, taking 17 rows to 16.
		for (String[] item : new String[][] { LP1, LP2, UNUSED, DUPLICATES, QUOTES, ALL }) {
			g.run(() -> Gui.click(g.menu(item)));
		}
		// the unused phrase of reference 1 is no longer listed
		assertEquals(16, (int) g.ui(() -> g.gui.getTablePhrases().getItemCount()));
		assertTrue(new File(Gui.settingsDir(), "flei.ini").length() > 0);
		g.exit();

		g = Gui.start();
		// Flipped from the defaults checked in the second test, LP1, LP2, UNUSED and QUOTES come
		// back off and DUPLICATES on, while ALL is on and ASK off, so selecting ALL cleared ASK.
		assertEquals(Arrays.asList(false, false, false, true, false, true, false),
				selections(LP1, LP2, UNUSED, DUPLICATES, QUOTES, ALL, ASK));
		// quotes stay, the duplicate goes while reading, and Open no longer searches
		TestImage img = image1();
		File file = img.write(new File(dir, "again.bin"));
		offsets(true, img);
		// Open takes the file from the dialog, then reports the removed duplicate in a message
		// that must be answered before the action ends.
		var done = g.act(() -> Gui.click(g.gui.getButtonBIN1Open()));
		g.file(file.getPath());
		assertEquals("1 duplicated phrases have been removed from the exported/edited language.", g.answer("Return"));
		g.await(done);
		assertEquals("\"Citata\"", cell(3, 2));
		// The rows of the removed duplicate, 7 and 13, end up showing one offset.
		assertEquals(cell(7, 3), cell(13, 3));
		// a multi-used phrase is replaced everywhere without asking
		edit(1, "Otkr");
		assertEquals("Otkr", cell(5, 2));
	}

	@Test
	void missingOrShortSettingsFileGivesTheDefaults() throws Exception {
		assertEquals(Arrays.asList(true, true, true, false, true, true),
				selections(LP1, LP2, UNUSED, DUPLICATES, QUOTES, ASK));
		g.exit();
		// Three zero bytes are too short for the settings, so the next start gives the same
		// defaults as with no file.
		Files.write(new File(Gui.settingsDir(), "flei.ini").toPath(), new byte[] { 0, 0, 0 });
		g = Gui.start();
		assertEquals(Arrays.asList(true, true, true, false, true, true),
				selections(LP1, LP2, UNUSED, DUPLICATES, QUOTES, ASK));
		assertFalse(g.ui(() -> g.menu(ALL).getSelection()));
	}
}
