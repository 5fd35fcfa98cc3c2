/*
 * Snapshots the tabs of an editor's project, in tab order, as an array of Tab beans. The
 * constructor makes sure a ProjectRegistry exists for the editor's context, reads the visibility
 * of each tab in order, and marks as active the tab whose name matches the registry's active tab.
 * Copying, both equality checks and hashCode work on the tabs array alone, delegating element work
 * to ListCopier and BeanUtils3.
 */
package com.quarelia.ent.actions.iokmetaschema;

import com.quarelia.DataTable2;
import com.quarelia.ProjectRegistry;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@TypeInfo(value = "tabs", group = SchemaRegistry.schemaGroup)
public class Tabs extends Bean<Tabs> {

    public Tabs() {
    }

    public Tabs(final EditorFactory editorFactory) {
        DataTable2 cont = editorFactory.getContext();
        // ensure must run before get so that the registry exists for this context when it is
        // fetched.
        ProjectRegistry.ensure(cont, true);
        ProjectRegistry pr = ProjectRegistry.get(cont);

        String activeTabName = pr.getActiveTab().name;
        // The entry iteration order of this map decides the order of the tabs array, and each
        // entry's value becomes that tab's visible flag.
        Map<String, Boolean> orderedTabC = pr.tabState.getTabOrder().toVisibilityMap(false);
        List<Tab> tabL = new ArrayList<>(orderedTabC.size());
        for (Map.Entry<String, Boolean> entry : orderedTabC.entrySet()) {
            // The comparison ignores case, so a tab named "Data" is active when the active tab is
            // "data". Several tabs whose names differ only in case would all be marked active.
            boolean active = ValueUtils.equalIgnoreCase(entry.getKey(), activeTabName);
            final Tab t = new Tab(entry.getKey(), entry.getValue(), active);
            tabL.add(t);
        }

        // The array is sized to the map, so it has exactly one element per entry.
        this.tabs = tabL.toArray(new Tab[orderedTabC.size()]);
    }

    /**
     * Null only when built with the no-arg constructor or copied from an instance whose array is
     * null.
     */
    public Tab[] tabs;

    public Tabs(Tabs copyFrom, ArgumentHolder marker) {
        // A null array stays null. Otherwise the cloned array and the original are passed to
        // ListCopier.copyElements.
        this.tabs = (Tab[]) (copyFrom.tabs == null ? null
                : ListCopier.copyElements(copyFrom.tabs, copyFrom.tabs.clone()));
    }

    /**
     * Does the same work as the copy constructor but writes into an existing instance.
     */
    @MethodAnnotation
    protected void copyFields(Tabs copyFrom) {

        this.tabs = (Tab[]) (copyFrom.tabs == null ? null
                : ListCopier.copyElements(copyFrom.tabs, copyFrom.tabs.clone()));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new Tabs(this, null);
    }

    @Override
    @MethodAnnotation
    public boolean valueEqualsNested(Bean obj, NullResultPolicy filterForNested) {
        Tabs other = (Tabs) obj;

        if (this.tabs != other.tabs) {

            if (this.tabs == null || other.tabs == null) {

                return false;
            }

            if (!BeanUtils3.arraysEqualNested(this.tabs, other.tabs, filterForNested)) {
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean valueEquals(Bean obj) {
        Tabs other = (Tabs) obj;

        // The identity check means the same array or two null arrays count as equal without
        // looking at elements.
        if (this.tabs != other.tabs) {

            if (this.tabs == null || other.tabs == null) {

                return false;
            }

            if (!BeanUtils3.arraysEqual(this.tabs, other.tabs)) {
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        // A null array contributes 0, so a Tabs with no array hashes to 31.
        result = 31 * result + (this.tabs == null ? 0 : BeanUtils3.arraysHashCode(this.tabs));

        return result;
    }
}
