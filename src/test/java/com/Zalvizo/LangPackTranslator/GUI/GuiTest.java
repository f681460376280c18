package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;


import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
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

	/**
	 * Double-clicks the translated cell of a row, types the text into the editor that opens (a
	 * text or a combo of alternatives) and presses Enter.
	 */
	protected void edit(int row, String text) throws Exception {
		Gui.focusNewest();
		Control editor = g.ui(() -> {
			Table table = g.gui.getTablePhrases();
			table.setSelection(row);
			Rectangle r = table.getItem(row).getBounds(g.gui.columnIndexes.getTranslatedLang());
			Event e = new Event();
			e.x = r.x + 5;
			e.y = r.y + 5;
			e.button = 1;
			table.notifyListeners(SWT.MouseDoubleClick, e);
			Control c = table.getChildren()[0];
			if (c instanceof Combo) {
				((Combo) c).setText(text);
			} else {
				((Text) c).setText(text);
			}
			return c;
		});
		if (g.ui(() -> !editor.isDisposed() && editor.setFocus())) {
			g.key("Return");
		}
	}

	/**
	 * Checks that the phrases of the rows lie back to back from offset 1, "\0" phrases at 0 aside,
	 * and returns where they end.
	 */
	protected int assertLaidOut(int rows, int textColumn, int offsetColumn) {
		TreeMap<Integer, String> phrases = new TreeMap<>();
		for (int row = 0; row < rows; row++) {
			int offset = Integer.parseInt(cell(row, offsetColumn).substring(2), 16);
			if (offset != 0) {
				phrases.put(offset, cell(row, textColumn));
			}
		}
		int next = 1;
		for (int offset : phrases.keySet()) {
			assertEquals(next, offset, phrases.toString());
			next = offset + phrases.get(offset).length() + 1;
		}
		return next;
	}

	/** The texts of the fields in the n-th group with this title. */
	protected List<String> group(String title, int n) {
		return g.ui(() -> {
			List<Group> groups = new ArrayList<>();
			collect(g.gui, title, groups);
			List<String> texts = new ArrayList<>();
			for (Control c : groups.get(n).getChildren()) {
				if (c instanceof Text) {
					texts.add(((Text) c).getText());
				}
			}
			return texts;
		});
	}

	private static void collect(Composite parent, String title, List<Group> found) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Group && ((Group) c).getText().equals(title)) {
				found.add((Group) c);
			}
			if (c instanceof Composite) {
				collect((Composite) c, title, found);
			}
		}
	}

	/** The n-th enabled button with this text, in window order. */
	protected Button button(String text, int n) {
		return g.ui(() -> {
			List<Button> found = new ArrayList<>();
			buttons(g.gui, text, found);
			return found.get(n);
		});
	}

	private static void buttons(Composite parent, String text, List<Button> found) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button && ((Button) c).getText().equals(text) && c.isEnabled()) {
				found.add((Button) c);
			}
			if (c instanceof Composite) {
				buttons((Composite) c, text, found);
			}
		}
	}

	/** Clicks a menu item, starting its action without waiting for it. */
	protected AtomicBoolean menu(String... path) {
		return g.act(() -> Gui.click(g.menu(path)));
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
