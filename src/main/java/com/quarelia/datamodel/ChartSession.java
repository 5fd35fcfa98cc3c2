/*
 * Builds a chart query for one dataset. The constructor looks up the registered view for a
 * category and layout, requires that view to have a manifest, converts the schema into schema
 * fields and creates options in strict mode. Callers then add options with setOption and finish
 * with createQuery, which turns strict mode off and packs the label, dataset, category, view id,
 * filter, sort order and options into a BlockViewConfig. Every call works on the one options
 * instance created in the constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.ViewApiManifest;
import com.quarelia.ViewOptions2;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.pub.BrowserBasedNativeView;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.pub.ServiceProvider;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.OperationException;

import java.util.ArrayList;
import java.util.List;

public class ChartSession {
	
	private final String label;
	private final String dataset;
	private final Catalog2 category;
	private final String filter;
	private final String sortOrder;
	
	private final BrowserBasedNativeView dataSource;
	private final ViewApiManifest manifest;
	private final SchemaFieldsQueryOutput fieldList;
	public final ViewOptions2 options;

	/**
	 * Message fragments joined into the constructor's exception texts, filled once by the static
	 * block below.
	 */
	private static final String[] STRINGS;

	// Encoded string table
	static {
		String[] strings = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u001a';
		int pos = -1;
		// The first chunk length is fixed; each later chunk's length is the character that follows
		// the previous chunk, and each decoded chunk fills the next slot.
		if (packed.length() > 0) while (true) {
			pos++;
			strings[count++] = decode(packed.substring(pos, pos + chunkLength));
			pos += chunkLength;
			if (pos >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		STRINGS = strings;
	}

	/**
	 * XORs each character with 67 combined with a mask picked by the position modulo 7, then
	 * interns the result.
	 */
	private static String decode(String chunk) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 83;
					break;
				case 3:
					mask = 76;
					break;
				case 4:
					mask = 5;
					break;
				case 5:
					mask = 68;
					break;
				default:
					mask = 88;
					break;
			}
			chars[i] = (char) (chars[i] ^ (67 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public ChartSession(String label, String dataset, Catalog2 category, ChartKind layout, List<FieldMeta> schema, String filter, String sortOrder) {
		this.label = label;
		this.dataset = dataset;
		this.category = category;
		this.filter = filter;
		this.sortOrder = sortOrder;
		
		// The lookup uses the category plus the layout's name; null means no view is registered
		// for that pair.
		BrowserBasedNativeView dataSource = ServiceProvider.instance.findEntry(category, layout.getName());
		if (dataSource == null) {
			throw new IllegalArgumentException(category + STRINGS[1] + layout.getName() + STRINGS[0]);
		}
		this.dataSource = dataSource;
		
		this.manifest = (ViewApiManifest) dataSource.manifest;
		// A null manifest makes the session unusable, so construction fails and the view's
		// invalidReason is put in the message.
		if (manifest == null) {
			String reason = dataSource.invalidReason;
			throw new IllegalStateException(STRINGS[2] + reason);
		}
		
		// Convert FieldMeta list to SchemaField list
		this.fieldList = buildFieldList(schema);
		
		// Initialise options
		try {
			// Strict mode is set here and only switched off by finishOptions; the checked
			// validation error is rethrown unchecked so the constructor declares no exceptions.
			this.options = ViewOptions2.create(manifest, fieldList);
			this.options.setStrictMode(true);
		} catch (ValidatingRestException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	public ChartSession setOption(String key, Object value) {
		// Writes straight into the shared options map and returns this so calls can be chained.
		options.items.put(key, value);
		
		return this;
	}
	
	public BlockViewConfig createQuery(String blockId) throws OperationException {
		try {
			// Create the final template
			return new BlockViewConfig(blockId, label, dataset, category, dataSource.id, filter, sortOrder, finishOptions());
		} catch (ValidatingRestException | ContextualException ex) {
			// The error is handed to ErrorReporter2 and replaced by an OperationException that
			// carries no cause.
			ErrorReporter2.report(ex);
			throw new OperationException();
		}
	}
	
	public List<SchemaField> getFields() {
		return fieldList.fields;
	}
	
	// Internals
	
	private SchemaFieldsQueryOutput buildFieldList(List<FieldMeta> schema) {
		// Convert fields to expected format
		List<SchemaField> fields = new ArrayList<SchemaField>();
		// One SchemaField per FieldMeta, in schema order; an empty schema gives an empty list.
		for (FieldMeta sourceField : schema) {
			SchemaField field = SchemaField.fromSourceField(sourceField);
			fields.add(field);
		}
		return new SchemaFieldsQueryOutput(fields, false);
	}
	
	private ViewOptions2 finishOptions() throws ContextualException, ValidatingRestException {
		// Prepare and return chart options
		options.setStrictMode(false);
		
		return options;
	}
}
