/*
 * Sorts one input stream into a single output by handing the work to a MergeSortTask whose
 * comparator comes from the block's sort options.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Startup;
import com.quarelia.util.TaskNode;

import java.util.Map;

public class DelegatingTask extends AbstractQueryRunner<SortOptions> {
  private final AbstractExecutor delegate;

  public DelegatingTask(ExecutionContext2<SortOptions> ctx) {
    super(ctx);
    BlockDefinition info = this.sourceContext.getItemSource();
    // Exactly one output connector is expected, and runInternal writes to the connector at index
    // 0.
    assert info.getOutputConnectors(this.sourceContext.getOptions2()) != null
        && (info.getOutputConnectors(this.sourceContext.getOptions2())).size() == 1;

    CriteriaComparatorFactory cf = new CriteriaComparatorFactory(
        this.sourceContext.getOptions2());
    this.delegate = new MergeSortTask(cf);
  }

  @Override
  protected final DisplayValue runInternal(
      Map<String, Output2> dest, Grid gridSize, TaskNode progress)
      throws Exception {
    String globalTag = AbstractExecutor.getGlobalTag();
    BlockDefinition info = this.sourceContext.getItemSource();
    // Rows are read from input 0 and written to the output named by the only connector.
    Reader2 feed = this.sourceContext.fields.getChunkProviderForInput(0);
    Output2 rec = dest.get(
        ((ConnectorParameter) (info.getOutputConnectors(this.sourceContext.getOptions2())
            .get(0))).name);

    try {
      DisplayValue result = this.delegate.execute(feed, rec, gridSize, progress);
      // The global tag is read before sorting; when it is null, Startup.run is called after the
      // sort and the sort result is still returned.
      if (globalTag == null) {
        Startup.run(new String[5]);
      }
      return result;
    } catch (Exception e) {
      throw passThrough(e);
    }
  }

  private static Exception passThrough(Exception e) {
    return e;
  }
}
