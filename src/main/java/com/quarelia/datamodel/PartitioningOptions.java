/*
 * Holds the list of field names by which a block's records are partitioned, described to the REST
 * API through its annotations, and gives it value equality, hashing and copying. The list is the
 * only state that equality, hashing and the copy methods look at. Two options are equal when both
 * lists are null or are the same object, or when their classes match and BeanUtils3.getField
 * accepts them. Copies get their own list through ListCopier.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value = "PartitioningOption")
@RestApiSpec(@ApiInfo(path = "Partitioning", hidden = true, value = @RestApiTypeDoc(params = @RestMethodOptions(
    value = "fields",
    cardinality = Cardinality.THREE
))))
public class PartitioningOptions extends ReflectiveBean {

  @ColumnSpec(type = FieldType2.FIELD_CHOICE, label = "Fields", dataType = DataType2.STRING, order = 0, description = "For each combination of values in the fields specified, a separate result will be computed. " +
      "These separate results are then appended. For blocks with multiple inputs the partitioning is applied to all inputs. " +
      "In this case all fields which are common to the list and the inputs are used. The inputs are allowed to contain " +
      "fewer fields than specified in the list, as long as only fields from the end of the list are missing. This will " +
      "generate coarser partitions which are reused and re-matched with finer partitions of other inputs", requirement = @RestRequirementOptions(
      requirement = Requirement.OPTIONAL
  ))
  public ArrayList<String> fields;

  // Starts with an empty list, so callers can add fields without a null check; withFields(null) or
  // copying options whose list is null leaves it null.
  public PartitioningOptions() {
    fields = new ArrayList<>();
  }

  public static PartitioningOptions withFields(ArrayList<String> fields) {
    final PartitioningOptions result = new PartitioningOptions();
    // Keeps the caller's list itself, not a copy, so later changes to that list show in these
    // options.
    result.fields = fields;
    return result;
  }




  @MethodAnnotation
  @Override public boolean equalsNested(Bean obj, NullResultPolicy p) {
    // The cast requires obj to be a PartitioningOptions; any other bean type throws
    // ClassCastException.
    PartitioningOptions other = (PartitioningOptions) obj;
    // Lists of different classes, such as an ArrayList and a subclass of it, are unequal even with
    // the same elements; the policy p is handed on to BeanUtils3.getField.
    if (!( this.fields==other.fields || ( this.fields!=null && other.fields!=null &&(this.fields.getClass()==other.fields.getClass() &&  BeanUtils3.getField( this.fields, other.fields, p ))) )) return false;
    return true;
  }
  @MethodAnnotation
  @Override public boolean equalsFields(Bean obj) {
    PartitioningOptions other = (PartitioningOptions) obj;
    if (!( this.fields==other.fields || ( this.fields!=null && other.fields!=null &&(this.fields.getClass()==other.fields.getClass() &&  BeanUtils3.getField( this.fields, other.fields ))) )) return false;
    return true;
  }
  @MethodAnnotation
  @Override public int hashCode() {
    int result = 1;
    // Example: a null list gives 31*1+0 = 31; otherwise the list's own hash code is added to 31.
    result = 31*result + ( this.fields==null? 0: this.fields.hashCode() );
    return result;
  }

                              public PartitioningOptions(PartitioningOptions copyFrom, ArgumentHolder holder) {
                                int[] hold = StateTracker.getState();
                                // ListCopier gives the new options their own list, so changing one
                                // side's list leaves the other alone; a null list stays null.
                                this.fields = copyFrom.fields==null? null: ListCopier.copy(copyFrom.fields);
                                if (Bean.getRegistryInstance()==null) StateTracker.setState(new int[4]);
                              }
                              @MethodAnnotation
                              protected void copyFieldsFrom(PartitioningOptions copyFrom) {
                                // Replaces this object's list with a copy of copyFrom's, keeping
                                // null as null.
                                this.fields = copyFrom.fields==null? null: ListCopier.copy(copyFrom.fields);
                              }
                              @MethodAnnotation
                              @Override public Bean copy() {
                                // Goes through the copy constructor; PartitionOptions overrides
                                // this so its copies keep their own type.
                                return new PartitioningOptions(this, null);
                              }

}
