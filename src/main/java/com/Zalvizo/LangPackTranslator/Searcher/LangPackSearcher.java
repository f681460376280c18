package com.Zalvizo.LangPackTranslator.Searcher;

import com.Zalvizo.LangPackTranslator.LERandomAccessFile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LangPackSearcher {

	public LangPackSearcher(final String file, final Long scatOff) { // Constructor
		setFileName(file);
		setScatOffset(scatOff);
		mLangPackData = new ArrayList<LangPackData>();
	}

	/*
	 * ######################################################################## PUBLIC METHODS
	 */

	public void setFileName(final String file) {
		this.mFileName = file;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setLangTableOffsets(List<LangPackData> oTable) {
		this.mLangPackData = oTable;
	}

	public List<LangPackData> getLangTableOffsets() {
		return mLangPackData;
	}

	public void setScatOffset(Long scatOffset) {
		this.mScatOffset = scatOffset;
	}

	public Long getScatOffset() {
		return mScatOffset;
	}

	// Производим поиск таблиц языков в файле
	public boolean startSearch() {

		List<LanguageID> langs = LanguageName.getIDsByName("");

		for (LanguageID lang : langs) {
			setCurLangId(lang);
			if (findTables()) {
				return true;
			} // if
		} // for
		return false;
	}

	/*
	 * ########################################################################## PRIVATE METHODS
	 */

	// Производим поиск таблиц языков в первой части файла
	private boolean findTables() {
		try {
			final LERandomAccessFile lFile = new LERandomAccessFile(getFileName(), "r");
			// Сначала очищаем результат
			getLangTableOffsets().clear();

			// Сначала находим смещение теоретического дизайнового языка
			long dLangTableOffset = 0;
			if ((dLangTableOffset = findFirstTable(lFile)) == -1) {
				lFile.close();
				return false;
			} else {
				getLangTableOffsets().add(new LangPackData(dLangTableOffset, (getCurLangId().getName())));
			} // else

			// Узнаем предполагаемое количество фраз
			lFile.seek((dLangTableOffset + 4)); // В таблицах первое поле это оффсет фраз, второе количество фраз
			setCurPhraseNumber(lFile.readUnsignedInt()); // Запоминаем количество фраз в таблице дизайнового языка

			// Узнаем предполагаемое количество таблиц фраз
			lFile.seek((dLangTableOffset + 12)); // В таблицах четвертое поле это количество фразовых таблиц
			setCurIndexesNumber(lFile.readUnsignedInt());

			searchAll(lFile);

			lFile.close();
			return true;

		} catch (final FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (final IOException e) {
			e.printStackTrace();
			return false;
		} // try-catch
	} // findTables

	// Находим первую таблицу с указанием текущего языка взяв за основу язык "по умолчанию"
	private long findFirstTable(final LERandomAccessFile lFile) {
		long dLangTableOffset = -1;
		long defstroffset = -1;
		while (((defstroffset = findDefPhrase((defstroffset + 1), lFile)) != -1)
				&& (dLangTableOffset == -1)) {
			dLangTableOffset = findPhrase(lFile, toLEBytes((defstroffset + getScatOffset())));
		} // while

		return dLangTableOffset;
	} // findFirstTable

	// Производим поиск всех таблиц по множеству оффсетов для языков
	private void searchAll(final LERandomAccessFile lFile) {

		// Ищем таблицы начиная с оффсета найденного языка по умолчанию
		// таблицы расположены с шагом в 24 байт
		long curblockoffset = getLangTableOffsets().get(0).getTableOffset();
		do {
			curblockoffset = curblockoffset + getLangPackTableSize(); // С шагом в 24
		} while (checkTableOffset(curblockoffset, lFile)); // пока не упремся в неправильный оффсет

		// Ищем таблицы начиная с оффсета найденного языка по умолчанию в обратном направлении
		curblockoffset = getLangTableOffsets().get(0).getTableOffset();
		do {
			curblockoffset = curblockoffset - getLangPackTableSize(); // С шагом в 24
		} while (checkTableOffset(curblockoffset, lFile)); // пока не упремся в неправильный оффсет

	} // searchAll

	/*
	 * ############################################# KMP ALGORYTHM #####################################################
	 */

	// Производим поиск заданной фразы
	public static long findPhrase(final LERandomAccessFile in, final byte[] needle) {
		return findPhrase(0, in, needle);
	}

	private static long findPhrase(final long startPos, final LERandomAccessFile in, final byte[] needle) {
		long offset = startPos;
		long cOff = 0;
		int cPos = -1;
		final int bufsize = 2048000; // размер буфера чтения
		final byte[] buffer = new byte[bufsize];
		int nRead = bufsize;

		try {
			while ((nRead == bufsize)) {
				in.seek(offset);
				Arrays.fill(buffer, (byte) 0);
				nRead = in.read(buffer);
				cPos = findPhraseInBuffer(buffer, needle);
				cOff = in.getFilePointer();
				if (cPos != -1) {
					break;
				} // if
				offset = cOff - needle.length; // уйдя на последнее вхождение
			} // while
		} catch (final IOException ioe) {
			ioe.printStackTrace();
			// Если упали, то проверяем что успели прочитать в буфере
			cPos = findPhraseInBuffer(buffer, needle);
			if (cPos != -1) {
				return (cOff - (nRead - cPos));
			} else {
				return -1;
			}
		} // try-catch

		// Дочитали до конца файла, но фраза не найдена
		if (cPos == -1) {
			return -1;
		}

		return (cOff - (nRead - cPos));
	}

	// Перевод из long в 32-битное слово в LE порядке
	public static byte[] toLEBytes(final long value) {
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	/*
	 * ############################## EOF KMP ALGORYTHM ##########################################
	 */

	// Задачи связанные с константными (неизменными) фразами
	private long findDefPhrase(final long startoffset, final LERandomAccessFile in) {
		try {
			final String s = getCurSearchString();
			return findPhrase(startoffset, in, s.getBytes("UTF-16LE"));
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		} // try-catch
	} // findDefPhrase

	private static int findPhraseInBuffer(final byte[] buffer, final byte[] needle) {
		return KMP.indexOf(buffer, needle);
	} // findPhraseInBuffer

	// Проверяет наличие в заданном месте файла блока
	// Считается, что это таблица фраз, если оффсеты лежат в пределах файла, а количества правдоподобны
	private boolean checkTableOffset(final long curoffset, final LERandomAccessFile lFile) {
		long poffset = 0;

		// Получаем начальный оффсет на который указывает исходный оффсет
		try {
			lFile.seek(curoffset);
			// Первое значение - оффсет фраз
			poffset = lFile.readUnsignedInt() - getScatOffset();
			if (!checkOffset(poffset, lFile)) {
				return false;
			}

			// Второе значение - количество фраз
			final long pnum = lFile.readUnsignedInt();
			// Количество не может быть меньше нуля или быть больше двойного значения
			if (pnum < 0 || pnum > (2 * getCurPhraseNumber())) {
				return false;
			}

			// Третье значение - оффсет таблиц индексов фраз
			final long ioffset = lFile.readUnsignedInt() - getScatOffset();
			if (!checkOffset(ioffset, lFile)) {
				return false;
			}

			// Четвертое значение - количество индексов фраз
			final long onum = lFile.readUnsignedInt();
			// Количество должно совпадать с количеством в таблице языка по умолчанию
			if (onum != getCurIndexesNumber()) {
				return false;
			}

			// Переход в начало таблицы фраз
			lFile.seek(poffset);

		} catch (final IOException e) {
			e.printStackTrace();
			return false;
		}

		// Проверка записи языка
		String phrase = readPreparedPhrase(lFile);
		if (phrase.equals("")) {
			phrase = readPreparedPhrase(lFile);
		}

		// Добавляем оффсет
		getLangTableOffsets().add(new LangPackData(curoffset, LanguageName.getNameByID(phrase)));
		return true;
	} // checkTableOffset

	// Читает текущую фразу с учетом запрещенных символов
	public String readPreparedPhrase(final LERandomAccessFile in) {
		String result = "";

		for (char readchar = 0;;) {
			try {
				readchar = in.readChar();
			} catch (final IOException e) {
				e.printStackTrace();
				return result;
			}
			// Завершающий ноль в строку не входит
			if (readchar != 0) {
				result = result + readchar;
			}

			if ((readchar == 0) || (result.length() >= 100)) {
				break;
			}
		}

		return result;
	}

	// Проверяет значение оффсета
	private boolean checkOffset(final long offset, final LERandomAccessFile lFile) {
		try {
			if (offset < lFile.length()) {
				return true;
			}
		} catch (final IOException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	public void setCurLangId(final LanguageID aLanguageId) {
		this.mCurLangId = aLanguageId;
	}

	public LanguageID getCurLangId() {
		return mCurLangId;
	}

	public String getCurSearchString() {
		return getCurLangId().getId();
	}

	public int getLangPackTableSize() {
		return mLangPackTableSize;
	}

	public void setLangPackTableSize(int mLangPackTableSize) {
		this.mLangPackTableSize = mLangPackTableSize;
	}

	public void setCurIndexesNumber(long mCurIndexesNumber) {
		this.mCurIndexesNumber = mCurIndexesNumber;
	}

	public long getCurIndexesNumber() {
		return mCurIndexesNumber;
	}

	public void setCurPhraseNumber(long mCurPhraseNumber) {
		this.mCurPhraseNumber = mCurPhraseNumber;
	}

	public long getCurPhraseNumber() {
		return mCurPhraseNumber;
	}

	/*
	 * ######################################################################## PRIVATE FIELDS
	 */

	private String mFileName; // Имя файла языкового пакета
	private Long mScatOffset; // Смещение файла .SCAT для полученного языкового пакета
	private List<LangPackData> mLangPackData; // Список смещений таблиц языков и их название
	private LanguageID mCurLangId;
	private int mLangPackTableSize = 24; // Текущий размер таблицы языкового файла
	private long mCurIndexesNumber; // Количество таблиц фраз
	private long mCurPhraseNumber; // Количество выбранных фраз в заданной фразовой таблице

} // public class LangPackSearcher
