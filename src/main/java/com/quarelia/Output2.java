/*
 * Holds report-level settings as a bean: display flags, nested option beans, a list of data
 * tables, input metadata, device variables, a root tab and an optional report style. The default
 * constructor fills most fields with fresh instances, while the copy constructor, copyFields and
 * copy build deep copies field by field. loadFromXml resets two fields, delegates to the
 * superclass loader, then sets a selection mode default, fills report-style font settings from
 * element attributes and ends with TableSelectionUpdater; saveToXml writes those style attributes
 * back. Filtered equality, plain equality and hashCode all walk the same fields in the same order.
 * Attribute names and an error message come from a static string array built once when the class
 * loads.
 */
package com.quarelia;

import java.util.ArrayList;

import org.jdom2.Element;

@com.quarelia.bean.TypeInfo(value = "remo", group = "ProjectModel")
@com.quarelia.bean.Skipped
public class Output2 extends com.quarelia.datamodel.BlockContent {

    /**
     * Set to true by the default constructor; hashCode folds it in as 1231 or 1237, the same
     * values Boolean.hashCode uses.
     */
    public boolean showViewMenu;

    /**
     * Created as a fresh instance by the default constructor; the copy paths deep-copy it through
     * its own copy constructor with a null marker.
     */
    @com.quarelia.bean.FieldTagThree
    public AutoRefreshOnOpenBehaviour refreshBehaviour;
    @com.quarelia.bean.FieldTagThree
    public ReportCornerLogoBehaviour cornerLogoBehaviour;
    /**
     * Compared with BeanSupport.beansEqualFiltered in the filtered equality and with its own
     * valueEquals in the plain one.
     */
    @com.quarelia.bean.FieldTagThree
    public ReportSharingSettings sharingSettings;
    /**
     * Wrapped Boolean so this can be null:
     * Unset => Null ; set to 'false' => FALSE ; set to 'true' => TRUE
     */
    public Boolean isInstantDashboard;
    /**
     * Created non-null by the default constructor and deep-copied by both copy paths.
     */
    @com.quarelia.bean.FieldTagThree
    @com.quarelia.bean.Alias("reportCylingOptions")
    public ReportCyclingOptions reportCyclingOptions;

    /**
     * Like the other nested option beans, a null here only equals another null in both equality
     * methods.
     */
    @com.quarelia.bean.FieldTagThree
    @com.quarelia.bean.Alias("chat")
    public ReportAiChatSettings chat;

    /**
     * May be NULL.
     */
    @com.quarelia.bean.FieldTagThree
    public TabOptions tabOptions;

    /**
     * Created non-null by the default constructor; copied through its copy constructor with a null
     * marker.
     */
    @com.quarelia.bean.FieldTagThree
    @com.quarelia.bean.Alias("viewAnimationOptions2")
    public ViewAnimationOptions viewAnimationOptions;

    /**
     * Should be expected to be non-NULL
     */
    @com.quarelia.bean.FieldTagThree
    public ViewSelectionMode viewSelectionMode;

    /**
     * Defaults to true and is hashed as 1231 or 1237, like showViewMenu.
     */
    @com.quarelia.bean.FieldTagThree
    public boolean showFloatingToolbarOnSelect;

    /**
     * Left null by the default constructor, so code reading it must allow for no default table;
     * the copy paths deep-copy it only when set.
     */
    public DataTableRef defaultDataTableRef;

    /**
     * Each entry carries a ref, and checkTableRefs expects those refs to be distinct; the copy
     * paths copy the list with ListCopier.copyList rather than sharing it.
     */
    @com.quarelia.bean.FieldTagThree
    @com.quarelia.bean.FieldMarkerF
    public ArrayList<TableData> tables;

    /**
     * loadFromXml sets this to null before the superclass load when options.includeInternal is
     * false, so after such a load it holds only what that load assigns, if anything.
     */
    @com.quarelia.pub.FieldMarker
    @FieldChecker
    @com.quarelia.bean.FieldTagThree
    @com.quarelia.bean.FieldMarkerF
    @com.quarelia.bean.ExcludedField
    public ArrayList<ReportInputMetadata> inputMetadata;


    /**
     * Created non-null by the default constructor and deep-copied through its copy constructor.
     */
    @com.quarelia.bean.FieldTagThree
    public DeviceVariables variables;

