/*
 * Wraps a phrase with its original position, so phrases can be sorted case-insensitively while
 * getIndex still gives where each entry came from.
 */
package com.Zalvizo.LangPackTranslator;

/*
 * Phrase, that can be compared with others for sorting. 
 */
public class ComparablePhrase implements Comparable<Object>
{
    private String phrase;
    private int index;
    
    public ComparablePhrase( String phrase, int index )
    {
        this.phrase = phrase;
        this.index = index;
    }
   
    public int compareTo( Object o )
    {
        ComparablePhrase phr = (ComparablePhrase)o;
        // Phrases differing only in case, such as "Apple" and "apple", compare equal, and index is
        // never used to break the tie.
        return phrase.compareToIgnoreCase(phr.phrase);
    }
    
    public String toString()
    {
        return phrase;
    }
    
    public int getIndex()
    {
        return index;
    }
}
