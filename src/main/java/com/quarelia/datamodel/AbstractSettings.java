package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;

import java.util.ArrayList;

/**
 * The options of a field list block ({@link SourceKind#BOTH_SOURCES}): the fields of the table it outputs, which holds
 * no records ({@link FieldListBuilder}).
 */
public class AbstractSettings extends BlockOptions {

	public ArrayList<FieldEntry> fields = new ArrayList<>();

	public AbstractSettings() {
	}

	public AbstractSettings(final AbstractSettings copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		fields = copyFrom.fields == null ? null : new ArrayList<>(copyFrom.fields);
	}
}
