package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Context for a report-view type component of the ui.
 */
public class ReportContext implements DisplayModel {
    public static final int DEFAULT_MAX_RANK = 50;
    public static final com.quarelia.util.SortableName TYPE_PRIMARY;
    public static final com.quarelia.util.SortableName TYPE_SECONDARY;
    private static final com.quarelia.util.SortableName TYPE_EXCLUDED;
    public static final com.quarelia.util.SortableName TYPE_ACTIVE;
    public static final com.quarelia.util.SortableName TYPE_GLOBAL;
    public static final com.quarelia.util.SortableName TYPE_FALLBACK;
    public static final com.quarelia.util.SortableName TYPE_CUSTOM;
    public static final com.quarelia.util.SortableName TYPE_SAVED;
    public static final com.quarelia.util.SortableName TYPE_YES;
    public static final com.quarelia.util.SortableName TYPE_NO;
    public static final com.quarelia.util.SortableName TYPE_UNKNOWN;
    public static final com.quarelia.util.SortableName TYPE_NONE;
    public static final com.quarelia.util.SortableName[] TYPES;
    public static final String[] TRUE_LABELS;
    public static final String[] FALSE_LABELS;
    /** The texts that stand for no value (the unknown and none types); a text field clears them. */
    public static final String[] placeholders;
    public final DataTable2 dataSource;
    /** The table whose nodes the context's fields are, by their index: the same table as {@link #dataSource}. */
    public final DataTable2 nodes;
    /** The table that the context's changes are posted on: the same table as {@link #dataSource}. */
    public final DataTable2 context;
    public final DataTable2 sourceSettings;
    public final Key2 filter;
    public final Key2 key;
    /** The key under which the context's changes are announced: the same as {@link #filter}. */
    public final Key2 sources;
    public final int maxRank;
    public final boolean allowTypeChange;
    public final boolean showHidden;
    public final boolean allowLock;
    public final boolean allowPin;
    public final boolean allowReorder;
    public final CellStrategy cellStrategy;
    public final boolean readOnly;
    public final ViewScope owner;
    public final DefaultValue defaultValue;
    public final FieldMatcher typeGroup = new ReportFieldMatcher(this);
    /** The title of the lists that show this context's items. */
    public String label;
    /** The filter the item lists of this context follow (the context's filter). */
    public final Key2 itemFilter;
    /** The colour scheme key of the context's sidebar (its layer key). */
    public final Key2 colourScheme;
    /** Which kinds of item the lists of this context show. */
    public boolean showFields = true;
    public boolean showSavedQueries = true;
    public boolean showVariables = true;
    public boolean showTabs = true;
    /** Which kinds of item the device lists of this context take in. */
    public boolean includeFields = true;
    public boolean includeVariables = true;
    /** Whether the sliders of this context's views apply their value while they are dragged, not only when let go. */
    public boolean liveUpdate = false;
    /** The panel key whose background setting decides whether this context's views are opaque (a change under it repaints them). */
    public Key2 opaqueFlag;
    /** The key under which the selection of this context's items is announced. */
    public Key2 selectedFlag;
    /** This context's cell strategy, as the device lists read it. */
    public final View view = new View();
    private static String[] flags;

    static {
        String[] decoded = new String[18];
        int count = 0;
        setFlags(new String[3]);
        String data = "";
        int length = data.length();
        char chunk = '\u0004';
        int pos = -1;
        int seed = 23;
        boolean lastBlock = false;
        // Decodes the string table: two blocks of length-prefixed chunks, each chunk xor-masked.
        if (length > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunk).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 37;
                        break;
                    case 2:
                        mask = 47;
                        break;
                    case 3:
                        mask = 57;
                        break;
                    case 4:
                        mask = 71;
                        break;
                    case 5:
                        mask = 20;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunk;
            if (pos < length) {
                chunk = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            length = data.length();
            chunk = '\u0003';
            pos = -1;
            seed = 65;
            lastBlock = true;
        }
        TYPE_PRIMARY = new com.quarelia.util.SortableName(decoded[8]);
        TYPE_SECONDARY = new com.quarelia.util.SortableName(decoded[11]);
        TYPE_EXCLUDED = new com.quarelia.util.SortableName(decoded[12]);
        TYPE_ACTIVE = new com.quarelia.util.SortableName(decoded[4]);
        TYPE_GLOBAL = new com.quarelia.util.SortableName(decoded[14]);
        TYPE_FALLBACK = new com.quarelia.util.SortableName(decoded[2]);
        TYPE_CUSTOM = new com.quarelia.util.SortableName(decoded[1]);
        TYPE_SAVED = new com.quarelia.util.SortableName(decoded[13]);
        TYPE_YES = new com.quarelia.util.SortableName(decoded[15]);
        TYPE_NO = new com.quarelia.util.SortableName(decoded[10]);
        TYPE_UNKNOWN = new com.quarelia.util.SortableName(decoded[3]);
        TYPE_NONE = new com.quarelia.util.SortableName(decoded[17]);
        TYPES = new com.quarelia.util.SortableName[]{TYPE_YES, TYPE_NO, TYPE_UNKNOWN,
                TYPE_NONE};
        placeholders = new String[]{TYPE_UNKNOWN.getText(), TYPE_NONE.getText()};
        TRUE_LABELS = new String[]{com.quarelia.util.Localizer.mark(decoded[0]),
                com.quarelia.util.Localizer.mark(decoded[9]), com.quarelia.util.Localizer.mark(decoded[7]), "", "", ""};
        FALSE_LABELS = new String[]{com.quarelia.util.Localizer.mark(decoded[5]),
                com.quarelia.util.Localizer.mark(decoded[16]), com.quarelia.util.Localizer.mark(decoded[6]), "", "",
                ""};
    }

