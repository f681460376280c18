/*
 * Tests Change name by first passing the table list to the window and reading an image. It then
 * clicks a Change name button, fills the name dialog, and compares raw names-table entries in the
 * file with the layout entry builds. When the read image lacks its names table, the action asks
 * for another file and a scat offset, and the test checks that the entry is written to that file.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import com.Zalvizo.LangPackTranslator.Searcher.LangPackData;

/**
 * J9: with the table list handed over as a successful auto-search does, Change name shows the old
 * name, code and abbreviation and writes the new ones; without the names table in the image it
 * asks for another file and its scat offset.
 */
public class ChangeNameTest extends GuiTest {

	/**
	 * Passes both table offsets of the image, labelled "A" and "B", to the BIN1 or BIN2 side, the
	 * same list an auto-search would give.
	 */
	private void handList(boolean bin1, TestImage img) {
		g.run(() -> g.gui.fillLPTableOffsets(Arrays.asList(new LangPackData(img.tables.get(0), "A"),
				new LangPackData(img.tables.get(1), "B")), bin1));
	}

	/** Answers the name dialog, returning the old texts it showed. */
	private List<String> rename(String name, String code, String abb) throws Exception {
		// In the dialog the labels at children 2, 4 and 6 hold the old name, code and
		// abbreviation, and the fields at 3, 5 and 7 take the new ones. Child 8 confirms. The old
		// texts are read before that click, while the dialog is still open.
		Shell dlg = g.shell("Enter new name and codes of language");
		return g.ui(() -> {
			Control[] c = dlg.getChildren();
			((Text) c[3]).setText(name);
			((Text) c[5]).setText(code);
			((Text) c[7]).setText(abb);
			List<String> old = Arrays.asList(((Label) c[2]).getText(), ((Label) c[4]).getText(), ((Label) c[6]).getText());
			Gui.click(c[8]);
			return old;
		});
	}

	/**
	 * The expected entry is TestImage.ENTRY bytes, zero apart from three fields. The name is
	 * UTF-16LE from byte 0 ("Rus" takes 6 bytes), the ASCII code starts at byte 40, and the
	 * abbreviation starts 8 bytes before the end.
	 */
	private static byte[] entry(String name, String code, String abb) {
		byte[] e = new byte[TestImage.ENTRY];
		byte[] n = name.getBytes(StandardCharsets.UTF_16LE);
		System.arraycopy(n, 0, e, 0, n.length);
		System.arraycopy(code.getBytes(StandardCharsets.US_ASCII), 0, e, 40, code.length());
		System.arraycopy(abb.getBytes(StandardCharsets.US_ASCII), 0, e, TestImage.ENTRY - 8, abb.length());
		return e;
	}

	private static byte[] entryOf(File file, TestImage img, int index) throws Exception {
		// Entry index starts at img.names + index * ENTRY, so index 1 is the second language.
		int at = img.names + index * TestImage.ENTRY;
		return Arrays.copyOfRange(Files.readAllBytes(file.toPath()), at, at + TestImage.ENTRY);
	}

	@Test
	void renamesBothLanguagesInTheirImages() throws Exception {
		TestImage img1 = image1();
		TestImage img2 = image2();
		handList(true, img1);
		handList(false, img2);
		File bin1 = read(true, img1);
		File bin2 = read(false, img2);
		AtomicBoolean done = g.act(() -> Gui.click(button("Change name", 0)));
		// The label keeps the terminating zero of the old name, so the old name compares as
		// "Russian\0".
		assertEquals(Arrays.asList("Russian\0", "*#0007#", "ru-RU"), rename("Rus", "*#0008#", "ru-R"));
		assertTrue(g.answer("Return").startsWith("Name of the language has been successfuly changed"));
		g.await(done);
		assertArrayEquals(entry("Rus", "*#0008#", "ru-R"), entryOf(bin1, img1, 1));
		// The English entry is unchanged, so only the chosen language was rewritten.
		assertArrayEquals(entry("English", "*#0044#", "en-GB"), entryOf(bin1, img1, 0));

		// The second enabled Change name button acts on BIN2.
		done = g.act(() -> Gui.click(button("Change name", 1)));
		assertEquals(Arrays.asList("French\0", "*#0033#", "fr-FR"), rename("Francais", "*#0034#", "fr-CA"));
		g.answer("Return");
		g.await(done);
		assertArrayEquals(entry("Francais", "*#0034#", "fr-CA"), entryOf(bin2, img2, 1));
	}

	@Test
	void asksForAnotherFileAndItsScatOffset() throws Exception {
		TestImage img = image1();
		// another file holds the names table, its pointer made with scat 0x10000000
		byte[] other = img.bytes.clone();
		// Writes the pointer lowest byte first: the low two bytes of names, then 0x00 and 0x10.
		// With a scat of 0x10000000 it points back to names, as long as names fits in 16 bits.
		System.arraycopy(new byte[] { (byte) (img.names & 0xFF), (byte) (img.names >> 8), 0, 0x10 }, 0, other, img.namesPointer, 4);
		File names = new File(dir, "names.bin");
		Files.write(names.toPath(), other);
		// Zeroing these 12 bytes in the image that gets read leaves it without a usable names
		// pointer, so the program has to ask for another file.
		Arrays.fill(img.bytes, img.namesPointer, img.namesPointer + 12, (byte) 0);
		handList(true, img);
		read(true, img);
		AtomicBoolean done = g.act(() -> Gui.click(button("Change name", 0)));
		g.file(names.getPath());
		Shell scat = g.shell("Enter scat offset");
		g.act(() -> {
			((Text) scat.getChildren()[2]).setText("0x12G");
			Gui.click(scat.getChildren()[3]);
		});
		assertEquals("Wrong scat offset format", g.answer("Return"));
		g.run(() -> {
			((Text) scat.getChildren()[2]).setText("0x10000000");
			Gui.click(scat.getChildren()[3]);
		});
		assertEquals("Russian\0", rename("Ru", "*#0009#", "ru").get(0));
		g.answer("Return");
		g.await(done);
		// The new entry is checked in names.bin, the file chosen in the dialog, not in the image
		// that was read.
		assertArrayEquals(entry("Ru", "*#0009#", "ru"), Arrays.copyOfRange(Files.readAllBytes(names.toPath()),
				img.names + TestImage.ENTRY, img.names + 2 * TestImage.ENTRY));
	}
}
