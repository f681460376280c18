package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Combo;
import org.junit.jupiter.api.Test;

/** J2: Open runs the auto-search to its end, warns that it found nothing and reads the entered offsets. */
public class AutoSearchTest extends GuiTest {

	/** Opens the file through the file dialog; the languages shown are those of one read of it. */
	private void open(TestImage img, File file) throws Exception {
		offsets(true, img);
		AtomicBoolean done = g.act(() -> Gui.click(g.gui.getButtonBIN1Open()));
		g.file(file.getPath());
		assertTrue(g.answer("Return").startsWith("Languages data was not found in this image file during auto-search."));
		g.await(done);
		assertEquals(file.getPath(), g.ui(() -> g.gui.getTextBIN1Filename().getText()));
		assertEquals("16", g.ui(() -> g.gui.getTextPhraseRef1().getText()));
		assertEquals(TestImage.hex(img.areas.get(1)), g.ui(() -> g.gui.getTextBIN1LangOffset2().getText()));
		assertEquals(15, (int) g.ui(() -> g.gui.getTablePhrases().getItemCount()));
		assertEquals("Otkryt", cell(1, 2));
	}

	@Test
	void openSearchesThenReadsEnteredOffsets() throws Exception {
		TestImage img = image1();
		open(img, img.write(new File(dir, "bin1.bin")));
	}

	@Test
	void openAfterAReadClearsTheLanguagesReadBefore() throws Exception {
		TestImage img = image1();
		open(img, read(true, img));
	}

	/** A malformed scat offset skips the search, and the read says what is wrong. */
	@Test
	void openWithAMalformedScatOffsetReportsIt() throws Exception {
		TestImage img = image1();
		File file = img.write(new File(dir, "bin1.bin"));
		offsets(true, img);
		Field scat = SWTGUI.class.getDeclaredField("comboBIN1ScatOffset");
		scat.setAccessible(true);
		g.ui(() -> {
			((Combo) scat.get(g.gui)).setText("0x12G");
			return null;
		});
		AtomicBoolean done = g.act(() -> Gui.click(g.gui.getButtonBIN1Open()));
		g.file(file.getPath());
		assertEquals("Wrong scat offset for exported language master flash!", g.answer("Return"));
		g.await(done);
		assertEquals("File was not read", g.ui(() -> g.gui.getTextBIN1Filename().getText()));
	}
}
