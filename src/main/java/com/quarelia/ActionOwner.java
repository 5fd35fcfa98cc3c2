package com.quarelia;

import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * The paragraph style chooser of a {@link RichTextToolbar}: its popup offers the paragraph styles of the toolbar's
 * {@link SettingsSink} (reset, apply, refresh; clear is the toolbar's clear-format button); pressing the box applies
 * the last chosen style again
 * ({@link #actionHandler}).
 */
public class ActionOwner<T> extends StyledButton
{
    /** The step of the last chosen style; the box's action listeners (ActionHandler3, PerformActionListener) perform it. */
    public final StyleStep action = new StyleStep();
    private StyleState applyStateStyleState;

    final SettingsSink sink;

    /** The same step, as OwnerActionListener performs it. */
    final StyleStep actionHandler = action;

    /** The same step, as ForwardingActionListener6 performs it. */
    final StyleStep target = action;

    public ActionOwner(SettingsSink sink)
    {
        this.sink = sink;
        addActionListener(new OwnerActionListener(this));
        new PopupController(true, this) {
            @Override
            protected JPopupMenu createPopupMenu() {
                JPopupMenu menu = new SafePopupMenu();
                final Runnable[] steps = { ActionOwner.this.sink::reset, ActionOwner.this.sink::apply,
                        ActionOwner.this.sink::refresh };
                for (int i = 0; i < steps.length; i++) {
                    final Runnable step = steps[i];
                    JRadioButtonMenuItem item = new JRadioButtonMenuItem(String.valueOf(i + 1));
                    item.addActionListener(e -> {
                        actionHandler.step = step;
                        actionHandler.perform();
                    });
                    item.setSelected(step == actionHandler.step);
                    menu.add(item);
                }
                return menu;
            }
        };
    }

    public void applyState(StyleState styleState)
    {
        this.applyStateStyleState = styleState;
    }

    /** Applies the last chosen paragraph style; nothing before a style is chosen. */
    static final class StyleStep
    {
        Runnable step;

        void perform()
        {
            if (step != null)
                step.run();
        }

        /** The same as {@link #perform()}. */
        void onAction()
        {
            perform();
        }
    }
}
