package com.quarelia;

/**
 * The panel base of the nested editors: a form panel that may sit inside another editor.
 */
public class BaseEditor<T> extends BasePanel
{
    private String addLabelText;
    private CheckBoxWidget addLabelCheckBoxWidget;

    /** The scale that the editor's row is drawn at. */
    private float scale = 1f;
    /** The label of the editor's row. */
    private String label;
    /** The name that the editor's item goes by. */
    private String caption;
    /** Whether the item of the editor's row stands on a file of this machine (ItemRow sets it from its action); not unless set. */
    protected final org.apache.commons.lang3.mutable.MutableBoolean hasLocalFile = new org.apache.commons.lang3.mutable.MutableBoolean(false);
    /** The button that runs {@link #performAction()}; the rows that offer it add it to their actions. */
    protected final StyledButton actionButton = new StyledButton("");

    {
        actionButton.addActionListener(e -> performAction());
    }

    public BaseEditor()
    {
        super();
    }

    public BaseEditor(Object owner)
    {
        super(owner);
    }

    public void addLabel(String text, CheckBoxWidget checkBoxWidget)
    {
        this.addLabelText = text;
        this.addLabelCheckBoxWidget = checkBoxWidget;
    }

    /** A widget showing the selector's choice, brought up to date by the selector. */
    public CheckBoxWidget createWidget(BaseSelector baseSelector)
    {
        final CheckBoxWidget widget = new CheckBoxWidget();
        baseSelector.updateMenu(widget);
        return widget;
    }

    /** Builds the editor now, rather than when it is first shown, and brings it up to date with its values. */
    public void build()
    {
        activate();
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    public float getScale()
    {
        return scale;
    }

    public void setLabel(String label)
    {
        this.label = label;
        actionButton.setToolTipText(label);
    }

    /** Whether the item of the editor's row stands on a file of this machine (see {@link #hasLocalFile}). */
    public boolean hasLocalFile()
    {
        return hasLocalFile.booleanValue();
    }

    public String getLabel()
    {
        return label;
    }

    /** The name that the editor's item goes by (a report's name where the editor shows one). */
    public void setCaption(String caption)
    {
        this.caption = caption;
    }

    public String getCaption()
    {
        return caption;
    }

    /** Whether the editor can be removed from its list; the editors that can't say so. */
    public boolean isRemovable()
    {
        return true;
    }

    /** The buttons shown beside the content; none unless a subclass gives them. */
    protected java.util.List<java.awt.Component> createActions()
    {
        return new java.util.ArrayList<java.awt.Component>();
    }

    /** The background of the editor, lighter while the mouse is over it. */
    protected java.awt.Color getBackgroundColor(boolean hover)
    {
        final java.awt.Color color = getBackground();
        return hover && color != null ? color.brighter() : color;
    }

    /** Tells the listeners that the editor's value changed (see {@link #fireChanged()}). */
    protected void fireChange()
    {
        fireChanged();
    }

    /** Runs the editor's action (its action button was pressed); nothing unless a subclass gives one. */
    protected void performAction()
    {
    }

    /** The title of the editor (its row or frame); none unless a subclass gives one. */
    public String getTitle()
    {
        return null;
    }

    /** The content that the editor shows; null where a subclass builds its own. */
    protected T createContent2()
    {
        return null;
    }

    /** Creates the editor's own components; runs once, first when the editor is built. */
    protected void initialize() throws DefaultsException
    {
    }

    /** Shows the content from {@link #createContent2()} where a subclass gives one. */
    @Override
    protected void buildUi() throws Exception
    {
        initialize();
        final T content = createContent2();
        if (content instanceof java.awt.Component)
        {
            setLayout(new java.awt.BorderLayout());
            add((java.awt.Component) content, java.awt.BorderLayout.CENTER);
        }
        final java.util.List<java.awt.Component> actions = createActions();
        if (actions != null && !actions.isEmpty())
        {
            final javax.swing.JPanel buttons = new javax.swing.JPanel();
            buttons.setOpaque(false);
            for (java.awt.Component action : actions)
            {
                buttons.add(action);
            }
            if (!(getLayout() instanceof java.awt.BorderLayout))
            {
                setLayout(new java.awt.BorderLayout());
            }
            add(buttons, java.awt.BorderLayout.EAST);
        }
        setBackground(getBackgroundColor(false));
    }
}
