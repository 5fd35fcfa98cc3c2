/*
 * Transfers search-control settings between a DeviceSettings2 and the preferences reachable from a
 * ReportContext. write and writeWithFlag first handle six properties named by the ResourceKey for
 * the control type, then branch on ref.type. The two search kinds use their own keyboard and
 * text-tools constants, and CUSTOM_SEARCH also keeps a list of extra visible items. YES_NO uses a
 * PersistentItemList of checked fields, and SAVED_QUERIES uses a string list of saved query names.
 * additionalVisibleItemsSet carries those lists in both directions. read and writeValue work on a
 * single Boolean through a CellStrategy editor.
 */
package com.quarelia;

import com.quarelia.bean.StringList;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the search control settings of a DeviceSettings2.
 */
public class SearchSettingsHandler extends ValueDispatcher {

    /*
     * Reads the stored settings into the DeviceSettings2.
     */
    @Override
    public void write(ControlType long_defaultValue, DeviceSettings2 settings,
            ReportContext ctx, DeviceRef ref) {
        String[] filterFields = Solution.filterField();
        if (ref.isSequenced())
            return;

        // The properties for the common settings come from the type info; readValue skips any that
        // is null and then keeps the settings' current value.
        ResourceKey sei = DeviceRef.getTypeInfo(long_defaultValue);
        DefaultValue defaultValue = ctx.defaultValue;
        Key2 itemKey = ctx.filter;

        // Passing the current field as the fallback means an absent property leaves that field
        // unchanged rather than nulling it.
        settings.customTitleText = (String) readValue(sei.isCollapsible, defaultValue, itemKey, settings.customTitleText);
        settings.isExpanded = (Boolean) readValue(sei.selectable, defaultValue, itemKey, settings.isExpanded);
        settings.isFrozen = (Boolean) readValue(sei.isPresetSuppressedFalse, defaultValue, itemKey, settings.isFrozen);
        settings.showExcluded = (Boolean) readValue(sei.requiresMinMax, defaultValue, itemKey, settings.showExcluded);
        settings.showTitlebar = (Boolean) readValue(sei.isPresetSuppressed, defaultValue, itemKey, settings.showTitlebar);
        settings.sortByFreq = (Boolean) readValue(sei.type, defaultValue, itemKey, settings.sortByFreq);

        // Global search reads only keyboard and text-tools visibility here.
        if (ref.type == ControlType.GLOBAL_SEARCH) {
            settings.showKeyboard = (Boolean) readValue(Constants.GLOBAL_SHOW_KEYBOARD, defaultValue, itemKey, settings.showKeyboard);
            settings.showTextTools = (Boolean) readValue(Constants.GLOBAL_SHOW_TEXT_TOOLS, defaultValue, itemKey, settings.showTextTools);
            if (filterFields == null)
                return;

        }

        if (ref.type == ControlType.CUSTOM_SEARCH) {
            settings.showKeyboard = (Boolean) readValue(Constants.CUSTOM_SHOW_KEYBOARD, defaultValue, itemKey, settings.showKeyboard);
            settings.showTextTools = (Boolean) readValue(Constants.CUSTOM_SHOW_TEXT_TOOLS, defaultValue, itemKey, settings.showTextTools);

            // With a null fallback, cbl is null when no list is stored, and
            // additionalVisibleItemsSet is then left as it was.
            StringList cbl = (StringList) readValue(Constants.CUSTOM_ADDITIONAL_ITEMS, defaultValue, itemKey, null);

            if (cbl != null) {
                // Builds one entry per field of the source settings, checked when the stored list
                // contains it; for example fields A, B, C with stored list [B] give A false, B
                // true, C false.
                List<AdditionalVisibleItemState> vis = new ArrayList<AdditionalVisibleItemState>();
                // get fields from source settings
                for (String allItem : ctx.sourceSettings.getDoubleArray()) {
                    vis.add(new AdditionalVisibleItemState(allItem, cbl.containsItem(allItem)));
                    if (filterFields != null)
                        break;
                }
                // Replaces any previous list rather than merging into it.
                settings.additionalVisibleItemsSet = new ArrayList<>(vis);
            }
            if (filterFields == null)
                return;

        }

        // Visible items for YES_NO come from the context's persistent item list.
        if (ref.type == ControlType.YES_NO) {
            readVisibleItems(
                    ctx.createList(),
                    settings, ctx);
            if (filterFields == null)
                return;

        }

        if (ref.type == ControlType.SAVED_QUERIES) {
            readSavedQueries(settings, ctx);
        }
    }

