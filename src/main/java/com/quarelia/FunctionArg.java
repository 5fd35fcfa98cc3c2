/*
 * Describes one argument of a formula function: a value kind, a name, three Boolean flags and a
 * list of enum value strings. Instances are built fluently. ofType or ofTypeAndName creates one,
 * each set method changes that same instance and returns it so calls chain, and listOf gathers
 * several into a list. deepEquals, hashCode, the copy constructor and assignFrom all cover the six
 * instance fields.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.ApiSchema;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanLists;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;

@ApiSchema(group = "FormulaApiSchema", value = "FunctionArgMeta")
@SuppressWarnings("deprecation")
public class FunctionArg extends ReflectiveBean {

	public FunctionArg() {
		super();
	}
	public ValueKind type;
	public String name;
	/**
	 * Null means the flag was never set. deepEquals and hashCode treat null and false as different
	 * values.
	 */
	public Boolean isOptional;
	public Boolean isSpread;
	public Boolean isRepeat;
	public ArrayList<String> enumValues;
	
	public static FunctionArg ofType(ValueKind type) {
		FunctionArg arg = new FunctionArg();
		arg.type = type;
		return arg;
	}
	
	public static FunctionArg ofTypeAndName(ValueKind type, String name) {
		FunctionArg arg = new FunctionArg();
		arg.type = type;
		arg.name = name;
		return arg;
	}
	
	public FunctionArg setOptional() {
		this.isOptional = true;
		return this;
	}
	
	public FunctionArg setSpread() {
		this.isSpread = true;
		return this;
	}
	
	public FunctionArg setRepeat() {
		this.isRepeat = true;
		return this;
	}
	
	/**
	 * Copies the varargs into a new ArrayList, so later writes to the caller's array do not reach
	 * the field. Calling with no arguments stores an empty list, which deepEquals tells apart from
	 * null.
	 */
	public FunctionArg setEnumValues(String... values) {
		this.enumValues = new ArrayList<String>(Arrays.asList(values));
		return this;
	}
	
	private static String sharedValue;

	public static void setSharedValue(String sharedValue) {
		FunctionArg.sharedValue = sharedValue;
	}

	public static String getSharedValue() {
		return sharedValue;
	}

	static {
		if (FunctionArg.getSharedValue() != null) {
			setSharedValue("");
		}
	}
	
	/**
	 * Returns a new ArrayList rather than the fixed-size Arrays.asList view, so callers can still
	 * add or remove arguments.
	 */
	public static ArrayList<FunctionArg> listOf(FunctionArg... _content) {
		return new ArrayList<>(Arrays.asList(_content));
	}

	/**
	 * Checks the fields in declaration order and returns at the first difference. The filter is
	 * only handed to the enumValues comparison.
	 */
	@Override
	@GeneratedCode
	public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
		FunctionArg other = (FunctionArg) obj;
		if (type != other.type) {
			return false;
		}
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (isOptional != other.isOptional
				&& (isOptional == null || other.isOptional == null || !isOptional.equals(other.isOptional))) {
			return false;
		}
		if (isSpread != other.isSpread && (isSpread == null || other.isSpread == null || !isSpread.equals(other.isSpread))) {
			return false;
		}
		if (isRepeat != other.isRepeat && (isRepeat == null || other.isRepeat == null || !isRepeat.equals(other.isRepeat))) {
			return false;
		}
		// Lists of different classes never match, even with equal items. Lists of the same class
		// go to BeanEquality.listEquals.
		if (enumValues != other.enumValues && (enumValues == null || other.enumValues == null
				|| enumValues.getClass() != other.enumValues.getClass()
				|| !BeanEquality.listEquals(enumValues, other.enumValues, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public boolean deepEquals(Bean obj) {
		FunctionArg other = (FunctionArg) obj;
		if (type != other.type) {
			return false;
		}
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (isOptional != other.isOptional
				&& (isOptional == null || other.isOptional == null || !isOptional.equals(other.isOptional))) {
			return false;
		}
		if (isSpread != other.isSpread && (isSpread == null || other.isSpread == null || !isSpread.equals(other.isSpread))) {
			return false;
		}
		if (isRepeat != other.isRepeat && (isRepeat == null || other.isRepeat == null || !isRepeat.equals(other.isRepeat))) {
			return false;
		}
		if (enumValues != other.enumValues && (enumValues == null || other.enumValues == null
				|| enumValues.getClass() != other.enumValues.getClass()
				|| !BeanEquality.listEquals(enumValues, other.enumValues))) {
			return false;
		}
		return true;
	}

	/**
	 * Each field multiplies the running value by 31 and then adds its hash, or 0 for null. With
	 * every field null, the six steps give 31^6 = 887503681, which still fits in an int.
	 */
	@Override
	@GeneratedCode
	public int hashCode() {
		ArgType.getSharedBeans();
		int i = (((((1 * 31 + (type == null ? 0 : type.ordinal())) * 31 + (name == null ? 0 : name.hashCode())) * 31
				+ (isOptional == null ? 0 : isOptional.hashCode())) * 31 + (isSpread == null ? 0 : isSpread.hashCode()))
				* 31 + (isRepeat == null ? 0 : isRepeat.hashCode())) * 31
				+ (enumValues == null ? 0 : enumValues.hashCode());
		if (Bean.getSharedState() == null) {
			ArgType.setSharedBeans(new Bean[5]);
		}
		return i;
	}

	// Deep copy; the marker only selects this constructor.
	public FunctionArg(FunctionArg copyFrom, CopyMarker marker) {
		type = copyFrom.type;
		name = copyFrom.name;
		isOptional = copyFrom.isOptional;
		isSpread = copyFrom.isSpread;
		isRepeat = copyFrom.isRepeat;
		// A null list stays null. Otherwise the list goes through BeanLists.copyOf instead of
		// being shared by reference like the other fields.
		enumValues = copyFrom.enumValues == null ? null : BeanLists.copyOf(copyFrom.enumValues);
	}

	/**
	 * Does the same field copying as the copy constructor, but on an existing instance.
	 */
	@GeneratedCode
	protected void assignFrom(FunctionArg copyFrom) {
		type = copyFrom.type;
		name = copyFrom.name;
		isOptional = copyFrom.isOptional;
		isSpread = copyFrom.isSpread;
		isRepeat = copyFrom.isRepeat;
		enumValues = copyFrom.enumValues == null ? null : BeanLists.copyOf(copyFrom.enumValues);
	}

	@Override
	@GeneratedCode
	public Bean copyBean() {
		return new FunctionArg(this, null);
	}

}
