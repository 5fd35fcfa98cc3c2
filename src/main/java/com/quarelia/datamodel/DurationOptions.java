/*
 * Holds a capture duration as a flag, an amount and a unit name, and converts the amount to
 * milliseconds. The unit is stored as an enum constant name, and DurationUnit.valueOf turns it
 * back into a DurationUnit whose timeUnit does the conversion. Both converters use that same
 * lookup. One returns a long, and the other narrows the result to int and reports overflow as
 * ValidationException. Equality, hashing and copying all cover the same three fields, and the
 * failure messages come from a table filled once by the static initializer.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.LoadingMode;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.util.ValidationException;
import org.apache.jena.reasoner.IllegalParameterException;

@TypeInfo(group = "DataManagerApi", value = "DurationOptions") @RestApiSpec(@ApiInfo(@RestApiTypeDoc(params = {
	
    @RestMethodOptions(value = "infinite", cardinality = Cardinality.HALF),
	
    @RestMethodOptions(value = "duration", cardinality = Cardinality.HALF),
	
    @RestMethodOptions(value = "timeUnit", cardinality = Cardinality.ONE)
	} )))
public class DurationOptions extends ReflectiveBean {
	
	public DurationOptions() {
	
		this.infinite = false;
	
		this.duration = 1;
	
		// The default is stored through name() so it has the same form that the converters pass to
		// DurationUnit.valueOf.
		this.timeUnit = DurationUnit.MINUTE.name();
	
	}
	
	@ColumnSpec(title = "Infinite", description = "Set capture duration to infinite time")
	public boolean infinite;
	
	// Its visibleWhen condition shows it only while infinite is false, but both conversion methods
	// read it whatever the flag holds.
	@ColumnSpec(visibleWhen = @RestParameter(name = "infinite", matchMode = ConditionOperator.IS_FALSE))
	public long duration;
	
	@ColumnSpec(type = FieldType2.CHOICE, widget = WidgetType.DROPDOWN, loading = LoadingMode.LIST, requirement = @RestRequirementOptions(example = "Select a time unit"), backdropLayout = "timeframePeriod", visibleWhen = @RestParameter(name = "infinite", matchMode = ConditionOperator.IS_FALSE))
	public String timeUnit;
	
	// The unit is looked up by name, so a null timeUnit, or one that is not a constant name, makes
	// valueOf throw before any conversion; the infinite flag is not consulted.
	public long getDurationMillis() {
		
		final DurationUnit durationUnit = DurationUnit.valueOf(this.timeUnit);
		
		// A unit without a timeUnit cannot be converted, so it is reported with
		// IllegalParameterException.
		if (durationUnit.timeUnit == null) {
			throw new IllegalParameterException(decodedStrings[1]);
		}
		
		return durationUnit.timeUnit.toMillis(this.duration);
		
	}
	
	// Does the same lookup as getDurationMillis and then narrows the milliseconds to int.
	public int getDurationMillisAsInt() throws ValidationException {
	
		try {
	
			final DurationUnit durationUnit = DurationUnit.valueOf(this.timeUnit);
	
			if (durationUnit.timeUnit == null) {
				throw new IllegalParameterException(decodedStrings[2]);
			}
	
			// Math.toIntExact throws ArithmeticException above 2147483647, so a conversion giving
			// 3000000000 ms reaches the catch. Only that exception is rewrapped; the
			// IllegalParameterException from the null-unit check propagates unchanged.
			return Math.toIntExact(durationUnit.timeUnit.toMillis(this.duration));
	
		} catch (final ArithmeticException e) {
	
			throw new ValidationException(decodedStrings[0]);
	
		}
	
	}

// Compares the three fields in order and returns false at the first difference; the cast throws
// ClassCastException when obj is not a DurationOptions.
@MethodAnnotation
@Override
public boolean contentEquals(final Bean obj, final NullResultPolicy filterForNested) {
	final DurationOptions other = (DurationOptions) obj;
		{
			
			if (this.infinite != other.infinite) return false;
			
			
		}
		{
			
			if (this.duration != other.duration) return false;
			
			
		}
		{
			
			// The same reference, including two nulls, counts as equal and exactly one null as
			// unequal; otherwise String.equals decides.
			if (this.timeUnit == other.timeUnit) {
			} else if (this.timeUnit == null) {
				return false;
			} else if (other.timeUnit == null) {
				return false;
			} else if (!this.timeUnit.equals(other.timeUnit)) {
				return false;
			}

			
			
		}
	
	return true;
}

@MethodAnnotation
@Override
public boolean contentEquals(final Bean obj) {
	final DurationOptions other = (DurationOptions) obj;
		{
			
			if (this.infinite != other.infinite) return false;
			
			
		}
		{
			
			if (this.duration != other.duration) return false;
			
			
		}
		{
			
			if (this.timeUnit == other.timeUnit) {
			} else if (this.timeUnit == null) {
				return false;
			} else if (other.timeUnit == null) {
				return false;
			} else if (!this.timeUnit.equals(other.timeUnit)) {
				return false;
			}

			
			
		}
	
	return true;
}


// Mixes the same fields that contentEquals compares, so equal content gives equal hashes. 1231 and
// 1237 are the Boolean.hashCode values, and the XOR of the two 32-bit halves folds the long as
// Long.hashCode does. For the default instance the first two steps give 31 + 1237 = 1268, then
// 1268 * 31 + 1 = 39309.
@MethodAnnotation
@Override
public int hashCode() {
	
	int hash = 1;
	
	hash = hash * 31 + (this.infinite ? 1231 : 1237);
	
	hash = hash * 31 + (int) (this.duration ^ (this.duration >>> 32));
	
	hash = hash * 31 + (this.timeUnit == null ? 0 : this.timeUnit.hashCode());
	
	return hash;
}




// Copies the field values straight across; the String reference is shared, and because strings are
// immutable the copy stays independent of the original.
public DurationOptions(final DurationOptions copyFrom, ArgumentHolder marker) {

this.infinite = copyFrom.infinite;

this.duration = copyFrom.duration;

this.timeUnit = copyFrom.timeUnit;

}

@MethodAnnotation
protected void copyFields(final DurationOptions copyFrom) {

this.infinite = copyFrom.infinite;

this.duration = copyFrom.duration;

this.timeUnit = copyFrom.timeUnit;

}

@MethodAnnotation
@Override
public Bean copy() {
// Passes null as the marker.
return new DurationOptions(this, null);
}

	private static final String[] decodedStrings;

	// Decodes the length-prefixed, XOR-encoded string constants
	static {
		final String decodingString = "";
		final int decodingLength = "".length();
		int index = 0;
		// The first chunk is 25 characters at offset 0, and the character right after each chunk
		// holds the next chunk's length, which is why offset is startIndex pre-incremented. After
		// the first chunk startIndex becomes 25, charAt(25) gives the next length, and the next
		// chunk starts at 26.
		int subStringLength = 25;
		int startIndex = -1;
		final String[] strings = new String[3];
		if (decodingString.length() > 0) while (true) {
			final int offset = ++startIndex;
			final char[] internalBuffer = decodingString.substring(offset, offset + subStringLength).toCharArray();
			int i = 0;
			do {
				// Each character is XORed with 101 and with the key character at i % 7, so the
				// seven-character key repeats.
				internalBuffer[i] = (char) (internalBuffer[i] ^ 101 ^ "/.(\u0018\f\t\u0011".charAt(i % 7));
				i++;
			} while (i < internalBuffer.length);
			strings[index++] = new String(internalBuffer).intern();
			// The loop stops once the next length position reaches decodingLength; the two
			// conversion methods read the slots by index.
			if ((startIndex = startIndex + subStringLength) < decodingLength) {
				subStringLength = decodingString.charAt(startIndex);
			}
			else {
				break;
			}
		}
		decodedStrings = strings;
	}
}
