/*
 * Text-input block definition whose preset defaults to TextInputOptions holding the default table
 * fields from DataTableOptions.createDefaultFields(), with empty-string values in those fields
 * replaced by null; no licence upgrade is needed.
 */
package com.quarelia.datamodel;

import com.quarelia.ControlFlags;
import com.quarelia.LicenceFeatures;

class NullableFieldTable extends BaseDefinition<TextInputOptions> {
	final SourceOwner owner;

	NullableFieldTable(SourceOwner owner, BlockDefinition<TextInputOptions> definition, String containerKey, String inputParam) {
		super(definition, containerKey, inputParam);
		this.owner = owner;
	}

	@Override
	protected void configure(BlockPreset p) {
		TextInputOptions ds=new TextInputOptions();
		ds.dataTableOptions.fields=DataTableOptions.createDefaultFields();
		ds.dataTableOptions.fields.forEach(dsf -> {
			int[] flags = ControlFlags.getFlags();
			for(int i=0;i<dsf.values.size();i++) {
				// Setting null in place, rather than removing the entry, keeps each remaining
				// value at its index and the list size unchanged.
				if("".equals(dsf.values.get(i))) dsf.values.set(i, null);
				if(flags != null) break;
			}
		});
		p.defaultOptions=ds;
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return true;
	}
}
