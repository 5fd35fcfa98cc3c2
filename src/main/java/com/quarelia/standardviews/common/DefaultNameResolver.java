/*
 * Resolves a view's display name from its preferences. It returns the default name unless the
 * value style is chosen, no field is set and the type is absent or none; then it returns the
 * fallback name. dependsOn names the same three preferences, so a change to any of them triggers
 * re-evaluation.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.Constants;
import com.quarelia.Expression;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.StringPreference;
import com.quarelia.ValueHolder3;
import com.quarelia.util.ValueUtils;

class DefaultNameResolver extends Expression {
	@Override
	public Object evaluate(PanelSource host, Key2 key) {
		String name = LayoutMode.defaultName.getName();
		String style = (String) ((ValueHolder3) LayoutMode.namePref).getOr(host, key, (Object) LayoutMode.namePref.getDefault());
		if (ValueUtils.equalObjects(style, LayoutMode.valueStyle.getName())) {
			String field = (String) ((ValueHolder3) LayoutMode.fieldHolder.value).getOr(host, key, (Object) null);
			// A null field and the missing-value text both count as no field chosen.
			if ((field == null) || ValueUtils.equalObjects(field, Constants.MissingValue.getText())) {
				Object type = LayoutMode.typePref.getOr(host, key, LayoutMode.typePref.getDefault());
				// Both conditions must hold together; a style other than the value style always
				// keeps the default name.
				if ((type == null) || ViewSettingEditor.isNone(type.toString())) name = LayoutMode.fallbackName.getName();
			}
		}
		return name;
	}
	@Override
	public boolean dependsOn(ChangeEvent2 e) {
		return super.dependsOn(e) || e.affects(LayoutMode.namePref) || e.affects(LayoutMode.fieldHolder.value) || e.affects(LayoutMode.typePref);
	}

}
