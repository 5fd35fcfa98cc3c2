package com.quarelia.dm._legacy;

import com.quarelia.Context2;

public class BlankElement extends ElementTypeRegistry {

    @Override
    public void apply(Context2 x2) {
    }
}
