package com.quarelia.pub;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.ChangeEventListener;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.LayoutInfo;
import com.quarelia.ViewKey;
import com.quarelia.ResultListener;
import com.quarelia.AbstractCachedBitSet;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

public interface SessionView extends ChangeEventListener, DataView {

    public void dispose();

    public void attach(ViewKey layout, DataTable2 model, AbstractBindingRegistry caller, Component awtParent, boolean isProbe);

    public DataTable2 getModel();

    /**
     * The data table that the view shows; by default the one it is attached to.
     */
    public default DataTable2 getDataTable() {
        return getModel();
    }

    /**
     * The table whose columns the view draws from (a column is found there by its name): the view's model.
     */
    public default DataTable2 getColumns() {
        return getModel();
    }

    /**
     * The table that the view is attached to, as the standard views give it: the view's model.
     */
    public default DataTable2 getContext() {
        return getModel();
    }

    /**
     * The object that controls the view: a registry for the standard views, the shown view for the breakdown panes,
     * the view host for the data set panel; each kind names its own type.
     */
    public Object getController();

    public boolean isReady2();

    public void refresh();

    public void addListener(ResultListener listener);

    public void removeListener(ResultListener listener);

    public void setEnabled2(boolean enabled);

    public boolean isVisible();

    public LayoutInfo getLayoutInfo();

    /**
     * The table that holds the view's style settings and its primary view (OptionsTableModel, ViewLoadTask): the
     * view's model.
     */
    public default DataTable2 getThemeStyle() {
        return getModel();
    }

    /**
     * The key under which the selections of the view's current row, column and cell are kept: its layout key.
     */
    public default Key2 getCurrentRow() {
        return getLayoutInfo();
    }

    /**
     * The key under which the view's own settings are held in its table: its layout key.
     */
    public default Object getSettings() {
        return getLayoutInfo();
    }

    public AbstractCachedBitSet getRenderer();

    /**
     * The view's options: its native view type for the standard views, its type's settings for the breakdown panes.
     */
    public Object getOptions();

    /**
     * The kind of standard view that this view is; none (null) unless the view is one of the standard kinds, which
     * say which.
     */
    public default Object getViewType() {
        return null;
    }

    /**
     * The view that this session view shows, as the permissions to show a view's barometer take it (ViewBarometer):
     * the session view itself, unless a kind names its own (the azalea views their shared view).
     */
    public default Object getView() {
        return this;
    }

    /**
     * The items (actions) that the view offers in the file menu; none unless the view has its own.
     */
    public default List getItems() {
        return Collections.EMPTY_LIST;
    }

    /**
     * All the items that the view offers in its toolbar, menus and popup; none unless the view has its own.
     */
    public default List getAllItems() {
        return Collections.EMPTY_LIST;
    }

    /**
     * The key under which the view's image options are held in its table (EditorPanel's style menu): its layout key,
     * the key that its image chooser edits.
     */
    public default Key2 getItemFilter() {
        return getLayoutInfo();
    }

}
