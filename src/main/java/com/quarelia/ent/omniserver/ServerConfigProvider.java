/*
 * Exposes fields of the configuration's globalConfig through the TableData2 getters, each of which
 * reads one field by way of owner.query.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.ExecutionEnvironment;
import com.quarelia.datamodel.TableData2;

import java.util.List;

class ServerConfigProvider implements TableData2 {

	final ServerContext owner;

	ServerConfigProvider(ServerContext server) {
		super();
		this.owner = server;
	}

	@Override
	public ExecutionEnvironment getRows() {
		return owner.query(container -> container.globalConfig.customBlockExecutionEnvironment);
	}

	@Override
	public List<String> getHeaders() {
		return owner.query(container -> container.globalConfig.pythonTrustedHosts);
	}

	@Override
	public List<String> getValues() {
		return owner.query(container -> container.globalConfig.additionalPipArguments);
	}

	@Override
	public double getTotal() {
		// Multiplies the gigabyte setting by 1024, so a value of 2.5 becomes 2560.0.
		return owner.query(container -> container.globalConfig.quareliaGeneratedImagesMaxDiskSpaceGB)*1024;
	}

}
