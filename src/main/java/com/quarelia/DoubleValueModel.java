package com.quarelia;

/**
 * The settings panel of a decimal-number parameter. The panel shows the description and the optional
 * flag that every parameter panel shows; the parameter's range and default value are kept as they were loaded.
 */
public class DoubleValueModel extends MetaConfigPanel<DoubleKind, DoubleSetting, DoubleValueModel, Double, DoubleEditor>
{
    private Double minimumValue;
    private Double maximumValue;
    private Double defaultValue;

    public DoubleValueModel(DataSetOwner context, DoubleSetting meta)
    {
        super(context, meta);
    }

    @Override
    public DoubleKind createDefinition()
    {
        return DoubleKind.INSTANCE;
    }

    @Override
    protected void loadSpecific(DoubleSetting meta)
    {
        this.minimumValue = meta.minimumValue;
        this.maximumValue = meta.maximumValue;
        this.defaultValue = meta.defaultValue;
    }

    @Override
    protected void saveSpecific(DoubleSetting meta)
    {
        meta.minimumValue = this.minimumValue;
        meta.maximumValue = this.maximumValue;
        meta.defaultValue = this.defaultValue;
    }
}
