package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The output definitions (publishers, exports) known to the program, in the order they were registered.
 */
public class ViewActionRegistry
{
   public static void register( ViewAction action )
   {
      ViewActionRegistry.registry.add( action );
   }

   public static List<ViewAction> getActions()
   {
      return Collections.unmodifiableList( ViewActionRegistry.registry );
   }

   /**
    * @return the registered definition whose {@link ViewAction#getName()} is the name, or null when none is
    */
   public static ViewAction lookup( String name )
   {
      for ( ViewAction action : ViewActionRegistry.registry )
      {
         if ( action.getName().equals( name ) )
         {
            return action;
         }
      }
      return null;
   }

   private static final ArrayList<ViewAction> registry = new ArrayList<ViewAction>();
}
