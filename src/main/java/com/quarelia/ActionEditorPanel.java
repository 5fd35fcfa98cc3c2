package com.quarelia;

import com.quarelia.ChangeSet;
import com.quarelia.SetupException;
import com.quarelia.UiBuildException;
import com.quarelia.util.ValidationException;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

/**
 * The panel that edits one action: T is the action's definition, U its value and V the panel itself.
 */
public class ActionEditorPanel<T, U, V> extends FormPanel
{
    /** The owner that the panel reports to (the panels made for an owner). */
    protected final Owner2 owner;
    /** The context of the panel (the panels made inside another panel). */
    protected final PanelContext parentContext;
    protected final com.quarelia.pub.EditorFactory editorFactory;
    /** The kinds of item that the action works on. */
    protected final List<LoadableSpec> options;
    protected final SortedValueSource formatter;
    protected final PanelResources resources;
    /** The subclass's own switch (e.g. whether places are shown, several can be selected, or the panel is enabled). */
    protected final boolean option;

    public ActionEditorPanel(Owner2 owner, com.quarelia.pub.EditorFactory editorFactory, List<LoadableSpec> itemSpecs, SortedValueSource formatter, boolean option)
    {
        this(owner, null, editorFactory, itemSpecs, formatter, null, option);
    }

    public ActionEditorPanel(PanelContext parentContext, com.quarelia.pub.EditorFactory editorFactory, List<LoadableSpec> itemSpecs, PanelResources resources, boolean option)
    {
        this(null, parentContext, editorFactory, itemSpecs, null, resources, option);
    }

    private ActionEditorPanel(Owner2 owner, PanelContext parentContext, com.quarelia.pub.EditorFactory editorFactory, List<LoadableSpec> itemSpecs, SortedValueSource formatter, PanelResources resources, boolean option)
    {
        super(owner);
        setLayout(new BorderLayout());
        this.owner = owner;
        this.parentContext = parentContext;
        this.editorFactory = editorFactory;
        this.options = itemSpecs == null ? new ArrayList<>() : itemSpecs;
        this.loading = this.options;
        for (LoadableSpec spec : this.options)
        {
            mouseX.add(spec.loader == null ? UnsupportedProvider.INSTANCE : spec.loader);
        }
        if (mouseX.isEmpty())
        {
            mouseX.add(UnsupportedProvider.INSTANCE);
        }
        this.formatter = formatter;
        this.waitCursor = formatter;
        this.resources = resources;
        this.option = option;
    }

    /** The kinds of item that the action works on. */
    public LoadableSpec[] getItemSpecs()
    {
        return options.toArray(new LoadableSpec[0]);
    }

    public Font font;
    public int inset;
    /** The size that the panel's value fields take (applySize); null: each keeps its own preferred size. */
    protected java.awt.Dimension componentSize;
    /** The width that the panel's drop-down buttons ask for (setWidthHint); 0: each keeps its own width. */
    protected int widthHint;
    /** The kinds of item that the action works on (the same list as {@link #options}), as the editors read them. */
    public final List<LoadableSpec> loading;
    /** The providers of the panel's input tables ({@link UnsupportedProvider} where one has none), first the one the panel edits. */
    public final List<ChangeSetProvider> mouseX = new ArrayList<>();
    /** The value formatter that the panel's row editors take (EditorContext, FilterPanel2): the one the panel was made with. */
    public SortedValueSource waitCursor;
    private String addText;
    private RowTable addRowTable;
    private int applyCount;
    private U appliedValue;
    private ChangeSet[] changeSets;
    private T definition;


    public void add(RowTable rowTable, String text)
    {
        this.addRowTable = rowTable;
        this.addText = text;
    }

    /** Adds a caption across the form (a plain label row) and returns it. */
    public CaptionLabel addCaption(String text)
    {
        CaptionLabel caption = new CaptionLabel(text);
        addRow(caption);
        return caption;
    }

    /** Builds the panel's controls; each kind of panel throws what its own building can fail with. */
    protected void apply() throws Exception
    {
        applyCount++;
    }

    /** Creates the components of the panel, once it is first shown: opens its input tables, then {@link #apply()} builds them. */
    @Override
    protected void buildUi() throws Exception
    {
        final List<ChangeSet> opened = new ArrayList<>();
        for (LoadableSpec spec : options)
        {
            if (spec.loader != null)
            {
                opened.add(spec.toChangeSet(null));
            }
        }
        changeSets = opened.toArray(new ChangeSet[0]);
        apply();
        if (appliedValue != null)
        {
            populateFromAction(appliedValue);
        }
    }

    protected void applyValue(U value)
    {
        this.appliedValue = value;
    }

