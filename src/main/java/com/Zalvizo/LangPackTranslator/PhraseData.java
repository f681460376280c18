package com.Zalvizo.LangPackTranslator;

/*
 * Information about the phrase withing common language file.
 */
public class PhraseData
{
    // Offset of the phrase in language file.
    private long offset;
    // Number, how many times the phrase is used in the file.
    private int usedTimes;
    // Phrase itself.
    private String phrase;
    // Indicate that the phrase was modified.
    private boolean modified;

    /**
     * The phrase stays null until set.
     */
    public PhraseData()
    {
        offset = 0;
        usedTimes = 1;
        setModified(false);
    }
    
    /**
     * Copies Phrase, so a null argument throws NullPointerException; modified starts false.
     */
    public PhraseData( String Phrase, long offset, int usedTimes )
    {
        this.offset = offset;
        this.usedTimes = usedTimes;
        phrase = new String(Phrase);
    }
    
    /**
     * The phrase text stays null; LanguageData size and offset calculations need it set first.
     */
    public PhraseData( long offset )
    {
        this.offset = offset;
        usedTimes = 1;
    }
    
    public long getOffset()
    {
        return offset;
    }
    
    public void setOffset( long offset )
    {
        this.offset = offset;
    }
    
    public int getUsedTimes()
    {
        return usedTimes;
    }

    public void setUsedTimes( int usedTimes )
    {
        this.usedTimes = usedTimes;
    }
    
    public void increaseUsedTime()
    {
        usedTimes++;
    }

    /**
     * Decrease the amount of usage of this phrase in the whole resource.
     */
    public void decreaseUsedTime()
    {
        // The guard keeps the count from going below 0.
        if ( usedTimes > 0 )
        {
            usedTimes--;
        }
    }
    
    /**
     * Set the amount of usage of this phrase to 0.
     */
    public void resetUsedTime()
    {
    	usedTimes = 0;
    }
    
    public String getPhrase()
    {
        return phrase;
    }
    
    public void setPhrase( String phrase )
    {
    	// Does not touch modified; callers set that flag themselves.
    	this.phrase = phrase;
    }

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}

	public boolean isModified()
	{
		return modified;
	}

}
