package com.quarelia.standardviews;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.ChartLayout;
import com.quarelia.ComponentHolder5;
import com.quarelia.DataTable2;
import com.quarelia.Refreshable3;
import com.quarelia.ResultListener;
import com.quarelia.ScrollController;
import com.quarelia.ViewEventListener;
import com.quarelia.ViewHost;
import com.quarelia.ViewKey;
import com.quarelia.ViewRenderer;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.DataView;
import com.quarelia.pub.SessionView;

import java.awt.Component;
import java.util.List;

/**
 * What an item details view ({@link ItemDetailsView}) offers to its host: attaching it to a table and layout, its
 * activation, the saved row, and the items (fields) that it shows as details and as images.
 */
public interface DetailsViewApi extends DataView, ComponentHolder5, Refreshable3, SessionView {

    /** The view's component enabling (a JComponent's). */
    void setEnabled(boolean enabled);

    /** Enables the view as a session view: its component's enabling. */
    @Override
    default void setEnabled2(boolean enabled) {
        setEnabled(enabled);
    }

    /**
     * Attaching in SessionView's form: the key is the view's chart layout (ViewKey is one) and the registry its host
     * ({@link RegistryViewHost}).
     */
    @Override
    default void attach(ViewKey layout, DataTable2 model, AbstractBindingRegistry caller, Component awtParent, boolean isProbe) {
        attach(layout, model, new RegistryViewHost(caller), awtParent, isProbe);
    }

    /** The details view reports no results (it has no renderer), as it holds no view event listeners. */
    @Override
    default void addListener(ResultListener listener) {
    }

    @Override
    default void removeListener(ResultListener listener) {
    }

    /** The table whose settings the view shows. */
    DataTable2 getConfig();

    void refresh();

    /** Lays the view out again. */
    void refresh2();

    boolean isReady2();

    boolean isActiveView();

    void setActive(boolean active);

    ChartLayout getLayoutInfo();

    /** The view's options: the catalogue entry of its layout. */
    Catalog2 getOptions();

    ViewHost getController();

    void attach(ChartLayout chartInfo, DataTable2 dataModel, ViewHost controller, Component instance, boolean isEditor);

    void dispose();

    /** Whether the view shows the table's saved row. */
    boolean isAtSavedRow();

    /** Called as the view is activated. */
    void activate();

    /** The fields shown as images. */
    List getPrimaryItems();

    /** The fields shown as details. */
    List getSecondaryItems();

    void clearItems();

    /** Fills the two lists of fields again from the table. */
    void reloadItems();

    /** The renderer that paints the view, where it has one. */
    ViewRenderer getRenderer();

    void addListener(ViewEventListener l);

    void removeListener(ViewEventListener l);

    /** What scrolls the view's details. */
    ScrollController getScrollController();
}
