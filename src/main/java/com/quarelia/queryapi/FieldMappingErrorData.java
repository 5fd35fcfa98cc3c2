/*
 * Holds the message and optional text span of a field-mapping error, plus a stack captured as a
 * list of strings. Each constructor records either the current stack or the cause chain of a given
 * exception. Only a ContextualException supplies start and end. equalsNested, equalsBean and
 * hashCode work field by field and treat null explicitly. The copy constructor, copyFields and
 * copy() share the message and span values and pass the stack list through ListCopier.copy.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.ContextualException;

import java.util.ArrayList;

@ApiNameAnnotation("Additional error data about a FieldMapping")
@TypeInfo(group="QueryApi", value="FieldMappingErrorData")
@ComponentTypeAnnotation
@BeanOptions(exposure=Visibility.EXCLUDE)
public class FieldMappingErrorData extends ReflectiveBean {

	public String defaultMessage;
	
	/**
	 * Stays null unless set directly or taken from a ContextualException in the private
	 * constructor; the same holds for end.
	 */
	public Integer start;
	
	public Integer end;
	
	/**
	 * Its bean options exclude this field from serialization, naming and deserialization, yet
	 * equalsNested, equalsBean and hashCode all still include it.
	 */
	@BeanOptions(serialization=Visibility.EXCLUDE, naming=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE)
	public ArrayList<String> originatingStack;
	
	public FieldMappingErrorData() {}
	
	/**
	 * Captures the stack of the constructing call at this point, so start and end stay null.
	 */
	public FieldMappingErrorData(String defaultMessage) {
		this.defaultMessage = defaultMessage;
		originatingStack = StackTraceDumps.getStackStrings(FieldMappingErrorData.class, false);
	}

	/**
	 * The cast to Throwable makes overload resolution pick the private constructor; without it,
	 * this call would resolve back to this same constructor.
	 */
	public FieldMappingErrorData(String defaultMessage, ContextualException originatingError) {
		this(defaultMessage, (Throwable) originatingError);
	}

	public FieldMappingErrorData(String defaultMessage, ValidatingRestException originatingError) {
		this(defaultMessage, (Throwable) originatingError);
	}

	/**
	 * Private, so only the two public exception overloads above can reach it.
	 */
	private FieldMappingErrorData(String defaultMessage, Throwable originatingError) {
		this.defaultMessage = defaultMessage;
		originatingStack = StackTraceDumps.causeChain(originatingError);
		// A ValidatingRestException leaves start and end null unless it is also a
		// ContextualException.
		if (originatingError instanceof ContextualException) {
			this.start = ((ContextualException) originatingError).getStart();
			this.end = ((ContextualException) originatingError).getEnd();
		}
	}
	
	/**
	 * Casts obj without a type check, so a bean of another class throws ClassCastException. Each
	 * field passes if both references are identical, including both null. It fails if only one
	 * side is null or the values differ. Stack lists must also share a runtime class before
	 * BeanUtils3.getField decides with filterForNested.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsNested(final Bean obj, final NullResultPolicy filterForNested) {
		final FieldMappingErrorData other = (FieldMappingErrorData) obj;
		// For example, "a" against null fails at the null test, while null against null never
		// enters this block.
		if (defaultMessage != other.defaultMessage) {
			if (defaultMessage == null || other.defaultMessage == null || !defaultMessage.equals(other.defaultMessage))
				{
				return false;
			}
		}
		if (start != other.start) {
			if (start == null || other.start == null || !start.equals(other.start))
				{
				return false;
			}
		}
		if (end != other.end) {
			if (end == null || other.end == null || !end.equals(other.end))
				{
				return false;
			}
		}
		if (originatingStack != other.originatingStack) {
			if (originatingStack == null
					|| other.originatingStack == null || originatingStack
							.getClass() != other.originatingStack.getClass()
					|| !BeanUtils3
							.<ArrayList<String>> getField(originatingStack,
									other.originatingStack, filterForNested))
				{
				return false;
			}
		}
		return true;
	}

	/**
	 * Applies the same field rules as equalsNested, but calls BeanUtils3.getField without a
	 * nesting policy.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsBean(final Bean obj) {
		final FieldMappingErrorData other = (FieldMappingErrorData) obj;
		if (defaultMessage != other.defaultMessage) {
			if (defaultMessage == null || other.defaultMessage == null || !defaultMessage.equals(other.defaultMessage))
				{
				return false;
			}
		}
		if (start != other.start) {
			if (start == null || other.start == null || !start.equals(other.start))
				{
				return false;
			}
		}
		if (end != other.end) {
			if (end == null || other.end == null || !end.equals(other.end))
				{
				return false;
			}
		}
		if (originatingStack != other.originatingStack) {
			if (originatingStack == null
					|| other.originatingStack == null || originatingStack
							.getClass() != other.originatingStack.getClass()
					|| !BeanUtils3
							.<ArrayList<String>> getField(originatingStack,
									other.originatingStack))
				{
				return false;
			}
		}
		return true;
	}

	/**
	 * Folds the four fields with the usual 31 multiplier and uses 0 for a null field. With all
	 * four null, the result goes 1 → 31 → 961 → 29791 → 923521.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		final int prime = 31;
		result = prime * result + ((defaultMessage == null) ? 0 : defaultMessage.hashCode());
		result = prime * result + ((start == null) ? 0 : start.hashCode());
		result = prime * result + ((end == null) ? 0 : end.hashCode());
		result = prime * result + ((originatingStack == null)
						? 0
						: originatingStack.hashCode());
		return result;
	}

	/**
	 * The marker argument is never read; copy() passes null.
	 */
	public FieldMappingErrorData(final FieldMappingErrorData copyFrom,
			final ArgumentHolder marker) {
		this.defaultMessage = copyFrom.defaultMessage;
		this.start = copyFrom.start;
		this.end = copyFrom.end;
		this.originatingStack = copyFrom.originatingStack == null
				? null
				: ListCopier.copy(copyFrom.originatingStack);
	}

	/**
	 * Overwrites this instance's fields with those of copyFrom, using the same null rule as the
	 * copy constructor.
	 */
	@MethodAnnotation
	protected void copyFields(final FieldMappingErrorData copyFrom) {
		this.defaultMessage = copyFrom.defaultMessage;
		this.start = copyFrom.start;
		this.end = copyFrom.end;
		this.originatingStack = copyFrom.originatingStack == null
				? null
				: ListCopier.copy(copyFrom.originatingStack);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// The null is cast to ArgumentHolder to match the copy constructor's marker parameter.
		return new FieldMappingErrorData(this, (ArgumentHolder) null);
	}
}
