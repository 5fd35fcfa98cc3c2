package com.quarelia.datamodel;

import com.quarelia.entity.ServiceFactory;

class SourceTaskFactory extends AbstractTaskFactory {
  final ServiceFactory source;

  SourceTaskFactory(ServiceFactory source) {
    this.source = source;
  }

  @Override
  protected AbstractReader createTask(ExecutionContext2 executionContext2) {
    return new ConcreteReader(executionContext2, true);
  }

}
