/*
 * Builds a submenu with one item per setting that Setting.filter selects for the title and
 * ItemFilter2, and keeps each item under its setting's key. A trailing action item turns off every
 * non-default setting and then offers a report. refreshItems re-syncs the items, enables that
 * action item and hides an empty menu. The static helpers show the report, prompt about pending
 * settings and show an info dialog. The static config and markers are shared by all instances and
 * read through their getters.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JMenuItem;

import com.quarelia.bean.Bean;
import com.quarelia.util.AppResources;
import com.quarelia.util.BrowserLauncher;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Marker;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.Platform;
import com.quarelia.util.SwingMessenger;
import com.quarelia.util.WindowContext;

public class ItemMenu
    extends MenuBase
    implements ActionListener
{
    /**
     * Maps each setting key to its menu item. refreshItems walks this raw HashMap, so items are
     * visited in no fixed order.
     */
    final HashMap itemsByKey = new HashMap();
    /**
     * The reset action item. It always gets the listener but is only added to the menu when some
     * setting is not a menu action.
     */
    private final JMenuItem actionItem = new TextButton(Messages.get(STRINGS[13]));
    final String menuKey;
    protected final ItemFilter2 settings;
    /**
     * Raised by actionPerformed while it turns settings off, so item listeners that check it
     * (RangeRadioMenu.itemStateChanged) don't write values back during the reset.
     */
    boolean suppressEvents = false;
    private static Bean[] config;

    private static final String[] STRINGS;


    public ItemMenu(String title, ItemFilter2 settings) {
        this(title, title, settings);
    }

    /**
     * title is used for filtering and becomes menuKey; key only chooses the menu label.
     */
    public ItemMenu(String title, String key, ItemFilter2 itemFilter) {
        super(Messages.getMenuLabel(key));
        Bean[] bb = getConfig();

        menuKey = title;
        settings = itemFilter;
        // Both flags are read once here, so changing them later only affects menus built
        // afterwards.
        boolean showColours = Settings3.highlightSettings.isSet();
        boolean suppressAction = true;
        boolean addAdvancedOptions = Settings3.advancedOptions.isSet();
        Iterator iterator = Setting.filter(title, settings).iterator();
        while (iterator.hasNext()) {
            Setting setting = (Setting) iterator.next();
            if (!addAdvancedOptions && setting.isAdvanced())
                continue;

            JMenuItem item1;
            // The type checks run in order: AbstractNode2, AbstractMenuAction, ChoicePreference,
            // IntRangeItem, RangedChoiceItem. With no config, the first match creates the item and
            // leaves the block. A setting of none of these types is reported and skipped.
            create: {
                if (setting instanceof AbstractNode2) {
                    item1 = new SettingCheckBoxMenuItem(this, (AbstractNode2) setting);

                    if (bb == null) break create;
                    Bean.init(new String[5]);
                }
                if (setting instanceof AbstractMenuAction) {
                    item1 = ((AbstractMenuAction) setting).createItem();
                    if (bb == null) break create;
                }
                if (setting instanceof ChoicePreference) {
                    item1 = new RadioMenu((ChoicePreference) setting);

                    if (bb == null) break create;
                }
                if (setting instanceof IntRangeItem) {
                    item1 = new RangeRadioMenu(this, (IntRangeItem) setting);

                    if (bb == null) break create;
                }
                if (setting instanceof RangedChoiceItem) {
                    item1 = new RadioButtonGroup2(this, (RangedChoiceItem) setting);

                    if (bb == null) break create;
                }
                ErrorReporter2.report((Object) (STRINGS[2] + setting));
                continue;
            }
            if (showColours && setting.isHighlighted())
                item1.setForeground(Palette.highlightColor);
            // A duplicate key replaces the earlier item in the map, but both items stay in the
            // menu, so only the later one is re-synced.
            itemsByKey.put(setting.key, item1);
            this.add(item1);

            // This stays true only while every added setting is an AbstractMenuAction. For
            // example, two actions plus one checkbox make it false, so the separator and reset
            // item are added. An empty menu keeps it true.
            suppressAction = suppressAction && setting instanceof AbstractMenuAction;
            if (bb != null) break;
        }

        if (!suppressAction) {
            addSeparator();
            add(actionItem);
        }

        actionItem.addActionListener(this);
        // Syncs item states and the menu's enabled and visible state right after construction.
        refreshItems();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Bean[] bb = getConfig();
        // Only clicks on the reset item are handled; events from any other source are ignored.
        if (event.getSource() == actionItem) {
            boolean hadMissing = false;

            suppressEvents = true;
            Iterator iterator = Setting.filter(menuKey, settings).iterator();
            while (iterator.hasNext()) {
                Setting setting = (Setting) iterator.next();
                if (!setting.isDefault()) {

                    // hadMissing becomes true if any deactivated setting then reports hasChanged.
                    // The report is shown at most once per click, however many settings changed.
                    setting.setActive(false);
                    if (setting.hasChanged())
                        hadMissing = true;
                    if (bb != null) break;
                }
            }
            suppressEvents = false;

            // produce report if something was done
            if (hadMissing) {
                ItemMenu.showReport();
            }
            return;
        }
    }

    /**
     * Decides whether the reset item is enabled: true as soon as a filtered setting is not at its
     * default.
     */
    protected boolean hasAnyEnabled() {
        Bean[] bb = getConfig();
        Iterator iterator = Setting.filter(menuKey, settings).iterator();
        while (iterator.hasNext()) {
            Setting setting = (Setting) iterator.next();
            if (!setting.isDefault())
                return true;
            if (bb != null) break;
        }
        return false;
    }

    void refreshItems() {
        Bean[] bb = getConfig();
        String itemKey;
        Iterator iterator = itemsByKey.keySet().iterator();
        while (iterator.hasNext()) {
            itemKey = (String) iterator.next();
            JMenuItem item = (JMenuItem) itemsByKey.get(itemKey);
            // Passing null asks each listener to resync unconditionally; RangeRadioMenu treats
            // null as "no filter".
            if (item instanceof SelectionListener)
                ((SelectionListener) item).selectionChanged(null);
            if (bb != null) break;
        }
        actionItem.setEnabled(hasAnyEnabled());

        // hide this menu if it is empty
        setEnabled(getMenuComponentCount() > 0);
        setVisible(getMenuComponentCount() > 0);
    }

    public static void showReport() {
        Bean[] bb = getConfig();
        String h, chm, msg;
        h = Messages.get(STRINGS[0]);
        chm = Messages.get(STRINGS[3]);
        // The message gets one argument: the override-or-default value for FeatureFlags.getName().
        msg = Messages.format(STRINGS[10],new Object[]{ AppResources.getOverrideOrDefault(FeatureFlags.getName())});
        Platform platform = Platform.getInstance();
        if (platform instanceof WindowContext) {
            ClosableFrame frame = ((WindowContext) platform).getOwner();
            BaseAction2 proceed = new BaseAction2(chm, DialogConstants.PROCEED, true, false);
            BaseAction2 cancel = new BaseAction2(Messages.get(STRINGS[15]), DialogConstants.CANCEL, false, true);
            // A null result, such as a closed dialog, counts as not proceeding, because only a
            // result equal to proceed launches the browser.
            BaseAction2 result = Dialogs.showOptions(frame, h, msg, Settings3.reportDialogOption, new BaseAction2[]{proceed, cancel});
            if (result != null && result.equals(proceed)) {
                // If the frame refuses to close, nothing is launched and no report is made.
                if (!frame.canClose()) {
                    return;
                }

                BrowserLauncher.instance.launch(frame);
            }
            if (bb == null) return;
        }
        platform.report(h, msg);
    }

    /** Readies the program for an action on the window (reload, close and save): the settings waiting to take effect are offered first (see {@link #offerPendingUpdates()}). */
    public static void prepare(com.quarelia.pub.ActionContext context) {
        offerPendingUpdates();
    }

    /**
     * Does nothing unless promptPendingUpdates is set. Only the first pending setting found is
     * named in the prompt, and the method returns after handling it.
     */
    public static void offerPendingUpdates() {
        Bean[] bb = getConfig();
        if (!Settings3.promptPendingUpdates.isSet())
            return;

        Setting setting;
        String s;

        Iterator iterator = Setting.getAll().iterator();
        while (iterator.hasNext()) {
            setting = (Setting) iterator.next();
            if (!setting.isPending())
                continue;

            s = Messages.get(STRINGS[9]);
            String msg = Messages.format(STRINGS[14], new Object[]{ setting.getTitle() });

            prompt: {
                // On a SwingMessenger platform the user is asked to confirm. Other platforms only
                // get a report through platform.report, and nothing is deactivated.
                if (Platform.getInstance() instanceof SwingMessenger) {
                    Frame owner = SwingMessenger.getInstance2().getRootFrame2();
                    if (Dialogs.confirm(owner, s, msg + STRINGS[11] + Messages.get(STRINGS[17]), Messages.get(STRINGS[7]), Messages.get(STRINGS[8]))) {
                        Setting setting1;
                        Iterator iterator1 = Setting.getAll().iterator();
                        // On confirmation, pending settings are deactivated, not only the one
                        // named in the message.
                        while (iterator1.hasNext()) {
                            setting1 = (Setting) iterator1.next();
                            if (!setting1.isPending())
                                continue;

                            setting1.setActive(false);
                            if (bb != null) break prompt;
                        }
                    }
                    return;
                }
            }

            Platform platform = Platform.getInstance();
            platform.report(s, Messages.get(STRINGS[5]) + STRINGS[4] + msg);
            return;
        }
    }

    /**
     * Joins three looked-up messages with STRINGS[16] between the first two and shows them in an
     * info dialog governed by infoDialogOption.
     */
    public static void showInfo(Component c) {
        String h = Messages.get(STRINGS[1]);
        String msg = Messages.get(STRINGS[6]);
        String str = Messages.get(STRINGS[12]);

        Dialogs.showInfoMessage(c, h, msg + STRINGS[16] + str, Settings3.infoDialogOption);
    }

    /**
     * Static, so one config is shared by every menu. The instance methods and the static helpers
     * read it through getConfig when they start.
     */
    public static void setConfig(Bean[] bb) {
        config = bb;
    }
    public static Bean[] getConfig() {
        return config;
    }

    private static Marker[] markers;

    public static void setMarkers(Marker[] mm) {
        markers = mm;
    }
    public static Marker[] getMarkers() {
        return markers;
    }

    static {
        // 18 slots, filled in order by the first table and then the second. Any slot the tables
        // don't reach stays null.
        String[] jj = new String[18];
        int jjj = 0;
        // Resets the shared config to null at class load, before any menu is built.
        setConfig(null);
        // decode the packed string tables: length-prefixed chunks, each xor-masked
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 25;
        int index = -1;
        int key = 36;
        boolean secondPart = false;
        if (packed.length() != 0) while (true) {
            char[] chars = packed.substring(++index, index + chunkLength).toCharArray();
            int i1 = 0;
            do {
                int k;
                switch (i1 % 7) {
                    case 0:
                        k = 22;
                        break;
                    case 1:
                        k = 2;
                        break;
                    case 2:
                        k = 65;
                        break;
                    case 3:
                        k = 60;
                        break;
                    case 4:
                        k = 1;
                        break;
                    case 5:
                        k = 16;
                        break;
                    default:
                        k = 95;
                        break;
                }
                // Same chunk scheme as the other table. Here the mask is key ^ k, with key 36 for
                // the first table and 74 for the second.
                chars[i1] = (char) (chars[i1] ^ (key ^ k));
                i1++;
            } while (i1 < chars.length);

            jj[jjj++] = new String(chars).intern();
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            // When the first table runs out, the loop switches once to the second table. Reaching
            // the end of the second one stops it.
            if (secondPart)
                break;

            // the remaining entries come from a second table with another key
            packed = "";
            packedLength = packed.length();
            chunkLength = 2;
            index = -1;
            key = 74;
            secondPart = true;
        }

        STRINGS = jj;
    }
}
