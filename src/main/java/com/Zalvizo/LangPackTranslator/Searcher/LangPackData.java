/*
 * Pairs a language table's offset in the file with a language name, and orders such pairs by that
 * offset so a list of found tables can be sorted by position.
 */
package com.Zalvizo.LangPackTranslator.Searcher;

public class LangPackData implements Comparable<Object> {

	// PUBLIC METHODS
	public LangPackData(final long tOffset, final String lName) { // Constructor
		setName(lName);
		setTableOffset(tOffset);
	}

	public long getTableOffset() {
		return mTableOffset;
	}

	public void setTableOffset(long mTableOffset) {
		this.mTableOffset = mTableOffset;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	@Override
	public int compareTo(Object o) {
		final LangPackData obj = (LangPackData) o;
		// The sign of the offset difference decides the order: offsets 100 and 124 give -24, so
		// the table at 100 sorts first.
		return (int) (mTableOffset - obj.getTableOffset());
	}

	// PRIVATE FIELDS
	long mTableOffset; // Смещение языковой таблицы
	String mName; // Название языка

} // public class LangPackData
