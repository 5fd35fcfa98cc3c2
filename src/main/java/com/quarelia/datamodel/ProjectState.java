/*
 * Holds the state of one project as a set of nested beans and gives it value semantics: two
 * equality checks, a field-based hash and deep copying. Each equality method and the hash walk the
 * same nine fields in the same order. A field added to the class must therefore be added to
 * equalsNested, equalsFields, hashCode, the copy constructor and copyFieldsFrom together, or
 * copies and comparisons will silently ignore it. Copies are made field by field through each
 * nested type's own copy constructor, so a copy shares no nested bean with its source.
 */
package com.quarelia.datamodel;

import com.quarelia.util.StateFlags;
import com.quarelia.LocalisationModel;
import com.quarelia.ProjectLock;
import com.quarelia.ProjectNotes;
import com.quarelia.ProjectOrigin2;
import com.quarelia.ProjectTemplateMeta;
import com.quarelia.ServerOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "RuntimeApplication")
public class ProjectState extends ReflectiveBean {
  public BlocksMeta blocksMeta;
  public Workflow workflow;
  @FieldTagThree public LocalisationModel localisation;
  public String repairMessage;
  public ServerOptions serverOptions;
  public ProjectOrigin2 projectOrigin;
  @FieldTagThree public ProjectLock projectLock;
  public ProjectTemplateMeta projectTemplateMeta;
  public ProjectNotes projectNotes;

  /**
   * A new instance starts with an empty localisation model and project lock. Every other field,
   * including repairMessage, starts null, and the equality and hash methods below accept those
   * nulls.
   */
  public ProjectState() {
    this.localisation = new LocalisationModel();
    this.projectLock  = new ProjectLock();
  }




  /**
   * Compares field by field with BeanUtils3.deepEquals, passing the caller's NullResultPolicy down
   * to each nested bean, and returns false at the first mismatch. obj must be a non-null
   * ProjectState: the cast throws ClassCastException for another type, and reading other's fields
   * throws NullPointerException on null.
   */
  @MethodAnnotation
  @Override public boolean equalsNested(Bean obj, NullResultPolicy p) {
    ProjectState other = (ProjectState) obj;
    // Each test passes when both references are identical, including both null. It fails when
    // exactly one side is null, and otherwise defers to the deep comparison. For example, a null
    // blocksMeta against a non-null one returns false without calling deepEquals.
    if (!( this.blocksMeta==other.blocksMeta || ( this.blocksMeta!=null && other.blocksMeta!=null &&(BeanUtils3.deepEquals( this.blocksMeta, other.blocksMeta, p))) )) return false;
    if (!( this.workflow==other.workflow || ( this.workflow!=null && other.workflow!=null &&(BeanUtils3.deepEquals( this.workflow, other.workflow, p))) )) return false;
    if (!( this.localisation==other.localisation || ( this.localisation!=null && other.localisation!=null &&(BeanUtils3.deepEquals( this.localisation, other.localisation, p))) )) return false;
    // repairMessage is a plain String, so it is compared with String.equals instead of deepEquals.
    if (!( this.repairMessage==other.repairMessage || ( this.repairMessage!=null && other.repairMessage!=null &&( this.repairMessage.equals(other.repairMessage)) ) )) return false;
    if (!( this.serverOptions==other.serverOptions || ( this.serverOptions!=null && other.serverOptions!=null &&(BeanUtils3.deepEquals( this.serverOptions, other.serverOptions, p))) )) return false;
    if (!( this.projectOrigin==other.projectOrigin || ( this.projectOrigin!=null && other.projectOrigin!=null &&(BeanUtils3.deepEquals( this.projectOrigin, other.projectOrigin, p))) )) return false;
    if (!( this.projectLock==other.projectLock || ( this.projectLock!=null && other.projectLock!=null &&(BeanUtils3.deepEquals( this.projectLock, other.projectLock, p))) )) return false;
    if (!( this.projectTemplateMeta==other.projectTemplateMeta || ( this.projectTemplateMeta!=null && other.projectTemplateMeta!=null &&(BeanUtils3.deepEquals( this.projectTemplateMeta, other.projectTemplateMeta, p))) )) return false;
    if (!( this.projectNotes==other.projectNotes || ( this.projectNotes!=null && other.projectNotes!=null &&(BeanUtils3.deepEquals( this.projectNotes, other.projectNotes, p))) )) return false;
    return true;
  }
  /**
   * Uses the same null rules and field order as equalsNested, but compares each nested bean
   * through its own equalsFields, so no NullResultPolicy is involved. The same cast and null
   * preconditions on obj apply.
   */
  @MethodAnnotation
  @Override public boolean equalsFields(Bean obj) {
    ProjectState other = (ProjectState) obj;
    if (!( this.blocksMeta==other.blocksMeta || ( this.blocksMeta!=null && other.blocksMeta!=null && this.blocksMeta.equalsFields(other.blocksMeta)) )) return false;
    if (!( this.workflow==other.workflow || ( this.workflow!=null && other.workflow!=null && this.workflow.equalsFields(other.workflow)) )) return false;
    if (!( this.localisation==other.localisation || ( this.localisation!=null && other.localisation!=null && this.localisation.equalsFields(other.localisation)) )) return false;
    if (!( this.repairMessage==other.repairMessage || ( this.repairMessage!=null && other.repairMessage!=null && this.repairMessage.equals(other.repairMessage)) )) return false;
    if (!( this.serverOptions==other.serverOptions || ( this.serverOptions!=null && other.serverOptions!=null && this.serverOptions.equalsFields(other.serverOptions)) )) return false;
    if (!( this.projectOrigin==other.projectOrigin || ( this.projectOrigin!=null && other.projectOrigin!=null && this.projectOrigin.equalsFields(other.projectOrigin)) )) return false;
    if (!( this.projectLock==other.projectLock || ( this.projectLock!=null && other.projectLock!=null && this.projectLock.equalsFields(other.projectLock)) )) return false;
    if (!( this.projectTemplateMeta==other.projectTemplateMeta || ( this.projectTemplateMeta!=null && other.projectTemplateMeta!=null && this.projectTemplateMeta.equalsFields(other.projectTemplateMeta)) )) return false;
    if (!( this.projectNotes==other.projectNotes || ( this.projectNotes!=null && other.projectNotes!=null && this.projectNotes.equalsFields(other.projectNotes)) )) return false;
    return true;
  }
  /**
   * Combines the nine field hashes in declaration order with the multiply-by-31 scheme, using 0
   * for a null field. It calls each nested bean's hashCode, not the equality methods above.
   */
  @MethodAnnotation
  @Override public int hashCode() {
    boolean in = StateFlags.isEnabled();
    int result = 1;
    // For a default-constructed instance this first step gives 31*1+0 = 31 because blocksMeta is
    // null. localisation and projectLock then add their own hashes, since the constructor makes
    // them non-null. Int overflow simply wraps.
    result = 31*result + ( this.blocksMeta==null? 0: this.blocksMeta.hashCode() );
    result = 31*result + ( this.workflow==null? 0: this.workflow.hashCode() );
    result = 31*result + ( this.localisation==null? 0: this.localisation.hashCode() );
    result = 31*result + ( this.repairMessage==null? 0: this.repairMessage.hashCode() );
    result = 31*result + ( this.serverOptions==null? 0: this.serverOptions.hashCode() );
    result = 31*result + ( this.projectOrigin==null? 0: this.projectOrigin.hashCode() );
    result = 31*result + ( this.projectLock==null? 0: this.projectLock.hashCode() );
    result = 31*result + ( this.projectTemplateMeta==null? 0: this.projectTemplateMeta.hashCode() );
    result = 31*result + ( this.projectNotes==null? 0: this.projectNotes.hashCode() );
    if (in) Bean.trace(new String[4]);
    return result;
  }

