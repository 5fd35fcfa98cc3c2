/*
 * An abstract transparent panel with a button that opens a popup menu. The subclass builds the
 * menu, and it is created only on the first press, then reused. The constructor wires the button's
 * actions to this panel and registers a mouse listener through MouseDispatcher. The menu opens
 * just below the button.
 */
package com.quarelia;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import com.quarelia.util.Messages;

abstract class PopupMenuButtonBase extends BasePanel2 implements ActionListener {
    private static final String[] strings;
    // decode strings array
    static {
        String[] decoded = new String[2];
        int decodedIndex = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '%';
        int offset = -1;
        if (encodedLength > 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0: mask = 57; break;
                    case 1: mask = 77; break;
                    case 2: mask = 46; break;
                    case 3: mask = 93; break;
                    case 4: mask = 101; break;
                    case 5: mask = 126; break;
                    default: mask = 104; break;
                }
                chars[pos] = (char) (chars[pos] ^ (61 ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[decodedIndex++] = new String(chars).intern();
            if ((offset += chunkLength) >= encodedLength) break;
            chunkLength = encoded.charAt(offset);
        }
        strings = decoded;
        // The hand cursor is shared by all instances and set here in the same class-load step.
        handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    }

    public final ProjectRegistry controller;
    public final ClassNode model;
    public final ThemedPanel view;
    protected static final Cursor handCursor;
    /**
     * The button's two string arguments come from the static table, which class loading fills
     * before any instance exists.
     */
    protected final FontAwareButton button = new FontAwareButton(null, strings[0], Messages.getMessage(strings[1]));
    protected final MouseListener mouseListener = new MouseHandler2(this);

    public PopupMenuButtonBase(ProjectRegistry controller, ClassNode model, ThemedPanel view) {
        super(new StringGridBagLayout());
        this.controller = controller;
        this.model = model;
        this.view = view;
        setOpaque(false);

        // Not focusable, so clicking the button does not take focus from the current component.
        button.setFocusable(false);
        button.addActionListener(this);
        MouseDispatcher.addMouseListener(this, mouseListener);
    }

    protected abstract JPopupMenu createPopupMenu();

    /** Gives the row the font of the theme; the parts whose font is not set take it from the row. */
    public void applyFont(Font f) {
        setFont(f);
    }

    private void showPopup(JComponent button, Point point) {
        // If createPopupMenu returns null, the field stays null, and the next press asks the
        // subclass again.
        if (popupMenu == null) popupMenu = createPopupMenu();
        if (popupMenu == null) return;
        popupMenu.show(button, point.x, point.y);
    }

    private JPopupMenu popupMenu;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Passing (0, button height) puts the menu's top-left corner at the button's bottom-left
        // edge.
        if (e.getSource() == button) showPopup(button, new Point(0, button.getHeight()));
    }
}
