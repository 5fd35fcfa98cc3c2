package com.quarelia;

import java.lang.reflect.Field;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ObjectWalker;
import com.quarelia.bean.PropertyPath;
import com.quarelia.util.ValueUtils;

class FieldValueComparer extends ObjectWalker<PropertyPath> {

    @Override
    public boolean shouldVisit(Bean source, Bean targetObject, PropertyPath targetField) {
	boolean isPlausiblTarget = (targetObject != null);
	return isPlausiblTarget;
    }

    @Override
    public boolean shouldVisitField(Bean source, Bean target, Field field, Object sourceValue, Object targetValue, PropertyPath targetField) {

	// Ignore unsurfaced fields
	if (!target.isSurfaced(field)) return false;

	if (sourceValue instanceof Number && targetValue instanceof Number && !ValueUtils.equalObjects(sourceValue, targetValue)) {
	    if (ValueUtils.equalNumeric((Number) sourceValue, (Number) targetValue)) {
		// Two numbers are equal in value but not type. Copy the source value across.
		target.setFieldValue(field, sourceValue);
		return false; // Don't visit beneath it even so
	    } else {
		return true; // Visit beneath it to find whether it's the difference
	    }
	}
	
	// A Long source value whose text equals a String target value is copied across
	if (sourceValue instanceof Long && targetValue instanceof String) {
	    if (ValueUtils.equalObjects(sourceValue.toString(), targetValue)) {
		target.setFieldValue(field, sourceValue);
	    }
	}
	return true;
    }

}
