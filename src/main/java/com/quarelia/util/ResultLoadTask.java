/*
 * Calls ResourceFactory.create with the lenient flag as a profiled task named by the result ID,
 * and marks it non-retryable.
 */
package com.quarelia.util;

import com.quarelia.util.res.Resource;

class ResultLoadTask extends ProfiledTask<Resource>
{
   final boolean lenient;

   ResultLoadTask( String resultID, boolean lenient )
   {
      super( resultID );

      this.lenient = lenient;
   }

   @Override
   protected Resource compute() throws RuntimeException
   {
      return ResourceFactory.create( lenient );
   }

   @Override
   protected boolean isRetryable()
   {
      return false;
   }
}
