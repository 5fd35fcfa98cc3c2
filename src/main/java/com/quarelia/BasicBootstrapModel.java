package com.quarelia;

import com.quarelia.bean.ArgumentHolder;

/** The data the UI needs at startup, under the name by which the report models extend it (rule 1: {@link BootstrapModel}). */
public class BasicBootstrapModel extends BootstrapModel
{
    public BasicBootstrapModel()
    {
    }

    /** Copy constructor; the startup data is copied by the base. */
    public BasicBootstrapModel(BasicBootstrapModel copyFrom, ArgumentHolder marker)
    {
        super(copyFrom, marker);
    }
}
