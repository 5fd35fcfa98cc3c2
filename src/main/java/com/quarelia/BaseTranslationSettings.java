package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.LanguageRegistry;
import com.quarelia.util.LocaleOption;

import java.util.List;

/**
 * The settings of a translation of the values of some fields of a table (TranslationSettings): the fields, the
 * language of their values, the languages to translate them into and the values to leave as they are. Its action
 * ({@link #toAction()}) adds the translations of each field to the table, one column per target language.
 *
 * @param <D> the kind of the settings ({@link #getKind()})
 * @param <T> the settings themselves
 * @param <R> the result of the translation
 */
public abstract class BaseTranslationSettings<D, T extends BaseTranslationSettings<D, T, R>, R> extends Bean<T> {

	/** The names of the fields whose values are translated. */
	public String[] fieldNames;
	/** The code of the language of the values, or null where none is set. */
	public String sourceLanguage;
	/** The codes of the languages to translate into ({@link #toCode(LocaleOption)}). */
	public String[] targetLanguages;
	/** The pattern of the values that are left untranslated, or null for none. */
	public String excludeRegex;

	public BaseTranslationSettings() {
	}

	public BaseTranslationSettings(final T o, final ArgumentHolder argHolder) {
		copyFrom(o);
	}

	protected void copyFrom(final T o) {
		fieldNames = o.fieldNames == null ? null : o.fieldNames.clone();
		sourceLanguage = o.sourceLanguage;
		targetLanguages = o.targetLanguages == null ? null : o.targetLanguages.clone();
		excludeRegex = o.excludeRegex;
	}

	/** The kind of the settings. */
	public abstract D getKind();

	/** The translations of the value: its text in each of {@link #targetLanguages}, in their order. */
	protected abstract TagSet translate(String value) throws Exception;

	/** The action that adds the translations of the fields' values to a table. */
	public TranslationRun toAction() {
		return new TranslationRun(this);
	}

	/** The languages that a translation can be from or into. */
	public static List<LocaleOption> getLanguages() {
		return LanguageRegistry.getLanguages();
	}

	/** The language of a code that {@link #toCode(LocaleOption)} gave, or null where none has it. */
	public static LocaleOption findLanguage(final String code) {
		final LocaleOption option = LanguageRegistry.findByTag(code);
		return option != null ? option : LanguageRegistry.findByIsoCode(code);
	}

	/** The code that the settings keep for a language: its region tag where it has one, else its language code. */
	public static String toCode(final LocaleOption language) {
		return language.region != null ? language.region : language.language;
	}
}
