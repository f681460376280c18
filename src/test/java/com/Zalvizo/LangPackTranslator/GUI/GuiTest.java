package com.Zalvizo.LangPackTranslator.GUI;

import java.io.File;
import java.nio.file.Files;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Each test starts the program with default settings and has a folder of its own for the images
 * it writes. The images follow ../shared/mkimage.py: BIN1 holds reference language 1 and the
 * language to edit, BIN2 reference language 2 (reordered, two phrases new) and the language to
 * be replaced.
 */
public abstract class GuiTest {
	public static final long SCAT = 0xF2000000L;
	public static final String[] REF1 = { "File", "Open", "Save", "\"Quoted\"", "Settings", "Open", "Exit", "Messages",
			"Save", "Delete", "Back", "Back|2", "Call", "Inbox", "Delete|2", "File" };
	public static final String[] EXP = { "Fail", "Otkryt", "Sohranit", "\"Citata\"", "Nastroiki", "Otkryt", "Vyhod",
			"Soobshcheniya", "Sohranit", "Udalit", "Nazad", "Obratno", "Vyzov", "Soobshcheniya|2", "Steret", "Fail" };
	public static final String[] REF2 = { "File", "Save", "Open", "\"Quoted\"", "Settings", "Open", "Exit", "Messages",
			"Save", "Delete", "Contacts", "Back", "Back|2", "Call", "Alarm", "Inbox", "File" };
	public static final String[] IMP = { "Fichier", "Enregistrer", "Ouvrir", "\"Cite\"", "Parametres", "Ouvrir",
			"Quitter", "Messages", "Enregistrer", "Supprimer", "Contacts", "Retour", "Retour|2", "Appeler", "Alarme",
			"Boite", "Fichier" };
	public static final String[][] NAMES1 = { { "English", "*#0044#", "en-GB" }, { "Russian", "*#0007#", "ru-RU" } };
	public static final String[][] NAMES2 = { { "English", "*#0044#", "en-GB" }, { "French", "*#0033#", "fr-FR" } };

	protected Gui g;
	protected File dir;

	@BeforeEach
	void startProgram() throws Exception {
		Gui.resetSettings();
		dir = Files.createTempDirectory("flei").toFile();
		g = Gui.start();
	}

	@AfterEach
	void exitProgram() throws Exception {
		g.exit();
	}

	/** Types the two table offsets of one image. */
	protected void offsets(boolean bin1, TestImage img) {
		g.run(() -> {
			(bin1 ? g.gui.getComboBIN1TableOffset() : g.gui.getComboBIN2TableOffset()).setText(TestImage.hex(img.tables.get(0)));
			(bin1 ? g.gui.getComboBIN1TableOffset2() : g.gui.getComboBIN2TableOffset2()).setText(TestImage.hex(img.tables.get(1)));
		});
	}

	/** Writes the image, types its name and offsets and presses Read. */
	protected File read(boolean bin1, TestImage img) throws Exception {
		File file = img.write(new File(dir, bin1 ? "bin1.bin" : "bin2.bin"));
		offsets(bin1, img);
		g.run(() -> (bin1 ? g.gui.getTextBIN1Filename() : g.gui.getTextBIN2Filename()).setText(file.getPath()));
		g.await(g.act(() -> Gui.click(bin1 ? g.gui.getButtonBIN1Read() : g.gui.getButtonBIN2Read())));
		return file;
	}

	/** The text of a table cell, without the terminating zero the program keeps. */
	protected String cell(int row, int column) {
		return g.ui(() -> g.gui.getTablePhrases().getItem(row).getText(column)).replace("\0", "");
	}

	protected TestImage image1() {
		return new TestImage(SCAT, new String[][] { REF1, EXP }, NAMES1);
	}

	protected TestImage image2() {
		return new TestImage(SCAT, new String[][] { REF2, IMP }, NAMES2);
	}
}
