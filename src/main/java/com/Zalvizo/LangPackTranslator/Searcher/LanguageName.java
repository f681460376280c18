/*
 * Holds a fixed, ordered list of language entries, each with an id and a name, and answers lookups
 * on it: id to name, name to all ids, and name to the first id. Every lookup walks the list from
 * the start and compares case-insensitively, so list order decides which entry wins when several
 * match. No match gives an empty string or an empty list, never null.
 */
package com.Zalvizo.LangPackTranslator.Searcher;

import java.util.ArrayList;
import java.util.List;

public class LanguageName {

    /**
     * Built once when the class loads, by an anonymous ArrayList subclass whose instance
     * initializer adds the entries; the trailing numbers mark each entry's position in the list.
     */
    private static List<LanguageID> mLangsId = new ArrayList<LanguageID>() {
	// Declared because the anonymous subclass is Serializable through ArrayList.
	private static final long serialVersionUID = -2420006038289624571L;
    {
	    add(new LanguageID("", "")); // 0
	    add(new LanguageID("", "")); // 1
	    add(new LanguageID("", "")); // 2
	    add(new LanguageID("", "")); // 3
	    add(new LanguageID("", "")); // 4
	    add(new LanguageID("", "")); // 5
	    add(new LanguageID("", "")); // 6
	    add(new LanguageID("", "")); // 7
	    add(new LanguageID("", "")); // 8
	    add(new LanguageID("", "")); // 9
	    add(new LanguageID("", "")); // 10
	    add(new LanguageID("", "")); // 11
	    add(new LanguageID("", "")); // 12
	    add(new LanguageID("", "")); // 13
	    add(new LanguageID("", "")); // 14
	    add(new LanguageID("", "")); // 15
	    add(new LanguageID("", "")); // 16
	    add(new LanguageID("", "")); // 17
	    add(new LanguageID("", "")); // 18
	    add(new LanguageID("", "")); // 19
	    add(new LanguageID("", "")); // 20
	    add(new LanguageID("", "")); // 21
	    add(new LanguageID("", "")); // 22
	    add(new LanguageID("", "")); // 23
	    add(new LanguageID("", "")); // 24
	    add(new LanguageID("", "")); // 25
	    add(new LanguageID("", "")); // 26
	    add(new LanguageID("", "")); // 27
	    add(new LanguageID("", "")); // 28
	    add(new LanguageID("", "")); // 29
	    add(new LanguageID("", "")); // 30
	    add(new LanguageID("", "")); // 31
	    add(new LanguageID("", "")); // 32
	    add(new LanguageID("", "")); // 33
	    add(new LanguageID("", "")); // 34
	    add(new LanguageID("", "")); // 35
	    add(new LanguageID("", "")); // 36
	    add(new LanguageID("", "")); // 37
	    add(new LanguageID("", "")); // 38
	    add(new LanguageID("", "")); // 39
	    add(new LanguageID("", "")); // 40
	    add(new LanguageID("", "")); // 41
	    add(new LanguageID("", "")); // 42
	    add(new LanguageID("", "")); // 43
	    add(new LanguageID("", "")); // 44
	    add(new LanguageID("", "")); // 45
	    add(new LanguageID("", "")); // 46
	    add(new LanguageID("", "")); // 47
	    add(new LanguageID("", "")); // 48
	    add(new LanguageID("", "")); // 49
	    add(new LanguageID("", "")); // 50
	    add(new LanguageID("", "")); // 51
	    add(new LanguageID("", "")); // 52
	    add(new LanguageID("", "")); // 53
	    add(new LanguageID("", "")); // 54
	    add(new LanguageID("", "")); // 55
	    add(new LanguageID("", "")); // 56
	}
    };

    // Найти имя по его Langpack ID
    public static String getNameByID(String id) {
	// Returns the name of the first entry whose id matches, ignoring case; a null id never
	// matches, since equalsIgnoreCase returns false for null.
	for (LanguageID langId : mLangsId) {
	    if (langId.getId().equalsIgnoreCase(id)) {
		return langId.getName();
	    } // if
	} // for
	return "";
    } // getNameByID

    // Поиск по имени всех возможных id
    public static List<LanguageID> getIDsByName(String name) {
	// Gathers every entry whose name matches, in list order, into a new list, so callers can add
	// to or clear the result without changing the shared table.
	List<LanguageID> ids = new ArrayList<>();
	for (LanguageID langId : mLangsId) {
	    if (langId.getName().equalsIgnoreCase(name)) {
		ids.add(langId);
	    } // if
	} // for
	return ids;
    } // getIDsByName

    // Поиск id для первого найденного имени
    public static String getIDByName(String name) {
	// Same scan as getIDsByName but stops at the first match, so later entries with the same name
	// are never returned here.
	for (LanguageID langId : mLangsId) {
	    if (langId.getName().equalsIgnoreCase(name)) {
		return langId.getId();
	    } // if
	} // for
	return "";
    } // getIDByName

} // public class LanguageName
