package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** J21: File > Exit closes the window and main returns. */
public class ExitTest extends GuiTest {

	@Test
	void exitClosesTheWindow() throws Exception {
		g.act(() -> Gui.click(g.menu("File", "Exit")));
		g.thread.join(20000);
		assertFalse(g.thread.isAlive());
	}
}
