package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;

/**
 * J6: with BIN1 read, reading BIN2 builds the translation from BIN1's edited language; the match
 * quality of each row comes from how many neighbours agree.
 */
public class ImportTest extends GuiTest {
	static final RGB NONE = new RGB(255, 0, 0), VERY_WEAK = new RGB(255, 0, 255), MEDIUM = new RGB(255, 255, 0),
			STRONG = new RGB(0, 128, 0), VERY_STRONG = new RGB(0, 255, 0);

	private RGB colour(int row) {
		return g.ui(() -> g.gui.getTablePhrases().getItem(row).getBackground(3).getRGB());
	}

	private int style(int row) {
		return g.ui(() -> g.gui.getTablePhrases().getItem(row).getFont(3).getFontData()[0].getStyle());
	}

	@Test
	void buildsTranslationWithMatchQualities() throws Exception {
		read(true, image1());
		TestImage img2 = image2();
		read(false, img2);
		assertEquals(SWTGUI.PROPS.length, (int) g.ui(() -> g.gui.getTablePhrases().getColumnCount()));
		// 16 rows of BIN2 and the one reference-1 phrase nothing matched
		assertEquals(17, (int) g.ui(() -> g.gui.getTablePhrases().getItemCount()));
		assertEquals(Arrays.asList("1", "File", "File", "Fail", "0x1", "1"),
				Arrays.asList(cell(0, 0), cell(0, 1), cell(0, 2), cell(0, 3), cell(0, 4), cell(0, 5)));
		// one exact match: STRONG; no match: NONE, the phrase of reference 2 kept
		assertEquals(STRONG, colour(0));
		assertEquals(Arrays.asList("", "Contacts", "Contacts"), Arrays.asList(cell(10, 1), cell(10, 2), cell(10, 3)));
		assertEquals(NONE, colour(10));
		// several matches: the neighbour count decides; other texts become alternatives
		assertEquals(VERY_WEAK, colour(1));
		assertEquals(VERY_STRONG, colour(5));
		assertEquals(MEDIUM, colour(11));
		assertEquals(SWT.BOLD | SWT.ITALIC, style(11));
		assertEquals(SWT.NORMAL, style(0));
		assertEquals(Arrays.asList("15", "Delete", ""), Arrays.asList(cell(16, 0), cell(16, 1), cell(16, 3)));
		// 101 chars laid out against the 117 of the language to be replaced
		assertEquals(Arrays.asList((img2.sizes.get(1) - 101) + " symb shorter", "202 byte"),
				group("Translation size", 0));
	}

	/** Reading BIN2 again builds the translation anew from the image read last. */
	@Test
	void readingBIN2AgainBuildsTheTranslationAnew() throws Exception {
		read(true, image1());
		read(false, image2());
		// BIN2 now holds the languages of BIN1: every phrase matches its own row
		read(false, image1());
		assertEquals(15, (int) g.ui(() -> g.gui.getTablePhrases().getItemCount()));
		assertEquals(Arrays.asList("Open", "Open", "Otkryt"), Arrays.asList(cell(1, 1), cell(1, 2), cell(1, 3)));
	}
}
