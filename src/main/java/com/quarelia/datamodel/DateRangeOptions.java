/*
 * Holds a date range chosen one of three ways: a single day, a fixed start and end, or a timeframe
 * amount with a unit. It also carries a FixedRangeOptions and a timezone ID. The visibleWhen rules
 * in the column metadata link each group of fields to the value of _rangeType. There are two
 * equality families. isEqualTo and isEqualToNested compare fields in declaration order, while
 * isSameAs and isSameAsNested check _rangeOptions and _timezoneID first. Each nested variant hands
 * the NullResultPolicy to BeanUtils3 for _rangeOptions. The copy constructor and copyFields clone
 * every Date and rebuild _rangeOptions, whereas copyFieldsFrom copies only the six range fields.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TimeZoneCache;

import java.util.Date;

@RestApiSpec(@ApiInfo(@RestApiTypeDoc(params = {
            @RestMethodOptions(value = "_rangeType", cardinality = Cardinality.ONE),
            @RestMethodOptions(value = "_singleDay", cardinality = Cardinality.ONE),
            @RestMethodOptions(value = "_fixedRangeStartDate", cardinality = Cardinality.ONE),
            @RestMethodOptions(value = "_fixedRangeEndDate", cardinality = Cardinality.ONE),
            @RestMethodOptions(value = "_timeframeAmount", cardinality = Cardinality.ONE),
            @RestMethodOptions(value = "_timeframePeriod", cardinality = Cardinality.ONE),
        }
    )
))
@TypeInfo(group = "DataManagerApi", value = "TimezoneDateRangeOptions")
public class DateRangeOptions extends ReflectiveBean {

    // Chooses which of the following fields apply. The fields for the other choices keep their
    // values and are only hidden.
    @ColumnSpec(label = "Date range type", widgetType = WidgetType.DROPDOWN, layout = Layout.MULTICOLUMN, order = 1.0f)
    public DateRangeType _rangeType;

    // Used only when _rangeType is SINGLE_DAY.
    @ColumnSpec(label = "Date", description = "From the beginning up to the end of this day", type = FieldType2.DATE, visibleWhen = @RestParameter(name = "_rangeType", suffix = "SINGLE_DAY"), order = 2.0f, required = true)
    public Date _singleDay;

    // Used with _fixedRangeEndDate when _rangeType is FIXED_RANGE.
    @ColumnSpec(label = "Start date", description = "Inclusive, from the beginning of this day", type = FieldType2.DATE, visibleWhen = @RestParameter(name = "_rangeType", suffix = "FIXED_RANGE"), order = 3.0f, required = true)
    public Date _fixedRangeStartDate;

    // May stay null. getFixedRangeEndDate then substitutes the current time.
    @ColumnSpec(label = "End date", description = "Inclusive, up to the end of this day. If not set, it will count as today.", type = FieldType2.DATE, visibleWhen = @RestParameter(name = "_rangeType", suffix = "FIXED_RANGE"), requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), order = 4.0f, required = true)
    public Date _fixedRangeEndDate;
    
    // Paired with _timeframePeriod for TIMEFRAME. The defaults are 1 and DAY.
    @ColumnSpec(label = "Timeframe amount", type = FieldType2.NUMBER, visibleWhen = @RestParameter(name = "_rangeType", suffix = "TIMEFRAME"), order = 5.0f)
    public int _timeframeAmount;

    @ColumnSpec(label = "Timeframe period", type = FieldType2.CHOICE, visibleWhen = @RestParameter(name = "_rangeType", suffix = "TIMEFRAME"), widgetType = WidgetType.DROPDOWN, layout = Layout.MULTICOLUMN, order = 6.0f)
    public DurationUnit _timeframePeriod;

    // Has no column metadata, yet it is compared, hashed and copied like the other fields
    // everywhere except copyFieldsFrom.
    public FixedRangeOptions _rangeOptions;

    // Defaults to the ID of the system zone, looked up through TimeZoneCache.
    @ColumnSpec(label = "TimeZone", type = FieldType2.CHOICE, provider = "timezones", width = 7.0F)
    @FieldTagThree
    public String _timezoneID;

    // Starts as SINGLE_DAY, but _singleDay stays null until it is assigned even though its column
    // is marked required.
    public DateRangeOptions() {
        this._rangeOptions = new FixedRangeOptions();
        this._timezoneID = TimeZoneCache.getFor(SystemTimeZones.system2()).zoneId;
        _rangeType = DateRangeType.SINGLE_DAY;
        _timeframeAmount = 1;
        _timeframePeriod = DurationUnit.DAY;
    }

    // The fixed range end date, or the current time when none is set.
    public Date getFixedRangeEndDate() {
        // Each call with no stored end date makes a fresh Date, so two calls return different
        // instants. The field itself stays null.
        return _fixedRangeEndDate != null ? _fixedRangeEndDate : new Date();
    }

    @Override
    @GeneratedMember
    public boolean isEqualToNested(Bean obj, final NullResultPolicy filterForNested) {
        // The cast throws ClassCastException for another Bean type, and a null obj fails with
        // NullPointerException at the first field access.
        final DateRangeOptions that = (DateRangeOptions) obj;

        // Enum values are singletons, so identity is enough.
        if (this._rangeType != that._rangeType) {
            return false;
        }
        // Two Dates match when they are the same reference, or when both are non-null with the
        // same runtime class and equal values. A Date and an instance of a Date subclass holding
        // the same instant do not match.
        if (this._singleDay != that._singleDay && (this._singleDay == null || that._singleDay == null || this._singleDay.getClass() != that._singleDay.getClass() || !this._singleDay.equals(that._singleDay))) {
            return false;
        }
        if (this._fixedRangeStartDate != that._fixedRangeStartDate && (this._fixedRangeStartDate == null || that._fixedRangeStartDate == null || this._fixedRangeStartDate.getClass() != that._fixedRangeStartDate.getClass() || !this._fixedRangeStartDate.equals(that._fixedRangeStartDate))) {
            return false;
        }
        if (this._fixedRangeEndDate != that._fixedRangeEndDate && (this._fixedRangeEndDate == null || that._fixedRangeEndDate == null || this._fixedRangeEndDate.getClass() != that._fixedRangeEndDate.getClass() || !this._fixedRangeEndDate.equals(that._fixedRangeEndDate))) {
            return false;
        }
        if (this._timeframeAmount != that._timeframeAmount) {
            return false;
        }
        if (this._timeframePeriod != that._timeframePeriod) {
            return false;
        }
        // The nested path delegates to BeanUtils3 with the caller's policy instead of calling
        // isSameAs.
        if (this._rangeOptions != that._rangeOptions && (this._rangeOptions == null || that._rangeOptions == null || !BeanUtils3.isEqual(this._rangeOptions, that._rangeOptions, filterForNested))) {
            return false;
        }
        // Strings are compared by value, and null matches only null.
        if (this._timezoneID != that._timezoneID && (this._timezoneID == null || that._timezoneID == null || !this._timezoneID.equals(that._timezoneID))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean isEqualTo(final Bean obj) {
        final DateRangeOptions that = (DateRangeOptions) obj;

        if (this._rangeType != that._rangeType) {
            return false;
        }
        if (this._singleDay != that._singleDay && (this._singleDay == null || that._singleDay == null || this._singleDay.getClass() != that._singleDay.getClass() || !this._singleDay.equals(that._singleDay))) {
            return false;
        }
        if (this._fixedRangeStartDate != that._fixedRangeStartDate && (this._fixedRangeStartDate == null || that._fixedRangeStartDate == null || this._fixedRangeStartDate.getClass() != that._fixedRangeStartDate.getClass() || !this._fixedRangeStartDate.equals(that._fixedRangeStartDate))) {
            return false;
        }
        if (this._fixedRangeEndDate != that._fixedRangeEndDate && (this._fixedRangeEndDate == null || that._fixedRangeEndDate == null || this._fixedRangeEndDate.getClass() != that._fixedRangeEndDate.getClass() || !this._fixedRangeEndDate.equals(that._fixedRangeEndDate))) {
            return false;
        }
        if (this._timeframeAmount != that._timeframeAmount) {
            return false;
        }
        if (this._timeframePeriod != that._timeframePeriod) {
            return false;
        }
        // The non-nested path calls FixedRangeOptions.isSameAs.
        if (this._rangeOptions != that._rangeOptions && (this._rangeOptions == null || that._rangeOptions == null || !this._rangeOptions.isSameAs(that._rangeOptions))) {
            return false;
        }
        if (this._timezoneID != that._timezoneID && (this._timezoneID == null || that._timezoneID == null || !this._timezoneID.equals(that._timezoneID))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isSameAsNested(Bean objectCacheForNestedEquals, NullResultPolicy filterForNested) {
        final DateRangeOptions that = (DateRangeOptions) objectCacheForNestedEquals;
        // Same tests as isEqualToNested, but _rangeOptions and _timezoneID come first, so a
        // mismatch there returns before any Date is examined.
        if (this._rangeOptions != that._rangeOptions && (this._rangeOptions == null || that._rangeOptions == null || !BeanUtils3.isEqual(this._rangeOptions, that._rangeOptions, filterForNested)))
            return false;
        if (this._timezoneID != that._timezoneID && (this._timezoneID == null || that._timezoneID == null || !this._timezoneID.equals(that._timezoneID)))
            return false;
        if (this._rangeType != that._rangeType)
            return false;
        if (this._singleDay != that._singleDay && (this._singleDay == null || that._singleDay == null || this._singleDay.getClass() != that._singleDay.getClass() || !this._singleDay.equals(that._singleDay)))
            return false;
        if (this._fixedRangeStartDate != that._fixedRangeStartDate && (this._fixedRangeStartDate == null || that._fixedRangeStartDate == null || this._fixedRangeStartDate.getClass() != that._fixedRangeStartDate.getClass() || !this._fixedRangeStartDate.equals(that._fixedRangeStartDate)))
            return false;
        if (this._fixedRangeEndDate != that._fixedRangeEndDate && (this._fixedRangeEndDate == null || that._fixedRangeEndDate == null || this._fixedRangeEndDate.getClass() != that._fixedRangeEndDate.getClass() || !this._fixedRangeEndDate.equals(that._fixedRangeEndDate)))
            return false;
        if (this._timeframeAmount != that._timeframeAmount)
            return false;
        if (this._timeframePeriod != that._timeframePeriod)
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isSameAs(Bean obj) {
        final DateRangeOptions that = (DateRangeOptions) obj;
        // Same tests as isEqualTo, reordered like isSameAsNested.
        if (this._rangeOptions != that._rangeOptions && (this._rangeOptions == null || that._rangeOptions == null || !this._rangeOptions.isSameAs(that._rangeOptions)))
            return false;
        if (this._timezoneID != that._timezoneID && (this._timezoneID == null || that._timezoneID == null || !this._timezoneID.equals(that._timezoneID)))
            return false;
        if (this._rangeType != that._rangeType)
            return false;
        if (this._singleDay != that._singleDay && (this._singleDay == null || that._singleDay == null || this._singleDay.getClass() != that._singleDay.getClass() || !this._singleDay.equals(that._singleDay)))
            return false;
        if (this._fixedRangeStartDate != that._fixedRangeStartDate && (this._fixedRangeStartDate == null || that._fixedRangeStartDate == null || this._fixedRangeStartDate.getClass() != that._fixedRangeStartDate.getClass() || !this._fixedRangeStartDate.equals(that._fixedRangeStartDate)))
            return false;
        if (this._fixedRangeEndDate != that._fixedRangeEndDate && (this._fixedRangeEndDate == null || that._fixedRangeEndDate == null || this._fixedRangeEndDate.getClass() != that._fixedRangeEndDate.getClass() || !this._fixedRangeEndDate.equals(that._fixedRangeEndDate)))
            return false;
        if (this._timeframeAmount != that._timeframeAmount)
            return false;
        if (this._timeframePeriod != that._timeframePeriod)
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Mixes fields in the same order that isSameAs checks them. Enums contribute their
        // ordinal, so the hash changes if the constants in DateRangeType or DurationUnit are
        // reordered.
        int result = 1;
        result = result * 31 + (this._rangeOptions == null ? 0 : this._rangeOptions.hashCode());
        result = result * 31 + (this._timezoneID == null ? 0 : this._timezoneID.hashCode());
        result = result * 31 + (this._rangeType == null ? 0 : this._rangeType.ordinal());
        result = result * 31 + (this._singleDay == null ? 0 : this._singleDay.hashCode());
        result = result * 31 + (this._fixedRangeStartDate == null ? 0 : this._fixedRangeStartDate.hashCode());
        result = result * 31 + (this._fixedRangeEndDate == null ? 0 : this._fixedRangeEndDate.hashCode());
        // The amount is added as is. Any int overflow wraps silently, which does no harm to a
        // hash.
        result = result * 31 + this._timeframeAmount;
        result = result * 31 + (this._timeframePeriod == null ? 0 : this._timeframePeriod.ordinal());
        return result;
    }

    // Repeats the copyFields steps rather than calling it. The Dates are cloned, so mutating a
    // copy's Date leaves the source unchanged. Enums and the String are shared.
    public DateRangeOptions(DateRangeOptions bean, ArgumentHolder argumentHolder) {
        // null stays null. Otherwise a new FixedRangeOptions is made through its copying
        // constructor.
        this._rangeOptions = bean._rangeOptions == null ? null : new FixedRangeOptions(bean._rangeOptions, null);
        this._timezoneID = bean._timezoneID;
        this._rangeType = bean._rangeType;
        this._singleDay = (bean._singleDay == null ? null : (Date) bean._singleDay.clone());
        this._fixedRangeStartDate = (bean._fixedRangeStartDate == null ? null : (Date) bean._fixedRangeStartDate.clone());
        this._fixedRangeEndDate = (bean._fixedRangeEndDate == null ? null : (Date) bean._fixedRangeEndDate.clone());
        this._timeframeAmount = bean._timeframeAmount;
        this._timeframePeriod = bean._timeframePeriod;
    }

    @MethodAnnotation
    protected void copyFields(DateRangeOptions bean) {
        // Replaces every field on this object, including _rangeOptions and _timezoneID.
        this._rangeOptions = bean._rangeOptions == null ? null : new FixedRangeOptions(bean._rangeOptions, null);
        this._timezoneID = bean._timezoneID;
        this._rangeType = bean._rangeType;
        this._singleDay = (bean._singleDay == null ? null : (Date) bean._singleDay.clone());
        this._fixedRangeStartDate = (bean._fixedRangeStartDate == null ? null : (Date) bean._fixedRangeStartDate.clone());
        this._fixedRangeEndDate = (bean._fixedRangeEndDate == null ? null : (Date) bean._fixedRangeEndDate.clone());
        this._timeframeAmount = bean._timeframeAmount;
        this._timeframePeriod = bean._timeframePeriod;
    }

    @GeneratedMember
    protected void copyFieldsFrom(final DateRangeOptions copyFrom) {
        this._rangeType = copyFrom._rangeType;
        this._singleDay = (copyFrom._singleDay == null ? null : (Date) copyFrom._singleDay.clone());
        this._fixedRangeStartDate = (copyFrom._fixedRangeStartDate == null ? null : (Date) copyFrom._fixedRangeStartDate.clone());
        this._fixedRangeEndDate = (copyFrom._fixedRangeEndDate == null ? null : (Date) copyFrom._fixedRangeEndDate.clone());
        this._timeframeAmount = copyFrom._timeframeAmount;
        this._timeframePeriod = copyFrom._timeframePeriod;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // A fresh instance via the copy constructor, so the Dates and _rangeOptions are not shared
        // with this object.
        return new DateRangeOptions(this, null);
    }

}