    public static List<com.quarelia.util.SortableName> allTypes() {
        return Arrays.asList(new com.quarelia.util.SortableName[]{TYPE_PRIMARY, TYPE_SECONDARY, TYPE_ACTIVE,
                TYPE_GLOBAL, TYPE_SAVED, TYPE_CUSTOM, TYPE_FALLBACK});
    }

    /**
     * Returns 0 when only the first value reads as true, 1 when only the second does, else -1.
     */
    public static int compareBooleans(String[] values) {
        if (values.length != 2) {
            return -1;
        }
        Boolean first = parseBoolean(values[0]);
        Boolean second = parseBoolean(values[1]);
        if (first != null && second != null) {
            if (first && !second) {
                return 0;
            }
            if (!first && second) {
                return 1;
            }
            return -1;
        }
        return -1;
    }

    public boolean isAvailable(String fieldName, DataTable2 source) {
        int index = source.indexOf(fieldName);
        if (index < 0) {
            return false;
        }
        com.quarelia.util.SortableName type = getTypeAt(index);
        if (type == null) {
            return false;
        }
        if (!type.sameAs(TYPE_ACTIVE)) {
            return false;
        }
        AbstractVisualNode value = source.getFieldByName(fieldName).getValue();
        if (value instanceof ArrayValue && compareBooleans(((ArrayValue) value).getValues()) < 0) {
            return false;
        }
        return true;
    }

    /** Whether the field is left out of this context's lists: it is not an available field of the source. */
    public boolean isExcluded(String fieldName, DataTable2 source) {
        return !isAvailable(fieldName, source);
    }

    private static Boolean parseBoolean(String text) {
        if (text == null) {
            return Boolean.FALSE;
        }
        for (String label : TRUE_LABELS) {
            if (com.quarelia.util.Localizer.localize(label).equalsIgnoreCase(text)) {
                return Boolean.TRUE;
            }
        }
        for (String label : FALSE_LABELS) {
            if (com.quarelia.util.Localizer.localize(label).equalsIgnoreCase(text)) {
                return Boolean.FALSE;
            }
        }
        if (text.equalsIgnoreCase(com.quarelia.util.NullLabel.localized())) {
            return Boolean.FALSE;
        }
        for (String label : TRUE_LABELS) {
            if (label.equalsIgnoreCase(text)) {
                return Boolean.TRUE;
            }
        }
        for (String label : FALSE_LABELS) {
            if (label.equalsIgnoreCase(text)) {
                return Boolean.FALSE;
            }
        }
        if (text.equalsIgnoreCase(com.quarelia.util.NullLabel.TEXT)) {
            return Boolean.FALSE;
        }
        return null;
    }

    public static String selectValue(AbstractNode field) {
        String[] values = field.getArrayValue().getValues();
        return values[compareBooleans(values)];
    }

    public static String selectOther(AbstractNode field) {
        String[] values = field.getArrayValue().getValues();
        return values[(compareBooleans(values) + 1) % 2];
    }

