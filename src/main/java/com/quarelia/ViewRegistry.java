package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.util.ValueUtils;

public class ViewRegistry
{
   /** The view that a filter group is shared to, besides its main view (StandardViews.MAIN). */
   public static final ViewType SHARED = new ViewType( "shared", null, 0 );

   public static void register( Logger4 view )
   {
      ViewRegistry.registry.add( view );
   }

   public static Logger4 findByName( String name )
   {
      final int marker = Logger4.getMode();
      for( Logger4 view: ViewRegistry.registry )
      {
         if( ValueUtils.equalObjects( view.getName(), name ) )
         {
            return view;
         }
         if( marker != 0 )
         {
            break;
         }
      }
      return null;
   }

   /**
    * @return the registered output definition (ViewActionRegistry) of the name, or null when none is
    */
   public static ViewAction find( String name )
   {
      return ViewActionRegistry.lookup( name );
   }

   public static List<Logger4> getAll()
   {
      return Collections.unmodifiableList( ViewRegistry.registry );
   }

   private static final ArrayList<Logger4> registry = new ArrayList<Logger4>();
}
