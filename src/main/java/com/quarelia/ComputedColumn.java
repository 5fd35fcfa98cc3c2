/*
 * Represents one computed output column: an alias plus an expression whose root may be any of
 * several node or literal types. Equality, hashing and copying treat expr as an opaque Object:
 * they require matching runtime classes, then delegate to BeanUtils3 for comparison and to
 * ListCopier for copying.
 */
package com.quarelia;

public class ComputedColumn extends com.quarelia.bean.restapi.AbstractEmptyBean {
    @com.quarelia.bean.restapi.ApiNameAnnotation("Name of the new column")
    @com.quarelia.bean.FieldTagThree
    public String alias;

    /**
     * Typed as Object because the root may be a field reference, a String, Double or Boolean
     * literal, a date value, an expression or a case expression. No type check is done in this
     * class.
     */
    @com.quarelia.bean.restapi.ApiNameAnnotation("Expression node (mini‑AST). Literal values (except dates) as JSON string/boolean/number/null primitives. Date literals as e.g. `{\"date\": \"2025-09-24\"}`. If the final result of an expression is a boolean, it is materialized as a string field with values `true` or `false`.")
    @com.quarelia.bean.restapi.RestFieldOptions({FieldRef.class, String.class, Double.class, Boolean.class, DateValue.class, Expression.class, CaseExpression.class})
    public Object expr;

    public ComputedColumn() {
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsWithNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        // expr values of different runtime classes never match, so the String "1" and the Double
        // 1.0 are unequal before BeanUtils3 is consulted.
        ComputedColumn other = (ComputedColumn) obj;
        
        // field alias
        if (alias != other.alias 
            && (alias == null || other.alias == null || !alias.equals(other.alias))) return false;
                    
        // field expr
        if (expr != other.expr 
            && (expr == null || other.expr == null 
                    || expr.getClass() != other.expr.getClass()
                    || !com.quarelia.bean.BeanUtils3.equalsNested(expr, other.expr, filterForNested))) return false;
        
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean equalsValue(com.quarelia.bean.Bean obj) {
        // Identical to equalsWithNested except that expr is compared through
        // BeanUtils3.equalsPlain, with no policy.
        ComputedColumn other = (ComputedColumn) obj;
        
        // field alias
        if (alias != other.alias 
            && (alias == null || other.alias == null || !alias.equals(other.alias))) return false;
                    
        // field expr
        if (expr != other.expr 
            && (expr == null || other.expr == null 
                    || expr.getClass() != other.expr.getClass()
                    || !com.quarelia.bean.BeanUtils3.equalsPlain(expr, other.expr))) return false;
        
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((this.alias == null) ? 0 : this.alias.hashCode());
        // With alias "a" and a null expr: 31 * (31 * 1 + 97) + 0 = 3968.
        result = 31 * result + ((this.expr == null) ? 0 : this.expr.hashCode());
        return result;
    }

    public ComputedColumn(ComputedColumn copyFrom, com.quarelia.bean.ArgumentHolder marker) {
        super(copyFrom, null);
        this.alias = copyFrom.alias;
        // copyOf is given Object.class as the target type because expr has no narrower static
        // type; a null expr stays null without calling it.
        this.expr = copyFrom.expr == null ? null : com.quarelia.bean.ListCopier.copyOf(Object.class, copyFrom.expr);
    }

    @com.quarelia.bean.MethodAnnotation
    protected void assignFrom(ComputedColumn copyFrom) {
        super.assignFrom(copyFrom);
        this.alias = copyFrom.alias;
        this.expr = copyFrom.expr == null ? null : com.quarelia.bean.ListCopier.copyOf(Object.class, copyFrom.expr);
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public com.quarelia.bean.Bean copy() {
        return new com.quarelia.ComputedColumn(this, null);
    }
}
