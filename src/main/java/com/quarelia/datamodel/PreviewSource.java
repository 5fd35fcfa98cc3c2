/*
 * Serves a block's stored output metadata as a queryable, non-streaming source. The constructor
 * binds the metadata's fields and any preview rows into an in-memory table once. The schema and
 * criterion are then built from that table and its field list. When the metadata or its field list
 * is missing, both fields stay null, and getSchema and createCriterion fall back to an empty field
 * list.
 */
package com.quarelia.datamodel;

import com.quarelia.DataTable;

import java.util.Optional;

public class PreviewSource
extends AbstractWorkflowModel<BlockOptions>
{
  private final DataTable cache;
  private final com.quarelia.queryapi.FieldList queryModel;
  
  public PreviewSource(com.quarelia.Project project, DataSetRef r, com.quarelia.util.FormatSettings formats)
  {
    super(project, r);
    com.quarelia.ParameterBinder binder = new com.quarelia.ParameterBinder<>(formats);
    
    BlockOutputMeta rawModel = r.getMeta();
    // Either null leaves cache and queryModel null together, which the later null checks depend
    // on.
    if ((rawModel == null) || (rawModel.fields == null))
    {
      this.cache = null;
      this.queryModel = null;
    }
    else
    {
      binder.setRows(rawModel.fields);
      // Preview rows are optional; without them the table is built from the fields alone.
      if (rawModel.previewData != null) {
        binder.bindRows(rawModel.previewData.getRows());
      }
      // The binder is closed before getQuery reads the bound table.
      binder.close();
      this.cache = binder.getQuery();
      this.queryModel = com.quarelia.queryapi.FieldList.fromSources(rawModel.fields, false);
    }
  }
  
  @Override
  public com.quarelia.queryapi.Connection2 runQuery(com.quarelia.queryapi.QueryContext3 context, Optional<String> previewUntilSignature, com.quarelia.queryapi.QueryOptions cachePreference)
  throws com.quarelia.queryapi.QueryException3
  {
    // previewUntilSignature is not consulted here; the connection is opened over this source with
    // the current session token.
    return com.quarelia.queryapi.Connection2.open(com.quarelia.queryapi.DataSignatureHandler.create(context, Optional.of(requireContext().getSession().getToken()), this), cachePreference);
  }
  
  @Override
  public com.quarelia.queryapi.SchemaFieldsQueryOutput getSchema()
  {
    return this.queryModel == null ? com.quarelia.queryapi.FieldList.empty().toDefinition() : this.queryModel.toDefinition();
  }
  
  @Override
  public com.quarelia.queryapi.Criterion createCriterion(final com.quarelia.queryapi.SourceNode requiredFields)
  {
    // Testing cache alone is enough, because the constructor nulls both fields in the same branch.
    if (this.cache == null) {
      return new com.quarelia.queryapi.TableQuery2(com.quarelia.queryapi.FieldList.empty());
    }
    return com.quarelia.queryapi.TableQuery3.create(this.cache, this.queryModel);
  }
  

  
  @Override
  public boolean isStreaming() { return false; }
  
  @Override
  public boolean isEnabled3() {
    return false;
  }
  
  
  
  @Override
  public com.quarelia.queryapi.SourceExpander getExpander()
  {
    return com.quarelia.queryapi.SourceExpander.createUnwrapped();
  }
}
