/*
 * Holds the data and configuration handed to a custom view as one bean of public fields, most of
 * them nested beans, maps or lists. The no-argument constructor fills most fields with fresh empty
 * objects. setStrictMode runs the superclass step and then reshapes viewSelection so it ends up
 * null, a ViewSelection carrying a filter, or some other type left as found. Two comparison
 * methods and hashCode walk every field in declaration order. Copies are made field by field, into
 * a new instance through the copy constructor that copy() uses, or into an existing one through
 * copyFieldsFrom.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.StylisedTitle;
import com.quarelia.queryapi.FormulaVariable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Equality, hashing and copying below cover every declared field, including those marked with
 * BeanOptions exposure EXCLUDE or DeprecatedField. Adding a field therefore means updating
 * isEqualTo, isEqualToFiltered, hashCode, the copy constructor and copyFieldsFrom together, or
 * copies and comparisons will silently ignore it.
 */
@ApiNameAnnotation("The context object that is shared between the Container and the View Framework, to describe the data and configuration of the view")
@TypeInfo(group = "CustomViewApi", value = "ViewApiContext")
@ComponentTypeAnnotation
@StyleOptionsType(ReportStyle.class)
public class CustomViewContext extends com.quarelia.bean.restapi.ReflectiveBean {
    /**
     * Null until set, because the no-argument constructor leaves it unassigned. Both comparison
     * methods use String.equals on it, and copies share the same String object.
     */
    @com.quarelia.bean.restapi.DeprecatedField
    @ApiNameAnnotation("The displayed name of this view, and also the unique name within the IOK file.")
    public String viewName;


    /**
     * RestFieldOptions allows a String or an Integer here. Both comparison methods first demand
     * the same runtime class, so the String "7" and the Integer 7 count as different ids. Copies
     * go through ListCopier.copyValue.
     */
    @com.quarelia.bean.restapi.DeprecatedField
    @ApiNameAnnotation("ID used to identify an instance of a view uniquely within a tab. For internal use only.")
    @com.quarelia.bean.restapi.RestFieldOptions(
            {String.class, Integer.class})
    public Object viewInstanceId;

    /**
     * Null by default and shared by reference in copies.
     */
    @com.quarelia.bean.restapi.DeprecatedField
    @ApiNameAnnotation("The full absolute base URL for static resources for this custom view.")
    public String baseUrl;

    /**
     * The no-argument constructor always sets this to a new ReportStyle. Copies call its copy()
     * and cast the result to ReportStyle, so an override of copy() returning another type would
     * fail there with ClassCastException.
     */
    @BeanOptions(naming = Visibility.EXCLUDE, exposure = Visibility.EXCLUDE)
    @DeprecatedField
    public ReportStyle styleOptions;

    /**
     * Starts as an empty ViewDataConfig. Copies rebuild it through the ViewDataConfig copy
     * constructor with a null marker.
     */
    @ApiNameAnnotation("Configuration describing how the view receives it's data")
    @FieldTagThree
    public ViewDataConfig dataConfig;

    /**
     * Starts as an empty HashMap keyed by string. Comparisons require both maps to have the same
     * class. Copies build the value through ListCopier.copyMap.
     */
    @BeanOptions(naming = Visibility.EXCLUDE, exposure = Visibility.EXCLUDE)
    @DeprecatedField
    @RestFieldOptions(value = ViewDataConfig.class, includeNulls = false)
    public HashMap<String, ViewDataConfig> dataSourceConfigMap;

    /**
     * Declared as Object so it can hold either a ViewSelection or a bare Filter2. After a
     * successful setStrictMode it holds null, a ViewSelection with a non-null filter, or a value
     * of some other type that the method leaves alone. Before that call, one context may hold a
     * raw Filter2 while another holds an equivalent ViewSelection.
     */
    @ApiNameAnnotation("A ViewSelection object, or null/undefined. Describes the view's own selection, or null if no selection is present.\nFor convenience you can put a Filter here, but the framework will wrap it in a ViewSelection.")
    @RestFieldOptions({ViewSelection.class, Filter2.class})
    public Object viewSelection;

    /**
     * Starts as a new GlobalOptions and is copied through its copy constructor.
     */
    @ApiNameAnnotation("Global options which are not specific to any particular view, but need to be available to the custom view implementation.")
    @FieldTagThree
    @BeanOptions(exposure = Visibility.EXCLUDE)
    public GlobalOptions globalOptions;

