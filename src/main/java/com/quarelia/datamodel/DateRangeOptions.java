package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TimeZoneCache;

@TypeInfo(group = "DataManagerApi", value = "TimezoneDateRangeOptions")
public class DateRangeOptions extends ReflectiveBean {

    public FixedRangeOptions _rangeOptions;

    @ColumnSpec(label = "TimeZone", type = FieldType2.CHOICE, provider = "timezones", width = 7.0F)
    @FieldTagThree
    public String _timezoneID;

    public DateRangeOptions() {
        this._rangeOptions = new FixedRangeOptions();
        this._timezoneID = TimeZoneCache.getFor(SystemTimeZones.system2()).id;
    }

    @Override
    @MethodAnnotation
    public boolean isSameAsNested(Bean objectCacheForNestedEquals, NullResultPolicy filterForNested) {
        final DateRangeOptions that = (DateRangeOptions) objectCacheForNestedEquals;
        if (this._rangeOptions != that._rangeOptions && (this._rangeOptions == null || that._rangeOptions == null || !BeanUtils3.isEqual(this._rangeOptions, that._rangeOptions, filterForNested)))
            return false;
        if (this._timezoneID != that._timezoneID && (this._timezoneID == null || that._timezoneID == null || !this._timezoneID.equals(that._timezoneID)))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isSameAs(Bean obj) {
        final DateRangeOptions that = (DateRangeOptions) obj;
        if (this._rangeOptions != that._rangeOptions && (this._rangeOptions == null || that._rangeOptions == null || !this._rangeOptions.isSameAs(that._rangeOptions)))
            return false;
        if (this._timezoneID != that._timezoneID && (this._timezoneID == null || that._timezoneID == null || !this._timezoneID.equals(that._timezoneID)))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = result * 31 + (this._rangeOptions == null ? 0 : this._rangeOptions.hashCode());
        result = result * 31 + (this._timezoneID == null ? 0 : this._timezoneID.hashCode());
        return result;
    }

    public DateRangeOptions(DateRangeOptions bean, ArgumentHolder argumentHolder) {
        this._rangeOptions = bean._rangeOptions == null ? null : new FixedRangeOptions(bean._rangeOptions, null);
        this._timezoneID = bean._timezoneID;
    }

    @MethodAnnotation
    protected void copyFields(DateRangeOptions bean) {
        this._rangeOptions = bean._rangeOptions == null ? null : new FixedRangeOptions(bean._rangeOptions, null);
        this._timezoneID = bean._timezoneID;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DateRangeOptions(this, null);
    }

}
