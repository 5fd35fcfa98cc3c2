/*
 * Records the selected dates of a candlestick view as a mutable ArrayList, which is empty after
 * construction. sameAs and hashCode look only at this list. The copy constructor and
 * copyValuesFrom give the new selection its own list built by ListCopier.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "CustomCandlestickView", value = "PersistentCandlestickSelection")
public class PersistentCandlestickSelection extends ViewSelectionMetaBase {

	/**
	 * The selected dates.
	 */
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<Date> dates;

	@MethodAnnotation
	@Override
	public boolean sameAs(Bean obj, NullResultPolicy filterForNested) {
		final PersistentCandlestickSelection other = (PersistentCandlestickSelection) obj;
		// The lists must be the same instance, or of the same runtime class, before
		// BeanEquality.getField compares their contents; a null list equals only another null
		// list.
		if (this.dates != other.dates
				&& (this.dates == null || other.dates == null || this.dates.getClass() != other.dates.getClass()
						|| !BeanEquality.getField(this.dates, other.dates, filterForNested))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean sameAs(Bean obj) {
		final PersistentCandlestickSelection other = (PersistentCandlestickSelection) obj;
		if (this.dates != other.dates
				&& (this.dates == null || other.dates == null || this.dates.getClass() != other.dates.getClass()
						|| !BeanEquality.getField(this.dates, other.dates))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// ArrayList hashes by its elements, so a fresh selection with an empty list (hash 1)
		// yields 31 + 1 = 32.
		result = prime * result + (this.dates == null ? 0 : this.dates.hashCode());
		return result;
	}

	public PersistentCandlestickSelection() {
		this.dates = new ArrayList<>();
	}

	public PersistentCandlestickSelection(PersistentCandlestickSelection copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		int[] order = KindRegistry.getOrder();
		// Builds a separate list, so adding or removing dates on the copy leaves the source list
		// unchanged.
		this.dates = (copyFrom.dates == null ? null
				: ListCopier.copyList(copyFrom.dates));
		if (order != null) {
			Bean.useNames(new String[2]);
		}
	}

	@MethodAnnotation
	protected void copyValuesFrom(PersistentCandlestickSelection copyFrom) {
		int[] order = KindRegistry.getOrder();
		super.copyFieldsFrom(copyFrom);
		this.dates = (copyFrom.dates == null ? null
				: ListCopier.copyList(copyFrom.dates));
		if (Bean.current() == null) {
			KindRegistry.setOrder(new int[4]);
		}
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new PersistentCandlestickSelection(this, null);
	}
}
