/*
 * Listens for actions and, on each event, calls ComponentActions.resolve with the stored
 * component, table and callback, then passes a non-null result to that callback.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentActionListener2 implements ActionListener {

   /**
    * Fixed at construction; with a null callback, results are still resolved but never delivered.
    */
   final Component   component;
   final DataTable2 model;
   final Listener2   callback;

   ComponentActionListener2( final Component component, final DataTable2 model, final Listener2 callback ) {
      super();
      this.component = component;
      this.model = model;
      this.callback = callback;
   }

   @Override
   public void actionPerformed( final ActionEvent e ) {
      // resolve a result for the component and hand it to the callback, if both exist
      final DataSourceSettings result = ComponentActions.resolve( component, model, true, callback );
      if( result != null && callback != null ) callback.onResult( result );
   }

}