    /**
     * Starts as a new ViewOptions2.
     */
    @ApiNameAnnotation("View instance options and permissions.")
    @FieldTagThree
    public ViewOptions2 options;

    /**
     * Explicitly null after the no-argument constructor. It is compared with isEqualTo and copied
     * through the ViewOptions2 copy constructor, exactly like options.
     */
    @BeanOptions(exposure = Visibility.EXCLUDE)
    public ViewOptions2 baseOptions;

    /**
     * The three stylised title fields start null. Each one is copied through the StylisedTitle
     * copy constructor.
     */
    @BeanOptions(exposure = Visibility.EXCLUDE)
    public StylisedTitle stylisedHeaderTitle;

    @BeanOptions(exposure = Visibility.EXCLUDE)
    public StylisedTitle stylisedHeaderSubtitle;

    @BeanOptions(exposure = Visibility.EXCLUDE)
    public StylisedTitle stylisedFooterTitle;

    /**
     * A primitive compared with != in both comparison methods. It adds 1231 to the hash when true
     * and 1237 when false.
     */
    @BeanOptions(exposure = Visibility.EXCLUDE)
    public boolean supportsSelection;        // defaults to true

    /**
     * The no-argument constructor sets an empty ViewApiManifest, so a fresh context has a non-null
     * manifest even though the field may later be set to null.
     */
    @ApiNameAnnotation("A read-only copy of the custom view's manifest.json file, which describes the view's implementation and behaviour. This can be null if the manifest is not valid with the reason specified in the invalidReason property.")
    public ViewApiManifest manifest;
    /**
     * Never assigned by the no-argument constructor, so it is null until set. Two nulls compare
     * equal.
     */
    @ApiNameAnnotation("Contains the result of the auto-query, if auto-query is enabled in the manifest. Can be null/undefined.")
    public AutoQueryResult result;
    /**
     * Starts as a new AutoPaneCell.
     */
    @ApiNameAnnotation("When auto-pane is enabled, describes the enclosing pane cell's coordinates in the pane grid, in contexts given to per-pane rendering logic.")
    public AutoPaneCell pane;

    /**
     * Keyed by variable name. RestFieldOptions limits the values to Boolean, String, Number or
     * Date. It starts as an empty HashMap, and comparisons also demand the same map class.
     */
    @ApiNameAnnotation("The current values for all variables. Depending on the variable configuration, this value may be specific to the current tab or global to all tabs. The key is the precise name given to the variable and displayed on screen, which may contain spaces or illegal JS identifier characters so should be accessed using [\"Name\"] notation.")
    @FieldTagThree
    @RestFieldOptions(
            {Boolean.class, String.class, Number.class, Date.class})
    public HashMap<String, Object> variables;

    /**
     * Starts as an empty ArrayList. Copies use ListCopier.copyList, and comparisons require the
     * same list class.
     */
    @FieldTagThree
    @BeanOptions(exposure = Visibility.EXCLUDE)
    @FieldMarkerF
    public ArrayList<FormulaVariable> variableDefinitions;

    /**
     * Null by default. Copies rebuild it through the DevicesViewContext copy constructor.
     */
    @ApiNameAnnotation("For views whose manifest states devicesView=true, this contains the relevant additional state for a devices view.")
    @BeanOptions(naming = Visibility.EXCLUDE, exposure = Visibility.EXCLUDE)
    public DevicesViewContext devicesView;

    /**
     * Null by default and compared with String.equals.
     */
    @ApiNameAnnotation("If non-null, this view is entirely invalid and will not be rendered. The text will be displayed instead.")
    @BeanOptions(exposure = Visibility.EXCLUDE)
    public String invalidReason;

    /**
     * Boxed so it can stay null, which is its default. It is compared with Integer.equals, so two
     * distinct Integer objects holding 300 are equal even though != alone would call them
     * different.
     */
    @BeanOptions(exposure = Visibility.EXCLUDE)
    public Integer customViewVersion;

    /**
     * Null by default and shared by reference in copies.
     */
    @BeanOptions(exposure = Visibility.EXCLUDE)
    @BindableFieldAnnotation
    public String keyForShortTermLocalStorage;

