package com.quarelia.util;

import java.io.InputStream;

final class NullStreamProvider extends RowSource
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
   public SessionState getResource( Md5Key key )
   {
      return null;
   }

   @Override
   public boolean exists( Md5Key key )
   {
      return false;
   }
}
