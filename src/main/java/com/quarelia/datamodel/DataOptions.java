package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The options of a block that concern its data rather than its logic: how queries reach the data,
 * and how changes of the source data are detected.
 */
@TypeInfo(group = "DataManagerApi", value = "DataOptions")
@BeanOptions(
	serialization = Visibility.INCLUDE,
	deserialization = Visibility.INCLUDE,
	naming = Visibility.EXCLUDE
)
public class DataOptions extends ReflectiveBean {

	/** How queries of this block reach its data, or null where the block can't be queried. */
	public QueryModeOptions queryModeOptions;

	/** How changes of the block's source data are detected, or null where they are not. */
	public DataChangeDetectionOptions dataChangeDetectionOptions;

	public DataOptions() {
		this.queryModeOptions = new QueryModeOptions();
		this.dataChangeDetectionOptions = null;
	}

	@Override
	public boolean isEqualTo(Bean obj) {
		final DataOptions other = (DataOptions) obj;
		if (this.queryModeOptions != other.queryModeOptions && (this.queryModeOptions == null || other.queryModeOptions == null
				|| !this.queryModeOptions.isEqualTo(other.queryModeOptions))) {
			return false;
		}
		if (this.dataChangeDetectionOptions != other.dataChangeDetectionOptions && (this.dataChangeDetectionOptions == null
				|| other.dataChangeDetectionOptions == null
				|| this.dataChangeDetectionOptions.getClass() != other.dataChangeDetectionOptions.getClass()
				|| !this.dataChangeDetectionOptions.isEqualTo(other.dataChangeDetectionOptions))) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + (this.queryModeOptions == null ? 0 : this.queryModeOptions.hashCode());
		result = 31 * result + (this.dataChangeDetectionOptions == null ? 0 : this.dataChangeDetectionOptions.hashCode());
		return result;
	}

	public DataOptions(DataOptions copyFrom, ArgumentHolder marker) {
		copyFields(copyFrom);
	}

	protected void copyFields(DataOptions copyFrom) {
		this.queryModeOptions = copyFrom.queryModeOptions == null ? null : new QueryModeOptions(copyFrom.queryModeOptions, null);
		this.dataChangeDetectionOptions = copyFrom.dataChangeDetectionOptions == null ? null
				: (DataChangeDetectionOptions) copyFrom.dataChangeDetectionOptions.copy();
	}

	@Override
	public DataOptions copy() {
		return new DataOptions(this, null);
	}
}
