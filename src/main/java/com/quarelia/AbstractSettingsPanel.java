package com.quarelia;

import java.util.List;

/**
 * The panel that edits the settings of one action, under the name its subclasses use: {@link ActionEditorPanel}
 * (T the action's definition, U its settings, V the panel itself). Its controls are built by {@link #apply()} and
 * show a value through {@link #applyAction}.
 */
public abstract class AbstractSettingsPanel<T, U, V> extends ActionEditorPanel<T, U, V>
{
    /** The kinds of item that the action works on (the panel's item specs). */
    protected final List<LoadableSpec> currentSpecs;

    public AbstractSettingsPanel(Callback4 callback, com.quarelia.pub.EditorFactory editorFactory, List<LoadableSpec> currentSpecs, SortedValueSource values, boolean editable)
    {
        super(callback, editorFactory, currentSpecs, values, editable);
        this.currentSpecs = options;
    }

    /** The definition of the action that the panel edits. */
    @Override
    public abstract T getDefinition();

    /** Builds the panel's controls. */
    @Override
    protected abstract void apply() throws Exception;

    /** Shows the given value in the panel's controls: {@link #applyAction} fills them. */
    @Override
    protected void applyValue(U value)
    {
        super.applyValue(value);
        applyAction(value);
    }

    /** Fills the panel's controls from the given settings. */
    protected abstract void applyAction(U action);

    /** The settings that the panel's controls show. */
    @Override
    public abstract U getCurrentValue() throws com.quarelia.util.ValidationException;

    /** The control that shows the given selector: a label that opens its list. */
    public TextLabelDisplay createLabelFor(DataSelector selector)
    {
        return createControl(selector);
    }
}
