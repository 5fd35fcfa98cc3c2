package com.quarelia;

public class TaggedPanel extends WrapToolBar implements MarathonTaggedContainer {

   public TaggedPanel(String s) {
      Accessibility.showMessage(this, s);
   }

}