    /**
     * The default constructor gives this root node an empty, non-null children list.
     */
    @com.quarelia.bean.FieldTagThree
    public TabNode rootTab; // An instance of root tab

    /**
     * Null after the default constructor, so the font migrations in loadFromXml and the attribute
     * writes in saveToXml are skipped unless a load or caller sets it; copies use its copy()
     * method and are cast back to ReportStyle.
     */
    public ReportStyle currentReportStyle;


    /**
     * Does nothing unless DebugFlags3.isEnabled() returns true; tables must then be non-null,
     * since it is streamed without a check.
     */
    public void checkTableRefs() {
        if (!DebugFlags3.isEnabled()) return;

        // Check for duplicate tables
        if (this.tables.size() != this.tables.stream().map(t -> t.ref).distinct().count()) {
            com.quarelia.util.ObjectDescriber.printValue(this.tables);
            com.quarelia.util.ErrorReporter2.report((Object) lookupStrings[1]);
        }
    }

    /**
     * Every field except defaultDataTableRef, isInstantDashboard and currentReportStyle ends up
     * non-null; viewSelectionMode starts as INHERIT here, unlike the MULTI_SELECTION default
     * applied in loadFromXml.
     */
    public Output2() {
        this.showViewMenu = true;
        this.refreshBehaviour = new AutoRefreshOnOpenBehaviour();
        this.cornerLogoBehaviour = new ReportCornerLogoBehaviour();
        this.sharingSettings = new ReportSharingSettings();
        this.isInstantDashboard = null;
        this.reportCyclingOptions = new ReportCyclingOptions();
        this.chat = new ReportAiChatSettings();
        this.tabOptions = new TabOptions();
        this.viewAnimationOptions = new ViewAnimationOptions();
        this.viewSelectionMode = ViewSelectionMode.INHERIT;
        this.showFloatingToolbarOnSelect = true;
        this.defaultDataTableRef = null;
        this.tables = new ArrayList<>();
        this.inputMetadata = new ArrayList<>();
        this.variables = new DeviceVariables();
        this.rootTab = new TabNode();
        this.rootTab.children = new ArrayList<>();

    }

    /**
     * Returns a new ReportModel on each call and takes no state from this instance.
     */
    public ReportModel createViewSettings() {
        return new ReportModel();
    }

    /**
     * True only when the runtime class is exactly ProjectModel2, so a subclass instance gives
     * false; a null argument throws NullPointerException from getClass().
     */
    public boolean isExactType(ProjectModel2 v) {
        return v.getClass() == ProjectModel2.class;
    }

    // Overridden Bean functions