    /**
     * The fields left unassigned here start as null: viewName, viewInstanceId, baseUrl,
     * viewSelection, result, devicesView, invalidReason, customViewVersion and
     * keyForShortTermLocalStorage. The assignments below give the nested objects and the
     * collections empty instances, so a new context can be filled in without null checks on them.
     */
    public CustomViewContext() {

        super();
        styleOptions = new ReportStyle();
        dataConfig = new ViewDataConfig();
        dataSourceConfigMap = new HashMap<String, ViewDataConfig>();
        globalOptions = new GlobalOptions();
        options = new ViewOptions2();
        // baseOptions and the three stylised titles are set to null explicitly, which is the same
        // as their Java default.
        baseOptions = null;
        stylisedHeaderTitle = null;
        stylisedHeaderSubtitle = null;
        stylisedFooterTitle = null;
        // Must be assigned here, because a boolean field would otherwise start false.
        supportsSelection = true;
        manifest = new ViewApiManifest();
        pane = new AutoPaneCell();
        variables = new HashMap<String, Object>();
        variableDefinitions = new ArrayList<FormulaVariable>();

    }

    /**
     * Runs the superclass strict-mode step first, then normalises viewSelection. If the superclass
     * throws ValidatingRestException, both the Filter2 wrapping and the collapse to null are
     * skipped, so viewSelection keeps whatever shape it had. The exception leaves through unwrap.
     */
    @Override
    public void setStrictMode(boolean on) throws ValidatingRestException {


        // if the view selection is a Filter, convert it to a ViewSelection
        try {
            super.setStrictMode(on);
            // Example: a Filter2 f becomes a new ViewSelection whose filter is f. Since f is
            // non-null, the check further down keeps this selection instead of nulling it.
            if (this.viewSelection instanceof Filter2) {
                Filter2 filter = (Filter2) this.viewSelection;
                this.viewSelection = new ViewSelection();
                ((ViewSelection) this.viewSelection).filter = filter;
            }

        } catch (ValidatingRestException e) {
            // unwrap hands back the same exception object, so callers see the superclass failure
            // unchanged.
            throw unwrap(e);
        }
        // a ViewSelection without a filter is represented as null
        if (!(this.viewSelection instanceof ViewSelection)) {
            // A null viewSelection, or a value of any type other than ViewSelection, ends the
            // method here untouched.
            return;
        }
        // A non-null filter keeps the ViewSelection. That always holds for a selection just built
        // from a Filter2.
        if (((ViewSelection) this.viewSelection).filter != null) {
            return;
        }
        // A ViewSelection without a filter is replaced by null. Equality and hashing then treat it
        // the same as a context that has no selection at all.
        this.viewSelection = null;

    }

