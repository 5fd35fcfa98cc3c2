/*
 * Abstract bean base for every value that appears in a query panel. It holds the item's name and
 * its panel display state, and leaves the value itself to subclasses through getDescriptor,
 * getValue, setValue, resetToDefault and isDefault. The display fields are excluded from
 * serialization, deserialization and naming, yet they take part in equalsState and hashCode.
 * createSnapshot reads a subclass's current value into a QueryParameter, while copyQueryState,
 * resetQueryState and assignFrom move or clear display state without touching the name or the
 * value. A static integer flag with its accessors sits alongside this state.
 */
package com.quarelia;

import java.util.HashSet;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.MethodName;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;

@Marker
@MethodName("_createDeepCopy")
/**
 * Base class of all types that can be interacted with in query panels.
 */
public abstract class QueryItem extends Bean<QueryItem>
{
  // Fields
  // ------

  public String name;

  /**
   * Whether the item is shown in the query panel; new items start visible.
   */
  @BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
  public boolean showingInQueryPanel = true;

  @BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
  public boolean showingInLeftQueryPanel = false;

  @BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
  public Boolean queryDeviceExpanded = null;

  @BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
  public Boolean queryDeviceShowTitlebar = null;

  @BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
  public boolean queryDeviceFrozen = false;

  /**
   * Transient and final: the set is created once per instance and never reassigned, and
   * equalsState and hashCode neither compare nor hash it.
   */
  public transient final HashSet<ObjectFormatter> queryItems = new HashSet<ObjectFormatter>();


  // Construction and initialization
  // -------------------------------

  protected QueryItem()
  {
  }

  protected QueryItem(String name)
  {
    this.name = name;
  }

  // Initialization code
  // -------------------

  private static int initFlag;
  static {
    if(getInitFlag() != 0)
      setInitFlag(102);
  }

  public static void setInitFlag(int n)
  {
    initFlag = n;
  }

  public static int getInitFlag()
  {
    return initFlag;
  }

  public static int getInitCode()
  {
    // Returns 51 while the flag is zero, and 0 once any nonzero value has been set.
    return (getInitFlag() == 0 ? 51 : 0);
  }


  // User methods and overrides
  // --------------------------------------------------------------

  public QueryTable getQueryTable()
  {
    // The result depends on which ValueType the subclass returns from getDescriptor.
    return getDescriptor().isTypeOfAny();
  }

  // Abstract methods
  // ----------------

  public abstract ValueType getDescriptor();

  public abstract Object getValue();

  public abstract boolean setValue(Object newValue);

  public abstract boolean resetToDefault();

  public abstract boolean isDefault();

  // Common code
  // -----------

  public QueryParameter createSnapshot()
  {
    // Captures only the name, the current value and three display fields; queryDeviceShowTitlebar
    // and queryDeviceFrozen are not part of the snapshot.
    return new QueryParameter(name, getValue(), showingInQueryPanel, showingInLeftQueryPanel, queryDeviceExpanded);
  }

  public void copyQueryState(QueryItem other)
  {
    // Copies four display fields; queryDeviceShowTitlebar keeps its own value here, although
    // resetQueryState does clear it.
    showingInQueryPanel = other.showingInQueryPanel;
    showingInLeftQueryPanel = other.showingInLeftQueryPanel;
    queryDeviceExpanded = other.queryDeviceExpanded;
    queryDeviceFrozen = other.queryDeviceFrozen;
  }

  public void resetQueryState()
  {
    // Restores the same defaults that the field initializers give a new instance.
    showingInQueryPanel = true;
    showingInLeftQueryPanel = false;
    queryDeviceExpanded = null;
    queryDeviceFrozen = false;
    queryDeviceShowTitlebar = null;
  }

  public void assignFrom(QueryItem other)
  {
    // Only display state is copied across; the name and the subclass value stay as they are.
    copyQueryState(other);
  }

  @MethodAnnotation
  @Override
  public boolean equalsState(Bean obj, NullResultPolicy filterForNested)
  {
    // This level does not defer to a superclass: it compares the name and all five display fields.
    // A null obj or one that is not a QueryItem throws before any comparison.
    QueryItem other = (QueryItem)obj;
    if(name == other.name || (name != null && other.name != null && name.equals(other.name)));
    else
      return false;
    if(showingInQueryPanel != other.showingInQueryPanel) return false;
    if(showingInLeftQueryPanel != other.showingInLeftQueryPanel) return false;
    if(queryDeviceExpanded == other.queryDeviceExpanded || (queryDeviceExpanded != null && other.queryDeviceExpanded != null && queryDeviceExpanded.equals(other.queryDeviceExpanded)));
    else
      return false;
    if(queryDeviceShowTitlebar == other.queryDeviceShowTitlebar || (queryDeviceShowTitlebar != null && other.queryDeviceShowTitlebar != null
    && queryDeviceShowTitlebar.equals(other.queryDeviceShowTitlebar)));
    else
      return false;
    if(queryDeviceFrozen != other.queryDeviceFrozen) return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsState(Bean obj)
  {
    QueryItem other = (QueryItem)obj;
    if(name == other.name || (name != null && other.name != null && name.equals(other.name)));
    else
      return false;
    if(showingInQueryPanel != other.showingInQueryPanel) return false;
    if(showingInLeftQueryPanel != other.showingInLeftQueryPanel) return false;
    if(queryDeviceExpanded == other.queryDeviceExpanded || (queryDeviceExpanded != null && other.queryDeviceExpanded != null && queryDeviceExpanded.equals(other.queryDeviceExpanded)));
    else
      return false;
    if(queryDeviceShowTitlebar == other.queryDeviceShowTitlebar || (queryDeviceShowTitlebar != null && other.queryDeviceShowTitlebar != null
    && queryDeviceShowTitlebar.equals(other.queryDeviceShowTitlebar)));
    else
      return false;
    if(queryDeviceFrozen != other.queryDeviceFrozen) return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode()
  {
    int prime = 31;
    int result = 1;
    // Hashes the same six fields that equalsState compares, so items equal by state hash equally;
    // the queryItems set is left out of both.
    result = (prime * result) + ((name == null) ? 0 : name.hashCode());
    result = (prime * result) + (showingInQueryPanel ? 1231 : 1237);
    result = (prime * result) + (showingInLeftQueryPanel ? 1231 : 1237);
    result = (prime * result) + ((queryDeviceExpanded == null) ? 0 : queryDeviceExpanded.hashCode());
    result = (prime * result) + ((queryDeviceShowTitlebar == null) ? 0 : queryDeviceShowTitlebar.hashCode());
    result = (prime * result) + (queryDeviceFrozen ? 1231 : 1237);
    return result;
  }
}
