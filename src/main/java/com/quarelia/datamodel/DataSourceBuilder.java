package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.Project;
import com.quarelia.queryapi.QueryResolver;

import java.util.function.Supplier;

/**
 * Creates the readers, schemas, queries and models for a source block's OPTIONS bean.
 */
public interface DataSourceBuilder<OPTIONS extends AbstractDataTableOptions> {
	
	
	public void reset(OPTIONS item);

	public AbstractReader<DataTableBlockOptions> execute(OPTIONS item,ExecutionContext2<DataTableBlockOptions> session) throws Exception;


	public SourceSchema createJoin(OPTIONS item, Block<DataTableBlockOptions> block, Project project);

	public QueryResolver createQuery(OPTIONS item, Project project, Block<DataTableBlockOptions> owner) ;

	public AbstractDataSession createLayout(Block<DataTableBlockOptions> b, DataTableOutput ss, ItemInfo project);
	public ValueResolver2<DataTableBlockOptions> createModel(OPTIONS item);

	/**
	 * Create fingerprint supplier for an item
	 * @param item
	 * @param leaf
	 * @param project
	 * @return
	 */
	public Supplier<SourceFingerprint> createSupplier(OPTIONS item, Block<DataTableBlockOptions> leaf, Project project);
	
	/**
	 * Returns the workflow model for a source block
	 * @param item
	 * @return
	 */
	public AbstractWorkflowModel<DataTableBlockOptions> createFilter(OPTIONS item, Block<DataTableBlockOptions> theBlock, String path, ItemInfo owner);
	
}
