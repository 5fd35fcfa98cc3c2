/*
 * Describes a selection inside a view as a filter, an optional view-specific meta string, an
 * opaque internal metadata object and an invalid-reason message. equalsContents compares the
 * filter with equalsValue and the internal object with BeanUtils3.equalsDeep. isEqualNested sends
 * both through BeanUtils3.equalsNested with the given policy. Strings use plain equals in both
 * modes. Copying builds a new Filter2 and copies metaInternal through ListCopier.copyObject, while
 * the two strings are shared.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Opaque;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldFlags;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.Filter2;

@ApiNameAnnotation("Describes a selection within a view")
@TypeInfo(group = "CustomViewApi", value = "ViewSelection")
public class ViewSelection extends ReflectiveBean {

	@ApiNameAnnotation("A mandatory Filter object; if null, the selection (and this object) will be cleared. As per dataConfig.filter.\nDescribes the view's selection in terms of the query rules it equates to. Should not include the view's base filters from dataConfig.filter. This validated on the server when schema changes and invalid reason is stored in \"invalidReason\" property.")
	public Filter2 filter;

	@ApiNameAnnotation("A sister property to filter that describes the selection in the view in terms that are internal to the view implementation. Optional. If used, it will be persisted and can be consulted to restore a persistent selection more easily than the Filter. If this is not populated, the selection will not be persistent (saved & restored). If this is populated, your view must be able to reinstate the visual selection appearance, or choose to clear it by updating the context. Be sure to check this value is recognised, as the selection may have been persisted in an older version of your custom view.")
	@RestFieldFlags
	@BeanOptions(exposure=Visibility.EXCLUDE)
	public String meta;

	/**
	 * Declared as Object. RestFieldOptions names ViewSelectionMetaBase, the base class that
	 * ViewContainerSelection and ReportDataUnclusteredPointSelection extend.
	 */
	@RestFieldOptions(ViewSelectionMetaBase.class)
	@BeanOptions(exposure=Visibility.EXCLUDE, naming=Visibility.EXCLUDE)
	@Opaque
	public Object metaInternal;

	@ApiNameAnnotation("States the invalid reason if the Filter object is not valid against the schema. For example, the field the Filter object references is no longer present in the schema. Your view will be marked as invalid if this is set.")
	public String invalidReason;


	@Override @MethodAnnotation
	public boolean equalsContents(final Bean otherBean) {
		final ViewSelection other = (ViewSelection)otherBean;
		// filter?
		if (this.filter != other.filter) {
			if (this.filter == null) return false;
			if (other.filter == null) return false;

			// Compares by Filter2's equalsValue. isEqualNested uses BeanUtils3.equalsNested with
			// the policy instead.
			if (!this.filter.equalsValue(other.filter)) return false;
		}
		// meta?
		if (this.meta != other.meta) {
			if (this.meta == null) return false;
			if (other.meta == null) return false;

			if (!this.meta.equals(other.meta)) return false;
		}
		// metaInternal?
		if (this.metaInternal != other.metaInternal) {
			if (this.metaInternal == null) return false;
			if (other.metaInternal == null) return false;
			// Because the field is typed Object, this check stops, for example, a
			// ViewContainerSelection from being deep-compared with a
			// ReportDataUnclusteredPointSelection.
			if (this.metaInternal.getClass() != other.metaInternal.getClass()) return false;

			if (!BeanUtils3.equalsDeep(this.metaInternal, other.metaInternal)) return false;
		}
		// invalidReason?
		if (this.invalidReason != other.invalidReason) {
			if (this.invalidReason == null) return false;
			if (other.invalidReason == null) return false;

			if (!this.invalidReason.equals(other.invalidReason)) return false;
		}
		return true;
	}

	@Override @MethodAnnotation
	public boolean isEqualNested(final Bean otherBean, final NullResultPolicy policy) {
		final ViewSelection other = (ViewSelection)otherBean;
		// filter?
		if (this.filter != other.filter) {
			if (this.filter == null) return false;
			if (other.filter == null) return false;

			// The policy is passed down into the filter comparison, unlike equalsContents.
			if (!BeanUtils3.equalsNested(this.filter, other.filter, policy)) return false;
		}
		// meta?
		if (this.meta != other.meta) {
			if (this.meta == null) return false;
			if (other.meta == null) return false;

			if (!this.meta.equals(other.meta)) return false;
		}
		// metaInternal?
		if (this.metaInternal != other.metaInternal) {
			if (this.metaInternal == null) return false;
			if (other.metaInternal == null) return false;
			if (this.metaInternal.getClass() != other.metaInternal.getClass()) return false;

			if (!BeanUtils3.equalsNested(this.metaInternal, other.metaInternal, policy)) return false;
		}
		// invalidReason?
		if (this.invalidReason != other.invalidReason) {
			if (this.invalidReason == null) return false;
			if (other.invalidReason == null) return false;

			if (!this.invalidReason.equals(other.invalidReason)) return false;
		}
		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		final int _PRIME = 31;
		int result = 1;
		result = _PRIME * result + ((this.filter == null) ? 0 : this.filter.hashCode());
		result = _PRIME * result + ((this.meta == null) ? 0 : this.meta.hashCode());
		// metaInternal adds its own hashCode, which is field-based for the selection meta types
		// shown here. With all four fields null the result is 31^4 = 923521.
		result = _PRIME * result + ((this.metaInternal == null) ? 0 : this.metaInternal.hashCode());
		result = _PRIME * result + ((this.invalidReason == null) ? 0 : this.invalidReason.hashCode());
		return result;
	}


	@Override @MethodAnnotation
	public Bean copy() {
		return new ViewSelection(this, null);
	}

	@MethodAnnotation
	protected void copyFields(final ViewSelection source) {
		// A new Filter2 is built from the source filter, so the copy never holds the same filter
		// object.
		this.filter = source.filter == null ? null : new Filter2(source.filter, null);
		this.meta = source.meta;
		// Object.class is passed because the field's static type gives no narrower class. A null
		// metaInternal stays null.
		this.metaInternal = source.metaInternal == null ? null : ListCopier.copyObject(Object.class, source.metaInternal);
		this.invalidReason = source.invalidReason;
	}

	/**
	 * The marker is ignored and source must be non-null. The field handling matches copyFields,
	 * including the new Filter2.
	 */
	public ViewSelection(final ViewSelection source, final ArgumentHolder marker) {
		super();

		this.filter = source.filter == null ? null : new Filter2(source.filter, null);
		this.meta = source.meta;
		this.metaInternal = source.metaInternal == null ? null : ListCopier.copyObject(Object.class, source.metaInternal);
		this.invalidReason = source.invalidReason;
	}

	public ViewSelection() {
		super();
	}

}
