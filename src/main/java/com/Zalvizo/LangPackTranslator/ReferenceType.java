package com.Zalvizo.LangPackTranslator;

/*
 * All possible types of maching rates in string comparison.
 */
public enum ReferenceType
{
    /**
     * Declaration order fixes ordinal() and compareTo(), so inserting a constant shifts those
     * after it.
     */
    NONE,
    VERY_WEAK,
    WEAK,
    MEDIUM,
    STRONG,
    VERY_STRONG,
	MODIFIED
}
