package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Table;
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
		// one bold italic font serves every row with alternatives
		assertSame(g.ui(() -> g.gui.getTablePhrases().getItem(11).getFont(3)), g.ui(() -> g.gui.getTablePhrases().getItem(12).getFont(3)));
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

	/** Types the image's name and offsets into BIN1, presses Read and answers its message. */
	private void readBIN1Again(TestImage img, File file, String message) throws Exception {
		offsets(true, img);
		g.run(() -> g.gui.getTextBIN1Filename().setText(file.getPath()));
		AtomicBoolean done = g.act(() -> Gui.click(g.gui.getButtonBIN1Read()));
		assertEquals(message, g.answer("Return"));
		g.await(done);
	}

	/**
	 * Reading BIN1 again, in descending order with a row selected, matches the rows that had no
	 * match; a second text found is offered on that row.
	 */
	@Test
	void readingBIN1AgainMatchesTheRowsWithoutAMatch() throws Exception {
		TestImage img1 = image1();
		File file1 = read(true, img1);
		read(false, image2());
		Table table = g.gui.getTablePhrases();
		g.run(() -> {
			Gui.click(table.getColumn(5));
			table.setSelection(3);
		});
		// the same image matches nothing new; the rows are BIN2's alone, the last first
		readBIN1Again(img1, file1, "0 new phrases have been added to the translated language");
		assertEquals(16, (int) g.ui(() -> table.getItemCount()));
		assertEquals(Arrays.asList("Inbox", "16"), Arrays.asList(cell(0, 0), cell(0, 3)));

		String[] ref1 = REF1.clone(), exp = EXP.clone();
		ref1[9] = "Contacts";
		ref1[14] = "Contacts|2";
		exp[9] = "Kontakty";
		exp[14] = "Svyaz";
		TestImage img = new TestImage(SCAT, new String[][] { ref1, exp }, NAMES1);
		readBIN1Again(img, img.write(new File(dir, "other.bin")), "1 new phrases have been added to the translated language");
		g.run(() -> Gui.click(table.getColumn(table.getColumnCount() - 1)));
		int column = g.ui(() -> g.gui.columnIndexes.getTranslatedLang());
		assertEquals("Kontakty", cell(10, column));
		assertEquals(SWT.BOLD | SWT.ITALIC, (int) g.ui(() -> g.gui.getTablePhrases().getItem(10).getFont(column).getFontData()[0].getStyle()));
	}
}
