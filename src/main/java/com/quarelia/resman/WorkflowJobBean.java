/*
 * Carries one workflow job as a bean of fourteen public fields: ids, lifecycle state, three Long
 * time fields, queue position, blockedReason, failedReason, cancelledExplanation, project
 * location, a block list and a refresh flag. The clone constructor, copyFrom, both equality
 * methods and hashCode each handle all fourteen fields in declaration order, so a new field needs
 * a line in all five. copy duplicates the bean through the clone constructor. The block list is
 * the only field passed through helpers: ListCopier.copy when copying and BeanUtils3.getField when
 * comparing.
 */
package com.quarelia.resman;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(group="ResourceManager", value="workflowJobBean")
public class WorkflowJobBean extends ReflectiveBean
{
  public String jobId;
  /**
   * Compared with == in both equality methods and hashed by ordinal.
   */
  public JobState state;
  /**
   * The Long fields are boxed, so each may be null; null matches only another null and adds 0 to
   * the hash.
   */
  public Long createTimeMs;
  public String creatorInfo;
  public Long startTimeMs;
  public Long endTimeMs;

  /**
   * Compared with Integer.equals, so two separately boxed equal values still match.
   */
  public Integer queuePosition;
  public String blockedReason;
  public String failedReason;
  public String cancelledExplanation;

  public String projectWebSafeId;
  public String projectPath;

  /**
   * The only field whose value is not assigned directly on copy and whose equality is handed to
   * BeanUtils3.getField.
   */
  public ArrayList<String> blocksToExecute;

  /**
   * Primitive, so never null; it hashes to 1231 when true and 1237 when false, the same values
   * Boolean.hashCode uses.
   */
  public boolean refreshFromSource;

  //////////////////////////////////////////////////////////////////////////////

  /* empty constructor */
  public WorkflowJobBean()
  {
  }
  
  //////////////////////////////////////////////////////////////////////////////

  /**
   * Standard Bean clone constructor.
   */
  public WorkflowJobBean(WorkflowJobBean copyFrom, ArgumentHolder marker)
  {
    // Reads every field of copyFrom, so a null source throws NullPointerException; the marker
    // argument is never read.
    this.jobId = copyFrom.jobId;
    this.state = copyFrom.state;
    this.createTimeMs = copyFrom.createTimeMs;
    this.creatorInfo = copyFrom.creatorInfo;
    this.startTimeMs = copyFrom.startTimeMs;
    this.endTimeMs = copyFrom.endTimeMs;
    this.queuePosition = copyFrom.queuePosition;
    this.blockedReason = copyFrom.blockedReason;
    this.failedReason = copyFrom.failedReason;
    this.cancelledExplanation = copyFrom.cancelledExplanation;
    this.projectWebSafeId = copyFrom.projectWebSafeId;
    this.projectPath = copyFrom.projectPath;
    // A null list stays null; otherwise the bean takes whatever ListCopier.copy returns instead of
    // the source's reference.
    this.blocksToExecute = copyFrom.blocksToExecute==null ? null : ListCopier.copy(copyFrom.blocksToExecute);
    this.refreshFromSource = copyFrom.refreshFromSource;
  }

  //////////////////////////////////////////////////////////////////////////////

  /**
   * Copies all fields from the given bean.
   */
  @MethodAnnotation
  protected void copyFrom(WorkflowJobBean copyFrom)
  {
    // Applies the same assignments as the clone constructor to an existing bean, overwriting every
    // field, including setting fields to null where the source has null.
    this.jobId = copyFrom.jobId;
    this.state = copyFrom.state;
    this.createTimeMs = copyFrom.createTimeMs;
    this.creatorInfo = copyFrom.creatorInfo;
    this.startTimeMs = copyFrom.startTimeMs;
    this.endTimeMs = copyFrom.endTimeMs;
    this.queuePosition = copyFrom.queuePosition;
    this.blockedReason = copyFrom.blockedReason;
    this.failedReason = copyFrom.failedReason;
    this.cancelledExplanation = copyFrom.cancelledExplanation;
    this.projectWebSafeId = copyFrom.projectWebSafeId;
    this.projectPath = copyFrom.projectPath;
    this.blocksToExecute = copyFrom.blocksToExecute==null ? null : ListCopier.copy(copyFrom.blocksToExecute);
    this.refreshFromSource = copyFrom.refreshFromSource;
  }

