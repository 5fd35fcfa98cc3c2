package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;

@RestApiSpec(@ApiInfo(path = "Mode", value = @RestApiTypeDoc(params = @RestMethodOptions("routineOptions"))))
@TypeInfo(group = "DataManagerApi", value = "TestDataBlockOptions")
public class TestDataBlockOptions extends BlockOptions {

	@RestFieldOptions({ MonkeyTestDataOptions.class, CorrelatedTestDataOptions.class })
	@ColumnSpec(label = "Data mode")
	public AbstractTestDataOptions routineOptions;

	public TestDataBlockOptions() {
		this.routineOptions = new MonkeyTestDataOptions();

	}

	/**
	 * @param obj
	 *            first object
	 * @return true if current object is equivalent to the passed in bean for all
	 *         content
	 */
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj, filterForNested)) {
			return false;
		}
		TestDataBlockOptions t = (TestDataBlockOptions) obj;
		if ((t.routineOptions != this.routineOptions) && ((t.routineOptions == null) || (this.routineOptions == null)
				|| this.routineOptions.getClass() != t.routineOptions.getClass()
				|| !BeanUtils3.deepEquals(this.routineOptions, t.routineOptions, filterForNested))) {
			return false;
		}
		return true;
	}

	/**
	 * Content equality with another bean.
	 * 
	 * @param obj
	 *            object to compare with
	 * @return true if this object is the same as the obj argument; false otherwise.
	 */
	@MethodAnnotation
	@Override
	public boolean equalsContent(Bean obj) {
		if (!super.equalsContent(obj)) {
			return false;
		}
		TestDataBlockOptions other = (TestDataBlockOptions) obj;
		if (this.routineOptions != other.routineOptions) {
			if (this.routineOptions == null || other.routineOptions == null || this.routineOptions.getClass() != other.routineOptions.getClass()
					|| !this.routineOptions.equalsContent(other.routineOptions)) {
				return false;
			}
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();

		result = prime * result + ((routineOptions == null) ? 0 : routineOptions.hashCode());

		return result;
	}

	/**
	 * Constructor by copying another TestDataBlockOptions object, including all sub-objects recursively.
	 */
	public TestDataBlockOptions(final TestDataBlockOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);

		this.routineOptions = (AbstractTestDataOptions) ((copyFrom.routineOptions == null) ? null : copyFrom.routineOptions.copy());
	}

	@MethodAnnotation
	protected void copyFields(final TestDataBlockOptions copyFrom) {
		super.copyFields(copyFrom);
		this.routineOptions = (AbstractTestDataOptions) ((copyFrom.routineOptions == null) ? null : copyFrom.routineOptions.copy());
	}

	/**
	 * @return a copy of this object, including all sub-objects
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TestDataBlockOptions(this, null);
	}

}
