package com.Zalvizo.LangPackTranslator.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TableColumn;
import org.junit.jupiter.api.Test;

/** J14: Find next selects the next matching row, wrapping round, in either order and mode. */
public class FindTest extends GuiTest {

	private Text search() {
		return g.ui(() -> (Text) ((Group) g.gui.getChildren()[2]).getChildren()[0]);
	}

	private int find(String text) {
		Text search = search();
		Button next = button("Find next", 0);
		return g.ui(() -> {
			search.setText(text);
			Gui.click(next);
			return g.gui.getTablePhrases().getSelectionIndex();
		});
	}

	private void check(String label) {
		Button box = button(label, 0);
		g.run(() -> {
			box.setSelection(!box.getSelection());
			Gui.click(box);
		});
	}

	@Test
	void findsInEditModeBothWaysWithItsOptions() throws Exception {
		read(true, image1());
		assertEquals(2, find("sohr"));
		assertEquals(8, find("sohr"));
		assertEquals(2, find("sohr"));
		check("Case sensitive search");
		assertEquals(2, find("sohr"));
		assertEquals(8, find("Sohr"));
		check("Exact phrase only");
		assertEquals(8, find("Soob"));
		assertEquals(13, find("Soobshcheniya"));
		assertEquals(7, find("Soobshcheniya"));
		check("Exact phrase only");
		check("Case sensitive search");

		// search during input: each key typed searches from the selected row
		Text search = search();
		g.run(() -> {
			search.setText("");
			search.setFocus();
		});
		Gui.focusNewest();
		g.run(() -> search.setFocus());
		g.type("vyh");
		assertEquals(6, (int) g.ui(() -> g.gui.getTablePhrases().getSelectionIndex()));

		// descending order (the No header): the rows are reversed, row 6 now shows phrase 9
		TableColumn no = g.ui(() -> g.gui.getTablePhrases().getColumn(0));
		g.run(() -> Gui.click(no));
		assertEquals("9", cell(6, 0));
		assertEquals(12, find("sohr"));
		assertEquals("3", cell(12, 0));
		assertEquals(6, find("sohr"));
		assertEquals(12, find("sohr"));
	}

	@Test
	void findsInImportMode() throws Exception {
		read(true, image1());
		read(false, image2());
		assertEquals(10, find("contacts"));
		assertEquals(11, find("nazad"));
		assertEquals(11, find("nazad"));
		// descending, after the unused phrase of reference 1
		TableColumn no = g.ui(() -> g.gui.getTablePhrases().getColumn(5));
		g.run(() -> Gui.click(no));
		assertEquals(5, find("nazad"));
		assertEquals("12", cell(5, 5));
		// search during input from the unused row at the top starts at the first translated row
		Text search = search();
		g.run(() -> {
			g.gui.getTablePhrases().setSelection(0);
			search.setText("nazad");
			Event key = new Event();
			key.keyCode = 'd';
			search.notifyListeners(SWT.KeyUp, key);
		});
		assertEquals(5, (int) g.ui(() -> g.gui.getTablePhrases().getSelectionIndex()));
	}
}
