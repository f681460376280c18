package com.Zalvizo.LangPackTranslator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Offsets typed by the user: "0x" and at least one hex digit. */
public class TranslatorTest {

	@Test
	void checkHexWantsPrefixAndHexDigits() {
		assertTrue(Translator.checkHEX("0x1A2b"));
		assertTrue(Translator.checkHEX("0XF"));
		assertFalse(Translator.checkHEX("0x"));
		assertFalse(Translator.checkHEX("1234"));
		assertFalse(Translator.checkHEX("0x12G"));
	}
}
