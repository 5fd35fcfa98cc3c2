/*
 * Holds a custom view's manifest settings as a reflective bean and validates them. Calling
 * setStrictMode runs checkManifest, which requires a framework version and fills in missing option
 * definitions, default options, a data limit and pane constraints. It then passes the strict flag
 * down to the nested beans and checks that the pane options and the option layout agree with the
 * option definitions. Each problem goes through report, which either shows a notice or throws
 * ValidatingRestException, depending on the strict flag. Generated members give field-by-field
 * deep equality, hashing and copying, and all message text comes from a static table decoded
 * during class initialisation.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldFlags;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.queryapi.Connection2;
import com.quarelia.util.TextUtil;
import com.quarelia.util.MessageDialogs;

@ApiNameAnnotation("Describes the manifest.json file, which contains naming, settings, behaviour etc. for a custom view.")
@TypeInfo(group = "CustomViewApi", value = "ViewApiManifest")
public class ViewApiManifest extends ReflectiveBean implements ThrowingAction{

	@ApiNameAnnotation("The displayed name of this custom view when shared/exported. " +
			           "This is read-only property. This is set when you create the view. " +
			           "Allows views to use it as a key for storing custom data that is shared across views or tabs.")
	public String name;
	
	/**
	 * Excluded from exposure, and null means unset; deepEquals, hashCode and both copy paths still
	 * carry it like every other field.
	 */
	@BeanOptions(exposure=Visibility.EXCLUDE)
	@ApiNameAnnotation("Marks this as a native 'core' view bundled with Omniscope and loaded in the same page without using IFRAMEs. " +
 			           "The resources (JS, CSS) for the view must be included in the main page index.html.")
	public Boolean isNative = null;


	@ApiNameAnnotation("The version of the custom view framework; determines what JS libraries and methods are available, and internal workings such as communication with the enclosing application.\n" + 
                        "Must match with the JS client library version.")
	public String frameworkVersion;	
	
	@ApiNameAnnotation("SVG icon file name with extension.")
	public String icon;	
	
	@ApiNameAnnotation("Thumbnail file name with extension.")
	public String thumbnail;
	
	@ApiNameAnnotation("README.md file name with extension.")
	public String readme;
	
	/**
	 * Copied through ListCopier by the copy paths, and deep comparison also requires both lists to
	 * have the same runtime class.
	 */
	@DeprecatedField
	@ApiNameAnnotation("List of tags used to search for the view.")
	public ArrayList<String> tags = new ArrayList<String>();
	
	@DeprecatedField
	@ApiNameAnnotation("Defines if the view is loaded in sandboxed iframe or not. Used to control the sandbox property of the iframe.")
	public boolean sandbox = false;
	
	/**
	 * When true, checkManifest requires the paneX and paneY option definitions and creates a
	 * PaneConstraints if none is set; run() switches it off.
	 */
	@DeprecatedField
	@ApiNameAnnotation("Enables auto-paning logic and options for the view.")
	public boolean autoPane = true;
		
	/**
	 * Decides how checkManifest treats dataLimit: required and range-checked when true, and
	 * reported if it is present when false.
	 */
	@DeprecatedField
	@ApiNameAnnotation("Enables the view to receive data within the context automatically, otherwise the view will need to query server by itself.")
	public boolean autoQuery = true;

	@BeanOptions(exposure=Visibility.EXCLUDE)
	@ApiNameAnnotation("Marks this view as the native devices view, enabling device view extensions needed to administer a query.")
	public Boolean devicesView = null;
	
	/**
	 * When autoQuery is true and this is null, checkManifest substitutes 10000, but only if the
	 * report call returns. Any set value must lie in the range 1 to Connection2.MAX_ROWS.
	 */
	@ApiNameAnnotation("The limit to use in the query api calls if autoQuery is true. " +
					   "This will apply a limit to the query and show a watermark showing that there was some truncation if the number of rows exceed it.")
	public Integer dataLimit = null;
	
	@BeanOptions(exposure=Visibility.EXCLUDE)
	@ApiNameAnnotation("Marks this view as supporting selection")
	public boolean supportsSelection = true;
	
	/**
	 * Replaced by a fresh instance when null during checkManifest, so the pane and structure
	 * checks can always read options.items.
	 */
	@ApiNameAnnotation("Definitions for the menu options and actions/buttons relevant to views of this type.\n" +
					   "These definitions are respective to the option instances in 'context.options'.")
	public OptionDefinitions options = new OptionDefinitions();
	
	@ApiNameAnnotation("The default option values to use in a newly created instance of this view.\n"
					 + "\n"
					 + "Does not need to have values for all mandatory items, although it is recommended for any non-data-related options " +
			 			"for better usability. You can also list defaults for data-related options such as Groupings and Measures, " +
			 			"but these will be ignored if the fields do not exist at point of use.")
	public ViewOptions2 defaultOptions = new ViewOptions2();
	
	/**
	 * Held as a String even though the REST flags allow only an object type, and it is compared
	 * with String.equals.
	 */
	@RestFieldFlags(allowedTypes="object")
	@ApiNameAnnotation("An arbitrary JSON object containing custom manifest settings, such as API key. Not to be confused with 'options.custom'. Guaranteed not to be populated by exampleco.")
	public String custom;
	
	/**
	 * May stay null when autoPane is false, and is only passed the strict flag when it is present.
	 */
	@ApiNameAnnotation("Pane constraints for the view.")
	public PaneConstraints pane;
	
	@BeanOptions(exposure=Visibility.EXCLUDE)
	public Boolean experimental;
	
	/**
	 * Compared by reference in both equality methods and hashed by its ordinal.
	 */
	@BeanOptions(exposure=Visibility.EXCLUDE)
	public LayerListType layerListType = null;

	@BeanOptions(exposure=Visibility.EXCLUDE)
	public Boolean customScaling = null;
	

	/**
	 * Leaves every field at its declared default, so tags, options and defaultOptions start as
	 * empty instances and the remaining object fields start as null.
	 */
	public ViewApiManifest() {
	}

	/**
	 * The superclass setting is applied first, and then the whole manifest is checked with manual
	 * positioning disallowed, so the tile option is never required on this path.
	 */
	@Override
	public void setStrictMode(boolean strictMode) throws ValidatingRestException {
		super.setStrictMode(strictMode);
		checkManifest(strictMode, false);
	}

	/**
	 * The order matters: the framework version is checked first, then null nested beans are
	 * replaced, then dataLimit and the pane are checked, and the option structure is checked last,
	 * once options is known to be non-null.
	 */
	public void checkManifest(boolean strict, boolean allowManualPositioning) throws ValidatingRestException {
		if (isNative!=null) {
		}
		
		// A missing framework version always throws, whatever the strict flag is, so nothing after
		// this line runs for such a manifest.
		if (frameworkVersion==null)
		{
			throw new ValidatingRestException(messages[2]);
		}
		
		
		if (options==null) {
			options = new OptionDefinitions();
		}
		// Strict mode is passed to the option definitions before the pane checks read their items.
		options.setStrictMode(strict);

		if (defaultOptions==null) {
			defaultOptions = new ViewOptions2();
		}
		defaultOptions.validate(strict);

		// For example, with autoQuery true and dataLimit null, report is called and dataLimit
		// becomes 10000 only if report returns. With dataLimit 0, or any value above MAX_ROWS, the
		// method throws a message with MAX_ROWS appended.
		if (autoQuery) {
			if (dataLimit==null) {
				report(strict, messages[12]);
				dataLimit = 10000;
			}
			else if (dataLimit<=0 || dataLimit>Connection2.MAX_ROWS) {
				throw new ValidatingRestException(messages[5]+Connection2.MAX_ROWS);
			}
		}
		else {
			// A limit set while autoQuery is off goes only to report, and the value is kept as it
			// is.
			if (dataLimit!=null) {
				report(strict, messages[1]);
			}			
		}
		
		if (autoPane) {
			// The pane option definitions are checked before a missing PaneConstraints is created,
			// so creating it never affects those checks.
			checkPaneOptions(strict, allowManualPositioning);
			if (pane==null) {
				pane = new PaneConstraints();
			}
		}
		
		if (pane!=null) {
			pane.setStrictMode(strict);
		}
		
		// Runs after options has been made non-null, because the structure check reads
		// options.items directly.
		checkOptionStructure(strict);
	}

	/**
	 * Check that the required pane option definitions are present, reporting any problem.
	 */
	private void checkPaneOptions(boolean strict, boolean allowManualPositioning) throws ValidatingRestException {
		checkOptionPresence(options, ChartOption.paneX, strict);
		checkOptionPresence(options, ChartOption.paneY, strict);
		
		// The tile option is required only when the caller allows manual positioning, which
		// setStrictMode never does.
		if (allowManualPositioning) {
			checkOptionPresence(options, ChartOption.tile, strict);
		}
	}
	
	/**
	 * Reports a manifest problem: shown as a notice when strict, otherwise thrown.
	 */
	public static void report(boolean strict, String message) throws ValidatingRestException {

		if (strict) {
			// The fixed table entry is passed along with the message, and control returns to the
			// caller, which then goes on with its own fallback.
			MessageDialogs.showNotice(messages[13], message);
		} else {
			throw new ValidatingRestException(message);
		}
	}

	/**
	 * Check that the specified option is defined as a grouping without fixed values, reporting any problem.
	 */
	private void checkOptionPresence(OptionDefinitions options, ChartOption chartOption, boolean strict) throws ValidatingRestException {
		
		// Definitions are keyed by the chart option's OPT string, not by its display form, which
		// is the form used in the messages.
		OptionItem item = options.items.get(chartOption.OPT);

		if (item==null) {
			report(strict, messages[0] + chartOption + messages[6]);
			// The early return skips the type and value checks, which would otherwise dereference
			// the missing item.
			return;
		}

		// The two checks are independent, so in strict mode a single item can produce two notices,
		// while in non-strict mode the first failure throws.
		if (item.type != OptionType.GROUPING) {
			report(strict, messages[7] + chartOption + messages[3]);
		}
		if (item.values != null) {
			report(strict, messages[7] + chartOption + messages[4]);
		}
	}
	
	
	/**
	 * Every defined option must be placed somewhere: in a group cell, in the toolbar, x or y
	 * structure lists, or else be marked hidden, with the two linked-network limits exempt.
	 */
	private void checkOptionStructure(boolean strict) throws ValidatingRestException {
		// Copying the keys into a new set lets entries be removed as they are found without
		// changing options.items.
		Set<String> toFind = new HashSet<String>(options.items.keySet());
		
		if (options.optionGroups != null)
		{
			for (OptionGroup g : options.optionGroups) {
				for (OptionGroupRow row : g.rows) {
					for (OptionGroupCell cell : row.cells) {
						// remove returns false when the cell names an option that is not defined,
						// or one already placed by an earlier cell. So if two cells both reference
						// the same option, the second one is reported.
						if (!toFind.remove(cell.option)) {
							report(strict, messages[8]+cell.option+messages[11]);
						}
					}
				}
			}
		}
		
		// The removals from the toolbar, x and y lists are silent, so unknown names or repeats in
		// these lists are not reported, unlike those in group cells.
		for (String op: options.structure.toolbar) {
			toFind.remove(op);
		}
		
		for (String op: options.structure.x) {
			toFind.remove(op);
		}
		
		for (String op: options.structure.y) {
			toFind.remove(op);
		}

		// The loop goes over an array snapshot because removing from the set while iterating over
		// it directly would throw ConcurrentModificationException.
		for (String key : toFind.toArray(new String[] {})) {
			OptionItem item = options.items.get(key);
			// Only an explicit true exempts an option; a null or false hidden flag leaves it
			// required.
			if (item.hidden!=null) {
				if (item.hidden) {
					toFind.remove(key);
				}
			}
		}
		
		// These options are not required to appear in the structure.
		toFind.remove(ChartOption.linkedNetworkMaxNodes.OPT);
		toFind.remove(ChartOption.linkedNetworkMaxEdges.OPT);

		// All unplaced option keys are joined with one separator into a single report, instead of
		// one report per key.
		if (toFind.size()>0) {
			String options = TextUtil.join(toFind, messages[10]);
			report(strict, messages[9]+options);
		}

	}
	
	
	/**
	 * The only effect is turning off autoPane, so a later checkManifest skips the pane option
	 * requirement and does not create a PaneConstraints.
	 */
	@Override
	public void run() {
		autoPane = false;
	}

	/**
	 * obj must be a ViewApiManifest, because the unchecked cast throws ClassCastException
	 * otherwise. Fields are compared in declaration order, and the method returns false at the
	 * first difference. The reference test first treats two nulls, or the same instance, as equal,
	 * and nested beans are compared through BeanUtils3.beansDeepEqual with the filter passed on.
	 */
	@Override
	@GeneratedMethod
	public boolean deepEqualsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		final ViewApiManifest other = (ViewApiManifest) obj;

		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
			return false;
		}

		if (this.isNative != other.isNative && (this.isNative == null || other.isNative == null || !this.isNative.equals(other.isNative))) {
			return false;
		}

		if (this.frameworkVersion != other.frameworkVersion && (this.frameworkVersion == null || other.frameworkVersion == null || !this.frameworkVersion.equals(other.frameworkVersion))) {
			return false;
		}

		if (this.icon != other.icon && (this.icon == null || other.icon == null || !this.icon.equals(other.icon))) {
			return false;
		}

		if (this.thumbnail != other.thumbnail && (this.thumbnail == null || other.thumbnail == null || !this.thumbnail.equals(other.thumbnail))) {
			return false;
		}

		if (this.readme != other.readme && (this.readme == null || other.readme == null || !this.readme.equals(other.readme))) {
			return false;
		}

		// The list comparison also requires both lists to share a runtime class, so lists of
		// different types holding the same elements are unequal.
		if (this.tags != other.tags && (this.tags == null || other.tags == null || this.tags.getClass() != other.tags.getClass() || !BeanUtils3.getField(this.tags, other.tags, filterForNested))) {
			return false;
		}

		if (this.sandbox != other.sandbox) {
			return false;
		}

		if (this.autoPane != other.autoPane) {
			return false;
		}

		if (this.autoQuery != other.autoQuery) {
			return false;
		}

		if (this.devicesView != other.devicesView && (this.devicesView == null || other.devicesView == null || !this.devicesView.equals(other.devicesView))) {
			return false;
		}

		if (this.dataLimit != other.dataLimit && (this.dataLimit == null || other.dataLimit == null || !this.dataLimit.equals(other.dataLimit))) {
			return false;
		}

		if (this.supportsSelection != other.supportsSelection) {
			return false;
		}

		if (this.options != other.options && (this.options == null || other.options == null || !BeanUtils3.beansDeepEqual(this.options, other.options, filterForNested))) {
			return false;
		}

		if (this.defaultOptions != other.defaultOptions && (this.defaultOptions == null || other.defaultOptions == null || !BeanUtils3.beansDeepEqual(this.defaultOptions, other.defaultOptions, filterForNested))) {
			return false;
		}

		if (this.custom != other.custom && (this.custom == null || other.custom == null || !this.custom.equals(other.custom))) {
			return false;
		}

		if (this.pane != other.pane && (this.pane == null || other.pane == null || !BeanUtils3.beansDeepEqual(this.pane, other.pane, filterForNested))) {
			return false;
		}

		if (this.experimental != other.experimental && (this.experimental == null || other.experimental == null || !this.experimental.equals(other.experimental))) {
			return false;
		}

		if (this.layerListType != other.layerListType) {
			return false;
		}

		if (this.customScaling != other.customScaling && (this.customScaling == null || other.customScaling == null || !this.customScaling.equals(other.customScaling))) {
			return false;
		}

		return true;
	}

	/**
	 * The comparison is the same as deepEqualsWithFilter, except that nested beans use their own
	 * deepEquals and no filter is passed on.
	 */
	@Override
	@GeneratedMethod
	public boolean deepEquals(Bean obj) {
		final ViewApiManifest other = (ViewApiManifest) obj;

		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
			return false;
		}

		if (this.isNative != other.isNative && (this.isNative == null || other.isNative == null || !this.isNative.equals(other.isNative))) {
			return false;
		}

		if (this.frameworkVersion != other.frameworkVersion && (this.frameworkVersion == null || other.frameworkVersion == null || !this.frameworkVersion.equals(other.frameworkVersion))) {
			return false;
		}

		if (this.icon != other.icon && (this.icon == null || other.icon == null || !this.icon.equals(other.icon))) {
			return false;
		}

		if (this.thumbnail != other.thumbnail && (this.thumbnail == null || other.thumbnail == null || !this.thumbnail.equals(other.thumbnail))) {
			return false;
		}

		if (this.readme != other.readme && (this.readme == null || other.readme == null || !this.readme.equals(other.readme))) {
			return false;
		}

		if (this.tags != other.tags && (this.tags == null || other.tags == null || this.tags.getClass() != other.tags.getClass() || !BeanUtils3.getField(this.tags, other.tags))) {
			return false;
		}

		if (this.sandbox != other.sandbox) {
			return false;
		}

		if (this.autoPane != other.autoPane) {
			return false;
		}

		if (this.autoQuery != other.autoQuery) {
			return false;
		}

		if (this.devicesView != other.devicesView && (this.devicesView == null || other.devicesView == null || !this.devicesView.equals(other.devicesView))) {
			return false;
		}

		if (this.dataLimit != other.dataLimit && (this.dataLimit == null || other.dataLimit == null || !this.dataLimit.equals(other.dataLimit))) {
			return false;
		}

		if (this.supportsSelection != other.supportsSelection) {
			return false;
		}

		if (this.options != other.options && (this.options == null || other.options == null || !this.options.deepEquals((Bean) other.options))) {
			return false;
		}

		if (this.defaultOptions != other.defaultOptions && (this.defaultOptions == null || other.defaultOptions == null || !this.defaultOptions.deepEquals((Bean) other.defaultOptions))) {
			return false;
		}

		if (this.custom != other.custom && (this.custom == null || other.custom == null || !this.custom.equals(other.custom))) {
			return false;
		}

		if (this.pane != other.pane && (this.pane == null || other.pane == null || !this.pane.deepEquals((Bean) other.pane))) {
			return false;
		}

		if (this.experimental != other.experimental && (this.experimental == null || other.experimental == null || !this.experimental.equals(other.experimental))) {
			return false;
		}

		if (this.layerListType != other.layerListType) {
			return false;
		}

		if (this.customScaling != other.customScaling && (this.customScaling == null || other.customScaling == null || !this.customScaling.equals(other.customScaling))) {
			return false;
		}

		return true;
	}

	/**
	 * The fields are folded in declaration order with multiplier 31, starting from 1, with null
	 * counted as 0. For example, a null name gives 1*31+0 = 31 before isNative is added. The
	 * booleans use 1231 and 1237, the same values as Boolean.hashCode.
	 */
	@Override
	@GeneratedMethod
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());
		hash = hash * 31 + (this.isNative == null ? 0 : this.isNative.hashCode());
		hash = hash * 31 + (this.frameworkVersion == null ? 0 : this.frameworkVersion.hashCode());
		hash = hash * 31 + (this.icon == null ? 0 : this.icon.hashCode());
		hash = hash * 31 + (this.thumbnail == null ? 0 : this.thumbnail.hashCode());
		hash = hash * 31 + (this.readme == null ? 0 : this.readme.hashCode());
		hash = hash * 31 + (this.tags == null ? 0 : this.tags.hashCode());
		hash = hash * 31 + (this.sandbox ? 1231 : 1237);
		hash = hash * 31 + (this.autoPane ? 1231 : 1237);
		hash = hash * 31 + (this.autoQuery ? 1231 : 1237);
		hash = hash * 31 + (this.devicesView == null ? 0 : this.devicesView.hashCode());
		hash = hash * 31 + (this.dataLimit == null ? 0 : this.dataLimit.hashCode());
		hash = hash * 31 + (this.supportsSelection ? 1231 : 1237);
		hash = hash * 31 + (this.options == null ? 0 : this.options.hashCode());
		hash = hash * 31 + (this.defaultOptions == null ? 0 : this.defaultOptions.hashCode());
		hash = hash * 31 + (this.custom == null ? 0 : this.custom.hashCode());
		hash = hash * 31 + (this.pane == null ? 0 : this.pane.hashCode());
		hash = hash * 31 + (this.experimental == null ? 0 : this.experimental.hashCode());
		// The ordinal is used here in place of hashCode, and null counts as 0 like the other
		// fields.
		hash = hash * 31 + (this.layerListType == null ? 0 : this.layerListType.ordinal());
		hash = hash * 31 + (this.customScaling == null ? 0 : this.customScaling.hashCode());
		return hash;
	}

	/**
	 * The marker argument is never read; it only sets this constructor's signature apart. Strings
	 * and boxed values are shared, tags goes through ListCopier, and nested beans are rebuilt
	 * through their own copy constructors, with null kept as null.
	 */
	public ViewApiManifest(ViewApiManifest copyFrom, ArgumentHolder marker) {
		this.name = copyFrom.name;
		this.isNative = copyFrom.isNative;
		this.frameworkVersion = copyFrom.frameworkVersion;
		this.icon = copyFrom.icon;
		this.thumbnail = copyFrom.thumbnail;
		this.readme = copyFrom.readme;
		this.tags = copyFrom.tags == null ? null : ListCopier.copyList(copyFrom.tags);
		this.sandbox = copyFrom.sandbox;
		this.autoPane = copyFrom.autoPane;
		this.autoQuery = copyFrom.autoQuery;
		this.devicesView = copyFrom.devicesView;
		this.dataLimit = copyFrom.dataLimit;
		this.supportsSelection = copyFrom.supportsSelection;
		this.options = copyFrom.options == null ? null : new OptionDefinitions(copyFrom.options, null);
		this.defaultOptions = copyFrom.defaultOptions == null ? null : new ViewOptions2(copyFrom.defaultOptions, null);
		this.custom = copyFrom.custom;
		this.pane = copyFrom.pane == null ? null : new PaneConstraints(copyFrom.pane, null);
		this.experimental = copyFrom.experimental;
		this.layerListType = copyFrom.layerListType;
		this.customScaling = copyFrom.customScaling;
	}

	/**
	 * Overwrites every field of an existing instance with the same assignments as the copy
	 * constructor, including nulls, so no earlier value survives.
	 */
	@GeneratedMethod
	protected void copyFieldsFrom(ViewApiManifest copyFrom) {
		this.name = copyFrom.name;
		this.isNative = copyFrom.isNative;
		this.frameworkVersion = copyFrom.frameworkVersion;
		this.icon = copyFrom.icon;
		this.thumbnail = copyFrom.thumbnail;
		this.readme = copyFrom.readme;
		this.tags = copyFrom.tags == null ? null : ListCopier.copyList(copyFrom.tags);
		this.sandbox = copyFrom.sandbox;
		this.autoPane = copyFrom.autoPane;
		this.autoQuery = copyFrom.autoQuery;
		this.devicesView = copyFrom.devicesView;
		this.dataLimit = copyFrom.dataLimit;
		this.supportsSelection = copyFrom.supportsSelection;
		this.options = copyFrom.options == null ? null : new OptionDefinitions(copyFrom.options, null);
		this.defaultOptions = copyFrom.defaultOptions == null ? null : new ViewOptions2(copyFrom.defaultOptions, null);
		this.custom = copyFrom.custom;
		this.pane = copyFrom.pane == null ? null : new PaneConstraints(copyFrom.pane, null);
		this.experimental = copyFrom.experimental;
		this.layerListType = copyFrom.layerListType;
		this.customScaling = copyFrom.customScaling;
	}

	@Override
	@GeneratedMethod
	public Bean copy() {
		return new ViewApiManifest(this, null);
	}

	/**
	 * Decodes the packed message table: two encoded blocks of length-prefixed chunks, each with its own key.
	 */
	private static String[] decodeMessages() {
		// The table holds fourteen entries, matching indices 0 to 13 used as messages throughout
		// the class.
		String[] table = new String[14];
		int idx = 0;
		String encoded = "";
		int length = encoded.length();
		// The first chunk has a fixed length, and every later chunk's length is read from the
		// character just after the previous chunk.
		int chunk = 30;
		int pos = -1;
		if (encoded.length() != 0) while (true) {
			// pos starts at -1, so this increment moves to 0 for the first chunk and, on later
			// rounds, steps past the length character read at the end of the previous round.
			pos++;
			table[idx++] = decodeChunk(encoded.substring(pos, pos + chunk), 82);
			pos += chunk;
			if (pos >= length) {
				break;
			}
			// The character value itself becomes the next chunk length, so the next substring
			// starts one past this character.
			chunk = encoded.charAt(pos);
		}
		// The second block has its own starting length and key, and idx carries on from the first
		// block so its entries come after the first block's.
		encoded = "";
		length = encoded.length();
		chunk = 62;
		pos = -1;
		if (length != 0) while (true) {
			pos++;
			table[idx++] = decodeChunk(encoded.substring(pos, pos + chunk), 40);
			pos += chunk;
			if (pos >= length) {
				break;
			}
			chunk = encoded.charAt(pos);
		}
		return table;
	}

	/**
	 * Each character is XORed with the key combined with a mask that cycles through seven values
	 * by position, so position 7 reuses the mask of position 0.
	 */
	private static String decodeChunk(String chunk, int key) {
		char[] data = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 86;
				break;
			case 1:
				mask = 21;
				break;
			case 2:
				mask = 126;
				break;
			case 3:
				mask = 83;
				break;
			case 4:
				mask = 9;
				break;
			case 5:
				mask = 29;
				break;
			default:
				mask = 121;
				break;
			}
			data[i] = (char) (data[i] ^ (key ^ mask));
			i++;
		} while (i < data.length);
		// Interning makes equal decoded strings share one instance.
		return new String(data).intern();
	}

	public static final String EMPTY = "";

	/**
	 * Filled once when the class is initialised by the decoding above, before the static report or
	 * any instance method can read it.
	 */
	private static final String[] messages = decodeMessages();
}
