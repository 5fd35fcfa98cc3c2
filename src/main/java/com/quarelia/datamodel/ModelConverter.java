/*
 * Turns field values into StoredModelValue views: a value that already is one is returned as is,
 * and any other is wrapped in a new view whose stored model is built from it with the given format
 * settings.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldValue;
import com.quarelia.ViewFactory2;
import com.quarelia.dm._legacy.StoredModelUtil;
import com.quarelia.dm._legacy.StoredModelValue;
import com.quarelia.util.FormatSettings;

/**
 * Converts from various sources of values into a model view.
 */
public class ModelConverter extends ViewFactory2 
{
	private static com.quarelia.bean.Bean[] names;

        static {
            // Runs once at class load and fills the static field with a five-slot array, which
            // setNames can later replace.
            if (getNames() == null) setNames(new com.quarelia.bean.Bean[5]);
		}

	@Override
	public StoredModelValue create(FieldValue source, FormatSettings formatSettings) {
		if (source instanceof StoredModelValue) {
			return (StoredModelValue) source; 
		} else {
			StoredModelValue legacyView = new StoredModelValue(formatSettings);
			legacyView.storedModel = StoredModelUtil.createModel(source, false, null, formatSettings);
			return legacyView;
		}

	}

	public static void setNames(com.quarelia.bean.Bean[] names) {
		ModelConverter.names = names;
	}

	public static com.quarelia.bean.Bean[] getNames() {
		return names;
	}
}