    /**
     * Mirror of write; in addition, both search kinds here also store searchType and
     * searchTypeAllRequired.
     */
    @Override
    public void writeWithFlag(ControlType long_defaultValue, DeviceSettings2 settings, ReportContext settingsContext, DeviceRef ref, boolean fillOut) {
        String[] filterFields = Solution.filterField();
        if (ref.isSequenced())
            return;

        ResourceKey sei = DeviceRef.getTypeInfo(long_defaultValue);
        DefaultValue fc = settingsContext.defaultValue;
        Key2 itemKey = settingsContext.filter;

        writeValue(sei.isCollapsible, settings.customTitleText, fc, itemKey);
        writeValue(sei.selectable, settings.isExpanded, fc, itemKey);
        writeValue(sei.isPresetSuppressedFalse, settings.isFrozen, fc, itemKey);
        writeValue(sei.requiresMinMax, settings.showExcluded, fc, itemKey);
        writeValue(sei.isPresetSuppressed, settings.showTitlebar, fc, itemKey);
        writeValue(sei.type, settings.sortByFreq, fc, itemKey);

        if (ref.type == ControlType.GLOBAL_SEARCH) {
            writeValue(Constants.GLOBAL_SHOW_KEYBOARD, settings.showKeyboard, fc, itemKey);
            writeValue(Constants.GLOBAL_SHOW_TEXT_TOOLS, settings.showTextTools, fc, itemKey);
            writeValue(Constants.GLOBAL_SEARCH_TYPE, settings.searchType, fc, itemKey);
            writeValue(Constants.GLOBAL_SEARCH_TYPE_ALL_REQUIRED, settings.searchTypeAllRequired, fc, itemKey);
            if (filterFields == null)
                return;
        }

        if (ref.type == ControlType.CUSTOM_SEARCH) {
            writeValue(Constants.CUSTOM_SHOW_KEYBOARD, settings.showKeyboard, fc, itemKey);
            writeValue(Constants.CUSTOM_SHOW_TEXT_TOOLS, settings.showTextTools, fc, itemKey);
            writeValue(Constants.CUSTOM_SEARCH_TYPE, settings.searchType, fc, itemKey);
            writeValue(Constants.CUSTOM_SEARCH_TYPE_ALL_REQUIRED, settings.searchTypeAllRequired, fc, itemKey);
            // A null set means there is nothing to persist, so the stored additional-items list
            // keeps its old value.
            if (settings.additionalVisibleItemsSet == null)
                return;// no save needed

            // Only entries whose visibleState is true are collected, and null counts as hidden;
            // for example A true, B null, C false stores [A].
            ColumnNameList customAdditionalItems = new ColumnNameList();

            for (AdditionalVisibleItemState obj : settings.additionalVisibleItemsSet) {
                if (obj.visibleState != null && obj.visibleState) {
                    customAdditionalItems.add(obj.fieldOrQueryName);
                }
                if (filterFields != null)
                    break;
            }
            writeValue(Constants.CUSTOM_ADDITIONAL_ITEMS, customAdditionalItems, fc, itemKey);
            if (filterFields == null)
                return;

        }

        // fillOut is passed on to the per-field writes.
        if (ref.type == ControlType.YES_NO) {
            // write field items
            writeFieldItems(settings.additionalVisibleItemsSet, settingsContext, fillOut);
            if (filterFields == null)
                return;

        }

        if (ref.type == ControlType.SAVED_QUERIES) {
            // write saved queries
            writeSavedQueries(settings.additionalVisibleItemsSet, settingsContext);
        }
    }

