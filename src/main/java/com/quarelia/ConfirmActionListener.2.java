package com.quarelia;

import com.quarelia.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {

   final NameEditor editor;
   final FieldEditorPanel ctx;

   ConfirmActionListener(FieldEditorPanel c, NameEditor e) {
      ctx = c;
      editor = e;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      String oldName = FieldEditorPanel.getCurrentName();
      ctx.hasAutoCorrect = true;
      if (ctx.autoCorrectCheck.isSelected()) {
         final String newName = StringUtil.normalizeName(editor.getCurrentTargetName());
         editor.applyName(newName);
         if (oldName == null) {
            ctx.closeEditor();
            return;
         }
      }
      String targetName = editor.getCurrentTargetName();
      if(targetName != null) {
         editor.applyName(editor.getCurrentTargetName());
      }
      ctx.closeEditor();
   }
}
