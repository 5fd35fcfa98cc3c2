/*
 * MenuBinder fills popup menus for a component bound to a DataTable2 model, using one builder per
 * menu kind. Each add*Menu method creates its builder on the first call whose condition holds:
 * evaluation licence, a present project or device-group membership. Later calls reuse that builder
 * to fill whatever JPopupMenu is passed in. As a ChangeHandler, handle ends the binding on a
 * refreshing event by unbinding the ModelBinder made in the constructor and setting applied. After
 * that, every add*Menu, handle and clear call throws IllegalStateException, so menus must be built
 * before such an event arrives.
 */
package com.quarelia;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

import com.quarelia.pub.LicenceGuard;
import com.quarelia.pub.SessionView;
import com.quarelia.util.Messages;

public class MenuBinder implements ChangeHandler {

    //~--- fields ---------------------------------------------------

    final JComponent component;
    final DataTable2 owner;
    final WorkspaceManager session;
    final LicenceGuard settings;
    final BlockSource options;
    /**
     * The type passed to the constructor; clear and isAttached hand it to PopupMenuPanel together
     * with owner.
     */
    final int index;
    private final ModelBinder listener;
    /**
     * Raw set whose elements handle casts to AbstractMenuHandler, so anything added here must be
     * of that type or handle fails with ClassCastException.
     */
    final Set handlers = new HashSet();
    /**
     * Each builder field stays null until an add call finds its condition true, so a call made
     * while the condition is false adds nothing and a later call tries again.
     */
    private RecordContextMenu defaultMenu = null;
    private ConfirmableMenuItem propertyMenu = null;
    private ComponentUpdater toolMenu = null;
    private Launcher viewMenu = null;
    private TableRowMenuAction sampleMenu = null;
    private GridMenuBuilder gridMenu = null;
    private ItemMenuBuilder clipboardMenu = null;
    private PopupMenuPanel chartMenu = null;
    /**
     * Set only by handle and never cleared in this class, so once true the binder is permanently
     * closed to menu building.
     */
    private boolean applied = false;
    /**
     * Created together with chartMenu and kept for the binder's life; its popup is the one the
     * chart builder fills.
     */
    JMenu popupHost = null;
    private static final String[] strings;

