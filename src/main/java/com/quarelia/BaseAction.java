package com.quarelia;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Base of the program's actions: a named action with an optional description, icon,
 * accelerator and the look of the button that shows it. An action made with a target
 * forwards its events to that target under its command name.
 */
public class BaseAction<T, U, V> extends RemoteAction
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

    /** The key under which the action stands in an action map: its name. */
    public Object getKey()
    {
        return getValue(Action.NAME);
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
        super.putValue(key, keyStroke);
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
