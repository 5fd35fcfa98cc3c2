package com.quarelia;

/**
 * A boolean setting (an on/off option) that menus show as a check box: its key, title and hint, whether it is an
 * advanced one, whether its entry is visible and selectable, and its default state. The value is kept in the
 * key-value store under its lookup key (the setting's key by default) once committed.
 */
public class AbstractNode2<T> extends Setting<AbstractNode2<T>>
{
    public boolean unit;
    private final boolean defaultValue;
    private boolean visible;
    private boolean selectable;
    private boolean selected;
    private boolean inverted;
    private Boolean value;

    /** A visible entry that is neither selectable nor selected. */
    public AbstractNode2(String name, String label, String hint, boolean advanced)
    {
        this(name, label, hint, advanced, true);
    }

    /** An entry that is neither selectable nor selected. */
    public AbstractNode2(String name, String label, String hint, boolean advanced, boolean visible)
    {
        this(name, label, hint, advanced, visible, false);
    }

    /** An entry that is not selected at first. */
    public AbstractNode2(String name, String label, String hint, boolean advanced, boolean visible, boolean selectable)
    {
        this(name, label, hint, advanced, visible, selectable, false);
    }

    /** A setting with its key, title and hint, its entry's states, and its default state (selected). */
    public AbstractNode2(String name, String label, String hint, boolean advanced, boolean visible, boolean selectable, boolean selected)
    {
        super(name, label, hint, advanced);
        this.visible = visible;
        this.selectable = selectable;
        this.selected = selected;
        this.defaultValue = selected;
        setUp();
    }

    /** Runs once the entry's states are set; subclasses set themselves up here. Nothing by default. */
    protected void setUp()
    {
    }

    /** Whether the entry can be used now: always where {@link #isAlwaysEnabled()}, else what {@link #checkAvailable()} finds. */
    protected boolean isAvailable()
    {
        return isAlwaysEnabled() || checkAvailable();
    }

    /** Whether the entry can be used now, as {@link #isAvailable()} finds (GatedNode adds its feature flag). */
    public boolean isReady()
    {
        return isAvailable();
    }

    /** Whether the entry may be used (as {@link #isReady()}); KeyedOption also allows it where its option is given. */
    public boolean isAllowed()
    {
        return isReady();
    }

    /** The condition that subclasses add to; by default the entry is available. */
    protected boolean checkAvailable()
    {
        return true;
    }

    /** Whether the entry can be used whatever {@link #checkAvailable()} says. */
    public boolean isAlwaysEnabled()
    {
        return false;
    }

    /** Whether the setting reads as on whatever is stored. */
    public boolean isAlwaysTrue()
    {
        return false;
    }

    /** Whether the setting is forced on for now (by a state of the application). */
    public boolean isForced()
    {
        return false;
    }

    /** Whether the value cannot be changed: it reads as on whatever is stored or set. */
    public boolean isReadOnly()
    {
        return isAlwaysTrue() || isForced();
    }

    public boolean isVisible()
    {
        return visible;
    }

    public boolean isSelectable()
    {
        return selectable;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public String getLabel()
    {
        return getTitle();
    }

    /** The text that the entry shows (its label, unless a subclass words it otherwise). */
    public String getMessageText()
    {
        return getLabel();
    }

    /** The key that the value is stored under in the key-value store: the setting's key by default. */
    public String getLookupKey()
    {
        return key;
    }

    /** Whether the check box shows the opposite of the value. */
    public boolean isInverted()
    {
        return inverted;
    }

    public void setInverted(boolean inverted)
    {
        this.inverted = inverted;
    }

    /** The value: the one set last, else the stored one, else the default. */
    @Override
    public Boolean getValue()
    {
        if (isAlwaysTrue() || isForced())
        {
            return Boolean.TRUE;
        }
        if (value == null)
        {
            value = Boolean.valueOf(KeyValueStore.getValueWithProperty(getLookupKey(), String.valueOf(defaultValue)));
        }
        return value;
    }

    public boolean isEnabled()
    {
        return getValue();
    }

    @Override
    public boolean isDefault()
    {
        return getValue() == defaultValue;
    }

    @Override
    protected void restoreDefault()
    {
        clearValue();
        value = null;
    }

    /** Sets the value; {@link #commit()} stores it. The entry is told of it ({@link #setStarted(boolean)}). */
    public void setValue(boolean flag)
    {
        this.value = flag;
        setStarted(flag);
    }

    /** Told that the option was turned on or off; subclasses act on it here (pub.MouseHandler2). Nothing by default. */
    public void setStarted(boolean started)
    {
    }

    /** Sets the value and stores it (a value that comes from outside, such as a synchronised session). */
    public void setChecked(boolean checked)
    {
        setValue(checked);
        commit();
    }

    /** Turns the option on or off and stores it, as {@link #setChecked(boolean)}. */
    public void setFlag(boolean flag)
    {
        setChecked(flag);
    }

    /** Turns the option on or off and stores it, as {@link #setChecked(boolean)}. */
    public void setEnabledState(boolean enabled)
    {
        setChecked(enabled);
    }

    /** Stores the value set and tells the listeners. */
    public void commit()
    {
        performAction();
    }

    /** The action of a commit: the value goes to the store and the listeners hear of it. */
    protected void performAction()
    {
        KeyValueStore.putValue(getLookupKey(), String.valueOf(getValue()));
        notifyChanged();
    }
}