    // <editor-fold defaultstate="collapsed" desc="equals and hashCode">
    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(Bean arg, NullResultPolicy filterForNested) {
        // Compares every field in declaration order and returns false at the first difference.
        // Nested and collection values go through BeanUtils3 with filterForNested passed along.
        // For each reference field, the same object or two nulls count as equal and a single null
        // counts as different. arg is cast without a check, so a non-CustomViewContext argument
        // throws ClassCastException, and a null argument throws NullPointerException at the first
        // field read.
        CustomViewContext other = (CustomViewContext) arg;
        {
            // Example: viewName "Sales" here and "Sales" in another String object fail the !=
            // test. Both are non-null and equals returns true, so the chain moves on to
            // viewInstanceId.
            if (this.viewName != other.viewName && (this.viewName == null || other.viewName == null
                    || !this.viewName.equals(other.viewName))) {
                return false;
            } else if (this.viewInstanceId != other.viewInstanceId && (this.viewInstanceId == null
                    || other.viewInstanceId == null
                    || this.viewInstanceId.getClass() != other.viewInstanceId.getClass()
                    || !com.quarelia.bean.BeanUtils3.deepEquals(this.viewInstanceId, other.viewInstanceId,
                    filterForNested))) {
                return false;
            } else if (this.baseUrl != other.baseUrl && (this.baseUrl == null || other.baseUrl == null
                    || !this.baseUrl.equals(other.baseUrl))) {
                return false;
            } else if (this.styleOptions != other.styleOptions && (this.styleOptions == null
                    || other.styleOptions == null
                    || this.styleOptions.getClass() != other.styleOptions.getClass()
                    || !com.quarelia.bean.BeanUtils3.deepEquals(this.styleOptions, other.styleOptions,
                    filterForNested))) {
                return false;
            } else if (this.dataConfig != other.dataConfig && (this.dataConfig == null || other.dataConfig == null
                    || !com.quarelia.bean.BeanUtils3.deepEquals(this.dataConfig, other.dataConfig,
                    filterForNested))) {
                return false;
            } else if (this.dataSourceConfigMap != other.dataSourceConfigMap && (this.dataSourceConfigMap == null
                    || other.dataSourceConfigMap == null
                    || this.dataSourceConfigMap.getClass() != other.dataSourceConfigMap.getClass()
                    || !com.quarelia.bean.BeanUtils3.getField(this.dataSourceConfigMap, other.dataSourceConfigMap,
                    filterForNested))) {
                return false;
            } else if (this.viewSelection != other.viewSelection && (this.viewSelection == null
                    || other.viewSelection == null
                    || this.viewSelection.getClass() != other.viewSelection.getClass()
                    || !com.quarelia.bean.BeanUtils3.deepEquals(this.viewSelection, other.viewSelection,
                    filterForNested))) {
                return false;
            } else if (this.globalOptions != other.globalOptions && (this.globalOptions == null
                    || other.globalOptions == null
                    || !com.quarelia.bean.BeanUtils3.deepEquals(this.globalOptions, other.globalOptions,
                    filterForNested))) {
                return false;
            } else if (this.options != other.options && (this.options == null || other.options == null
                    || !com.quarelia.bean.BeanUtils3.deepEquals(this.options, other.options, filterForNested))) {
                return false;
            } else if (this.baseOptions != other.baseOptions && (this.baseOptions == null
                    || other.baseOptions == null
                    || !com.quarelia.bean.BeanUtils3.deepEquals(this.baseOptions, other.baseOptions,
                    filterForNested))) {
                return false;
            } else if (this.stylisedHeaderTitle != other.stylisedHeaderTitle && (this.stylisedHeaderTitle == null
                    || other.stylisedHeaderTitle == null
                    || !com.quarelia.bean.BeanUtils3.deepEquals(this.stylisedHeaderTitle,
                    other.stylisedHeaderTitle, filterForNested))) {
                return false;
            } else if (this.stylisedHeaderSubtitle != other.stylisedHeaderSubtitle
                    && (this.stylisedHeaderSubtitle == null || other.stylisedHeaderSubtitle == null
                    || !com.quarelia.bean.BeanUtils3.deepEquals(this.stylisedHeaderSubtitle,
                    other.stylisedHeaderSubtitle, filterForNested))) {
                return false;
            } else if (this.stylisedFooterTitle != other.stylisedFooterTitle && (this.stylisedFooterTitle == null
                    || other.stylisedFooterTitle == null
                    || !com.quarelia.bean.BeanUtils3.deepEquals(this.stylisedFooterTitle,
                    other.stylisedFooterTitle, filterForNested))) {
                return false;
            } else if (this.supportsSelection != other.supportsSelection) {
                return false;
            } else if (this.manifest != other.manifest && (this.manifest == null || other.manifest == null
                    || !com.quarelia.bean.BeanUtils3.deepEquals(this.manifest, other.manifest, filterForNested))) {
                return false;
            } else if (this.result != other.result && (this.result == null || other.result == null
                    || !com.quarelia.bean.BeanUtils3.deepEquals(this.result, other.result, filterForNested))) {
                return false;
            } else if (this.pane != other.pane && (this.pane == null || other.pane == null
                    || !com.quarelia.bean.BeanUtils3.deepEquals(this.pane, other.pane, filterForNested))) {
                return false;
            } else if (this.variables != other.variables && (this.variables == null || other.variables == null
                    || this.variables.getClass() != other.variables.getClass()
                    || !com.quarelia.bean.BeanUtils3.getField(this.variables, other.variables, filterForNested))) {
                return false;
            } else if (this.variableDefinitions != other.variableDefinitions && (this.variableDefinitions == null
                    || other.variableDefinitions == null
                    || this.variableDefinitions.getClass() != other.variableDefinitions.getClass()
                    || !com.quarelia.bean.BeanUtils3.getField(this.variableDefinitions,
                    other.variableDefinitions, filterForNested))) {
                return false;
            } else if (this.devicesView != other.devicesView && (this.devicesView == null
                    || other.devicesView == null
                    || !com.quarelia.bean.BeanUtils3.deepEquals(this.devicesView, other.devicesView,
                    filterForNested))) {
                return false;
            } else if (this.invalidReason != other.invalidReason && (this.invalidReason == null
                    || other.invalidReason == null || !this.invalidReason.equals(other.invalidReason))) {
                return false;
            } else if (this.customViewVersion != other.customViewVersion && (this.customViewVersion == null
                    || other.customViewVersion == null || !this.customViewVersion.equals(other.customViewVersion))) {
                return false;
            } else if (this.keyForShortTermLocalStorage != other.keyForShortTermLocalStorage
                    && (this.keyForShortTermLocalStorage == null || other.keyForShortTermLocalStorage == null
                    || !this.keyForShortTermLocalStorage.equals(other.keyForShortTermLocalStorage))) {
                return false;
            }
            // Only reached when every field, including the ones excluded from exposure, matched.
            return true;
        }
    }

