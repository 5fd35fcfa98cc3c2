/*
 * Task that, when run, passes its own task node to accept on the item of the holder's view.
 */
package com.quarelia.pub;

import com.quarelia.ListItem;

import com.quarelia.util.BaseTask3;

class RefreshViewTask extends BaseTask3 {

  final ViewHolder holder;

  RefreshViewTask(ViewHolder holder) {
    super();
    this.holder = holder;
  }

  @Override
  public void run() {
    holder.view.getItem().accept(getNode());
  }
}
