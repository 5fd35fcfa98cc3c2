/*
 * Lists the tables of a project. submit bundles its three arguments into a ReaderState and starts
 * the task, compute fetches the tables through BigQueryLoader, convertItems passes that list on
 * unchanged, and at selection end the result panel refreshes its field selector and is activated.
 */
package com.quarelia.dm._legacy;

import com.quarelia.TreeSelector;
import com.quarelia.util.TaskNode;

class QueryTask extends TreeSelector<ReaderState, java.util.List<com.quarelia.dm._legacy.DatasetTable>, DatasetTable>
{
  private ProjectTableQueryPanel resultSink;

  QueryTask(ProjectTableQueryPanel resultSink)
  {
    this.resultSink=resultSink;
  }

  void submit(ConnectionDetails2 rowType, PlainCopyable formatter, ProjectInfo schema)
  {
    // If any argument is null, the request is dropped and nothing is started.
    if ((rowType==null) || (formatter==null) || (schema==null)) return;
    start(new ReaderState(rowType, formatter, schema));
  }

  @Override
  protected java.util.List<DatasetTable> compute(TaskNode w, ReaderState source) throws Exception
  {
    return BigQueryLoader.listTables(source.rowType, source.formatter, source.schema);
  }

  @Override
  public java.util.List<DatasetTable> convertItems(java.util.List<DatasetTable> r)
  {
    return r;
  }

  @Override
  public void onSelectionEnd()
  {
    resultSink.updateFieldSelector();
    resultSink.activate();
  }
}
