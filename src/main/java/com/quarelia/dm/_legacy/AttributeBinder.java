/*
 * Matches optional column definitions from a loader to column indexes of the table, then collects
 * values for each matched definition row by row. validate builds the matches map and renameFileAt
 * reads it for each row, so validate must run first, and an empty map makes validate return false.
 * For each definition, columns mapped through FieldMapping.DEFAULT whose attFamily equals the
 * definition name contribute under their attDef. Only when no column maps at all does it fall back
 * to looking up each field by its definition, then by its label.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class AttributeBinder extends BaseTagTask {

	private DocumentContext loader;

	public AttributeBinder(final ActionContext currentContext, final FileSearch host, final DataTable2 renameAttributes, final ReportBuilder reportBuilder) {
		super(currentContext, host, renameAttributes, reportBuilder);
	}

	@Override
	protected boolean validate() {
		final int level = ReportBuilder.codeForLevel();

		if (!super.validate()) return false;
		
		// The matches map is keyed by this loader's ColumnDef items, so the loader is kept for the
		// object's lifetime.
		loader = ModelImporter.createLoader(item, table.getDefaultValue(), table.getLocaleSettings());
		for (ColumnDef td:loader.items) {

			if (!td.isOptional()) continue;
		
			// Maps an attribute definition name to a table column index; a later column with the
			// same attDef overwrites the earlier index.
			Map<String,Integer> attDefIndexes = new HashMap<String,Integer>();
			boolean usedFamilyMatch = false;
			for (int i = 0; i < table.getColumnCount(); i++) {
				final ModelField tag = FieldMapping.DEFAULT.lookup(table.getField(i));
				final ModelField ad = tag;
				if (ad!=null) {
					usedFamilyMatch = true;
					if (ValueUtils.equalObjects(ad.attFamily, td.name)) {
						final int index2 = table.indexOf(ad.fieldName);
						if (index2>=0) {
							attDefIndexes.put(ad.attDef, index2);
						}
					}
				}
				if (level == 0) break;
			}
			// In the fallback, a field's definition name wins over its label when both name a
			// column.
			if (!usedFamilyMatch) {
				final List<ColumnSpec> fields = td.getFields();
				for (ColumnSpec field : fields) {
					int index2 = table.indexOf(field.definition);
					if (index2<0) {
						index2 = table.indexOf(field.label);
					}
					if (index2>=0) {
						attDefIndexes.put(field.definition, index2);
					}
					if (level == 0) break;
				}
			}
			
			// Definitions that matched no column are left out, so renameFileAt never calls collect
			// for them.
			if (!attDefIndexes.isEmpty()) {
				matches.put(td, attDefIndexes);
			}
		
			if (level == 0) break;
		}
		
		return !matches.isEmpty();
	}
	
	
	/**
	 * Prefix of the wrapped exception message in renameFileAt, fixed once at class load.
	 */
	private static final String errorPrefix;

	static {
		// Decodes the encoded error prefix.
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 65;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 118;
					break;
				case 3:
					mask = 78;
					break;
				case 4:
					mask = 68;
					break;
				case 5:
					mask = 67;
					break;
				default:
					mask = 123;
					break;
			}
			chars[i] = (char) (chars[i] ^ (99 ^ mask));
			i++;
		} while (i < chars.length);
		errorPrefix = new String(chars).intern();
	}

	@Override
	protected boolean renameFileAt(final int r, final Resource fc) {
		final int level = ReportBuilder.codeForLevel(); 
		
		boolean modified = false;
		for (Iterator i = matches.keySet().iterator(); i.hasNext();) {
			ColumnDef td = (ColumnDef)i.next();
			try {
				// A RuntimeException from collect is rethrown wrapped, with the definition name
				// after errorPrefix, so the failing definition can be identified.
				if (td.collect(table, r, matches.get(td), fc, results)) modified = true;
			} catch (RuntimeException e) {
				// Add extra context to exception
				throw new RuntimeException(errorPrefix + td.name, e);
			}
			
			if (0 != level) break;
		}
		
		
		// warningCount rises by one per modified row, not once per modified definition.
		if (modified) {
			results.warningCount++;
		}
		
		return modified;
	}

	
	
	
	/**
	 * Filled by validate; as a HashMap, it gives no fixed order for visiting definitions in
	 * renameFileAt.
	 */
	private final Map<ColumnDef,Map<String,Integer>> matches = new HashMap<>();
}
