package com.Zalvizo.LangPackTranslator.Searcher;

// Поиск подстроки алгоритмом Кнута-Морриса-Пратта
public class KMP {

	// Индекс первого вхождения pattern в data, или -1; пустой шаблон не находится никогда
	public static int indexOf(final byte[] data, final byte[] pattern) {
		if (pattern.length == 0) {
			return -1;
		}
		final int[] failure = computeFailure(pattern);
		int j = 0;
		for (int i = 0; i < data.length; i++) {
			while (j > 0 && pattern[j] != data[i]) {
				j = failure[j - 1];
			}
			if (pattern[j] == data[i]) {
				j++;
			}
			if (j == pattern.length) {
				return i - pattern.length + 1;
			}
		}
		return -1;
	} // indexOf

	// Длина наибольшего собственного префикса, равного суффиксу, для каждого начала шаблона
	private static int[] computeFailure(final byte[] pattern) {
		final int[] failure = new int[pattern.length];
		int j = 0;
		for (int i = 1; i < pattern.length; i++) {
			while (j > 0 && pattern[j] != pattern[i]) {
				j = failure[j - 1];
			}
			if (pattern[j] == pattern[i]) {
				j++;
			}
			failure[i] = j;
		}
		return failure;
	} // computeFailure

} // public class KMP