  //////////////////////////////////////////////////////////////////////////////

  @Override
  @MethodAnnotation
  public boolean equalsWithFilter(Bean obj, BeanFilter filterForNested)
  {
    // Casting a bean of another type throws ClassCastException. A null argument passes the cast
    // and then throws NullPointerException at the first field read.
    WorkflowJobBean other = (WorkflowJobBean)obj;
    // Every reference field follows one pattern: the same reference, including both null, passes;
    // exactly one null fails; otherwise equals decides. The first mismatch returns false.
    if (this.jobId == other.jobId) ; else if (this.jobId == null || other.jobId == null) return false; else if (!this.jobId.equals(other.jobId)) return false;
    if (this.state == other.state) ; else return false;
    if (this.createTimeMs == other.createTimeMs) ; else if (this.createTimeMs == null || other.createTimeMs == null) return false; else if (!this.createTimeMs.equals(other.createTimeMs)) return false;
    if (this.creatorInfo == other.creatorInfo) ; else if (this.creatorInfo == null || other.creatorInfo == null) return false; else if (!this.creatorInfo.equals(other.creatorInfo)) return false;
    if (this.startTimeMs == other.startTimeMs) ; else if (this.startTimeMs == null || other.startTimeMs == null) return false; else if (!this.startTimeMs.equals(other.startTimeMs)) return false;
    if (this.endTimeMs == other.endTimeMs) ; else if (this.endTimeMs == null || other.endTimeMs == null) return false; else if (!this.endTimeMs.equals(other.endTimeMs)) return false;
    if (this.queuePosition == other.queuePosition) ; else if (this.queuePosition == null || other.queuePosition == null) return false; else if (!this.queuePosition.equals(other.queuePosition)) return false;
    if (this.blockedReason == other.blockedReason) ; else if (this.blockedReason == null || other.blockedReason == null) return false; else if (!this.blockedReason.equals(other.blockedReason)) return false;
    if (this.failedReason == other.failedReason) ; else if (this.failedReason == null || other.failedReason == null) return false; else if (!this.failedReason.equals(other.failedReason)) return false;
    if (this.cancelledExplanation == other.cancelledExplanation) ; else if (this.cancelledExplanation == null || other.cancelledExplanation == null) return false; else if (!this.cancelledExplanation.equals(other.cancelledExplanation)) return false;
    if (this.projectWebSafeId == other.projectWebSafeId) ; else if (this.projectWebSafeId == null || other.projectWebSafeId == null) return false; else if (!this.projectWebSafeId.equals(other.projectWebSafeId)) return false;
    if (this.projectPath == other.projectPath) ; else if (this.projectPath == null || other.projectPath == null) return false; else if (!this.projectPath.equals(other.projectPath)) return false;
    // Two lists match if they are the same reference, or if both are non-null, of the same runtime
    // class, and accepted by BeanUtils3.getField with filterForNested. The filter reaches only
    // this nested comparison.
    if (this.blocksToExecute == other.blocksToExecute) ; else if (this.blocksToExecute == null || other.blocksToExecute == null || this.blocksToExecute.getClass() != other.blocksToExecute.getClass() || !BeanUtils3.getField(this.blocksToExecute, other.blocksToExecute, filterForNested)) return false;
    if (this.refreshFromSource == other.refreshFromSource) ; else return false;
    return true;
  }

