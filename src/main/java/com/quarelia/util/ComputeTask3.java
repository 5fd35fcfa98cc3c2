/*
 * Runs ProcessRunner.waitFor with the given DestroyMode as a task named after the process, and
 * reports the task as not cacheable.
 */
package com.quarelia.util;

class ComputeTask3 extends BaseTask<ProcessResult, RuntimeException> {
  final DestroyMode request;
  final ProcessRunner loader;

  ComputeTask3(final ProcessRunner loader, final String processName, final DestroyMode request) {
    super(processName);
    this.loader = loader;
    this.request = request;
  }

  @Override
  protected ProcessResult compute() throws RuntimeException {
    return loader.waitFor(request);
  }

  @Override
  protected boolean isCacheable() {
    return false;
  }
}
