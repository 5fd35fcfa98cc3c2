/*
 * Runnable that refreshes the view held by its ResizeOnceListener, reading that view only when
 * run.
 */
package com.quarelia.standardviews;

class ViewRefresher2 implements Runnable
  {
  final ResizeOnceListener owner;

  ViewRefresher2 (final ResizeOnceListener owner)
    {
    this.owner = owner;
    }

  @Override
  public void run()
    {
    this.owner.view.refresh();
    }
  }
