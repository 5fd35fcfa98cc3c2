package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.ComponentBinder;
import com.quarelia.FormPanel;
import com.quarelia.util.SortableName;

/**
 * The data section of a {@link TableSourceOptions}: how the rows are published to the table, one of
 * {@link AbstractPublishTarget#methodKinds}; the record key fields, the custom SQL run before and after and the extra
 * space of text columns go back into the spec as they came. A second class beside DataPanel (the flow's data panel,
 * made over a DocumentView).
 */
@SuppressWarnings("serial")
class DataPanel2 extends FormPanel {

	private final BaseSelector<Object> methodSelector = new BaseSelector<Object>();

	private String[] recordKeyFields;
	private String prePublishCustomSql;
	private String postPublishCustomSql;
	private int textColumnExtraSpace;

	DataPanel2(Object owner) {
		super(owner);
		ComponentBinder.bind(methodSelector, (Object[]) AbstractPublishTarget.methodKinds, true);
		addRow(wrapSelector(methodSelector));
	}

	/** Shows the publish settings of the spec. */
	void populate(PublishTableSpec spec) {
		if (AbstractPublishTarget.methodKinds != null) {
			for (final SortableName kind : AbstractPublishTarget.methodKinds) {
				if (kind != null && kind.getValue() != null && kind.getValue().equals(spec.publishMethodInternal)) {
					methodSelector.setSelectedValue(kind);
				}
			}
		}
		recordKeyFields = spec.recordKeyFields;
		prePublishCustomSql = spec.prePublishCustomSql;
		postPublishCustomSql = spec.postPublishCustomSql;
		textColumnExtraSpace = spec.textColumnExtraSpace;
	}

	/** Sets the publish settings of the spec to those shown. */
	void fill(PublishTableSpec spec) {
		final Object kind = methodSelector.getSelectedValue();
		if (kind instanceof SortableName) {
			spec.publishMethodInternal = ((SortableName) kind).getValue();
		}
		spec.recordKeyFields = recordKeyFields == null ? null : recordKeyFields.clone();
		spec.prePublishCustomSql = prePublishCustomSql;
		spec.postPublishCustomSql = postPublishCustomSql;
		spec.textColumnExtraSpace = textColumnExtraSpace;
	}
}
