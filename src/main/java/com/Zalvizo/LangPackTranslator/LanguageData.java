package com.Zalvizo.LangPackTranslator;

import java.util.ArrayList;
import java.util.List;

/*
 * Common language pack file data, that includes index table and all phrases information.
 */
public class LanguageData
{
    // Count of all phrasesData, including zero index.
    private long phraseNumber;
    // Count of unique phrases.
    private long phrasesCount;
    /*
     * Count of phrasesData, that is referenced to another phrases. May be more than number of phrasesData,
     * stored in file.
     */
    private long phraseRefNumber;
	//Offset of sorted indexes in file.
	private long indexesOffset;
	//Offset of the phrasesData table in file;
	private long phrasesOffset;
	//SCAT table offset in file
	private long scatOffset;
    // Table offset.
    private long tableOffset;
    // Positions in phrasesData, one for each index entry.
    private List<Integer> indexes = new ArrayList<Integer>();
    // List of unique phrases data for easy access to phrases information.
    private List<PhraseData> phrasesData = new ArrayList<PhraseData>();
    // Calculated initial size of language.
    private long initialSize;
    // Current size of language, calculated from the offsets of phrases.
    private long size;
    
    public LanguageData()
    {
        phrasesCount = 0;
    }
    
	public void clear()
	{
		if (indexes != null)
		{
			indexes.clear();
		}
		
		if (phrasesData != null)
		{
			phrasesData.clear();
		}
		
		phraseNumber = 0;
	    tableOffset = 0;
		indexesOffset = 0;
		phrasesOffset = 0;
		phraseRefNumber = 0;
		phrasesCount = 0;
		initialSize = 0;
	}
    
	public List<PhraseData> getPhrases()
	{
	    return phrasesData;
	}
	
    public PhraseData getPhraseData( int pos )
    {
        return phrasesData.get(pos);
    }
    
    public void setPhrase( String phrase, int pos )
    {
        phrasesData.get(pos).setPhrase(phrase);
    }
    

    
    /*
     * Add specified index in the list. If the phrasesData with the same offset is not found, than add 
     * a new phrase with this offset in the list of phrasesData. Otherwise increment amount of references of the found phrase.
     * @param index
     */
    public void setIndex( long index )
    {
        // The value is a phrase offset. Each call scans all phrases, so loading n indexes costs
        // O(n²).
        int foundpos = findIndex(index);
        
        // If phrase with specified offset was not found in add new.
        if ( foundpos == -1 )
        {
            // The new PhraseData has null text and a used count of 1 until the text is set.
            PhraseData phrase = new PhraseData(index); 
            // Size is read before the add, which is exactly the position the new phrase takes.
            indexes.add(phrasesData.size());
            phrasesData.add(phrase);
            phrasesCount++;
        }
        else
        {
            phrasesData.get(foundpos).increaseUsedTime();
            indexes.add(foundpos);
        }
    }
    
    /*
     * Find the position of the phrase with the passed offset in the list of phrasesData.
     * @param index
     */
    private int findIndex( long index )
    {
        for (int i=0; i< phrasesData.size(); i++)
        {
            // Only the first phrase with this offset is returned.
            if ((phrasesData.get(i)).getOffset() == index)
            {
                return i;
            }
        }
        return -1;
    }
    
    public List<Integer> getIndexes()
    {
        return indexes;
    }
    
    public  int getIndex( int index )
    {
        return indexes.get(index);
    }
    
    public String getPhrase( int pos )
    {
        return phrasesData.get(pos).getPhrase();
    }

    public long getPhraseNumber()
    {
        return phraseNumber;
    }
    
    public long getPhraseRefNumber()
    {
        return phraseRefNumber;
    }
    
    public long getTableOffset()
    {
        return tableOffset;
    }
    
    public long getIndexesOffset()
    {
        return indexesOffset;
    }
    
    public long getPhrasesOffset()
    {
        return phrasesOffset;
    }
    
    public void setPhraseNumber( long phraseNumber )
    {
        this.phraseNumber = phraseNumber;
    }
    
    public void setPhraseRefNumber( long phraseRefNumber )
    {
        this.phraseRefNumber = phraseRefNumber;
    }

    public void setTableOffset( long tableOffset )
    {
        this.tableOffset = tableOffset;
    }
    
    public void setIndexesOffset( long indexesOffset )
    {
        this.indexesOffset = indexesOffset;
    }
    
    public void setPhrasesOffset( long phrasesOffset )
    {
        this.phrasesOffset = phrasesOffset;
    }

    public void setScatOffset( long scatOffset )
    {
    	this.scatOffset = scatOffset;
    }
    
    public long getScatOffset()
    {
    	return scatOffset;
    }
    
    public long getPhrasesCount()
    {
        return phrasesCount;
    }
    
    public long getSize()
    {
        return size;
    }

    private void setSize()
    {
        size = calculateSize();
    }

