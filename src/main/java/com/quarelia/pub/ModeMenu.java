/*
 * Builds the mode menu of a main panel. fillMenu adds a title, one bound check-box per mode of the
 * owner's table, developer-only entries, a reset item, three submenus and a settings item, then
 * hands the menu to ProjectMenu. The theme, options and extra submenus are created once in the
 * constructor and re-added on every fill, and onEvent rebuilds or updates them as table changes
 * arrive. The two listeners registered in the constructor stay attached until onClear removes
 * them. Labels are read by index from lookupKeys, mostly through Messages.get.
 */
package com.quarelia.pub;

import com.quarelia.MenuSource;
import com.quarelia.FeatureFlags;
import com.quarelia.Constants;
import com.quarelia.Flags2;
import com.quarelia.AbstractHueFactory;
import com.quarelia.SkinManager;
import com.quarelia.ThemeMenu;
import com.quarelia.OptionsMenu;
import com.quarelia.ChangeEvent2;
import com.quarelia.ToolbarCommand;
import com.quarelia.ProjectRegistry;
import com.quarelia.MenuHelper;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.Settings3;
import com.quarelia.Dialogs;
import com.quarelia.DataTable2;
import com.quarelia.ModeSettings;
import com.quarelia.WheelMenuItem;
import com.quarelia.FilterFlags;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeListener;

