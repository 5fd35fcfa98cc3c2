package com.quarelia;

/**
 * The settings panel of a yes/no parameter: a yes/no parameter has no settings of its own
 * beside the description and the optional flag that every parameter panel shows.
 */
public class BooleanNode extends MetaConfigPanel<BooleanTypeDescriptor, BooleanField, BooleanNode, Boolean, CheckBoxEditor>
{
    public BooleanNode(DataSetOwner context, BooleanField meta)
    {
        super(context, meta);
    }

    @Override
    public BooleanTypeDescriptor createDefinition()
    {
        return BooleanTypeDescriptor.INSTANCE;
    }

    @Override
    protected void loadSpecific(BooleanField meta)
    {
    }

    @Override
    protected void saveSpecific(BooleanField meta)
    {
    }
}