    @Override
    public void loadFromXml(com.quarelia.bean.SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {

        // Captured once; it is used below only to ignore a stored faux-variants attribute when the
        // lookup is active.
        boolean h = QueryLookup.isActive();
        // Internal metadata is dropped unless the options ask for internal fields.
        if (!options.includeInternal) {
            this.inputMetadata = null;
        }
        // Cleared so that, if the superclass load assigns no mode, the null check after it can
        // tell and apply MULTI_SELECTION rather than keep the constructor's INHERIT.
        this.viewSelectionMode = null;

        // Must run after the resets above and before the steps below, which inspect the fields
        // this load fills.
        super.loadFromXml(options, element);

        // Migration - set an explicit root font name when none is set
        if (this.currentReportStyle != null && this.currentReportStyle.reportFontName == null) {
            // migrate default root font name
            String fontName = com.quarelia.bean.ListCopier.readAttribute(element, lookupStrings[0]);
            // Runs only when a style exists and has no font name; the value read from attribute
            // lookupStrings[0] is assigned as returned.
            this.currentReportStyle.reportFontName = fontName;
        }
        // migrate faux variants flag, defaulting to true
        if (this.currentReportStyle != null) {
            String fakeVariants = com.quarelia.bean.ListCopier.readAttribute(element, lookupStrings[3]);
            // A present attribute is parsed with Boolean.valueOf, so "TRUE" gives true and "yes"
            // gives false; an absent attribute, or an active lookup, sets the flag to true.
            if (fakeVariants != null && !h) {
                this.currentReportStyle.reportFontUseFauxVariants = Boolean.valueOf(fakeVariants);
            } else {
                this.currentReportStyle.reportFontUseFauxVariants = true;
            }
        }
        if (this.viewSelectionMode == null) {
            this.viewSelectionMode = ViewSelectionMode.MULTI_SELECTION;
        }
        // Runs last, after the selection mode and style settings have been settled.
        TableSelectionUpdater.update(options, this);
    }

    @Override
    public com.quarelia.bean.NamedElement saveToXml(com.quarelia.bean.SerializerOptions options) {
        // The superclass writes the annotated fields first; the style attributes are then added to
        // its element.
        com.quarelia.bean.NamedElement qe = super.saveToXml(options);

        // Save currentReportStyle root fonts
        if (this.currentReportStyle != null) {
            // Each attribute is written only when its value is non-null, so a null font name or
            // flag leaves no attribute in the output.
            if (this.currentReportStyle.reportFontName != null) {
                com.quarelia.bean.BeanSupport.setAttribute(qe, lookupStrings[4], this.currentReportStyle.reportFontName);
            }
            if (this.currentReportStyle.reportFontUseFauxVariants != null) {
                com.quarelia.bean.BeanSupport.setAttribute(qe, lookupStrings[2], this.currentReportStyle.reportFontUseFauxVariants.toString());
            }
        }

        return qe;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean valueEqualsFiltered(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        // obj must be an Output2, or the cast throws ClassCastException; the checks return false
        // at the first mismatch in field order.
        Output2 other = (Output2) obj;
        if (this.showViewMenu != other.showViewMenu) return false;
        // For each nested bean, the same reference or two nulls pass, one null fails, and
        // otherwise BeanSupport.beansEqualFiltered decides using filterForNested.
        if (this.refreshBehaviour != other.refreshBehaviour && (this.refreshBehaviour == null || other.refreshBehaviour == null || !com.quarelia.bean.BeanSupport.beansEqualFiltered(this.refreshBehaviour, other.refreshBehaviour, filterForNested)))
            return false;
        if (this.cornerLogoBehaviour != other.cornerLogoBehaviour && (this.cornerLogoBehaviour == null || other.cornerLogoBehaviour == null || !com.quarelia.bean.BeanSupport.beansEqualFiltered(this.cornerLogoBehaviour, other.cornerLogoBehaviour, filterForNested)))
            return false;
        if (this.sharingSettings != other.sharingSettings && (this.sharingSettings == null || other.sharingSettings == null || !com.quarelia.bean.BeanSupport.beansEqualFiltered(this.sharingSettings, other.sharingSettings, filterForNested)))
            return false;
        // Compared with Boolean.equals, so null, FALSE and TRUE are three distinct values.
        if (this.isInstantDashboard != other.isInstantDashboard && (this.isInstantDashboard == null || other.isInstantDashboard == null || !this.isInstantDashboard.equals(other.isInstantDashboard)))
            return false;
        if (this.reportCyclingOptions != other.reportCyclingOptions && (this.reportCyclingOptions == null || other.reportCyclingOptions == null || !com.quarelia.bean.BeanSupport.beansEqualFiltered(this.reportCyclingOptions, other.reportCyclingOptions, filterForNested)))
            return false;
        if (this.chat != other.chat && (this.chat == null || other.chat == null || !com.quarelia.bean.BeanSupport.beansEqualFiltered(this.chat, other.chat, filterForNested)))
            return false;
        if (this.tabOptions != other.tabOptions && (this.tabOptions == null || other.tabOptions == null || !com.quarelia.bean.BeanSupport.beansEqualFiltered(this.tabOptions, other.tabOptions, filterForNested)))
            return false;
        if (this.viewAnimationOptions != other.viewAnimationOptions && (this.viewAnimationOptions == null || other.viewAnimationOptions == null || !com.quarelia.bean.BeanSupport.beansEqualFiltered(this.viewAnimationOptions, other.viewAnimationOptions, filterForNested)))
            return false;
        // Enum values are compared by identity.
        if (this.viewSelectionMode != other.viewSelectionMode) return false;
        if (this.showFloatingToolbarOnSelect != other.showFloatingToolbarOnSelect) return false;
        if (this.defaultDataTableRef != other.defaultDataTableRef && (this.defaultDataTableRef == null || other.defaultDataTableRef == null || !com.quarelia.bean.BeanSupport.beansEqualFiltered(this.defaultDataTableRef, other.defaultDataTableRef, filterForNested)))
            return false;
        // Both lists must also share a runtime class before their elements are compared with
        // listsEqualFiltered.
        if (this.tables != other.tables && (this.tables == null || other.tables == null || this.tables.getClass() != other.tables.getClass() || !com.quarelia.bean.BeanSupport.listsEqualFiltered(this.tables, other.tables, filterForNested)))
            return false;
        if (this.inputMetadata != other.inputMetadata && (this.inputMetadata == null || other.inputMetadata == null || this.inputMetadata.getClass() != other.inputMetadata.getClass() || !com.quarelia.bean.BeanSupport.listsEqualFiltered(this.inputMetadata, other.inputMetadata, filterForNested)))
            return false;
        if (this.variables != other.variables && (this.variables == null || other.variables == null || !com.quarelia.bean.BeanSupport.beansEqualFiltered(this.variables, other.variables, filterForNested)))
            return false;
        if (this.rootTab != other.rootTab && (this.rootTab == null || other.rootTab == null || !com.quarelia.bean.BeanSupport.beansEqualFiltered(this.rootTab, other.rootTab, filterForNested)))
            return false;
        // The style requires matching runtime classes as well, so a style subclass never equals a
        // plain ReportStyle.
        if (this.currentReportStyle != other.currentReportStyle && (this.currentReportStyle == null || other.currentReportStyle == null || this.currentReportStyle.getClass() != other.currentReportStyle.getClass() || !com.quarelia.bean.BeanSupport.beansEqualFiltered(this.currentReportStyle, other.currentReportStyle, filterForNested)))
            return false;
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean valueEquals(com.quarelia.bean.Bean obj) {
        // Same field order and null rules as valueEqualsFiltered, but nested beans use their own
        // valueEquals and lists use BeanSupport.listsEqual with no filter.
        Output2 other = (Output2) obj;
        if (this.showViewMenu != other.showViewMenu) return false;
        if (this.refreshBehaviour != other.refreshBehaviour && (this.refreshBehaviour == null || other.refreshBehaviour == null || !this.refreshBehaviour.valueEquals(other.refreshBehaviour)))
            return false;
        if (this.cornerLogoBehaviour != other.cornerLogoBehaviour && (this.cornerLogoBehaviour == null || other.cornerLogoBehaviour == null || !this.cornerLogoBehaviour.valueEquals(other.cornerLogoBehaviour)))
            return false;
        if (this.sharingSettings != other.sharingSettings && (this.sharingSettings == null || other.sharingSettings == null || !this.sharingSettings.valueEquals(other.sharingSettings)))
            return false;
        if (this.isInstantDashboard != other.isInstantDashboard && (this.isInstantDashboard == null || other.isInstantDashboard == null || !this.isInstantDashboard.equals(other.isInstantDashboard)))
            return false;
        if (this.reportCyclingOptions != other.reportCyclingOptions && (this.reportCyclingOptions == null || other.reportCyclingOptions == null || !this.reportCyclingOptions.valueEquals(other.reportCyclingOptions)))
            return false;
        if (this.chat != other.chat && (this.chat == null || other.chat == null || !this.chat.valueEquals(other.chat)))
            return false;
        if (this.tabOptions != other.tabOptions && (this.tabOptions == null || other.tabOptions == null || !this.tabOptions.valueEquals(other.tabOptions)))
            return false;
        if (this.viewAnimationOptions != other.viewAnimationOptions && (this.viewAnimationOptions == null || other.viewAnimationOptions == null || !this.viewAnimationOptions.valueEquals(other.viewAnimationOptions)))
            return false;
        if (this.viewSelectionMode != other.viewSelectionMode) return false;
        if (this.showFloatingToolbarOnSelect != other.showFloatingToolbarOnSelect) return false;
        if (this.defaultDataTableRef != other.defaultDataTableRef && (this.defaultDataTableRef == null || other.defaultDataTableRef == null || !this.defaultDataTableRef.valueEquals(other.defaultDataTableRef)))
            return false;
        // Lists must share a runtime class before their elements are compared.
        if (this.tables != other.tables && (this.tables == null || other.tables == null || this.tables.getClass() != other.tables.getClass() || !com.quarelia.bean.BeanSupport.listsEqual(this.tables, other.tables)))
            return false;
        if (this.inputMetadata != other.inputMetadata && (this.inputMetadata == null || other.inputMetadata == null || this.inputMetadata.getClass() != other.inputMetadata.getClass() || !com.quarelia.bean.BeanSupport.listsEqual(this.inputMetadata, other.inputMetadata)))
            return false;
        if (this.variables != other.variables && (this.variables == null || other.variables == null || !this.variables.valueEquals(other.variables)))
            return false;
        if (this.rootTab != other.rootTab && (this.rootTab == null || other.rootTab == null || !this.rootTab.valueEquals(other.rootTab)))
            return false;
        if (this.currentReportStyle != other.currentReportStyle && (this.currentReportStyle == null || other.currentReportStyle == null || this.currentReportStyle.getClass() != other.currentReportStyle.getClass() || !this.currentReportStyle.valueEquals(other.currentReportStyle)))
            return false;
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public int hashCode() {
        // Uses the 31-multiplier polynomial over the fields in equality order; a null field adds 0
        // and the enum adds its ordinal, so the result stays stable across runs. With showViewMenu
        // true the hash becomes 1*31+1231 = 1262, and a null refreshBehaviour then gives 1262*31 =
        // 39122. Overflow wraps silently as int arithmetic.
        boolean h = QueryLookup.isActive();
        int hash = 1;
        hash = hash * 31 + (this.showViewMenu ? 1231 : 1237);
        hash = hash * 31 + (this.refreshBehaviour == null ? 0 : this.refreshBehaviour.hashCode());
        hash = hash * 31 + (this.cornerLogoBehaviour == null ? 0 : this.cornerLogoBehaviour.hashCode());
        hash = hash * 31 + (this.sharingSettings == null ? 0 : this.sharingSettings.hashCode());
        hash = hash * 31 + (this.isInstantDashboard == null ? 0 : this.isInstantDashboard.hashCode());
        hash = hash * 31 + (this.reportCyclingOptions == null ? 0 : this.reportCyclingOptions.hashCode());
        hash = hash * 31 + (this.chat == null ? 0 : this.chat.hashCode());
        hash = hash * 31 + (this.tabOptions == null ? 0 : this.tabOptions.hashCode());
        hash = hash * 31 + (this.viewAnimationOptions == null ? 0 : this.viewAnimationOptions.hashCode());
        hash = hash * 31 + (this.viewSelectionMode == null ? 0 : this.viewSelectionMode.ordinal());
        hash = hash * 31 + (this.showFloatingToolbarOnSelect ? 1231 : 1237);
        hash = hash * 31 + (this.defaultDataTableRef == null ? 0 : this.defaultDataTableRef.hashCode());
        hash = hash * 31 + (this.tables == null ? 0 : this.tables.hashCode());
        hash = hash * 31 + (this.inputMetadata == null ? 0 : this.inputMetadata.hashCode());
        hash = hash * 31 + (this.variables == null ? 0 : this.variables.hashCode());
        hash = hash * 31 + (this.rootTab == null ? 0 : this.rootTab.hashCode());
        hash = hash * 31 + (this.currentReportStyle == null ? 0 : this.currentReportStyle.hashCode());
        // This registration has no effect on the returned hash.
        if (h) {
            com.quarelia.bean.Bean.registerStrings(new String[3]);
        }
        return hash;
    }

    // Copy constructor
    public Output2(Output2 copyFrom, com.quarelia.bean.ArgumentHolder marker) {
        // The superclass state is copied first; the fields below are then deep-copied, except the
        // Boolean and enum values, which are immutable and assigned directly.
        super(copyFrom, null);
        // Read before copying so that, when Bean.getRegistryInstance() returns null at the end,
        // QueryLookup's active flag can be set to the negation of this value.
        boolean inactive = QueryLookup.isInactive();
        this.showViewMenu = copyFrom.showViewMenu;
        this.refreshBehaviour = (copyFrom.refreshBehaviour == null ? null : new AutoRefreshOnOpenBehaviour(copyFrom.refreshBehaviour, null));
        this.cornerLogoBehaviour = (copyFrom.cornerLogoBehaviour == null ? null : new ReportCornerLogoBehaviour(copyFrom.cornerLogoBehaviour, null));
        this.sharingSettings = (copyFrom.sharingSettings == null ? null : new ReportSharingSettings(copyFrom.sharingSettings, null));
        this.isInstantDashboard = copyFrom.isInstantDashboard;
        this.reportCyclingOptions = (copyFrom.reportCyclingOptions == null ? null : new ReportCyclingOptions(copyFrom.reportCyclingOptions, null));
        this.chat = (copyFrom.chat == null ? null : new ReportAiChatSettings(copyFrom.chat, null));
        this.tabOptions = (copyFrom.tabOptions == null ? null : new TabOptions(copyFrom.tabOptions, null));
        this.viewAnimationOptions = (copyFrom.viewAnimationOptions == null ? null : new ViewAnimationOptions(copyFrom.viewAnimationOptions, null));
        this.viewSelectionMode = copyFrom.viewSelectionMode;
        this.showFloatingToolbarOnSelect = copyFrom.showFloatingToolbarOnSelect;
        this.defaultDataTableRef = (copyFrom.defaultDataTableRef == null ? null : new DataTableRef(copyFrom.defaultDataTableRef, null));
        // Both lists are copied with ListCopier.copyList, so the copy never shares a list object
        // with the source.
        this.tables = (copyFrom.tables == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.tables));
        this.inputMetadata = (copyFrom.inputMetadata == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.inputMetadata));
        this.variables = (copyFrom.variables == null ? null : new DeviceVariables(copyFrom.variables, null));
        this.rootTab = (copyFrom.rootTab == null ? null : new TabNode(copyFrom.rootTab, null));
        this.currentReportStyle = (copyFrom.currentReportStyle == null ? null : (ReportStyle) copyFrom.currentReportStyle.copy());
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) QueryLookup.setActive(!inactive);
    }

    /**
     * Overwrites every field of an existing instance with deep copies taken from copyFrom, nulls
     * included, after the superclass fields; unlike the copy constructor, it leaves QueryLookup
     * untouched. A field added to the class must be added here, to the copy constructor, to both
     * equality methods and to hashCode.
     */
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(Output2 copyFrom) {
        super.copyFields(copyFrom);
        this.showViewMenu = copyFrom.showViewMenu;
        this.refreshBehaviour = (copyFrom.refreshBehaviour == null ? null : new AutoRefreshOnOpenBehaviour(copyFrom.refreshBehaviour, null));
        this.cornerLogoBehaviour = (copyFrom.cornerLogoBehaviour == null ? null : new ReportCornerLogoBehaviour(copyFrom.cornerLogoBehaviour, null));
        this.sharingSettings = (copyFrom.sharingSettings == null ? null : new ReportSharingSettings(copyFrom.sharingSettings, null));
        this.isInstantDashboard = copyFrom.isInstantDashboard;
        this.reportCyclingOptions = (copyFrom.reportCyclingOptions == null ? null : new ReportCyclingOptions(copyFrom.reportCyclingOptions, null));
        this.chat = (copyFrom.chat == null ? null : new ReportAiChatSettings(copyFrom.chat, null));
        this.tabOptions = (copyFrom.tabOptions == null ? null : new TabOptions(copyFrom.tabOptions, null));
        this.viewAnimationOptions = (copyFrom.viewAnimationOptions == null ? null : new ViewAnimationOptions(copyFrom.viewAnimationOptions, null));
        this.viewSelectionMode = copyFrom.viewSelectionMode;
        this.showFloatingToolbarOnSelect = copyFrom.showFloatingToolbarOnSelect;
        this.defaultDataTableRef = (copyFrom.defaultDataTableRef == null ? null : new DataTableRef(copyFrom.defaultDataTableRef, null));
        this.tables = (copyFrom.tables == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.tables));
        this.inputMetadata = (copyFrom.inputMetadata == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.inputMetadata));
        this.variables = (copyFrom.variables == null ? null : new DeviceVariables(copyFrom.variables, null));
        this.rootTab = (copyFrom.rootTab == null ? null : new TabNode(copyFrom.rootTab, null));
        this.currentReportStyle = (copyFrom.currentReportStyle == null ? null : (ReportStyle) copyFrom.currentReportStyle.copy());
    }


    /**
     * Returns a new deep copy through the copy constructor with a null marker, typed as Bean, so
     * callers must cast it.
     */
    @com.quarelia.bean.MethodAnnotation
    @Override
    public com.quarelia.bean.Bean copy() {
        return new Output2(this, null);
    }


    /**
     * Both are assigned once in the static initializer, from slots 2 and 4 of the decoded array.
     */
    private static final String fauxVariantsKey, fontNameKey;


    /**
     * Shared by all instances and replaced wholesale by setLookupTable; the static initializer
     * sets it to a new three-slot array.
     */
    private static String[] lookupTable;

    public static void setLookupTable(String[] value) {
        lookupTable = value;
    }

    public static String[] getLookupTable() {
        return lookupTable;
    }

    /**
     * Five slots filled once when the class loads: slots 0 and 3 name attributes read by
     * loadFromXml, slots 2 and 4 name attributes written by saveToXml, and slot 1 is the message
     * reported by checkTableRefs.
     */
    private static final String[] lookupStrings;

    // Decodes the lookup strings
    static {
        {
            // Slots are filled in order through i; j moves through the source text, and c holds
            // the length of the current chunk, starting at 14.
            String[] strings = new String[5];
            int i = 0;

            String str1 = "";
            int l1 = str1.length();
            char c = 14;
            int j = -1;
            setLookupTable(new String[3]);
            // A zero-length source skips the loop, publishing the unfilled array and taking both
            // keys from its slots 2 and 4.
            if (l1 == 0) { lookupStrings = strings; fauxVariantsKey = strings[2]; fontNameKey = strings[4]; } else outer:
            while (true) {
                int chr = 100;
                j++;
                // The first chunk starts right after the incremented j; each later chunk length is
                // read from the char just past the previous chunk.
                String substr = str1.substring(j, j + c);
                int offset = -1;
                while (true) {
                    int byt = offset;
                    char[] chars = substr.toCharArray();
                    int num = chars.length;
                    int counter = 0;
                    // When now is set, the loop checks whether all num chars are done; when it is
                    // clear, one char is transformed and now is set again, so each char is
                    // transformed once before the string is built.
                    boolean now = false;
                    if (num > 1) {
                        now = true;
                    }
                    while (true) {
                        if (now) {
                            if (num <= counter) {
                                String result = new String(chars);
                                result = result.intern();
                                // offset is -1 during the first pass over the source, selecting
                                // the default branch, and 0 during the second pass, selecting case
                                // 0.
                                switch (byt) {
                                    case 0:
                                        strings[i++] = result;
                                        j += c;
                                        if (j < l1) {
                                            c = str1.charAt(j);
                                            break;
                                        }
                                        lookupStrings = strings;
                                        String[] ls = lookupStrings;
                                        fauxVariantsKey = ls[2];
                                        fontNameKey = ls[4];
                                        // Publishing happens only once the second pass runs out of
                                        // source, after which the keys are read from the finished
                                        // array.
                                        break outer;
                                    default:
                                        strings[i++] = result;
                                        j += c;
                                        if (j < l1) {
                                            c = str1.charAt(j);
                                            continue outer;
                                        }
                                        // When the first source is used up, the loop switches to
                                        // the second source, with chunk length 25 and key base
                                        // 121.
                                        str1 = "";
                                        l1 = str1.length();
                                        c = 25;
                                        j = -1;
                                        break;
                                }
                                chr = 121;
                                j++;
                                substr = str1.substring(j, j + c);
                                offset = 0;
                                break;
                            }
                            now = false;
                            continue;
                        }
                        int x = chr;
                        char[] y = chars;
                        int z = counter;
                        while (true) {
                            // Each char is XORed with chr combined with one of seven constants
                            // chosen by counter % 7, so positions 0, 7 and 14 share the same
                            // constant.
                            y[z] = (char) (y[z] ^ (x ^ (counter % 7 != 0 ? (counter % 7 != 1 ? (counter % 7 != 2 ? (counter % 7 != 3 ? (counter % 7 != 4 ? (counter % 7 != 5 ? 26 : 11) : 36) : 112) : 33) : 20) : 37)));
                            counter++;
                            if (chr != 0) {
                                now = true;
                                break;
                            }
                            x = chr;
                            y = chars;
                            z = chr;
                        }
                    }
                }
            }
        }
    }

}
