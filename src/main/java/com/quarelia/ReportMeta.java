/*
 * Describes report metadata: a report name plus two lists, one of name-based tags and one of
 * property filters. The deep-equality methods compare the name with String.equals. They require
 * each list pair to share a runtime class and then hand the pair to BeanUtils3.getField; the
 * filtered variant also passes its NullResultPolicy to that helper. The copying constructor and
 * copyFieldsFrom keep null lists null and assign the result of ListCopier.copyList for each
 * non-null list.
 */
package com.quarelia;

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
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@ComponentTypeAnnotation
@TypeInfo(value = "ReportMetaTag", group = "CommonApi")
@BeanOptions(serialization = Visibility.EXCLUDE, naming = Visibility.INCLUDE)
public class ReportMeta
	extends
		ReflectiveBean {

	public String reportName;
	/**
	 * Both lists start empty rather than null, but a copy can carry null lists, so every method
	 * below handles the null case.
	 */
	public ArrayList<MetaNameBasedTag> nameBased = new ArrayList<MetaNameBasedTag>();
	public ArrayList<PropertyFilter> propertyBased = new ArrayList<PropertyFilter>();

	@Override
	@MethodAnnotation
	public boolean isDeepEqualWithFilter(final Bean obj, final NullResultPolicy filterForNested) {
		final ReportMeta other = (ReportMeta) obj;
		// A field is compared only when the references differ. Differing null-ness or a differing
		// value returns false at once.
		if (this.reportName != other.reportName) {
			if (this.reportName == null) {
				return false;
			}
			if (other.reportName == null) {
				return false;
			}
			if (!this.reportName.equals(other.reportName)) {
				return false;
			}
		}
		if (this.nameBased != other.nameBased) {
			if (this.nameBased == null) {
				return false;
			}
			if (other.nameBased == null) {
				return false;
			}
			// Lists of different runtime classes count as unequal even when their elements match,
			// and this is checked before BeanUtils3.getField is consulted.
			if (this.nameBased.getClass() != other.nameBased.getClass()) {
				return false;
			}
			// The nested policy is passed along so the list comparison can apply the same filter
			// to its elements.
			if (!BeanUtils3.getField(this.nameBased, other.nameBased, filterForNested)) {
				return false;
			}
		}
		if (this.propertyBased != other.propertyBased) {
			if (this.propertyBased == null) {
				return false;
			}
			if (other.propertyBased == null) {
				return false;
			}
			if (this.propertyBased.getClass() != other.propertyBased.getClass()) {
				return false;
			}
			if (!BeanUtils3.getField(this.propertyBased, other.propertyBased, filterForNested)) {
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isDeepEqual(final Bean obj) {
		final ReportMeta other = (ReportMeta) obj;
		if (this.reportName != other.reportName) {
			if (this.reportName == null) {
				return false;
			}
			if (other.reportName == null) {
				return false;
			}
			if (!this.reportName.equals(other.reportName)) {
				return false;
			}
		}
		if (this.nameBased != other.nameBased) {
			if (this.nameBased == null) {
				return false;
			}
			if (other.nameBased == null) {
				return false;
			}
			if (this.nameBased.getClass() != other.nameBased.getClass()) {
				return false;
			}
			// This variant calls the helper without a policy argument.
			if (!BeanUtils3.getField(this.nameBased, other.nameBased)) {
				return false;
			}
		}
		if (this.propertyBased != other.propertyBased) {
			if (this.propertyBased == null) {
				return false;
			}
			if (other.propertyBased == null) {
				return false;
			}
			if (this.propertyBased.getClass() != other.propertyBased.getClass()) {
				return false;
			}
			if (!BeanUtils3.getField(this.propertyBased, other.propertyBased)) {
				return false;
			}
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines all three fields in a fixed order. For example, a fresh instance has a null
		// name and two empty ArrayLists, each hashing to 1: 31, then 31 * 31 + 1 = 962, then 962 *
		// 31 + 1 = 29823.
		result = prime * result + ((this.reportName == null)
				? 0
				: this.reportName.hashCode());
		result = prime * result + ((this.nameBased == null)
				? 0
				: this.nameBased.hashCode());
		result = prime * result + ((this.propertyBased == null)
				? 0
				: this.propertyBased.hashCode());

		return result;
	}

	/**
	 * Null lists stay null in the new instance, and non-null ones are replaced by what
	 * ListCopier.copyList returns. The name is shared by reference, which is harmless because
	 * String is immutable.
	 */
	public ReportMeta(final ReportMeta copyFrom, final ArgumentHolder marker) {
		this.reportName = copyFrom.reportName;
		this.nameBased = (copyFrom.nameBased == null)
				? null
				: ListCopier.copyList(copyFrom.nameBased);
		this.propertyBased = (copyFrom.propertyBased == null)
				? null
				: ListCopier.copyList(copyFrom.propertyBased);
	}

	/**
	 * Overwrites all three fields of this instance from copyFrom, following the same null and
	 * list-copy rules as the copying constructor.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(final ReportMeta copyFrom) {
		this.reportName = copyFrom.reportName;
		this.nameBased = (copyFrom.nameBased == null)
				? null
				: ListCopier.copyList(copyFrom.nameBased);
		this.propertyBased = (copyFrom.propertyBased == null)
				? null
				: ListCopier.copyList(copyFrom.propertyBased);
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		// Delegates to the copying constructor, so copy() and the constructor produce the same
		// field values.
		return new ReportMeta(this, null);
	}

	public ReportMeta() {
	}
}
