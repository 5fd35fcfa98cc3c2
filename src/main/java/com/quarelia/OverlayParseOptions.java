/*
 * Holds options that decide which metadata fields of an overlay are kept and how its id is
 * handled. validateOverlayId rejects USE_EXISTING when no id field name is set.
 * isMetaFieldIncluded answers for each field name in a fixed order: the include-all flag first,
 * then the id field, then the filter list. The remaining methods give value equality, a hash over
 * all five fields, and copies in which the filter list is rebuilt through ListCopier.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.PlainValue;
import com.quarelia.util.CollectionUtils2;
import com.quarelia.util.StateException;
import com.quarelia.util.ValueUtils;

public class OverlayParseOptions extends Bean
{
	private static final String errorMessage = "";

	/**
	 * When true, isMetaFieldIncluded returns true for every name without looking at the other
	 * fields.
	 */
	@PlainValue public boolean includeAllMetaFields = false;
	
	/**
	 * Defaults to CREATE_NEW, so validateOverlayId passes on a fresh instance even though
	 * overlayIdField is null.
	 */
	public OverlayIdAction overlayIdAction = OverlayIdAction.CREATE_NEW;
	public String overlayIdField = null;
	
	public GeometryType filterDataType = null;
	/**
	 * When null, no list check is made, and isMetaFieldIncluded keeps only the id field unless
	 * includeAllMetaFields is set.
	 */
	public ArrayList<String> filterMetaFields = null;
	
	public OverlayParseOptions() {}
	
	public void validateOverlayId() throws StateException
	{
		// The check fails only for USE_EXISTING combined with a null field name; an empty string
		// passes.
		if (overlayIdAction == OverlayIdAction.USE_EXISTING && overlayIdField == null)
			throw new StateException(errorMessage);
	}
	
	public boolean isMetaFieldIncluded(String fieldName)
	{
		if (includeAllMetaFields)
			return true;
		
		// This runs before the filter list, so with overlayIdField "Id" and filterMetaFields
		// ["name"], a call with "Id" returns true even though the list lacks it.
		if (ValueUtils.equalIgnoreCase(overlayIdField, fieldName))		
			return true;		// always keep the overlay id field
		
		if (filterMetaFields != null)
			return CollectionUtils2.containsIgnoreCase(filterMetaFields, fieldName, true);
		
		return false;
	}

	@Override @MethodAnnotation public boolean isEqualToNested(Bean object, NullResultPolicy filterForNested) {
		// Enum fields are compared by reference, which is enough because each enum constant is a
		// single instance.
		if (overlayIdAction!= ((OverlayParseOptions) object).overlayIdAction) {
			return false;
		}
		if (overlayIdField!= ((OverlayParseOptions) object).overlayIdField) {
			if (overlayIdField == null || ((OverlayParseOptions) object).overlayIdField == null || (!overlayIdField.equals(((OverlayParseOptions) object).overlayIdField))) {
				return false;
			}
		}
		if (filterDataType!= ((OverlayParseOptions) object).filterDataType) {
			return false;
		}
		if (filterMetaFields!= ((OverlayParseOptions) object).filterMetaFields) {
			// The lists must share a runtime class before their contents go to BeanUtils3.getField
			// with the nested policy.
			if (filterMetaFields == null || ((OverlayParseOptions) object).filterMetaFields == null || (!filterMetaFields.getClass().equals(((OverlayParseOptions) object).filterMetaFields.getClass())) || (!BeanUtils3.getField(filterMetaFields, ((OverlayParseOptions) object).filterMetaFields, filterForNested))) {
				return false;
			}
		}
		if (includeAllMetaFields!= ((OverlayParseOptions) object).includeAllMetaFields) {
			return false;
		}
		return true;
	}

	@Override @MethodAnnotation public boolean isEqualTo(Bean object) {
		if (overlayIdAction!= ((OverlayParseOptions) object).overlayIdAction) {
			return false;
		}
		if (overlayIdField!= ((OverlayParseOptions) object).overlayIdField) {
			if (overlayIdField == null || ((OverlayParseOptions) object).overlayIdField == null || (!overlayIdField.equals(((OverlayParseOptions) object).overlayIdField))) {
				return false;
			}
		}
		if (filterDataType!= ((OverlayParseOptions) object).filterDataType) {
			return false;
		}
		if (filterMetaFields!= ((OverlayParseOptions) object).filterMetaFields) {
			// Unlike isEqualToNested, this list comparison passes no NullResultPolicy.
			if (filterMetaFields == null || ((OverlayParseOptions) object).filterMetaFields == null || (!filterMetaFields.getClass().equals(((OverlayParseOptions) object).filterMetaFields.getClass())) || (!BeanUtils3.getField(filterMetaFields, ((OverlayParseOptions) object).filterMetaFields))) {
				return false;
			}
		}
		if (includeAllMetaFields!= ((OverlayParseOptions) object).includeAllMetaFields) {
			return false;
		}
		return true;
	}

	@Override @MethodAnnotation public int hashCode() {
		int result = 1;
		// Enums add their ordinal rather than Enum.hashCode, which is identity-based, so the hash
		// depends only on the constant's position. The values 1231 and 1237 match Boolean.hashCode
		// for true and false.
		result = 31*result+(overlayIdAction == null?0 :overlayIdAction.ordinal());
		result = 31*result+(overlayIdField == null?0 :overlayIdField.hashCode());
		result = 31*result+(filterDataType == null?0 :filterDataType.ordinal());
		result = 31*result+(filterMetaFields == null?0 :filterMetaFields.hashCode());
		result = 31*result+(includeAllMetaFields?1231 : 1237);
		return result;
	}

	public OverlayParseOptions(OverlayParseOptions source, ArgumentHolder __ignoredArgumentHolder) {
		super();
		overlayIdAction = source.overlayIdAction;
		overlayIdField = source.overlayIdField;
		filterDataType = source.filterDataType;
		// Only the list goes through ListCopier.copyOf; the enums, the String and the boolean are
		// assigned directly.
		filterMetaFields = (source.filterMetaFields == null?null : ListCopier.copyOf(source.filterMetaFields));
		includeAllMetaFields = source.includeAllMetaFields;
	}

	@MethodAnnotation protected void copyFieldsFrom(OverlayParseOptions source) {
		overlayIdAction = source.overlayIdAction;
		overlayIdField = source.overlayIdField;
		filterDataType = source.filterDataType;
		filterMetaFields = (source.filterMetaFields == null?null : ListCopier.copyOf(source.filterMetaFields));
		includeAllMetaFields = source.includeAllMetaFields;
	}

	@Override @MethodAnnotation public Bean copy() {
		return new OverlayParseOptions(this, null);
	}
}
