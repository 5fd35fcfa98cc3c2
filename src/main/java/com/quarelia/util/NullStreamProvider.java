/*
 * A StreamProvider with no entries: open calls return null, hasEntry is always false, and close
 * does nothing.
 */
package com.quarelia.util;

import java.io.InputStream;

final class NullStreamProvider extends StreamProvider
{
   @Override
   public InputStream openStream( Md5Key key, TaskNode listener )
   {
      return null;
   }

   @Override
   public void close()
   {
   }

   @Override
   public SessionState openEntryWriter( Md5Key key )
   {
      return null;
   }

   @Override
   public boolean hasEntry( Md5Key key )
   {
      return false;
   }
}
