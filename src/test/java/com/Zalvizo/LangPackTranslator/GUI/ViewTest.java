/*
 * Clicks each View item once to hide its part, restarts and expects all four parts still hidden,
 * then clicks the first and last items to show them again. shown() reads the first three children
 * as groups, each counting as shown only when its height hint is non-zero and its title non-empty,
 * and reads the table by its visibility.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Group;
import org.junit.jupiter.api.Test;

/** J13: each View item hides and shows its part, and the choice is kept. */
public class ViewTest extends GuiTest {
	static final String[] ITEMS = { "Export from file data", "Import to file data", "Languages table navigation",
			"Languages table" };

	/** For each part: shown or not. */
	private List<Boolean> shown() {
		return g.ui(() -> {
			List<Boolean> parts = new java.util.ArrayList<>();
			// The first three children are taken in the order of ITEMS: the two image groups, then
			// the navigation group.
			for (int i = 0; i < 3; i++) {
				Group group = (Group) g.gui.getChildren()[i];
				parts.add(((GridData) group.getLayoutData()).heightHint != 0 && !group.getText().isEmpty());
			}
			parts.add(g.gui.getTablePhrases().getVisible());
			return parts;
		});
	}

	@Test
	void partsHideShowAndStaySo() throws Exception {
		assertEquals(Arrays.asList(true, true, true, true), shown());
		for (String item : ITEMS) {
			g.run(() -> Gui.click(g.menu("View", item)));
		}
		assertEquals(Arrays.asList(false, false, false, false), shown());
		g.exit();
		g = Gui.start();
		assertEquals(Arrays.asList(false, false, false, false), shown());
		g.run(() -> Gui.click(g.menu("View", ITEMS[0])));
		g.run(() -> Gui.click(g.menu("View", ITEMS[3])));
		assertEquals(Arrays.asList(true, false, false, true), shown());
	}
}
