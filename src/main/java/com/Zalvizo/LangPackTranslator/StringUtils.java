package com.Zalvizo.LangPackTranslator;

/*
 * Text helpers.
 */
public class StringUtils
{
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/*
	 * The bytes as upper-case hex text, two digits each: {0x0A, 0xFF} gives "0AFF".
	 */
	public static String getHex( byte[] bytes )
	{
		StringBuilder result = new StringBuilder(bytes.length * 2);
		for (byte b : bytes)
		{
			result.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
		}
		return result.toString();
	}
}
