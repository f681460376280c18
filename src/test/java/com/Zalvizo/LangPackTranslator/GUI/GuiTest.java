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

	protected TestImage image1() {
		return new TestImage(SCAT, new String[][] { REF1, EXP }, NAMES1);
	}

	protected TestImage image2() {
		return new TestImage(SCAT, new String[][] { REF2, IMP }, NAMES2);
	}
}