public class ModeMenu
extends
    MenuProvider
{

    private ThemeMenu modeMenu;
    private final ChangeListener modeListener;
    private OptionsMenu actionMenu;
    private final ChangeListener stateListener;
    private ExtraMenu extraMenu;
    private JMenuItem settingsItem;
    /**
     * Nine keys filled by the static block; the constructor, fillMenu and openSettings read them
     * directly by index, from 0 to 8.
     */
    private static final String[] lookupKeys;

    static {
        final String[] data = new String[9];
        int count = 0;
        String input = "";
        int inputLength = input.length();
        int segmentLength = 15;
        int pos = -1;
        int salt = 93;
        boolean lastPart = false;
        // Each segment's characters are XOR-ed with the salt combined with one of seven constants
        // chosen by position mod 7. The character after a segment gives the next segment's length,
        // and a second input with its own length and salt follows the first.
        if (input.isEmpty()) lookupKeys = data; else for (;;) {
            pos++;
            final char[] chars = input.substring(pos, pos + segmentLength).toCharArray();
            final int len = chars.length;
            int ix = 0;
            boolean check = len > 1;
            for (;;) {
                if (!check) {
                    chars[ix] = (char) ((chars[ix] ^ (salt ^ ((ix % 7) == 0 ? 4 : (ix % 7) == 1 ? 22 : (ix % 7) == 2 ? 112 : (ix % 7) == 3 ? 53 : (ix % 7) == 4 ? 66 : (ix % 7) == 5 ? 60 : 2))));
                    ix++;
                    check = true;
                    continue;
                }
                if (len <= ix) {
                    break;
                }
                check = false;
            }
            data[count++] = new String(chars).intern();

            pos += segmentLength;
            if (pos < inputLength) {
                segmentLength = input.charAt(pos);
                continue;
            }
            if (lastPart) {
                lookupKeys = data;
                break;
            }
            // continue with the second encoded part
            input = "";
            inputLength = input.length();
            segmentLength = 18;
            pos = -1;
            salt = 34;
            lastPart = true;
        }
    }

    public ModeMenu(ViewController2 _c) {
        super(_c);
        this.modeListener = new ChangeRelayListener(this);
        this.stateListener = new ChangeHandler(this);

        final String[] keys = lookupKeys;
        modeMenu = new ThemeMenu(Messages.get(keys[8]), owner);
        // Paired with the removeListener call in onClear, as is the registration with
        // AbstractHueFactory.listeners.
        SkinManager.registry.addListener(modeListener, true);
        actionMenu = new OptionsMenu(owner);
        AbstractHueFactory.listeners.addListener(stateListener, true);
        extraMenu = new ExtraMenu(owner);

        // Created once and re-added on every fill, so its RefreshAction2 listener is attached only
        // once.
        settingsItem = new WheelMenuItem(Messages.get(keys[4]));
        settingsItem.addActionListener(new RefreshAction2(this));
    }

    /** The main panel of the view, whose style menu this menu fills. */
    public MainPanel getView() {
        return getModel();
    }

    @Override
    public MenuSource getMenuSource() {
        return getView().menuSource;
    }

    @Override
    public void fillMenu(final JMenu _parent, LicenceGuard _g) {
        // When this is true, each of the two mode loops below stops after its first item; for
        // example, three modes give one check-box and one developer item.
        final boolean isEncrypted = AbstractStatusUpdater.isSkipChecks();
        // With the feature off, nothing at all is added, not even the title.
        if (!FeatureFlags.isModeMenuEnabled()) {
            return;
        }

        MenuHelper.addTitle(_parent, Messages.get(lookupKeys[3]));

        DataTable2 table = owner.getTable();
        // Holds a copy of the user-modified settings, or the defaults when the user has not
        // changed them.
        ModeSettings settings = TemplateListener.getModes(table);
        ToolbarCommand[] commands = settings.modes;
        int i = 0;
        for (final int l = commands.length; i < l; ++i) {
            ToolbarCommand command = commands[i];

            StyledCheckBoxMenuItem item = new StyledCheckBoxMenuItem();
            // The binding ties the check-box to this command on the owner's table; the binding
            // object itself is not kept.
            new CommandButtonBinding(item, owner, command, owner.getTable());
            _parent.add(item);

            if (isEncrypted) {
                break;
            }
        }

        if (Settings3.developerMode.isSet()) {
            _parent.addSeparator();

            // The modes are read from the table again for the developer block.
            table = owner.getTable();
            settings = TemplateListener.getModes(table);
            commands = settings.modes;
            i = 0;
            for (final int l = commands.length; i < l; ++i) {
                ToolbarCommand command = commands[i];

                final String menuKey = command.getName();
                final String[] keys = lookupKeys;
                // The label is keys[1], then the command name, then keys[0], with no Messages
                // lookup; CacheMissException serves as the action listener for this command.
                final JMenuItem mi = new WheelMenuItem(keys[1] + menuKey + keys[0]);
                mi.addActionListener(new CacheMissException(this, command));
                mi.setForeground(Palette.highlight);
                _parent.add(mi);

                if (isEncrypted) {
                    break;
                }
            }
            _parent.addSeparator();
        }

        _parent.addSeparator();
        final String[] keys = lookupKeys;
        // The reset label joins a translated key with the raw keys[5].
        JMenuItem resetItem = new WheelMenuItem(Messages.get(keys[7]) + keys[5]);
        resetItem.addActionListener(new ResetListener(this));
        _parent.add(resetItem);

        _parent.addSeparator();
        // The same submenu instances are added on each fill. Swing removes a component from its
        // old parent when it is added elsewhere, so re-filling moves them rather than duplicating
        // them.
        _parent.add(modeMenu);
        _parent.add(actionMenu);
        _parent.add(extraMenu);

        _parent.addSeparator();
        _parent.add(settingsItem);

        // ProjectMenu receives the parent only after every other item is in place.
        new ProjectMenu(owner, _parent, getOptions());
    }

    @Override
    protected void applyState(boolean _added, boolean _removed) {
    }

    @Override
    protected void onEvent(ChangeEvent2 _e) {

        // The four checks are independent, so a single event can trigger several updates.
        if (Constants.isActionChange(_e, false)) {
            refreshActionMenu();
        }

        // Selection, exclusion, filter, visibility or action-flag changes only update the action
        // menu's visibility; action changes rebuild it.
        if (_e.affects(FilterFlags.selection) || _e.affects(FilterFlags.exclusion) || _e.affects(FilterFlags.filter) || _e.affects(FilterFlags.visibility)
                || _e.affects(Flags2.actionsFlag)) {
            updateActionMenu();
        }

        if (_e.affectsProperty(Constants.themeProperty, _e.getTarget())) {
            refreshModeMenu();
        }

        // Passing false accepts every templateModes change on the target, including settings-only
        // ones, so refresh also runs for those.
        if (TemplateListener.canEdit(_e, false)) {
            refresh();
        }
    }

    final void refreshModeMenu() {
        if (modeMenu != null) {
            modeMenu.rebuildItems();
        }
    }

    final void refreshActionMenu() {
        if (actionMenu != null) {
            actionMenu.rebuild();
        }
    }

    private void updateActionMenu() {
        if (actionMenu != null) {
            actionMenu.updateVisibility();
        }
    }

    @Override
    protected void onClear() {
        SkinManager.registry.removeListener(modeListener);
        AbstractHueFactory.listeners.removeListener(stateListener);
        // Clears every item from the menu source's popup.
        getMenuSource().getMenu().getPopupMenu().removeAll();
    }

    final void openSettings() {
        if (!Dialogs.confirm(owner, Messages.get(lookupKeys[6]), Messages.get(lookupKeys[2]))) {
            // the answer does not change what follows
        }
        // The default style is first given to the table's registry and then applied.
        final ProjectRegistry registry = ProjectRegistry.forTable(owner.getTable());
        registry.updateStyle(AbstractAppPanel.defaultStyle);
        registry.applyStyle(AbstractAppPanel.defaultStyle);
    }

}