    private long calculateSize()
    {
        // Picks the phrase with the largest offset, keeping the first on ties, and adds its
        // length. Example: "ab\0" at 1 and "xyz\0" at 4 give 4 + 4 = 8. Throws when phrasesData is
        // empty or that phrase text is null.
        int lastIndex = 0;
        long lastOffset = 0;
        
        for( int i=0; i<phrasesData.size(); i++)
        {
            if (lastOffset < phrasesData.get(i).getOffset())
            {
                lastOffset = phrasesData.get(i).getOffset();
                lastIndex = i;
            }
        }

        return lastOffset + phrasesData.get(lastIndex).getPhrase().length();
    }

    
    public void calculateInitialSize()
    {
        // initialSize and size start equal; later recalculations update only size.
        initialSize = calculateSize();
        
        setSize();
    }
    
    public long getInitialSize()
    {
        return initialSize;
    }
    
    /*
     * Recalculate offsets of phrases starting from the specified position. Phrases equal to "\0"
     * get offset 0 and are skipped.
     */
    public void recalculatePhraseOffsets( int start )
    {
        // Phrase 0 is always set to offset 1 and the loop continues from phrase 1, so start - 1 is
        // never negative.
        if ( start == 0 )
        {
            getPhraseData(0).setOffset(1);
            start++;
        }
        
        // The chain starts from the nearest phrase before start that is not "\0".
        int prevIndex = start - 1;
        while ( prevIndex > 0 && getPhraseData(prevIndex).getPhrase().equals("\0") )
        {
            prevIndex--;
        }
        PhraseData prevPhrase = getPhraseData(prevIndex);
        
        for( int i=start; i < getPhrases().size(); i++)
        {
            if (!getPhraseData(i).getPhrase().equals("\0"))
            {
                // Each offset is the previous non-"\0" phrase's offset plus its length: "ab\0" at
                // 1 puts the next phrase at 4. "\0" phrases get 0 and do not advance the chain.
                getPhraseData(i).setOffset( prevPhrase.getOffset() + prevPhrase.getPhrase().length() );
                prevPhrase = getPhraseData(i);
            }
            else
            {
                getPhraseData(i).setOffset(0);
            }
        }
        
        setSize();
    }

    /**
     * Replace a phrase in the specified index at the indexes list with specified phrase.
     * If the phrase already exists it is reused, otherwise it is added to the end of the phrases list.
     * @param indexInIndexes
     * @param Phrase
     */
    public void replacePhrase( int indexInIndexes, String Phrase)
    {
        // Match is exact and case-sensitive. Only the slot at indexInIndexes changes; other slots
        // keep the old phrase.
        int foundIndex = findPhrase(Phrase, 0);
        if ( foundIndex != -1)
        {
        	// If the phrase was found.
            phrasesData.get(foundIndex).increaseUsedTime();
            indexes.set(indexInIndexes, foundIndex);
        }
        else
        {
            // The offset stays -1 until recalculatePhraseOffsets assigns one.
            phrasesData.add( new PhraseData(Phrase, -1, 1));
            indexes.set(indexInIndexes, phrasesData.size() - 1);
            phrasesCount++;
        }
    }
    
    /*
     * Replace a phrase in the specified index at the indexes list with specified phrase.
     * This phrase replace all coincidences of the old phrase (phrase, that was replaced) with the 
     * new one.
     * @param indexInIndexes
     * @param Phrase
     */
    public void replaceAllPhrases( int indexInIndexes, String Phrase )
    {
        int foundIndex = findPhrase(Phrase, 0);
        
        // Steps must run in this order: remap old slots to foundIndex, then shift every slot above
        // the old position down by one. Shifting first would move slots from old+1 onto old, and
        // the remap would then capture them. Example: phrases [A,B,C], old 0, found 2: after
        // removal [B,C], slots of 0 become 2, then the shift turns 2 into 1 and 1 into 0. Without
        // a match, the text is rewritten in place, so every slot sharing that phrase sees it. A match
        // with the slot's own phrase leaves everything as it is.
        if ( foundIndex != -1 && foundIndex != indexes.get(indexInIndexes) )
        {
        	// If the phrase was found.
            int oldPhraseIndex = indexes.get(indexInIndexes);
            
            // Update used times of the new phrase.
            phrasesData.get(foundIndex).setUsedTimes(phrasesData.get(foundIndex).getUsedTimes() + phrasesData.get(oldPhraseIndex).getUsedTimes());
               
            // Remove the old phrase.
            phrasesData.remove(oldPhraseIndex);
            
            // Replace all old indexes with the new one.
            changeAllIndexes(oldPhraseIndex, foundIndex);

            phrasesCount--;
            
            // Move indexes for prevent access error.
            moveIndexesLeft( oldPhraseIndex );
        }
        else
        {
            // Replace phrase to the new one.
            phrasesData.get(indexes.get(indexInIndexes)).setPhrase(Phrase);
        }
    }
    
