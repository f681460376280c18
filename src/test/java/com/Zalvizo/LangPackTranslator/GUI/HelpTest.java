/*
 * Opens Table Legend and then About from the Help menu, finds each window by a title built from
 * the main shell's title, closes it and waits for the menu action to end. In About, the first
 * child of the first composite must be a label with an image and the last child a button with an
 * image.
 */
package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** J20: Table Legend and About open and close; About shows the (placeholder) images. */
public class HelpTest extends GuiTest {

	@Test
	void legendAndAboutOpenAndClose() throws Exception {
		String title = g.ui(() -> g.shell.getText());
		var done = menu("Help", "Table Legend");
		Shell legend = g.shell("Table Legend for " + title);
		g.run(() -> legend.close());
		g.await(done);

		done = menu("Help", "About");
		Shell about = g.shell("About " + title);
		// Both image checks use this one child array: index 0 is read as the label and the last
		// index as the button.
		Control[] c = g.ui(() -> ((Composite) about.getChildren()[0]).getChildren());
		assertNotNull(g.ui(() -> ((Label) c[0]).getImage()));
		assertNotNull(g.ui(() -> ((Button) c[c.length - 1]).getImage()));
		g.run(() -> about.close());
		g.await(done);
		assertTrue(g.ui(() -> about.isDisposed()));
	}
}
