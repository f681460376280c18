/*
 * Names three phrase table modes: full, edit and import.
 */
package com.Zalvizo.LangPackTranslator.GUI;

public enum PhraseTableMode {
	FULL_MODE,
	EDIT_MODE,
	IMPORT_MODE
}