    public ReportContext(DataTable2 dataSource, int maxRank, boolean allowTypeChange, boolean showHidden,
            boolean allowLock, boolean allowPin, boolean allowReorder, CellStrategy cellStrategy, boolean readOnly,
            ViewScope owner, Key2 filter) {
        this.maxRank = maxRank;
        this.allowTypeChange = allowTypeChange;
        int[] runtimeFlags = FlagStore.getFlags();
        this.showHidden = showHidden;
        this.allowLock = allowLock;
        this.allowPin = allowPin;
        this.allowReorder = allowReorder;
        this.dataSource = dataSource;
        this.nodes = dataSource;
        this.context = dataSource;
        this.sourceSettings = dataSource.getRoot();
        this.owner = owner == null ? (ViewScope) this.sourceSettings.getDefaultScope() : owner;
        this.defaultValue = new DefaultValue(this.owner);
        this.filter = filter;
        this.itemFilter = filter;
        this.sources = filter;
        this.key = Layers.DEFAULT.filter;
        this.colourScheme = this.key;
        this.cellStrategy = cellStrategy;
        this.readOnly = readOnly;
        if (runtimeFlags == null) {
            com.quarelia.bean.FlagHolder.setFlags(new String[4]);
        }
    }

    /** Whether the change concerns the field entries of this context's strategy, on its source under its filter. */
    public boolean matches(ChangeEvent2 change) {
        return change.matches(this.cellStrategy.getEntries(), this.dataSource, this.filter);
    }

    /** Whether the sliders of this context's views apply their value while they are dragged ({@link #liveUpdate}). */
    public boolean isLiveUpdate() {
        return liveUpdate;
    }

    public boolean isEnabledForSource() {
        return Constants.FIELDS_SETTING.isEnabled(this.sourceSettings, this.key);
    }

    public com.quarelia.util.SortableName getTypeAt(int pos) {
        return this.resolveType(pos, true);
    }

    public com.quarelia.util.SortableName getTypeOf(DataTable2 s, int out) {
        return this.resolveType(this.dataSource.mapIndexFrom(s, out), true);
    }

    private com.quarelia.util.SortableName resolveType(int pos, boolean isPreview) {
        Object name = SettingsStore.read(resolveTarget(this, this.dataSource.getNode(pos)), FieldSettings.TYPE, this.key, null);

        String nameString = (name instanceof com.quarelia.util.SortableName) ? ((com.quarelia.util.SortableName) name).getText() : (String) name;
        if (!this.readOnly && name instanceof com.quarelia.util.SortableName) {
            SettingsStore.write(resolveTarget(this, this.dataSource.getNode(pos)), (SettingKey) FieldSettings.TYPE, this.key, (Object) nameString);
        }

        com.quarelia.util.SortableName type = com.quarelia.util.SortableName.of(nameString);
        if (type != null && type.sameAs(TYPE_EXCLUDED)) {
            type = TYPE_ACTIVE;
            if (!this.readOnly) {
                SettingsStore.write(resolveTarget(this, this.dataSource.getNode(pos)), (SettingKey) FieldSettings.TYPE, this.key, (Object) type.getText());
            }

        }

        List<com.quarelia.util.SortableName> types = typesFor(pos);
        if (type != null && !types.contains(type)) {
            type = null;
            if (!this.readOnly) {
                SettingsStore.write(resolveTarget(this, this.dataSource.getNode(pos)), FieldSettings.TYPE, this.key, type);
            }

        }

        if (type == null && isPreview) {
            if (types.isEmpty()) {
                return null;
            }
            type = types.get(0);
        }

        return type;
    }

    public void refreshAt(int pos) {
        this.resolveType(pos, false);
    }

    /** Makes the type stored for the field a valid one before it is offered for change. */
    public void ensureField(int pos) {
        refreshAt(pos);
    }

    public List<com.quarelia.util.SortableName> typesFor(int pos) {
        if (this.dataSource.getKind(pos) == com.quarelia.util.ValueKind.ARRAY) {
            AbstractVisualNode value = this.dataSource.getValue(pos);
            ArrayValue av = (ArrayValue) value;
            if (av.getDomain().isDiscrete()) {
                int rank = value.resolveState(true);
                if (rank == 2 && compareBooleans(av.getValues()) >= 0) {
                    return Arrays.asList(new com.quarelia.util.SortableName[]{TYPE_ACTIVE, TYPE_SECONDARY, TYPE_FALLBACK, TYPE_PRIMARY});
                }

                if (rank < this.maxRank) {
                    return Arrays.asList(new com.quarelia.util.SortableName[]{TYPE_SECONDARY, TYPE_FALLBACK, TYPE_PRIMARY});
                }

                return Arrays.asList(new com.quarelia.util.SortableName[]{TYPE_PRIMARY, TYPE_FALLBACK, TYPE_SECONDARY});
            }
            return Arrays.asList(new com.quarelia.util.SortableName[]{TYPE_PRIMARY, TYPE_FALLBACK, TYPE_SECONDARY});
        }
        return Arrays.asList(new com.quarelia.util.SortableName[]{TYPE_GLOBAL, TYPE_SAVED, TYPE_CUSTOM, TYPE_FALLBACK, TYPE_PRIMARY, TYPE_SECONDARY});
    }

