package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The output definitions (publishers, exports) known to the program, in the order they were registered.
 */
public class ViewActionRegistry
{
   public static void register( DataQuery action )
   {
      ViewActionRegistry.registry.add( action );
   }

   public static List<DataQuery> getActions()
   {
      return Collections.unmodifiableList( ViewActionRegistry.registry );
   }

   /**
    * @return the registered definition whose {@link DataQuery#getName()} is the name, or null when none is
    */
   public static DataQuery lookup( String name )
   {
      for ( DataQuery action : ViewActionRegistry.registry )
      {
         if ( action.getName().equals( name ) )
         {
            return action;
         }
      }
      return null;
   }

   private static final ArrayList<DataQuery> registry = new ArrayList<DataQuery>();
}
