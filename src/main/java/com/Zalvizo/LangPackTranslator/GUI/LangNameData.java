/*
 * Holds three strings for a language: its name, code and code abbreviation. The constructor passes
 * each through its setter, and no value is checked, so nulls are stored as given.
 */
package com.Zalvizo.LangPackTranslator.GUI;

public class LangNameData {
	private String mLangName;
	private String mLangCode;
	private String mLangCodeAbb;
	
	LangNameData(String langName, String langCode, String langCodeAbb){
		setLangCode(langCode);
		setLangName(langName);
		setLangCodeAbb(langCodeAbb);
	}
	
	public void setLangName(String langName) {
		mLangName = langName;
	}

	public String getLangName() {
		return mLangName;
	}

	public void setLangCode(String langCode) {
		mLangCode = langCode;
	}

	public String getLangCode() {
		return mLangCode;
	}
	
	public void setLangCodeAbb(String langCodeAbb) {
		mLangCodeAbb = langCodeAbb;
	}

	public String getLangCodeAbb() {
		return mLangCodeAbb;
	}
}