    public com.quarelia.util.SortableName getFirstTypeAt(int pos) {
        List<com.quarelia.util.SortableName> types = typesFor(pos);
        return types.isEmpty() ? null : types.get(0);
    }

    /** The type that the field takes when none is stored for it: the first that it can take. */
    public com.quarelia.util.SortableName getDefaultAt(int pos) {
        return getFirstTypeAt(pos);
    }

    public String nameAt(int fieldIndex) {
        AbstractNode field = this.fieldAt(fieldIndex);
        return selectValue(field);
    }

    public String valueAt(int fieldIndex) {
        AbstractNode field = this.fieldAt(fieldIndex);
        return selectOther(field);
    }

    public boolean hasFieldAt(int fieldIndex) {
        return this.typeGroup.matches(this.fieldAt(fieldIndex));
    }

    /** Whether the report holds the field at the index: the same as {@link #hasFieldAt(int)}. */
    public boolean contains(int fieldIndex) {
        return this.hasFieldAt(fieldIndex);
    }

    public Boolean getFlagAt(int fieldIndex) {
        return this.getFlag(fieldIndex, false);
    }

    public Boolean getFlag(int fieldIndex, boolean defaultValue) {
        if (!this.hasFieldAt(fieldIndex)) {
            return Boolean.FALSE;
        }
        String fieldName = this.dataSource.getFieldName(fieldIndex);
        DeviceRef option = FieldFactory2.create(ControlType.FIELD, fieldName);
        return SettingsHelper.getBooleanSettingCached(this, option, defaultValue);
    }

    private AbstractNode fieldAt(int fieldIndex) {
        return this.dataSource.getField(fieldIndex);
    }

    private PanelSource resolveAt(int fieldIndex) {
        return resolveTarget(this, this.dataSource.getField(fieldIndex));
    }

    public static PanelSource resolveTarget(ReportContext view, ModelNode node) {
        if (view.owner == null) {
            return node;
        }
        return node.getDefinition().resolve(view.owner);
    }

    public boolean isSetFor(DataTable2 source, int fieldIndex) {
        int sourceFieldIndex = this.dataSource.mapIndexFrom(source, fieldIndex);
        return this.getFlagAt(sourceFieldIndex);
    }

    public boolean isSetAt(int fieldIndex) {
        if (!this.hasFieldAt(fieldIndex)) {
            return false;
        }
        SettingKey visibility = AccessRules.deviceGroup;
        String fallback;
        if (RuntimeMode.CURRENT.isFixed()) {
            fallback = AccessRules.DEFAULT_VISIBILITY;
        } else {
            fallback = (String) visibility.resolve(this.resolveAt(fieldIndex), this.filter);
        }
        return visibility.getOrDefault(this.resolveAt(fieldIndex), this.filter, (Object) fallback).equals(AccessRules.SHOWN);
    }

    public boolean isAllowedBy(ChangeEvent2 event) {
        return event.affects(DeviceSettings.DEVICE_LIST) || this.checkChange(event);
    }

    public boolean checkChange(ChangeEvent2 event) {
        if (event.affects(DeviceSettings.DEVICE_STATE)) {
            return true;
        } else if (event.affects(Constants.VIEW_SETTING)) {
            return true;
        } else {
            return event.affects((SettingGroup) this.cellStrategy.getEntries(), (PanelSource) this.defaultValue, this.filter);
        }
    }

    public boolean isShowHidden() {
        return this.showHidden;
    }

    public boolean hasVisibleFields() {
        return !this.listVisibleFields().isEmpty();
    }

    public ArrayList listVisibleFields() {
        ArrayList visibleFields = new ArrayList<>();

        for (String fieldName : this.dataSource.getFieldNames()) {
            if (this.isAvailable(fieldName, this.dataSource)) {
                visibleFields.add(fieldName);
            }
        }

        return visibleFields;
    }

