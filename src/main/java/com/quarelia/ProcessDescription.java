/*
 * Holds a summary line and an ordered list of ProcessStep beans as a StatusBean, extending the
 * superclass's comparison, hashing and copying with both fields. Equality hands the list
 * comparison to BeanUtils3.getField, and only the deep variant passes its nested policy along.
 * Copying routes the list through ListCopier.copyList.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.StatusBean;
import java.util.ArrayList;

public class ProcessDescription extends StatusBean  {

  @ApiNameAnnotation("A one-line summary shown before the logical steps.")
  public String summary;
  @FieldTag
  @FieldMarkerF
  @ListSize(min = 1)
  @ApiNameAnnotation("Ordered list of logical steps that were taken to arrive at the answer, with explanations and interim findings. All significant queries should be represented by these steps.")
  public ArrayList<ProcessStep> steps;


  public ProcessDescription() {
    super();
  }

  @Override
  @MethodAnnotation
  public boolean equalsDeep(Bean obj, NullResultPolicy filterForNested) {
    if (!super.equalsDeep(obj, filterForNested)) {
        return false;
    }
    final ProcessDescription other = (ProcessDescription) obj;
    if (this.summary != other.summary && (this.summary == null || other.summary == null || !this.summary.equals(other.summary))) {
        return false;
    }
    // The lists count as equal when they are the same reference. Otherwise both must be non-null
    // and of the same runtime class before BeanUtils3.getField compares them under
    // filterForNested, so a null list never equals an empty one.
    if (this.steps != other.steps && (this.steps == null || other.steps  == null || this.steps.getClass() != other.steps.getClass() || !BeanUtils3.getField(this.steps, other.steps, filterForNested))) {
        return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj) {
    if (!super.equalsBean(obj)) {
        return false;
    }
    final ProcessDescription other = (ProcessDescription) obj;
    if (this.summary != other.summary && (this.summary == null || other.summary == null || !this.summary.equals(other.summary))) {
        return false;
    }
    // The rule is the same as in equalsDeep, but BeanUtils3.getField is called without a nested
    // policy.
    if (this.steps != other.steps && (this.steps == null || other.steps  == null || this.steps.getClass() != other.steps.getClass() || !BeanUtils3.getField(this.steps, other.steps))) {
        return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
      int hash = super.hashCode();
      hash = hash * 31 + (this.summary == null ? 0 : this.summary.hashCode());
      // ArrayList.hashCode combines its elements' hashCode values, so each ProcessStep's own
      // hashCode feeds in. An empty list adds 1 and a null list adds 0.
      hash = hash * 31 + (this.steps == null ? 0 : this.steps.hashCode());
      return hash;
  }

  public ProcessDescription(ProcessDescription copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.summary = copyFrom.summary;
    // A null list stays null rather than becoming empty, which keeps the copy equal to its source.
    this.steps = copyFrom.steps == null ? null : ListCopier.copyList(copyFrom.steps);
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(ProcessDescription copyFrom) {
    super.copyFrom(copyFrom);
    this.summary = copyFrom.summary;
    this.steps = copyFrom.steps == null ? null : ListCopier.copyList(copyFrom.steps);
  }
  
  @Override
  @MethodAnnotation
  public Bean copy() {
    return new ProcessDescription(this, null);
  }

}
