/*
 * A source adapter that holds a ServiceFactory and builds a PreviewDataLoader, with the flag true,
 * for each execution context it is given.
 */
package com.quarelia.datamodel;

import com.quarelia.entity.ServiceFactory;

public class SourceTaskFactory extends SourceAdapterBase {
  final ServiceFactory source;

  public SourceTaskFactory(ServiceFactory source) {
    this.source = source;
  }

  @Override
  protected AbstractReader createReader(ExecutionContext2 executionContext2) {
    return new PreviewDataLoader(executionContext2, true);
  }

}
