/*
 * After the base ChangeTask handling runs, commits the owning editor's chart context, passing
 * false and that same context.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChangeTask;

@SuppressWarnings("all")
class ChangeForwardingTask extends ChangeTask
{
   final ScaleRangeDropDown owner;

   ChangeForwardingTask(final ScaleRangeDropDown owner)
   {
      this.owner = owner;
   }

   @Override
   public void onChanged()
   {
      super.onChanged();

      owner.editor.chartContext.commit(false, owner.editor.chartContext);
   }
}
