package com.quarelia;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.SwingPropertyChangeSupport;

import com.quarelia.bean.Bean;
import com.quarelia.util.ProcessException;
import com.quarelia.util.TaskNode;

/**
 * Base of the program's actions: a named action with an optional description, icon,
 * accelerator and the look of the button that shows it. An action made with a target
 * forwards its events to that target under its command name.
 * <p>
 * An action is also a bean (its settings are compared, copied and stored field by field), so
 * that the actions that a step stores, such as {@link FeedValuesAction}, share this base.
 *
 * @param <T> the action's own class, for the bean copies
 */
public class BaseAction<T> extends Bean<T> implements Action, RemoteAction
{
    private static final String CLOSE_ACTION_KEY = "closeWindow";

    private static String[] fallbackStrings;

    private ActionListener target;
    private PopupController popupOwner;
    private String command;
    private Object kind;
    private boolean dropDown;
    private boolean linkOut;
    private boolean primaryColor;
    private boolean secondaryColor;
    private boolean tertiaryColor;
    private KeyStroke[] keyStrokes;
    private int position = -1;
    private final Map<String, Object> values = new HashMap<>();
    private boolean enabled = true;
    private SwingPropertyChangeSupport changeSupport;

    /** A bean action: its name and the rest are set by its settings. */
    public BaseAction()
    {
    }

    public BaseAction(String name)
    {
        putValue(Action.NAME, name);
    }

