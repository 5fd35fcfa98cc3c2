/*
 * Walks a pair of beans field by field and passes each differing field value to
 * BeanDiffer.compareField along with the shared diff list, target bean and context given at
 * construction. Marked fields are skipped, and the walk stops descending wherever the two sides
 * are of different classes.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ObjectWalker;
import com.quarelia.bean.ValuePath;
import com.quarelia.util.ValueUtils;

import java.lang.reflect.Field;
import java.util.List;

class BeanFieldDiffer extends ObjectWalker<ValuePath> {
    /**
     * Handed unchanged to BeanDiffer.compareField on every differing field, so all comparisons in
     * one walk share this list.
     */
    final List items;
    final Bean target;
    final StringCombiner context;

    BeanFieldDiffer(List diffs, Bean target, StringCombiner context) {
        this.items = diffs;
        this.target = target;
        this.context = context;
    }

    @Override
    public boolean shouldVisit(Bean fromObject, Bean toObject, ValuePath parent) {
        return true;
    }

    @Override
    public boolean shouldVisitField(Bean fromBean, Bean toBean, Field field, Object from, Object to,
            ValuePath objectContext) {
        // skip marked fields
        if (field.isAnnotationPresent(FieldOnlyMarker.class)) {
            return false;
        }

        // only differing values are compared
        if (!ValueUtils.equalObjects(from, to)) {
            // When the enclosing beans differ in class, the field is neither compared nor
            // descended into.
            if (!ValueUtils.equalObjects(fromBean == null ? null : fromBean.getClass(),
                    toBean == null ? null : toBean.getClass())) {
                // beans of different classes are not compared further
                return false;
            }
            BeanDiffer.compareField(fromBean, toBean, field, from, to, objectContext, items, target, context);

            // do not descend into values of different classes
            if (!ValueUtils.equalObjects(from == null ? null : from.getClass(), to == null ? null : to.getClass())) {
                return false;
            }
        }

        // Equal values, and differing values of one class, are visited further.
        return true;
    }
}
