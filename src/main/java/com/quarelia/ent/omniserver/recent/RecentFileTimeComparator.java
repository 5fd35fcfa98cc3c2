/*
 * Orders recent-file beans oldest first by lastTouchedTime; Long.compare avoids the overflow that
 * subtraction could give.
 */
package com.quarelia.ent.omniserver.recent;

import java.util.Comparator;

class RecentFileTimeComparator implements Comparator<RecentFileBean> {

   @Override
   public int compare(final RecentFileBean b1, final RecentFileBean b2) {
      return Long.compare(b1.lastTouchedTime, b2.lastTouchedTime);
   }

}