  //////////////////////////////////////////////////////////////////////////////

  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean obj)
  {
    WorkflowJobBean other = (WorkflowJobBean)obj;
    // Applies the same rules to the same fields as equalsWithFilter, except that the list
    // comparison is called without a filter.
    if (this.jobId == other.jobId) ; else if (this.jobId == null || other.jobId == null) return false; else if (!this.jobId.equals(other.jobId)) return false;
    if (this.state == other.state) ; else return false;
    if (this.createTimeMs == other.createTimeMs) ; else if (this.createTimeMs == null || other.createTimeMs == null) return false; else if (!this.createTimeMs.equals(other.createTimeMs)) return false;
    if (this.creatorInfo == other.creatorInfo) ; else if (this.creatorInfo == null || other.creatorInfo == null) return false; else if (!this.creatorInfo.equals(other.creatorInfo)) return false;
    if (this.startTimeMs == other.startTimeMs) ; else if (this.startTimeMs == null || other.startTimeMs == null) return false; else if (!this.startTimeMs.equals(other.startTimeMs)) return false;
    if (this.endTimeMs == other.endTimeMs) ; else if (this.endTimeMs == null || other.endTimeMs == null) return false; else if (!this.endTimeMs.equals(other.endTimeMs)) return false;
    if (this.queuePosition == other.queuePosition) ; else if (this.queuePosition == null || other.queuePosition == null) return false; else if (!this.queuePosition.equals(other.queuePosition)) return false;
    if (this.blockedReason == other.blockedReason) ; else if (this.blockedReason == null || other.blockedReason == null) return false; else if (!this.blockedReason.equals(other.blockedReason)) return false;
    if (this.failedReason == other.failedReason) ; else if (this.failedReason == null || other.failedReason == null) return false; else if (!this.failedReason.equals(other.failedReason)) return false;
    if (this.cancelledExplanation == other.cancelledExplanation) ; else if (this.cancelledExplanation == null || other.cancelledExplanation == null) return false; else if (!this.cancelledExplanation.equals(other.cancelledExplanation)) return false;
    if (this.projectWebSafeId == other.projectWebSafeId) ; else if (this.projectWebSafeId == null || other.projectWebSafeId == null) return false; else if (!this.projectWebSafeId.equals(other.projectWebSafeId)) return false;
    if (this.projectPath == other.projectPath) ; else if (this.projectPath == null || other.projectPath == null) return false; else if (!this.projectPath.equals(other.projectPath)) return false;
    if (this.blocksToExecute == other.blocksToExecute) ; else if (this.blocksToExecute == null || other.blocksToExecute == null || this.blocksToExecute.getClass() != other.blocksToExecute.getClass() || !BeanUtils3.getField(this.blocksToExecute, other.blocksToExecute)) return false;
    if (this.refreshFromSource == other.refreshFromSource) ; else return false;
    return true;
  }

  //////////////////////////////////////////////////////////////////////////////

  @Override
  @MethodAnnotation
  public int hashCode()
  {
    // Folds the fields in declaration order as result = 31 * result + h, starting at 1, so a null
    // adds 0 but still shifts later fields. Example: if jobId's hash is 5 and all else is null and
    // false, result is 31*1+5 = 36, is then multiplied by 31 twelve more times with int
    // wrap-around, and finally gets 1237 added.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.jobId==null) ? 0 : this.jobId.hashCode());
    // The ordinal does not change between runs, unlike the identity-based hashCode of an enum
    // constant.
    result = prime * result + ((this.state==null) ? 0 : this.state.ordinal());
    result = prime * result + ((this.createTimeMs==null) ? 0 : this.createTimeMs.hashCode());
    result = prime * result + ((this.creatorInfo==null) ? 0 : this.creatorInfo.hashCode());
    result = prime * result + ((this.startTimeMs==null) ? 0 : this.startTimeMs.hashCode());
    result = prime * result + ((this.endTimeMs==null) ? 0 : this.endTimeMs.hashCode());
    result = prime * result + ((this.queuePosition==null) ? 0 : this.queuePosition.hashCode());
    result = prime * result + ((this.blockedReason==null) ? 0 : this.blockedReason.hashCode());
    result = prime * result + ((this.failedReason==null) ? 0 : this.failedReason.hashCode());
    result = prime * result + ((this.cancelledExplanation==null) ? 0 : this.cancelledExplanation.hashCode());
    result = prime * result + ((this.projectWebSafeId==null) ? 0 : this.projectWebSafeId.hashCode());
    result = prime * result + ((this.projectPath==null) ? 0 : this.projectPath.hashCode());
    // ArrayList.hashCode combines the element hashes in list order.
    result = prime * result + ((this.blocksToExecute==null) ? 0 : this.blocksToExecute.hashCode());
    result = prime * result + (refreshFromSource ? 1231 : 1237);
    // Initializes the string registry when the key registry is unset
    if (ResourceKey.getRegistry() == null)
      Bean.setStringRegistry(new String[2]);
    return result;
  }

  //////////////////////////////////////////////////////////////////////////////

  @Override
  @MethodAnnotation
  public Bean copy()
  {
    // Goes through the clone constructor with a null marker, which that constructor never reads.
    return new WorkflowJobBean(this, null);
  }

  //////////////////////////////////////////////////////////////////////////////
}
