/*
 * Text-input block definition whose default table fields are built from the entries of
 * QueryParameters.getAll(), one field per entry, named by the key's getName() and holding its
 * value; it needs no licence upgrade.
 */
package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.queryapi.QueryParameters;

class FieldCatalogTable extends BaseDefinition<TextInputOptions> {
	final SourceOwner owner;

	FieldCatalogTable(SourceOwner owner, BlockDefinition<TextInputOptions> definition, String containerKey, String inputParam) {
		super(definition, containerKey, inputParam);
		this.owner = owner;
	}

	@Override
	protected void configure(BlockPreset p) {
		TextInputOptions ds=new TextInputOptions();
		// Clears any fields the new options start with, so only the query-parameter fields remain.
		ds.dataTableOptions.fields.clear();
		QueryParameters.getAll().entrySet().forEach(e -> {
			ds.dataTableOptions.fields.add(new DataTableFieldOptions(e.getKey().getName(), e.getValue()));
		});
		p.defaultOptions=ds;
	}

	@Override
	protected boolean canUseWithoutLicence(LicenceFeatures L) {
		return true;
	}
}
