/*
 * Holds the settings for a random-sampling block, which keeps either a percentage of records or a
 * fixed count of them. The REST conditions show percent only for PERCENTAGE, and the count and
 * shortfall flag only for FIXEDNUMBER, so the approach decides which other values matter. Both
 * equality methods and hashCode cover all four values whichever approach is chosen. All four
 * values are immutable or primitive, so the copy paths assign them directly.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.BlockOptions;

@com.quarelia.bean.TypeInfo(group="DataManagerApi", value="RandomSampleOptions")
public class RandomSampleOptions extends BlockOptions {
	
	/**
	 * Selects which of the following values apply. The UI conditions match its text against
	 * PERCENTAGE or FIXEDNUMBER.
	 */
	@com.quarelia.bean.restapi.ColumnSpec(label="Sampling Method")
	public SamplingApproach samplingApproach;

	/**
	 * Limited to 0 to 100 by the column spec. It is boxed and starts null, so code reading it must
	 * expect no value until one is entered.
	 */
	@com.quarelia.bean.restapi.ColumnSpec(
		label="Percent to retain",
		condition=@com.quarelia.bean.restapi.RestParameter(name="samplingApproach", valueType=com.quarelia.bean.restapi.ValueType.TEXT, matchMode=com.quarelia.bean.restapi.ConditionOperator.EQUALS, suffix="PERCENTAGE"),
		fieldType=com.quarelia.bean.restapi.FieldType2.NUMBER,
		requirement=@com.quarelia.bean.restapi.RestRequirementOptions(example="Please enter a percentage of records to retain."),
		min=0.0, max=100.0
	)
	public Double percent;

	/**
	 * Also boxed and null by default, so an unset count stays distinct from zero.
	 */
	@com.quarelia.bean.restapi.ColumnSpec(
		label="Fixed number of records",
		condition=@com.quarelia.bean.restapi.RestParameter(name="samplingApproach", valueType=com.quarelia.bean.restapi.ValueType.TEXT, matchMode=com.quarelia.bean.restapi.ConditionOperator.EQUALS, suffix="FIXEDNUMBER"),
		fieldType=com.quarelia.bean.restapi.FieldType2.NUMBER,
		requirement=@com.quarelia.bean.restapi.RestRequirementOptions(example="Please enter a number of records to retain.")
	)
	public Integer fixedNumberOfRecords;

	/**
	 * The description says that when the input has fewer records than requested, all input records
	 * are passed through.
	 */
	@com.quarelia.bean.restapi.ColumnSpec(
		label="Allow fewer records",
		condition=@com.quarelia.bean.restapi.RestParameter(name="samplingApproach", valueType=com.quarelia.bean.restapi.ValueType.TEXT, matchMode=com.quarelia.bean.restapi.ConditionOperator.EQUALS, suffix="FIXEDNUMBER"),
		fieldType=com.quarelia.bean.restapi.FieldType2.BOOLEAN,
		description="If the input data contains fewer records than the number entered, provide all the input data."
	)
	public boolean allowFewerRecords;
	
	/**
	 * Starts on the percentage approach with no numbers entered and with shortfalls allowed.
	 */
	public RandomSampleOptions() {
		this.samplingApproach = SamplingApproach.PERCENTAGE;
		this.percent = null;
		this.fixedNumberOfRecords = null;
		this.allowFewerRecords = true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsFiltered(com.quarelia.bean.Bean that, com.quarelia.bean.NullResultPolicy filterForNested) {
		// The boxed numbers are compared by identity and then with equals. Two separate Double
		// objects holding 50.0 therefore match, while 50.0 and null do not. Double.equals treats
		// NaN as equal to NaN and 0.0 as unequal to -0.0.
		if(!super.equalsFiltered(that, filterForNested)) return false; RandomSampleOptions thatObj = (RandomSampleOptions)that; if(this.samplingApproach != thatObj.samplingApproach) return false; if(this.percent != thatObj.percent) { if(this.percent == null || thatObj.percent == null || !this.percent.equals(thatObj.percent)) return false; } if(this.fixedNumberOfRecords != thatObj.fixedNumberOfRecords) { if(this.fixedNumberOfRecords == null || thatObj.fixedNumberOfRecords == null || !this.fixedNumberOfRecords.equals(thatObj.fixedNumberOfRecords)) return false; } if(this.allowFewerRecords != thatObj.allowFewerRecords) return false; return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean that) {
		// Same sequence of checks as equalsFiltered, without a filter policy.
		if(!super.isEqualTo(that)) return false; RandomSampleOptions thatObj = (RandomSampleOptions)that; if(this.samplingApproach != thatObj.samplingApproach) return false; if(this.percent != thatObj.percent) { if(this.percent == null || thatObj.percent == null || !this.percent.equals(thatObj.percent)) return false; } if(this.fixedNumberOfRecords != thatObj.fixedNumberOfRecords) { if(this.fixedNumberOfRecords == null || thatObj.fixedNumberOfRecords == null || !this.fixedNumberOfRecords.equals(thatObj.fixedNumberOfRecords)) return false; } if(this.allowFewerRecords != thatObj.allowFewerRecords) return false; return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		boolean hashKey = (SamplingApproach.getFlag());
		// Boxed values hash through their own hashCode and null contributes 0. A true flag adds
		// 1231 and a false flag adds 1237 as the final term.
		int result = (((super.hashCode() * 31 + (this.samplingApproach == null ? 0 : this.samplingApproach.ordinal())) * 31
				+ (this.percent == null ? 0 : this.percent.hashCode())) * 31
				+ (this.fixedNumberOfRecords == null ? 0 : this.fixedNumberOfRecords.hashCode())) * 31
				+ (this.allowFewerRecords ? 1231 : 1237);
		if(!hashKey)
		{
			String[] names = new String[3];
			com.quarelia.bean.Bean.checkState(names);
		}
		return result;
	}

	/**
	 * marker is not read. The boxed numbers are shared with source, which is harmless because
	 * Double and Integer are immutable.
	 */
	public RandomSampleOptions(RandomSampleOptions source, com.quarelia.bean.ArgumentHolder marker) {
		super(source, null);
		boolean hashKey = (SamplingApproach.getFlag());
		this.samplingApproach = source.samplingApproach;
		this.percent = source.percent;
		this.fixedNumberOfRecords = source.fixedNumberOfRecords;
		this.allowFewerRecords = source.allowFewerRecords;
		if(com.quarelia.bean.Bean.getRegistryInstance() == null)
		{
			hashKey = !hashKey;
			SamplingApproach.setFlag(hashKey);
		}
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyValuesFrom(RandomSampleOptions source) {
		// Overwrites every setting in place, with the superclass values first.
		super.copyValuesFrom(source);
		this.samplingApproach = source.samplingApproach;
		this.percent = source.percent;
		this.fixedNumberOfRecords = source.fixedNumberOfRecords;
		this.allowFewerRecords = source.allowFewerRecords;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// Returns a new instance built by the copy constructor.
		return new RandomSampleOptions(this, null);
	}

}
