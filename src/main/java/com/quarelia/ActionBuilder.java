package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.AppContext2;

public class ActionBuilder
{
    private static boolean flagSet;
    private static boolean simple;

    /** The label of the action that {@link #build()} makes. */
    private final String label;

    /** The keys that run the action. */
    private final KeyStroke[] keys;

    /** The window whose console session the action opens. */
    private final ActionContext context;

    /** The plug-in that adds the action (CorePlugin's debug action). */
    private final Plugin owner;

    public ActionBuilder(Plugin owner, String label, KeyStroke[] keys, ActionContext context)
    {
        this.owner = owner;
        this.label = label;
        this.keys = keys;
        this.context = context;
    }

    /**
     * The action: it opens the console session of the window ({@link StartSessionAction}, through
     * CorePlugin.startSession), under the label, with the first of the keys as its accelerator.
     */
    public MenuAction build()
    {
        final StartSessionAction start = new StartSessionAction(null, label, keys, context);
        final MenuAction action = new MenuAction(null, label)
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                start.actionPerformed(e);
            }
        };
        if (keys != null && keys.length > 0)
        {
            action.putValue(Action.ACCELERATOR_KEY, keys[0]);
        }
        return action;
    }

    /** The view's action menu: its options menu, as ModeMenu builds its actionMenu. */
    public static OptionsMenu build(AppContext2 appContext2)
    {
        return new OptionsMenu(appContext2);
    }

    public static boolean isFlagSet()
    {
        return flagSet;
    }

    public static boolean isSimple()
    {
        return simple;
    }
}
