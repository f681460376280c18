package com.Zalvizo.LangPackTranslator.Searcher;

public class LanguageID {

	// PUBLIC METHODS
	public LanguageID(final String id, final String name) { // Constructor
		mId = id;
		mName = name;
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	// PRIVATE FIELDS
	private final String mId; // Langpack ID языка
	private final String mName; // Название языка

} // public class LanguageID
