/*
 * Options bean for a block that routes data according to a boolean formula, described to the REST
 * layer and to the editor through annotations. It adds one field, formula, to BlockOptions. It
 * extends matching, equality, hashing and copying so that each of them also takes formula into
 * account, and each of these first lets the superclass decide. Copies share the formula string,
 * which is immutable.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@com.quarelia.bean.TypeInfo(group = "DataManagerApi", value = "IfThenSplitBlockOptions")
@RestApiSpec(
    @ApiInfo(
        path = "Formula",
        value = {
            @RestApiTypeDoc(
                params = @RestMethodOptions(
                    value = "formula",
                    cardinality = Cardinality.TWO
                )
            )
        }
    )
)
public class IfThenSplitBlockOptions extends BlockOptions {
  // Declares a required six-row multiline formula editor; the description is the help text users
  // see.
  @ColumnSpec(
      label = "Formula",
      multiline = true,
      rows = 6,
      required = true,
      type = FieldType2.FORMULA_EDITOR,
      mimeType = "text/quarelia-formula",
      cardinality = Cardinality.TWO,
      description = "The formula must either return true or false. If it returns true, then the data is routed to the output named \"True\" whereas any execution of the other output is halted. If both inputs are connected, the formula is evaluated on the first, and the data is routed from the second.",
      placeholder = "Click to enter a formula"
  )
  public String formula = null;

  // The cast throws ClassCastException if super.matchesNested accepts an object of another type.
  // The null policy goes only to the superclass. Formulas must both be null or be equal by
  // String.equals, so "a > 1" matches only "a > 1" and not "a>1".
  @Override
  @com.quarelia.bean.MethodAnnotation()
  public boolean matchesNested(final com.quarelia.bean.Bean _other,
      final com.quarelia.bean.NullResultPolicy _nullResultPolicy) {
    if (!super.matchesNested(_other, _nullResultPolicy)) {
      return false;
    }
    final IfThenSplitBlockOptions _filter = (IfThenSplitBlockOptions) _other;
    // The reference check makes two nulls, or the same instance, match before the null-safe equals
    // runs.
    if (formula != _filter.formula) {
      if (formula == null || _filter.formula == null ||
          !formula.equals(_filter.formula)) {
        return false;
      }
    }
    return true;
  }

  // Uses the same formula rule as matchesNested, but with no null policy.
  @Override
  @com.quarelia.bean.MethodAnnotation()
  public boolean equalsContent(final com.quarelia.bean.Bean _obj) {
    if (!super.equalsContent(_obj)) {
      return false;
    }
    final IfThenSplitBlockOptions _other = (IfThenSplitBlockOptions) _obj;
    if (formula != _other.formula) {
      if (formula == null || _other.formula == null || !formula.equals(_other.formula)) {
        return false;
      }
    }
    return true;
  }

  // Folds in the formula's hash with multiplier 31, using 0 for null; a superclass hash of 7 with
  // a null formula gives 217.
  @Override
  @com.quarelia.bean.MethodAnnotation()
  public int hashCode() {
    final int[] flags = com.quarelia.util.RuntimeFlags.get();
    int _hash = super.hashCode();
    _hash = 31 * _hash + ((formula == null) ? 0 : formula.hashCode());
    if (flags != null) {
      com.quarelia.bean.Bean.setFlags(new String[1]);
    }
    return _hash;
  }

  // The formula stays null until it is set.
  public IfThenSplitBlockOptions() {
    super();
  }

  // The ArgumentHolder is ignored, and null is passed to the superclass copy constructor.
  public IfThenSplitBlockOptions(final IfThenSplitBlockOptions _copyFrom,
      final com.quarelia.bean.ArgumentHolder _unused) {
    super(_copyFrom, null);
    formula = _copyFrom.formula;
    if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
      com.quarelia.util.RuntimeFlags.set(new int[2]);
    }
  }

  // Overwrites an existing instance in place: the superclass fields go first through
  // copyFieldsFrom, then the formula.
  @com.quarelia.bean.MethodAnnotation()
  protected void copyFields(final IfThenSplitBlockOptions _copyFrom) {
    super.copyFieldsFrom(_copyFrom);
    formula = _copyFrom.formula;
  }

  // Goes through the copy constructor, so the result is a new instance of this exact class.
  @Override
  @com.quarelia.bean.MethodAnnotation()
  public com.quarelia.bean.Bean copy() {
    return new IfThenSplitBlockOptions(this, null);
  }
}
