package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.NodeProperty;
import com.quarelia.StringPreference;
import com.quarelia.util.ValueUtils;

/**
 * The reference of a chart view that ReferenceEditPanel edits: two named points (each the x and y field it stands
 * on) and the field of the inset they are shown in. It is kept in the view's model, and the entry that was persisted
 * for the model is its {@link #store}.
 */
public class ReferenceEntry {

	static final StringPreference NAME1 = new StringPreference("reference.name1", null);
	static final StringPreference X1 = new StringPreference("reference.x1", null);
	static final StringPreference Y1 = new StringPreference("reference.y1", null);
	static final StringPreference NAME2 = new StringPreference("reference.name2", null);
	static final StringPreference X2 = new StringPreference("reference.x2", null);
	static final StringPreference Y2 = new StringPreference("reference.y2", null);
	static final StringPreference INSET_ID_FIELD = new StringPreference("reference.insetIdField", null);
	/** The entry persisted for the model. */
	static final NodeProperty<ReferenceEntry> STORE = new NodeProperty<ReferenceEntry>("reference.store", null, 0);

	public String name1;
	public String x1;
	public String y1;
	public String name2;
	public String x2;
	public String y2;
	public String insetIdField;

	/** The persisted entry of this reference; null until it is persisted. */
	public ReferenceEntry store;

	public ReferenceEntry() {
	}

	private ReferenceEntry(ReferenceEntry source) {
		name1 = source.name1;
		x1 = source.x1;
		y1 = source.y1;
		name2 = source.name2;
		x2 = source.x2;
		y2 = source.y2;
		insetIdField = source.insetIdField;
	}

	/** The reference kept in the model, with the entry persisted for it; null where the model keeps none. */
	public static ReferenceEntry fromModel(DataTable2 model) {
		String name = NAME1.getValue(model);
		if (name == null) {
			return null;
		}
		ReferenceEntry entry = new ReferenceEntry();
		entry.name1 = name;
		entry.x1 = X1.getValue(model);
		entry.y1 = Y1.getValue(model);
		entry.name2 = NAME2.getValue(model);
		entry.x2 = X2.getValue(model);
		entry.y2 = Y2.getValue(model);
		entry.insetIdField = INSET_ID_FIELD.getValue(model);
		entry.store = STORE.getValue(model);
		return entry;
	}

	/** Whether the other reference names the same points and inset. */
	public boolean matches(ReferenceEntry other) {
		return other != null && ValueUtils.equalObjects(name1, other.name1) && ValueUtils.equalObjects(x1, other.x1)
				&& ValueUtils.equalObjects(y1, other.y1) && ValueUtils.equalObjects(name2, other.name2)
				&& ValueUtils.equalObjects(x2, other.x2) && ValueUtils.equalObjects(y2, other.y2)
				&& ValueUtils.equalObjects(insetIdField, other.insetIdField);
	}

	/** Persists this reference for the view's model: a copy of it becomes its stored entry. */
	public void persist(ViewContext2 context) {
		store = new ReferenceEntry(this);
		STORE.setValue(context.getModel(), store);
	}

	/** Keeps this reference in the model (see {@link #fromModel}). */
	public void updateFrom(DataTable2 model) {
		NAME1.setValue(model, name1);
		X1.setValue(model, x1);
		Y1.setValue(model, y1);
		NAME2.setValue(model, name2);
		X2.setValue(model, x2);
		Y2.setValue(model, y2);
		INSET_ID_FIELD.setValue(model, insetIdField);
		STORE.setValue(model, store);
	}
}
