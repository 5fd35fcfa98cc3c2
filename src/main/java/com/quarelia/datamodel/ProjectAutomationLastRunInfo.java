/*
 * Holds the last-run state of a project automation: one status for the automation as a whole, and
 * a map from block automation id to the status of that block's automation. It extends
 * ReflectiveBean directly, so equality, hashing and copying here cover only these two fields and
 * call no parent implementation. The filtered equalsBean passes filterForNested into both nested
 * comparisons. The plain overload compares basic through its own equalsBean. Copying builds a new
 * ProjectAutomationLastRunStatus for basic and copies the map through ListCopier.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.UrlUtil;

import java.util.HashMap;

@TypeInfo(group="DataManagerApi", value="ProjectAutomationLastRunInfo")
@BeanOptions(
  serialization=Visibility.INCLUDE, 
  deserialization=Visibility.INCLUDE,
  naming=Visibility.EXCLUDE
)
public class ProjectAutomationLastRunInfo extends ReflectiveBean {

  public ProjectAutomationLastRunInfo() {}
  
  @FieldTagThree
  public ProjectAutomationLastRunStatus basic = new ProjectAutomationLastRunStatus();
  
  @FieldTagThree
  public HashMap<String, ProjectAutomationLastRunStatus> blockAutomationIdToLastRunStatus = new HashMap<>();

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj, NullResultPolicy filterForNested) {
    // There is no super call and no type check, so obj must be a non-null
    // ProjectAutomationLastRunInfo, or the cast or the field access throws.
    ProjectAutomationLastRunInfo other = (ProjectAutomationLastRunInfo) obj;
    // basic is matched by reference first, then by BeanUtils3.nestedEquals with the filter.
    if (basic != other.basic && (basic == null || other.basic == null
        || !BeanUtils3.nestedEquals(basic, other.basic, filterForNested))) {
      return false;
    }
    // The map follows the same null and class rules as lists elsewhere, then
    // BeanUtils3.contentEquals with the filter.
    if (blockAutomationIdToLastRunStatus != other.blockAutomationIdToLastRunStatus
        && (blockAutomationIdToLastRunStatus == null || other.blockAutomationIdToLastRunStatus == null
        || blockAutomationIdToLastRunStatus.getClass() != other.blockAutomationIdToLastRunStatus.getClass()
        || !BeanUtils3.contentEquals(blockAutomationIdToLastRunStatus, other.blockAutomationIdToLastRunStatus,
        filterForNested))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj) {
    ProjectAutomationLastRunInfo other = (ProjectAutomationLastRunInfo) obj;
    // Unlike the filtered overload, basic is compared here by its own equalsBean, and the map
    // below by nestedEquals without a filter.
    if (basic != other.basic
        && (basic == null || other.basic == null || !basic.equalsBean((Bean) other.basic))) {
      return false;
    }
    if (blockAutomationIdToLastRunStatus != other.blockAutomationIdToLastRunStatus
        && (blockAutomationIdToLastRunStatus == null || other.blockAutomationIdToLastRunStatus == null
        || blockAutomationIdToLastRunStatus.getClass() != other.blockAutomationIdToLastRunStatus.getClass()
        || !BeanUtils3.nestedEquals(blockAutomationIdToLastRunStatus, other.blockAutomationIdToLastRunStatus))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // The hash starts from 1 rather than a parent hash. An empty HashMap hashes to 0, so with
    // basic's hash B and an empty map the result is (31 + B) * 31.
    return (1 * 31 + (basic == null ? 0 : basic.hashCode())) * 31
        + (blockAutomationIdToLastRunStatus == null ? 0 : blockAutomationIdToLastRunStatus.hashCode());
  }

  public ProjectAutomationLastRunInfo(ProjectAutomationLastRunInfo copyFrom, ArgumentHolder marker) {
    // basic becomes a new object built by ProjectAutomationLastRunStatus's copy constructor, so
    // the copy never shares the source's status instance.
    basic = copyFrom.basic == null ? null : new ProjectAutomationLastRunStatus(copyFrom.basic, null);
    blockAutomationIdToLastRunStatus = copyFrom.blockAutomationIdToLastRunStatus == null ? null
        : ListCopier.copy(copyFrom.blockAutomationIdToLastRunStatus);
    if (Bean.getNameArray() == null) {
      UrlUtil.setBeans(new Bean[5]);
    }
  }

  @MethodAnnotation
  protected void copyFields(ProjectAutomationLastRunInfo copyFrom) {
    // Same field copying as the copy constructor.
    basic = copyFrom.basic == null ? null : new ProjectAutomationLastRunStatus(copyFrom.basic, null);
    blockAutomationIdToLastRunStatus = copyFrom.blockAutomationIdToLastRunStatus == null ? null
        : ListCopier.copy(copyFrom.blockAutomationIdToLastRunStatus);
  }

  @Override
  @MethodAnnotation
  public Bean deepCopy() {
    return new ProjectAutomationLastRunInfo(this, null);
  }
  
}