                              /**
                               * Deep copy: each non-null nested bean is rebuilt through its type's
                               * copy constructor with a null holder, and null fields stay null. A
                               * copy of a default-constructed state therefore gets fresh
                               * localisation and projectLock objects. The holder argument is not
                               * read.
                               */
                              public ProjectState(ProjectState copyFrom, ArgumentHolder holder) {
                                boolean in = StateFlags.isEnabled();
                                this.blocksMeta = copyFrom.blocksMeta==null? null: new BlocksMeta(copyFrom.blocksMeta, null);
                                this.workflow = copyFrom.workflow==null? null: new Workflow(copyFrom.workflow, null);
                                this.localisation = copyFrom.localisation==null? null: new LocalisationModel(copyFrom.localisation, null);
                                // Strings are immutable, so the reference is shared rather than
                                // copied.
                                this.repairMessage = copyFrom.repairMessage;
                                this.serverOptions = copyFrom.serverOptions==null? null: new ServerOptions(copyFrom.serverOptions, null);
                                this.projectOrigin = copyFrom.projectOrigin==null? null: new ProjectOrigin2(copyFrom.projectOrigin, null);
                                this.projectLock = copyFrom.projectLock==null? null: new ProjectLock(copyFrom.projectLock, null);
                                this.projectTemplateMeta = copyFrom.projectTemplateMeta==null? null: new ProjectTemplateMeta(copyFrom.projectTemplateMeta, null);
                                this.projectNotes = copyFrom.projectNotes==null? null: new ProjectNotes(copyFrom.projectNotes, null);
                                if (Bean.getRegistryInstance()==null) StateFlags.setEnabled(in==false);
                              }
                              /**
                               * Overwrites every field of this instance with deep copies from
                               * copyFrom, using the same rules as the copy constructor. Any
                               * previous nested beans are replaced, not merged.
                               */
                              @MethodAnnotation
                              protected void copyFieldsFrom(ProjectState copyFrom) {
                                this.blocksMeta = copyFrom.blocksMeta==null? null: new BlocksMeta(copyFrom.blocksMeta, null);
                                this.workflow = copyFrom.workflow==null? null: new Workflow(copyFrom.workflow, null);
                                this.localisation = copyFrom.localisation==null? null: new LocalisationModel(copyFrom.localisation, null);
                                this.repairMessage = copyFrom.repairMessage;
                                this.serverOptions = copyFrom.serverOptions==null? null: new ServerOptions(copyFrom.serverOptions, null);
                                this.projectOrigin = copyFrom.projectOrigin==null? null: new ProjectOrigin2(copyFrom.projectOrigin, null);
                                this.projectLock = copyFrom.projectLock==null? null: new ProjectLock(copyFrom.projectLock, null);
                                this.projectTemplateMeta = copyFrom.projectTemplateMeta==null? null: new ProjectTemplateMeta(copyFrom.projectTemplateMeta, null);
                                this.projectNotes = copyFrom.projectNotes==null? null: new ProjectNotes(copyFrom.projectNotes, null);
                              }
                              /**
                               * Returns a deep copy via the copy constructor, typed as Bean.
                               */
                              @MethodAnnotation
                              @Override public Bean copy() {
                                return new ProjectState(this, null);
                              }

}
