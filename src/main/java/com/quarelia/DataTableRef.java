/*
 * Identifies a data table either by its position among the original inputs or by a table id, with
 * the aliases index and id. Factory methods build a ref with exactly one of the two set, and load
 * rejects a ref that sets both or that sets either one together with a legacy block name.
 * compareTo orders by input index and then table id. equalsBean, equalsNested and hashCode also
 * take the two legacy fields into account. copy and the copy constructor duplicate all four
 * fields.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CustomMethods;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ServiceException;
import com.quarelia.util.ValueUtils;
import org.jdom2.Element;

@TypeInfo(group="ProjectModel", aliases="Devices", value="DataTableRef") @CustomMethods("compareTo")
public class DataTableRef extends ReflectiveBean {

	@Alias("index")
	public Integer _originalInputIndex;
	
	@Alias("id")
	public Integer _tableId;

	// Legacy field, excluded from the bean mechanisms.
	@BeanOptions(serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE, naming=Visibility.EXCLUDE)
	@Alias("blockName")
	public String _LEGACY_blockName;
	
	// Legacy field, excluded from the bean mechanisms.
	@BeanOptions(serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE, naming=Visibility.EXCLUDE)
	@Alias("optionalBlockOutputName")
	public String _LEGACY_blockOutputName;
	
	public DataTableRef() {}

	@Override
	public int compareTo(final Object o) {
		// Any object that is not a DataTableRef, including null, makes this method return 1, so
		// this ref sorts after it.
		if (!(o instanceof DataTableRef)) {
			return 1;
		} else {
			final DataTableRef oo = (DataTableRef)o;
			
			{
				// The input index decides first and the table id only breaks ties. The legacy
				// names never take part, so two refs that differ only there compare as 0 even
				// though equalsBean tells them apart.
				final int c = ValueUtils.compareNullSafe(this._originalInputIndex, oo._originalInputIndex);
				if(c != 0){ return c; }
			}
			
			{
				final int c = ValueUtils.compareNullSafe(this._tableId, oo._tableId);
				if(c != 0){ return c; }
			}
			
			// finally, equal
			return 0;
		}
	}

	// After loading, at most one of input index and table id may be set, and the legacy block names must be absent.
	@Override
	public void load(SerializerOptions options, org.jdom2.Element xml)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		// The checks run on the state that super.load filled in. A ref with neither index nor id
		// set passes them all.
		super.load(options, xml);
		
		if (this._originalInputIndex != null) {
			if (this._tableId != null) {
				throw new ServiceException();
			}
			if (this._LEGACY_blockName != null) {
				throw new ServiceException();
			}
			if (this._LEGACY_blockOutputName != null) {
				throw new ServiceException();
			}
		}
		if (this._tableId != null) {
			if (this._originalInputIndex != null) {
				throw new ServiceException();
			}
			if (this._LEGACY_blockName != null) {
				throw new ServiceException();
			}
			if (this._LEGACY_blockOutputName != null) {
				throw new ServiceException();
			}
		}
	}

	public static DataTableRef ofInputIndex(final int originalInputIndex) {
		final DataTableRef r = new DataTableRef();
		// Autoboxes the int, so the result has an index and a null table id, which is a shape load
		// accepts.
		r._originalInputIndex = originalInputIndex;
		return r;
	}

	static DataTableRef ofDefaultTableId() {
		// Package-private, so only code in com.quarelia can obtain this default id ref.
		return DataTableRef.ofTableId(-1000);
	}
	
	public static DataTableRef ofDefaultIndex() {
		return DataTableRef.ofInputIndex(0);
	}
	
	public static DataTableRef ofTableId(final int id) {
		final DataTableRef r = new DataTableRef();
		r._tableId = id;
		return r;
	}
	
	@Override @MethodAnnotation
	public boolean equalsNested(final Bean obj, NullResultPolicy filterForNested) {
		// The cast throws ClassCastException for a bean of another type. filterForNested is not
		// read, so this tests the same four fields as equalsBean.
		final DataTableRef arg = (DataTableRef) obj;
		
		// != compares references, so equal values boxed separately, such as two Integer 1000
		// objects, fall through to the null checks and equals and still match. Identical
		// references, or two nulls, skip the block.
		if(this._originalInputIndex != arg._originalInputIndex) {
			if(this._originalInputIndex == null) {
				return false;
			}
			if(arg._originalInputIndex == null) {
				return false;
			}
			if(!this._originalInputIndex.equals(arg._originalInputIndex)) {
				return false;
			}
		}

		if(this._tableId != arg._tableId) {
			if(this._tableId == null) {
				return false;
			}
			if(arg._tableId == null) {
				return false;
			}
			if(!this._tableId.equals(arg._tableId)) {
				return false;
			}
		}

		if(this._LEGACY_blockName != arg._LEGACY_blockName) {
			if(this._LEGACY_blockName == null) {
				return false;
			}
			if(arg._LEGACY_blockName == null) {
				return false;
			}
			if(!this._LEGACY_blockName.equals(arg._LEGACY_blockName)) {
				return false;
			}
		}

		if(this._LEGACY_blockOutputName != arg._LEGACY_blockOutputName) {
			if(this._LEGACY_blockOutputName == null) {
				return false;
			}
			if(arg._LEGACY_blockOutputName == null) {
				return false;
			}
			if(!this._LEGACY_blockOutputName.equals(arg._LEGACY_blockOutputName)) {
				return false;
			}
		}
				
		return true;
	}

	@Override @MethodAnnotation
	public boolean equalsBean(final Bean obj) {
		final DataTableRef arg = (DataTableRef)obj;
		
		// One side null and the other not counts as unequal. Otherwise Integer.equals or
		// String.equals decides, field by field.
		if(this._originalInputIndex != arg._originalInputIndex) {
			if(this._originalInputIndex == null) {
				return false;
			}
			if(arg._originalInputIndex == null) {
				return false;
			}
			if(!this._originalInputIndex.equals(arg._originalInputIndex)) {
				return false;
			}
		}

		if(this._tableId != arg._tableId) {
			if(this._tableId == null) {
				return false;
			}
			if(arg._tableId == null) {
				return false;
			}
			if(!this._tableId.equals(arg._tableId)) {
				return false;
			}
		}

		if(this._LEGACY_blockName != arg._LEGACY_blockName) {
			if(this._LEGACY_blockName == null) {
				return false;
			}
			if(arg._LEGACY_blockName == null) {
				return false;
			}
			if(!this._LEGACY_blockName.equals(arg._LEGACY_blockName)) {
				return false;
			}
		}

		if(this._LEGACY_blockOutputName != arg._LEGACY_blockOutputName) {
			if(this._LEGACY_blockOutputName == null) {
				return false;
			}
			if(arg._LEGACY_blockOutputName == null) {
				return false;
			}
			if(!this._LEGACY_blockOutputName.equals(arg._LEGACY_blockOutputName)) {
				return false;
			}
		}

		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		int result = 1;
		// Example: ofInputIndex(3) hashes to 31+3 = 34, then 1054, then 32674, then 1012894, with
		// each null field adding 0.
		result = 31 * result + (this._originalInputIndex==null? 0 : this._originalInputIndex.hashCode());
		result = 31 * result + (this._tableId==null? 0 : this._tableId.hashCode());
		result = 31 * result + (this._LEGACY_blockName==null? 0 : this._LEGACY_blockName.hashCode());
		result = 31 * result + (this._LEGACY_blockOutputName==null? 0 : this._LEGACY_blockOutputName.hashCode());
		return result;
	}

	/**
	 * argumentHolder is not read. Integer and String are immutable, so sharing the references
	 * gives an independent copy.
	 */
	public DataTableRef(final DataTableRef bean, final ArgumentHolder argumentHolder) {
		
		this._originalInputIndex = bean._originalInputIndex;
		this._tableId = bean._tableId;
		
		this._LEGACY_blockName = bean._LEGACY_blockName;
		this._LEGACY_blockOutputName = bean._LEGACY_blockOutputName;
	}

	@MethodAnnotation
	protected void copyFields(final DataTableRef bean) {
		this._originalInputIndex = bean._originalInputIndex;
		this._tableId = bean._tableId;
		
		this._LEGACY_blockName = bean._LEGACY_blockName;
		this._LEGACY_blockOutputName = bean._LEGACY_blockOutputName;
	}
	
	@Override @MethodAnnotation
	public Bean copy() {
		// Passes null as the holder, which the copy constructor never reads.
		return new DataTableRef(this, null);
	}

}
