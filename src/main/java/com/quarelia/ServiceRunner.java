package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.LocaleOption;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Validatable;

/**
 * The service that a service task runs (such as a translation): a bean that works on the given fields of the task's input
 * table under the task's node.
 */
public abstract class ServiceRunner extends Bean<ServiceRunner> {

	/** The fields whose values the service works on. */
	public String[] fields;
	/** The ISO code of the language of the values, or null where none is set. */
	public String sourceLanguage;
	/** The ISO codes of the languages that the service produces. */
	public String[] targetLanguages;
	/** The pattern of the values that the service leaves out, or null for none. */
	public String excludeRegex;

	/** The language of the values and the languages to produce, as chosen in the service's editor (AbstractItemEditor). */
	private LocaleOption language;

	private LocaleOption[] languages;

	public LocaleOption getLanguage() {
		return language;
	}

	public void setLanguage(LocaleOption language) {
		this.language = language;
	}

	public LocaleOption[] getLanguages() {
		return languages;
	}

	public void setLanguages(LocaleOption[] languages) {
		this.languages = languages;
	}

	/** The language of the values as chosen in the service's editor: valid where one is chosen. */
	public Validatable getSourceLanguageCode() {
		return () -> language != null;
	}

	public abstract void run(TaskNode task, DataTable input) throws ContextException;
}
