/*
 * Holds the outcome of checking new block options: a success flag, a message for the user, the
 * proposed options, and lists of warnings, errors and change descriptions. Callers build results
 * through successResult or failureResult. Both copy the options and append the given lists to the
 * empty lists the constructor creates. filteredEquals, deepEquals and hashCode work through the
 * same six fields in the same order. The copy constructor and copyFieldsFrom duplicate the nested
 * bean and the three lists rather than sharing them.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.MessageBean;

import java.util.ArrayList;
import java.util.List;

@TypeInfo(value="ReconfigureBlockValidationResult", group="WelcomeApp")
public class ReconfigureBlockValidationResult extends ReflectiveBean {

	@FieldTagThree
	public boolean isSuccess;

	public String userMessage;
	
	@FieldTagThree
	public BlockOptions newBlockOptions;

	@FieldTagThree
	public ArrayList<MessageBean> configurationWarnings;
	
	@FieldTagThree
	public ArrayList<MessageBean> configurationErrors;
	
	@FieldTagThree
	public @FieldMarkerF ArrayList<String> changes;
	
	/**
	 * Starts with three empty lists so the factory methods can append without null checks;
	 * isSuccess starts false and the other two fields null.
	 */
	public ReconfigureBlockValidationResult() {
		configurationWarnings = new ArrayList<>();
		configurationErrors = new ArrayList<>();
		changes = new ArrayList<>();		
	}
	
	/**
	 * Copies the options through BeanUtils3.copyOf and appends all four lists into the result's
	 * own lists. Later changes to the caller's lists therefore do not reach the result, although
	 * the list elements are shared. A null list argument makes addAll throw NullPointerException.
	 */
	public static ReconfigureBlockValidationResult successResult(
			String userMessage , BlockOptions newBlockOptions , List<String> changes ,
			List<MessageBean> configurationErrors , List<MessageBean> configurationWarnings ) {
		
		ReconfigureBlockValidationResult result = new ReconfigureBlockValidationResult();
		result.isSuccess = true;
		result.userMessage = userMessage;
		result.newBlockOptions = BeanUtils3.copyOf(newBlockOptions);
		result.configurationErrors.addAll(configurationErrors); 
		result.configurationWarnings.addAll(configurationWarnings);
		result.changes.addAll(changes);
		return result;
	}
	
	/**
	 * Only the changes are appended, so the warning and error lists of a failure result stay
	 * empty.
	 */
	public static ReconfigureBlockValidationResult failureResult( String userMessage , BlockOptions newBlockOptions , List<String> changes ) {
		ReconfigureBlockValidationResult result = new ReconfigureBlockValidationResult();
		result.isSuccess = false;
		result.userMessage = userMessage;
		result.newBlockOptions = BeanUtils3.copyOf(newBlockOptions);
		result.changes.addAll(changes);
		return result;
	}

	@Override
	@MethodAnnotation
	public boolean filteredEquals(Bean obj, NullResultPolicy filterForNested) {
		// The cast is unchecked, so a bean of another type throws ClassCastException. Each field
		// counts as equal when both references are the same, which includes both being null.
		ReconfigureBlockValidationResult other = (ReconfigureBlockValidationResult) obj;
		if (isSuccess != other.isSuccess) {
			return false;
		}
		if (userMessage != other.userMessage
				&& (userMessage == null || other.userMessage == null || !userMessage.equals(other.userMessage))) {
			return false;
		}
		// Nested options and lists must also have exactly the same runtime class before BeanUtils3
		// compares them, and the filter is passed down unchanged.
		if (newBlockOptions != other.newBlockOptions && (newBlockOptions == null || other.newBlockOptions == null
				|| newBlockOptions.getClass() != other.newBlockOptions.getClass()
				|| !BeanUtils3.filteredBeanEquals(newBlockOptions, other.newBlockOptions, filterForNested))) {
			return false;
		}
		if (configurationWarnings != other.configurationWarnings && (configurationWarnings == null
				|| other.configurationWarnings == null
				|| configurationWarnings.getClass() != other.configurationWarnings.getClass()
				|| !BeanUtils3.filteredListEquals(configurationWarnings, other.configurationWarnings, filterForNested))) {
			return false;
		}
		if (configurationErrors != other.configurationErrors && (configurationErrors == null
				|| other.configurationErrors == null
				|| configurationErrors.getClass() != other.configurationErrors.getClass()
				|| !BeanUtils3.filteredListEquals(configurationErrors, other.configurationErrors, filterForNested))) {
			return false;
		}
		if (changes != other.changes && (changes == null || other.changes == null
				|| changes.getClass() != other.changes.getClass()
				|| !BeanUtils3.filteredListEquals(changes, other.changes, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj) {
		// Runs the same checks as filteredEquals, but the nested options use their own deepEquals
		// and the lists use BeanUtils3.listEquals, with no filter.
		ReconfigureBlockValidationResult other = (ReconfigureBlockValidationResult) obj;
		if (isSuccess != other.isSuccess) {
			return false;
		}
		if (userMessage != other.userMessage
				&& (userMessage == null || other.userMessage == null || !userMessage.equals(other.userMessage))) {
			return false;
		}
		if (newBlockOptions != other.newBlockOptions && (newBlockOptions == null || other.newBlockOptions == null
				|| newBlockOptions.getClass() != other.newBlockOptions.getClass()
				|| !newBlockOptions.deepEquals(other.newBlockOptions))) {
			return false;
		}
		if (configurationWarnings != other.configurationWarnings && (configurationWarnings == null
				|| other.configurationWarnings == null
				|| configurationWarnings.getClass() != other.configurationWarnings.getClass()
				|| !BeanUtils3.listEquals(configurationWarnings, other.configurationWarnings))) {
			return false;
		}
		if (configurationErrors != other.configurationErrors && (configurationErrors == null
				|| other.configurationErrors == null
				|| configurationErrors.getClass() != other.configurationErrors.getClass()
				|| !BeanUtils3.listEquals(configurationErrors, other.configurationErrors))) {
			return false;
		}
		if (changes != other.changes && (changes == null || other.changes == null
				|| changes.getClass() != other.changes.getClass() || !BeanUtils3.listEquals(changes, other.changes))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int flag = FlagHolder.getFlag();
		// Combines the fields by the usual multiply-by-31 scheme starting from 1: true adds 1231,
		// false adds 1237 and null adds 0. A freshly constructed result has false, two nulls and
		// three empty lists that each hash to 1. It gives 1268, 39308, 1218548, 37774989,
		// 1171024660, and then 36301764461, which wraps in int arithmetic to 1942026093.
		int result = (((((1 * 31 + (isSuccess ? 1231 : 1237)) * 31 + (userMessage == null ? 0 : userMessage.hashCode())) * 31
				+ (newBlockOptions == null ? 0 : newBlockOptions.hashCode())) * 31
				+ (configurationWarnings == null ? 0 : configurationWarnings.hashCode())) * 31
				+ (configurationErrors == null ? 0 : configurationErrors.hashCode())) * 31
				+ (changes == null ? 0 : changes.hashCode());
		if (flag != 0) {
			Bean.setMarkers(new String[2]);
		}
		return result;
	}

	/**
	 * The flag and message are copied directly, the options through copyBean and each list through
	 * ListCopier.copy, with null kept as null. The marker argument is unused.
	 */
	public ReconfigureBlockValidationResult(ReconfigureBlockValidationResult copyFrom, ArgumentHolder marker) {
		isSuccess = copyFrom.isSuccess;
		userMessage = copyFrom.userMessage;
		newBlockOptions = (BlockOptions) (copyFrom.newBlockOptions == null ? null : copyFrom.newBlockOptions.copyBean());
		configurationWarnings = copyFrom.configurationWarnings == null ? null
				: ListCopier.copy(copyFrom.configurationWarnings);
		configurationErrors = copyFrom.configurationErrors == null ? null
				: ListCopier.copy(copyFrom.configurationErrors);
		changes = copyFrom.changes == null ? null : ListCopier.copy(copyFrom.changes);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ReconfigureBlockValidationResult copyFrom) {
		isSuccess = copyFrom.isSuccess;
		userMessage = copyFrom.userMessage;
		newBlockOptions = (BlockOptions) (copyFrom.newBlockOptions == null ? null : copyFrom.newBlockOptions.copyBean());
		configurationWarnings = copyFrom.configurationWarnings == null ? null
				: ListCopier.copy(copyFrom.configurationWarnings);
		configurationErrors = copyFrom.configurationErrors == null ? null
				: ListCopier.copy(copyFrom.configurationErrors);
		changes = copyFrom.changes == null ? null : ListCopier.copy(copyFrom.changes);
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new ReconfigureBlockValidationResult(this, null);
	}
}
