package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.util.regex.Pattern;

/**
 * The action of translation settings ({@link BaseTranslationSettings#toAction()}): adds to the table, after each
 * translated field, one text column per target language ("field (language)") with the field's values in that
 * language; the values that the settings' pattern matches, and empty ones, stay untranslated (empty).
 */
public class TranslationRun extends Action3<TranslationRun> {

	private final BaseTranslationSettings<?, ?, ?> settings;

	public TranslationRun(final BaseTranslationSettings<?, ?, ?> settings) {
		this.settings = settings;
	}

	@Override
	public Bean copy() {
		return new TranslationRun(settings);
	}

	@Override
	protected void execute(DataTable table, boolean flag, boolean flag2, DataTable2 context, OrderedName name,
			TaskNode task, Component parent, ItemHolder2 metadata) {
		if (settings.fieldNames == null || settings.targetLanguages == null) {
			return;
		}
		final Pattern exclude = settings.excludeRegex == null ? null : Pattern.compile(settings.excludeRegex);
		for (final String field : settings.fieldNames) {
			final int column = table.getColumnIndex(field);
			if (column < 0) {
				continue;
			}
			final int first = table.getColumnCount();
			for (final String language : settings.targetLanguages) {
				table.addColumn(field + " (" + language + ")", String.class, null, null);
			}
			for (int row = 0; row < table.getRowCount(); row++) {
				final Object value = table.getValue(column, row);
				if (value == null || value.toString().length() == 0
						|| (exclude != null && exclude.matcher(value.toString()).matches())) {
					continue;
				}
				final TagSet translations;
				try {
					translations = settings.translate(value.toString());
				} catch (Exception e) {
					throw new IllegalStateException(e.getMessage(), e);
				}
				for (int i = 0; i < translations.names.length; i++) {
					table.setValue(first + i, row, translations.names[i]);
				}
			}
		}
	}
}
