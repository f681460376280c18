/*
 * Checks that langpack settings saved to a file come back when the file is opened. fields()
 * snapshots eight values, four for BIN1 and then four for BIN2, and fill() overwrites four of
 * them. saveAndOpen() saves with the chosen sections, overwrites the fields with other values and
 * opens the file, so only values reloaded from the file can match. A second test reads BIN1,
 * restarts the program and expects its offsets and file name back.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** J19: langpack settings saved to a file and opened again; save.ini restored at the next start. */
public class LangpackSettingsTest extends GuiTest {

	private List<String> fields() {
		return g.ui(() -> Arrays.asList(g.gui.getBIN1ScatOffset(), g.gui.getTextBIN1Filename().getText(),
				g.gui.getComboBIN1TableOffset().getText(), g.gui.getComboBIN1TableOffset2().getText(),
				g.gui.getBIN2ScatOffset(), g.gui.getTextBIN2Filename().getText(),
				g.gui.getComboBIN2TableOffset().getText(), g.gui.getComboBIN2TableOffset2().getText()));
	}

	private void fill(String bin1, String bin2, String offset) {
		g.run(() -> {
			g.gui.getTextBIN1Filename().setText(bin1);
			g.gui.getTextBIN2Filename().setText(bin2);
			g.gui.getComboBIN1TableOffset().setText(offset);
			g.gui.getComboBIN2TableOffset2().setText(offset);
		});
	}

	/** Saves with the chosen sections, then fills the fields with other values and opens the file. */
	private List<String> saveAndOpen(String name, boolean bin1, boolean bin2) throws Exception {
		File file = new File(dir, name);
		var done = menu("File", "Save langpack settings");
		g.save(file.getPath());
		Shell dialog = g.shell("Choose settings to save");
		g.run(() -> {
			Control[] c = dialog.getChildren();
			// Children 1 and 2 are taken as the BIN1 and BIN2 check boxes; each gets its selection
			// and is then clicked, and child 3 is clicked last to end the dialog.
			for (int i = 1; i <= 2; i++) {
				Button box = (Button) c[i];
				box.setSelection(i == 1 ? bin1 : bin2);
				Gui.click(box);
			}
			Gui.click(c[3]);
		});
		g.await(done);
		// Writing other1, other2 and 0x1 before opening means any field that shows the saved value
		// again was reloaded from the file.
		fill("other1", "other2", "0x1");
		done = menu("File", "Open langpack settings");
		g.file(file.getPath());
		g.await(done);
		return fields();
	}

	@Test
	void savedSectionsAreOpenedAgain() throws Exception {
		// an empty field is opened empty, and the lines after it stay in their fields
		fill("", "/x/two.bin", "0x250");
		List<String> saved = fields();
		assertEquals(saved, saveAndOpen("both.ini", true, true));
		fill("", "/x/two.bin", "0x250");
		List<String> bin1 = saveAndOpen("bin1.ini", true, false);
		// Saving only BIN1 restores indices 0 to 3, while the BIN2 file name (index 5) and second
		// table offset (index 7) keep the values fill wrote.
		assertEquals(saved.subList(0, 4), bin1.subList(0, 4));
		assertEquals(Arrays.asList("other2", "0x1"), Arrays.asList(bin1.get(5), bin1.get(7)));
		fill("", "/x/two.bin", "0x250");
		List<String> bin2 = saveAndOpen("bin2.ini", false, true);
		assertEquals(saved.subList(4, 8), bin2.subList(4, 8));
		// Indices 1 and 2 are the BIN1 file name and first table offset, which a BIN2-only file
		// leaves as fill wrote them.
		assertEquals(Arrays.asList("other1", "0x1"), bin2.subList(1, 3));
	}

	@Test
	void successfulReadIsRestoredAtTheNextStart() throws Exception {
		TestImage img = image1();
		File file = read(true, img);
		g.exit();
		g = Gui.start();
		// After the restart, the BIN1 scat offset, file name and both table offsets match those of
		// the successful read, in the form TestImage.hex gives.
		assertEquals(Arrays.asList("0xF2000000", file.getPath(), TestImage.hex(img.tables.get(0)), TestImage.hex(img.tables.get(1))),
				fields().subList(0, 4));
	}
}
