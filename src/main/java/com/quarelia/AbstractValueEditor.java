package com.quarelia;

/**
 * The editor of one parameter's value (a {@link FieldEditor}) under the names the calendar and range editors use:
 * the parameter's settings are its {@link #getParameter()}.
 */
public abstract class AbstractValueEditor<T, U extends ParameterDefinition, V, W, X> extends FieldEditor<T, U, V, W, X>
{
    protected AbstractValueEditor(EditorGroupPanel<?> group, U parameter, W value)
    {
        super(group, parameter, value);
    }

    public U getParameter()
    {
        return getMeta();
    }
}
