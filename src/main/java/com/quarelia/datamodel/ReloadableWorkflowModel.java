package com.quarelia.datamodel;

/**
 * A workflow model that can read its data source again, as the query API does where a query names a table the
 * model no longer finds.
 */
public interface ReloadableWorkflowModel {

	void reload() throws ConfigException;
}
