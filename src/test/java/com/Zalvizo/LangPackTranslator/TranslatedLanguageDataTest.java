/*
 * Unit tests for TranslatedLanguageData covering replacing one use, replacing all uses, merging
 * into an existing phrase, alternatives and offset rebuilding. The fixture places "\0" at 0 and
 * then A, B, A and C as index entries, where the second A reuses the first phrase. The helpers map
 * each index entry to its phrase text or offset.
 */
package com.Zalvizo.LangPackTranslator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The rules the translation rests on: replace one, replace all, alternatives, offset rebuild. */
public class TranslatedLanguageDataTest {

	/** "\0" at 0, then A (used twice), B, C. */
	private static TranslatedLanguageData translation() {
		TranslatedLanguageData t = new TranslatedLanguageData();
		t.addPhraseData("\0", 0, 0);
		// Moving the current offset past the lone terminator places A at 1, B at 3 and C at 5,
		// since each takes two units.
		t.setCurrentOffset(1);
		t.addPhraseData("A\0", ReferenceType.STRONG);
		t.addPhraseData("B\0", ReferenceType.WEAK);
		t.addPhraseData("A\0", ReferenceType.STRONG);
		t.addPhraseData("C\0", ReferenceType.MEDIUM);
		return t;
	}

	private static List<String> texts(TranslatedLanguageData t) {
		return t.getIndexes().stream().map(i -> t.getPhrase(i.getIndex())).collect(Collectors.toList());
	}

	private static List<Long> offsets(TranslatedLanguageData t) {
		return t.getIndexes().stream().map(i -> t.getPhraseData(i.getIndex()).getOffset()).collect(Collectors.toList());
	}

	@Test
	void replaceOneLeavesTheOtherUseAndRebuildsOffsets() {
		TranslatedLanguageData t = translation();
		// A is still used by entry 2, so its text stays at 1, and "AAA\0" is appended after C at 5
		// + 2 = 7. That gives a size of 7 + 4 = 11.
		t.replacePhraseData("AAA\0", ReferenceType.MODIFIED, 0, true);
		assertEquals(Arrays.asList("AAA\0", "B\0", "A\0", "C\0"), texts(t));
		assertEquals(Arrays.asList(7L, 3L, 1L, 5L), offsets(t));
		assertEquals(ReferenceType.MODIFIED, t.getReferenceType(0));
		assertEquals(ReferenceType.STRONG, t.getReferenceType(2));
		assertEquals(11, t.getSize());
	}

	/** B, used once, is also an alternative of the last entry: that alternative keeps its text. */
	@Test
	void replaceOneLeavesAPhraseOfferedAsAnAlternative() {
		TranslatedLanguageData t = translation();
		t.addAlternativePhraseData("B\0", ReferenceType.WEAK);
		// B has a single use, but it still appears as an alternative of entry 3, so its text must
		// survive the replacement.
		t.replacePhraseData("X\0", ReferenceType.MODIFIED, 1, false);
		assertEquals(Arrays.asList("A\0", "X\0", "A\0", "C\0"), texts(t));
		assertEquals("B\0", t.getPhrase(t.getAlternativeIndexes(3).get(0).getIndex()));
	}

	@Test
	void replaceAllChangesEveryUseOrMergesIntoAnExistingPhrase() {
		TranslatedLanguageData t = translation();
		int rebuild = t.replaceAllPhrases(0, "D\0");
		assertEquals(Arrays.asList("D\0", "B\0", "D\0", "C\0"), texts(t));
		assertEquals(ReferenceType.MODIFIED, t.getReferenceType(2));
		t.rebuildOffsets(rebuild);
		// "C\0" already exists, so entry 1 merges into it. B's gap then closes, moving C from 5 to
		// 3, which leaves "\0", D and C as three phrases.
		rebuild = t.replaceAllPhrases(1, "C\0");
		t.rebuildOffsets(rebuild);
		assertEquals(Arrays.asList("D\0", "C\0", "D\0", "C\0"), texts(t));
		assertEquals(Arrays.asList(1L, 3L, 1L, 3L), offsets(t));
		assertEquals(3, t.getPhraseNumber());
	}

	@Test
	void alternativesWaitUnplacedAndUnusedPhrasesAreSkipped() {
		TranslatedLanguageData t = translation();
		t.addAlternativePhraseData("E\0", ReferenceType.WEAK);
		// An alternative gets a phrase slot with no offset (-1) and no uses until an entry adopts
		// it.
		assertEquals(-1, t.getPhraseData(4).getOffset());
		assertEquals(0, t.getPhraseData(4).getUsedTimes());
		assertEquals(Arrays.asList(4), t.getAlternativeIndexes(3).stream().map(IndexReferenceData::getIndex).collect(Collectors.toList()));
		t.addPhraseData("E\0", ReferenceType.STRONG);
		// Once E is used as an entry it is placed after C at 5 + 2 = 7.
		assertEquals(7, t.getPhraseData(4).getOffset());
		// B loses its only use: the rebuild closes its gap
		t.replacePhraseData("C\0", ReferenceType.MODIFIED, 1, false);
		// Closing B's gap moves C from 5 to 3 and E from 7 to 5.
		t.rebuildOffsets(1);
		assertEquals(Arrays.asList(1L, 3L, 1L, 3L, 5L), offsets(t));
	}
}
