/*
 * Fills a popup menu for a component. It returns early when the registry's settings are inactive
 * or the registry holds no entries. Otherwise it appends the main items, then an optional submenu
 * behind a feature flag, then a separator, then radio items, in that order.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JPopupMenu;

import com.quarelia.util.Messages;

public class ContextMenuBuilder {

    public final Component component;

    public final ProjectRegistry model;

    public final ViewContext2 view;

    /**
     * Message key for the submenu title, built once at class load and interned;
     * Messages.getMessage turns it into display text.
     */
    private static final String SUBMENU_TITLE;

    static {
        final char[] chars = "".toCharArray();
        final int[] mask = {86, 52, 25, 100, 120, 119, 108};
        int n = 0;
        // XOR-masked message key
        if (chars.length > 0) do {
            // Each char is XORed with 85 and with the mask entry picked by its index modulo the
            // mask's seven entries.
            chars[n] ^= 85 ^ mask[n % 7];
            ++n;
        } while (n < chars.length);
        SUBMENU_TITLE = new String(chars).intern();
    }

    public ContextMenuBuilder(final Component component, final ProjectRegistry model, final ViewContext2 view) {
        this.component = component;
        this.model = model;
        this.view = view;
    }

    public void addMenuItems(final JPopupMenu menu) {

        // Do nothing if disabled in settings

        if (!this.model.options.getSettings().isActive()) {
            return;
        }

        // A count of zero or less leaves the menu untouched, so no items and no separator are
        // added.
        if (this.model.getCount() <= 0) {
            return;
        }

        // Main component actions

        {
            final ContextMenuItems controller = new ContextMenuItems(this.model, this.component);
            controller.populateMenu(menu, true, true, true);
        }

        // If enabled, add the submenu

        ContextMenuController2 controller = null;
        if (FeatureFlags.isEnabled()) {
            controller = new ContextMenuController2(model, this.view.session, this.view.session.getMenuContext());
            controller.addSubmenu(menu, Messages.getMessage(SUBMENU_TITLE));
        }

        // Separator

        menu.addSeparator();

        {
            final RadioMenuPopulator controller2 = new RadioMenuPopulator(this.model, this.component);
            controller2.populate(menu, false);
        }
    }
}
