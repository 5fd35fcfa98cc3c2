/*
 * Abstract base for metadata editors whose value is a list of lookup values; it fixes the value
 * type to List<LookupValue> and hands the owner and field to MetaConfigPanel, with
 * self-referencing type parameters binding definition, field, editor and value-editor types
 * together.
 */
package com.quarelia;

import java.util.List;

public abstract class ListFieldEditorBase<Definition extends LookupTypeDescriptor<Definition, Meta, MetaConfig, LookupValue, ValueConfig>, 
                                          Meta extends ChoiceField<Definition, Meta, MetaConfig, LookupValue, ValueConfig>, 
                                          MetaConfig extends ListFieldEditorBase<Definition, Meta, MetaConfig, LookupValue, ValueConfig>,
                                          LookupValue, ValueConfig extends LookupListEditor<Definition, Meta, MetaConfig, LookupValue, ValueConfig>>
  extends MetaConfigPanel<Definition, Meta, MetaConfig, List<LookupValue>, ValueConfig> {

    public ListFieldEditorBase(DataSetOwner owner, Meta field) {
        super(owner, field);
    }

}
