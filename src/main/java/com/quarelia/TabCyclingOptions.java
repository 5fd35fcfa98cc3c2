/*
 * Holds settings for cycling through tabs automatically: an enabled flag and the delay in seconds
 * before the next tab opens, and its ColumnSpec dependency shows the delay only while enabled is
 * true. The constructor sets the delay to 5.0 and leaves enabled false. Equality compares the flag
 * and the raw bit pattern of the delay, and copying is a plain field transfer because both fields
 * are primitives.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.RestParameter;

@com.quarelia.bean.restapi.RestApiSpec(@com.quarelia.bean.restapi.ApiInfo(path = "Tab cycling", value = @com.quarelia.bean.restapi.RestApiTypeDoc(params = {
        @com.quarelia.bean.restapi.RestMethodOptions("enabled"),
        @com.quarelia.bean.restapi.RestMethodOptions(value = "delayInSeconds", readOnly = true)
})))
@TypeInfo(value = "tabCyclingOptions", group = "ProjectModel")
public class TabCyclingOptions extends com.quarelia.bean.restapi.ReflectiveBean
{

	public TabCyclingOptions() {
		super();
		this.delayInSeconds = 5.0;
	}

    @ColumnSpec(label = "Enable", description = "If ticked, will open tabs in sequence after delay specified.")
    public boolean enabled;

    @ColumnSpec(label = "Switch tab after", description = "The delay (in seconds) after which next tab is opened.", dependencies = @RestParameter(name = "enabled", matchMode = ConditionOperator.IS_TRUE), weight = 0.5)
    public double delayInSeconds;

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
	{
		TabCyclingOptions other;
		other = (TabCyclingOptions)obj;
		if (this.enabled != other.enabled)
		{
			return false;
		}
		// Comparing doubleToLongBits instead of using == makes NaN equal to NaN and tells 0.0
		// apart from -0.0, matching Double.equals.
		if (Double.doubleToLongBits(this.delayInSeconds) != Double.doubleToLongBits(other.delayInSeconds))
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj)
	{
		TabCyclingOptions other;
		other = (TabCyclingOptions)obj;
		if (this.enabled != other.enabled)
		{
			return false;
		}
		if (Double.doubleToLongBits(this.delayInSeconds) != Double.doubleToLongBits(other.delayInSeconds))
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		final int[] multiValueFieldIndexes;
		multiValueFieldIndexes = MarkerRegistry.snapshot();
		int result;
		result = 1;
		result = 31 * result + ((this.enabled)? 1231 : 1237);
		// Folds the 64-bit pattern into an int by XOR-ing its high and low halves, as
		// Double.hashCode does, which keeps the hash consistent with the bitwise comparison in the
		// equality methods.
		result = 31 * result + (int)(Double.doubleToLongBits(this.delayInSeconds) ^ (Double.doubleToLongBits(this.delayInSeconds) >>> 32));
		if (multiValueFieldIndexes == null)
		{
			Bean.validate(new String[2]);
		}
		return result;
	}

	public TabCyclingOptions(TabCyclingOptions copyFrom, final com.quarelia.bean.ArgumentHolder marker)
	{
		this.enabled = copyFrom.enabled;
		this.delayInSeconds = copyFrom.delayInSeconds;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(TabCyclingOptions copyFrom)
	{
		this.enabled = copyFrom.enabled;
		this.delayInSeconds = copyFrom.delayInSeconds;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy()
	{
		return new TabCyclingOptions(this, null);
	}
}
