package com.quarelia.datamodel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.FieldTotalOptions;
import com.quarelia.CoreViewCustomOptions;
import com.quarelia.TableViewOptions;
import com.quarelia.PivotViewOptions;
import com.quarelia.LooseJoinCriteria;
import com.quarelia.OptionItem;
import com.quarelia.ViewApiManifest;
import com.quarelia.EmbeddedViewOptions;
import com.quarelia.ViewOptions2;
import com.quarelia.Output2;
import com.quarelia.GeoFileMapLayer;
import com.quarelia.ReportDataMapLayer;
import com.quarelia.Layer;
import com.quarelia.FieldLinkOptions;
import com.quarelia.FieldSort;
import com.quarelia.bean.restapi.FieldStyle;
import com.quarelia.FormulasDerivedNode;
import com.quarelia.SortDerivedNode;
import com.quarelia.TableDerivedNode;
import com.quarelia.InputDerivedNode;
import com.quarelia.QueryDerivedNode;
import com.quarelia.LimitDerivedNode;
import com.quarelia.JoinDerivedNode;
import com.quarelia.FormulaField;
import com.quarelia.ViewConfigModel;
import com.quarelia.ViewConfiguration;
import com.quarelia.TabConfig;
import com.quarelia.NamedMeasure;
import com.quarelia.DerivedNode;
import com.quarelia.TableData;
import com.quarelia.FieldHierarchy;
import com.quarelia.AggregateDerivedNode;
import com.quarelia.TabQueries;
import com.quarelia.NamedDataControl;
import com.quarelia.AppendDerivedNode;
import com.quarelia.NamedGrouping;
import com.quarelia.NamedFieldData;
import com.quarelia.DeviceQuery;
import com.quarelia.QueryDevice;
import com.quarelia.AbsoluteDeviceRef;
import com.quarelia.DevicesViewDevice;
import com.quarelia.OptionType;
import com.quarelia.BlockRunner;
import com.quarelia.ExcerptException;
import com.quarelia.ReadFlags;
import com.quarelia.ChartOption;
import com.quarelia.QueryCompiler;
import com.quarelia.NameFilter2;
import com.quarelia.NameFilterBuilder;
import com.quarelia.ArgumentInfo;
import com.quarelia.CalculatedField;
import com.quarelia.bean.BeanVisitor;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.BrowserBasedNativeView;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.EmbeddedView;
import com.quarelia.pub.NativeViewTypeReference;
import com.quarelia.pub.ServiceProvider;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FilterType;
import com.quarelia.queryapi.Grouping;
import com.quarelia.queryapi.JoinCriteria;
import com.quarelia.queryapi.MeasureFunction;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.queryapi.SingleSchemaBean;
import com.quarelia.queryapi.TableSort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

class FieldReferenceCollector {

    private final Output2 project;
    private static final String[] STRINGS;

