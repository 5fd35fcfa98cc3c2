/*
 * Abstract base for parameters whose value is a list of lookup values, with type parameters that
 * tie the descriptor, the concrete field type, both editors and the element type together. It adds
 * one field, choiceType, which starts at Record2.SINGLE, and extends the inherited equality,
 * equivalence, hashing and copying with it. Being abstract it defines no copy(); concrete
 * subclasses supply that and can chain to the copy constructor and copyFields.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public abstract class ChoiceField <
    Definition extends LookupTypeDescriptor<Definition, Meta, MetaConfig, LookupValue, ValueConfig>,
    Meta extends ChoiceField<Definition, Meta, MetaConfig, LookupValue, ValueConfig>,
    MetaConfig extends ListFieldEditorBase<Definition, Meta, MetaConfig, LookupValue, ValueConfig>,
    LookupValue,
    ValueConfig extends LookupListEditor<Definition, Meta, MetaConfig, LookupValue, ValueConfig> > extends ParameterDefinition<Definition, Meta, MetaConfig, List<LookupValue>, ValueConfig> {
    
    /**
     * Compared by identity in deepEquals and equivalent, which is exact for enum constants.
     */
    public Record2 choiceType = Record2.SINGLE;

    public ChoiceField() {
    }

    // <editor-fold defaultstate="collapsed" desc="Generated code">
    
    
    

    @Override @MethodAnnotation 
    public boolean deepEquals(final Bean rawThat, final NullResultPolicy filterForNested) {
        if (!super.deepEquals(rawThat,filterForNested)) {
            return false;
        }
        // The generic arguments are erased, so only the raw class is checked by this cast at
        // runtime.
        final ChoiceField<Definition, Meta, MetaConfig, LookupValue, ValueConfig> that = (ChoiceField<Definition, Meta, MetaConfig, LookupValue, ValueConfig>)rawThat;
        if (this.choiceType != that.choiceType) {
            return false;
        }
        return true;
    }

    @Override @MethodAnnotation 
    public boolean equivalent(final Bean rawThat) {
        if (!super.equivalent(rawThat)) {
            return false;
        }
        final ChoiceField<Definition, Meta, MetaConfig, LookupValue, ValueConfig> that = (ChoiceField<Definition, Meta, MetaConfig, LookupValue, ValueConfig>)rawThat;
        if (this.choiceType != that.choiceType) {
            return false;
        }
        return true;
    }

    @Override @MethodAnnotation 
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // The ordinal is hashed instead of the constant's identity hash, so the value stays the
        // same across runs; null adds 0.
        result = prime * result + ((this.choiceType == null) ? 0 : this.choiceType.ordinal());
        return result;
    }



    
    public ChoiceField(final ChoiceField<Definition, Meta, MetaConfig, LookupValue, ValueConfig> original, final CopyMarker marker) {
        super(original,null);
        // The enum constant is shared, not copied.
        this.choiceType = original.choiceType;
    }

    
    
    @MethodAnnotation
    protected void copyFields(final ChoiceField<Definition, Meta, MetaConfig, LookupValue, ValueConfig> original) {
        super.copyFieldsFrom(original);
        this.choiceType = original.choiceType;
    }


    
    // </editor-fold>
}
