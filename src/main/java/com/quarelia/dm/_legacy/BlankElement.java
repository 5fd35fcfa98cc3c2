/*
 * Registered as element type 1028; its apply step does nothing.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

public class BlankElement extends ElementTypeRegistry {

    @Override
    public void apply(DataTable2 x2) {
    }
}
