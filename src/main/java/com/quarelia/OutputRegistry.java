package com.quarelia;

import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;

/**
 * The fixer of legacy models, views, device filters and output styles that the server start installs
 * as {@link #instance}.
 */
public abstract class OutputRegistry {

	public static OutputRegistry instance;

	public abstract void fixModel(com.quarelia.pub.EditorFactory editor, ReportStore model);

	public abstract void fixView(com.quarelia.pub.EditorFactory editor, ReportStore model, com.quarelia.datamodel.Block<?> block, ViewConfigModel view);

	public abstract Filter2 filterFor(QueryDevice device, SchemaFieldsQueryOutput schema);

	public abstract AppStyle getAppStyle(BlockEntry output);
}
