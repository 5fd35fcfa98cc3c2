/*
 * Holds the owner shared by view builders, plus static helpers that prepare a view's data and
 * options. ensureFilters gives a ViewDataConfig empty AND filters where none exist.
 * applyViewOptions takes the view's API manifest from the view type and then fills its view and
 * pane options; for a native view type reference it resolves the version through the catalog and
 * feature gate via resolveViewManifest.
 */
package com.quarelia.standardviews;

import com.quarelia.AutoPaneOptions;
import com.quarelia.ViewApiManifest;
import com.quarelia.ViewDataConfig;
import com.quarelia.ViewOptions2;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.NativeViewType;
import com.quarelia.pub.BrowserBasedNativeView;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.EmbeddedView;
import com.quarelia.pub.NativeViewTypeReference;
import com.quarelia.pub.ViewVersion;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FilterType;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.standardviews.common.FeatureGate;

import java.util.ArrayList;

/**
 * Base class for view builders, each bound to an owner.
 */
public abstract class ViewBuilderBase {

    protected final AbstractStatefulItem owner;

    protected ViewBuilderBase(AbstractStatefulItem owner) {
        super();
        this.owner = owner;
    }

    /**
     * Returns the owner of this view builder.
     */
    public AbstractStatefulItem getOwner() { return owner; }
    
    protected static void ensureFilters(ViewDataConfig config, boolean includeShadowFilter) {

        // Only a missing filter is created; an existing one, whatever its type or contents, is
        // kept.
        if (config.filter==null) {
            config.filter = new Filter2();
            config.filter.type = FilterType.AND;
            config.filter.filters = new ArrayList();
        }

        // Without the flag the shadow filter is left as it is, null or not.
        if (!includeShadowFilter) return;

        if (config.shadowFilter==null) {
            config.shadowFilter = new Filter2();
            config.shadowFilter.type = FilterType.AND;
            config.shadowFilter.filters = new ArrayList();
        }
    }
    
    protected static void applyViewOptions(SchemaFieldsQueryOutput query, ViewDefinition view, AbstractAvailableViewType viewType, ViewVersion viewVersion, ViewOptions2 opts, AutoPaneOptions autoOptions) {
        int[] keyBuffer = AbstractStatefulItem.getScratch();

        // Only the two view types below set a manifest; any other type reaches the return at the
        // end of this block with view untouched, and the options below are set only after a branch
        // breaks out.
        manifest: {
            if (viewType instanceof EmbeddedView) {
                EmbeddedView v = (EmbeddedView) viewType;
                view.viewApiManifest = ((ViewApiManifest)v.manifest);
                if (keyBuffer != null) break manifest;
            }
            if (viewType instanceof NativeViewTypeReference) {
                NativeViewTypeReference v = (NativeViewTypeReference) viewType;
                BrowserBasedNativeView view2 = resolveViewManifest(v, viewVersion);
                view.viewApiManifest = ((ViewApiManifest)view2.manifest);
                if (keyBuffer != null) break manifest;
            }
            return;
        }

        // The manifest must be set above first, as the default options are built from
        // view.viewApiManifest and the query.
        if (opts == null) view.viewOptions = ViewOptions2.createDefault(view.viewApiManifest, query);
        else view.viewOptions = opts.copy();

        // A null autoOptions gives fresh AutoPaneOptions; otherwise the view gets
        // autoOptions.copy() rather than the caller's instance.
        if (autoOptions == null) view.autoPaneOptions = new AutoPaneOptions();
        else view.autoPaneOptions = (AutoPaneOptions)autoOptions.copy();
    }

    private static BrowserBasedNativeView resolveViewManifest(NativeViewTypeReference v, ViewVersion viewVersion) {
        Catalog2 catalog = Catalog2.forId(v.nativeViewTypeId);
        BrowserBasedNativeView view2 = (BrowserBasedNativeView) FeatureGate.INSTANCE.getVersionMap(false)
                .get(catalog.getKey()).findVersion(viewVersion.viewVersionId, false, false);
        // A version that cannot be found fails here with NullPointerException rather than later,
        // when its manifest is read.
        if (view2 == null) throw new NullPointerException();
        return view2;
    }
}
