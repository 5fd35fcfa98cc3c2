/*
 * Holds the settings for generating synthetic test rows that keep the correlations found in
 * upstream data: a row count, whether to inject nulls and in what proportion, and a random seed.
 * The REST annotations on the class place these four settings into the Dimensions, Nulls and Misc
 * groups. Equality, hashing and both copy paths delegate to the superclass first and then handle
 * the same four fields, so a new field has to be added to each of them. getTestData returns the
 * shared TableSinkFactory instance rather than building a new one.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@TypeInfo(value = "CorrelatedTestDataOptions", group = "DataManagerApi",
	description = "Inflate upstream data",
	label = "Analyse upstream data and produce data preserving correlation"
)
@RestApiSpec({
	@ApiInfo(title = "Dimensions", value = {
		@RestApiTypeDoc(params = {
			@RestMethodOptions("rows")
		})
	}),
	@ApiInfo(title = "Nulls", value = {
		@RestApiTypeDoc(params = {
			@RestMethodOptions("missingValues")
		}),
		@RestApiTypeDoc(params = {
			@RestMethodOptions("missingValueProportion")
		})
	}),
	@ApiInfo(title = "Misc", value = {
		@RestApiTypeDoc(params = {
			@RestMethodOptions("seed")
		})
	})
})
public class CorrelatedTestDataOptions extends AbstractTestDataOptions {
	// Held as a constant so the label on the rows annotation and any other code that shows this
	// field use the same text.
	public static final String NUMBER_OF_ROWS_LABEL = "Number of rows";

	@ColumnSpec(
		type = FieldType2.NUMBER,
		label = NUMBER_OF_ROWS_LABEL,
		description = "Specify number of data rows"
	)
	public int rows;

	@ColumnSpec(
		label = "Null values",
		description = "Shall Null values be introduced into the data"
	)
	public boolean missingValues;

	// The annotation limits the proportion to 0.0–1.0 in the editor, but nothing in this class
	// checks the range when the field is assigned directly.
	@ColumnSpec(
		type = FieldType2.NUMBER,
		minimum = 0.0,
		maximum = 1.0,
		label = "Proportion of Null values",
		description = "Specify the proportion of Null values in the data"
	)
	public double missingValueProportion;

	@ColumnSpec(
		type = FieldType2.NUMBER,
		label = "Seed",
		description = "Specify the seed for random number generators"
	)
	public long seed;

	// The defaults are 10000 rows, nulls enabled at a 0.05 proportion, and seed 55, so two freshly
	// built instances compare equal and hash alike.
	public CorrelatedTestDataOptions() {
		super();
		this.rows = 10000;
		this.missingValues = true;
		this.missingValueProportion = 0.05d;
		this.seed = 55;
	}

	@Override
	public TableSinkFactory getTestData() {
		return TableSinkFactory.INSTANCE;
	}


	@Override
	@MethodAnnotation
	public boolean isEqualToNested(final Bean obj,final NullResultPolicy filterForNested) {
		// The superclass check runs first, so the cast below is reached only after it passes; an
		// object of another type reaching the cast would throw ClassCastException.
		if (!super.isEqualToNested(obj, filterForNested)) {
			return false;
		}
		final CorrelatedTestDataOptions o = (CorrelatedTestDataOptions) obj;
		if (this.rows != o.rows) {
			return false;
		}
		if (this.missingValues != o.missingValues) {
			return false;
		}
		// Comparing raw bits instead of using != makes NaN equal to NaN and keeps 0.0 and -0.0
		// apart, which matches how hashCode folds the same bits.
		if (Double.doubleToLongBits(this.missingValueProportion) != Double.doubleToLongBits(o.missingValueProportion)) {
			return false;
		}
		if (this.seed != o.seed) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj) {
		// Same four checks as isEqualToNested, without the nested null policy.
		if (!super.isEqualTo(obj)) {
			return false;
		}
		final CorrelatedTestDataOptions o = (CorrelatedTestDataOptions) obj;
		if (this.rows != o.rows) {
			return false;
		}
		if (this.missingValues != o.missingValues) {
			return false;
		}
		if (Double.doubleToLongBits(this.missingValueProportion) != Double.doubleToLongBits(o.missingValueProportion)) {
			return false;
		}
		if (this.seed != o.seed) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Each field is mixed into the superclass hash with multiplier 31. Booleans add 1231 or
		// 1237, and longs are folded to an int by XORing their two halves. With the defaults, seed
		// 55 adds 55 because 55 >>> 32 is 0.
		int hash = super.hashCode();
		hash = hash * 31 + this.rows;
		hash = hash * 31 + ((this.missingValues) ? 1231 : 1237);
		final long value$missingValueProportion = Double.doubleToLongBits(this.missingValueProportion);
		hash = hash * 31 + (int) (value$missingValueProportion ^ (value$missingValueProportion >>> 32));
		hash = hash * 31 + (int) (this.seed ^ (this.seed >>> 32));
		return hash;
	}

	// All four fields are primitives, so the copy shares no state with copyFrom; the marker
	// argument is not read here.
	public CorrelatedTestDataOptions(final CorrelatedTestDataOptions copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.rows = copyFrom.rows;
		this.missingValues = copyFrom.missingValues;
		this.missingValueProportion = copyFrom.missingValueProportion;
		this.seed = copyFrom.seed;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(CorrelatedTestDataOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.rows = copyFrom.rows;
		this.missingValues = copyFrom.missingValues;
		this.missingValueProportion = copyFrom.missingValueProportion;
		this.seed = copyFrom.seed;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Delegates to the copy constructor, so copy() and the constructor stay in step.
		return new CorrelatedTestDataOptions(this, null);
	}

}