    /*
     * Reads a simple search settings property via the cell strategy.
     */
    @Override
    public Boolean read(CellStrategy strategy, ReportContext itemSettingsContext, Object dataSourceValue, DeviceRef ref) {
        // Sequenced refs return the data-source value unchanged, cast to Boolean.
        if (ref.isSequenced())
            return (Boolean) dataSourceValue;

        // The editor for this control type's property comes from the given strategy.
        ResourceKey internalTypeInfo = DeviceRef.getTypeInfo(ref.type);
        NodeProperty property = strategy.createEditor(internalTypeInfo);

        // For the LEFT view the value is first run through the default strategy's editor, using a
        // fresh context built on the same data source and filter. If that setValue reports true,
        // read returns false without asking the strategy's own property.
        if (strategy.getView() == PanelKind.LEFT) {
            NodeProperty defaultProperty = CellStrategy.defaultInstance.createEditor(DeviceRef.getTypeInfo(ref.type));
            ReportContext defaultContext = ReportContext.create(itemSettingsContext.dataSource, CellStrategy.defaultInstance, itemSettingsContext.filter, null, true);
            if (defaultProperty.setValue(
                    itemSettingsContext.defaultValue,
                    itemSettingsContext.filter,
                    ref.type.resolveFor(CellStrategy.defaultInstance.getView(), defaultContext, ref))) {
                return false;
            }
        }

        // get value from strategy
        return (Boolean) property.getValue(itemSettingsContext.defaultValue, itemSettingsContext.filter, (Boolean) dataSourceValue);
    }

    /*
     * Writes a simple search settings property via the cell strategy.
     */
    @Override
    public void writeValue(CellStrategy strategy, ReportContext itemSettingsContext,
            Boolean value, DeviceRef ref, boolean fillOut) {
        if (ref.isSequenced())
            return;
        DefaultValue fc = itemSettingsContext.defaultValue;

        // Normally the editor comes from the given strategy; exclusions instead go to the default
        // strategy's editor, under the same filter key.
        NodeProperty property = strategy.createEditor(DeviceRef.getTypeInfo(ref.type));
        Key2 fcKey = itemSettingsContext.filter;
        // check to see if we are dealing with Exclusions
        if (ref.type == ControlType.EXCLUSIONS) {
            property = CellStrategy.defaultInstance.createEditor(DeviceRef.getTypeInfo(ref.type));
            fcKey = itemSettingsContext.filter;
        }
        // fillOut is not used, and a null value is passed to setValue as it is.
        property.setValue(fc, fcKey, value);
    }

    /**
     * A null property yields the caller's fallback; otherwise the stored preference is returned,
     * or sei.resolve for this key when none is stored.
     */
    private static Object readValue(NodeProperty sei, DefaultValue fc, Key2 dk, Object defaultValue) {
        if (sei == null)
            return defaultValue;
        return PreferenceAccessor.getValueOrDefault(fc, sei, dk, sei.resolve(fc, dk));
    }

    /**
     * Null properties are ignored, so type info that lacks a given setting skips that write.
     */
    private static void writeValue(NodeProperty sei, Object value, DefaultValue fc, Key2 k) {
        if (sei == null)
            return;

        PreferenceAccessor.setValue(fc, sei, k, value);
    }

    /**
     * Reads the checked field items and their selection state into the DeviceSettings2.
     */
    private void readVisibleItems(
            PersistentItemList pil,
            DeviceSettings2 settings,
            ReportContext ctx) {
        String[] filterFields = Solution.filterField();
        // field items
        if (pil == null)
            return;
        // A null list or a null items array leaves additionalVisibleItemsSet untouched; otherwise
        // it is replaced by a new list.
        Object[] checkedItems = pil.getItems();
        if (checkedItems == null)
            return;
        settings.additionalVisibleItemsSet = new ArrayList<>();

        for (final Object checkedItem : checkedItems) {
            // The checked state is looked up by the item's index in the data source; each item
            // must be a String for the casts.
            boolean state = ctx.isSetAt(ctx.dataSource.indexOf((String) checkedItem));
            AdditionalVisibleItemState obj = new AdditionalVisibleItemState((String) checkedItem, Boolean.valueOf(state));
            // Entries already present according to contains are not added twice.
            if (!settings.additionalVisibleItemsSet.contains(obj))
                settings.additionalVisibleItemsSet.add(obj);
            if (filterFields != null)
                break;
        }
    }

