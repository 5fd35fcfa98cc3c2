package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JTextField;
import javax.swing.OverlayLayout;
import javax.swing.text.JTextComponent;

import com.quarelia.util.IconLoader;

/**
 * A text panel whose caption can be edited in place: a double click shows a text component over the caption; Enter
 * or leaving the field applies the text (if {@link #validate(String)} accepts it), Escape discards it.
 */
abstract class EditableField extends TextPanel {

    /**
     * Holds the caption and, above it, the text component while editing.
     */
    protected final JLayeredPane layeredPane = new JLayeredPane();

    /**
     * Tracks the mouse over the field; while active it keeps {@link #hovered} up to date.
     */
    protected final MouseTracker mouseY = new MouseTracker();

    /**
     * True while the mouse is over the field (and {@link #mouseY} is active).
     */
    protected boolean hovered;

    private JTextComponent textComponent;

    protected EditableField(final String name, final String caption, final String label, final Icon icon, //
            final Color textColor, final Boolean editable, final ComponentStyle style, final boolean init) {
        super(name, caption, label, icon != null ? IconLoader.toBufferedImage(icon) : null, textColor, editable, style, false);

        layeredPane.setLayout(new OverlayLayout(layeredPane));
        layeredPane.setOpaque(false);
        layeredPane.add(textLabel, JLayeredPane.DEFAULT_LAYER);

        textLabel.addMouseListener(mouseY);

        if (init) {
            init();
        }
    }

    /**
     * Creates the text component used while editing the caption.
     */
    protected JTextComponent createTextComponent(final boolean parent) {
        return parent ? new FontAwareComponent() : new BasicTextComponent();
    }

    @Override
    protected JComponent createContent() {
        return layeredPane;
    }

    /**
     * While editing, the size is large enough for the text component as well.
     */
    @Override
    protected Dimension computeContentSize() {
        final Dimension orig = super.computeContentSize();
        if (isEditing()) {
            final Dimension edit = textComponent.getPreferredSize();
            return new Dimension(Math.max(orig.width, edit.width), Math.max(orig.height, edit.height));
        }
        return orig;
    }

    /**
     * Invalidates cached state and, if showing, refreshes the tooltip and scrolls into view.
     */
    @Override
    protected void refreshState() {
        invalidateCache();
        invalidate();
        if (isShowing()) {
            attachTooltip();
            scrollIntoView();
        }
    }

    /**
     * Lays out and repaints the field after its state changed.
     */
    @Override
    public void refreshDisplay() {
        invalidateCache();
        revalidate();
        repaint();
    }

    /**
     * The tooltip the field was given.
     */
    protected String getTooltip() {
        return getTooltipText();
    }

    /**
     * Draws the caption in a bold or a plain form of the current font.
     */
    public void setBold(final boolean bold) {
        final Font font = getFont();
        if (font != null) {
            applyFont(font.deriveFont(bold ? Font.BOLD : Font.PLAIN));
        }
    }

    /**
     * @return true while the text component is shown
     */
    public boolean isEditing() {
        return textComponent != null && textComponent.isVisible();
    }

    /**
     * Shows the text component initialised with the current caption, selects all its text and gives it focus.
     *
     * @return false if this field is not showing or may not be edited
     */
    public boolean startEditing() {
        if (!isShowing() || !allowsFocus()) {
            return false;
        }
        final JTextComponent field = getTextField();
        field.setText(caption);
        field.selectAll();
        field.setFont(getFont());
        field.setVisible(true);
        refreshDisplay();
        field.requestFocusInWindow();
        scrollIntoView();
        return true;
    }

    /**
     * Applies the edited text if {@link #validate(String)} accepts it, else reports it through
     * {@link #onCommit(String)}.
     */
    public void commitEdit() {
        if (!isEditing()) {
            return;
        }
        final String txt = textComponent.getText();
        if (validate(txt)) {
            restoreDisplay();
            applyValue(txt);
            attachTooltip();
            return;
        }
        onCommit(txt);
    }

    /**
     * Discards the edited text and leaves the caption unchanged.
     */
    public void cancelEdit() {
        if (!isEditing()) {
            return;
        }
        restoreDisplay();
        attachTooltip();
    }

    /**
     * Hides the text component and shows the caption again.
     */
    protected void restoreDisplay() {
        textComponent.setVisible(false);
        refreshDisplay();
    }

    /**
     * The text component used while editing, created on first use.
     */
    public JTextComponent getTextField() {
        if (textComponent == null) {
            textComponent = createTextComponent(Platform.getMode() > 1);
            textComponent.setBorder(BorderFactory.createLineBorder(new Color(0x606060)));
            textComponent.setVisible(false);
            if (textComponent instanceof JTextField) {
                ((JTextField) textComponent).addActionListener(e -> commitEdit());
            }
            final Object escape = new Object();
            textComponent.getInputMap(JComponent.WHEN_FOCUSED).put(com.quarelia.pub.KeyBindings.INSTANCE.escapeKey, escape);
            textComponent.getActionMap().put(escape, new AbstractAction() {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(final ActionEvent e) {
                    cancelEdit();
                }
            });
            textComponent.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(final FocusEvent e) {
                    commitEdit();
                }
            });
            layeredPane.add(textComponent, JLayeredPane.PALETTE_LAYER);
        }
        return textComponent;
    }

    protected abstract boolean validate(final String s);

    protected abstract void onCommit(final String s);

    protected abstract void applyValue(final String s);

    /**
     * Follows the mouse over the field: keeps {@link #hovered} while active, and starts editing on a double click.
     */
    final class MouseTracker extends MouseAdapter {

        private boolean active = true;

        void setActive(final boolean active) {
            this.active = active;
            if (!active && hovered) {
                hovered = false;
                updateCursor();
            }
        }

        @Override
        public void mouseEntered(final MouseEvent e) {
            if (active) {
                hovered = true;
                updateCursor();
            }
        }

        @Override
        public void mouseExited(final MouseEvent e) {
            if (active) {
                hovered = false;
                updateCursor();
            }
        }

        @Override
        public void mouseClicked(final MouseEvent e) {
            if (e.getClickCount() == 2 && !isEditing()) {
                startEditing();
            }
        }
    }
}
