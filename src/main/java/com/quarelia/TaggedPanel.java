/*
 * Tool-bar panel that is built either by passing a string to Accessibility.showMessage for itself
 * or by setting a given layout manager.
 */
package com.quarelia;

import java.awt.LayoutManager;

public class TaggedPanel extends WrapToolBar implements MarathonTaggedContainer {

   public TaggedPanel(String s) {
      Accessibility.showMessage(this, s);
   }

   public TaggedPanel(LayoutManager layout) {
      setLayout(layout);
   }

}
