/*
 * After the base ChangeTask handling runs, commits the owning options with false and with this
 * task as the source.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChangeTask;

@SuppressWarnings("all")
class RefreshTask2 extends ChangeTask
{
   final ClickBehaviourOptions owner;

   RefreshTask2(final ClickBehaviourOptions owner)
   {
      this.owner = owner;
   }

   @Override
   public void onChanged()
   {
      super.onChanged();

      owner.commit(false, this);
   }
}
