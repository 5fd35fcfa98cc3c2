/*
 * A chart point element that carries any value and uses that value's toString as its display text.
 * getUpperCaseText upper-cases that text with the Locales default locale.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.util.Locales;
import com.quarelia.standardviews.common.AbstractStandardView;
import com.quarelia.standardviews.common.PointElement;

public class LabeledValue extends PointElement {
    public final Object value;

    public LabeledValue(AbstractStandardView owner, AbstractCachedBitSet valuePoint, Object value) {
        super(owner, valuePoint, null);
        this.value = value;
    }

    public String getUpperCaseText() {
        // A null value throws NullPointerException here and in getDisplayText.
        return this.value.toString().toUpperCase(Locales.DEFAULT);
    }

    @Override
    public String getDisplayText() {
        return this.value.toString();
    }
}
