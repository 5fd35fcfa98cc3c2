/*
 * Adapts Integer values for the handler by sending every write, read and schema lookup to the
 * single ValueHolders.INTEGER property. The NodeRef index argument is ignored by both writeValue
 * and read.
 */
package com.quarelia.standardviews;

import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.AbstractValueHandler2;
import com.quarelia.NodeRef;

/**
 * Supports the serialization of an integer value
 * 
 */
class IntegerValueAdapter extends AbstractValueHandler2<Integer> {

    @Override
    public void writeValue(final PanelSource node, final NodeRef<Integer> index, final Integer value) {
        ValueHolders.INTEGER.setInt(node, value);
    }

    @Override
    public Integer read(final PanelSource source, final NodeRef<Integer> index) {
        // The Integer cast on null makes the compiler pick the getInt overload whose second
        // parameter is an Integer.
        return ValueHolders.INTEGER.getInt(source, (Integer) null);
    }

    @Override
    protected Property getSchema() {
        return ValueHolders.INTEGER;
    }
}
