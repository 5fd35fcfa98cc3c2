/*
 * Document view that embeds a Swing component obtained from a ValueSource rather than built in
 * place; the factory reference is only stored.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.text.ComponentView;
import javax.swing.text.Element;

class HostComponentView extends ComponentView {

   final ValueSource componentSource;
   final EntityViewFactory host;

   HostComponentView(EntityViewFactory entityViewFactory, Element docElement, ValueSource valueSource) {
      super(docElement);
      this.host = entityViewFactory;
      this.componentSource = valueSource;
   }

   @Override
   protected Component createComponent() {
      // Throws ClassCastException if the source yields anything other than a Component.
      return (Component) componentSource.get();
   }
}
