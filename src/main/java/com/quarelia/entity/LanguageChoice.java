package com.quarelia.entity;

/**
 * The language that a request asks for, as {@link LocaleNegotiator} resolves it: the language, whether the user chose
 * it (by the language cookie or a locale), and the debug language, if any.
 */
public class LanguageChoice {

	public String language;

	public boolean chosenByUser;

	public String debugLanguage;
}
