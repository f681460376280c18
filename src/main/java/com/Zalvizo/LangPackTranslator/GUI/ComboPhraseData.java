package com.Zalvizo.LangPackTranslator.GUI;

import com.Zalvizo.LangPackTranslator.ReferenceType;

/**
 * Класс для хранения информации о строке
 * в комбобоксе
 *
 */
public class ComboPhraseData {
	/**
	 * Values are stored exactly as given, with no null checks. All three fields stay mutable
	 * through the setters.
	 */
	private String phrase;
	private ReferenceType refType;
	/**
	 * Set only by the caller. Nothing here derives it from the phrase.
	 */
	private boolean multiUsed;
	
	/**
	 * Конструктор класса
	 * 
	 * @param phrase - фраза
	 * @param refType - тип ссылки
	 * @param multiUsed - используется ли фраза мультиплексно
	 */
	public ComboPhraseData(String phrase, ReferenceType refType, boolean multiUsed) {
		this.refType = refType;
		this.phrase = phrase;
		this.multiUsed = multiUsed;
	}
	
	/**
	 * Назначить фразу
	 * 
	 * @param phrase - фраза
	 */
	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}
	
	/**
	 * Получить фразу
	 * 
	 * @return - фраза
	 */
	public String getPhrase() {
		return this.phrase;
	}
	
	/**
	 * Назначить тип ссылки
	 * 
	 * @param refType - тип ссылки
	 */
	public void setRefType(ReferenceType refType) {
		this.refType = refType;
	}
	
	/**
	 * Получить тип ссылки
	 * 
	 * @return тип ссылки
	 */
	public ReferenceType getRefType() {
		return this.refType;
	}
	
	/**
	 * Указать является ли фраза мультиплексной или нет
	 * 
	 * @param multiUsed - мультиплексность фразы
	 */
	public void setMultiUsed (boolean multiUsed) {
		this.multiUsed = multiUsed;
	}
	
	/**
	 * Проверить является ли фраза мультиплексной или нет
	 * 
	 * @return - мультиплексность фразы
	 */
	public boolean isMultiUsed() {
		return this.multiUsed;
	}
}
