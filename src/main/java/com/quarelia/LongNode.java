package com.quarelia;

/**
 * The settings panel of a date parameter. The panel shows the description and the optional flag
 * that every parameter panel shows; the parameter's default value, calendar type and pattern are
 * kept as they were loaded.
 */
public class LongNode extends MetaConfigPanel<LongTypeDescriptor, DateParameter, LongNode, Long, CalendarValueEditor>
{
    private Long defaultValue;
    private DateMode calendarType;
    private String pattern;

    public LongNode(DataSetOwner context, DateParameter meta)
    {
        super(context, meta);
    }

    @Override
    public LongTypeDescriptor createDefinition()
    {
        return LongTypeDescriptor.INSTANCE;
    }

    @Override
    protected void loadSpecific(DateParameter meta)
    {
        this.defaultValue = meta.defaultValue;
        this.calendarType = meta.calendarType;
        this.pattern = meta.pattern;
    }

    @Override
    protected void saveSpecific(DateParameter meta)
    {
        meta.defaultValue = this.defaultValue;
        meta.calendarType = this.calendarType;
        meta.pattern = this.pattern;
    }
}
