/*
 * Unit tests for LanguageData covering duplicate removal with index remapping, a replace-all that
 * makes no change, quote cleanup, and back-to-back offset recalculation. The helper registers
 * every offset first and then sets phrase i into slot i, so a repeated offset shares one slot.
 */
package com.Zalvizo.LangPackTranslator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The rules reading, cleaning and editing a language rest on. */
public class LanguageDataTest {

	private static LanguageData language(long[] offsets, String... phrases) {
		LanguageData lang = new LanguageData();
		for (long offset : offsets) {
			lang.setIndex(offset);
		}
		for (int i = 0; i < phrases.length; i++) {
			lang.setPhrase(phrases[i], i);
		}
		return lang;
	}

	@Test
	void duplicateRemovalKeepsTheFirstAndRemapsIndexes() {
		// offsets 1, 4, 9, 4, 12: the phrase at 9 repeats the one at 1
		LanguageData lang = language(new long[] { 1, 4, 9, 4, 12 }, "ab\0", "cdef\0", "ab\0", "xy\0");
		// With offsets 1, 4, 9, 4 and 12 the slots are 0, 1, 2, 1, 3. The slot at 9 duplicates
		// slot 0 and is removed, so the 2 maps to 0 and slot 3 slides down to 2.
		assertEquals(1, lang.removeDuplicatePhrases());
		assertEquals(Arrays.asList(0, 1, 0, 1, 2), lang.getIndexes());
		assertEquals(3, lang.getPhrasesCount());
		assertEquals(2, lang.getPhraseData(0).getUsedTimes());
		assertEquals("xy\0", lang.getPhrase(2));
	}

	@Test
	void replaceAllWithTheSlotsOwnTextChangesNothing() {
		// Offsets 1, 4 and 1 give index entries 0, 1 and 0, so slot 0 starts with two uses.
		LanguageData lang = language(new long[] { 1, 4, 1 }, "ab\0", "cd\0");
		lang.replaceAllPhrases(0, "ab\0");
		assertEquals(Arrays.asList(0, 1, 0), lang.getIndexes());
		assertEquals("ab\0", lang.getPhrase(0));
		assertEquals(2, lang.getPhraseData(0).getUsedTimes());
	}

	@Test
	void quotesAroundAPhraseAndRepeatedQuotesGo() {
		assertEquals("Hi\0", LanguageData.cleanPhraseQuotes("\"Hi\"\0"));
		assertEquals("a\"b\0", LanguageData.cleanPhraseQuotes("a\"\"\"b\0"));
		// A lone leading quote has no closing partner and is kept.
		assertEquals("\"x\0", LanguageData.cleanPhraseQuotes("\"x\0"));
		LanguageData lang = language(new long[] { 1, 6 }, "\"ab\"\0", "c\0");
		// The result is 2 although only one phrase has quotes, matching the two quote characters
		// removed.
		assertEquals(2, lang.removeUnnecessaryQuotes());
	}

	@Test
	void offsetsAreRecalculatedBackToBackSkippingEmptyPhrases() {
		LanguageData lang = language(new long[] { 1, 9, 4 }, "ab\0", "\0", "xyz\0");
		// The empty phrase goes to 0. "ab\0" takes units 1–3 and "xyz\0" takes units 4–7, so the
		// size is 1 + 3 + 4 = 8.
		lang.recalculatePhraseOffsets(0);
		assertEquals(Arrays.asList(1L, 0L, 4L), Arrays.asList(lang.getPhraseData(0).getOffset(),
				lang.getPhraseData(1).getOffset(), lang.getPhraseData(2).getOffset()));
		assertEquals(8, lang.getSize());
	}
}