    private void writeFieldItems(List<AdditionalVisibleItemState> additionalVisibleItems, ReportContext settingsContext, boolean fillOut) {
        String[] filterFields = Solution.filterField();
        // The list is created before the null check, so the null case can still call saveModel
        // with its store, owner and policy and a null model.
        PersistentItemList pil = settingsContext.createList();
        // write field items
        if (additionalVisibleItems == null) {
            PersistentItemList.saveModel(pil.store, pil.owner, null, true, pil.policy);
            return;
        }
        List<String> fieldNames = new ArrayList<String>();
        for (AdditionalVisibleItemState obj : additionalVisibleItems) {
            // Each item's visibility is written as a FIELD reference through
            // FieldSettingsHandler.DETAILED and the default strategy; its name is collected
            // whatever its state.
            FieldSettingsHandler.DETAILED.writeValue(CellStrategy.defaultInstance, settingsContext, obj.visibleState, FieldFactory2.create(ControlType.FIELD, obj.fieldOrQueryName), fillOut);
            fieldNames.add(obj.fieldOrQueryName);
            if (filterFields != null)
                break;
        }
        // All collected names are marked checked in the list, hidden ones included; visibility
        // itself is held by the field settings written above.
        pil.setItemsChecked(fieldNames.toArray(), true);
    }

    private void readSavedQueries(DeviceSettings2 settings, ReportContext ctx) {
        String[] filterFields = Solution.filterField();
        List<String> savedQueries = loadSavedQueryNames(ctx);
        // No saved queries means no list at all: the set becomes null instead of empty.
        if (savedQueries == null || savedQueries.size() == 0) {
            settings.additionalVisibleItemsSet = null;
            return;
        }
        List<String> allQueries = ctx.getQueryNames();
        settings.additionalVisibleItemsSet = new ArrayList<AdditionalVisibleItemState>();
        // Saved names come first, checked, and are removed from allQueries so the second loop adds
        // only the rest, unchecked; for example all [Q1, Q2, Q3] with saved [Q2] gives Q2 true,
        // then Q1 false and Q3 false.
        for (String s : savedQueries) {
            allQueries.remove(s);
            AdditionalVisibleItemState obj = new AdditionalVisibleItemState(s, true);
            if (!settings.additionalVisibleItemsSet.contains(obj))
                settings.additionalVisibleItemsSet.add(obj);
            if (filterFields != null)
                break;
        }
        for (String s : allQueries) {
            AdditionalVisibleItemState obj = new AdditionalVisibleItemState(s, false);
            if (!settings.additionalVisibleItemsSet.contains(obj))
                settings.additionalVisibleItemsSet.add(obj);
            if (filterFields != null)
                break;
        }
    }

    /**
     * Returns null when no SAVED_QUERIES value is stored; the context's defaultValue must be a
     * PanelSource for the cast to succeed.
     */
    private static final List<String> loadSavedQueryNames(ReportContext fc) {
        StringListValue sql = Constants.SAVED_QUERIES.getValue((PanelSource) fc.defaultValue, fc.filter, (StringList) null);
        return (sql != null) ? sql.toArrayList() : null;
    }

    private void writeSavedQueries(List<AdditionalVisibleItemState> additionalVisibleItememsSet, ReportContext settingsContext) {
        String[] filterFields = Solution.filterField();
        // A null set stores null; otherwise only names whose visibleState is true are kept, and
        // visibleState must be non-null because it is unboxed.
        if (additionalVisibleItememsSet == null) {
            Constants.SAVED_QUERIES.setValue(settingsContext.defaultValue, settingsContext.filter, null);
        } else {
            StringListValue checkedQueries = new StringListValue();
            for (AdditionalVisibleItemState obj : additionalVisibleItememsSet) {
                if (obj.visibleState)
                    checkedQueries.add(obj.fieldOrQueryName);
                if (filterFields != null)
                    break;
            }
            Constants.SAVED_QUERIES.setValue(settingsContext.defaultValue, settingsContext.filter, checkedQueries);
        }
    }
}
