/*
 * Describes one formula function for the formula API schema: its name, descriptive texts, syntax
 * strings, flags, category name, documentation link, result kind and argument list. The long
 * constructor delegates the required fields to the shorter one, which rejects nulls. It then
 * records the deprecated and not-scalable flags only when they apply, leaving them null otherwise.
 * Equality compares fields in declaration order and stops at the first mismatch, and hashCode
 * mixes the same ten fields. The copy constructor and copyFieldsFrom take strings and scalar
 * values as they are and pass the argument list through ListCopier.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@TypeInfo(group = "FormulaApiSchema", value = "FunctionMeta")
public class FunctionMeta extends ReflectiveBean {
	@FieldTagThree
	public String name;
	@FieldTagThree
	public String shortDescription;
	@FieldTagThree
	public String fullSyntax;
	@FieldTagThree
	public String defaultSyntax;
	/**
	 * The value-taking constructors set this only to true, leaving it null otherwise. Equality
	 * treats null and false as different.
	 */
	public Boolean isDeprecated;
	/**
	 * Set to true by the long constructor when the function is not scalable, otherwise left null.
	 */
	public Boolean notScalable;
	/**
	 * Stored as the FunctionCategory constant's name, not as the constant itself.
	 */
	@FieldTagThree
	public String category;
	public String documentationUrl;
	public ValueKind resultType;
	/**
	 * Kept as an ArrayList even though the constructors accept any List.
	 */
	public ArrayList<FunctionArg> arguments;

	public FunctionMeta() {
		super();
	}

	public FunctionMeta(final String name,
			final Integer minArgs, final Integer maxArgs,
			final String shortDescription, final String fullSyntax, final String defaultSyntax, final boolean deprecated,
			final Boolean scalable,
			final FunctionCategory category, final String documentationUrl, final List<FunctionArg> arguments,
			final ValueKind resultType) {
		// Required fields are checked in the delegated constructor, so a null name or text fails
		// there before the flags are looked at.
		this(name, shortDescription, fullSyntax, defaultSyntax, category, documentationUrl, arguments, resultType);
		if (deprecated) {
			this.isDeprecated = true;
		}
		// scalable is a Boolean and is unboxed here, so passing null throws NullPointerException.
		if (!scalable) {
			this.notScalable = true;
		}
	}

	public FunctionMeta(final String name,
			final String shortDescription, final String fullSyntax, final String defaultSyntax,
			final FunctionCategory category, final String documentationUrl, final List<FunctionArg> arguments,
			final ValueKind resultType) {
		// Any null among name, the three texts, category and documentationUrl throws
		// NullPointerException. arguments and resultType may be null.
		this.name = Objects.requireNonNull(name);
		this.shortDescription = Objects.requireNonNull(shortDescription);
		this.fullSyntax = Objects.requireNonNull(fullSyntax);
		this.defaultSyntax = Objects.requireNonNull(defaultSyntax);
		this.category = Objects.requireNonNull(category).name();
		this.documentationUrl = Objects.requireNonNull(documentationUrl);
		// The caller's list is placed in a new ArrayList, so later adds or removals on the
		// caller's list do not show here. The FunctionArg elements themselves are shared.
		this.arguments = arguments == null ? null : new ArrayList<FunctionArg>(arguments);
		this.resultType = resultType;
	}

	@MethodAnnotation
	@Override
	public boolean isEqualToNested(final Bean that, final NullResultPolicy nestedPolicy) {
		boolean isEqual;
		// Throws ClassCastException for a non-FunctionMeta. Each string or Boolean matches when
		// both are null or equal by equals, and one null against a value fails.
		final FunctionMeta other = ((FunctionMeta) (that));
		isEqual = !(((this.name != other.name) && ((this.name == null) || (other.name == null) || (!this.name.equals(other.name)))));
		if (isEqual) {
			isEqual = !(((this.shortDescription != other.shortDescription) && ((this.shortDescription == null) || (other.shortDescription == null) || (!this.shortDescription.equals(other.shortDescription)))));
			if (isEqual) {
				isEqual = !(((this.fullSyntax != other.fullSyntax) && ((this.fullSyntax == null) || (other.fullSyntax == null) || (!this.fullSyntax.equals(other.fullSyntax)))));
				if (isEqual) {
					isEqual = !(((this.defaultSyntax != other.defaultSyntax) && ((this.defaultSyntax == null) || (other.defaultSyntax == null) || (!this.defaultSyntax.equals(other.defaultSyntax)))));
				}
				// These checks sit side by side rather than nested, but each one still runs only
				// while isEqual is true.
				if (isEqual) {
					isEqual = !(((this.isDeprecated != other.isDeprecated) && ((this.isDeprecated == null) || (other.isDeprecated == null) || (!this.isDeprecated.equals(other.isDeprecated)))));
				}
				if (isEqual) {
					isEqual = !(((this.notScalable != other.notScalable) && ((this.notScalable == null) || (other.notScalable == null) || (!this.notScalable.equals(other.notScalable)))));
				}
				if (isEqual) {
					isEqual = !(((this.category != other.category) && ((this.category == null) || (other.category == null) || (!this.category.equals(other.category)))));
				}
				if (isEqual) {
					isEqual = !(((this.documentationUrl != other.documentationUrl) && ((this.documentationUrl == null) || (other.documentationUrl == null) || (!this.documentationUrl.equals(other.documentationUrl)))));
				}
				// resultType is compared by identity, so null matches only null.
				isEqual = (isEqual && (this.resultType == other.resultType));
				if (isEqual) {
					// The argument lists match when they are the same reference, or when both are
					// non-null, share a runtime class and BeanUtils3.getField, given nestedPolicy,
					// agrees.
					isEqual = (this.arguments == other.arguments) || (!((this.arguments == null) || (other.arguments == null) || (this.arguments.getClass() != other.arguments.getClass())) && BeanUtils3.getField(this.arguments, other.arguments, nestedPolicy));
				}
			}
		}
		return isEqual;
	}

	@MethodAnnotation
	@Override
	public boolean isEqualTo(final Bean that) {
		boolean isEqual;
		// Same order and rules as isEqualToNested, but the argument lists go through
		// BeanUtils3.getField without a policy.
		final FunctionMeta other = ((FunctionMeta) (that));
		isEqual = !(((this.name != other.name) && ((this.name == null) || (other.name == null) || (!this.name.equals(other.name)))));
		if (isEqual) {
			isEqual = !(((this.shortDescription != other.shortDescription) && ((this.shortDescription == null) || (other.shortDescription == null) || (!this.shortDescription.equals(other.shortDescription)))));
			if (isEqual) {
				isEqual = !(((this.fullSyntax != other.fullSyntax) && ((this.fullSyntax == null) || (other.fullSyntax == null) || (!this.fullSyntax.equals(other.fullSyntax)))));
				if (isEqual) {
					isEqual = !(((this.defaultSyntax != other.defaultSyntax) && ((this.defaultSyntax == null) || (other.defaultSyntax == null) || (!this.defaultSyntax.equals(other.defaultSyntax)))));
				}
				if (isEqual) {
					isEqual = !(((this.isDeprecated != other.isDeprecated) && ((this.isDeprecated == null) || (other.isDeprecated == null) || (!this.isDeprecated.equals(other.isDeprecated)))));
				}
				if (isEqual) {
					isEqual = !(((this.notScalable != other.notScalable) && ((this.notScalable == null) || (other.notScalable == null) || (!this.notScalable.equals(other.notScalable)))));
				}
				if (isEqual) {
					isEqual = !(((this.category != other.category) && ((this.category == null) || (other.category == null) || (!this.category.equals(other.category)))));
				}
				if (isEqual) {
					isEqual = !(((this.documentationUrl != other.documentationUrl) && ((this.documentationUrl == null) || (other.documentationUrl == null) || (!this.documentationUrl.equals(other.documentationUrl)))));
				}
				isEqual = (isEqual && (this.resultType == other.resultType));
				if (isEqual) {
					isEqual = (this.arguments == other.arguments) || (!((this.arguments == null) || (other.arguments == null) || (this.arguments.getClass() != other.arguments.getClass())) && BeanUtils3.getField(this.arguments, other.arguments));
				}
			}
		}
		return isEqual;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		// The cache is read first. When it is null, Bean.registerNames receives a new two-element
		// array after the hash is computed, which does not change the returned value.
		final Bean[] cache = ValueType4.getCache();
		final int prime = 31;
		int hash = 1;
		hash = (hash * prime) + (this.name == null ? 0 : this.name.hashCode());
		hash = (hash * prime) + (this.shortDescription == null ? 0 : this.shortDescription.hashCode());
		hash = (hash * prime) + (this.fullSyntax == null ? 0 : this.fullSyntax.hashCode());
		hash = (hash * prime) + (this.defaultSyntax == null ? 0 : this.defaultSyntax.hashCode());
		hash = (hash * prime) + (this.isDeprecated == null ? 0 : this.isDeprecated.hashCode());
		hash = (hash * prime) + (this.notScalable == null ? 0 : this.notScalable.hashCode());
		hash = (hash * prime) + (this.category == null ? 0 : this.category.hashCode());
		hash = (hash * prime) + (this.documentationUrl == null ? 0 : this.documentationUrl.hashCode());
		// Uses the ordinal instead of the enum's hashCode. A null kind adds 0, the same as the
		// first constant's ordinal, so those two hash alike.
		hash = (hash * prime) + (this.resultType == null ? 0 : this.resultType.ordinal());
		hash = (hash * prime) + (this.arguments == null ? 0 : this.arguments.hashCode());
		if (cache == null) {
			Bean.registerNames(new String[2]);
		}
		return hash;
	}

	public FunctionMeta(final FunctionMeta that, final ArgumentHolder argumentHolder) {
		// Strings, Booleans and the enum are immutable and taken as they are. Only the argument
		// list goes through ListCopier.copy, and a null list stays null.
		super();
		this.name = that.name;
		this.shortDescription = that.shortDescription;
		this.fullSyntax = that.fullSyntax;
		this.defaultSyntax = that.defaultSyntax;
		this.isDeprecated = that.isDeprecated;
		this.notScalable = that.notScalable;
		this.category = that.category;
		this.documentationUrl = that.documentationUrl;
		this.resultType = that.resultType;
		this.arguments = ((that.arguments == null) ? null : ListCopier.<FunctionArg>copy(that.arguments));
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final FunctionMeta that) {
		// Overwrites every field of this instance from that, as the copy constructor does. No
		// superclass step runs here.
		this.name = that.name;
		this.shortDescription = that.shortDescription;
		this.fullSyntax = that.fullSyntax;
		this.defaultSyntax = that.defaultSyntax;
		this.isDeprecated = that.isDeprecated;
		this.notScalable = that.notScalable;
		this.category = that.category;
		this.documentationUrl = that.documentationUrl;
		this.resultType = that.resultType;
		this.arguments = ((that.arguments == null) ? null : ListCopier.<FunctionArg>copy(that.arguments));
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		// Goes through the copy constructor with a null argument holder.
		return new FunctionMeta(this, null);
	}

	//----------------------------------------------------------------------------

	private static Bean[] helperCache;

	static {
		if (getHelperCache() != null) {
			setHelperCache(new Bean[2]);
		}
	}

	public static void setHelperCache(final Bean[] helperCache) {
		// The helper array is static, so setting it affects every caller of getHelperCache.
		FunctionMeta.helperCache = helperCache;
	}

	public static Bean[] getHelperCache() {
		return FunctionMeta.helperCache;
	}
}
