/*
 * Controls a session's exclusions field: it decides whether a change event may go ahead and builds
 * a context menu of open, copy, move, rename, delete and tooltip actions over its model. The
 * constructor creates the field through FieldFactory2 for ControlType.EXCLUSIONS, then runs init
 * and refreshState, so the model gets its first refresh during construction. allowsChange re-runs
 * the primary view before it looks at the busy flag, the model's acceptance or the change in the
 * view's size.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ExclusionsControl extends SessionControl<ActiveSession> {

    /**
     * Three entries, read by index: 0 is the tooltip item's text key, 1 is its tooltip key, and 2
     * is the popup header format, which takes the control's name as its only argument.
     */
    private static final String[] labels;

    // Decodes the label table.
    static {
        String[] array = new String[3];
        int n = 0;
        String s2 = "";
        int n3 = s2.length();
        int n4 = 20;
        int n5 = -1;
        if (s2.length() != 0) while (true) {
            ++n5;
            char[] charArray = s2.substring(n5, n5 + n4).toCharArray();
            int n7 = 0;
            do {
                int key;
                switch (n7 % 7) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 54;
                        break;
                    case 2:
                        key = 14;
                        break;
                    case 3:
                        key = 114;
                        break;
                    case 4:
                        key = 72;
                        break;
                    case 5:
                        key = 107;
                        break;
                    default:
                        key = 21;
                        break;
                }
                charArray[n7] = (char) (charArray[n7] ^ (64 ^ key));
                ++n7;
            } while (n7 < charArray.length);
            array[n++] = new String(charArray).intern();
            n5 += n4;
            if (n5 >= n3) {
                break;
            }
            n4 = s2.charAt(n5);
        }
        labels = array;
    }

    public ExclusionsControl(final OptionSource optionSource, final ActiveSession session, final DeviceRef deviceRef) {
        super(optionSource, session, FieldFactory2.create(ControlType.EXCLUSIONS, null), true);
        this.init();
        this.refreshState();
    }

    /**
     * Returns false whenever the control is busy. Otherwise it returns true if the model accepts
     * the event or if re-executing the primary view changed its size. The view is re-executed even
     * when busy, so it can change while false is returned. Example: five rows before and three
     * after, not busy, with a null event, gives true.
     */
    @Override
    public boolean allowsChange(final ChangeEvent2 changeEvent2, final boolean b, final boolean b2) {
        final boolean busy = this.isBusy();
        boolean b3 = false;
        final int size = this.model.getPrimaryView().getSize();
        // An empty view is not re-executed, so b3 stays false and only the event can make the
        // result true.
        if (size > 0) {
            DataTable2 context2;
            if (changeEvent2 != null) {
                context2 = changeEvent2.getContext();
            }
            else {
                // With no event, the view is executed against the display's EMPTY table.
                context2 = this.display.EMPTY;
            }
            {
                this.model.getPrimaryView().executeAll(context2, false);
                b3 = (this.model.getPrimaryView().getSize() != size);
            }
        }
        if (busy) {
            return false;
        }
        if (changeEvent2 != null && this.model.accepts(changeEvent2)) {
            return true;
        }
        if (b3) {
            return true;
        }
        return false;
    }

    /**
     * Also requires the display to be shown, on top of the superclass check.
     */
    @Override
    public boolean isAvailable() {
        return super.isAvailable() && this.display.isShown();
    }

    /**
     * The header is labels[2] formatted with this control's name. The open item appears only while
     * the model is active. addMenuItemTo can insert items between the tooltip item and the final
     * wrapped current item.
     */
    @Override
    protected JPopupMenu createPopupMenu() {
        final String describe = ActiveSession.describe();
        final JPopupMenu safePopupMenu = new SafePopupMenu();
        ComponentFactory.addLabel(safePopupMenu, Messages.format(ExclusionsControl.labels[2], new Object[] { this.getName() }));
        if (this.model.isActive()) {
            safePopupMenu.add(this.createOpenItem());
        }
        safePopupMenu.add(this.createCopyItem());
        safePopupMenu.addSeparator();
        safePopupMenu.add(this.createMoveItem());
        safePopupMenu.add(this.createRenameItem());
        safePopupMenu.add(this.createDeleteItem());
        safePopupMenu.addSeparator();
        safePopupMenu.add(this.createTooltipItem());
        this.addMenuItemTo(safePopupMenu);
        safePopupMenu.addSeparator();
        safePopupMenu.add(this.wrapItem(this.getCurrentItem()));
        if (Bean.getRegistryInstance() == null) {
            ActiveSession.setLabel("");
        }
        return safePopupMenu;
    }

    protected JMenuItem createTooltipItem() {
        final JMenuItem menuItem = new TextButton(Messages.get(ExclusionsControl.labels[0]));
        menuItem.setToolTipText(Messages.get(ExclusionsControl.labels[1]));
        // Disabled while the model is read-only; the action listener is given this control.
        menuItem.setEnabled(!this.model.isReadOnly());
        menuItem.addActionListener(new TooltipItemAction(this));
        return menuItem;
    }

    @Override
    public boolean isAllowed() {
        return true;
    }

    @Override
    public void refreshState() {
        super.refreshState();
        this.model.refresh();
    }

    /**
     * Hands the control's model to package code that holds only a control reference.
     */
    static ValueListener3 getModel(final ExclusionsControl control) {
        return control.model;
    }

}
