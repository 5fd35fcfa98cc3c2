package com.quarelia.dm._legacy;

import com.quarelia.AbstractItemEditor;
import com.quarelia.Callback4;
import com.quarelia.DataTable;

/**
 * The editor of the legacy translation service in the service panel ({@link TranslationService#TRANSLATION}): the fields
 * of the input table to translate, the languages and the values to leave (AbstractItemEditor).
 */
public class TranslationResult extends AbstractItemEditor<TranslationService, TranslationSettings, TranslationResult> {

	public TranslationResult(final Callback4 parent, final DataTable item) {
		super(parent, item);
	}

	@Override
	public TranslationService newModel() {
		return TranslationService.TRANSLATION;
	}
}
