/*
 * Object-walker filter that decides, field by field, whether the right-hand bean's value needs
 * visiting. A date string on the right that parses to the same instant as the left Date counts as
 * unchanged. The BeanPath overrides cast the path to PropertyPath and delegate to the PropertyPath
 * versions.
 */
package com.quarelia;

import java.lang.reflect.Field;
import java.util.Date;

class DateFieldChecker extends com.quarelia.bean.ObjectWalker {
    public boolean shouldVisit(com.quarelia.bean.Bean left, com.quarelia.bean.Bean right, com.quarelia.bean.PropertyPath path) {
        // Pairs whose right bean is null are not visited.
        return right != null;
    }

    public boolean checkDateField(com.quarelia.bean.Bean left, com.quarelia.bean.Bean right, Field field, Object leftValue, Object rightValue, com.quarelia.bean.PropertyPath path) {
        // Fields not surfaced on the right bean are skipped.
        if (! right.isSurfaced(field)) {
            return false;
        }
        if ((leftValue instanceof Date) && (rightValue instanceof String)) {
            Date parsedDate = com.quarelia.bean.restapi.DateConverter.parseDateOrNull((String) rightValue);
            // A string that cannot be parsed as a date is treated as not differing.
            if (parsedDate == null) {
                return false;
            }
            boolean equal = com.quarelia.util.ValueUtils.equalObjects(leftValue, parsedDate);
            if (equal) {
                // Stores the left Date in place of the string so later comparisons see matching
                // types, and the field counts as unchanged.
                right.setField(field, leftValue);
                return false;
            }
            return true; // dates are not equal
        }
        // Any other combination of value types is left for the walker to visit.
        return true;
    }

    @Override
    public boolean shouldVisitField(com.quarelia.bean.Bean left, com.quarelia.bean.Bean right, Field field, Object leftValue, Object rightValue, com.quarelia.bean.BeanPath path) {
        FlowState.getCache();
        boolean result = checkDateField(left, right, field, leftValue, rightValue, (com.quarelia.bean.PropertyPath) path);
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
            FlowState.setCache(new int[4]);
        }
        return result;
    }

    @Override
    public boolean shouldVisit(com.quarelia.bean.Bean left, com.quarelia.bean.Bean right, com.quarelia.bean.BeanPath path) {
        return shouldVisit(left, right, (com.quarelia.bean.PropertyPath) path);
    }
}
