/*
 * A ViewHost that does nothing: it has no component, accepts every component, refuses every event,
 * ignores binding and owner, and returns a label of type NONE with a null value.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.FieldBinding;

import java.awt.Component;

class NullViewHost implements ViewHost {
   
   final ViewContainer owner;
   NullViewHost( ViewContainer owner2 ) {
      owner = owner2;
   }

   public GuidelineLabel getPanel() {
	      GuidelineLabel result=new GuidelineLabel(  );
	      result.type=GuidelineType.NONE;
	      result.value=null;
	      return result;
   }

   public Component getComponent() {
      return null;
   }

   public boolean acceptsComponent( Component c ) {
      return true;
   }

   public void setBinding( FieldBinding binding ) {
   }

   public void setOwner( StandardViewBase owner ) {
   }

   public boolean acceptsEvent( StandardViewBase event ) {
      return false;
   }

}
