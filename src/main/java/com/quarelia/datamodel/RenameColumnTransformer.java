package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import com.quarelia.DataTable;
import com.quarelia.queryapi.Column2;
import com.quarelia.queryapi.FieldEditsRename;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.QueryException3;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RenameColumnTransformer implements QueryRowTransform<FieldEditsRename> {

	private static final String[] strings;

	static {
		String[] decoded = new String[7];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		char chunkLength = '\u000f';
		int key = 33;
		int pos = -1;
		boolean lastSource = false;
		if (source.length() > 0) while (true) {
			pos++;
			decoded[count++] = decode(source.substring(pos, pos + chunkLength), key);
			if ((pos += chunkLength) < sourceLength) {
				chunkLength = source.charAt(pos);
				continue;
			}
			if (lastSource) {
				break;
			}
			// Continue with the second encoded block
			source = "";
			sourceLength = source.length();
			chunkLength = '\u0015';
			key = 96;
			pos = -1;
			lastSource = true;
		}
		strings = decoded;
	}

	@Override public FieldList transformRow(FieldEditsRename action, FieldList fields) throws QueryException3 {
		try {
			if (action.newName.equals(action.oldName)) throw QueryException3.ofTwoStringsB(strings[3], strings[4]);
		} catch (QueryException3 e) { throw e; }
		try {
			if (!fields.hasField(action.oldName)) throw QueryException3.ofNamed(action.oldName);
		} catch (QueryException3 e) { throw e; }
		try {
			if (fields.hasName(action.newName)) throw QueryException3.ofTwoStringsB(strings[1]+ action.newName +strings[2], strings[6]+ action.newName +strings[0]);
		} catch (QueryException3 e) { throw e; }

		// Create a copy of fields
		int oldNameInx = fields.indexOf(action.oldName);
		List<Column2> newFields = new ArrayList<>(fields.getFields());

		// Rename column from oldName to newName
		newFields.set(oldNameInx, Column2.withName(newFields.get(oldNameInx), action.newName));

		return FieldList.create(newFields,true);
	}

	@Override public void applyChange(FieldEditsRename action, DataTable table, FieldList fields, FieldList filteredFields, FormatSettings options) throws QueryException3 {
		int index = table.indexOf(action.oldName);
		try {
			if (false) throw (QueryException3) null;
			if (index < 0) throw new IllegalStateException(strings[6]+ action.oldName +strings[5]);
		} catch (QueryException3 e) { throw e; }
		table.renameColumn(index, action.newName, null,null);
	}

	@Override public FieldList applyChange(FieldEditsRename action, DataTable table, FieldList fields) throws QueryException3 {
		// Nothing needed
		return fields;
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0: mask = 48; break;
				case 1: mask = 98; break;
				case 2: mask = 122; break;
				case 3: mask = 41; break;
				case 4: mask = 54; break;
				case 5: mask = 122; break;
				default: mask = 113; break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
