/*
 * Holds seven public fields for one context: lists of rule states, tables and tab queries, a map
 * from table reference to display name, a busy flag, a map of filter bean lists keyed by view, and
 * the current tab name. The copy constructor, copyFieldsFrom and copy() pass every non-null
 * collection through ListCopier.copy. run() replaces the filter map with a single default entry.
 * deepEquals, equalsFields, hashCode and both copy paths walk the same fields in the same order,
 * so a new field must be added to each of them.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.PolymorphicField;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.AccessMode;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(value = "DeviceViewAppContext",
aliases = "Devices", group = "ProjectModel")
@ComponentTypeAnnotation
@ViewModelType(ViewConfigModel.class)
public class DeviceViewAppContext extends ReflectiveBean implements ThrowingAction {

	@FieldTagThree
	@FieldMarkerF
	public ArrayList<MoveKeepRuleState> moveKeepRuleStates;
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<TableData> tables;
	@BeanProperty
	@FieldTagThree
	public HashMap<String, String> dataTableRefToDisplayName;

	public boolean isDataBeingUpdatedOrConverted;

	/**
	 * Each key maps to a list that may hold any Bean subtype; run() puts a one-element
	 * ViewConfigModel list under defaultViewKey.
	 */
	@BeanProperty
	@FieldTagThree
	@PolymorphicField
	@RestFieldOptions(mode = AccessMode.FULL)
	@ApiMarker
	public HashMap<String, ArrayList<Bean>> allFiltersViewInReport;

	@FieldTagThree
	public String currentTabName;

	@FieldTagThree
	@FieldMarkerF
	public ArrayList<TabQueries> currentTabQueries;


	/**
	 * Starts each collection empty and the flag false, so a fresh instance can be filled without
	 * null checks; currentTabName is the one field left null.
	 */
	public DeviceViewAppContext() {
		super();
		this.moveKeepRuleStates = new ArrayList();
		this.tables = new ArrayList();
		this.dataTableRefToDisplayName = new HashMap<>();
		this.currentTabQueries = new ArrayList<>();
		this.isDataBeingUpdatedOrConverted = false;
		this.allFiltersViewInReport = new HashMap<>();
	}

	/**
	 * Assigned once by the static initializer below, then used by run() as the only key it puts in
	 * the filter map.
	 */
	final private static String defaultViewKey;
	static {
		// Decodes the stored key string in place.
		final char[] keys = "".toCharArray();
		// Walks the characters once, XOR-ing each with 0x24 ^ k, where k cycles through seven
		// constants by position i % 7, so positions 0, 7 and 14 share one mask.
		int i = 0;
		// A do-while runs its body before testing, so without this length check it would index
		// element 0 of a zero-length array.
		if (keys.length != 0) do {
			int k;
			switch (i % 7) {
				case 0: k = 0x7 ; break;
				case 1: k = 0x50; break;
				case 2: k = 0x6F; break;
				case 3: k = 0x44; break;
				case 4: k = 0x68; break;
				case 5: k = 0x24; break;
				default: k = 0x50; break;
			}
			keys [i] ^= (0x24 ^ k);
			i ++;
		} while (i < keys.length);
		// Interning makes the key the canonical String instance for its value.
		defaultViewKey = new String (keys).intern();
	}
	/**
	 * Discards the current filter map rather than clearing it, so a caller still holding the old
	 * map keeps its contents; the new map has exactly one entry.
	 */
	@Override
	public void run() {
		this.allFiltersViewInReport = new HashMap<String, ArrayList<Bean>>();
		// Arrays.asList returns a fixed-size list, so wrapping it in an ArrayList lets later code
		// add or remove filters in this entry.
		this.allFiltersViewInReport.put(defaultViewKey, new ArrayList<Bean>(Arrays.asList(new ViewConfigModel())));
	}


	/**
	 * obj must be a non-null DeviceViewAppContext, or the cast or first field access throws. For
	 * each collection, the same reference (including both null) passes. One side null, different
	 * runtime classes or a failing BeanUtils3.multiEquals under the given policy returns false at
	 * the first mismatch.
	 */
	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
		DeviceViewAppContext other = (DeviceViewAppContext)obj;
		 if ((moveKeepRuleStates != other.moveKeepRuleStates)&&((moveKeepRuleStates == null)||(other.moveKeepRuleStates == null)||(moveKeepRuleStates.getClass()!= other.moveKeepRuleStates.getClass())||(!BeanUtils3.multiEquals(moveKeepRuleStates, other.moveKeepRuleStates, filterForNested)))) return false;
		 if ((tables != other.tables)&&((tables == null)||(other.tables == null)||(tables.getClass()!= other.tables.getClass())||(!BeanUtils3.multiEquals(tables, other.tables, filterForNested)))) return false;
		 if ((dataTableRefToDisplayName != other.dataTableRefToDisplayName)&&((dataTableRefToDisplayName == null)||(other.dataTableRefToDisplayName == null)||(dataTableRefToDisplayName.getClass()!= other.dataTableRefToDisplayName.getClass())||(!BeanUtils3.multiEquals(dataTableRefToDisplayName, other.dataTableRefToDisplayName, filterForNested)))) return false;
		 if (!(isDataBeingUpdatedOrConverted == other.isDataBeingUpdatedOrConverted)) return false;
		 if ((allFiltersViewInReport != other.allFiltersViewInReport)&&((allFiltersViewInReport == null)||(other.allFiltersViewInReport == null)||(allFiltersViewInReport.getClass()!= other.allFiltersViewInReport.getClass())||(!BeanUtils3.multiEquals(allFiltersViewInReport, other.allFiltersViewInReport, filterForNested)))) return false;
		 // The name uses String.equals with no runtime-class check, unlike the collections.
		 if ((currentTabName != other.currentTabName)&&((currentTabName == null)||(other.currentTabName == null)||(!currentTabName.equals(other.currentTabName)))) return false;
		 if ((currentTabQueries != other.currentTabQueries)&&((currentTabQueries == null)||(other.currentTabQueries == null)||(currentTabQueries.getClass()!= other.currentTabQueries.getClass())||(!BeanUtils3.multiEquals(currentTabQueries, other.currentTabQueries, filterForNested)))) return false;
		 return true;
	}

	/**
	 * Same order and null and class rules as deepEquals, but lists go through multiEqualsFields
	 * and both maps through multiEqualsFieldsDeep, with no policy argument.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsFields(Bean obj) {
		DeviceViewAppContext other = (DeviceViewAppContext)obj;
		 if ((moveKeepRuleStates != other.moveKeepRuleStates)&&((moveKeepRuleStates == null)||(other.moveKeepRuleStates == null)||(moveKeepRuleStates.getClass()!= other.moveKeepRuleStates.getClass())||(!BeanUtils3.multiEqualsFields(moveKeepRuleStates, other.moveKeepRuleStates)))) return false;
		 if ((tables != other.tables)&&((tables == null)||(other.tables == null)||(tables.getClass()!= other.tables.getClass())||(!BeanUtils3.multiEqualsFields(tables, other.tables)))) return false;
		 if ((dataTableRefToDisplayName != other.dataTableRefToDisplayName)&&((dataTableRefToDisplayName == null)||(other.dataTableRefToDisplayName == null)||(dataTableRefToDisplayName.getClass()!= other.dataTableRefToDisplayName.getClass())||(!BeanUtils3.multiEqualsFieldsDeep(dataTableRefToDisplayName, other.dataTableRefToDisplayName)))) return false;
		 if (!(isDataBeingUpdatedOrConverted == other.isDataBeingUpdatedOrConverted)) return false;
		 if ((allFiltersViewInReport != other.allFiltersViewInReport)&&((allFiltersViewInReport == null)||(other.allFiltersViewInReport == null)||(allFiltersViewInReport.getClass()!= other.allFiltersViewInReport.getClass())||(!BeanUtils3.multiEqualsFieldsDeep(allFiltersViewInReport, other.allFiltersViewInReport)))) return false;
		 if ((currentTabName != other.currentTabName)&&((currentTabName == null)||(other.currentTabName == null)||(!currentTabName.equals(other.currentTabName)))) return false;
		 if ((currentTabQueries != other.currentTabQueries)&&((currentTabQueries == null)||(other.currentTabQueries == null)||(currentTabQueries.getClass()!= other.currentTabQueries.getClass())||(!BeanUtils3.multiEqualsFields(currentTabQueries, other.currentTabQueries)))) return false;
		 return true;
	}

	/**
	 * Combines the fields with the 31-multiplier scheme, in the order the equality methods use. A
	 * null field adds 0, and the flag adds 1231 for true or 1237 for false, the values
	 * Boolean.hashCode uses. Int overflow wraps silently, which a hash tolerates.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		JsonBinder.getStringTable();
		int _result = 1;
		_result = (31* _result)+((moveKeepRuleStates == null)? 0 : moveKeepRuleStates.hashCode());
		_result = (31* _result)+((tables == null)? 0 : tables.hashCode());
		_result = (31* _result)+((dataTableRefToDisplayName == null)? 0 : dataTableRefToDisplayName.hashCode());
		_result = (31* _result)+((isDataBeingUpdatedOrConverted)? 1231 : 1237);
		_result = (31* _result)+((allFiltersViewInReport == null)? 0 : allFiltersViewInReport.hashCode());
		_result = (31* _result)+((currentTabName == null)? 0 : currentTabName.hashCode());
		_result = (31* _result)+((currentTabQueries == null)? 0 : currentTabQueries.hashCode());
		if (Bean.getRegistryInstance() == null) {
			JsonBinder.setStringTable(new String[3]);
		}
		return _result;
	}

	/**
	 * copy() calls this with null for marker. Each non-null collection is replaced by the result
	 * of ListCopier.copy and a null one stays null; the flag and the immutable String are assigned
	 * directly.
	 */
	public DeviceViewAppContext(DeviceViewAppContext copyFrom, ArgumentHolder marker) {
		super();
		this.moveKeepRuleStates =(copyFrom.moveKeepRuleStates == null)?null:ListCopier.copy(copyFrom.moveKeepRuleStates);
		this.tables = (copyFrom.tables == null)?null:ListCopier.copy(copyFrom.tables);
		this.dataTableRefToDisplayName = (copyFrom.dataTableRefToDisplayName == null)?null:ListCopier.copy(copyFrom.dataTableRefToDisplayName);
		this.isDataBeingUpdatedOrConverted = copyFrom.isDataBeingUpdatedOrConverted;
		this.allFiltersViewInReport = (copyFrom.allFiltersViewInReport == null)?null:ListCopier.copy(copyFrom.allFiltersViewInReport);
		this.currentTabName = copyFrom.currentTabName;
		this.currentTabQueries = (copyFrom.currentTabQueries == null)?null:ListCopier.copy(copyFrom.currentTabQueries);
	}

	/**
	 * Applies the copy constructor's per-field rules to an existing instance and overwrites all
	 * seven fields, so a null in the source clears the target's field.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(DeviceViewAppContext copyFrom) {
		this.moveKeepRuleStates =(copyFrom.moveKeepRuleStates == null)?null:ListCopier.copy(copyFrom.moveKeepRuleStates);
		this.tables = (copyFrom.tables == null)?null:ListCopier.copy(copyFrom.tables);
		this.dataTableRefToDisplayName = (copyFrom.dataTableRefToDisplayName == null)?null:ListCopier.copy(copyFrom.dataTableRefToDisplayName);
		this.isDataBeingUpdatedOrConverted = copyFrom.isDataBeingUpdatedOrConverted;
		this.allFiltersViewInReport = (copyFrom.allFiltersViewInReport == null)?null:ListCopier.copy(copyFrom.allFiltersViewInReport);
		this.currentTabName = copyFrom.currentTabName;
		this.currentTabQueries = (copyFrom.currentTabQueries == null)?null:ListCopier.copy(copyFrom.currentTabQueries);
	}

	/**
	 * Always returns exactly this class via the copy constructor, so a subclass must override it
	 * to keep its own type.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DeviceViewAppContext(this, null);
	}

}
