/*
 * Options for a Bitfinex block, holding one nested report-options bean on top of BlockOptions.
 * Copying, comparison and hashing each run the superclass step first and then handle the nested
 * bean. The nested bean is copied deeply, and a null value is accepted as a valid state
 * throughout.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanMethod;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(group = "DataManagerApi", value = "BitfinexOptions")
public class BitfinexOptions
		extends
			BlockOptions
{
	/**
	 * Created empty by the no-argument constructor, but the copy paths carry a null through, so
	 * any code reading this field must allow null.
	 */
	@ColumnSpec(label="Report type", cardinality=Cardinality.TWO)
	public BitfinexTickerReportOptions reportOptions;

	public BitfinexOptions()
	{
		this.reportOptions = new BitfinexTickerReportOptions();
	}

	/**
	 * Copy constructor for the BitfinexOptions bean.
	 * @see {@link Bean#copy} for more details.
	 */
	public BitfinexOptions(BitfinexOptions copyFrom, CopyMarker marker)
	{
		super(copyFrom, null);

		// Builds a new nested bean instead of sharing the reference, so changes to the copy's
		// report options do not reach the source.
		this.reportOptions = ((copyFrom.reportOptions == null) ? null : new BitfinexTickerReportOptions(copyFrom.reportOptions, null));
	}
	
	/**
	 * Copies the fields of another BitfinexOptions bean into this one.
	 * @see {@link Bean#copy} for more details.
	 */
	@BeanMethod
	protected void copyFieldsFrom(BitfinexOptions copyFrom)
	{
		super.copyFieldsFrom(copyFrom);

		this.reportOptions = ((copyFrom.reportOptions == null) ? null : new BitfinexTickerReportOptions(copyFrom.reportOptions, null));
	}
	
	@Override
	@BeanMethod
	public Bean copy()
	{
		return new BitfinexOptions(this, null);
	}

	@Override
	@BeanMethod
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj, filterForNested)) return false;
	
		BitfinexOptions other = (BitfinexOptions)obj;
		// Identical references, including both null, skip the check, and exactly one null is a
		// mismatch. Otherwise the nested beans are compared under the same policy.
		if (this.reportOptions != other.reportOptions) {
			if (this.reportOptions == null) return false;
			if (other.reportOptions == null) return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.reportOptions, other.reportOptions, filterForNested)) return false;
		}
	
		return true;
	}
	
	@Override
	@BeanMethod
	public boolean equalsContent(Bean obj) {
		if (!super.equalsContent(obj)) return false;
	
		BitfinexOptions other = (BitfinexOptions)obj;
		if (this.reportOptions != other.reportOptions) {
			if (this.reportOptions == null) return false;
			if (other.reportOptions == null) return false;
			if (!this.reportOptions.equalsContent(other.reportOptions)) return false;
		}
	
		return true;
	}
	
	@Override
	@BeanMethod
	public int hashCode() {
		int hash = super.hashCode();
		final int prime = 31;
		// A null nested bean contributes 0 to the hash.
		hash = prime * hash + ((this.reportOptions == null) ? 0 : this.reportOptions.hashCode());
		return hash;
	}
}
