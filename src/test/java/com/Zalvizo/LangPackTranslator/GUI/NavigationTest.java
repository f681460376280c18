/*
 * Checks two ways of moving the selection. nextAlt() clicks the Next Alt Translations button and
 * returns the selected row, which after both images are read steps 9, 11, 12 and wraps back to 9.
 * The Go to phrase spinner, whether set by code or typed into, selects the row that holds that
 * phrase number, even after sorting.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TableColumn;
import org.junit.jupiter.api.Test;

/** J15 and J16: Next Alt Translations and Go to phrase select their rows. */
public class NavigationTest extends GuiTest {

	private int nextAlt() {
		Button next = button("Next Alt Translations", 0);
		return g.ui(() -> {
			Gui.click(next);
			return g.gui.getTablePhrases().getSelectionIndex();
		});
	}

	@Test
	void nextAltTranslationsWrapsRound() throws Exception {
		read(true, image1());
		read(false, image2());
		assertEquals(9, nextAlt());
		assertEquals(11, nextAlt());
		assertEquals(12, nextAlt());
		assertEquals(9, nextAlt());
	}

	@Test
	void goToPhraseSelectsTheRowAlsoWhenSorted() throws Exception {
		read(true, image1());
		// The spinner is taken as the sixth child of the third child of the main composite.
		Spinner spinner = g.ui(() -> (Spinner) ((Group) g.gui.getChildren()[2]).getChildren()[5]);
		g.run(() -> {
			spinner.setSelection(5);
			// SWT setters send no Selection event, so it is notified by hand; phrase 5 lands on
			// row 4.
			spinner.notifyListeners(SWT.Selection, null);
		});
		assertEquals(4, (int) g.ui(() -> g.gui.getTablePhrases().getSelectionIndex()));
		// sorted alphabetically, phrase 7 (Vyhod) is the row before last but one
		TableColumn sort = g.ui(() -> g.gui.getTablePhrases().getColumn(2));
		g.run(() -> Gui.click(sort));
		Gui.focusNewest();
		g.run(() -> spinner.setFocus());
		g.key("ctrl+a");
		g.type("7");
		g.key("Return");
		int row = g.ui(() -> g.gui.getTablePhrases().getSelectionIndex());
		assertEquals("7", cell(row, 0));
		assertEquals(13, row);
	}
}
