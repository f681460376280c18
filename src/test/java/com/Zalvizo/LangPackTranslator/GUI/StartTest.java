/*
 * Checks the main window right after start. The shell is visible, and the menu bar has seven items
 * in order. The Group children of the main composite carry the two image titles and then the
 * navigation title. The BIN1 file field shows its initial text, and the table is visible with the
 * SWTGUI.PROPS headers.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TableColumn;
import org.junit.jupiter.api.Test;

/** J1: the main window opens with its menu bar, both image panels, the navigation bar and the table. */
public class StartTest extends GuiTest {

	@Test
	void mainWindowOpens() {
		assertTrue(g.ui(() -> g.shell.isVisible()));
		assertArrayEquals(new String[] { "File", "Edit", "View", "Extract language", "Settings", "Help", "Donate" },
				g.ui(() -> Arrays.stream(g.shell.getMenuBar().getItems()).map(MenuItem::getText).toArray()));
		// Only Group children are compared, so other controls placed between them do not affect
		// the check.
		assertArrayEquals(new Object[] { "Master flash image file with language to edit or export",
				"Master flash image file with language to be replaced", "Languages table navigation" },
				g.ui(() -> Arrays.stream(g.gui.getChildren()).filter(c -> c instanceof Group)
						.map(c -> ((Group) c).getText()).toArray()));
		assertEquals("Master flash image file name", g.ui(() -> g.gui.getTextBIN1Filename().getText()));
		assertTrue(g.ui(() -> ((Control) g.gui.getTablePhrases()).isVisible()));
		// Before any read, the table already carries every header in SWTGUI.PROPS, in order.
		assertArrayEquals(SWTGUI.PROPS, g.ui(() -> Arrays.stream(g.gui.getTablePhrases().getColumns())
				.map(TableColumn::getText).toArray()));
	}
}
