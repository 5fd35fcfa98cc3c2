package com.quarelia.dm._legacy;

import java.awt.event.ItemEvent;

public class ComboItemPanel extends ValueEditor<TypedValues> {
   private final ValueEditorPanel3 binding;

   public ComboItemPanel(ValueEditorPanel2 parent, TypedValues value) {
      super(parent);
      this.setOpaque(false);
      this.binding = new ValueEditorPanel3(this, parent.project.getFormatConfig());
      this.setValue(value);
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      super.itemStateChanged(e);
      this.binding.onTypeSelected(e);
   }

   @Override
   public boolean accepts(Parameter value) {
      return value instanceof TypedValues;
   }

   @Override
   public void setValue(TypedValues value) {
      boolean old = this.isEnabledState();
      this.setEnabledState(false);

      try {
         this.binding.setValue(value);
      } finally {
         this.setEnabledState(old);
      }

   }

   @Override
   public TypedValues getValue() {
      return this.binding.getValue();
   }
}
