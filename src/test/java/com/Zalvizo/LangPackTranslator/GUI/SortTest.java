package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.TableColumn;
import org.junit.jupiter.api.Test;

/** J17: the "Language for import" header cycles the orders; a "No" header restores the default. */
public class SortTest extends GuiTest {

	/** Clicks the header n times, noting the numbers of the first two rows after each click. */
	private List<String> cycle(int column, int number, int clicks) {
		List<String> firsts = new ArrayList<>();
		TableColumn header = g.ui(() -> g.gui.getTablePhrases().getColumn(column));
		for (int i = 0; i < clicks; i++) {
			g.run(() -> Gui.click(header));
			firsts.add(cell(0, number) + "/" + cell(1, number));
		}
		return firsts;
	}

	@Test
	void editModeCyclesThreeOrdersAndEditsTheRightRow() throws Exception {
		read(true, image1());
		// alphabetical (Citata .. Vyzov), multi-used first (Otkryt), unmodified first
		assertEquals(Arrays.asList("4/1", "13/7", "2/3", "15/14", "1/2", "15/14", "4/1"), cycle(2, 0, 7));
		edit(0, "Citata2");
		assertEquals("Citata2", cell(0, 2));
		assertEquals(Arrays.asList("1/2"), cycle(0, 0, 1));
		assertEquals("Citata2", cell(3, 2));
	}

	@Test
	void importModeCyclesFourOrders() throws Exception {
		read(true, image1());
		read(false, image2());
		// alphabetical, with alternatives first, multi-used first, weakest match first; descending,
		// the unused phrase of reference 1 comes first
		assertEquals(Arrays.asList("15/4", "/14", "10/12", "/16", "2/3", "/15", "11/15", "/6", "15/4"), cycle(3, 5, 9));
		assertEquals(Arrays.asList("1/2"), cycle(5, 5, 1));
	}
}
