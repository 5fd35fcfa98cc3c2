/*
 * Holds a view config's list of BlockViewsTabConfig tabs and offers tab lookup ignoring case, tab
 * insertion with a name check, and a static helper that merges a block view into a tab. A static
 * initializer fills STRINGS through decodeInto, then derives workflowContextName from one entry
 * via Messages.get. The add methods take their error messages from the same array. Equality,
 * hashing and copying cover only the tabs list.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

import java.util.ArrayList;

/**
 * Model for "View config" JSON objects
 * <p>
 * This is just a list of tabs.
 */
@TypeInfo(group = "DataManagerApi", value = "ViewConfigContainer")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
public class ViewConfigContainer extends ReflectiveBean {

    /**
     * Set once, during class initialization, from STRINGS[1] and the client-app workflow registry
     * context.
     */
    public final static String workflowContextName;

    public ArrayList<BlockViewsTabConfig> tabs = new ArrayList<>();

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[4];
        // The second call appends after the first call's entries because it starts at the count
        // the first call returned; an empty packed string returns the count unchanged.
        int count = decodeInto("", 106, decoded, 0);
        decodeInto("", 114, decoded, count);
        STRINGS = decoded;
        workflowContextName = Messages.get(STRINGS[1],
                new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WORKFLOW});
    }

    // Pieces are stored back to back; every piece after the first is preceded by its length as a char.
    private static int decodeInto(String packed, int key, String[] out, int count) {
        // Each char of a piece is XORed with key ^ maskAt(i), and i restarts at zero for every
        // piece; the first piece is 20 chars long.
        int pos = 0;
        int length = 20;
        if (packed.isEmpty()) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (key ^ maskAt(i)));
            }
            // Each piece is interned and stored in the next free slot, so out must have room for
            // every piece.
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static int maskAt(int index) {
        // The mask repeats every 7 positions; for example, index 8 gives 8 % 7 = 1 and mask 27.
        switch (index % 7) {
            case 0:
                return 25;
            case 1:
                return 27;
            case 2:
                return 77;
            case 3:
                return 113;
            case 4:
                return 93;
            case 5:
                return 83;
            default:
                return 80;
        }
    }

    public ViewConfigContainer() {
    }

    public BlockViewsTabConfig findTab(String tabName) {
        // Calls equalsIgnoreCase on each tab's own name, so a tab with a null tabName throws; with
        // no match the result is null.
        return tabs.stream()
                .filter(t -> t.tabName.equalsIgnoreCase(tabName))
                .findAny()
                .orElse(null);
    }

    /**
     * Adds a block view to a specific tab in this view config object.
     * <p>
     * If the tab already has a block view with a matching name, nothing is added; the existing view is
     * passed to the new view's copyFieldsFrom instead.
     */
    public static void addBlockView(
            BlockViewsTabConfig tab,
            BlockViewConfig view) {
        // The checks run in this order, so a null view or a nameless view is reported before a
        // null tab.
        if (view == null) throw new NullPointerException();
        if (view.viewName == null) throw new IllegalStateException(STRINGS[3]);
        if (tab == null) throw new NullPointerException();

        // A view with this name already exists in the tab
        {
            // If no name matches, ignoring case, control falls through to the add below, which
            // stores the result of BeanUtils3.copy and not the caller's object.
            final BlockViewConfig existingView = tab.findView(view.viewName);
            if (existingView != null) {
                // The caller's view object is filled from the stored view, and the tab's list is
                // left unchanged.
                view.copyFieldsFrom(existingView);
                return;
            }
        }

        // Adding this new view
        tab.blockViews.add(BeanUtils3.copy(view));
    }

    // Adds a tab. Throws if a tab with same name already exists.
    public void addTab(BlockViewsTabConfig tab) {
        if (tab == null) throw new NullPointerException();
        checkTabNameUnique(tab);
        // Unlike addBlockView, this stores the given tab object itself.
        tabs.add(tab);
    }

    private void checkTabNameUnique(BlockViewsTabConfig newTab) {
        if (newTab.tabName == null) throw new IllegalStateException(STRINGS[2]);

        // Example: with a tab "Main" present, adding "main" throws with STRINGS[0] followed by
        // "main". Every existing tab needs a non-null name; addTab enforces this for the tabs it
        // adds.
        if (this.tabs.stream().anyMatch(t -> t.tabName.equalsIgnoreCase(newTab.tabName)))
            throw new IllegalStateException(STRINGS[0] + newTab.tabName);
    }

    public static ViewConfigContainer create() {
        return new ViewConfigContainer();
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj, NestedFilter filterForNested) {
        ViewConfigContainer other = (ViewConfigContainer) obj;
        if (tabs != other.tabs && (tabs == null || other.tabs == null
                || tabs.getClass() != other.tabs.getClass()
                || !BeanUtils3.listsEqual(tabs, other.tabs, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        ViewConfigContainer other = (ViewConfigContainer) obj;
        if (tabs != other.tabs && (tabs == null || other.tabs == null
                || tabs.getClass() != other.tabs.getClass()
                || !BeanUtils3.listsEqual(tabs, other.tabs))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Only tabs feeds the hash, which matches equalsBean comparing only tabs.
        return 1 * 31 + (tabs == null ? 0 : tabs.hashCode());
    }

    public ViewConfigContainer(ViewConfigContainer copyFrom, CopyMarker marker) {
        tabs = copyFrom.tabs == null ? null : ListCopier.copy(copyFrom.tabs);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ViewConfigContainer copyFrom) {
        tabs = copyFrom.tabs == null ? null : ListCopier.copy(copyFrom.tabs);
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        return new ViewConfigContainer(this, null);
    }
}
