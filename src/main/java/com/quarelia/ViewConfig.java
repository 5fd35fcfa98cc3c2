/*
 * Carries a view's saved configuration: an identifier, three preference maps for data sets, minor
 * windows and columns, and a view-type bean. mergeFrom runs the inherited merge, then merges each
 * map against the matching map of the other config, or against null when there is no other config,
 * and reports whether anything changed. Equality, hashing and both copy paths cover the same five
 * fields. The copy paths rebuild the maps through ListCopier.copy and the bean through its own
 * copy method.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.pub.AbstractAvailableViewType;

import java.awt.datatransfer.DataFlavor;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

@TypeInfo("CPViewConfig")
public class ViewConfig extends Model2<ViewConfig, WindowPrefsTransferHandler> {

    /**
     * A single flavor is created once for the class, and getDataFlavor hands the same object to
     * every instance.
     */
    public static final DataFlavor dataFlavor = createDataFlavor("".intern());

    public ViewConfig() {
    }

    public @Override DataFlavor getDataFlavor() {
        return dataFlavor;
    }

    /**
     * Entries come from the handler, which filters its actions by the session's layout info and
     * the lookup name.
     */
    protected @Override Collection<Property<?>> collectEntries(WindowPrefsTransferHandler handler, CaseInsensitiveName lookup) {
        return handler.getApplicableActions(handler.window.getSession().getLayoutInfo(), lookup);
    }

    @Alias("viewName") public String viewInternalId;

    public HashMap<String, Object> dataSetPrefsMap;
    public HashMap<String, Object> minorWindowPrefsMap;
    public HashMap<String, CPColPrefsMap> columnsPrefsMap;

    public AbstractAvailableViewType bean;

    public @Override boolean mergeFrom(ResolverBase resolver, WindowPrefsTransferHandler handler, ViewConfig other) throws FilterException {
        final boolean noIcons = TriangleMenuButton.hasNoIcons();
        // The inherited merge runs before any of the maps are touched.
        boolean changed = super.mergeFrom(resolver, handler, other);
        final List allActions = ItemTransferHandler.getAllActions();
        // When other is null the map is merged against null, and the minor-window map is checked
        // against the full action list.
        boolean minorWindowChanged = mergeMap(resolver, minorWindowPrefsMap,//
                other == null ? null : other.minorWindowPrefsMap,
                allActions);
        final Collection settingsActions = ItemTransferHandler.findActions(handler.window.getSettings().getItems());
        //Now dataSet prefs
        boolean dataSetChanged = mergeMap(resolver, dataSetPrefsMap, other == null ? null : other.dataSetPrefsMap, settingsActions);
        // Column preferences are merged with the handler itself instead of an action collection.
        boolean columnsChanged = mergeMap(resolver, columnsPrefsMap, other == null ? null : other.columnsPrefsMap, handler);
        // Each merge result is stored in its own variable before the OR, so every map is merged
        // even after an earlier step reports a change; folding the calls into one || expression
        // would skip the later merges.
        boolean result = changed || minorWindowChanged || dataSetChanged || columnsChanged;
        if (noIcons) Bean.register(new String[4]);
        return result;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean x, NullResultPolicy p) {
        ViewConfig m = (ViewConfig) x;
        // The identifier uses plain String.equals with no class check, unlike the map and bean
        // fields below.
        if ((viewInternalId != m.viewInternalId) && ((viewInternalId == null) || (m.viewInternalId == null) || (!(viewInternalId.equals(m.viewInternalId))))) {
            return false;
        }
        // Maps must be the same reference, or both non-null with the same runtime class and
        // accepted by BeanUtils3.getField under the given policy.
        if ((dataSetPrefsMap != m.dataSetPrefsMap) && ((dataSetPrefsMap == null) || (m.dataSetPrefsMap == null) || (dataSetPrefsMap.getClass() != m.dataSetPrefsMap.getClass()) || (!(BeanUtils3.getField(dataSetPrefsMap, m.dataSetPrefsMap, p))))) {
            return false;
        }
        if ((minorWindowPrefsMap != m.minorWindowPrefsMap) && ((minorWindowPrefsMap == null) || (m.minorWindowPrefsMap == null) || (minorWindowPrefsMap.getClass() != m.minorWindowPrefsMap.getClass()) || (!(BeanUtils3.getField(minorWindowPrefsMap, m.minorWindowPrefsMap, p))))) {
            return false;
        }
        if ((columnsPrefsMap != m.columnsPrefsMap) && ((columnsPrefsMap == null) || (m.columnsPrefsMap == null) || (columnsPrefsMap.getClass() != m.columnsPrefsMap.getClass()) || (!(BeanUtils3.getField(columnsPrefsMap, m.columnsPrefsMap, p))))) {
            return false;
        }
        // The bean comparison is handed to BeanUtils3.isEqual with the same policy, once both
        // sides are non-null and of the same class.
        if ((bean != m.bean) && ((bean == null) || (m.bean == null) || (bean.getClass() != m.bean.getClass()) || (!(BeanUtils3.isEqual(bean, m.bean, p))))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    public @Override boolean isEqualTo(Bean x) {
        ViewConfig m = (ViewConfig) x;
        if ((viewInternalId != m.viewInternalId) && ((viewInternalId == null) || (m.viewInternalId == null) || (!(viewInternalId.equals(m.viewInternalId))))) {
            return false;
        }
        // Same structure as the policy overload, but the maps go through BeanUtils3.isEqual and
        // the bean through its own isEqualTo.
        if ((dataSetPrefsMap != m.dataSetPrefsMap) && ((dataSetPrefsMap == null) || (m.dataSetPrefsMap == null) || (dataSetPrefsMap.getClass() != m.dataSetPrefsMap.getClass()) || (!(BeanUtils3.isEqual(dataSetPrefsMap, m.dataSetPrefsMap))))) {
            return false;
        }
        if ((minorWindowPrefsMap != m.minorWindowPrefsMap) && ((minorWindowPrefsMap == null) || (m.minorWindowPrefsMap == null) || (minorWindowPrefsMap.getClass() != m.minorWindowPrefsMap.getClass()) || (!(BeanUtils3.isEqual(minorWindowPrefsMap, m.minorWindowPrefsMap))))) {
            return false;
        }
        if ((columnsPrefsMap != m.columnsPrefsMap) && ((columnsPrefsMap == null) || (m.columnsPrefsMap == null) || (columnsPrefsMap.getClass() != m.columnsPrefsMap.getClass()) || (!(BeanUtils3.isEqual(columnsPrefsMap, m.columnsPrefsMap))))) {
            return false;
        }
        if ((bean != m.bean) && ((bean == null) || (m.bean == null) || (bean.getClass() != m.bean.getClass()) || (!(bean.isEqualTo(m.bean))))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    public @Override int hashCode() {
        final boolean noIcons = TriangleMenuButton.hasNoIcons();
        int result = 1;
        // A null field adds 0, so a config with all five fields null hashes to 31^5.
        result = 31 * result + ((viewInternalId == null) ? 0 : viewInternalId.hashCode());
        result = 31 * result + ((dataSetPrefsMap == null) ? 0 : dataSetPrefsMap.hashCode());
        result = 31 * result + ((minorWindowPrefsMap == null) ? 0 : minorWindowPrefsMap.hashCode());
        result = 31 * result + ((columnsPrefsMap == null) ? 0 : columnsPrefsMap.hashCode());
        result = 31 * result + ((bean == null) ? 0 : bean.hashCode());
        if (Bean.getRegistryInstance()==null) TriangleMenuButton.setIconsEnabled(!noIcons);
        return result;
    }

    public ViewConfig(ViewConfig other, ArgumentHolder x) {
        // The ArgumentHolder argument is dropped, and the superclass always receives null.
        super(other, ((ArgumentHolder) null));
        this.viewInternalId = other.viewInternalId;
        // A null map stays null in the new object, and a non-null one is rebuilt through
        // ListCopier.copy.
        this.dataSetPrefsMap = ((other.dataSetPrefsMap == null) ? null : ListCopier.copy(other.dataSetPrefsMap));
        this.minorWindowPrefsMap = ((other.minorWindowPrefsMap == null) ? null : ListCopier.copy(other.minorWindowPrefsMap));
        this.columnsPrefsMap = ((other.columnsPrefsMap == null) ? null : ListCopier.copy(other.columnsPrefsMap));
        // copy() returns a Bean, so the cast back to AbstractAvailableViewType throws
        // ClassCastException if the bean's copy is of another type.
        this.bean = ((AbstractAvailableViewType) ((other.bean == null) ? null : other.bean.copy()));
    }

    @MethodAnnotation
    protected void copyFrom(ViewConfig other) {
        // Base-class state is copied first, then every field is overwritten from other using the
        // same null checks as the copy constructor.
        super.copyFrom(other);
        this.viewInternalId = other.viewInternalId;
        this.dataSetPrefsMap = ((other.dataSetPrefsMap == null) ? null : ListCopier.copy(other.dataSetPrefsMap));
        this.minorWindowPrefsMap = ((other.minorWindowPrefsMap == null) ? null : ListCopier.copy(other.minorWindowPrefsMap));
        this.columnsPrefsMap = ((other.columnsPrefsMap == null) ? null : ListCopier.copy(other.columnsPrefsMap));
        this.bean = ((AbstractAvailableViewType) ((other.bean == null) ? null : other.bean.copy()));
    }

    @MethodAnnotation
    public @Override Bean copy() {
        // Delegates to the copy constructor, so the result gets its maps through ListCopier.copy
        // and its bean through copy().
        return new ViewConfig(this, ((ArgumentHolder) null));
    }

}