    /** Shows the given value in the panel's controls. */
    protected void setValue(U value)
    {
        applyValue(value);
        if (isBuilt())
        {
            populateFromAction(value);
        }
    }

    /** Sets the panel's controls from the given value, once they are built; the panels that edit a value set their own. */
    protected void populateFromAction(U action)
    {
    }

    /** A button that shows only the named icon (the second argument); the text is its tooltip. */
    public FontAwareButton2 createIconButton(String text, String iconName)
    {
        StyledButton button = new StyledButton((String) null, iconName);
        button.setToolTipText(text);
        return button;
    }

    /** The view of the selector as a row of the form shows it (see {@link #createSelectorView(BaseSelector)}). */
    public CheckBoxWidget createLabel(DataSelector dataSelector)
    {
        return createSelectorView(dataSelector);
    }

    public ChangeSet[] getChangeSets()
    {
        return changeSets;
    }

    /** The value of the panel: the one it was last given; the panels that edit it read their controls instead. */
    public U getCurrentValue() throws ValidationException
    {
        return appliedValue;
    }

    public T getDefinition()
    {
        return definition;
    }

    /** The format settings of the panel's rows: its document's, else the system's (as AbstractFileSelector.getSession). */
    public com.quarelia.util.FormatSettings getOptions()
    {
        return editorFactory == null ? com.quarelia.util.FormatSettings.systemCurrent() : editorFactory.getFormatSettings();
    }

    /** The kinds of item that the action works on, as the panel was given them (their providers: {@link #mouseX}). */
    public List<LoadableSpec> getItems()
    {
        return options;
    }

    /** The format settings the panel's inputs are read with: {@link #getOptions()}. */
    public com.quarelia.util.FormatSettings getLogger()
    {
        return getOptions();
    }

    /** The window that holds the panel (the parent of its messages), or null while it is not shown in one. */
    public Component getOwnerWindow()
    {
        return javax.swing.SwingUtilities.getWindowAncestor(this);
    }

    /** The panel's input tables: its change sets, first the one the panel edits. */
    public DataTable[] getTables()
    {
        return getChangeSets();
    }

    /** The check box of an "all dates" row: the panel handles its presses ({@link #actionPerformed}). */
    protected ThemedCheckBox createAllDatesCheckBox()
    {
        final ThemedCheckBox box = createCheckBox();
        box.addActionListener(this);
        return box;
    }

    /** Brings the panel up to date with its values, as every form does (public: its tasks call it when they end). */
    @Override
    public void refreshState()
    {
        super.refreshState();
    }

    /**
     * Sets the states of the panel's controls from its values (which are enabled, which show); the action panels
     * add their own, it runs with the form's {@link #updateState()}.
     */
    protected void updateControls()
    {
        updateButtonStates();
        updateInstancesPanelVisibility();
    }

    /** Shows the rows that depend on an option of the panel only while it is on (e.g. a field of instances); part of {@link #updateControls()}. */
    protected void updateInstancesPanelVisibility()
    {
    }

    /** Enables the panel's buttons from its values (e.g. a remove button while there are rows); part of {@link #updateControls()}. */
    protected void updateButtonStates()
    {
    }

    @Override
    protected void updateState()
    {
        super.updateState();
        updateControls();
    }

    /**
     * Brings the enabled and visible states of the panel's controls up to date with its values, once the panel is
     * built; the action panels add the states of their own controls (it runs as the form's {@link #updateEnabled()}).
     */
    protected void updateComponentStates()
    {
        super.updateEnabled();
    }

    @Override
    protected void updateEnabled()
    {
        updateComponentStates();
    }

    /** Brings the controls up to date after the panel set its own values. */
    public void refreshControls()
    {
        updateControls();
    }

    /** Tells the listeners of the panel that its value changed. */
    void notifyChanged()
    {
        fireChanged();
    }

    /** Lays the panel's rows out again after rows were added or removed. */
    public void relayout()
    {
        revalidate();
        repaint();
    }

    /** Shows the labels again after the values they describe changed (subclasses retitle themselves first). */
    public void refreshLabels()
    {
        revalidate();
        repaint();
    }





    /** The drop-down button that shows the given value item (see {@link #wrap(BaseValueItem)}). */
    public CheckBoxWidget wrapInWidget(BaseValueItem baseValueItem)
    {
        return wrap(baseValueItem);
    }

    /** The drop-down button that shows the given check box list (see {@link #wrap(CheckBoxList)}). */
    public CheckBoxWidget wrapInWidget(CheckBoxList checkBoxList)
    {
        return wrap(checkBoxList);
    }
}
