package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.FormatSettings;

/**
 * The panel that edits one action, under the name its subclasses use: {@link ActionEditorPanel}
 * (T the action's definition, U its value, V the panel itself).
 */
public class MappingPanelBase<T, U, V> extends ActionEditorPanel<T, U, V>
{
    /** The sources that the action is run on (the first is the one whose fields are mapped). */
    protected final List<DataSource3> values = new ArrayList<>();
    /** The same sources, as the action's run takes them. */
    protected final List<DataSource3> descriptors = values;
    /** The text size of the panel's rows (the form's font size). */
    protected final float context;
    /** The values offered to the panel's rows (the panel's formatter). */
    protected final SortedValueSource settings;
    /** The editor factory that the panel's rows use. */
    protected final com.quarelia.pub.EditorFactory source;

    public MappingPanelBase(Owner2 owner, com.quarelia.pub.EditorFactory editorFactory, List<LoadableSpec> itemSpecs, SortedValueSource formatter, boolean option)
    {
        super(owner, editorFactory, itemSpecs, formatter, option);
        this.context = textSize;
        this.settings = formatter;
        this.source = editorFactory;
    }

    /** The formats the action's result is read with: those of the system. */
    public FormatSettings getEnvironment()
    {
        return FormatSettings.systemCurrent();
    }

    /** Whether the panel's components have been built. */
    public boolean isInitialized()
    {
        return isBuilt();
    }

    /** Brings the rows up to date with the values, then, once the panel is built, lets it follow them ({@link #onRefresh()}). */
    @Override
    public void refresh()
    {
        super.refresh();
        if (isReady())
        {
            onRefresh();
        }
    }

    /** Runs after each refresh of the panel; the mapping panels bring their rows' buttons and scroll position along. */
    protected void onRefresh()
    {
    }

    /** Makes the panel usable or not: it is enabled, and its components follow. */
    public void setActive(boolean active)
    {
        setEnabled(active);
        updateEnabledState();
    }
}
