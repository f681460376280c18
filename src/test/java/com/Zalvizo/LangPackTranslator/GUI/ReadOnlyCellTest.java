/*
 * Double-clicks five pixels inside column 1 of row 3 by notifying the table directly. It then
 * takes the table's first child as the copy and checks that the copy shows Quoted, is read-only
 * and leaves the cell unchanged.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** J18: a double-click outside the translated column shows a read-only copy of the cell. */
public class ReadOnlyCellTest extends GuiTest {

	@Test
	void showsReadOnlyCopy() throws Exception {
		read(true, image1());
		Text copy = g.ui(() -> {
			Table table = g.gui.getTablePhrases();
			Rectangle r = table.getItem(3).getBounds(1);
			Event e = new Event();
			e.x = r.x + 5;
			e.y = r.y + 5;
			table.notifyListeners(SWT.MouseDoubleClick, e);
			return (Text) table.getChildren()[0];
		});
		// Zero chars are stripped from the copy's text before it is compared.
		assertEquals("Quoted", g.ui(() -> copy.getText()).replace("\0", ""));
		assertTrue(g.ui(() -> (copy.getStyle() & SWT.READ_ONLY) != 0));
		assertEquals("Quoted", cell(3, 1));
	}
}
