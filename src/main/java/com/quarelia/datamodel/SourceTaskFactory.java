package com.quarelia.datamodel;

import com.quarelia.entity.ServiceFactory;

public class SourceTaskFactory extends AbstractTaskFactory {
  final ServiceFactory source;

  public SourceTaskFactory(ServiceFactory source) {
    this.source = source;
  }

  @Override
  protected AbstractReader createTask(ExecutionContext2 executionContext2) {
    return new ConcreteReader(executionContext2, true);
  }

}
