/*
 * Holds one demo dataset selection on top of the inherited block options. Matching, content
 * equality, hashing and copying each run the superclass version first and then handle
 * demoDatasetInternalName.
 */
package com.quarelia.datamodel;

import com.quarelia.BooleanPreference;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value = "DemoDataOptions")
public class DemoDataOptions extends BlockOptions {

  @ColumnSpec(fieldType = FieldType2.CHOICE, sourceName = "demodata", widget = WidgetType.INLINED, layout = Layout.MULTICOLUMN, multiSelect = true, searchable = true, sortable = true)
  public String demoDatasetInternalName = DemoDatasets.DEFAULT.getInternalName();

  @MethodAnnotation
  @Override
  public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
    if (!super.matchesNested(obj, filterForNested)) {
      return false;
    }

    // The cast throws ClassCastException if obj is not a DemoDataOptions.
    DemoDataOptions other = (DemoDataOptions) obj;
    // Null-safe test: two nulls match, a null against a non-null fails, and otherwise
    // String.equals decides.
    if (!((this.demoDatasetInternalName == other.demoDatasetInternalName) || (((null != this.demoDatasetInternalName) && (null != other.demoDatasetInternalName)) && this.demoDatasetInternalName.equals(other.demoDatasetInternalName)))) {
      return false;
    }
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsContent(Bean obj) {
    if (!super.equalsContent(obj)) {
      return false;
    }
    DemoDataOptions other = (DemoDataOptions) obj;
    // This is the same test as in matchesNested, so both methods agree on this field.
    if (!((this.demoDatasetInternalName == other.demoDatasetInternalName) || (((null != this.demoDatasetInternalName) && (null != other.demoDatasetInternalName)) && this.demoDatasetInternalName.equals(other.demoDatasetInternalName)))) {
      return false;
    }
    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode() {
    int count = CounterState.get();
    int result = super.hashCode();
    result = result * 31;
    // A null name adds 0, so two nulls, which equalsContent treats as equal, also hash the same.
    result = result + ((null == this.demoDatasetInternalName) ? 0 : this.demoDatasetInternalName.hashCode());
    if (Bean.getCurrent() == null) {
      count++;
      CounterState.set(count);
    }

    return result;
  }

  public DemoDataOptions() {
  }

  /**
   * The ArgumentHolder is not used, and the superclass receives null for it. The name is copied by
   * reference, which is enough because String is immutable.
   */
  public DemoDataOptions(DemoDataOptions original, ArgumentHolder ignored) {
    super(original, null);
    demoDatasetInternalName = original.demoDatasetInternalName;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(DemoDataOptions original) {
    super.copyFieldsFrom(original);
    demoDatasetInternalName = original.demoDatasetInternalName;
  }

  @MethodAnnotation
  @Override
  public Bean copy() {
    // The copy goes through the copy constructor, so a new field must be assigned there as well as
    // in copyFieldsFrom.
    Bean copy = new DemoDataOptions(this, null);
    return copy;
  }

}
