/*
 * Adapts a BaseTask3 to an ActionListener. Each action event runs the task synchronously on the
 * calling thread.
 */
package com.quarelia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunnableAction implements ActionListener {
  final BaseTask3                task;

  RunnableAction(final BaseTask3 task) {
      this.task = task;
  }

  @Override
  public void actionPerformed(final ActionEvent ev) {
    task.run();
  }

}
