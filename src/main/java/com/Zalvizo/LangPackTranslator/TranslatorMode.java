/*
 * Declares the two translator modes, EDIT_MODE and IMPORT_MODE.
 */
package com.Zalvizo.LangPackTranslator;

public enum TranslatorMode {
    EDIT_MODE,
    IMPORT_MODE
}
