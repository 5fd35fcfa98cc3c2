package com.quarelia;

import java.util.List;

/**
 * The type of a parameter whose value is a list of lookup values (ChoiceField's definition).
 */
public abstract class LookupTypeDescriptor<
		Definition extends LookupTypeDescriptor<Definition, Meta, MetaConfig, LookupValue, ValueConfig>,
		Meta extends ChoiceField<Definition, Meta, MetaConfig, LookupValue, ValueConfig>,
		MetaConfig extends ListFieldEditorBase<Definition, Meta, MetaConfig, LookupValue, ValueConfig>,
		LookupValue,
		ValueConfig extends LookupListEditor<Definition, Meta, MetaConfig, LookupValue, ValueConfig>>
		extends DataSetItem<Definition, Meta, MetaConfig, List<LookupValue>, ValueConfig> {
}
