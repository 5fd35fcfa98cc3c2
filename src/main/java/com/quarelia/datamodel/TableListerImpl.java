package com.quarelia.datamodel;

import com.quarelia.ConnectionSource;
import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.IdentifierSequence;
import com.quarelia.TableIdentifier;
import com.quarelia.TableLister;
import com.quarelia.TableLoader;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The table lister of a Microsoft Fabric source: the tables of the item (warehouse or lakehouse) its
 * options resolved to, read through the JDBC metadata of the item's SQL endpoint.
 */
public class TableListerImpl extends TableLoader implements TableLister {

	private final FabricChoices owner;
	private final MicrosoftFabricOptions config;
	private final MicrosoftFabricTarget target;

	public TableListerImpl(FabricChoices owner, MicrosoftFabricOptions config, MicrosoftFabricTarget target) {
		this.owner = owner;
		this.config = config;
		this.target = target;
	}

	@Override
	public List<IdentifierSequence> loadTables(DatabaseVendorConnectionOptions options) throws Exception {
		final List<IdentifierSequence> result = new ArrayList<IdentifierSequence>();
		final ConnectionSource<Statement> source = new ConnectionSource<Statement>(options, null);
		try {
			source.open();
			for (TableIdentifier table : collectTables(source)) {
				result.add(new IdentifierSequence(table.identifiers));
			}
		} finally {
			source.close();
		}
		return result;
	}
}
