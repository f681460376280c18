package com.Zalvizo.LangPackTranslator;

import java.util.ArrayList;
import java.util.List;

/*
 * This class contains comparing data between two language files.
 */
public class ReferenceData
{
	// Index in the source language file, for which there are alternatives (indexInRef1)
	private int indexInRef1;
	// Precise type of the reference between this string from one file and string in other reference file.
	private ReferenceType refType;
	// Amount of char matches between this and other string.
	private int matchCount;
	
	// Possible alternative variant of string for comparisons.
	private List<ReferenceData> alternativeReferencesData;
	
	// Uniquely matched indexes in language file (indexInRef1 -> indexInRef2)
	private List<ReferenceData> uniqueReferences;
	
	/**
	 * matchCount and indexInRef1 of -1 are the values before any comparison result is stored.
	 */
	public ReferenceData()
	{
		indexInRef1 = -1;
		refType = ReferenceType.NONE;
		matchCount = -1;
		// Both lists are created in every constructor and never reassigned, so the getters never
		// return null.
		alternativeReferencesData = new ArrayList<ReferenceData>();
		uniqueReferences = new ArrayList<ReferenceData>();
	}
		
	public ReferenceData(int indexInRef1, ReferenceType refType, int matchCount)
	{
		this.indexInRef1 = indexInRef1;
		this.refType = refType;
		this.matchCount = matchCount;
		alternativeReferencesData = new ArrayList<ReferenceData>();
		uniqueReferences = new ArrayList<ReferenceData>();
	}
	
	public ReferenceData(int indexInRef1, ReferenceType refType, List<ReferenceData> altReferencesData)
	{
		this.indexInRef1 = indexInRef1;
		this.refType = refType;
		matchCount = -1;
		// Copies the given list, so later changes to altReferencesData do not reach this object; a
		// null list throws NullPointerException.
		alternativeReferencesData = new ArrayList<ReferenceData>();
		alternativeReferencesData.addAll(altReferencesData);
		uniqueReferences = new ArrayList<ReferenceData>();
	}
	
	public void setIndexInRef1( int indexInRef1 )
	{
		this.indexInRef1 = indexInRef1;
	}
	
	public int getIndexInRef1()
	{
		return indexInRef1;
	}
	
	public int getMatchCount()
	{
		return matchCount;
	}
	
	public void setMatchCount( int matchCount )
	{
		this.matchCount = matchCount;
	}
	
	public void setRefType( ReferenceType refType )
	{
		this.refType = refType;
	}
	
	public ReferenceType getRefType()
	{
		return refType;
	}

	public void addAlternativeReferences(List<ReferenceData> altRefData)
	{
		alternativeReferencesData.addAll( altRefData );
	}
	
	public void addAlternativeReference( ReferenceData altRefData )
	{
		alternativeReferencesData.add ( altRefData );
	}
	
	/**
	 * Returns the live list; additions by the caller show up here.
	 */
	public List<ReferenceData> getAlternativeReference()
	{
		return alternativeReferencesData;
	}
	
	/**
	 * Return the references, that matched uniquely.
	 */
	public List<ReferenceData> getUniqueReferences()
	{
		// Also the live list, shared with the caller.
		return uniqueReferences;
	}
	
	public void addUniqueReferences( ReferenceData ref )
	{
		uniqueReferences.add( ref );
	}
}
