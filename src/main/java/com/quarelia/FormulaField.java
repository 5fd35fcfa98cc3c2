/*
 * Holds a named formula expression and gives it value equality, a matching hash and a copy.
 * Equality compares the name with equals and the expression either through
 * BeanUtils3.compareFields with the caller's policy or through the expression's own isEqualTo;
 * hashCode mixes the same two fields.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.FormulaExpression;

@TypeInfo (group="ProjectModel", value="FormulaField")
public class FormulaField extends ReflectiveBean {

  public String name;

  public FormulaExpression expression;

  public FormulaField() {
  }

  @Override
  @MethodAnnotation
  public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
    FormulaField other = (FormulaField) obj;
    // Fields match when they are the same reference, both null included, or both non-null and
    // equal; one null and one set is a mismatch.
    if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
      return false;
    }
    if (this.expression != other.expression && (this.expression == null || other.expression == null || !BeanUtils3.compareFields(this.expression, other.expression, filterForNested))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean obj) {
    FormulaField other = (FormulaField) obj;
    if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
      return false;
    }
    if (this.expression != other.expression && (this.expression == null || other.expression == null || !this.expression.isEqualTo(other.expression))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int hash = 1;
    // Each field is folded in as 31 times the running hash plus its own hash, so name "a" (hash
    // 97) with no expression gives (31 + 97) * 31 + 0 = 3968.
    hash *= 31;
    hash += this.name == null ? 0 : this.name.hashCode();
    hash *= 31;
    hash += this.expression == null ? 0 : this.expression.hashCode();
    return hash;
  }

  public FormulaField(FormulaField copyFrom, CopyMarker marker) {
    name = copyFrom.name;
    // A new FormulaExpression is built from the source's one, so the two fields never hold the
    // same instance; a null expression stays null.
    expression = copyFrom.expression == null ? null : new FormulaExpression(copyFrom.expression, null);
  }

  @MethodAnnotation
  protected void copyFieldsFrom(FormulaField copyFrom) {
    name = copyFrom.name;
    expression = copyFrom.expression == null ? null : new FormulaExpression(copyFrom.expression, null);
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new FormulaField(this, null);
  }

}
