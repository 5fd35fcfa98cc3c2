/*
 * Converts a task recurrence between editable fields (start, end flag, end date, step, unit) and
 * the stored Recurrence record. readFromPersistence fills the fields from a Recurrence, turning a
 * Long.MAX_VALUE end into forever and cutting both dates to the whole minute in the server's time
 * zone. load builds a fresh Recurrence back from the fields. The unit is mapped between the enum
 * and Calendar field constants by two matching if-chains. Equality, hashing and copying all cover
 * the same five fields, and copies clone the Date objects so the two beans never share a mutable
 * date.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.LoadingMode;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.scheduler.Recurrence;
import com.quarelia.util.CalendarFactory;

import java.util.Calendar;
import java.util.Date;

/**
 * The REST spec splits the fields into two parameter groups: start, step and unit, then the end
 * flag and a read-only end date.
 */
@RestApiSpec(operations = Guard.LIST_HEADER, value = @ApiInfo({
    @RestApiTypeDoc(params = {
        @RestMethodOptions(value = "startDate", cardinality = Cardinality.ONE),
        @RestMethodOptions(value = "increment", cardinality = Cardinality.ONE),
        @RestMethodOptions(value = "unit", cardinality = Cardinality.ONE),
    }),
    @RestApiTypeDoc(params = {
        @RestMethodOptions(value = "forever", cardinality = Cardinality.ONE),
        @RestMethodOptions(value = "endDate", cardinality = Cardinality.ONE, readOnly = true),
    }),
}))
@TypeInfo(value = "TaskRecurrence", group = "WelcomeApp")
public class TaskRecurrence extends ReflectiveBean implements PersistentStore<Recurrence> {
    // Marked mandatory, but it can still be null in memory; load then stores the current time
    // instead.
    @ColumnSpec(label = "Start date", fieldType = FieldType2.DATE_TIME,
        requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY),
        description = "The date from when you want to start")
    public Date startDate = null;
    // On read this is derived from endDate being null; on load an end date is written only when
    // this is false.
    @ColumnSpec(label = "Never ends", fieldType = FieldType2.BOOLEAN,
        description = "Un-tick to specify and end date, after which time the recurrence will stop running")
    public boolean forever = true;
    // Shown only while forever is false; if forever is true, load ignores any value left here.
    @ColumnSpec(label = "End date", fieldType = FieldType2.DATE_TIME,
        condition = @RestParameter(name = "forever", matchMode = ConditionOperator.IS_FALSE),
        description = "The date when you want to stop")
    public Date endDate = null;
    // Values below 1 are raised to 1 on both read and load, so 0 or -3 become an increment of 1.
    @ColumnSpec(label = "Every", fieldType = FieldType2.NUMBER)
    public int increment = 1;
    // Must be one of the seven values handled by writeCalendarUnit, or load throws.
    @ColumnSpec(label = "Type", output = WidgetType.DROPDOWN,
        loading = LoadingMode.LIST,
        requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY))
    public CalendarUnit unit = CalendarUnit.WEEK_OF_YEAR;

    // Leaves the field defaults: no start date, never ending, every 1 week of the year.
    public TaskRecurrence() {
    }

    @Override
    public void readFromPersistence(Recurrence stored, RefreshOwner owner) {
        startDate = new Date(stored.startDate);
        // Long.MAX_VALUE marks a recurrence without an end
        endDate = stored.endDate == Long.MAX_VALUE ? null : new Date(stored.endDate);
        // Keeps the flag consistent with the date just read, so a stored end of Long.MAX_VALUE
        // gives forever true.
        forever = endDate == null;
        increment = Math.max(1, stored.increment);
        // Throws on an unmapped unit after the fields above have already been overwritten, leaving
        // the bean partly updated.
        readCalendarUnit(stored);
        // Truncation changes the new Date objects in place, e.g. 10:15:42.500 becomes
        // 10:15:00.000; a null endDate is skipped.
        truncateToMinute(startDate);
        truncateToMinute(endDate);
    }
    @Override
    public Recurrence load(RefreshOwner owner) {
        final Recurrence stored = new Recurrence();
        // The substituted current time is not cut to the minute here.
        stored.startDate = startDate == null ? new Date().getTime() : startDate.getTime();
        // Long.MAX_VALUE is the no-end marker that readFromPersistence turns back into forever.
        stored.endDate = Long.MAX_VALUE;
        if (!forever && endDate != null) {
            stored.endDate = endDate.getTime();
        }
        stored.increment = Math.max(1, increment);
        // A null unit matches no branch and also ends in UnsupportedOperationException.
        writeCalendarUnit(stored);
        return stored;
    }

    private void truncateToMinute(Date d) {
        if (d==null) {
            return;
        }
        // The calendar is built in the server's time zone before the seconds and milliseconds are
        // cleared.
        final Calendar c = CalendarFactory.calendarInAt(ServerContext.current().timeZone, d.getTime());
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        // Writes back into the caller's Date, so the bean's own field changes rather than a copy.
        d.setTime(c.getTimeInMillis());
    }

    // Only these seven Calendar constants are accepted; another field such as
    // Calendar.DAY_OF_MONTH throws.
    private void readCalendarUnit(Recurrence stored) {
        if (stored.calendarUnit == Calendar.YEAR) {
            unit = CalendarUnit.YEAR;
        } else if (stored.calendarUnit == Calendar.MONTH) {
            unit = CalendarUnit.MONTH;
        } else if (stored.calendarUnit == Calendar.WEEK_OF_YEAR) {
            unit = CalendarUnit.WEEK_OF_YEAR;
        } else if (stored.calendarUnit == Calendar.DAY_OF_YEAR) {
            unit = CalendarUnit.DAY_OF_YEAR;
        } else if (stored.calendarUnit == Calendar.HOUR_OF_DAY) {
            unit = CalendarUnit.HOUR_OF_DAY;
        } else if (stored.calendarUnit == Calendar.MINUTE) {
            unit = CalendarUnit.MINUTE;
        } else if (stored.calendarUnit == Calendar.SECOND) {
            unit = CalendarUnit.SECOND;
        } else {
            throw new UnsupportedOperationException();
        }
    }
    // Inverse of readCalendarUnit; both chains must list the same pairs so a unit survives a save
    // and a reload.
    private void writeCalendarUnit(Recurrence stored) {
        if (unit == CalendarUnit.YEAR) {
            stored.calendarUnit = Calendar.YEAR;
        } else if (unit == CalendarUnit.MONTH) {
            stored.calendarUnit = Calendar.MONTH;
        } else if (unit == CalendarUnit.WEEK_OF_YEAR) {
            stored.calendarUnit = Calendar.WEEK_OF_YEAR;
        } else if (unit == CalendarUnit.DAY_OF_YEAR) {
            stored.calendarUnit = Calendar.DAY_OF_YEAR;
        } else if (unit == CalendarUnit.HOUR_OF_DAY) {
            stored.calendarUnit = Calendar.HOUR_OF_DAY;
        } else if (unit == CalendarUnit.MINUTE) {
            stored.calendarUnit = Calendar.MINUTE;
        } else if (unit == CalendarUnit.SECOND) {
            stored.calendarUnit = Calendar.SECOND;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    @GeneratedMember
    public boolean equalsWithFilter(Bean obj, NestedFilter filterForNested) {
        final TaskRecurrence other = (TaskRecurrence) obj;
        if (startDate != other.startDate) {
            if (startDate == null || other.startDate == null
                || startDate.getClass() != other.startDate.getClass()
                || !startDate.equals(other.startDate)) {
                return false;
            }
        }
        if (forever != other.forever) {
            return false;
        }
        if (endDate != other.endDate) {
            if (endDate == null || other.endDate == null
                || endDate.getClass() != other.endDate.getClass()
                || !endDate.equals(other.endDate)) {
                return false;
            }
        }
        if (increment != other.increment) {
            return false;
        }
        return unit == other.unit;
    }

    @Override
    @GeneratedMember
    public boolean equalsBean(Bean obj) {
        final TaskRecurrence other = (TaskRecurrence) obj;
        if (startDate != other.startDate) {
            if (startDate == null || other.startDate == null
                || startDate.getClass() != other.startDate.getClass()
                || !startDate.equals(other.startDate)) {
                return false;
            }
        }
        if (forever != other.forever) {
            return false;
        }
        if (endDate != other.endDate) {
            if (endDate == null || other.endDate == null
                || endDate.getClass() != other.endDate.getClass()
                || !endDate.equals(other.endDate)) {
                return false;
            }
        }
        if (increment != other.increment) {
            return false;
        }
        return unit == other.unit;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        int result = 1;
        result = 31 * result + (startDate == null ? 0 : startDate.hashCode());
        result = 31 * result + (forever ? 1231 : 1237);
        result = 31 * result + (endDate == null ? 0 : endDate.hashCode());
        result = 31 * result + increment;
        // the enum's ordinal keeps the hash stable across runs
        result = 31 * result + (unit == null ? 0 : unit.ordinal());
        return result;
    }

    // The marker is ignored; Dates are cloned so later truncation or edits on one bean do not
    // reach the other, while the enum is shared.
    public TaskRecurrence(TaskRecurrence copyFrom, CopyMarker marker) {
        startDate = copyFrom.startDate == null ? null : (Date) copyFrom.startDate.clone();
        forever = copyFrom.forever;
        endDate = copyFrom.endDate == null ? null : (Date) copyFrom.endDate.clone();
        increment = copyFrom.increment;
        unit = copyFrom.unit;
    }

    @GeneratedMember
    protected void copyFieldsFrom(TaskRecurrence copyFrom) {
        startDate = copyFrom.startDate == null ? null : (Date) copyFrom.startDate.clone();
        forever = copyFrom.forever;
        endDate = copyFrom.endDate == null ? null : (Date) copyFrom.endDate.clone();
        increment = copyFrom.increment;
        unit = copyFrom.unit;
    }

    @Override
    @GeneratedMember
    public Bean createCopy() {
        return new TaskRecurrence(this, null);
    }

}
