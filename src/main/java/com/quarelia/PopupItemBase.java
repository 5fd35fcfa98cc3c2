package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** Base class for controls that attach a popup menu to their listener component.
 */
public abstract class PopupItemBase<T extends ValueListener3> extends ExpandablePanel<T> implements Refreshable3 {

    private JMenuItem menuItem;
	
    protected PopupItemBase(final ViewContext2 context, final T listener, final DeviceRef deviceRef, final boolean initialStateConditional) {
        super(deviceRef, context, listener);
        attachPopup((JComponent) listener, createPopupMenu());
    }

    protected void addMenuItemTo(final JPopupMenu menu) {
        if (menuItem == null)
            menuItem = createDetailMenuItem();

        if (menuItem != null)
            menu.add(menuItem);
    }

    @Override
    public void refresh3() {
        UiScaling.refreshComponentAll(menuItem);
    }

    private static boolean popupEnabled;

	static {
		if (isPopupEnabled()) {
			setPopupEnabled(true);
		}
	}

    /** Sets whether the popup is enabled.
     *
     * @param popupEnabled <code>true</code> to enable the popup, <code>false</code> otherwise
     */
    public static void setPopupEnabled(final boolean popupEnabled) {
        PopupItemBase.popupEnabled = popupEnabled;
    }

    /** Determines whether the popup is enabled.
     *
     * @return <code>true</code> if the popup is enabled, <code>false</code> otherwise
     */
    public static boolean isPopupEnabled() {
        return popupEnabled;
    }

    public static boolean isPopupDisabled() {
		return !isPopupEnabled();
	}
}
