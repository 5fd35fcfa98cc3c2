/*
 * Fixes BaseTask's exception type to Exception and passes the type string to its constructor.
 */
package com.quarelia.util;

public abstract class TypedTask<T> extends BaseTask<T, Exception>
{
   public TypedTask( String type )
   {
      super( type );
   }
}
