/*
 * An animator bound to a host panel: animation may start only while the panel is showing, and each
 * refresh revalidates the panel and repaints its children if it is still showing.
 */
package com.quarelia;

public abstract class RevalidatingPane extends Animator2 {

  private final ComponentHostPanel view;

  public RevalidatingPane(ComponentHostPanel view, int animationDurationMS) {
    super(animationDurationMS);
    this.view = view;
  }

  @Override protected void refresh() {
    super.refresh();

    if (view.isShowing()) {
      view.revalidate();
      view.repaintChildren();
    }
  }

  @Override protected boolean canAnimate(boolean immediate) {
    if (!view.isShowing()) {
      return false;
    }

    return super.canAnimate(immediate);
  }

}
