package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.util.ContextException;
import com.quarelia.util.LanguageRegistry;
import com.quarelia.util.LocaleOption;
import com.quarelia.util.TaskNode;

/**
 * The settings of a translation of the values of some fields of a table (TranslationSettings): the fields, the
 * language of their values, the languages to translate them into and the values to leave as they are. Its action
 * ({@link #toAction()}) adds the translations of each field to the table, one column per target language.
 *
 * @param <D> the kind of the settings ({@link #getKind()})
 * @param <T> the settings themselves
 * @param <R> the editor of the settings (the service panel's AbstractItemEditor)
 */
public abstract class BaseTranslationSettings<D extends Logger4<D, T, R>, T extends BaseTranslationSettings<D, T, R>, R extends AbstractItemEditor<D, T, R>> extends FieldSettings<D, T, R> {

	/** The names of the fields whose values are translated. */
	public String[] fieldNames;
	// sourceLanguage (the code of the language of the values), targetLanguages (the codes to translate into,
	// {@link #toCode(LocaleOption)}) and excludeRegex (the values left untranslated) are ServiceRunner's.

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

	/**
	 * Runs the translation on the service's input table (the service panel, {@link ServiceRunner}): the fields and
	 * languages chosen in the service's editor (AbstractItemEditor sets fields, language and languages) are the ones
	 * translated.
	 */
	@Override
	public void run(final TaskNode task, final DataTable input) throws ContextException {
		if (fields != null) {
			fieldNames = fields;
		}
		if (getLanguage() != null) {
			sourceLanguage = toCode(getLanguage());
		}
		if (getLanguages() != null) {
			targetLanguages = new String[getLanguages().length];
			for (int i = 0; i < targetLanguages.length; i++) {
				targetLanguages[i] = toCode(getLanguages()[i]);
			}
		}
		toAction().apply(input, task);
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