    public BaseAction(String name, String description)
    {
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, description);
    }

    public BaseAction(String name, String description, KeyStroke accelerator)
    {
        this(name, description);
        if (accelerator != null)
            putValue(Action.ACCELERATOR_KEY, accelerator);
    }

    /** An action run by any of the key strokes; the first is shown as its accelerator. */
    public BaseAction(String name, String description, KeyStroke[] keyStrokes)
    {
        this(name, description, keyStrokes == null || keyStrokes.length == 0 ? null : keyStrokes[0]);
        this.keyStrokes = keyStrokes;
    }

    public BaseAction(String name, KeyStroke[] keyStrokes)
    {
        this(name, (String) null, keyStrokes);
    }

    public BaseAction(String name, Icon icon)
    {
        putValue(Action.NAME, name);
        putValue(Action.SMALL_ICON, icon);
    }

    public BaseAction(String name, Icon icon, KeyStroke accelerator, int mnemonic)
    {
        putValue(Action.NAME, name);
        putValue(Action.SMALL_ICON, icon);
        if (accelerator != null)
            putValue(Action.ACCELERATOR_KEY, accelerator);
        if (mnemonic >= 0)
            putValue(Action.MNEMONIC_KEY, Integer.valueOf(mnemonic));
    }

    public BaseAction(String name, Icon icon, KeyStroke[] keyStrokes, int mnemonic)
    {
        this(name, icon, keyStrokes == null || keyStrokes.length == 0 ? null : keyStrokes[0], mnemonic);
        this.keyStrokes = keyStrokes;
    }

    /** An action of a choice dialog: its label, its kind, and whether it is the primary or the secondary choice. */
    public BaseAction(String name, Object kind, boolean primary, boolean secondary)
    {
        putValue(Action.NAME, name);
        this.kind = kind;
        this.primaryColor = primary;
        this.secondaryColor = secondary;
    }

    /** An action that hands its events on to the target under the given command name. */
    public BaseAction(ActionListener target, String command)
    {
        putValue(Action.NAME, command);
        this.target = target;
        this.command = command;
    }

    /** The action that opens the owner's popup, or hides it when it shows. */
    public BaseAction(PopupController owner, String name)
    {
        putValue(Action.NAME, name);
        this.popupOwner = owner;
    }

    @Override
    public Object getValue(String key)
    {
        return values.get(key);
    }

    @Override
    public void putValue(String key, Object newValue)
    {
        Object oldValue = values.get(key);
        if (newValue == null)
            values.remove(key);
        else
            values.put(key, newValue);
        firePropertyChange(key, oldValue, newValue);
    }

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public void setEnabled(boolean newValue)
    {
        boolean oldValue = enabled;
        if (oldValue != newValue)
        {
            enabled = newValue;
            firePropertyChange("enabled", Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
        }
    }

    /** Sets whether the action is enabled and returns it, for use where it is made. */
    public BaseAction setEnabledState(boolean enabled)
    {
        setEnabled(enabled);
        return this;
    }

    @Override
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport == null)
            changeSupport = new SwingPropertyChangeSupport(this);
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport != null)
            changeSupport.removePropertyChangeListener(listener);
    }

    public synchronized PropertyChangeListener[] getPropertyChangeListeners()
    {
        return changeSupport == null ? new PropertyChangeListener[0] : changeSupport.getPropertyChangeListeners();
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        if (changeSupport != null && (oldValue == null || newValue == null || !oldValue.equals(newValue)))
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (popupOwner != null)
            popupOwner.show();
        if (target != null)
            target.actionPerformed(new ActionEvent(e.getSource(), e.getID(), command, e.getWhen(), e.getModifiers()));
    }

    /** Runs the action as a click on its button would. */
    public void execute()
    {
        actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String) getValue(Action.ACTION_COMMAND_KEY)));
    }

    /** Runs the action again at once (the button of its notification that bears its label). */
    public void refresh()
    {
        execute();
    }

    /** The key under which the action stands in an action map: its name. */
    public Object getKey()
    {
        return getValue(Action.NAME);
    }

    /** The key under which the action is bound in input and action maps: its command key, else its name. */
    public Object getActionKey()
    {
        Object key = getValue(Action.ACTION_COMMAND_KEY);
        return key != null ? key : getKey();
    }

    /**
     * Completes the action once its name is set: its command key, unless it was given one, is the
     * command it forwards, else its name.
     */
    public void initialize()
    {
        if (getValue(Action.ACTION_COMMAND_KEY) == null)
            putValue(Action.ACTION_COMMAND_KEY, command != null ? command : getValue(Action.NAME));
    }

    /** Sets the name under which the action shows. */
    public void setTitle(String title)
    {
        putValue(Action.NAME, title);
    }

    /** Sets the name under which the action shows. */
    public void displayName(String title)
    {
        setTitle(title);
    }

    /** The place of the action's button among its neighbours, -1 where it takes the next one. */
    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    /** The text that shows the action: its name. */
    public String getLabel()
    {
        return (String) getValue(Action.NAME);
    }

    public Object getKind()
    {
        return kind;
    }

    /** The key of the action's domain among its values: the file type (extension) it works on. */
    public static final String DOMAIN_KEY = "domain";

    /** The domain of the action: the file type (extension) it works on, as put under {@link #DOMAIN_KEY}; null if none. */
    public String getDomain()
    {
        return (String) getValue(DOMAIN_KEY);
    }

    /** The key strokes that run the action: its accelerator, if it has one. */
    public KeyStroke[] getKeyStrokes()
    {
        if (keyStrokes != null)
            return keyStrokes;
        Object key = getValue(Action.ACCELERATOR_KEY);
        return key instanceof KeyStroke ? new KeyStroke[] {(KeyStroke) key} : new KeyStroke[0];
    }

    public boolean isDropDown()
    {
        return dropDown;
    }

    public void setDropDown(boolean dropDown)
    {
        this.dropDown = dropDown;
    }

    public boolean isLinkOut()
    {
        return linkOut;
    }

    public void setLinkOut(boolean linkOut)
    {
        this.linkOut = linkOut;
    }

    public boolean isPrimaryColor()
    {
        return primaryColor;
    }

    public boolean isSecondaryColor()
    {
        return secondaryColor;
    }

    public boolean isTertiaryColor()
    {
        return tertiaryColor;
    }

    public void setTertiaryColor(boolean tertiaryColor)
    {
        this.tertiaryColor = tertiaryColor;
    }

    public void putValue(String key, KeyStroke keyStroke)
    {
        putValue(key, (Object) keyStroke);
    }

    /** Whether the action's step gives one value per row (a step that feeds many values says no). */
    public boolean isSingleValued()
    {
        return true;
    }

    /** Copies the settings of the given action into this one (the action's bean fields). */
    protected void copyValuesFrom(T from)
    {
        super.copyValuesFrom((Bean) from);
    }

    /**
     * Builds the table on which the action runs from the context table; an action that needs no other
     * table runs on the context itself.
     */
    protected DataTable2 buildSource(final DataTable2 context, final boolean showProgress, final boolean createTemporaryView,
            final TaskNode taskParent, final Component view, final ActionMetadata actionContext) throws ProcessException
    {
        return context;
    }

    /** The icon shown beside the action's name. */
    public void setIcon(Icon icon)
    {
        putValue(Action.SMALL_ICON, icon);
    }

    public void setShortDescription(String text)
    {
        putValue(Action.SHORT_DESCRIPTION, text);
    }

    public void setLongDescription(String text)
    {
        putValue(Action.LONG_DESCRIPTION, text);
    }

    /** Sets the tooltip and returns the one it replaces. */
    public String setTooltip(String text)
    {
        Object old = getValue(Action.SHORT_DESCRIPTION);
        putValue(Action.SHORT_DESCRIPTION, text);
        return old instanceof String ? (String) old : null;
    }

    public static String[] getFallbackStrings()
    {
        return fallbackStrings;
    }

    public static void setFallbackStrings(String[] strings)
    {
        fallbackStrings = strings;
    }

    /** Lets the Escape key close the window that holds the pane. */
    public static void install(Component window, JComponent pane)
    {
        register(CLOSE_ACTION_KEY, window, pane, new CloseWindowAction(window));
    }

    /** Binds the action to the pane under the name, on the key stroke of that name or else on Escape. */
    public static void register(String name, Component window, JComponent pane, Action action)
    {
        if (pane == null)
            return;
        KeyStroke key = name == null ? null : KeyStroke.getKeyStroke(name);
        if (key == null)
            key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        pane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, name);
        pane.getActionMap().put(name, action);
    }

    private static final class CloseWindowAction extends AbstractAction
    {
        private final Component owner;

        CloseWindowAction(Component owner)
        {
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            Window w = owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
            if (w == null && owner instanceof JRootPane)
                w = SwingUtilities.getWindowAncestor(owner);
            if (w != null)
            {
                w.setVisible(false);
                w.dispose();
            }
        }
    }
}