    public ArrayList<String> loadCustomNames() {
        NamedItemList list = NamedItemList.get(this.defaultValue, false);
        ArrayList<String> names = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            names.addAll(list.listNames());
        }
        return names;
    }

    /** @return the names of the queries saved in this context */
    public List<String> getQueryNames() {
        return loadCustomNames();
    }

    public PersistentItemList createList() {
        return new BasicItemList(this);
    }

    public boolean isLockedAt(int fieldIndex) {
        return FieldSettings.LOCKED.getBoolean(this.resolveAt(fieldIndex), this.key, FieldSettings.LOCKED.defaultFor(this.resolveAt(fieldIndex), this.key));
    }

    public void setLockedAt(int fieldIndex, boolean value) {
        FieldSettings.LOCKED.set(this.resolveAt(fieldIndex), this.key, value);
        this.sourceSettings.getChangeSupport().fireChanged(this.dataSource, FieldSettings.LOCKED, fieldIndex, this.key, SearchFormUpdater.stateBase);
    }

    public boolean isPinnedAt(int fieldIndex) {
        return FieldSettings.PINNED.getBoolean(this.resolveAt(fieldIndex), this.key, FieldSettings.PINNED.defaultValue());
    }

    public void setPinnedAt(int fieldIndex, boolean value) {
        FieldSettings.PINNED.set(this.resolveAt(fieldIndex), this.key, value);
        this.sourceSettings.getChangeSupport().fireChanged(this.dataSource, FieldSettings.PINNED, fieldIndex, this.key, SearchFormUpdater.stateBase);
    }

    /** Where a new device of a type goes among the devices: its sequence number and the index to insert it at. */
    public static final class Slot {
        public final int seqNumber;
        public final int index;

        Slot(int seqNumber, int index) {
            this.seqNumber = seqNumber;
            this.index = index;
        }
    }

    /**
     * Finds the lowest unused sequence number for the type and the position after the first run of that type.
     */
    public static Slot findSlot(ControlType type, List<DeviceRef> allDevices) {
        int index = -1;
        boolean foundType = false;
        List<Integer> used = new ArrayList<>();

        for (DeviceRef device : allDevices) {
            if (device.type != type) {
                if (index >= 0) {
                    foundType = true;
                }
            } else {
                used.add(device.seqNumber);
                if (!foundType) {
                    index = Math.max(index, allDevices.indexOf(device));
                }
            }
        }

        ++index;
        Integer max = new Integer(Integer.MAX_VALUE);

        for (Integer seq = 1; seq < max; ++seq) {
            if (!used.contains(seq)) {
                return new Slot(seq, index);
            }
        }

        return new Slot(-1, index);
    }

    /** The cell strategy of the context: the side it shows, the entries it keeps and the property its items come from. */
    public final class View {
        public NodeProperty getProvider() {
            return cellStrategy.getDefaultValue();
        }

        public PanelKind getKind() {
            return cellStrategy.getView();
        }

        public ArrayPreference<DeviceVisibilityMap> getFields() {
            return cellStrategy.getEntries();
        }
    }

    public static final List<DeviceRef> buildRefs(ReportContext view) {
        List<DeviceRef> positioned = new ArrayList<>();
        positioned.add(FieldFactory2.create(ControlType.TABS, (String) null));
        positioned.add(FieldFactory2.create(ControlType.GLOBAL_SEARCH, (String) null));
        positioned.add(FieldFactory2.create(ControlType.CUSTOM_SEARCH, (String) null));
        positioned.add(FieldFactory2.create(ControlType.EXCLUSIONS, (String) null));
        positioned.add(FieldFactory2.create(ControlType.SAVED_QUERIES, (String) null));
        positioned.add(FieldFactory2.create(ControlType.YES_NO, (String) null));

        for (DeviceRef device : DeviceSettings.of(view).devicesRefs) {
            positioned.add(findSlot(device.type, positioned).index, device);
        }

        return positioned;
    }

    /** The query in force on the context's table, whose selections its devices apply; an empty query where the table holds none. */
    public QueryFilter getRoot() {
        final QueryFilter query = QueryFilter.fromContext(this.dataSource);
        return query == null ? new QueryFilter() : query;
    }

    public static ReportContext create(DataTable2 source, CellStrategy cellStrategy, Key2 filter, ViewScope owner, boolean showHidden) {
        return new ReportContext(source, DEFAULT_MAX_RANK, true, showHidden, true, true, true, cellStrategy, false, owner, filter);
    }

    public static void setFlags(String[] flags) {
        ReportContext.flags = flags;
    }

    public static String[] getFlags() {
        return flags;
    }
}
