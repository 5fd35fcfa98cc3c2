/*
 * Holds the settings for a block that generates a number of records for one named field from a
 * chosen probability distribution. A new instance asks for 1000 records from a Cauchy
 * distribution. The two equality checks walk the same three fields after the superclass check: the
 * filtered one passes the nested distribution to BeanUtils3.nestedEquals with the caller's policy,
 * and the plain one calls that bean's own fieldsEqual. The copy constructor and assignFrom share
 * the string and number and deep-copy the distribution, and deepCopy relies on that to return an
 * independent instance.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(group="DataManagerApi", value="DistributionInputOptions")
public class DistributionInputOptions extends BlockOptions {
	
	private static final String defaultFieldName = "";

	/**
	 * A new instance starts with the class's default name, 1000 records and a Cauchy settings
	 * bean, so distributionOptions is not null unless something later assigns null.
	 */
	public DistributionInputOptions() {
		fieldName = defaultFieldName;
		recordCount = 1000L;
		distributionOptions = new CauchyDistributionOptions();
	}


	@ColumnSpec(
			fieldType = FieldType2.TEXT,
			label="Field name")
	public String fieldName;


	@ColumnSpec(
			defaultValue=1.0,
			fieldType = FieldType2.NUMBER,
			label="Records to Generate")
	public Long recordCount;


	@RestFieldOptions( {
					BetaDistributionOptions.class,
					WeibullDistributionOptions.class,
					ChiSquaredDistributionOptions.class,
					ExponentialDistributionOptions.class,
					GammaDistributionOptions.class,
					NormalDistributionOptions.class,
					CauchyDistributionOptions.class,
					TriangularDistributionOptions.class,
					PoissonDistributionOptions.class,
					LogisticDistributionOptions.class,
					UniformDistributionOptions.class
	})
	@ColumnSpec(
		label="Distribution")
	@ApiMarker
	public DistributionSettings distributionOptions;

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		if (!super.fieldsEqualFiltered(obj, filterForNested)) {
			return false;
		}
		// The cast throws ClassCastException when obj is any other class.
		DistributionInputOptions other = (DistributionInputOptions) obj;
		// The same reference, including both null, counts as equal; otherwise a null on one side
		// or unequal values ends the comparison.
		if (fieldName != other.fieldName
				&& (fieldName == null || other.fieldName == null || !fieldName.equals(other.fieldName))) {
			return false;
		}
		if (recordCount != other.recordCount
				&& (recordCount == null || other.recordCount == null || !recordCount.equals(other.recordCount))) {
			return false;
		}
		// nested beans must be of the same concrete class before their fields are compared
		if (distributionOptions != other.distributionOptions && (distributionOptions == null
				|| other.distributionOptions == null
				|| distributionOptions.getClass() != other.distributionOptions.getClass()
				|| !BeanUtils3.nestedEquals(distributionOptions, other.distributionOptions, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		if (!super.fieldsEqual(obj)) {
			return false;
		}
		DistributionInputOptions other = (DistributionInputOptions) obj;
		if (fieldName != other.fieldName
				&& (fieldName == null || other.fieldName == null || !fieldName.equals(other.fieldName))) {
			return false;
		}
		if (recordCount != other.recordCount
				&& (recordCount == null || other.recordCount == null || !recordCount.equals(other.recordCount))) {
			return false;
		}
		if (distributionOptions != other.distributionOptions && (distributionOptions == null
				|| other.distributionOptions == null
				|| distributionOptions.getClass() != other.distributionOptions.getClass()
				|| !distributionOptions.fieldsEqual(other.distributionOptions))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Worked example: with fieldName null, recordCount 1000 (hash 1000) and
		// distributionOptions null, this is ((h*31+0)*31+1000)*31+0 = 29791h + 31000, where h is
		// the superclass hash; int overflow wraps silently.
		return ((super.hashCode() * 31 + (fieldName == null ? 0 : fieldName.hashCode())) * 31
				+ (recordCount == null ? 0 : recordCount.hashCode())) * 31
				+ (distributionOptions == null ? 0 : distributionOptions.hashCode());
	}

	// deep copy constructor; the marker argument only distinguishes the signature
	public DistributionInputOptions(DistributionInputOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		fieldName = copyFrom.fieldName;
		recordCount = copyFrom.recordCount;
		// String and Long are immutable, so sharing them is harmless, while the distribution bean
		// is deep-copied so edits to the copy leave the source untouched.
		distributionOptions = (DistributionSettings) (copyFrom.distributionOptions == null ? null : copyFrom.distributionOptions.deepCopy());
	}

	@MethodAnnotation
	protected void assignFrom(DistributionInputOptions copyFrom) {
		super.assignFrom(copyFrom);
		fieldName = copyFrom.fieldName;
		recordCount = copyFrom.recordCount;
		distributionOptions = (DistributionSettings) (copyFrom.distributionOptions == null ? null : copyFrom.distributionOptions.deepCopy());
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new DistributionInputOptions(this, null);
	}


}
