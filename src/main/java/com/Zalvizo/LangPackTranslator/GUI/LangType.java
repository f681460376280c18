package com.Zalvizo.LangPackTranslator.GUI;

/**
 * Roles a loaded language pack plays in the translator.
 */
public enum LangType {
	Reference1,   //base language to translate from
	Reference2,   //second base language to check up
	Exported,     //language which was just exported from binary file 
	Replaced      //language which is editable and will be replaced into binary file
}
