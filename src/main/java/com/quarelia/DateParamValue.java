/*
 * Holds one optional java.util.Date as a parameter value and converts it between text, objects and
 * reflected bean fields. Text input goes through DateConverter.parseDate. Display text uses the
 * short date-time format for the given FormatSettings, and the default text uses the system date
 * format. writeToField pushes the date into another bean's Date or String field. Equality, hashing
 * and copying extend the ParameterValue versions by adding the date, and error texts come from
 * messages59, filled once when the class loads.
 */
package com.quarelia;

import com.quarelia.datamodel.BeanArrayHolder;

import com.quarelia.util.FormatSettings;
import java.lang.reflect.Field;
import java.util.Date;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DateConverter;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.ParameterException;

@TypeInfo(value = "DateParamValue", group = "AppParametersApi",
        description = "Date",
        label = "A date/time value")
public class DateParamValue extends ParameterValue<Date> {

    /**
     * Null means no date is set. Every conversion method checks for null before formatting, and
     * parsing null text stores null here.
     */
    @ColumnSpec(label = "Current/default value",
            hint = "The value of the parameter and in templates it's the default value",
            type = FieldType2.DATE_TIME,
    requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public Date value;

    public DateParamValue() {
    }

    public DateParamValue(Date value) {
        this.value = value;
    }

    /**
     * Only two target field types are handled: a Date field receives the date object itself and a
     * String field receives getDefaultText(). Each assignment returns only when
     * BeanArrayHolder.get() gave null; otherwise control carries on to the next check and ends at
     * the ParameterException.
     */
    @Override
    public void writeToField(Field deserializeField, ColumnSpec paramColumn, Bean deserializeTarget) throws ParameterException {
        final Bean[] flags = BeanArrayHolder.get();
        if (deserializeField.getType().equals(Date.class)) {
            deserializeTarget.setFieldValue(deserializeField, value);
            if (flags == null) {
                return;
            }
        }
        if (deserializeField.getType().equals(String.class)) {
            deserializeTarget.setFieldValue(deserializeField, (Object) getDefaultText());
            if (flags == null) {
                return;
            }
        }
        throw new ParameterException(messages59[0]);
    }

    /**
     * The formatOptions argument is not used when parsing, so the accepted input forms are exactly
     * those DateConverter.parseDate recognises.
     */
    @Override
    public void setValueFromString(String text, FormatSettings formatOptions) throws ParameterException {
        if (text == null) {
            this.value = null;
            return;
        }
        try {
            this.value = DateConverter.parseDate(text, null);
        } catch (ValidatingRestException ex) {
            // The exception text appends the pattern list from DateConverter.getPatterns(true) so
            // the caller can see which forms were accepted, and it keeps the parse failure as the
            // cause.
            final String patternStr = DateConverter.getPatterns(true);
            throw new ParameterException(messages59[1] + patternStr, ex);
        }
    }

    /**
     * Callers reach this through asString, which tests isValueNull first, so a null date is not
     * passed to the formatter by that route.
     */
    @Override
    public String formatValue(FormatSettings formatOptions) {
        return DateFormatCache.forKey(formatOptions).getShortDateTimeFormat().format(value);
    }

    /**
     * A String argument is parsed as text. Any other argument must be a Date or a subclass of
     * Date, or null, which clears the value; for example a Long throws from castValue.
     */
    @Override
    public void setValueFromObject(Object value, FormatSettings formatOptions) throws ParameterException {
        final Bean[] flags = BeanArrayHolder.get();
        if (value instanceof String) {
            setValueFromString((String)value, formatOptions);
            if (flags == null) {
                return;
            }
        }
        this.value = castValue(value, Date.class, messages59[2]);
    }

    @Override
    public Date getValue() {
        return value;
    }

    /**
     * This text ignores the caller's format settings, so it stays the same whatever locale or
     * FormatSettings are current. It is also what a String field receives in writeToField.
     */
    @Override
    public String getDefaultText() {
        return value == null ? null : DateFormatCache.getSystemDateFormat().format(value);
    }

    @Override
    public boolean isMultiValued() {
        return false;
    }

    @Override
    protected boolean supportsFormatting() {
        return true;
    }

    @Override
    protected boolean supportsParsing() {
        return true;
    }

    /**
     * Dates match when both are null, or when they are the same class and Date.equals holds. For
     * example, a java.sql.Timestamp and a Date with the same milliseconds are not equal because
     * their classes differ.
     */
    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        final DateParamValue other = (DateParamValue)obj;
        if (((value != other.value) && ((value == null) || (other.value == null) || (value.getClass() != other.value.getClass()) || (!value.equals(other.value)))))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsDeep(Bean obj) {
        if (!super.equalsDeep(obj)) {
            return false;
        }
        final DateParamValue other = (DateParamValue)obj;
        if (((value != other.value) && ((value == null) || (other.value == null) || (value.getClass() != other.value.getClass()) || (!value.equals(other.value)))))
            return false;
        return true;
    }

    /**
     * Extends the parent hash: with both parent flags true the parent gives 40353, so the result
     * is 40353 * 31 + value.hashCode(), or 40353 * 31 for a null date.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + ((value == null) ? 0 : value.hashCode());
        return hash;
    }

    /**
     * The Date is cloned because it is mutable, so changing the copy's date leaves the source
     * unchanged.
     */
    public DateParamValue(DateParamValue copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        this.value = (copyFrom.value == null) ? null : (Date)copyFrom.value.clone();
    }

    /**
     * Like the copy constructor, this clones the source date instead of sharing it.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(DateParamValue copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.value = (copyFrom.value == null) ? null : (Date)copyFrom.value.clone();
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DateParamValue(this, null);
    }


/**
 * Three texts, used in order: the unsupported-field error in writeToField, the parse-failure
 * prefix in setValueFromString, and the expectation passed to castValue.
 */
private static final String[] messages59;

// Decodes the message texts; each chunk is preceded by its length
static {
    final String[] decoded = new String[3];
    int count = 0;
    final String encoded = "";
    final int encodedLength = encoded.length();
    char chunkLength = '&';
    int offset = -1;
    if (encoded.length() != 0) while (true) {
        offset++;
        final char[] decodeArray = encoded.substring(offset, offset + chunkLength).toCharArray();
        int i = 0;
        do {
            int keyChar;
            switch (i % 7) {
                case 0: keyChar = 28; break;
                case 1: keyChar = 39; break;
                case 2: keyChar = 103; break;
                case 3: keyChar = 55; break;
                case 4: keyChar = 6; break;
                case 5: keyChar = 117; break;
                default: keyChar = 69; break;
            }
            // Each character is XORed with a key that cycles every seven positions, mixed with a
            // fixed constant.
            decodeArray[i] = (char)(decodeArray[i] ^ (39 ^ keyChar));
            i++;
        } while (i < decodeArray.length);
        // Strings are interned and stored in order of appearance, so index 0, 1 and 2 match their
        // uses above.
        decoded[count++] = new String(decodeArray).intern();
        offset += chunkLength;
        if (offset >= encodedLength) {
            break;
        }
        chunkLength = encoded.charAt(offset);
    }
    messages59 = decoded;
}
}
