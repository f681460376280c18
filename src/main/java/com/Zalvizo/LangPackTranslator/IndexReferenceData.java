package com.Zalvizo.LangPackTranslator;

/*
 * Reference object, that contains index and reference type as data.
 */
public class IndexReferenceData
{
	private int index;
	private ReferenceType referenceType;
	
	/**
	 * Defaults are index -1 and type NONE, the state before any reference is assigned.
	 */
	public IndexReferenceData()
	{
		index = -1;
		referenceType = ReferenceType.NONE;
	}
	
	/**
	 * Values are stored unchecked; a null type stays null.
	 */
	public IndexReferenceData( int index, ReferenceType referenceType )
	{
		this.index = index;
		this.referenceType = referenceType;
	}
	
    /*
     * Set the index of the reference.
     */
	public void setIndex( int index )
	{
		this.index = index;
	}
	
	public int getIndex()
	{
		return index;
	}
	
    public ReferenceType getReferenceType()
    {
        return referenceType;
    }
    
    /*
     * Set the the rate of the reference between this and secondary language pack.
     */
    public void setReferenceType( ReferenceType referenceType )
    {
        this.referenceType = referenceType;
    }
}
