package com.quarelia;

public class ValueEditorPanel2 extends BaseSettingsEditor<ModelKind, EqualsRoutine, ValueEditorPanel2> {
   ValueEditorPanel2(Owner2 owner) {
      super(owner);
   }

   @Override
   public ModelKind getMode() {
      return ModelKind.INSTANCE;
   }

   @Override
   public void setValue(EqualsRoutine equalsRoutine) {
   }

   @Override
   public EqualsRoutine getValue() throws com.quarelia.util.ValidationException {
      return new EqualsRoutine();
   }
}
