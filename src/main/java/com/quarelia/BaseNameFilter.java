package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The field in which a name (a path) is typed. Enter checks the typed name ({@link #validateName}, {@link #checkName}),
 * takes it ({@link #nameChanged} and {@link #renameEntry} tell a subclass) and, where the owner may confirm, passes the key on
 * ({@link #performAction}); Escape puts the name back where the owner may cancel.
 */
public class BaseNameFilter extends JPanel
{
    final JTextField component = new JTextField();
    private String path;
    private float scale = 1f;
    private Validator validator;

    /** A check of a typed name, run before the name is taken; throws where it may not be. */
    public interface Validator
    {
        void validate(String name) throws com.quarelia.util.ValidationException;

        /** Whether the editor may take the typed name: whether {@link #validate(String)} passes it. */
        default boolean isValid(NamedItemEditor<?, ?, ?> editor, String name)
        {
            try {
                validate(name);
                return true;
            } catch (com.quarelia.util.ValidationException e) {
                return false;
            }
        }
    }

    public BaseNameFilter()
    {
        super(new BorderLayout());
        setOpaque(false);
        add(component, BorderLayout.CENTER);
        component.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                commit();
            }
        });
        component.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE && canCancel())
                {
                    refresh();
                    performAction(KeyEvent.VK_ESCAPE);
                }
            }
        });
    }

    /** The handler that the clicks on the field go to (MouseClickAdapter hands them on); none until set. */
    public TabFocusHandler handler;
    /** Whether the mouse triggers the field when its button is released, rather than when it is pressed. */
    private boolean triggeredOnRelease;

    public boolean isTriggeredOnRelease()
    {
        return triggeredOnRelease;
    }

    public void setTriggeredOnRelease(boolean triggeredOnRelease)
    {
        this.triggeredOnRelease = triggeredOnRelease;
    }

    /** The mouse triggered the field (MouseClickAdapter, with the event's modifiers): it takes the typed name as Enter does. */
    public void trigger(int modifiers)
    {
        commit();
    }

    /** Takes the typed name where it passes the check, and passes Enter on where the owner may confirm. */
    private void commit()
    {
        final String text = component.getText();
        try
        {
            validateName(text);
            if (validator != null)
            {
                validator.validate(text);
            }
            checkName(text);
        }
        catch (com.quarelia.util.ValidationException | com.quarelia.util.ContextException
            | com.quarelia.util.CodedException e)
        {
            component.setToolTipText(e.getMessage());
            return;
        }
        component.setToolTipText(null);
        final String old = path;
        if (!com.quarelia.util.ValueUtils.equalObjects(old, text))
        {
            path = text;
            nameChanged(old, text, null);
            renameEntry(old, text, null);
        }
        if (canConfirm())
        {
            performAction(KeyEvent.VK_ENTER);
        }
    }

    /** Whether Escape may put the name back; a subclass asks its owner. */
    public boolean canCancel()
    {
        return false;
    }

    /** Whether Enter may be passed on; a subclass asks its owner. */
    public boolean canConfirm()
    {
        return false;
    }

    /** The text field of the name. */
    public JTextField getComponent()
    {
        return component;
    }

    public String getPath()
    {
        return path;
    }

    /** The name was changed from {@code text} to {@code text1}; a subclass tells its owner. */
    protected void nameChanged(String text, String text1, String text2)
    {
    }

    /** The entry named {@code oldName} is now named {@code newName}; a subclass renames it in its owner's list. */
    protected void renameEntry(String oldName, String newName, String newValue)
    {
    }

    /** A key ({@link KeyEvent#VK_ENTER} or {@link KeyEvent#VK_ESCAPE}) was passed on; a subclass tells its owner. */
    protected void performAction(int value)
    {
    }

    /** The typed text changed (a {@link DocumentTextField} tells it on each edit); a subclass tells its owner. */
    protected void onTextChanged()
    {
    }

    /** A new name that the owner did not take: the field shows the given name again, as the name taken. */
    protected void reject(String name)
    {
        setPath(name);
    }
    /** Puts the field back to the name taken last and drops the message of a rejected name. */
    public void reset()
    {
        component.setToolTipText(null);
        refresh();
    }

    /** Shows the name taken last again. */
    public void refresh()
    {
        component.setText(path);
    }

    /** Sets the check run on each typed name before it is taken (see {@link #commit()}); null for none. */
    public void setValidator(Validator validator)
    {
        this.validator = validator;
    }

    public void setPath(String text)
    {
        this.path = text;
        component.setText(text);
    }

    /** Sizes the field's text for the given scale of the panel. */
    public void setScale(float amount)
    {
        if (amount <= 0 || amount == scale)
        {
            return;
        }
        component.setFont(component.getFont().deriveFont(component.getFont().getSize2D() * amount / scale));
        scale = amount;
        revalidate();
    }

    /** Checks a typed name; throws where it may not be taken. Any name may by default. */
    protected void validateName(String text) throws com.quarelia.util.ValidationException
    {
    }

    /** Checks a typed name against its owner's entries; throws where it may not be taken. Any name may by default. */
    protected void checkName(String name) throws com.quarelia.util.ContextException
    {
    }

    @Override
    public Dimension getMinimumSize()
    {
        return component.getMinimumSize();
    }
}
