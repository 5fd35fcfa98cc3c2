package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.pub.EditorFactory;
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
   public static DataQuery find( String name )
   {
      return ViewActionRegistry.lookup( name );
   }

   /**
    * @return the registered output definitions (ViewActionRegistry) that the editor's window offers: all of them, or
    *         only the enabled ones where enabledOnly; none where there is no editor
    */
   public static List<DataQuery> getViews( EditorFactory editor, boolean enabledOnly )
   {
      final List<DataQuery> views = new ArrayList<DataQuery>();
      if( editor == null )
      {
         return views;
      }
      for( DataQuery action: ViewActionRegistry.getActions() )
      {
         if( !enabledOnly || action.isEnabled() )
         {
            views.add( action );
         }
      }
      return views;
   }

   public static List<Logger4> getAll()
   {
      return Collections.unmodifiableList( ViewRegistry.registry );
   }

   private static final ArrayList<Logger4> registry = new ArrayList<Logger4>();
}
