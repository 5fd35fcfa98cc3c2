package com.quarelia.datamodel;

import com.quarelia.AbstractAttribute;
import com.quarelia.SettingRegistry;
import com.quarelia.bean.restapi.DataType2;

import java.io.IOException;

/**
 * The aggregate function values that the data model tells apart.
 */
public enum AggregateFunction2 {
	EMPTY_COUNT,
	FIRST_NON_EMPTY_VALUE,
	FIRST_VALUE,
	LAST_NON_EMPTY_VALUE,
	LAST_VALUE,
	MAXIMUM,
	MEAN,
	MINIMUM,
	NON_EMPTY_COUNT,
	RECORD_COUNT,
	SINGLETON_VALUE,
	STANDARD_DEVIATION,
	SUM,
	UNIQUE_VALUE_COUNT;

	/** The setting that names this function (the same pairs as PivotAdapter.toAggregateName). */
	public AbstractAttribute getDescriptor() {
		switch (this) {
		case MINIMUM: return SettingRegistry.MAPPED_OPTION;
		case MAXIMUM: return SettingRegistry.SELECT_OPTION;
		case SINGLETON_VALUE: return SettingRegistry.COLOR_OPTION;
		case FIRST_VALUE: return SettingRegistry.FLAG_OPTION_A;
		case LAST_VALUE: return SettingRegistry.FLAG_OPTION_B;
		case FIRST_NON_EMPTY_VALUE: return SettingRegistry.FLAG_OPTION_C;
		case LAST_NON_EMPTY_VALUE: return SettingRegistry.FLAG_OPTION_D;
		case SUM: return SettingRegistry.DEFAULT_OPTION;
		case MEAN: return SettingRegistry.CLASS_OPTION;
		case STANDARD_DEVIATION: return SettingRegistry.BOOLEAN_OPTION;
		case EMPTY_COUNT: return SettingRegistry.TEXT_OPTION_A;
		case NON_EMPTY_COUNT: return SettingRegistry.TEXT_OPTION_B;
		case RECORD_COUNT: return SettingRegistry.PROFILE_OPTION;
		default: return SettingRegistry.RANGE_OPTION;
		}
	}

	/** The index that the column's value store must keep for this function, or null. */
	public IndexType indexType() {
		return this == UNIQUE_VALUE_COUNT ? IndexType.UNIQUE_VALUES_COUNT : null;
	}

	/** The type of this function's result over a column of the given type. */
	public DataType2 getResultType(DataType2 type) {
		switch (this) {
		case EMPTY_COUNT:
		case NON_EMPTY_COUNT:
		case RECORD_COUNT:
		case UNIQUE_VALUE_COUNT:
			return DataType2.LONG;
		case MEAN:
			return type == DataType2.DATE ? DataType2.DATE : DataType2.DOUBLE;
		case SUM:
		case STANDARD_DEVIATION:
			return DataType2.DOUBLE;
		default:
			return type;
		}
	}

	/** This function's value over one column: its running statistics and its value store. */
	public Object compute(RunningStats stats, AbstractBucketedStore store) throws IOException {
		switch (this) {
		case EMPTY_COUNT: return stats.getNullCount();
		case NON_EMPTY_COUNT: return stats.getNonNullCount();
		case RECORD_COUNT: return stats.getCount();
		case UNIQUE_VALUE_COUNT: return store.getSize();
		case MINIMUM: return stats.getMin();
		case MAXIMUM: return stats.getMax();
		case FIRST_VALUE: return stats.getSingle();
		case LAST_VALUE: return stats.getLatest();
		case FIRST_NON_EMPTY_VALUE: return stats.getFirstNonNull();
		case LAST_NON_EMPTY_VALUE: return stats.getLastNonNull();
		case SINGLETON_VALUE: return stats.getLast();
		case MEAN:
			if (stats instanceof RunningAverage) return ((RunningAverage) stats).getMean();
			return ((MeanStats) stats).getMean();
		case SUM: return ((MeanStats) stats).getSum();
		default: return ((MeanStats) stats).getStdDev();
		}
	}
}
