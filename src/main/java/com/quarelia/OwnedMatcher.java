/*
 * Checks each column of the source's view that the property applies to, and returns false at the
 * first column where the NodeProperty lookup on the target differs from the match value. When
 * ModeItemOwner.getBeans() returns null, the loop stops after the first column.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.ColumnSettings;
import com.quarelia.util.ValueUtils;
import java.util.Iterator;

class OwnedMatcher extends BaseMatcher {
	final MultiValueEditor editor;

	OwnedMatcher(MultiValueEditor editor, DataTable2 table,
			NodeProperty nodeProperty, Object matchValue) {
		super(table, nodeProperty, matchValue);
		this.editor = editor;
	}

	@Override
	public boolean allMatch() {
		Bean[] subBeans = ModeItemOwner.getBeans();
		Iterator iterator = ColumnSettings.getAllColumns(source.getView()).iterator();
		while (iterator.hasNext()) {
			ColumnRef c = (ColumnRef) iterator.next();
			if (property.appliesTo(c)) {
				if (!ValueUtils.equalObjects(((NodeProperty) property).lookup(target,
						c, (Object) null), value)) {
					return false;
				}
			}
			if(subBeans == null) {
				break;
			}
		}
		return true;
	}
}
