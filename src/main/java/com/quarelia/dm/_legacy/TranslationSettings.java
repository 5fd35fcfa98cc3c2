/*
 * Translation settings for the TRANSLATION service. translate sends the value through
 * Translator.translate as plain text from the source language into the target languages, collects
 * the results in an array sized to targetLanguages, and returns them in a TagSet with a token set.
 * All copy support is delegated to the base settings class.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseTranslationSettings;
import com.quarelia.TagSet;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

import java.util.HashSet;

/**
 * Settings for translating text into the target languages.
 */
public class TranslationSettings extends BaseTranslationSettings<TranslationService, TranslationSettings, TranslationResult> {

	public TranslationSettings() {
		super();
	}



    @Override
	public TranslationService getKind() {
		return TranslationService.TRANSLATION;
	}

	@Override
	protected TagSet translate(String value) throws Exception {
		String[] input = TranslationService.names();
		// One slot per target language; any slot the loop does not write stays null in the
		// returned TagSet.
		String[] output = new String[targetLanguages.length];
		HashSet tokens = new HashSet<>();

		for(int i=0; i < targetLanguages.length; i++) {
			output[i] = Translator.translate(value,
					sourceLanguage, targetLanguages[i]
					, TextFormat.TEXT
			);
			if (input != null) {
				break;
			}
		}
		return new TagSet(
				output
				, tokens
		);

	}



    // MethodAnnotation-generated

	public TranslationSettings(TranslationSettings o, final ArgumentHolder argHolder) {
		// The base class copies all settings state, since this subclass declares no fields of its
		// own.
		super(o, null);
	}

	@MethodAnnotation
	protected void copyFrom(TranslationSettings o) {
		super.copyFrom(o);
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new TranslationSettings(this, null);
	}
}
