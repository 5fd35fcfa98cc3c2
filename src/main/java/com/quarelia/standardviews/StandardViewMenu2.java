/*
 * Supplies a view's file-menu and toolbar entries. The file-menu toggles are built once in the
 * constructor, while the ViewMenuItem, PreviewTogglePanel, ZoomSliderButton and ViewSettingsMenu
 * toolbar controls are built on first request and then reused. Each getFileItems or
 * getToolbarItems call recomputes enabled states from the document's link mode and locked setting
 * and returns a new list. With FeatureFlags off, the toolbar holds only the EditBarPanel's items;
 * with it on, the first three controls come before those items, and the search panel is appended
 * while search is enabled. Labels come from a static table filled at class load, and static state
 * tracks excluded view keys and a bean cache.
 */
package com.quarelia.standardviews;

import com.quarelia.BooleanToggle;
import com.quarelia.FeatureFlags;
import com.quarelia.WheelMenuItem;
import com.quarelia.bean.Bean;
import com.quarelia.pub.AbstractExtension;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class StandardViewMenu2 extends AbstractExtension {

    protected final ProjectDocument context;
    private final JCheckBoxMenuItem toolbarItem;
    private final JCheckBoxMenuItem lockItem;
    private final JCheckBoxMenuItem refreshItem;
    private final JCheckBoxMenuItem editItem;

    /**
     * Created once; its items appear in every toolbar list, whatever the feature flag.
     */
    private final EditBarPanel contextMenus;
    private boolean searchEnabled = true;
    /**
     * Stays null until the first getToolbarItems call with FeatureFlags on and search enabled, so
     * resetSearch and setSearchVisible do nothing before then.
     */
    private ViewSettingsMenu searchPanel;
    /**
     * historyItem, sortMenu and filterItem likewise stay null until the first toolbar request with
     * FeatureFlags on, and refreshHistory and refreshSort skip them until then.
     */
    private PreviewTogglePanel historyItem;
    /**
     * gridState and columnState are built in the constructor, unlike the toolbar controls, so
     * resetGrid and resetColumns need no null check.
     */
    private ViewOptionsPanel2 gridState;
    private ViewMenuItem sortMenu;
    private PopupMenuController columnState;
    private final JMenuItem helpItem;
    private ZoomSliderButton filterItem;

    public StandardViewMenu2(final ProjectDocument context) {
        super(context);
        this.context = context;
        this.contextMenus = new EditBarPanel(context);
        // File menu items
        this.toolbarItem = BooleanToggle.create(SliderId.TOOLBAR, context, Messages.get(labels[7]), null);
        toolbarItem.setToolTipText(Messages.get(labels[6]));
        this.lockItem = BooleanToggle.create(SliderId.LOCK, context, Messages.get(labels[5]), null);
        this.refreshItem = BooleanToggle.create(SliderId.REFRESH, context, Messages.get(labels[4]), null);
        this.editItem = new OptionCheckBoxMenuItem(
                this,
                SliderId.EDIT,
                context,
                null,
                SliderId.EDIT.computeValue(context.getModel(), context.getLayoutInfo()),
                Messages.get(labels[3]),
                null,
                true,
                context
        );
        editItem.setToolTipText(Messages.get(labels[1]));
        Bean[] beans = getBeanCache();
        gridState = new ViewOptionsPanel2(context);
        columnState = new PopupMenuController(context);
        helpItem = new WheelMenuItem(Messages.get(labels[0]), IconLoader.getIcon(labels[2]));
        helpItem.addActionListener(new OwnerActionListener2(this));

        // Without a registry instance, the static cache shared by all instances is replaced by a
        // new four-slot array.
        if (Bean.getRegistryInstance() == null) {
            setBeanCache(new Bean[4]);
        }
    }

    /**
     * Eight entries, filled once by the static block below and read only by the constructor.
     */
    private static final String[] labels;
    static {
        final String[] items = new String[8];
        final Bean[] beans = new Bean[5];
        int n = 0;
        setBeanCache(beans);
        // Decode the packed label strings, each chunk prefixed by its length
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0012';
        // Starts at -1 because each pass first advances pos past the length character that comes
        // before a chunk.
        int pos = -1;
        int key = 73;
        boolean lastPart = false;

        if (packed.length() != 0) while (true) {
            pos++;
            // A chunk is chunkLength characters long: with a length of 3 from position 0, it
            // covers positions 0 to 2, position 3 holds the next length, and the next chunk starts
            // at 4.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // Each character is XORed with key ^ mask, and the mask cycles through seven
                // values by the character's index within its chunk.
                switch (i % 7) {
                    case 0:
                        mask = 58;
                        break;
                    case 1:
                        mask = 118;
                        break;
                    case 2:
                        mask = 57;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 69;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // items has eight slots, so the two strings together may hold at most eight chunks.
            items[n++] = new String(chars).intern();

            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Once the first string runs out, the loop restarts on the second one with its own
            // initial length and key; lastPart makes the end of that string stop the loop.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0019';
            pos = -1;
            key = 32;
            lastPart = true;
        }
        labels = items;
    }

    @Override public List getFileItems() {
        // Enabled states are recomputed on each call: refresh is off in link mode, and lock is off
        // once the locked setting is true.
        refreshItem.setEnabled(!context.isLinkMode());
        lockItem.setEnabled(!context.getSettings().locked.getValue());
        List fileItems = new ArrayList<>();
        fileItems.add(toolbarItem);
        fileItems.add(lockItem);
        fileItems.add(new JPopupMenu.Separator());
        fileItems.add(refreshItem);
        fileItems.add(editItem);
        fileItems.add(new JPopupMenu.Separator());
        fileItems.add(helpItem);
        return fileItems;
    }

    @Override public List getToolbarItems() {
        List toolbarItems = new ArrayList<>();
        if (FeatureFlags.isEnabled()) {
            if (sortMenu == null) {
                sortMenu = new ViewMenuItem(context, columnState);
            }
            sortMenu.setEnabled(!context.getSettings().locked.getValue());
            toolbarItems.add(sortMenu);
            if (historyItem == null) {
                historyItem = new PreviewTogglePanel(context, gridState);
            }
            toolbarItems.add(historyItem);
            if (filterItem == null) {
                filterItem = new ZoomSliderButton(context);
            }
            filterItem.setEnabled(!context.getSettings().locked.getValue());
            toolbarItems.add(filterItem);
        }

        // Add context-menu items
        toolbarItems.addAll(contextMenus.getToolbarItems());
        // With the flag off, the EditBarPanel is also taken out of editing before the list is
        // returned.
        if (!FeatureFlags.isEnabled()) {
            contextMenus.setEditing(false);
            return toolbarItems;
        }
        // Don't show search panel unless enabled
        if (!isSearchEnabled()) return toolbarItems;

        // Add a horizontal separator
        JSeparator temp = new JSeparator(JSeparator.HORIZONTAL);
        temp.setSize(50, 1);
        toolbarItems.add(temp);
        // Add the search panel
        if (searchPanel == null) {
            searchPanel = new ViewSettingsMenu(context);
        }
        toolbarItems.add(searchPanel);

        return toolbarItems;
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public void applyFilter(String expr) {
        contextMenus.setText(expr);
    }

    public void resetSearch() {
        if (searchPanel != null) searchPanel.refresh();
    }

    public EditBarPanel getContextMenus() {
        return contextMenus;
    }

    public void setSearchVisible(boolean visible) {
        if (searchPanel != null) searchPanel.setCollapsed(visible);
    }

    public void resetColumns() {
        columnState.refresh();
    }

    public void resetGrid() {
        gridState.updateCountLabel();
    }

    public void refreshHistory() {
        if (historyItem != null) {
            historyItem.updatePreviewVisibility();
        }
    }

    public void refreshSort() {
        if (sortMenu != null) {
            sortMenu.updateVisibility();
        }
    }

    /** The keys of the views that the palette menu leaves out; none until one is set. */
    private static final Set<String> excludedKeys = new HashSet<>();

    /** Whether the view of the given key is left out of the palette menu. */
    public static boolean isExcluded(String key) {
        return excludedKeys.contains(key);
    }

    /**
     * Adding a key twice or removing an absent one changes nothing.
     */
    public static void setExcluded(String key, boolean excluded) {
        if (excluded) {
            excludedKeys.add(key);
        } else {
            excludedKeys.remove(key);
        }
    }

    /**
     * This declaration has no initializer, so the array set by the static block above stays in
     * place when it is reached.
     */
    private static Bean[] beanCache;

    public static void setBeanCache(Bean[] beans) {
        beanCache = beans;
    }

    public static Bean[] getBeanCache() {
        return beanCache;
    }

}
