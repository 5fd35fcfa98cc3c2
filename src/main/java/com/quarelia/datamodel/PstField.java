package com.quarelia.datamodel;

import java.util.ArrayList;

/**
 * One field chosen in the mail store reader's options ({@link PstReaderOptions#fields}): the
 * mail store field that it reads.
 */
public class PstField {

	public final com.quarelia.dm._legacy.PstField pstField;

	public PstField(com.quarelia.dm._legacy.PstField pstField) {
		this.pstField = pstField;
	}

	/** The fields that a new reader reads. */
	public static ArrayList<PstField> defaultFields() {
		final ArrayList<PstField> fields = new ArrayList<>();
		for (final com.quarelia.dm._legacy.PstField field : com.quarelia.dm._legacy.PstField.getDefaultFields(true)) {
			fields.add(new PstField(field));
		}
		return fields;
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof PstField && pstField.equals(((PstField) object).pstField);
	}

	@Override
	public int hashCode() {
		return pstField.hashCode();
	}

	@Override
	public String toString() {
		return pstField.toString();
	}
}