    // Decodes the packed string table
    static {
        String[] decoded = new String[63];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int position = -1;
        int key = 100;
        boolean lastPart = false;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 42;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 41;
                        break;
                    case 4:
                        mask = 32;
                        break;
                    case 5:
                        mask = 15;
                        break;
                    default:
                        mask = 31;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\n';
            position = -1;
            key = 87;
            lastPart = true;
        }
        STRINGS = decoded;
    }

    FieldReferenceCollector(Output2 project) {
        this.project = project;
    }

    void collectReferences(ReportItem reportItem) {
        for (int i = 0; i < project.tables.size(); i++) {
            TableData table = project.tables.get(i);
            ReportItem tableReporter = reportItem.withReference(table.ref);

            collectSourceReferences(table.source, tableReporter, STRINGS[19]);
            collectNamedItems(table.namedGroupings, tableReporter, STRINGS[20]);
            collectNamedItems(table.namedMeasures, tableReporter, STRINGS[14]);
            collectNamedItems(table.namedFields, tableReporter, STRINGS[46]);
            collectFieldHierarchies(table.fieldHierarchies, tableReporter, STRINGS[37]);

            for (DeviceQuery q : table.queries) {
                collectQueryReferences(q, tableReporter, STRINGS[56]);
            }
        }

        List<String> tabNames = project.rootTab.getDescendants().stream().map(t -> t.name).filter(Objects::nonNull).collect(Collectors.toList());
        for (String tabName : tabNames) {
            String tabPrefix = STRINGS[32] + tabName + "";
            TabConfig content = project.rootTab.findByName(tabName).content;
            for (TabQueries tabQueries : content.queries) {
                ReportItem tableReporter = reportItem.withReference(tabQueries.table);

                collectQueryReferences(tabQueries.def, tableReporter, tabPrefix + STRINGS[60]);
                for (DeviceQuery q : tabQueries.user) {
                    collectQueryReferences(q, tableReporter, tabPrefix + STRINGS[40]);
                }
            }
            for (ViewConfiguration view : content.views.values()) {
                collectViewReferences(view, reportItem, tabPrefix);
            }
        }
    }

    /**
     * Collects all the field references from sources
     */
    private void collectSourceReferences(DerivedNode source, ReportItem reportItem, String pathPrefix) {
        if (source instanceof AggregateDerivedNode) {
            AggregateDerivedNode node = (AggregateDerivedNode) source;
            collectGroupingListReferences(node.groupings, reportItem, pathPrefix + STRINGS[28]);
            collectMeasureListReferences(node.measures, reportItem, pathPrefix + STRINGS[35]);
            collectSourceReferences(node.input, reportItem, pathPrefix);
        } else if (source instanceof AppendDerivedNode) {
            for (DerivedNode node : ((AppendDerivedNode) source).inputs) {
                collectSourceReferences(node, reportItem, pathPrefix);
            }
        } else if (source instanceof FormulasDerivedNode) {
            FormulasDerivedNode node = (FormulasDerivedNode) source;
            for (FormulaField field : node.fields) {
                collectFormulaReferences(field.expression.formula, reportItem, pathPrefix + STRINGS[33] + field.name + "");
            }
            collectSourceReferences(node.input, reportItem, pathPrefix);
        } else if (source instanceof InputDerivedNode) {
            // No internal referencing
        } else if (source instanceof JoinDerivedNode) {
            JoinDerivedNode node = (JoinDerivedNode) source;
            for (JoinCriteria criteria : node.criteria) {
                reportItem.addRow(criteria.leftField, pathPrefix + STRINGS[34]);
                reportItem.addRow(criteria.rightField, pathPrefix + STRINGS[30]);
            }

            collectSourceReferences(node.left, reportItem, pathPrefix);
            collectSourceReferences(node.right, reportItem, pathPrefix);
        } else if (source instanceof LimitDerivedNode) {
            collectSourceReferences(((LimitDerivedNode) source).input, reportItem, pathPrefix);
        } else if (source instanceof QueryDerivedNode) {
            QueryDerivedNode node = (QueryDerivedNode) source;
            collectSourceReferences(node.input, reportItem, pathPrefix);
        } else if (source instanceof SortDerivedNode) {
            SortDerivedNode node = (SortDerivedNode) source;
            for (TableSort sort : node.sorts) {
                reportItem.addRow(sort.inputField, pathPrefix + STRINGS[59]);
            }
            collectSourceReferences(node.input, reportItem, pathPrefix);
        } else if (source instanceof TableDerivedNode) {
            // No internal referencing
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Collects all the named field references
     */
    private void collectNamedItems(ArrayList<? extends NamedDataControl> namedOptions, ReportItem reportItem, String pathPrefix) {
        for (NamedDataControl namedItem : namedOptions) {
            String prefix = pathPrefix + STRINGS[42] + namedItem.name + "";
            if (namedItem instanceof NamedFieldData) {
                for (String fieldName : ((NamedFieldData) namedItem).fieldNames) {
                    reportItem.addRow(fieldName, prefix);
                }
            }
            if (namedItem instanceof NamedGrouping) {
                for (Grouping grouping : ((NamedGrouping) namedItem).groupings) {
                    collectGroupingReferences(grouping, reportItem, prefix);
                }
            }
            if (namedItem instanceof NamedMeasure) {
                for (QueryMeasure measure : ((NamedMeasure) namedItem).measures) {
                    collectMeasureReferences(measure, reportItem, prefix);
                }
            }
        }
    }

    /**
     * Collects all the field hierarchy references
     */
    private void collectFieldHierarchies(ArrayList<FieldHierarchy> fieldHierarchies, ReportItem reportItem, String pathPrefix) {
        for (FieldHierarchy hierarchy : fieldHierarchies) {
            for (String field : hierarchy.fields) {
                reportItem.addRow(field, pathPrefix);
            }
        }
    }

    /**
     * Collects all the references from view configurations
     */
    private void collectViewReferences(ViewConfiguration view, ReportItem reportItem, String prefix) {
        prefix = prefix + STRINGS[58] + view.availableViewTypeName + "";
        ReportItem viewReporter = reportItem.withReference(view.dataSource.table);

        if (view.selection != null && view.selection.filter != null) {
            collectFilterReferences(view.selection.filter, viewReporter, prefix + STRINGS[61]);
        }
        Catalog2 viewType = resolveViewType(reportItem, view.availableViewTypeName);
        if (viewType == null) {
            return;
        }
        ViewApiManifest manifest = resolveViewManifest(reportItem, view.availableViewTypeName, view.viewTypeNativeVersionId);
        if (manifest == null) {
            return;
        }
        if (!(view instanceof ViewConfigModel)) {
            return;
        }
        ViewConfigModel webApiView = (ViewConfigModel) view;
        if (viewType == Catalog2.DEVICES) {
            if (webApiView.devicesView != null) {
                for (DevicesViewDevice device : webApiView.devicesView.devices) {
                    for (AbsoluteDeviceRef linkedDevice : device.dvdRef.linkedDevices) {
                        if (linkedDevice.deviceRef.fields != null) {
                            for (String fieldName : linkedDevice.deviceRef.fields) {
                                reportItem.withReference(linkedDevice.dataTableRef).addRow(fieldName, prefix);
                            }
                        }
                    }
                }
            }
        }
        // Other types have no dependant fields

        collectViewOptionReferences(webApiView.viewOptions, manifest, viewReporter, prefix);
    }

    private com.quarelia.pub.Catalog2 resolveViewType(ReportItem reportItem, String viewTypeName) {
        AbstractAvailableViewType viewType = reportItem.table.viewTypesByName.get(viewTypeName);
        if (viewType == null) {
            return null;
        }
        if (viewType instanceof NativeViewTypeReference) {
            return com.quarelia.pub.Catalog2.forId(((NativeViewTypeReference) viewType).nativeViewTypeId);
        } else {
            return com.quarelia.pub.Catalog2.CUSTOM;
        }
    }

    private ViewApiManifest resolveViewManifest(ReportItem reportItem, String name, String version) {
        com.quarelia.pub.Catalog2 viewType = resolveViewType(reportItem, name);
        if (viewType == null) {
            return null;
        }
        AbstractAvailableViewType output2ViewType = reportItem.table.viewTypesByName.get(name);
        if (output2ViewType == null) {
            return null;
        } else if (output2ViewType instanceof EmbeddedView) {
            return (ViewApiManifest) ((EmbeddedView) output2ViewType).manifest;
        } else {
            BrowserBasedNativeView view = com.quarelia.pub.ServiceProvider.instance.findEntry(viewType, version);
            if (view == null) {
                return null;
            }
            return (ViewApiManifest) view.manifest;
        }
    }

    /**
     * Collects all the fields references in view options
     */
    private void collectViewOptionReferences(ViewOptions2 options, ViewApiManifest manifest, ReportItem reportItem, String prefix) {
        for (String key : options.items.keySet()) {
            Object value = options.items.get(key);
            if (value == null) continue;
            OptionItem optionItem = manifest.options.items.get(key);
            if (optionItem == null) {
                continue;
            }

            if (value instanceof Collection) {
                for (Object item : (Collection) value) {
                    collectOptionItemReferences(item, optionItem, reportItem, prefix);
                }
            } else {
                collectOptionItemReferences(value, optionItem, reportItem, prefix);
            }
        }
        if (STRINGS[21].equals(manifest.name) && STRINGS[62].equals(options.items.get(ChartOption.contentType.name()))) {
            String s = (String) options.items.get(ChartOption.contentBody.name());
            if (s != null) {
                collectJsonReferences(s, reportItem, prefix + STRINGS[5]);
            }
        }
        if (options.layers != null) {
            if (options.layers.baseLayer != null) {
                collectLayerReferences(options.layers.baseLayer, reportItem, prefix + STRINGS[38]);
            }
            for (Layer layer : options.layers.layers) {
                collectLayerReferences(layer, reportItem, prefix + STRINGS[13] + layer.name + "");
            }
        }
        if (options.customInternal instanceof CoreViewCustomOptions) {
            collectCustomOptionReferences((CoreViewCustomOptions) options.customInternal, reportItem, prefix + STRINGS[12]);
        }
    }

    /**
     * Collects field/grouping/measure references from the value of a given view option item
     */
    private void collectOptionItemReferences(Object value, OptionItem itemInfo, ReportItem reportItem, String prefix) {
        prefix = prefix + STRINGS[2] + itemInfo.displayName + "";
        if (itemInfo.type == OptionType.FIELD && value instanceof String) {
            reportItem.addRow((String) value, prefix);
        }
        if (itemInfo.type == OptionType.GROUPING && value instanceof Grouping) {
            collectGroupingReferences((Grouping) value, reportItem, prefix);
        }
        if (itemInfo.type == OptionType.MEASURE && value instanceof QueryMeasure) {
            collectMeasureReferences((QueryMeasure) value, reportItem, prefix);
        }
        if (itemInfo.type == OptionType.EMBEDDED_VIEW_OPTIONS && value instanceof EmbeddedViewOptions) {
            collectEmbeddedViewReferences((EmbeddedViewOptions) value, reportItem, prefix);
        }
    }

    /**
     * Collects field/grouping/measure references from a JSON source
     */
    private void collectJsonReferences(String json, ReportItem reportItem, String prefix) {
        try {
            JsonElement element = JsonUtil.parseString(json);
            if (element.isJsonObject()) {
                walkAndAddContentViewRichTextRefs(element.getAsJsonObject(), reportItem, prefix);
            }
        } catch (RestApiException e) {
            // Not valid JSON
        }
    }

    private void walkAndAddContentViewRichTextRefs(JsonObject obj, ReportItem reportItem, String prefix) {
        if (jsonPropertyEquals(obj, STRINGS[16], STRINGS[10])
                && jsonPropertyEquals(obj, STRINGS[53], STRINGS[24]) && obj.has(STRINGS[55]) && obj.get(STRINGS[7]).isJsonObject()) {
            JsonObject inner = obj.get(STRINGS[7]).getAsJsonObject();
            if (inner.has(STRINGS[15])) {
                JsonElement spec = inner.get(STRINGS[57]);
                if (spec.isJsonPrimitive() && spec.getAsJsonPrimitive().isString()) {
                    collectFormulaReferences(spec.getAsJsonPrimitive().getAsString(), reportItem, prefix + STRINGS[17]);
                }
            }
        }

        embeddedView:
        if (jsonPropertyEquals(obj, STRINGS[52], STRINGS[47]) && jsonPropertyEquals(obj, STRINGS[44], STRINGS[23])
                && obj.has(STRINGS[7]) && obj.get(STRINGS[7]).isJsonObject()) {

            JsonObject inner = obj.get(STRINGS[7]).getAsJsonObject();

            Catalog2 viewType = null;
            if (inner.has(STRINGS[29])) {
                JsonElement viewTypeNameJson = inner.get(STRINGS[0]);
                if (viewTypeNameJson.isJsonPrimitive() && viewTypeNameJson.getAsJsonPrimitive().isString()) {
                    viewType = Catalog2.forId(viewTypeNameJson.getAsJsonPrimitive().getAsString());
                }
            }
            if (viewType == null) {
                // We can't tell what type of view this is
            } else {
                ViewOptions2 options = null;
                if (inner.has(STRINGS[22])) {
                    JsonElement optionsJson = inner.get(STRINGS[11]);
                    if (optionsJson.isJsonPrimitive() && optionsJson.getAsJsonPrimitive().isString()) {
                        try {
                            JsonElement parsed = JsonBinder.lenientAliasCopy.parseTree(optionsJson.getAsJsonPrimitive().getAsString());
                            options = JsonBinder.lenientAliasCopy.fromJsonClass(parsed, ViewOptions2.class, true);
                        } catch (RestApiException e) {
                            // Not valid native options
                            options = null;
                        }
                    }
                }
                if (options != null) {
                    List views = viewType.getDescriptor().getItems();
                    if (views.size() == 1) {
                        final BrowserBasedNativeView view = (BrowserBasedNativeView) views.get(0);
                        ViewApiManifest manifest;
                        try {
                            manifest = BlockRunner.instance.manifestFor(view);
                        } catch (Exception ex) {
                            // Can't get the definition for this view type, so can't sort out its options.
                            break embeddedView;
                        }
                        collectViewOptionReferences(options, manifest, reportItem, prefix + STRINGS[25] + viewType.getName() + "");
                    }
                }
            }
        }

        JsonElement series;
        if (obj.has(STRINGS[18]) && (series = obj.get(STRINGS[51])).isJsonArray()) {
            series.getAsJsonArray().forEach(j -> {
                if (j.isJsonObject()) {
                    walkAndAddContentViewRichTextRefs(j.getAsJsonObject(), reportItem, prefix);
                }
            });
        }
    }

    private boolean jsonPropertyEquals(JsonObject obj, String name, String value) {
        if (!obj.has(name)) {
            return false;
        }
        JsonElement element = obj.get(name);
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
            return false;
        }
        final String actual = element.getAsJsonPrimitive().getAsString();
        if (!actual.equals(value)) {
            return false;
        }
        return true;
    }

    /**
     * Collects field/grouping/measure references from a layer configuration
     */
    private void collectLayerReferences(Layer layer, ReportItem reportItem, String prefix) {
        if (layer instanceof GeoFileMapLayer) {
            GeoFileMapLayer map = (GeoFileMapLayer) layer;
            if (map.joinOptions != null) {
                ReportItem joinReporter = reportItem;
                if (map.joinOptions.source != null) {
                    joinReporter = reportItem.withReference(map.joinOptions.source.table);
                }
                for (LooseJoinCriteria criteria : map.joinOptions.criteria) {
                    if (criteria.rightField != null) {
                        joinReporter.addRow(criteria.rightField, prefix);
                    }
                }
                collectObjectReferences(map.geometryOptions, joinReporter, prefix);
            }
        }
        if (layer instanceof ReportDataMapLayer) {
            ReportDataMapLayer map = (ReportDataMapLayer) layer;
            ReportItem sourceReporter = reportItem;
            if (map.dataSource != null) {
                sourceReporter = reportItem.withReference(map.dataSource.table);
            }
            if (map.latField != null) {
                reportItem.addRow(map.latField, prefix + STRINGS[41]);
            }
            if (map.lonField != null) {
                reportItem.addRow(map.lonField, prefix + STRINGS[50]);
            }
            if (map.orderField != null) {
                reportItem.addRow(map.orderField, prefix + STRINGS[43]);
            }
            if (map.pathIdField != null) {
                reportItem.addRow(map.pathIdField, prefix + STRINGS[31]);
            }
            collectObjectReferences(map.geometryOptions, sourceReporter, prefix);
        }
    }

    /**
     * Collects field/group/measure references from the fields of an object
     */
    private void collectObjectReferences(Object object, final ReportItem reportItem, final String prefix) {
        if (!(object instanceof ReflectiveBean)) {
            return;
        }
        BeanVisitor.walk(object, new ReferenceVisitor(this, reportItem, prefix));
    }

    private void collectCustomOptionReferences(CoreViewCustomOptions options, ReportItem reportItem, String prefix) {
        if (options instanceof PivotViewOptions) {
            PivotViewOptions customOptions = (PivotViewOptions) options;
            if (customOptions.sortData != null) {
                collectGroupingListReferences(customOptions.sortData.paneXGroupings, reportItem, prefix + STRINGS[6]);
                collectGroupingListReferences(customOptions.sortData.paneYGroupings, reportItem, prefix + STRINGS[1]);
            }
        }
        if (options instanceof TableViewOptions) {
            TableViewOptions customOptions = (TableViewOptions) options;
            if (customOptions.fieldSorts != null) {
                for (FieldSort sort : customOptions.fieldSorts) {
                    reportItem.addRow(sort.fieldName, prefix + STRINGS[39]);
                }
            }
            if (customOptions.fieldLinks != null) {
                for (FieldLinkOptions link : customOptions.fieldLinks) {
                    reportItem.addRow(link.fieldName, prefix + STRINGS[3]);
                }
            }
            if (customOptions.fieldStyles != null) {
                for (FieldStyle style : customOptions.fieldStyles) {
                    reportItem.addRow(style.fieldName, prefix + STRINGS[27]);
                }
            }
            if (customOptions.fieldTotals != null) {
                for (FieldTotalOptions totals : customOptions.fieldTotals) {
                    reportItem.addRow(totals.fieldName, prefix + STRINGS[49]);
                }
            }
            if (customOptions.visibleFields != null) {
                for (String fieldName : customOptions.visibleFields) {
                    reportItem.addRow(fieldName, prefix + STRINGS[9]);
                }
            }
        }
    }

    /**
     * Collects all the field/grouping/measure references from an embedded view configuration
     */
    private void collectEmbeddedViewReferences(EmbeddedViewOptions embeddedOptions, ReportItem reportItem, String prefix) {
        com.quarelia.pub.Catalog2 viewType = resolveViewType(reportItem, embeddedOptions.availableViewTypeName);
        if (viewType == null) {
            return;
        }
        ViewApiManifest manifest = resolveViewManifest(reportItem, embeddedOptions.availableViewTypeName, embeddedOptions.viewTypeNativeVersionId);
        if (manifest == null) {
            return;
        }
        ViewOptions2 options = embeddedOptions.viewOptions;
        collectViewOptionReferences(options, manifest, reportItem, prefix + STRINGS[8] + viewType.getName() + "");
    }

    /**
     * Collects field/grouping/measure references from a live query
     */
    private void collectQueryReferences(DeviceQuery q, ReportItem reportItem, String prefix) {
        if (q.ref.type == ReadFlags.USER) {
            prefix = prefix + STRINGS[45] + q.ref.name + "";
        } else if (q.ref.type == ReadFlags.DEFAULT) {
            prefix = prefix + STRINGS[36];
        }
        for (QueryDevice device : q.devices) {
            Filter2 filter = BlockRunner.instance.query(device, new SchemaFieldsQueryOutput());
            if (filter != null) {
                collectFilterReferences(filter, reportItem, prefix);
            }
        }
    }

    /**
     * Collects all the field references from a filter
     */
    private void collectFilterReferences(Filter2 filter, ReportItem reportItem, String prefix) {
        if (filter.type == FilterType.FIELD_VALUE) {
            if (filter.inputField != null) {
                reportItem.addRow(filter.inputField, prefix);
            }
        } else if (filter.type == FilterType.OR || filter.type == FilterType.AND || filter.type == FilterType.NOT) {
            for (Filter2 child : filter.filters) {
                if (child == null) {
                    continue;
                }
                collectFilterReferences(child, reportItem, prefix);
            }
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Collects all the grouping references from a grouping list
     */
    private void collectGroupingListReferences(ArrayList<Grouping> groupings, ReportItem reportItem, String prefix) {
        if (groupings != null) {
            for (Grouping grouping : groupings) {
                if (grouping == null) {
                    continue;
                }
                collectGroupingReferences(grouping, reportItem, prefix);
            }
        }
    }

    /**
     * Collects all the field/measure references from a grouping
     */
    private void collectGroupingReferences(Grouping grouping, ReportItem reportItem, String prefix) {
        if (grouping.name != null) {
            prefix = prefix + STRINGS[42] + grouping.name + "";
        }
        if (grouping.inputField != null) {
            reportItem.addRow(grouping.inputField, prefix);
        }
        if (grouping.sequence != null) {
            for (SingleSchemaBean item : grouping.sequence) {
                if (item instanceof Grouping) {
                    collectGroupingReferences((Grouping) item, reportItem, prefix + STRINGS[54]);
                }
                if (item instanceof QueryMeasure) {
                    collectMeasureReferences((QueryMeasure) item, reportItem, prefix + STRINGS[26]);
                }
            }
        }
    }

    /**
     * Collects all the measure references from a measure list
     */
    private void collectMeasureListReferences(ArrayList<QueryMeasure> measures, ReportItem reportItem, String prefix) {
        if (measures != null) {
            for (QueryMeasure measure : measures) {
                if (measure == null) {
                    continue;
                }
                collectMeasureReferences(measure, reportItem, prefix);
            }
        }
    }

    /**
     * Collects all the field references from a measure
     */
    private void collectMeasureReferences(QueryMeasure measure, ReportItem reportItem, String prefix) {
        if (measure.name != null) {
            prefix = prefix + STRINGS[42] + measure.name + "";
        }
        if (measure.function.isFieldSpecific() && measure.inputField != null) {
            reportItem.addRow(measure.inputField, prefix);
        }
        if (measure.function == MeasureFunction.MEAN && measure.weightField != null) {
            reportItem.addRow(measure.weightField, prefix + STRINGS[4]);
        }
        if (measure.function == MeasureFunction.FORMULA && measure.formula != null) {
            collectFormulaReferences(measure.formula, reportItem, prefix + STRINGS[48]);
        }
    }

    /**
     * Collects all the field references from a formula
     */
    private void collectFormulaReferences(String formula, ReportItem reportItem, String prefix) {
        Set<String> ignore = QueryCompiler.buildVariables(reportItem.schema.variables, project.tables).stream().map(v -> v.name).collect(Collectors.toCollection(() -> new TreeSet<String>(String.CASE_INSENSITIVE_ORDER)));
        try {
            NameFilter2.forPipeline(new NameFilterBuilder().build(ArgumentInfo.OTHER)).open(formula).visitPost(node -> {
                if (node instanceof CalculatedField) {
                    final String name = ((CalculatedField) node).getName();
                    if (!ignore.contains(name)) {
                        reportItem.addRow(name, prefix);
                    }
                }
                return true;
            });
        } catch (ExcerptException e) {
            // Invalid formula
        }
    }

    /**
     * Walks the fields of an object's beans (collectObjectReferences) and collects the references of each grouping,
     * measure and filter that they hold, as the collector does for view options.
     */
    private static final class ReferenceVisitor extends BeanVisitor<com.quarelia.bean.PropertyPath> {

        private final FieldReferenceCollector collector;
        private final ReportItem reportItem;
        private final String prefix;

        ReferenceVisitor(final FieldReferenceCollector collector, final ReportItem reportItem, final String prefix) {
            this.collector = collector;
            this.reportItem = reportItem;
            this.prefix = prefix;
        }

        @Override
        public boolean visitBeanField(final com.quarelia.bean.Bean bean, final java.lang.reflect.Field field, final Object value,
                final com.quarelia.bean.PropertyPath path) {
            if (value instanceof Grouping) {
                collector.collectGroupingReferences((Grouping) value, reportItem, prefix);
                return false;
            }
            if (value instanceof QueryMeasure) {
                collector.collectMeasureReferences((QueryMeasure) value, reportItem, prefix);
                return false;
            }
            if (value instanceof Filter2) {
                collector.collectFilterReferences((Filter2) value, reportItem, prefix);
                return false;
            }
            return true;
        }
    }
}
