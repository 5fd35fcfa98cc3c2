package com.quarelia;

import java.util.List;

/**
 * The editor panel of a definition (dm TransferSettingsPanel): an {@link ActionEditorPanel} made for an owner, that
 * keeps what it was made with under the names its subclasses read, and the text size and spaces that it lays out
 * the forms it holds with ({@link BasePanel#init(float, int, int)}).
 */
@SuppressWarnings("serial")
public abstract class DefinitionEditorPanel<T, U, V> extends ActionEditorPanel<T, U, V>
{
    /** The owner that the panel reports to. */
    protected final Callback4 manager;
    /** The kinds of item that the definition works on. */
    protected final List<LoadableSpec> inputSpecs;
    protected final SortedValueSource values;
    /** The text size that the forms of the panel are laid out with. */
    protected float context = textSize;
    /** The horizontal space between the components of the panel's forms. */
    protected int parentWindow = gap;
    /** The vertical space between the components of the panel's forms. */
    protected int theme = gap;

    public DefinitionEditorPanel(Callback4 manager, com.quarelia.pub.EditorFactory editorFactory, List<LoadableSpec> inputSpecs, SortedValueSource values, boolean isLibrary)
    {
        super(manager, editorFactory, inputSpecs, values, isLibrary);
        this.manager = manager;
        this.inputSpecs = options;
        this.values = values;
    }
}
