/*
 * Supplies an Integer read on each get() from ConfigValues.getValueOrDefault().
 */
package com.quarelia.datamodel;

import com.google.common.base.Supplier;

class CountSupplier implements Supplier<Integer> {
    @Override
    public Integer get() {
        return ConfigValues.getValueOrDefault();
    }
}
