package com.quarelia;

import javax.swing.JComponent;

public class AbstractNode2<T>
{
    public boolean unit;
    private JComponent attachJComponent;
    private int commitCount;
    private String label;
    private String lookupKey;
    private String messageText;
    private Object value;
    private boolean inverted;
    private String name;
    private String hint;
    private boolean enabled;
    private boolean visible;
    private boolean selectable;
    private boolean selected;

    public AbstractNode2()
    {
    }

    /** A visible entry that is neither selectable nor selected. */
    public AbstractNode2(String name, String label, String hint, boolean enabled)
    {
        this(name, label, hint, enabled, true);
    }

    /** An entry that is neither selectable nor selected. */
    public AbstractNode2(String name, String label, String hint, boolean enabled, boolean visible)
    {
        this(name, label, hint, enabled, visible, false);
    }

    /** An entry that is not selected at first. */
    public AbstractNode2(String name, String label, String hint, boolean enabled, boolean visible, boolean selectable)
    {
        this(name, label, hint, enabled, visible, selectable, false);
    }

    /** A menu entry with its name, label and hint and its initial enabled, visible, selectable and selected states. */
    public AbstractNode2(String name, String label, String hint, boolean enabled, boolean visible, boolean selectable, boolean selected)
    {
        this.name = name;
        this.label = label;
        this.hint = hint;
        this.enabled = enabled;
        this.visible = visible;
        this.selectable = selectable;
        this.selected = selected;
        setUp();
    }

    /** Runs once the entry's states are set; subclasses set themselves up here. Nothing by default. */
    protected void setUp()
    {
    }

    /** Whether the entry can be used now: what {@link #checkAvailable()} finds. */
    protected boolean isAvailable()
    {
        return checkAvailable();
    }

    /** The condition that subclasses add to; by default the entry is available. */
    protected boolean checkAvailable()
    {
        return true;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void attach(JComponent jComponent)
    {
        this.attachJComponent = jComponent;
    }

    public void commit()
    {
        commitCount++;
    }

    public String getLabel()
    {
        return label;
    }

    public String getLookupKey()
    {
        return lookupKey;
    }

    public String getMessageText()
    {
        return messageText;
    }

    public Boolean getValue()
    {
        return Boolean.TRUE.equals(value);
    }

    public boolean isInverted()
    {
        return inverted;
    }

    public void setValue(boolean flag)
    {
        this.value = flag;
    }
}
