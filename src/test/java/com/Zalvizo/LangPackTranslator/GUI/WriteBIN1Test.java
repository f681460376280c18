/*
 * Checks that writing an edited language back into its image file rewrites the table word, the
 * index entries and the phrase area, where offsets count 2-byte units. A shorter first phrase must
 * leave zero bytes in the freed tail just before the unchanged guard bytes. A longer one must
 * first raise a warning: Cancel leaves the file byte-for-byte unchanged and Ok writes. Each test
 * clicks through g.act, answers the "Return" dialog, and then awaits the returned flag before
 * reading the file.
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** J5: Write to BIN1 puts the edited language back into the image. */
public class WriteBIN1Test extends GuiTest {

	/**
	 * Clicks the first button labelled "Write to BIN1" on the test thread's behalf. The returned
	 * flag must be passed to g.await before the file is read, or the write may not have finished.
	 */
	private AtomicBoolean write() {
		Button write = button("Write to BIN1", 0);
		return g.act(() -> Gui.click(write));
	}

	@Test
	void shorterLanguageIsWrittenWithZerosInTheFreedTail() throws Exception {
		TestImage img = image1();
		File file = read(true, img);
		edit(0, "F");
		AtomicBoolean done = write();
		assertTrue(g.answer("Return").startsWith("Langpack has been successfully written"));
		g.await(done);
		byte[] data = Files.readAllBytes(file.toPath());
		int area = img.areas.get(1);
		assertEquals(14, TestImage.word(data, img.tables.get(1) + 4));
		// "F" plus its terminator fills units 1 and 2, so the second index entry must point at
		// unit 3.
		assertEquals(1, TestImage.word(data, img.indexes.get(1)));
		assertEquals(3, TestImage.word(data, img.indexes.get(1) + 4));
		assertEquals("F", TestImage.text(data, area + 2));
		assertEquals("Otkryt", TestImage.text(data, area + 6));
		assertEquals("Citata", TestImage.text(data, area + 2 * 0x13));
		// The area shrinks by five units, so its last 10 bytes must read zero and the guard must
		// sit right after the area's end.
		int size = img.sizes.get(1) - 5;
		assertArrayEquals(new byte[10], Arrays.copyOfRange(data, area + size * 2, area + img.sizes.get(1) * 2));
		assertArrayEquals(TestImage.GUARD, Arrays.copyOfRange(data, area + img.sizes.get(1) * 2, area + img.sizes.get(1) * 2 + 4));
	}

	@Test
	void longerLanguageShowsTheBytesItCoversFirst() throws Exception {
		TestImage img = image1();
		File file = read(true, img);
		byte[] before = Files.readAllBytes(file.toPath());
		edit(0, "Failxxxxxxxx");
		AtomicBoolean done = write();
		// The warning text must start with the hex bytes the longer phrase would cover.
		Shell warning = g.shell("Warning");
		assertTrue(g.ui(() -> text(warning)).startsWith("DEADBEEF"));
		g.run(() -> Gui.click(button(warning, "Cancel")));
		g.await(done);
		// Cancel must leave the whole file identical to the copy taken before the edit.
		assertArrayEquals(before, Files.readAllBytes(file.toPath()));

		// The edit is still pending, so a second write raises the warning again, and Ok lets it
		// through.
		done = write();
		Shell again = g.shell("Warning");
		g.act(() -> Gui.click(button(again, "Ok")));
		assertTrue(g.answer("Return").startsWith("Langpack has been successfully written"));
		g.await(done);
		assertEquals("Failxxxxxxxx", TestImage.text(Files.readAllBytes(file.toPath()), img.areas.get(1) + 2));
	}

	/**
	 * Searches only the direct children of the shell's first child composite and returns the first
	 * Text's content, or null when there is none.
	 */
	private static String text(Shell shell) {
		for (Control c : ((Composite) shell.getChildren()[0]).getChildren()) {
			if (c instanceof Text) {
				return ((Text) c).getText();
			}
		}
		return null;
	}

	private static Button button(Shell shell, String label) {
		for (Control c : ((Composite) shell.getChildren()[0]).getChildren()) {
			if (c instanceof Button && ((Button) c).getText().equals(label)) {
				return (Button) c;
			}
		}
		// A missing button fails the test with the label as its message instead of returning null.
		throw new AssertionError(label);
	}
}
