package com.quarelia.standardviews;

import com.quarelia.bean.DataBinding;

import java.awt.Component;

class NullViewHost implements ViewHost {
   
   final ViewContainer owner;
   NullViewHost( ViewContainer owner2 ) {
      owner = owner2;
   }

   public ViewPanel getPanel() {
	      ViewPanel result=new ViewPanel(  );
	      result.type=PanelType.NONE;
	      result.value=null;
	      return result;
   }

   public Component getComponent() {
      return null;
   }

   public boolean acceptsComponent( Component c ) {
      return true;
   }

   public void setBinding( DataBinding binding ) {
   }

   public void setOwner( ViewContext owner ) {
   }

   public boolean acceptsEvent( ViewContext event ) {
      return false;
   }

}
