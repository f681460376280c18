package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** J7: a translation edited as text, by choosing an alternative, or with new text in the combo. */
public class TranslationEditTest extends GuiTest {

	/** The used phrases lie back to back from offset 1, and the size label agrees. */
	private void assertLaidOut(TestImage img2) {
		int next = assertLaidOut(16, 3, 4);
		int diff = next - img2.sizes.get(1);
		assertEquals(Arrays.asList(diff < 0 ? -diff + " symb shorter" : diff + " symb longer!", next * 2 + " byte"),
				group("Translation size", 0));
	}

	@Test
	void editsTextChoosesAlternativeAndAddsNewText() throws Exception {
		read(true, image1());
		TestImage img2 = image2();
		read(false, img2);
		edit(0, "Fichier");
		assertEquals("Fichier", cell(0, 3));
		assertLaidOut(img2);

		edit(9, "Steret");
		assertEquals("Steret", cell(9, 3));
		assertLaidOut(img2);

		edit(11, "Retour");
		assertEquals("Retour", cell(11, 3));
		assertLaidOut(img2);
	}

	/** A later edit lays out from the nearest used phrase, not from an alternative never placed. */
	@Test
	void laterEditAfterAnUnplacedAlternative() throws Exception {
		read(true, image1());
		TestImage img2 = image2();
		read(false, img2);
		edit(13, "Zvonok");
		edit(10, "Kontakty");
		assertEquals("Kontakty", cell(10, 3));
		assertLaidOut(img2);
	}
}
