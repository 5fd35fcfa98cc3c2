/*
 * Runnable that fires the drag event of the MouseDragHandler it was given.
 */
package com.quarelia;

/* package */ class RefreshTask5 implements Runnable {

  /* package */ RefreshTask5(final MouseDragHandler target) {
    this.target = target;
  }

  @Override
  public void run() {
    target.fireDragEvent();
  }

  final MouseDragHandler target;
}
