/*
 * Describes when a project automation runs: a frequency with an interval, a time of day, optional
 * day-of-week and month lists, an optional day of month and an optional start date. The defaults
 * give a daily schedule at 8:00:00 with interval 1 and empty day and month lists. Both equalsBean
 * overloads check every field in declaration order and differ only in whether filterForNested
 * reaches the list comparisons. hashCode folds the same fields in the same order. Copying
 * duplicates the lists through ListCopier and clones the Date.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;
import java.util.Date;

@TypeInfo(group="DataManagerApi", value="ProjectAutomationSchedule")
@BeanOptions(
  serialization=Visibility.INCLUDE, 
  deserialization=Visibility.INCLUDE,
  naming=Visibility.EXCLUDE
)
public class ProjectAutomationSchedule extends ReflectiveBean {

  public ProjectAutomationSchedule() {}
  
  @FieldTagThree
  public AutomationFrequency frequency = AutomationFrequency.DAILY;
  
  @FieldTagThree
  public int interval = 1;
  
  @FieldTagThree
  public Integer hour = 8;
  
  @FieldTagThree
  public Integer minute = 0;
  
  public Integer second = 0;
  
  @FieldMarkerF
  public ArrayList<DayOfWeek2> daysOfWeek = new ArrayList<>();
  
  /**
   * There is no default, so this field starts null; equality and hashing handle null.
   */
  public Integer dayOfMonth;
  
  @FieldTagThree
  @FieldMarkerF
  public ArrayList<MonthOfYear> monthsInYear = new ArrayList<>();
  
  /**
   * java.util.Date is mutable, so copies clone it rather than share it.
   */
  public Date startingDate = null;

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj, NullResultPolicy filterForNested) {
    // Precondition: obj must be a non-null ProjectAutomationSchedule, or the cast or field access
    // throws.
    ProjectAutomationSchedule other = (ProjectAutomationSchedule) obj;
    // Each enum constant is a single instance, so != is a complete comparison.
    if (frequency != other.frequency) {
      return false;
    }
    if (interval != other.interval) {
      return false;
    }
    // A boxed comparison: the same reference passes, exactly one null fails, and otherwise equals
    // decides. The default 8 is autoboxed through Integer's cache, so two default schedules pass
    // on the reference test alone.
    if (hour != other.hour && (hour == null || other.hour == null || !hour.equals(other.hour))) {
      return false;
    }
    if (minute != other.minute && (minute == null || other.minute == null || !minute.equals(other.minute))) {
      return false;
    }
    if (second != other.second && (second == null || other.second == null || !second.equals(other.second))) {
      return false;
    }
    // Same reference or both null passes; exactly one null or different list classes fails;
    // otherwise contentEquals compares the contents using the filter.
    if (daysOfWeek != other.daysOfWeek && (daysOfWeek == null || other.daysOfWeek == null
        || daysOfWeek.getClass() != other.daysOfWeek.getClass()
        || !BeanUtils3.contentEquals(daysOfWeek, other.daysOfWeek, filterForNested))) {
      return false;
    }
    if (dayOfMonth != other.dayOfMonth
        && (dayOfMonth == null || other.dayOfMonth == null || !dayOfMonth.equals(other.dayOfMonth))) {
      return false;
    }
    if (monthsInYear != other.monthsInYear && (monthsInYear == null || other.monthsInYear == null
        || monthsInYear.getClass() != other.monthsInYear.getClass()
        || !BeanUtils3.contentEquals(monthsInYear, other.monthsInYear, filterForNested))) {
      return false;
    }
    // Because of the getClass check, an instance of a Date subclass never equals a plain
    // java.util.Date here, whatever their times.
    if (startingDate != other.startingDate && (startingDate == null || other.startingDate == null
        || startingDate.getClass() != other.startingDate.getClass() || !startingDate.equals(other.startingDate))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj) {
    // Same sequence as the filtered overload; only the two list comparisons omit filterForNested.
    ProjectAutomationSchedule other = (ProjectAutomationSchedule) obj;
    if (frequency != other.frequency) {
      return false;
    }
    if (interval != other.interval) {
      return false;
    }
    if (hour != other.hour && (hour == null || other.hour == null || !hour.equals(other.hour))) {
      return false;
    }
    if (minute != other.minute && (minute == null || other.minute == null || !minute.equals(other.minute))) {
      return false;
    }
    if (second != other.second && (second == null || other.second == null || !second.equals(other.second))) {
      return false;
    }
    if (daysOfWeek != other.daysOfWeek && (daysOfWeek == null || other.daysOfWeek == null
        || daysOfWeek.getClass() != other.daysOfWeek.getClass()
        || !BeanUtils3.contentEquals(daysOfWeek, other.daysOfWeek))) {
      return false;
    }
    if (dayOfMonth != other.dayOfMonth
        && (dayOfMonth == null || other.dayOfMonth == null || !dayOfMonth.equals(other.dayOfMonth))) {
      return false;
    }
    if (monthsInYear != other.monthsInYear && (monthsInYear == null || other.monthsInYear == null
        || monthsInYear.getClass() != other.monthsInYear.getClass()
        || !BeanUtils3.contentEquals(monthsInYear, other.monthsInYear))) {
      return false;
    }
    if (startingDate != other.startingDate && (startingDate == null || other.startingDate == null
        || startingDate.getClass() != other.startingDate.getClass() || !startingDate.equals(other.startingDate))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int[] codes = DayOfWeek2.getCodes();
    // Fields fold in declaration order, multiplying by 31 at each step. frequency contributes
    // ordinal() rather than hashCode(), because enum hashCode is identity-based and can differ
    // between runs. Null fields contribute 0 and an empty ArrayList contributes 1.
    // Integer.hashCode is the value itself, so the default hour adds 8 and the default minute adds
    // 0.
    int result = ((((((((1 * 31 + (frequency == null ? 0 : frequency.ordinal())) * 31 + interval) * 31
        + (hour == null ? 0 : hour.hashCode())) * 31 + (minute == null ? 0 : minute.hashCode())) * 31
        + (second == null ? 0 : second.hashCode())) * 31 + (daysOfWeek == null ? 0 : daysOfWeek.hashCode()))
        * 31 + (dayOfMonth == null ? 0 : dayOfMonth.hashCode())) * 31
        + (monthsInYear == null ? 0 : monthsInYear.hashCode())) * 31
        + (startingDate == null ? 0 : startingDate.hashCode());
    if (codes != null) {
      Bean.setNames(new String[4]);
    }
    return result;
  }

  public ProjectAutomationSchedule(ProjectAutomationSchedule copyFrom, ArgumentHolder marker) {
    frequency = copyFrom.frequency;
    interval = copyFrom.interval;
    hour = copyFrom.hour;
    minute = copyFrom.minute;
    second = copyFrom.second;
    daysOfWeek = copyFrom.daysOfWeek == null ? null : ListCopier.copy(copyFrom.daysOfWeek);
    dayOfMonth = copyFrom.dayOfMonth;
    monthsInYear = copyFrom.monthsInYear == null ? null : ListCopier.copy(copyFrom.monthsInYear);
    // clone gives the copy its own Date, so a later setTime on one object leaves the other
    // unchanged; null stays null.
    startingDate = (Date) (copyFrom.startingDate == null ? null : copyFrom.startingDate.clone());
    if (Bean.getNameArray() == null) {
      DayOfWeek2.setCodes(new int[3]);
    }
  }

  @MethodAnnotation
  protected void copyFields(ProjectAutomationSchedule copyFrom) {
    frequency = copyFrom.frequency;
    interval = copyFrom.interval;
    hour = copyFrom.hour;
    minute = copyFrom.minute;
    second = copyFrom.second;
    // Same order and rules as the copy constructor.
    daysOfWeek = copyFrom.daysOfWeek == null ? null : ListCopier.copy(copyFrom.daysOfWeek);
    dayOfMonth = copyFrom.dayOfMonth;
    monthsInYear = copyFrom.monthsInYear == null ? null : ListCopier.copy(copyFrom.monthsInYear);
    startingDate = (Date) (copyFrom.startingDate == null ? null : copyFrom.startingDate.clone());
  }

  @Override
  @MethodAnnotation
  public Bean deepCopy() {
    // Delegates to the copy constructor, so the lists go through ListCopier and the Date is
    // cloned.
    return new ProjectAutomationSchedule(this, null);
  }
  
}
