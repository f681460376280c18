/*
 * Stores a translated language as a pool of distinct phrase texts and a list of entries that point
 * into that pool by position, so identical texts are kept once and shared. Each phrase has a use
 * count and a character offset. Offsets lay used phrases end to end in pool order, and
 * currentPhraseOffset marks where the next one starts. Entries may also list alternative phrases,
 * which are stored with use count 0 and offset -1 until an entry uses them. Edits either rewrite a
 * phrase in place or repoint entries and remove the old phrase, shifting later references down,
 * and return the lowest pool position whose offsets rebuildOffsets should redo.
 */
package com.Zalvizo.LangPackTranslator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TranslatedLanguageData implements Serializable{
	private static final long serialVersionUID = 2378804316544538618L;
	/**
	 * Each entry holds a position in phrasesData; several entries may share one position.
	 */
	private List<ExtendedIndexReferenceData> indexesOfPhrases = new ArrayList<>();
	private List<PhraseData> phrasesData = new ArrayList<>();
	/**
	 * End of the last laid-out phrase, which is the offset the next new phrase receives.
	 */
	private long currentPhraseOffset = 0;
	
	/**
	 * Takes the phrase with the largest offset (the first one on ties) and adds its length, e.g.
	 * offsets 0, 5, 12 with "abc" last gives 15; needs at least one phrase, since get(0) throws on
	 * an empty list.
	 */
	public long getSize() {
		int lastIndex = 0;
		long lastOffset = 0;
		for (int i = 0; i < phrasesData.size(); i++) {
			if (lastOffset < phrasesData.get(i).getOffset()) {
				lastOffset = phrasesData.get(i).getOffset();
				lastIndex = i;
			}
		}
		return lastOffset+phrasesData.get(lastIndex).getPhrase().length();
	}
	public void clear(){
		if (indexesOfPhrases != null) {
			indexesOfPhrases.clear();
		}
		if (phrasesData != null) {
			phrasesData.clear();
		}
		// Resetting the offset with the lists makes the next added phrase start at 0.
		currentPhraseOffset = 0;
	}
	public List<PhraseData> getPhrases() {
		return phrasesData;
	}
	public PhraseData getPhraseData(int pos){
		return phrasesData.get(pos);
	}
	public PhraseData getPhraseDataFromIndexes(int index){
		return phrasesData.get(indexesOfPhrases.get(index).getIndex());
	}
	public ReferenceType getReferenceType(int index){
		return indexesOfPhrases.get(index).getReferenceType();
	}
	public ReferenceType getAdditionalReferenceType(int index){
		return indexesOfPhrases.get(index).getAdditionalReferenceType();
	}
	public void setPhrase(String phrase,int pos){
		phrasesData.get(pos).setPhrase(phrase);
	}
	public void setPhraseFromIndexes(String phrase,int index){
		phrasesData.get(indexesOfPhrases.get(index).getIndex()).setPhrase(phrase);
	}
	
	public long getCurrentOffset(){
		return currentPhraseOffset;
	}
	public void setCurrentOffset(long offset){
		currentPhraseOffset = offset;
	}
	/**
	 * Redirects both primary and alternative references from one pool position to another, so a
	 * phrase can be removed without losing its users.
	 */
	private void changeAllIndexes(int mOldIndex,int mNewIndex){
		for (ExtendedIndexReferenceData phraseIndexData : indexesOfPhrases) {
			if (phraseIndexData.getIndex() == mOldIndex) {
				phraseIndexData.setIndex(mNewIndex);
			}
			for (IndexReferenceData altIndexData: phraseIndexData.getAlternativeIndexes()) {
				if (altIndexData.getIndex() == mOldIndex) {
					altIndexData.setIndex(mNewIndex);
				}
			}
		}
	}
	/**
	 * Every reference to the entry's phrase, primary or alternative, is marked MODIFIED before the
	 * text changes. Offsets are not rebuilt here; the caller gets the position to start from.
	 */
	public int replaceAllPhrases(int indexFromIndexes,String phrase){
		int phraseIndexToRebuild;
		int phraseIndex = indexesOfPhrases.get(indexFromIndexes).getIndex();
		phraseIndexToRebuild = indexesOfPhrases.get(indexFromIndexes).getIndex();
		for (ExtendedIndexReferenceData phraseIndexData : indexesOfPhrases) {
			if (phraseIndexData.getIndex() == phraseIndex) {
				phraseIndexData.setReferenceType(ReferenceType.MODIFIED);
			}
			for (IndexReferenceData altIndexData: phraseIndexData.getAlternativeIndexes()) {
				if (altIndexData.getIndex() == phraseIndex) {
					altIndexData.setReferenceType(ReferenceType.MODIFIED);
				}
			}
		}
		int foundPhraseIndex = findPhrase(phrase);
		if (foundPhraseIndex == -1) {// doesn't exist, just change phrase data
			phrasesData.get(indexesOfPhrases.get(indexFromIndexes).getIndex()).setPhrase(phrase);
		}else{
			int indexToDelete = indexesOfPhrases.get(indexFromIndexes).getIndex();
			if (indexToDelete != foundPhraseIndex) {//if index to delete = index to found then, there is no point doing anything, if difference then do something
				// A found phrase with use count 0 has only been an alternative, so it has no
				// laid-out offset yet and must be included in the rebuild.
				if (phrasesData.get(foundPhraseIndex).getUsedTimes() == 0 && foundPhraseIndex < phraseIndexToRebuild) { // finding the lowest index which needs rebuilding offset
					phraseIndexToRebuild = foundPhraseIndex;
				}
				// The surviving phrase takes over the removed phrase's uses, so its count matches
				// the references redirected to it.
				phrasesData.get(foundPhraseIndex).setUsedTimes(phrasesData.get(foundPhraseIndex).getUsedTimes()+ phrasesData.get(indexToDelete).getUsedTimes());
				/*changing current indexes (index pointing to the same phrase) are swaped so we don't need to touch next ones*/
				changeAllIndexes(indexToDelete,foundPhraseIndex);
				phrasesData.remove(indexToDelete);
				moveIndexesLeft(indexToDelete);
			}
			// Removing a phrase shifts all later ones, so offsets must be rebuilt from its old
			// position, e.g. merging position 3 into 1 returns 3, now the phrase that was at 4.
			if (indexToDelete < phraseIndexToRebuild) {// finding the lowest index which needs rebuilding offset
				phraseIndexToRebuild = indexToDelete;
			}
		}
		// Removing the last phrase leaves the rebuild position one past the end, so it is clamped
		// to the new last one.
		if (phraseIndexToRebuild >= phrasesData.size()) { // this is in case when lowest rebuild index is higher than list range
			phraseIndexToRebuild = phrasesData.size()-1;
		}
		return phraseIndexToRebuild;
	}
	/**
	 * Changes the text of a single entry only, unlike replaceAllPhrases, and rebuilds offsets here
	 * when rebuildOffsets is true.
	 */
	public int replacePhraseData(String phrase,ReferenceType referenceType, int indexFromIndexes,boolean rebuildOffsets){
		int foundPhraseIndex = findPhrase(phrase);
		int phraseIndexToRebuild = indexesOfPhrases.get(indexFromIndexes).getIndex();
		if (foundPhraseIndex == -1) {// doesn't exist, just change phrase data
			// Only this entry uses the phrase, and no entry offers it as an alternative, so it can be
			// rewritten without affecting others.
			if(phrasesData.get(indexesOfPhrases.get(indexFromIndexes).getIndex()).getUsedTimes() == 1
					&& !isAlternative(indexesOfPhrases.get(indexFromIndexes).getIndex())){
				phrasesData.get(indexesOfPhrases.get(indexFromIndexes).getIndex()).setPhrase(phrase);
				indexesOfPhrases.get(indexFromIndexes).setReferenceType(referenceType);
			}else{
				// The old phrase is still shared, so it loses one use and the entry moves to a new
				// phrase appended at the end of the pool.
				phrasesData.get(indexesOfPhrases.get(indexFromIndexes).getIndex()).decreaseUsedTime();
				addPhraseData(phrase,0,1);
				indexesOfPhrases.get(indexFromIndexes).setIndex(phrasesData.size()-1);
				indexesOfPhrases.get(indexFromIndexes).setReferenceType(referenceType);
				// The appended phrase was given offset 0, so the rebuild has to start at it to lay
				// it out.
				phraseIndexToRebuild = phrasesData.size()-1;
			}
		}else{
			int indexToDelete = indexesOfPhrases.get(indexFromIndexes).getIndex();
			if (indexToDelete != foundPhraseIndex) {//if index to delete = index to found then, there is no point doing anything, if difference then do something
				if (phrasesData.get(foundPhraseIndex).getUsedTimes() == 0 && foundPhraseIndex < phraseIndexToRebuild) { // finding the lowest index which needs rebuilding offset
					phraseIndexToRebuild = foundPhraseIndex;
				}
				phrasesData.get(foundPhraseIndex).increaseUsedTime();
				phrasesData.get(indexToDelete).decreaseUsedTime();
				indexesOfPhrases.get(indexFromIndexes).setIndex(foundPhraseIndex);
				// Removal only happens if no entry still refers to the old phrase, whether as
				// primary or as alternative.
				deletePhraseData(indexToDelete);
			}
			indexesOfPhrases.get(indexFromIndexes).setReferenceType(referenceType);
			if (indexToDelete < phraseIndexToRebuild) {// finding the lowest index which needs rebuilding offset
				phraseIndexToRebuild = indexToDelete;
			}
			if (phraseIndexToRebuild > phrasesData.size()-1) { // this is in case when lowest index has been above of list range
				phraseIndexToRebuild = phrasesData.size()-1;
			}
		}
		if (rebuildOffsets) {
			rebuildOffsets(phraseIndexToRebuild);
		}
		return phraseIndexToRebuild;
	}
	/**
	 * Removes a phrase only when nothing refers to it and returns whether it did; use counts are
	 * not checked.
	 */
	public boolean deletePhraseData(int indexToDelete){
		for (ExtendedIndexReferenceData indexData : indexesOfPhrases) {
			if (indexData.getIndex() == indexToDelete) {
				return false;
			}
			for (IndexReferenceData refIndexData: indexData.getAlternativeIndexes()) {
				if (refIndexData.getIndex() == indexToDelete) {
					return false;
				}
			}
		}
		phrasesData.remove(indexToDelete);
		moveIndexesLeft(indexToDelete);
		return true;
	}
	/**
	 * True while an entry offers the phrase at this position as an alternative.
	 */
	private boolean isAlternative(int phraseIndex){
		for (ExtendedIndexReferenceData indexData : indexesOfPhrases) {
			for (IndexReferenceData altIndexData: indexData.getAlternativeIndexes()) {
				if (altIndexData.getIndex() == phraseIndex) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * After removing position p, references above p drop by one, e.g. p=2 turns 3 into 2 and 5
	 * into 4; references equal to p must already be redirected.
	 */
	private void moveIndexesLeft(int mstartPhraseIndex){
		for (ExtendedIndexReferenceData indexData : indexesOfPhrases) {
			if (indexData.getIndex() > mstartPhraseIndex) {
				indexData.setIndex(indexData.getIndex() - 1);
			}
			for (IndexReferenceData altIndexData: indexData.getAlternativeIndexes()) {
				if (altIndexData.getIndex() > mstartPhraseIndex) {
					altIndexData.setIndex(altIndexData.getIndex() - 1);
				}
			}
		}
	}
	/**
	 * Starts at the nearest used phrase at or before phraseIndex, places it after the previous
	 * used phrase, then packs every later used phrase end to end and leaves currentPhraseOffset at
	 * the end. Unused phrases keep their offsets, so alternatives stay at -1.
	 */
	public void rebuildOffsets(int phraseIndex) {
		int startPhraseIndex = findLeftUsedPhraseIndex(phraseIndex);
		if(startPhraseIndex != 0){
			// Example: "ab" used at 0, "x" unused at 1 and "cde" used at 2; rebuilding from 2
			// finds 0 as previous, so "cde" gets offset 2 and currentPhraseOffset becomes 5.
			int previousPhraseIndex = findLeftUsedPhraseIndex(startPhraseIndex-1);
			phrasesData.get(startPhraseIndex).setOffset(phrasesData.get(previousPhraseIndex).getOffset()+phrasesData.get(previousPhraseIndex).getPhrase().length());
		}else{
			phrasesData.get(0).setOffset(0);
		}
		currentPhraseOffset = phrasesData.get(startPhraseIndex).getOffset() + phrasesData.get(startPhraseIndex).getPhrase().length();
		for(int i=startPhraseIndex+1;i<phrasesData.size();i++){
			if(phrasesData.get(i).getUsedTimes() != 0){
				phrasesData.get(i).setOffset(currentPhraseOffset);
				currentPhraseOffset += phrasesData.get(i).getPhrase().length();
			}
		}
	}
	/**
	 * Walks left past phrases with use count 0 but never below 0, so it can return 0 even when
	 * phrase 0 is unused.
	 */
	private int findLeftUsedPhraseIndex(int phraseIndex){
		int startPhraseIndex = phraseIndex;
		while (startPhraseIndex>0 && phrasesData.get(startPhraseIndex).getUsedTimes() == 0) {
			startPhraseIndex--;
		}
		return startPhraseIndex;
	}
	/**
	 * Repoints an existing entry, appending the text at currentPhraseOffset if it is new;
	 * currentPhraseOffset is not advanced, and the returned position is where offsets should be
	 * rebuilt.
	 */
	public int addPhraseData(int indexInIndexes,String phrase,ReferenceType referenceType){
		int phraseIndexToRebuild;
		int foundPhraseIndex = findPhrase(phrase);
		if(foundPhraseIndex == -1){
			phrasesData.add(new PhraseData(phrase,currentPhraseOffset,1));
			ExtendedIndexReferenceData exIRF = getIndexes().get(indexInIndexes);
			exIRF.setIndex(phrasesData.size()-1);
			exIRF.setReferenceType(referenceType);
			phraseIndexToRebuild = phrasesData.size()-1;
		}else{
			phrasesData.get(foundPhraseIndex).increaseUsedTime();
			ExtendedIndexReferenceData exIRF = getIndexes().get(indexInIndexes);
			exIRF.setIndex(foundPhraseIndex);
			exIRF.setReferenceType(referenceType);
			phraseIndexToRebuild = foundPhraseIndex;
		}
		return phraseIndexToRebuild;
	}
	/**
	 * Appends a new entry, which is the loading path: a new text is placed at currentPhraseOffset
	 * and the offset advances by its length.
	 */
	public void addPhraseData(String phrase,ReferenceType referenceType){
		int foundPhraseIndex = findPhrase(phrase);
		if(foundPhraseIndex == -1){
			phrasesData.add(new PhraseData(phrase,currentPhraseOffset,1));
			currentPhraseOffset += phrase.length();
			addIndex(referenceType);
		}else{
			// An existing phrase with offset -1 was only an alternative so far; its first primary
			// use lays it out at the current end.
			if (phrasesData.get(foundPhraseIndex).getOffset() == -1){
				phrasesData.get(foundPhraseIndex).setOffset(currentPhraseOffset);
				currentPhraseOffset += phrasesData.get(foundPhraseIndex).getPhrase().length();
			}
			phrasesData.get(foundPhraseIndex).increaseUsedTime();
			addIndex(foundPhraseIndex,referenceType);
			
		}
	} 
	/**
	 * Linear search by text equality that returns the first matching position, or -1.
	 */
	public int findPhrase(String phraseToFind){
		for (int i = 0; i < phrasesData.size(); i++) {
			if (phrasesData.get(i).getPhrase().equals(phraseToFind)) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Adds without checking for duplicates and without advancing currentPhraseOffset.
	 */
	public void addPhraseData(String phrase,long offset,int usedTimes){
		phrasesData.add(new PhraseData(phrase,offset,usedTimes));
	}
	public void addIndex(int index,ReferenceType referenceType){
		indexesOfPhrases.add(new ExtendedIndexReferenceData(index,referenceType));
	}
	/**
	 * Points the new entry at the last phrase in the pool, so it must follow the append of that
	 * phrase.
	 */
	public void addIndex(ReferenceType referenceType){
		indexesOfPhrases.add(new ExtendedIndexReferenceData(getPhraseNumber()-1,referenceType));
	}
	public int getPhraseNumber(){
		return phrasesData.size();
	}
	public int getIndexesNumber(){
		return indexesOfPhrases.size();
	}
	/**
	 * Collects the distinct primary phrases in the order entries first reference them; phrases
	 * used only as alternatives are left out.
	 */
	public List<PhraseData> getUsedPhrases(){
		List<PhraseData> mUsedPhrases = new ArrayList<>();
		PhraseData mPhraseData;
		for (ExtendedIndexReferenceData mIndexData : indexesOfPhrases) {
			mPhraseData = phrasesData.get(mIndexData.getIndex());
			if (!mUsedPhrases.contains(mPhraseData)) {
				mUsedPhrases.add(mPhraseData);
			}
		}
		return mUsedPhrases;
	}
	/**
	 * Adds the alternative to the most recently added entry; a new text is stored with use count
	 * 0, so rebuildOffsets skips it.
	 */
	public void addAlternativePhraseData(String phrase,ReferenceType referenceType){
		int foundPhraseIndex = findPhrase(phrase);
		if(foundPhraseIndex == -1){
			addPhraseData(phrase,-1,0);// -1 as offset will mark to be set later
			indexesOfPhrases.get(getIndexesNumber()-1).addAlternativeIndex(getPhraseNumber()-1, referenceType);
		}else{
			indexesOfPhrases.get(getIndexesNumber()-1).addAlternativeIndex(foundPhraseIndex, referenceType);
		}
	}
	public void addAlternativePhraseData(String phrase,ReferenceType referenceType,int IndexInIndexes){
		int foundPhraseIndex = findPhrase(phrase);
		if(foundPhraseIndex == -1){
			addPhraseData(phrase,-1,0);// -1 as offset will mark to be set later
			indexesOfPhrases.get(IndexInIndexes).addAlternativeIndex(getPhraseNumber()-1, referenceType);
		}else{
			indexesOfPhrases.get(IndexInIndexes).addAlternativeIndex(foundPhraseIndex, referenceType);
		}
	}
	public int getIndex(int index){
		return indexesOfPhrases.get(index).getIndex();
	}
	public String getPhrase(int index){
		return phrasesData.get(index).getPhrase();
	}
	public List<IndexReferenceData> getAlternativeIndexes(int indexInIndexes){
		return indexesOfPhrases.get(indexInIndexes).getAlternativeIndexes();
	}
	public List<ExtendedIndexReferenceData> getIndexes(){
		return indexesOfPhrases;
	}
	/**
	 * Records the entry's current primary phrase and reference type as one of its alternatives,
	 * keeping that text reachable after the entry is repointed.
	 */
	public void addAlternativeIndex(int indexInIndexes){
		indexesOfPhrases.get(indexInIndexes).addAlternativeIndex(getIndex(indexInIndexes), getReferenceType(indexInIndexes));
	}
}
