/*
 * Holds one tab's configuration: its default data table, queries, variables, named groupings,
 * measures and fields, views keyed by integer id, report documents and display settings. Before
 * rendering, bindQueryData hands each query and each view the FieldList data for its table, looked
 * up by DataTableRef. Two report-document fields feed getReportDocuments and the id collectors:
 * the primary document first, then the extra ones in list order. deepEquals, deepEqualsNested and
 * hashCode walk every field in one fixed order, and the copy constructor and copyFieldsFrom copy
 * each nested bean or list. Static helpers build DeviceQuery copies in which any device with an
 * invalidReason has its state cleared.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.queryapi.FieldList;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Configuration of a Tab, including selected Views and preferences.
 */
@com.quarelia.bean.TypeInfo("taco")
public class TabConfig extends com.quarelia.bean.Bean<TabConfig> implements  com.quarelia.bean.ThrowingAction {
    /**
     * The data table that the current queries connect to.
     */
    public DataTableRef defaultDataTableRef;

    /**
     * The source used by the barometer queries in this tab.
     */
    @FieldTagThree
    public BarometerDataSource barometerDataSource;

    /**
     * Each entry carries a table, a def and a user part; bindQueryData looks up the entry's table
     * in the supplied map and initialises def and user from it.
     */
    @FieldTagThree @FieldMarkerF
    public ArrayList<TabQueries> queries;

    /**
     * List of all the variables in this tab.
     */
    @FieldTagThree @FieldMarkerF @Alias("variableConfigs")
    public ArrayList<TabVariableConfig> variables;

    /**
     * Named groupings, held as FieldData entries, compared with the same null and class rules as
     * the other lists in deepEquals.
     */
    @FieldTagThree @FieldMarkerF
    public ArrayList<FieldData> namedGroupings;

    /**
     * Named measures, held as FieldData like namedGroupings, but kept in a separate list so the
     * two are compared, hashed and copied independently.
     */
    @FieldTagThree @FieldMarkerF
    public ArrayList<FieldData> namedMeasures;

    /**
     * Named field controls, compared, hashed and copied as a list like the other collection
     * fields.
     */
    @FieldTagThree @FieldMarkerF
    public ArrayList<TabNamedDataControlConfig> namedFields;


    /**
     * All the Views in this Tab.
     */
    @FieldTagThree @BeanProperty
    public HashMap<Integer, ViewConfiguration> views;

    /**
     * Report full-screen layout.
     * @deprecated Use reportDocument instead.
     */
    @Deprecated
    public ClassicLayout layout;

    /**
     * Primary report document; getReportDocuments always puts it first, and setClassicLayout
     * replaces it with a new instance.
     */
    @FieldTagThree
    public ReportDocument reportDocument;

    /**
     * Extra documents that come after reportDocument in getReportDocuments and in the id
     * collectors, in list order.
     */
    @FieldTagThree @FieldMarkerF
    public ArrayList<ReportDocument> additionalReportDocuments;

    /**
     * @deprecated Configured on each ReportDocument instead.
     */
    @Deprecated
    public ReportLayoutType reportLayoutType;

    /**
     * Tab level toolbar configuration.
     */
    @FieldTagThree
    public ToolbarVisibility toolbars;

    /**
     * Main configuration for tab image.
     */
    @FieldTagThree
    public TabImage image;

    /**
     * Hide the Views and Filters panes.
     */
    @FieldTagThree
    public boolean hideFiltersViews;

    /**
     * Three-valued flag whose default is null; equality treats two nulls as equal, and hashCode
     * adds 0 for null.
     */
    public Boolean isInstantDashboardInitialState;

    /**
     * Every list and map field starts empty rather than null, so a new instance can be iterated by
     * getReportDocuments, bindQueryData or run at once; only defaultDataTableRef and the
     * deprecated layout start as null.
     */
    public TabConfig() {
        defaultDataTableRef = null;
        queries = new ArrayList<>();
        variables = new ArrayList<>();
        namedGroupings = new ArrayList<>();
        namedMeasures = new ArrayList<>();
        namedFields = new ArrayList<>();
        views = new HashMap<>();
        layout = null;
        // A non-null primary document lets getReportDocuments and the id collectors call into it
        // on a freshly built tab without a null check.
        reportDocument = new ReportDocument();
        additionalReportDocuments = new ArrayList<>();
        // The deprecated tab-level layout type starts as CLASSIC, matching what setClassicLayout
        // writes.
        reportLayoutType = ReportLayoutType.CLASSIC;
        toolbars = new ToolbarVisibility();
        image = new TabImage();
        hideFiltersViews = false;
        isInstantDashboardInitialState = null;
    }

