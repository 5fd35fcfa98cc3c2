/*
 * Holds the shared settings of a project automation (an enabled flag, a timeout, a retry count and
 * delay, and a schedule) as a reflective bean, with field-by-field equality, hashing and copying.
 * Subclasses supply getPropertyNames and any further state. Both equality methods check the four
 * primitives first and return false at the first difference, then compare the schedule by
 * identity, then null, then content. Copying always builds a new schedule object, so a copy and
 * its source never share one.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.List;

@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
@TypeInfo(group = "DataManagerApi", value = "AbstractProjectAutomation")
@TypeReference(BasicProjectAutomation.class)
public abstract class AbstractProjectAutomation extends ReflectiveBean {

  @FieldTagThree
  public boolean enabled = false;

  @FieldTagThree
  public int timeOut = 300;

  @FieldTagThree
  public int retriesOnFailure = 0;

  @FieldTagThree
  public int retryDelaySeconds = 2;

  @FieldTagThree
  public ProjectAutomationSchedule schedule;

  /**
   * A fresh instance always starts with a non-null default schedule, so the null branches below
   * matter only once a schedule has been set to null afterwards.
   */
  public AbstractProjectAutomation() {
    this.schedule = new ProjectAutomationSchedule();
  }

  public abstract List<String> getPropertyNames();

  @Override
  @MethodAnnotation
  public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
    // The cast throws ClassCastException when obj is a bean of another type, and a null obj fails
    // on the first field read.
    final AbstractProjectAutomation other = (AbstractProjectAutomation) obj;
    if (this.enabled != other.enabled) {
      return false;
    }
    if (this.timeOut != other.timeOut) {
      return false;
    }
    if (this.retriesOnFailure != other.retriesOnFailure) {
      return false;
    }
    if (this.retryDelaySeconds != other.retryDelaySeconds) {
      return false;
    }
    // The same reference, including both null, counts as equal and exactly one null counts as
    // different; otherwise BeanUtils3.deepEquals decides, with the caller's filterForNested passed
    // down.
    if (this.schedule != other.schedule && (this.schedule == null || other.schedule == null
        || !BeanUtils3.deepEquals(this.schedule, other.schedule, filterForNested))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(final Bean obj) {
    final AbstractProjectAutomation other = (AbstractProjectAutomation) obj;
    if (this.enabled != other.enabled) {
      return false;
    }
    if (this.timeOut != other.timeOut) {
      return false;
    }
    if (this.retriesOnFailure != other.retriesOnFailure) {
      return false;
    }
    if (this.retryDelaySeconds != other.retryDelaySeconds) {
      return false;
    }
    // Unlike the nested variant, this defers to the schedule's own isEqualTo rather than to
    // BeanUtils3.
    if (this.schedule != other.schedule && (this.schedule == null || other.schedule == null
        || !this.schedule.isEqualTo((Bean) other.schedule))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // Each field folds into the running value as value*31 + next, with booleans mapped to 1231 or
    // 1237. With the defaults (false, 300, 0, 2) the prefix is 1179961990 before the schedule's
    // hash is added, and larger inputs wrap around in int arithmetic.
    return ((((1 * 31 + (this.enabled ? 1231 : 1237)) * 31 + this.timeOut) * 31 + this.retriesOnFailure) * 31
        + this.retryDelaySeconds) * 31 + (this.schedule == null ? 0 : this.schedule.hashCode());
  }

  /**
   * The second parameter is not read; callers pass null. The schedule becomes a new object from
   * its copy constructor, so assigning a field on one object's schedule does not touch the
   * other's.
   */
  public AbstractProjectAutomation(final AbstractProjectAutomation copyFrom, final ArgumentHolder dummy) {
    this.enabled = copyFrom.enabled;
    this.timeOut = copyFrom.timeOut;
    this.retriesOnFailure = copyFrom.retriesOnFailure;
    this.retryDelaySeconds = copyFrom.retryDelaySeconds;
    this.schedule = copyFrom.schedule == null ? null : new ProjectAutomationSchedule(copyFrom.schedule, null);
  }

  @MethodAnnotation
  protected void copyFields(final AbstractProjectAutomation copyFrom) {
    this.enabled = copyFrom.enabled;
    this.timeOut = copyFrom.timeOut;
    this.retriesOnFailure = copyFrom.retriesOnFailure;
    this.retryDelaySeconds = copyFrom.retryDelaySeconds;
    this.schedule = copyFrom.schedule == null ? null : new ProjectAutomationSchedule(copyFrom.schedule, null);
  }

}