    static {
        // Decodes the XOR-encoded string table of length-prefixed chunks.
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk's length comes from this constant; each later length is read from the
        // character just after the previous chunk.
        char chunkLength = '\u0017';
        int pos = -1;
        if (packedLength > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 46;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 71;
                        break;
                    case 3:
                        key = 59;
                        break;
                    case 4:
                        key = 79;
                        break;
                    case 5:
                        key = 122;
                        break;
                    default:
                        key = 109;
                        break;
                }
                // The key cycles every 7 positions and is combined with 58 before being XORed into
                // each character.
                chars[j] = (char) (chars[j] ^ (58 ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    //~--- constructors ---------------------------------------------

    public MenuBinder(final SessionView module,
                      final int type,
                      final boolean dynamic) {
        // The module is cast to JComponent, so a SessionView that is not a JComponent fails here
        // with ClassCastException.
        this((JComponent)module, module.getModel(), type, dynamic);
    }

    public MenuBinder(final JComponent component,
                      final DataTable2 context,
                      final int type,
                      final boolean dynamic) {
        this.component = component;
        this.owner = context;
        // Session and licence guard come from the context; options is the session's project and
        // may be null, which turns off the default menu.
        session = context.getSession();
        settings = context.getLicenceGuard();
        options = session.getProject();
        index = type;
        listener = new ModelBinder(this, context, dynamic);
        // The check runs after all fields are set and the ModelBinder is created; a component that
        // is itself a menu element is rejected.
        if (component instanceof MenuElement) {
            throw new RuntimeException(strings[0]);
        }
    }

    //~--- methods --------------------------------------------------

    public boolean isApplied() {
        return applied;
    }

    private void checkNotApplied() {
        if (applied) {
            throw new IllegalStateException(strings[1]);
        }
    }

    @Override
    public void handle(final ChangeEvent2 event) {
        // The state is read before the applied check, and a non-null result stops the loop after
        // the first handler has refreshed.
        final int[] test = AbstractMenuHandler.getState();
        checkNotApplied();
        // A refreshing event unbinds the listener instead of passing the event on to the handlers.
        if (shouldApply(event)) {
            listener.unbind();
            applied = true;
        } else {
            for (final Iterator i = handlers.iterator(); i.hasNext(); ) {
                final AbstractMenuHandler h = (AbstractMenuHandler)i.next();
                h.refreshIfNeeded(event);
                if (test != null) {
                    return;
                }
            }
        }
    }

    public boolean shouldApply(final ChangeEvent2 event) {
        return event.isRefreshing();
    }

    public void addDefaultMenu(final JPopupMenu menu) {
        checkNotApplied();
        // Depends on a project, not on the licence, so a session without a project never gets a
        // default menu.
        if ((defaultMenu == null) && (options != null)) {
            defaultMenu = new RecordContextMenu(this, (OrderedName)null);
        }
        if (defaultMenu != null) {
            defaultMenu.buildMenu(menu);
        }
    }

    public void addPropertyMenu(final JPopupMenu menu) {
        addPropertyMenu(menu, (OrderedName)null);
    }

    public void addPropertyMenu(final JPopupMenu menu,
                                final OrderedName id) {
        checkNotApplied();
        // Outside evaluation mode the builder is never created and the menu is left unchanged; the
        // tool, view, grid and clipboard menus follow the same rule.
        if ((propertyMenu == null) && settings.isEvaluation()) {
            propertyMenu = new ConfirmableMenuItem(this, id);
        }
        if (propertyMenu != null) {
            propertyMenu.buildMenu(menu);
        }
    }

    public void addToolMenu(final JPopupMenu menu) {
        addToolMenu(menu, (OrderedName)null);
    }

    public void addToolMenu(final JPopupMenu menu,
                            final OrderedName id) {
        checkNotApplied();
        if ((toolMenu == null) && settings.isEvaluation()) {
            toolMenu = new ComponentUpdater(this, id);
        }
        if (toolMenu != null) {
            toolMenu.addMenuItems(menu);
        }
    }

    public void addViewMenu(final JPopupMenu menu) {
        addViewMenu(menu, (OrderedName)null);
    }

    public void addViewMenu(final JPopupMenu menu,
                            final OrderedName id) {
        checkNotApplied();
        if ((viewMenu == null) && settings.isEvaluation()) {
            viewMenu = new Launcher(this, id);
        }
        if (viewMenu != null) {
            viewMenu.buildMenu(menu);
        }
    }

    public void addSampleMenu(final JPopupMenu menu,
                              final SessionView module) {
        addSampleMenu(menu, (OrderedName)null, module);
    }

    public void addSampleMenu(final JPopupMenu menu,
                              final OrderedName id,
                              final SessionView module) {
        checkNotApplied();
        // The condition is checked against the module given on this call, but once a builder
        // exists, later calls reuse it even for a different module.
        if ((sampleMenu == null) && (AccessRules.deviceGroup.contains(module.getLayoutInfo()))) {
            sampleMenu = new TableRowMenuAction(this, id, module);
        }
        if (sampleMenu != null) {
            sampleMenu.buildMenu(menu);
        }
    }

    /** The sample menu of the given view container (see {@link #addSampleMenu(JPopupMenu, SessionView)}). */
    public void addContainerMenu(final JPopupMenu menu,
                                 final SessionView container) {
        addSampleMenu(menu, container);
    }

    public void addGridMenu(final JPopupMenu menu) {
        addGridMenu(menu, (OrderedName)null);
    }

    public void addGridMenu(final JPopupMenu menu,
                            final OrderedName id) {
        checkNotApplied();
        if ((gridMenu == null) && settings.isEvaluation()) {
            gridMenu = new GridMenuBuilder(this, id);
        }
        if (gridMenu != null) {
            gridMenu.buildMenu(menu);
        }
    }

    public void addClipboardMenu(final JPopupMenu menu) {
        checkNotApplied();
        if ((clipboardMenu == null) && settings.isEvaluation()) {
            clipboardMenu = new ItemMenuBuilder(this, (OrderedName)null);
        }
        if (clipboardMenu != null) {
            clipboardMenu.buildMenu(menu);
        }
    }

    /** The application's edit entries for the view (its clipboard menu, see {@link #addClipboardMenu(JPopupMenu)}). */
    public void addAppMenu(final JPopupMenu menu,
                           final com.quarelia.standardviews.ActionTarget app) {
        addClipboardMenu(menu);
    }

    /**
     * Builds a new menu on every call without caching, and skips the applied check; returns null
     * outside evaluation mode, so callers must handle null.
     */
    public JPopupMenu createPopupMenu(final OrderedName id) {
        if (!settings.isEvaluation()) {
            return null;
        } else {
            final SafePopupMenu sub = new SafePopupMenu();
            final PopupMenuPanel ui = new PopupMenuPanel(this, id, sub, false);

            ui.build();
            return sub;
        }
    }

    public void addChartMenu(final JPopupMenu menu) {
        addChartMenu(menu, (OrderedName)null);
    }

    public void addChartMenu(final JPopupMenu menu,
                             final OrderedName id) {
        checkNotApplied();
        if ((chartMenu == null) && settings.isEvaluation()) {
            // The host menu and chart builder are made once, and the binder is passed both as
            // owner and as change handler.
            popupHost = new MenuBase(Messages.getMessage(strings[2]));
            chartMenu = new ChartMenuBuilder(this, this, id,
                                             popupHost.getPopupMenu(), true);
        }
        if (chartMenu != null) {
            // The host's state is refreshed from the licence on every call, even though the
            // builder already exists.
            PopupMenuPanel.setMenuState(popupHost, settings.isEvaluation());
            chartMenu.buildMenu(menu);
        }
    }

    public void clear() {
        checkNotApplied();
        // The current isAttached result is passed along so PopupMenuPanel can act on whether the
        // owner can be edited at this index.
        PopupMenuPanel.applyChange(component, owner, index, isAttached(), true);
    }

    public boolean isAttached() {
        return PopupMenuPanel.canEdit(owner, index);
    }

}
