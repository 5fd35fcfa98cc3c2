package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.queryapi.QueryParameters;

class FieldCatalogTable extends BaseDefinition<DataSourceOptions> {
	final SourceOwner owner;

	FieldCatalogTable(SourceOwner owner, BlockDefinition<DataSourceOptions> definition, String containerKey, String inputParam) {
		super(definition, containerKey, inputParam);
		this.owner = owner;
	}

	@Override
	protected void configure(BlockPreset p) {
		DataSourceOptions ds=new DataSourceOptions();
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
