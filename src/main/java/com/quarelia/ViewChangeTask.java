package com.quarelia;

/**
 * Runs after a change of the active view: the {@link CyclingController} starts over from its reset state.
 */
class ViewChangeTask implements Runnable
{
  final CyclingController controller;

  ViewChangeTask(CyclingController controller)
  {
    this.controller = controller;
  }

  @Override
  public void run()
  {
    controller.resetAll();
  }
}
