package com.quarelia.util;

class TargetRunnable implements Runnable {
  final Object argument;
  final ComputeTask2 target;


  TargetRunnable(ComputeTask2 task, Object argument) {
    this.target = task;
    this.argument = argument;
  }


  @Override
  public void run() {
    // Pass the stored argument to the target
    this.target.onSuccess(this.argument);
  }
}
