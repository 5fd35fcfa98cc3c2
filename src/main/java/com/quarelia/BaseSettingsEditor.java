package com.quarelia;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.util.ValidationException;

/**
 * The editor of one kind of settings: T is the descriptor of the kind, U the settings that it edits, V the editor itself.
 * It tells its owner when one of its components changes.
 */
public abstract class BaseSettingsEditor<T, U, V> implements ChangeListener
{
    public Object NONE;
    public Object superValue;
    public Object theme;
    private String addFieldText;
    private JComponent addFieldComponent;
    private Object findIndexes;
    /** The owner that the editor reports to. */
    protected final Owner2 owner;

    public BaseSettingsEditor()
    {
        this.owner = null;
    }

    public BaseSettingsEditor(Owner2 owner)
    {
        this.owner = owner;
    }

    /** The descriptor of the kind of settings that this editor edits. */
    public abstract T getFactory();

    /** Shows the given settings in the editor's components. */
    public abstract void setSettings(U settings);

    /** The settings as the editor's components now give them. */
    public abstract U getSettings() throws ValidationException;

    /** Builds the editor's components; by default there are none. */
    protected void buildComponents() throws FormBuildException
    {
    }

    /** Tells the owner that a component of the editor changed. */
    @Override
    public void stateChanged(ChangeEvent e)
    {
        if (owner != null)
            owner.accept(new EditValue());
    }

    public void addField(String text, JComponent component)
    {
        this.addFieldText = text;
        this.addFieldComponent = component;
    }

    public ThemedCheckBox createCheckBox()
    {
        return new ThemedCheckBox();
    }

    public Object findIndexes(Object value, Object value1)
    {
        return findIndexes;
    }
}