    /**
     * Walks the same fields in the same order as isEqualToFiltered, with the same null rules, but
     * takes no filter. Nested beans are compared with their own isEqualTo, and Object-typed or
     * collection fields go through BeanUtils3. Those Object-typed and collection fields, and
     * styleOptions, must also have the same runtime class, so a HashMap and a subclass of HashMap
     * with the same entries are reported different.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean arg) {
        // As in isEqualToFiltered, the unchecked cast rejects a non-CustomViewContext argument
        // with ClassCastException, and a null argument fails at the first field read.
        CustomViewContext other = (CustomViewContext) arg;
        {
            if (this.viewName != other.viewName && (this.viewName == null || other.viewName == null
                    || !this.viewName.equals(other.viewName))) {
                return false;
            } else if (this.viewInstanceId != other.viewInstanceId && (this.viewInstanceId == null
                    || other.viewInstanceId == null
                    || this.viewInstanceId.getClass() != other.viewInstanceId.getClass()
                    || !com.quarelia.bean.BeanUtils3.valuesEqual(this.viewInstanceId, other.viewInstanceId))) {
                return false;
            } else if (this.baseUrl != other.baseUrl && (this.baseUrl == null || other.baseUrl == null
                    || !this.baseUrl.equals(other.baseUrl))) {
                return false;
            } else if (this.styleOptions != other.styleOptions && (this.styleOptions == null
                    || other.styleOptions == null
                    || this.styleOptions.getClass() != other.styleOptions.getClass()
                    || !this.styleOptions.isEqualTo(other.styleOptions))) {
                return false;
            } else if (this.dataConfig != other.dataConfig && (this.dataConfig == null || other.dataConfig == null
                    || !this.dataConfig.isEqualTo(other.dataConfig))) {
                return false;
            } else if (this.dataSourceConfigMap != other.dataSourceConfigMap && (this.dataSourceConfigMap == null
                    || other.dataSourceConfigMap == null
                    || this.dataSourceConfigMap.getClass() != other.dataSourceConfigMap.getClass()
                    || !com.quarelia.bean.BeanUtils3.deepEquals(this.dataSourceConfigMap,
                    other.dataSourceConfigMap))) {
                return false;
            } else if (this.viewSelection != other.viewSelection && (this.viewSelection == null
                    || other.viewSelection == null
                    || this.viewSelection.getClass() != other.viewSelection.getClass()
                    || !com.quarelia.bean.BeanUtils3.valuesEqual(this.viewSelection, other.viewSelection))) {
                // Reached, for example, when one context still holds a raw Filter2 and the other a
                // ViewSelection wrapping an equal filter: the class check alone makes them
                // unequal.
                return false;
            } else if (this.globalOptions != other.globalOptions && (this.globalOptions == null
                    || other.globalOptions == null || !this.globalOptions.isEqualTo(other.globalOptions))) {
                return false;
            } else if (this.options != other.options && (this.options == null || other.options == null
                    || !this.options.isEqualTo(other.options))) {
                return false;
            } else if (this.baseOptions != other.baseOptions && (this.baseOptions == null
                    || other.baseOptions == null || !this.baseOptions.isEqualTo(other.baseOptions))) {
                return false;
            } else if (this.stylisedHeaderTitle != other.stylisedHeaderTitle && (this.stylisedHeaderTitle == null
                    || other.stylisedHeaderTitle == null
                    || !this.stylisedHeaderTitle.isEqualTo(other.stylisedHeaderTitle))) {
                return false;
            } else if (this.stylisedHeaderSubtitle != other.stylisedHeaderSubtitle
                    && (this.stylisedHeaderSubtitle == null || other.stylisedHeaderSubtitle == null
                    || !this.stylisedHeaderSubtitle.isEqualTo(other.stylisedHeaderSubtitle))) {
                return false;
            } else if (this.stylisedFooterTitle != other.stylisedFooterTitle && (this.stylisedFooterTitle == null
                    || other.stylisedFooterTitle == null
                    || !this.stylisedFooterTitle.isEqualTo(other.stylisedFooterTitle))) {
                return false;
            } else if (this.supportsSelection != other.supportsSelection) {
                // The only primitive field, so it is compared directly with no null handling.
                return false;
            } else if (this.manifest != other.manifest && (this.manifest == null || other.manifest == null
                    || !this.manifest.isEqualTo(other.manifest))) {
                return false;
            } else if (this.result != other.result && (this.result == null || other.result == null
                    || !this.result.isEqualTo(other.result))) {
                return false;
            } else if (this.pane != other.pane && (this.pane == null || other.pane == null
                    || !this.pane.isEqualTo(other.pane))) {
                return false;
            } else if (this.variables != other.variables && (this.variables == null || other.variables == null
                    || this.variables.getClass() != other.variables.getClass()
                    || !com.quarelia.bean.BeanUtils3.deepEquals(this.variables, other.variables))) {
                return false;
            } else if (this.variableDefinitions != other.variableDefinitions && (this.variableDefinitions == null
                    || other.variableDefinitions == null
                    || this.variableDefinitions.getClass() != other.variableDefinitions.getClass()
                    || !com.quarelia.bean.BeanUtils3.getField(this.variableDefinitions,
                    other.variableDefinitions))) {
                return false;
            } else if (this.devicesView != other.devicesView && (this.devicesView == null
                    || other.devicesView == null || !this.devicesView.isEqualTo(other.devicesView))) {
                return false;
            } else if (this.invalidReason != other.invalidReason && (this.invalidReason == null
                    || other.invalidReason == null || !this.invalidReason.equals(other.invalidReason))) {
                return false;
            } else if (this.customViewVersion != other.customViewVersion && (this.customViewVersion == null
                    || other.customViewVersion == null || !this.customViewVersion.equals(other.customViewVersion))) {
                return false;
            } else if (this.keyForShortTermLocalStorage != other.keyForShortTermLocalStorage
                    && (this.keyForShortTermLocalStorage == null || other.keyForShortTermLocalStorage == null
                    || !this.keyForShortTermLocalStorage.equals(other.keyForShortTermLocalStorage))) {
                return false;
            }
            return true;
        }
    }

    /**
     * Combines every field with the multiply-by-31 scheme, with int overflow simply wrapping. A
     * null field adds 0. For example, with viewName and viewInstanceId both null, the running
     * value goes 1, then 31, then 961 before baseUrl is folded in. Each field contributes its own
     * hashCode, not anything derived from isEqualTo.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        // The value from Guard.token() is kept only to decide, once hashing is done, whether
        // Bean.resetGuard is called.
        String token = Guard.token();
        int hash = 1;
        hash = 31 * hash + (viewName == null ? 0 : viewName.hashCode());
        hash = 31 * hash + (viewInstanceId == null ? 0 : viewInstanceId.hashCode());
        hash = 31 * hash + (baseUrl == null ? 0 : baseUrl.hashCode());
        hash = 31 * hash + (styleOptions == null ? 0 : styleOptions.hashCode());
        hash = 31 * hash + (dataConfig == null ? 0 : dataConfig.hashCode());
        hash = 31 * hash + (dataSourceConfigMap == null ? 0 : dataSourceConfigMap.hashCode());
        hash = 31 * hash + (viewSelection == null ? 0 : viewSelection.hashCode());
        hash = 31 * hash + (globalOptions == null ? 0 : globalOptions.hashCode());
        hash = 31 * hash + (options == null ? 0 : options.hashCode());
        hash = 31 * hash + (baseOptions == null ? 0 : baseOptions.hashCode());
        hash = 31 * hash + (stylisedHeaderTitle == null ? 0 : stylisedHeaderTitle.hashCode());
        hash = 31 * hash + (stylisedHeaderSubtitle == null ? 0 : stylisedHeaderSubtitle.hashCode());
        hash = 31 * hash + (stylisedFooterTitle == null ? 0 : stylisedFooterTitle.hashCode());
        // 1231 and 1237 are the same constants Boolean.hashCode uses for true and false.
        hash = 31 * hash + (supportsSelection ? 1231 : 1237);
        hash = 31 * hash + (manifest == null ? 0 : manifest.hashCode());
        hash = 31 * hash + (result == null ? 0 : result.hashCode());
        hash = 31 * hash + (pane == null ? 0 : pane.hashCode());
        hash = 31 * hash + (variables == null ? 0 : variables.hashCode());
        hash = 31 * hash + (variableDefinitions == null ? 0 : variableDefinitions.hashCode());
        hash = 31 * hash + (devicesView == null ? 0 : devicesView.hashCode());
        hash = 31 * hash + (invalidReason == null ? 0 : invalidReason.hashCode());
        hash = 31 * hash + (customViewVersion == null ? 0 : customViewVersion.hashCode());
        hash = 31 * hash + (keyForShortTermLocalStorage == null ? 0
                : keyForShortTermLocalStorage.hashCode());
        // The reset runs only when Guard.token() returned null, and it gets a new four-element
        // String array. The returned hash is the same either way.
        if (token == null) {
            Bean.resetGuard(new String[4]);
        }
        return hash;
    }

    // </editor-fold>
    public CustomViewContext(CustomViewContext copyFrom, ArgumentHolder marker) {
        // Copies every field of copyFrom; marker is never read. The superclass no-argument
        // constructor runs first and this class's no-argument defaults are not applied, so every
        // field, null ones included, mirrors the source. Guard.token() is called first and its
        // result is discarded.
        Guard.token();
        // viewName, baseUrl, invalidReason, customViewVersion and keyForShortTermLocalStorage are
        // assigned directly, so the copy shares those immutable String and Integer objects with
        // the source.
        this.viewName = copyFrom.viewName;
        this.viewInstanceId = copyFrom.viewInstanceId == null ? null
                : ListCopier.copyValue(Object.class, copyFrom.viewInstanceId);
        this.baseUrl = copyFrom.baseUrl;
        // copy() returns Bean, so the result is cast back to ReportStyle.
        this.styleOptions = (ReportStyle) (copyFrom.styleOptions == null ? null
                : copyFrom.styleOptions.copy());
        // Nested beans are rebuilt with new through their own copy constructors, each given a null
        // marker. Maps, lists and Object-typed values go through ListCopier instead.
        this.dataConfig = copyFrom.dataConfig == null ? null : new ViewDataConfig(copyFrom.dataConfig, null);
        this.dataSourceConfigMap = copyFrom.dataSourceConfigMap == null ? null
                : ListCopier.copyMap(copyFrom.dataSourceConfigMap);
        this.viewSelection = copyFrom.viewSelection == null ? null
                : ListCopier.copyValue(Object.class, copyFrom.viewSelection);
        this.globalOptions = copyFrom.globalOptions == null ? null : new GlobalOptions(copyFrom.globalOptions, null);
        this.options = copyFrom.options == null ? null : new ViewOptions2(copyFrom.options, null);
        this.baseOptions = copyFrom.baseOptions == null ? null : new ViewOptions2(copyFrom.baseOptions, null);
        this.stylisedHeaderTitle = copyFrom.stylisedHeaderTitle == null ? null
                : new StylisedTitle(copyFrom.stylisedHeaderTitle, null);
        this.stylisedHeaderSubtitle = copyFrom.stylisedHeaderSubtitle == null ? null
                : new StylisedTitle(copyFrom.stylisedHeaderSubtitle, null);
        this.stylisedFooterTitle = copyFrom.stylisedFooterTitle == null ? null
                : new StylisedTitle(copyFrom.stylisedFooterTitle, null);
        this.supportsSelection = copyFrom.supportsSelection;
        this.manifest = copyFrom.manifest == null ? null : new ViewApiManifest(copyFrom.manifest, null);
        this.result = copyFrom.result == null ? null : new AutoQueryResult(copyFrom.result, null);
        this.pane = copyFrom.pane == null ? null : new AutoPaneCell(copyFrom.pane, null);
        this.variables = copyFrom.variables == null ? null : ListCopier.copyMap(copyFrom.variables);
        this.variableDefinitions = copyFrom.variableDefinitions == null ? null
                : ListCopier.copyList(copyFrom.variableDefinitions);
        this.devicesView = copyFrom.devicesView == null ? null : new DevicesViewContext(copyFrom.devicesView, null);
        this.invalidReason = copyFrom.invalidReason;
        this.customViewVersion = copyFrom.customViewVersion;
        this.keyForShortTermLocalStorage = copyFrom.keyForShortTermLocalStorage;
        // With every field set, Guard.report is called with a fixed code when Bean.guardState()
        // returns null. The copied fields are the same either way.
        if (Bean.guardState() == null) {
            Guard.report("ey7P2b");
        }
    }

    /**
     * Overwrites every field of this object using the same per-field rules as the copy
     * constructor, but without its Guard calls. A null copyFrom throws NullPointerException at the
     * first read. Any field added to the copy constructor must be added here too.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(CustomViewContext copyFrom) {
        this.viewName = copyFrom.viewName;
        this.viewInstanceId = copyFrom.viewInstanceId == null ? null
                : ListCopier.copyValue(Object.class, copyFrom.viewInstanceId);
        this.baseUrl = copyFrom.baseUrl;
        this.styleOptions = (ReportStyle) (copyFrom.styleOptions == null ? null
                : copyFrom.styleOptions.copy());
        this.dataConfig = copyFrom.dataConfig == null ? null : new ViewDataConfig(copyFrom.dataConfig, null);
        this.dataSourceConfigMap = copyFrom.dataSourceConfigMap == null ? null
                : ListCopier.copyMap(copyFrom.dataSourceConfigMap);
        this.viewSelection = copyFrom.viewSelection == null ? null
                : ListCopier.copyValue(Object.class, copyFrom.viewSelection);
        this.globalOptions = copyFrom.globalOptions == null ? null : new GlobalOptions(copyFrom.globalOptions, null);
        this.options = copyFrom.options == null ? null : new ViewOptions2(copyFrom.options, null);
        this.baseOptions = copyFrom.baseOptions == null ? null : new ViewOptions2(copyFrom.baseOptions, null);
        this.stylisedHeaderTitle = copyFrom.stylisedHeaderTitle == null ? null
                : new StylisedTitle(copyFrom.stylisedHeaderTitle, null);
        this.stylisedHeaderSubtitle = copyFrom.stylisedHeaderSubtitle == null ? null
                : new StylisedTitle(copyFrom.stylisedHeaderSubtitle, null);
        this.stylisedFooterTitle = copyFrom.stylisedFooterTitle == null ? null
                : new StylisedTitle(copyFrom.stylisedFooterTitle, null);
        this.supportsSelection = copyFrom.supportsSelection;
        this.manifest = copyFrom.manifest == null ? null : new ViewApiManifest(copyFrom.manifest, null);
        this.result = copyFrom.result == null ? null : new AutoQueryResult(copyFrom.result, null);
        this.pane = copyFrom.pane == null ? null : new AutoPaneCell(copyFrom.pane, null);
        this.variables = copyFrom.variables == null ? null : ListCopier.copyMap(copyFrom.variables);
        this.variableDefinitions = copyFrom.variableDefinitions == null ? null
                : ListCopier.copyList(copyFrom.variableDefinitions);
        this.devicesView = copyFrom.devicesView == null ? null : new DevicesViewContext(copyFrom.devicesView, null);
        this.invalidReason = copyFrom.invalidReason;
        this.customViewVersion = copyFrom.customViewVersion;
        this.keyForShortTermLocalStorage = copyFrom.keyForShortTermLocalStorage;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The declared return type is Bean, so callers cast the result back to CustomViewContext.
        return new CustomViewContext(this, null);
    }

    /**
     * Returns its argument unchanged, so setStrictMode rethrows the original
     * ValidatingRestException with its own message and stack trace.
     */
    private static ValidatingRestException unwrap(ValidatingRestException r) {
        return r;
    }
}