    /**
     * Passes the object returned by BeanUtils3.getField to clearInvalidDeviceStates and returns
     * that same object, whose devices list has been rebuilt.
     */
    public static DeviceQuery copyWithValidDevices(DeviceQuery device) {
        DeviceQuery copy = BeanUtils3.getField(device);
        clearInvalidDeviceStates(copy);
        return copy;
    }

    private static void clearInvalidDeviceStates(DeviceQuery faultyDevices) {
        // Devices that carry an invalidReason are replaced by a copy whose state is null.
        // Devices with no text in invalidReason are kept as the same instance with their state
        // untouched. The devices field always ends up as a new ArrayList.
        faultyDevices.devices = faultyDevices.devices.stream().map((d) -> {
            if (StringUtil.hasText(d.invalidReason)) {
                QueryDevice newDevice = BeanUtils3.copyDevice(d);
                newDevice.state = null;
                return newDevice;
            } else {
                return d;
            }
        }).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Runs clearInvalidDeviceStates on every element of the list from BeanUtils3.copyList and
     * returns that list, so it has the same number of queries as the input, in the same order.
     */
    public static List<DeviceQuery> copyAllWithValidDevices(List<DeviceQuery> faultyQueries) {
        // Each query in the list returned by copyList has its devices field reassigned. A device
        // that has no invalidReason remains the same instance as in the input.
        List<DeviceQuery> copy = BeanUtils3.copyList(faultyQueries);
        copy.stream().forEach((query) -> {
            clearInvalidDeviceStates(query);
        });

        return copy;
    }

    /**
     * Builds a new list on each call, so callers can change it without touching this tab; with two
     * extra documents the result holds three entries, primary first.
     */
    public ArrayList<ReportDocument> getReportDocuments() {
        ArrayList<ReportDocument> docs = new ArrayList<>();
        docs.add(reportDocument);
        docs.addAll(additionalReportDocuments);
        return docs;
    }

    /**
     * Adds the page ids of reportDocument and then of the extra documents into one HashSet, so
     * duplicates merge and order is lost; pages {1, 2} and {2, 3} give {1, 2, 3}.
     */
    public Set<Integer> collectDocumentViewIds() {
        int stateCode = CalendarFactory.stateCode();
        Set<Integer> ids = new HashSet<>();
        ids.addAll(reportDocument.getPageIds());
        for (ReportDocument doc : additionalReportDocuments) {
            ids.addAll(doc.getPageIds());
            if (stateCode == 0) {
                break;
            }
        }

        return ids;
    }

    /**
     * Works like collectDocumentViewIds but gathers each document's classic-layout ids instead of
     * its page ids, again merged into a HashSet.
     */
    public Set<Integer> collectDocumentPageIds() {
        int stateFlag = CalendarFactory.getState();
        Set<Integer> ids = new HashSet<>();
        ids.addAll(reportDocument.getClassicLayoutIds());
        for (ReportDocument doc : additionalReportDocuments) {
            ids.addAll(doc.getClassicLayoutIds());
            if (stateFlag != 0) {
                break;
            }
        }

        return ids;
    }

    /**
     * The stream reads the map's values live, and its order is the HashMap's iteration order, not
     * the order in which views were added.
     */
    public Stream<ViewConfiguration> streamViews() {
        return views.values().stream();
    }

    /**
     * Get ready to run/render by binding with data query results.
     */
    public void bindQueryData(Map<DataTableRef, FieldList> tableFieldLists) throws ValidatingRestException {
        int stateFlag = CalendarFactory.getState();
        try {
            // Notify all queries of their data version
            for (TabQueries q : queries) {
                // A query whose table has no FieldList in the map is skipped and left unbound, so
                // a missing table does not stop the other queries from binding.
                FieldList fl = tableFieldLists.get(q.table);
                if (fl == null)
                    continue;
                // The def part is initialised before the user part, both from the same FieldList.
                InitHelper.init(q.def, fl);
                InitHelper.init(q.user, fl);
                if (stateFlag != 0) {
                    break;
                }
            }

            // Notify all views
            for (ViewConfiguration view : views.values()) {
                // Each view receives the whole table-to-FieldList map, not a single table, so it
                // can pick whichever tables it uses.
                view.applySelection(tableFieldLists);
                if (stateFlag != 0) {
                    break;
                }
            }
        } catch (ValidatingRestException ex) {
            // unwrapException gives back the exception it is passed, so callers see the original
            // ValidatingRestException from a query or view.
            throw unwrapException(ex);
        }
    }

    /**
     * Replaces the primary document with a fresh one, which drops any pages it held before;
     * additionalReportDocuments is left untouched.
     */
    public void setClassicLayout(ClassicLayout layout) {
        this.reportLayoutType = ReportLayoutType.CLASSIC;
        reportDocument = new ReportDocument();
        reportDocument.reportLayoutType = ReportLayoutType.CLASSIC;
        // Makes sure page 0 exists before the layout is stored on it, whatever number of pages a
        // new ReportDocument starts with.
        if (reportDocument.pages.size() == 0) {
            reportDocument.pages.add(new ReportPage());
        }
        reportDocument.pages.get(0).classicLayout = layout;

        // Also stores the layout in the deprecated layout field, so both the old and the
        // document-based places hold the same instance.
        this.layout = layout;
    }

    // Sets up the two default views.
    @Override
    public void run() {
        // Writes keys 1 and 2, replacing any views already stored under them; views under other
        // keys remain.
        views.put(1, new FilterViewConfiguration());
        FilterViewConfiguration keepSelectedView = new FilterViewConfiguration();
        // The second view is marked as changed by the user and keeps selected records, which sets
        // it apart from the plain view under key 1.
        keepSelectedView.hasUserChangedSettings = true;
        keepSelectedView.selectionBehaviour = SelectionBehaviour.KEEP_SELECTED_RECORDS;
        views.put(2, keepSelectedView);
    }

    @Override
    @MethodAnnotation
    public boolean deepEqualsNested(Bean obj, NullResultPolicy filterForNested) {
        final TabConfig other = (TabConfig) obj;
        return (defaultDataTableRef == other.defaultDataTableRef || (defaultDataTableRef != null && other.defaultDataTableRef != null && BeanUtils3.equalsFiltered(defaultDataTableRef, other.defaultDataTableRef, filterForNested)))
                && (barometerDataSource == other.barometerDataSource || (barometerDataSource != null && other.barometerDataSource != null && BeanUtils3.equalsFiltered(barometerDataSource, other.barometerDataSource, filterForNested)))
                && (queries == other.queries || (queries != null && other.queries != null && queries.getClass() == other.queries.getClass() && BeanUtils3.equalsCollectionFiltered(queries, other.queries, filterForNested)))
                && (variables == other.variables || (variables != null && other.variables != null && variables.getClass() == other.variables.getClass() && BeanUtils3.equalsCollectionFiltered(variables, other.variables, filterForNested)))
                && (namedGroupings == other.namedGroupings || (namedGroupings != null && other.namedGroupings != null && namedGroupings.getClass() == other.namedGroupings.getClass() && BeanUtils3.equalsCollectionFiltered(namedGroupings, other.namedGroupings, filterForNested)))
                && (namedMeasures == other.namedMeasures || (namedMeasures != null && other.namedMeasures != null && namedMeasures.getClass() == other.namedMeasures.getClass() && BeanUtils3.equalsCollectionFiltered(namedMeasures, other.namedMeasures, filterForNested)))
                && (namedFields == other.namedFields || (namedFields != null && other.namedFields != null && namedFields.getClass() == other.namedFields.getClass() && BeanUtils3.equalsCollectionFiltered(namedFields, other.namedFields, filterForNested)))
                && (views == other.views || (views != null && other.views != null && views.getClass() == other.views.getClass() && BeanUtils3.equalsCollectionFiltered(views, other.views, filterForNested)))
                && (layout == other.layout || (layout != null && other.layout != null && BeanUtils3.equalsFiltered(layout, other.layout, filterForNested)))
                && (reportDocument == other.reportDocument || (reportDocument != null && other.reportDocument != null && BeanUtils3.equalsFiltered(reportDocument, other.reportDocument, filterForNested)))
                && (additionalReportDocuments == other.additionalReportDocuments || (additionalReportDocuments != null && other.additionalReportDocuments != null && additionalReportDocuments.getClass() == other.additionalReportDocuments.getClass() && BeanUtils3.equalsCollectionFiltered(additionalReportDocuments, other.additionalReportDocuments, filterForNested)))
                && reportLayoutType == other.reportLayoutType
                && (toolbars == other.toolbars || (toolbars != null && other.toolbars != null && BeanUtils3.equalsFiltered(toolbars, other.toolbars, filterForNested)))
                && (image == other.image || (image != null && other.image != null && BeanUtils3.equalsFiltered(image, other.image, filterForNested)))
                && hideFiltersViews == other.hideFiltersViews
                && (isInstantDashboardInitialState == other.isInstantDashboardInitialState || (isInstantDashboardInitialState != null && other.isInstantDashboardInitialState != null && isInstantDashboardInitialState.equals(other.isInstantDashboardInitialState)))
            ;
    }

    @Override
    @MethodAnnotation
    public boolean deepEquals(Bean obj) {
        final TabConfig other = (TabConfig) obj;
        return (defaultDataTableRef == other.defaultDataTableRef || (defaultDataTableRef != null && other.defaultDataTableRef != null && defaultDataTableRef.deepEquals((Bean) other.defaultDataTableRef)))
                && (barometerDataSource == other.barometerDataSource || (barometerDataSource != null && other.barometerDataSource != null && barometerDataSource.deepEquals((Bean) other.barometerDataSource)))
                && (queries == other.queries || (queries != null && other.queries != null && queries.getClass() == other.queries.getClass() && BeanUtils3.equalsCollection(queries, other.queries)))
                && (variables == other.variables || (variables != null && other.variables != null && variables.getClass() == other.variables.getClass() && BeanUtils3.equalsCollection(variables, other.variables)))
                && (namedGroupings == other.namedGroupings || (namedGroupings != null && other.namedGroupings != null && namedGroupings.getClass() == other.namedGroupings.getClass() && BeanUtils3.equalsCollection(namedGroupings, other.namedGroupings)))
                && (namedMeasures == other.namedMeasures || (namedMeasures != null && other.namedMeasures != null && namedMeasures.getClass() == other.namedMeasures.getClass() && BeanUtils3.equalsCollection(namedMeasures, other.namedMeasures)))
                && (namedFields == other.namedFields || (namedFields != null && other.namedFields != null && namedFields.getClass() == other.namedFields.getClass() && BeanUtils3.equalsCollection(namedFields, other.namedFields)))
                && (views == other.views || (views != null && other.views != null && views.getClass() == other.views.getClass() && BeanUtils3.equalsDeep(views, other.views)))
                && (layout == other.layout || (layout != null && other.layout != null && layout.deepEquals((Bean) other.layout)))
                && (reportDocument == other.reportDocument || (reportDocument != null && other.reportDocument != null && reportDocument.deepEquals((Bean) other.reportDocument)))
                && (additionalReportDocuments == other.additionalReportDocuments || (additionalReportDocuments != null && other.additionalReportDocuments != null && additionalReportDocuments.getClass() == other.additionalReportDocuments.getClass() && BeanUtils3.equalsCollection(additionalReportDocuments, other.additionalReportDocuments)))
                && reportLayoutType == other.reportLayoutType
                && (toolbars == other.toolbars || (toolbars != null && other.toolbars != null && toolbars.deepEquals((Bean) other.toolbars)))
                && (image == other.image || (image != null && other.image != null && image.deepEquals((Bean) other.image)))
                && hideFiltersViews == other.hideFiltersViews
                && (isInstantDashboardInitialState == other.isInstantDashboardInitialState || (isInstantDashboardInitialState != null && other.isInstantDashboardInitialState != null && isInstantDashboardInitialState.equals(other.isInstantDashboardInitialState)))
            ;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int stateFlag = CalendarFactory.getState();
        int __result = 1;
        __result = __result * 31 + (defaultDataTableRef == null ? 0 : defaultDataTableRef.hashCode());
        __result = __result * 31 + (barometerDataSource == null ? 0 : barometerDataSource.hashCode());
        __result = __result * 31 + (queries == null ? 0 : queries.hashCode());
        __result = __result * 31 + (variables == null ? 0 : variables.hashCode());
        __result = __result * 31 + (namedGroupings == null ? 0 : namedGroupings.hashCode());
        __result = __result * 31 + (namedMeasures == null ? 0 : namedMeasures.hashCode());
        __result = __result * 31 + (namedFields == null ? 0 : namedFields.hashCode());
        __result = __result * 31 + (views == null ? 0 : views.hashCode());
        __result = __result * 31 + (layout == null ? 0 : layout.hashCode());
        __result = __result * 31 + (reportDocument == null ? 0 : reportDocument.hashCode());
        __result = __result * 31 + (additionalReportDocuments == null ? 0 : additionalReportDocuments.hashCode());
        __result = __result * 31 + (reportLayoutType == null ? 0 : reportLayoutType.ordinal());
        __result = __result * 31 + (toolbars == null ? 0 : toolbars.hashCode());
        __result = __result * 31 + (image == null ? 0 : image.hashCode());
        __result = __result * 31 + (hideFiltersViews?1231:1237);
        __result = __result * 31 + (isInstantDashboardInitialState == null ? 0 : isInstantDashboardInitialState.hashCode());
        if (stateFlag != 0) {
            Bean.checkNames(new String[2]);
        }
        return __result;
    }

    // Copy constructor
    public TabConfig(TabConfig initialValues, ArgumentHolder marker) {
        int stateFreeze = CalendarFactory.stateCode();
        // Each nested bean is rebuilt through its own copy constructor with a null marker, and
        // each list or map through ListCopier.copy; a null source field stays null in the copy.
        this.defaultDataTableRef = initialValues.defaultDataTableRef == null ? null : new DataTableRef(initialValues.defaultDataTableRef, null);
        this.barometerDataSource = initialValues.barometerDataSource == null ? null : new BarometerDataSource(initialValues.barometerDataSource, null);
        this.queries = initialValues.queries == null ? null : ListCopier.copy(initialValues.queries);
        this.variables = initialValues.variables == null ? null : ListCopier.copy(initialValues.variables);
        this.namedGroupings = initialValues.namedGroupings == null ? null : ListCopier.copy(initialValues.namedGroupings);
        this.namedMeasures = initialValues.namedMeasures == null ? null : ListCopier.copy(initialValues.namedMeasures);
        this.namedFields = initialValues.namedFields == null ? null : ListCopier.copy(initialValues.namedFields);
        this.views = initialValues.views == null ? null : ListCopier.copy(initialValues.views);
        this.layout = initialValues.layout == null ? null : new ClassicLayout(initialValues.layout, null);
        this.reportDocument = initialValues.reportDocument == null ? null : new ReportDocument(initialValues.reportDocument, null);
        this.additionalReportDocuments = initialValues.additionalReportDocuments == null ? null : ListCopier.copy(initialValues.additionalReportDocuments);
        // The enum and the Boolean are assigned directly, since both are immutable and can be
        // shared between copies.
        this.reportLayoutType = initialValues.reportLayoutType;
        this.toolbars = initialValues.toolbars == null ? null : new ToolbarVisibility(initialValues.toolbars, null);
        this.image = initialValues.image == null ? null : new TabImage(initialValues.image, null);
        this.hideFiltersViews = initialValues.hideFiltersViews;
        this.isInstantDashboardInitialState = initialValues.isInstantDashboardInitialState;
        if (Bean.getRegistryInstance() == null) {
            CalendarFactory.setState(++stateFreeze);
        }
        return;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(TabConfig other) {
        // Overwrites every field of this instance with copies of other's fields, using the same
        // per-field rules as the copy constructor, so nothing of this instance's earlier state
        // remains.
        this.defaultDataTableRef = other.defaultDataTableRef == null ? null : new DataTableRef(other.defaultDataTableRef, null);
        this.barometerDataSource = other.barometerDataSource == null ? null : new BarometerDataSource(other.barometerDataSource, null);
        this.queries = other.queries == null ? null : ListCopier.copy(other.queries);
        this.variables = other.variables == null ? null : ListCopier.copy(other.variables);
        this.namedGroupings = other.namedGroupings == null ? null : ListCopier.copy(other.namedGroupings);
        this.namedMeasures = other.namedMeasures == null ? null : ListCopier.copy(other.namedMeasures);
        this.namedFields = other.namedFields == null ? null : ListCopier.copy(other.namedFields);
        this.views = other.views == null ? null : ListCopier.copy(other.views);
        this.layout = other.layout == null ? null : new ClassicLayout(other.layout, null);
        this.reportDocument = other.reportDocument == null ? null : new ReportDocument(other.reportDocument, null);
        this.additionalReportDocuments = other.additionalReportDocuments == null ? null : ListCopier.copy(other.additionalReportDocuments);
        // The enum, the boolean and the Boolean are assigned directly, without copying, as in the
        // copy constructor.
        this.reportLayoutType = other.reportLayoutType;
        this.toolbars = other.toolbars == null ? null : new ToolbarVisibility(other.toolbars, null);
        this.image = other.image == null ? null : new TabImage(other.image, null);
        this.hideFiltersViews = other.hideFiltersViews;
        this.isInstantDashboardInitialState = other.isInstantDashboardInitialState;
        return;
    }

    @Override
    @MethodAnnotation
    public TabConfig copy() {
        // Delegates to the copy constructor with a null marker, so the result shares no nested
        // bean or list instance with this one.
        return new TabConfig(this, null);
    }

    private static ValidatingRestException unwrapException(ValidatingRestException exception) {
        // Returns the exception it is given, so the one rethrown by bindQueryData is the same
        // instance that was caught.
        return exception;
    }
}
