package com.Zalvizo.LangPackTranslator;

import java.util.ArrayList;
import java.util.List;

/*
 * Reference data to the specific index in primary language file with some ability to store 
 * alternative variants of indexes as references to the secondary language file.
 */
public class ExtendedIndexReferenceData extends IndexReferenceData
{
	// Alternative indexes as references to the secondary language file.
	private List<IndexReferenceData> alternativeIndexes;
	/**
	 * Stays null until setAdditionalReferenceType is called; neither constructor sets it.
	 */
	private ReferenceType additionalReferenceType;

	/**
	 * The implicit super() call leaves index at -1 and type NONE.
	 */
	public ExtendedIndexReferenceData()
	{
		alternativeIndexes = new ArrayList<IndexReferenceData>();
	}
	
	/**
	 * super() runs first with -1 and NONE, which the setters then overwrite.
	 */
	public ExtendedIndexReferenceData( int index, ReferenceType referenceType )
	{
		alternativeIndexes = new ArrayList<IndexReferenceData>();
		setIndex(index);
		setReferenceType(referenceType);
	}
	
	/**
	 * Returns the live list, so changes made by the caller alter this object.
	 */
	public List<IndexReferenceData> getAlternativeIndexes()
	{
		return alternativeIndexes;
	}
	
	public void addAlternativeIndex( IndexReferenceData indexReferenceData )
	{
		alternativeIndexes.add(indexReferenceData);
	}
	
	public void addAlternativeIndex( int index, ReferenceType referenceType )
	{
		alternativeIndexes.add( new IndexReferenceData(index, referenceType) );
	}

	public void addAlternativeIndexes( List<IndexReferenceData> indexesReferenceData )
	{
		alternativeIndexes.addAll(indexesReferenceData);
	}
	
	/**
	 * Throws IndexOutOfBoundsException when altIndex is outside 0..size-1.
	 */
	public IndexReferenceData getAlternativeIndexData( int altIndex )
	{
		return alternativeIndexes.get(altIndex);
	}
	
    /*
     * Set additional reference type.
     */
	public void setAdditionalReferenceType( ReferenceType additionalReferenceType )
	{
		this.additionalReferenceType = additionalReferenceType; 
	}
	
    /*
     * Get additional reference type.
     */
	public ReferenceType getAdditionalReferenceType()
	{
		return additionalReferenceType;
	}
	
	
}
