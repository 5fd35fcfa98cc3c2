/*
 * Describes one step of a process with a title, an intent, findings and two lists of string
 * identifiers, held as a StatusBean whose comparison, hashing and copying extend the superclass's.
 * Strings are compared with String.equals. Lists are compared through BeanUtils3.getField after an
 * identity, null and runtime-class check. Both equality methods test fields in declaration order
 * and stop at the first difference. Copying shares the strings and routes each list through
 * ListCopier.copyList.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.StatusBean;
import java.util.ArrayList;

@ApiNameAnnotation("One human- readable step in the process description, usually mapped to one or more query.")
public class ProcessStep extends StatusBean  {

  @FieldTag
  @ApiNameAnnotation("A short, human-readable label for this step")
  public String title;
  @FieldTag
  @ApiNameAnnotation("A brief explanation of why the assistant performed this step.")
  public String intent;
  @FieldTag
  @FieldMarkerF
  @ApiNameAnnotation("Dataset identifiers that this logical step is based on. Typically identifies datasets that were the results of queries performed as part of this logical step.")
  public ArrayList<String> dataset_ids;
  @FieldMarkerF
  @ApiNameAnnotation("Calculation identifiers (calc_id) performed as part of this logical step, if any. Omit or leave empty for steps that involved no calculator calls.")
  public ArrayList<String> calc_ids;
  @FieldTag
  @ApiNameAnnotation("The takeaway from this step, describing what we now know after running it.")
  public String findings;


  public ProcessStep() {
    super();
  }

  @Override
  @MethodAnnotation
  public boolean equalsDeep(Bean obj, NullResultPolicy filterForNested) {
    if (!super.equalsDeep(obj, filterForNested)) {
        return false;
    }
    // obj must be a ProcessStep once the superclass check has passed. Each check below returns
    // false on the first mismatch, so later fields are not examined.
    final ProcessStep other = (ProcessStep) obj;
    if (this.title != other.title && (this.title == null || other.title == null || !this.title.equals(other.title))) {
        return false;
    }
    if (this.intent != other.intent && (this.intent == null || other.intent == null || !this.intent.equals(other.intent))) {
        return false;
    }
    // Lists pass at once when they are the same reference. They fail when exactly one is null or
    // when their runtime classes differ, so an ArrayList is never matched against a subclass
    // instance. Only after that does BeanUtils3.getField compare the contents under
    // filterForNested.
    if (this.dataset_ids != other.dataset_ids && (this.dataset_ids == null || other.dataset_ids  == null || this.dataset_ids.getClass() != other.dataset_ids.getClass() || !BeanUtils3.getField(this.dataset_ids, other.dataset_ids, filterForNested))) {
        return false;
    }
    // calc_ids follows the same rule, so a null list and an empty one are unequal, even though the
    // field's description allows either for steps without calculator calls.
    if (this.calc_ids != other.calc_ids && (this.calc_ids == null || other.calc_ids  == null || this.calc_ids.getClass() != other.calc_ids.getClass() || !BeanUtils3.getField(this.calc_ids, other.calc_ids, filterForNested))) {
        return false;
    }
    if (this.findings != other.findings && (this.findings == null || other.findings == null || !this.findings.equals(other.findings))) {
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
    final ProcessStep other = (ProcessStep) obj;
    if (this.title != other.title && (this.title == null || other.title == null || !this.title.equals(other.title))) {
        return false;
    }
    if (this.intent != other.intent && (this.intent == null || other.intent == null || !this.intent.equals(other.intent))) {
        return false;
    }
    // The list rule is the same as in equalsDeep, but BeanUtils3.getField is called without a
    // nested policy.
    if (this.dataset_ids != other.dataset_ids && (this.dataset_ids == null || other.dataset_ids  == null || this.dataset_ids.getClass() != other.dataset_ids.getClass() || !BeanUtils3.getField(this.dataset_ids, other.dataset_ids))) {
        return false;
    }
    if (this.calc_ids != other.calc_ids && (this.calc_ids == null || other.calc_ids  == null || this.calc_ids.getClass() != other.calc_ids.getClass() || !BeanUtils3.getField(this.calc_ids, other.calc_ids))) {
        return false;
    }
    if (this.findings != other.findings && (this.findings == null || other.findings == null || !this.findings.equals(other.findings))) {
        return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
      int hash = super.hashCode();
      hash = hash * 31 + (this.title == null ? 0 : this.title.hashCode());
      hash = hash * 31 + (this.intent == null ? 0 : this.intent.hashCode());
      // List.hashCode is element-based, so lists holding equal strings in the same order hash
      // alike, and reordering them changes the hash. A null list adds 0 and an empty one adds 1.
      // For example, with every field null except an empty dataset_ids, the fold ends at
      // super.hashCode() × 31⁵ + 961.
      hash = hash * 31 + (this.dataset_ids == null ? 0 : this.dataset_ids.hashCode());
      hash = hash * 31 + (this.calc_ids == null ? 0 : this.calc_ids.hashCode());
      hash = hash * 31 + (this.findings == null ? 0 : this.findings.hashCode());
      return hash;
  }

  public ProcessStep(ProcessStep copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.title = copyFrom.title;
    this.intent = copyFrom.intent;
    // A null list is kept null, and a non-null one is passed through ListCopier.copyList instead
    // of being assigned directly.
    this.dataset_ids = copyFrom.dataset_ids == null ? null : ListCopier.copyList(copyFrom.dataset_ids);
    this.calc_ids = copyFrom.calc_ids == null ? null : ListCopier.copyList(copyFrom.calc_ids);
    this.findings = copyFrom.findings;
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(ProcessStep copyFrom) {
    super.copyFrom(copyFrom);
    this.title = copyFrom.title;
    this.intent = copyFrom.intent;
    this.dataset_ids = copyFrom.dataset_ids == null ? null : ListCopier.copyList(copyFrom.dataset_ids);
    this.calc_ids = copyFrom.calc_ids == null ? null : ListCopier.copyList(copyFrom.calc_ids);
    this.findings = copyFrom.findings;
  }
  
  @Override
  @MethodAnnotation
  public Bean copy() {
    return new ProcessStep(this, null);
  }

}