    /**
     * Decrease all indexes in the index list by one, that are greater then the specified index.
     * @param startPhraseIndex
     */
    private void moveIndexesLeft( int startPhraseIndex )
    {
    	for( int i=0; i<indexes.size(); i++ )
    	{
    		// get returns Integer; comparing with int unboxes, so values are compared. Slots equal
    		// to startPhraseIndex are left unchanged.
    		if (indexes.get(i) > startPhraseIndex )
    		{
    			indexes.set(i, indexes.get(i) - 1);
    		}
    	}
    }
    
    /**
     * Return the index of the specified phrase, searching from the specified position.
     * @param Phrase phrase, that need to be found.
     * @param mStartPosition position to start searching from.
     * @return the index of the specified phrase. If the phrase is not found, return -1.
     */
    private int findPhrase( String Phrase, int mStartPosition )
    {
        for (int i = mStartPosition; i < phrasesData.size(); i++)
        {
        	// Exact, case-sensitive match; a null Phrase throws, while null stored texts never
        	// match.
        	if ( Phrase.equals( phrasesData.get(i).getPhrase() ) )
        	{
        		return i;
        	}
        }
        
        return -1;
    }
    
    /*
     * Remove all duplications of the phrasesData.
     */
    public int removeDuplicatePhrases()
    {
    	int mRemovedCount = 0;
    	
    	for( int i=0; i < phrasesData.size(); i++ )
    	{
    		String mPhrase = getPhrase(i);
    		// The search starts after i, so phrase i is kept and only later copies are removed.
    		int mFoundIndex = findPhrase(mPhrase, i + 1);
    		
    		while( mFoundIndex != -1 )
    		{
    			mRemovedCount++;
    			
    			// Update used times of the new phrase.
    			phrasesData.get( i ).setUsedTimes( phrasesData.get(i).getUsedTimes() + phrasesData.get(mFoundIndex).getUsedTimes() );
    			
    			// Replace all old indexes with the new ones.
    			changeAllIndexes( mFoundIndex, i );
    			
    			// Remove the found phrase.
    			phrasesData.remove( mFoundIndex );
    			
    			phrasesCount--;
    			
    			// Move indexes for prevent access error.
    			moveIndexesLeft( mFoundIndex );
    			
    			
    			// Removing mFoundIndex slides the next phrase into that position, so the search
    			// resumes there rather than one past it. Since mFoundIndex > i, phrase i never
    			// moves.
    			mFoundIndex = findPhrase( mPhrase, mFoundIndex );
    		}
    	}
    	
    	return mRemovedCount;
    }
    
    /*
     * Replace all offsets mOldIndex with mNewIndex.
     */
    private void changeAllIndexes( int mOldIndex, int mNewIndex )
    {
        for (int i = 0; i < indexes.size(); i++)
        {
            // Unboxed comparison, so equal values match regardless of Integer identity.
            if (indexes.get(i) == mOldIndex)
            {
                indexes.set(i, mNewIndex);
            }
        }
    }
    
    /*
     * Remove all unnecessary quotes inside phrases.
     * If phrase contains repeated quotes (""), replace them with one quote ("). If the string starts
     * with a quote and has a quote before its last character, remove both quotes.
     * Returns the number of removed characters.
     */
    public int removeUnnecessaryQuotes()
    {
    	// Offsets are not recalculated here; the result is the total length removed across all
    	// phrases.
    	int mSymbCount = 0;
    	
    	for( PhraseData mPhraseData: phrasesData )
    	{
    		String mCleanedPhrase = cleanPhraseQuotes( mPhraseData.getPhrase() );
    		
    		if( !mCleanedPhrase.equals( mPhraseData.getPhrase() ) )
    		{
    			mSymbCount += ( mPhraseData.getPhrase().length() - mCleanedPhrase.length() );
    			mPhraseData.setPhrase(mCleanedPhrase);
    		}
    	}
    	
    	return mSymbCount;
    }
    
    /*
     * Check the string for unnecessary quotes and delete them if there are any.
     */
    public static String cleanPhraseQuotes( String mPhrase )
    {
    	// Runs of two or more quotes collapse to one: a""b becomes a"b.
    	String mResultString = mPhrase.replaceAll("\"{2,}", "\"");
		// The last character is treated as the terminator and the closing quote must sit just
		// before it. Example: "Hi" followed by \0 (5 chars) becomes Hi\0; whatever the last
		// character was, it is replaced by '\0'.
		if( ( mResultString.length() > 2 ) && ( mResultString.charAt(0) == '\"' ) && ( mResultString.charAt(mResultString.length() - 2) == '\"' ) )
		{
			mResultString = mResultString.substring( 1, mResultString.length() - 2 ) + '\0';
		}
		
		return mResultString;
    }
}
