package com.quarelia;

import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A control of a session (ExclusionsControl): its model, the display that lists it with the other controls of its
 * option group, and the popup menu of its items (open, copy, move, rename, delete, the current control).
 */
public abstract class SessionControl<T extends ValueListener3> extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The session that the control works on. */
    protected final T model;

    /** The display that lists the control. */
    protected final Display display;

    /** Whether the control can be deleted from its display. */
    private final boolean removable;
    private final JLabel nameLabel = new JLabel();
    private boolean busy;

    protected SessionControl(final OptionSource optionSource, final T model, final DeviceRef deviceRef, final boolean removable) {
        super(new BorderLayout());
        this.model = model;
        this.removable = removable;
        this.display = Display.of(optionSource);
        this.setName(deviceRef.displayName());
    }

    /** Lays the control out (its name), joins it to its display and gives it its popup menu. */
    protected void init() {
        this.add(this.nameLabel, BorderLayout.CENTER);
        this.display.addControl(this);
        new PopupController(this) {
            {
                this.hidePending = true;
            }

            @Override
            protected JPopupMenu createPopupMenu() {
                return SessionControl.this.createPopupMenu();
            }
        };
    }

    /** Whether a change of the session may be made now, given the change (null for none) and how it is made. */
    public abstract boolean allowsChange(ChangeEvent2 changeEvent2, boolean b, boolean b2);

    /** Whether the control may be used at all. */
    public abstract boolean isAllowed();

    /** The control's popup menu, made when it is shown (again after the popup was dropped). */
    protected abstract JPopupMenu createPopupMenu();

    /** Whether the control is in the middle of a change of its session. */
    public boolean isBusy() {
        return this.busy;
    }

    /** Whether the control can be used now: its session can be selected and no change is under way. */
    public boolean isAvailable() {
        return this.model.isSelectable() && !this.isBusy();
    }

    /** Shows the control's name and enables it where it is available. */
    public void refreshState() {
        this.nameLabel.setText(this.getName());
        this.setEnabled(this.isAvailable());
    }

    /** Makes the control the current one of its display, and shows the display. */
    protected void open() {
        this.display.setCurrent(this);
        this.display.setVisible(true);
    }

    /** Copies the control's name to the clipboard. */
    protected void copy() {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(this.getName()), null);
    }

    /** Moves the control one place up in its display (the first one to the end). */
    protected void move() {
        this.display.moveUp(this);
    }

    /** Asks for a new name of the control and takes it, where one is given; the control is busy while it asks. */
    protected void rename() {
        final String name;
        this.busy = true;
        try {
            name = JOptionPane.showInputDialog(this, Messages.get("sessionControl.rename"), this.getName());
        } finally {
            this.busy = false;
        }
        if (name != null && name.trim().length() > 0) {
            this.setName(name.trim());
        }
        this.refreshState();
    }

    /** Takes the control out of its display. */
    protected void delete() {
        this.display.removeControl(this);
    }

    protected JMenuItem createOpenItem() {
        final JMenuItem menuItem = new TextButton(Messages.get("sessionControl.open"));
        menuItem.addActionListener(e -> this.open());
        return menuItem;
    }

    protected JMenuItem createCopyItem() {
        final JMenuItem menuItem = new TextButton(Messages.get("sessionControl.copy"));
        menuItem.addActionListener(e -> this.copy());
        return menuItem;
    }

    protected JMenuItem createMoveItem() {
        final JMenuItem menuItem = new TextButton(Messages.get("sessionControl.move"));
        menuItem.setEnabled(this.display.getControlCount() > 1);
        menuItem.addActionListener(e -> this.move());
        return menuItem;
    }

    protected JMenuItem createRenameItem() {
        final JMenuItem menuItem = new TextButton(Messages.get("sessionControl.rename"));
        menuItem.addActionListener(e -> this.rename());
        return menuItem;
    }

    protected JMenuItem createDeleteItem() {
        final JMenuItem menuItem = new TextButton(Messages.get("sessionControl.delete"));
        menuItem.setEnabled(this.removable);
        menuItem.addActionListener(e -> this.delete());
        return menuItem;
    }

    /** Adds the control's own items to its popup menu: the item that reads its state again. */
    protected void addMenuItemTo(final JPopupMenu menu) {
        final JMenuItem menuItem = new TextButton(Messages.get("sessionControl.refresh"));
        menuItem.addActionListener(e -> this.refreshState());
        menu.add(menuItem);
    }

    /** The current control of the display (the one last opened); null before any was opened. */
    protected SessionControl<?> getCurrentItem() {
        return this.display.getCurrent();
    }

    /** The menu item that opens the given control (named by it); disabled for none. */
    protected JMenuItem wrapItem(final SessionControl<?> control) {
        final JMenuItem menuItem = new TextButton(control == null ? "" : control.getName());
        menuItem.setEnabled(control != null && control != this);
        if (control != null) {
            menuItem.addActionListener(e -> control.open());
        }
        return menuItem;
    }

    /**
     * The display of the session controls of one option group: it lists them in order and knows the current one.
     * {@link #EMPTY} is the group's table, which a control checks its session against where no change names a table.
     */
    public static final class Display extends JPanel {

        private static final long serialVersionUID = 1L;

        private static final Map<OptionSource, Display> DISPLAYS = new WeakHashMap<>();

        /** The table of the option group. */
        public final DataTable2 EMPTY;

        private SessionControl<?> current;

        private Display(final DataTable2 table) {
            this.EMPTY = table;
            this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        }

        /** The display of the option group; made the first time it is asked for. */
        static synchronized Display of(final OptionSource optionSource) {
            return DISPLAYS.computeIfAbsent(optionSource, source -> new Display(source.model));
        }

        /** Whether the display is on the screen. */
        public boolean isShown() {
            return this.isShowing();
        }

        void addControl(final JComponent control) {
            this.add(control);
            this.revalidate();
        }

        void removeControl(final SessionControl<?> control) {
            this.remove(control);
            if (this.current == control) {
                this.current = null;
            }
            this.revalidate();
            this.repaint();
        }

        void moveUp(final SessionControl<?> control) {
            final int count = this.getComponentCount();
            for (int i = 0; i < count; i++) {
                if (this.getComponent(i) == control) {
                    this.remove(i);
                    this.add(control, i == 0 ? count - 1 : i - 1);
                    this.revalidate();
                    this.repaint();
                    return;
                }
            }
        }

        int getControlCount() {
            return this.getComponentCount();
        }

        SessionControl<?> getCurrent() {
            return this.current;
        }

        void setCurrent(final SessionControl<?> control) {
            this.current = control;
        }
    }
}
