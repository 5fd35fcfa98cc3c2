package com.quarelia;

/**
 * The settings panel of a text parameter. The panel shows the description and the optional flag
 * that every parameter panel shows; the parameter's default value is kept as it was loaded.
 */
public class StringNode extends MetaConfigPanel<StringTypeDescriptor, StringSetting, StringNode, String, TextEditor>
{
    private String defaultValue;

    public StringNode(DataSetOwner context, StringSetting meta)
    {
        super(context, meta);
    }

    @Override
    public StringTypeDescriptor createDefinition()
    {
        return StringTypeDescriptor.INSTANCE;
    }

    @Override
    protected void loadSpecific(StringSetting meta)
    {
        this.defaultValue = meta.defaultValue;
    }

    @Override
    protected void saveSpecific(StringSetting meta)
    {
        meta.defaultValue = this.defaultValue;
    }
}
