package com.quarelia.dm._legacy;

import java.awt.event.ItemEvent;

public class ComboItemPanel extends ValueEditor<ComboValue> {
   private final ValueEditorPanel3 binding;

   public ComboItemPanel(ValueEditorPanel2 parent, ComboValue value) {
      super(parent);
      this.setOpaque(false);
      this.binding = new ValueEditorPanel3(this, parent.project.getSettings());
      this.setValue(value);
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      super.itemStateChanged(e);
      this.binding.onTypeSelected(e);
   }

   @Override
   public boolean accepts(ComputedValue value) {
      return value instanceof ComboValue;
   }

   @Override
   public void setValue(ComboValue value) {
      boolean old = this.isEnabledState();
      this.setEnabledState(false);

      try {
         this.binding.setValue(value);
      } finally {
         this.setEnabledState(old);
      }

   }

   @Override
   public ComboValue getValue() {
      return this.binding.getValue();
   }
}
