/*
 * Styled editor pane that keeps a fixed reference to the DocumentLoadPanel that created it.
 * Setting text behaves as in the parent.
 */
package com.quarelia.dm._legacy;

import com.quarelia.StyledEditorPane;

class DocumentLoadEditorPane extends StyledEditorPane {

   DocumentLoadEditorPane(DocumentLoadPanel owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void setText(String t) {
      super.setText(t);
   }

   final DocumentLoadPanel owner;
}
