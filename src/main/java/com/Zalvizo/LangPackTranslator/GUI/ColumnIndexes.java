/*
 * Holds the table column index for six kinds of phrase data. The constructor and reset() assign
 * the full layout, numbered 0 to 5. setMode() reassigns only the columns a mode shows and leaves
 * the rest unchanged. For example, after reset(), IMPORT_MODE sets ref2 to 0, translated to 1,
 * offset to 2 and indexRef2 to 3. The index and ref1 columns keep 0 and 1, so two getters can
 * return the same index.
 */
package com.Zalvizo.LangPackTranslator.GUI;

public class ColumnIndexes {
	private int indexRef1;
	private int ref1Lang;
	private int ref2Lang;
	private int translatedLang;
	private int offsetTransLang;
	private int indexRef2;
	
	public ColumnIndexes() {
		reset();
	}
	
	public void reset() {
		setIndexRefLang1(0);
		setRef1Lang(1);
		setRef2Lang(2);
		setTranslatedLang(3);
		setOffsetTransLang(4);
		setIndexRefLang2(5);
	}
	
	public void setMode(PhraseTableMode phraseTableMode) {
		switch (phraseTableMode) {
			case EDIT_MODE:
				setIndexRefLang1(0);
				setRef1Lang(1);
				setTranslatedLang(2);
				setOffsetTransLang(3);
				break;
			case IMPORT_MODE:
				setRef2Lang(0);
				setTranslatedLang(1);
				setOffsetTransLang(2);
				setIndexRefLang2(3);
				break;
			// Any other mode restores the full six-column layout.
			default:
				this.reset();
				break;
		}
	}
	
	public void setIndexRefLang1(int indexRef1) {
		this.indexRef1 = indexRef1;
	}
	
	public int getIndexRefLang1() {
		return this.indexRef1;
	}
	
	public void setRef1Lang(int ref1Lang) {
		this.ref1Lang = ref1Lang;
	}

	public int getRef1Lang() {
		return this.ref1Lang;
	}
	
	public void setRef2Lang(int ref2Lang) {
		this.ref2Lang = ref2Lang;
	}
	
	public int getRef2Lang() {
		return this.ref2Lang;
	}
	
	public void setTranslatedLang(int translatedLang) {
		this.translatedLang = translatedLang;
	}
	
	public int getTranslatedLang() {
		return this.translatedLang;
	}
	
	public void setOffsetTransLang(int offsetTransLang) {
		this.offsetTransLang = offsetTransLang;
	}
	
	public int getOffsetTransLang() {
		return this.offsetTransLang;
	}
	
	public void setIndexRefLang2(int indexRef2) {
		this.indexRef2 = indexRef2;
	}
	
	public int getIndexRefLang2() {
		return this.indexRef2;
	}
}
