package com.quarelia.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenu;

import org.junit.jupiter.api.Test;

/**
 * The main window's menus, as the main panel drives them through their base (its window can't be built here: its
 * menus' fonts stop at the empty key that ResourceLoader5 asks System.getProperty for).
 */
class MenuContributorTest {

    /** A menu of two items that notes which of the base's hooks ran. */
    static final class TwoItemMenu extends MenuContributor {
        final JMenu menu = new JMenu();
        final List<String> calls = new ArrayList<String>();
        WorkspacePanel workspace = null;

        TwoItemMenu() {
            super(null);
        }

        @Override
        public JMenu getMenu() {
            return menu;
        }

        @Override
        public void populateMenu() {
            addItem(menu, new Noop());
            menu.addSeparator();
            addItem(menu, new Noop());
        }

        @Override
        public void registerActions() {
            calls.add("registerActions");
        }

        @Override
        public void setWorkspace(final WorkspacePanel session) {
            calls.add("setWorkspace");
            workspace = session;
        }

        @Override
        public void configureActions(final WorkspacePanel session) {
            // as PubPanel does: binds keys in the open workspace
            calls.add("configureActions");
            session.getClass();
        }
    }

    static final class Noop extends AbstractAction {
        @Override
        public void actionPerformed(final java.awt.event.ActionEvent e) {
        }
    }

    @Test
    void aRefreshBuildsTheMenuAgainInPlaceOfItsItems() {
        final TwoItemMenu part = new TwoItemMenu();
        part.init();
        part.refresh();
        part.refresh();
        assertEquals(3, part.menu.getItemCount());
        // init builds and registers; a second init only builds again
        part.init();
        assertEquals(3, part.menu.getItemCount());
        assertEquals(List.of("registerActions"), part.calls);
    }

    @Test
    void aCloseTellsThePartsThatNoSessionIsOpenWithoutBindingKeysInIt() {
        final TwoItemMenu part = new TwoItemMenu();
        part.onSessionChanged(null);
        assertEquals(List.of("setWorkspace"), part.calls);
        assertNull(part.workspace);
    }
}
