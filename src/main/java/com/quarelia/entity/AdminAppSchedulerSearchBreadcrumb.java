/*
 * Describes one step of a search breadcrumb: a kind from BreadcrumbType, the text shown, a list
 * position and a bean path pointing at the displayed value. Callers pick a static factory per
 * kind; the factory fixes the type and, for kinds without a position, sets listIndex to -1. The
 * equality, hash and copy methods all walk the same four fields. A new field must therefore be
 * added to each of them, to both copy paths and to the public constructor.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Locales;

@TypeInfo(value = "AdminAppSchedulerSearchBreadcrumb", group = "WelcomeApp")
@ComponentTypeAnnotation
public class AdminAppSchedulerSearchBreadcrumb extends ReflectiveBean {

  /**
   * Still compared in both equality methods and mixed into hashCode despite the deprecation
   * marker, so two breadcrumbs that differ only in kind are unequal.
   */
  @DeprecatedField
  public BreadcrumbType type;

  /**
   * Position within a list for list-item and task-name breadcrumbs; every other factory and the
   * no-argument constructor store -1 here.
   */
  public int listIndex;

  public String displayName;
  /**
   * Path to the bean value that supplies the displayed text, stored exactly as each factory's
   * beanPath argument gives it.
   */
  public String beanPathToDisplayValue;

  /**
   * Defaults to an action-name breadcrumb with empty text and path and no list position (-1).
   */
  public AdminAppSchedulerSearchBreadcrumb() {
    this(BreadcrumbType.ACTION_NAME, "", -1, "");
  }

  /**
   * Stores the arguments as given without checks, so null strings and any index are accepted;
   * equality treats a null string as equal only to null, and hashing counts it as 0.
   */
  public AdminAppSchedulerSearchBreadcrumb(final BreadcrumbType type, final String displayName, final int listIndex, final String beanPath) {
    this.type = type;
    this.displayName = displayName;
    this.listIndex = listIndex;
    this.beanPathToDisplayValue = beanPath;
  }

  private static final String toStringFormat = "".intern();

  @Override
  public String toString() {
    return String.format(Locales.FORMAT, toStringFormat, this.type, this.displayName);
  }

  /**
   * Only this factory and newTaskName keep a caller-supplied index; the index comes first here but
   * second in newTaskName, so argument order differs between the two.
   */
  public static AdminAppSchedulerSearchBreadcrumb newListItem(final int index, final String displayValue, final String beanPath) {
    return new AdminAppSchedulerSearchBreadcrumb(BreadcrumbType.LIST_ITEM, displayValue, index, beanPath);
  }

  public static AdminAppSchedulerSearchBreadcrumb newTaskName(final String displayValue, final int index, final String beanPath) {
    return new AdminAppSchedulerSearchBreadcrumb(BreadcrumbType.TASK_NAME, displayValue, index, beanPath);
  }

  public static AdminAppSchedulerSearchBreadcrumb newActionName(final String displayValue, final String beanPath) {
    return new AdminAppSchedulerSearchBreadcrumb(BreadcrumbType.ACTION_NAME, displayValue, -1, beanPath);
  }

  public static AdminAppSchedulerSearchBreadcrumb newSectionTitle(final String displayValue, final String beanPath) {
    return new AdminAppSchedulerSearchBreadcrumb(BreadcrumbType.SECTION_TITLE, displayValue, -1, beanPath);
  }

  public static AdminAppSchedulerSearchBreadcrumb newOther(final String displayValue, final String beanPath) {
    return new AdminAppSchedulerSearchBreadcrumb(BreadcrumbType.OTHER, displayValue, -1, beanPath);
  }

  public static AdminAppSchedulerSearchBreadcrumb newOption(final String displayValue, final String beanPath) {
    return new AdminAppSchedulerSearchBreadcrumb(BreadcrumbType.OPTION, displayValue, -1, beanPath);
  }

  /**
   * Compares kind and index, then both strings null-safely. filterForNested is unused because no
   * field is a nested bean, so the result matches fieldsEqual. The cast throws ClassCastException
   * when obj is another bean type.
   */
  @Override
  @MethodAnnotation
  public boolean fieldsEqualFiltered(final Bean obj, final NullResultPolicy filterForNested) {
    final AdminAppSchedulerSearchBreadcrumb other = (AdminAppSchedulerSearchBreadcrumb) obj;
    if (type != other.type) {
      return false;
    }
    if (listIndex != other.listIndex) {
      return false;
    }
    // A shared reference, including both null, passes; otherwise a null on one side or unequal
    // contents fails, e.g. null versus "a" returns false.
    if (displayName != other.displayName
        && (displayName == null || other.displayName == null || !displayName.equals(other.displayName))) {
      return false;
    }
    if (beanPathToDisplayValue != other.beanPathToDisplayValue && (beanPathToDisplayValue == null
        || other.beanPathToDisplayValue == null || !beanPathToDisplayValue.equals(other.beanPathToDisplayValue))) {
      return false;
    }
    return true;
  }

  /**
   * Same checks in the same order as fieldsEqualFiltered; keep the two in step when fields change.
   */
  @Override
  @MethodAnnotation
  public boolean fieldsEqual(final Bean obj) {
    final AdminAppSchedulerSearchBreadcrumb other = (AdminAppSchedulerSearchBreadcrumb) obj;
    if (type != other.type) {
      return false;
    }
    if (listIndex != other.listIndex) {
      return false;
    }
    if (displayName != other.displayName
        && (displayName == null || other.displayName == null || !displayName.equals(other.displayName))) {
      return false;
    }
    if (beanPathToDisplayValue != other.beanPathToDisplayValue && (beanPathToDisplayValue == null
        || other.beanPathToDisplayValue == null || !beanPathToDisplayValue.equals(other.beanPathToDisplayValue))) {
      return false;
    }
    return true;
  }

  /**
   * Hashes with a 31 multiplier in field order and uses the enum ordinal rather than
   * Enum.hashCode, so the value doesn't depend on object identity; reordering BreadcrumbType
   * constants changes it. Example: null type, listIndex 2 and null strings give ((31*31+2)*31)*31
   * = 925443.
   */
  @Override
  @MethodAnnotation
  public int hashCode() {
    final Bean[] beans = BreadcrumbType.beanValues();
    final int result = (((1 * 31 + (type == null ? 0 : type.ordinal())) * 31 + listIndex) * 31
        + (displayName == null ? 0 : displayName.hashCode())) * 31
        + (beanPathToDisplayValue == null ? 0 : beanPathToDisplayValue.hashCode());
    if (beans == null) {
      Bean.initNames(new String[4]);
    }
    return result;
  }

  /**
   * Copy constructor behind copyBean; the marker argument is ignored and only distinguishes this
   * signature. Fields are assigned, not duplicated, which shares the immutable String and enum
   * values.
   */
  public AdminAppSchedulerSearchBreadcrumb(final AdminAppSchedulerSearchBreadcrumb copyFrom, final ArgumentHolder marker) {
    this.type = copyFrom.type;
    this.listIndex = copyFrom.listIndex;
    this.displayName = copyFrom.displayName;
    this.beanPathToDisplayValue = copyFrom.beanPathToDisplayValue;
  }

  /**
   * Overwrites all four fields of this existing instance from another, whereas the copy
   * constructor builds a new one.
   */
  @MethodAnnotation
  protected void copyFieldsFrom(final AdminAppSchedulerSearchBreadcrumb copyFrom) {
    this.type = copyFrom.type;
    this.listIndex = copyFrom.listIndex;
    this.displayName = copyFrom.displayName;
    this.beanPathToDisplayValue = copyFrom.beanPathToDisplayValue;
  }

  /**
   * Returns a separate breadcrumb with the same field values via the copy constructor, passing
   * null as the unused marker.
   */
  @Override
  @MethodAnnotation
  public Bean copyBean() {
    return new AdminAppSchedulerSearchBreadcrumb(this, null);
  }

}
