/*
 * A singleton converter between field-name operations (FieldNamesOption wrapping a
 * FieldDataImporter) and NormaliseOptions. convert copies the importer's field names and overwrite
 * setting into new options and always clears allFields. createOperation builds a fresh
 * FieldNamesOption from options. Both methods copy every name only while the static value is
 * non-null and stop after the first name when it is null. The class initialiser sets value, fills
 * MESSAGES and only then creates INSTANCE.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.BeanRegistry2;
import com.quarelia.FieldDataImporter;
import com.quarelia.FieldNamesOption;
import com.quarelia.util.MessageDialogs;

public class FieldsActionConverter extends BeanConverter<NormaliseOptions, FieldNamesOption, FieldDataImporter> {
	public static final FieldsActionConverter INSTANCE;
	private static String value;
	private static final String[] MESSAGES;
	
	/**
	 * Private, so code outside the class reaches the converter through INSTANCE.
	 */
	private FieldsActionConverter() {}

	@Override
	public AbstractTreeSpec getOperationType() {
		return BeanRegistry2.FIELDS_ACTION;
	}

	@Override
	public BlockDefinition<NormaliseOptions> getFactory() {
		return FieldsActionFactory.INSTANCE;
	}

	@Override
	public boolean isOperationType(final AbstractDatasetView view) {
		return view instanceof FieldNamesOption;
	}

	@Override
	protected FieldDataImporter getAction(final FieldNamesOption operation) {
		return operation.action;
	}

	@Override
	public Class<FieldDataImporter> getActionClass() {
		return FieldDataImporter.class;
	}

	@Override
	public NormaliseOptions convert(final FieldDataImporter action, final FormatSettings format, final Logger2 messages) {
		final String value = getValue();
		final NormaliseOptions x = new NormaliseOptions();

		// Options built here never select all fields; the selection is the explicit list below,
		// which stays empty when the importer has no names.
		x.allFields = false;

		if (action.fieldNames != null)
			for (final String name : action.fieldNames) {
				x.fields.add(name);
				// With a null value only the first name is copied; for example, names [a, b, c]
				// give fields [a].
				if (value == null)
					break;
			}

		x.overwriteData = action.overwriteData;
		return x;
	}

	@Override
	public FieldNamesOption createOperation(final NormaliseOptions x, final FormatSettings format) {
		final String value = getValue();
		final FieldNamesOption action = new FieldNamesOption();

		if (x.allFields) {
			// All fields: notify and leave the field names empty.
			MessageDialogs.showNotice(MESSAGES[1], MESSAGES[0]);
			// With a non-null value, the all-fields case returns here with only the overwrite
			// setting copied; with a null value it falls through and still copies names from
			// x.fields.
			if (value != null) {
				action.action.overwriteData = x.overwriteData;
				return action;
			}
		}

		if (x.fields.size() > 0) {
			// The array is sized to the full list even when a null value ends the loop early, so
			// the remaining slots stay null; for example, three fields give [a, null, null].
			action.action.fieldNames = new String[x.fields.size()];
			for (int i = 0; i < x.fields.size(); i++) {
				action.action.fieldNames[i] = x.fields.get(i);
				if (value == null)
					break;
			}
		}

		action.action.overwriteData = x.overwriteData;
		return action;
	}
	/**
	 * Static and shared by the whole class; both conversion methods read it again on each call.
	 */
	public static void setValue(String value) {
		FieldsActionConverter.value = value;
	}
	public static String getValue() {
		return value;
	}
	static{
		String[] strings = new String[2];
		int count = 0;
		String container = "";
		int containerLen = container.length();
		int b = 76;
		int j = -1;
		setValue("");
		if (container.length() > 0) while (true) {
			j++;
			char[] raw = container.substring(j, j+b).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:mask = 124; break;
				case 1:mask = 27 ; break;
				case 2:mask = 6 ; break;
				case 3:mask = 13; break;
				case 4:mask = 10; break;
				case 5:mask = 8 ; break;
				default:mask = 88 ; break;
				}
				raw[i] ^= (71 ^ mask);
				i++;
			} while (i < raw.length);
			
			strings[count++] = new String(raw).intern();
			if ((j += b) < containerLen) {
				b = container.charAt(j);
			} else break;
		}
		MESSAGES = strings;
		// Created last, after MESSAGES is assigned, so createOperation can index MESSAGES whenever
		// INSTANCE is reachable.
		INSTANCE = new FieldsActionConverter();
	}
}
