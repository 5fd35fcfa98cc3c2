/*
 * Records one automation run outcome: its timestamp, whether it succeeded, and whether it is
 * running now. timestamp and success are boxed and may be null, while isCurrentlyRunning is a
 * primitive that defaults to false. Both equalsBean overloads run the same three checks. hashCode
 * folds the fields in declaration order. The copy constructor, which ProjectAutomationLastRunInfo
 * uses for its basic field, and copyFields both copy all three values.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.UrlUtil;

@TypeInfo(group="DataManagerApi", value="ProjectAutomationLastRunStatus")
@BeanOptions(
  serialization=Visibility.INCLUDE, 
  deserialization=Visibility.INCLUDE,
  naming=Visibility.EXCLUDE
)
public class ProjectAutomationLastRunStatus extends ReflectiveBean {

  public ProjectAutomationLastRunStatus() {}
  
  public Long timestamp;
  public Boolean success;
  
  @FieldTagThree
  public boolean isCurrentlyRunning = false;

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj, NullResultPolicy filterForNested) {
    // Precondition: obj must be a non-null ProjectAutomationLastRunStatus, or the cast or field
    // access throws.
    ProjectAutomationLastRunStatus other = (ProjectAutomationLastRunStatus) obj;
    // Both null or the same instance passes; exactly one null fails; otherwise Long.equals
    // compares the values, since separately boxed Longs are distinct objects.
    if (timestamp != other.timestamp
        && (timestamp == null || other.timestamp == null || !timestamp.equals(other.timestamp))) {
      return false;
    }
    if (success != other.success && (success == null || other.success == null || !success.equals(other.success))) {
      return false;
    }
    if (isCurrentlyRunning != other.isCurrentlyRunning) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj) {
    // Same checks as the overload above.
    ProjectAutomationLastRunStatus other = (ProjectAutomationLastRunStatus) obj;
    if (timestamp != other.timestamp
        && (timestamp == null || other.timestamp == null || !timestamp.equals(other.timestamp))) {
      return false;
    }
    if (success != other.success && (success == null || other.success == null || !success.equals(other.success))) {
      return false;
    }
    if (isCurrentlyRunning != other.isCurrentlyRunning) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    Bean[] beans = UrlUtil.getBeans();
    // For example, with timestamp and success null and isCurrentlyRunning false: ((31 + 0) * 31 +
    // 0) * 31 + 1237 = 31028.
    int result = ((1 * 31 + (timestamp == null ? 0 : timestamp.hashCode())) * 31
        + (success == null ? 0 : success.hashCode())) * 31 + (isCurrentlyRunning ? 1231 : 1237);
    if (beans == null) {
      Bean.setNames(new String[4]);
    }
    return result;
  }

  public ProjectAutomationLastRunStatus(ProjectAutomationLastRunStatus copyFrom, ArgumentHolder marker) {
    // Long and Boolean are immutable, so copying the references gives an independent copy.
    timestamp = copyFrom.timestamp;
    success = copyFrom.success;
    isCurrentlyRunning = copyFrom.isCurrentlyRunning;
  }

  @MethodAnnotation
  protected void copyFields(ProjectAutomationLastRunStatus copyFrom) {
    timestamp = copyFrom.timestamp;
    success = copyFrom.success;
    isCurrentlyRunning = copyFrom.isCurrentlyRunning;
  }

  @Override
  @MethodAnnotation
  public Bean deepCopy() {
    return new ProjectAutomationLastRunStatus(this, null);
  }
  
}
