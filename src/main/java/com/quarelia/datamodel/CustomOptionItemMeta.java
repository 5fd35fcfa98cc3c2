/*
 * Holds one custom option entry whose only state is a CustomOptionMeta, and gives it value
 * equality, a hash, and deep copying built on that option's own methods. A new entry starts with a
 * TextCustomOptionMeta. Both equality methods need the two options to be the same runtime class
 * before their contents are compared. Copies take the result of optionMeta.copy() instead of
 * sharing the source's option object.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;

@TypeInfo(group = "DataManagerApi", value = "CustomOptionItemMeta")
@RestApiSpec(operations = Guard.LIST_HEADER, value = @ApiInfo(@RestApiTypeDoc(params = {@RestMethodOptions(value = "optionMeta", cardinality = Cardinality.ONE), @RestMethodOptions(value = "optionMeta/name", cardinality = Cardinality.ONE), @RestMethodOptions(value = "optionMeta/title", cardinality = Cardinality.ONE)})))
public class CustomOptionItemMeta extends ReflectiveBean {
    // The field is typed as the base CustomOptionMeta, so it can hold any subclass. Equality and
    // hashing both allow it to be null.
    @RestFieldOptions({TextCustomOptionMeta.class, PasswordCustomOptionMeta.class, ChoiceCustomOptionMeta.class, IntegerCustomOptionMeta.class, DecimalCustomOptionMeta.class, BooleanCustomOptionMeta.class, FieldCustomOptionMeta.class, FieldSelectorOptions.class, FileCustomOptionMeta.class})
    @ColumnSpec(label = "Type")
    public CustomOptionMeta optionMeta = new TextCustomOptionMeta();

    public CustomOptionItemMeta() {
    }

    // Stores the given option reference as is, with no copy and no null check.
    public CustomOptionItemMeta(CustomOptionMeta optionMeta) {
        this.optionMeta = optionMeta;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean other, NullResultPolicy nullResult) {
        // The cast throws ClassCastException if other is not a CustomOptionItemMeta.
        CustomOptionItemMeta that = (CustomOptionItemMeta) other;
        // Two entries match if they share the same option reference or both are null. Otherwise
        // both options must be non-null, of exactly the same class, and pass
        // BeanUtils3.compareNested with the caller's null policy. So a Text option never equals a
        // Password option, even if their shared fields agree.
        if (this.optionMeta != that.optionMeta && (this.optionMeta == null || that.optionMeta == null || this.optionMeta.getClass() != that.optionMeta.getClass() || !BeanUtils3.compareNested(this.optionMeta, that.optionMeta, nullResult))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean other) {
        CustomOptionItemMeta that = (CustomOptionItemMeta) other;
        // Same rule as the nested form, but the final check is the option's own isEqualTo, with no
        // null policy.
        if (this.optionMeta != that.optionMeta && (this.optionMeta == null || that.optionMeta == null || this.optionMeta.getClass() != that.optionMeta.getClass() || !this.optionMeta.isEqualTo((Bean) that.optionMeta))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // With a null option the result is 31; otherwise it is 31 plus the option's hash.
        return (1 * 31) + (this.optionMeta == null ? 0 : this.optionMeta.hashCode());
    }

    public CustomOptionItemMeta(CustomOptionItemMeta that, ArgumentHolder g) {
        // Only the option is read from the source. A null option stays null, and any other is
        // replaced by its copy() result cast back to CustomOptionMeta.
        this.optionMeta = (CustomOptionMeta) (that.optionMeta == null ? null : that.optionMeta.copy());
    }

    @MethodAnnotation
    protected void copyFields(CustomOptionItemMeta from) {
        // Replaces this entry's option with a copy of the source's, so it keeps no reference to
        // the source's option object.
        this.optionMeta = (CustomOptionMeta) (from.optionMeta == null ? null : from.optionMeta.copy());
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Passes null for the ArgumentHolder.
        return new CustomOptionItemMeta(this, null);
    }
}
