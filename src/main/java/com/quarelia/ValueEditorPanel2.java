/*
 * A settings editor for EqualsRoutine that has no controls: setSettings ignores its input,
 * getSettings returns a new EqualsRoutine, and the factory is ModelKind.INSTANCE.
 */
package com.quarelia;

public class ValueEditorPanel2 extends BaseSettingsEditor<ModelKind, EqualsRoutine, ValueEditorPanel2> {
   ValueEditorPanel2(Owner2 owner) {
      super(owner);
   }

   @Override
   public ModelKind getFactory() {
      return ModelKind.INSTANCE;
   }

   @Override
   public void setSettings(EqualsRoutine equalsRoutine) {
   }

   @Override
   public EqualsRoutine getSettings() throws com.quarelia.util.ValidationException {
      return new EqualsRoutine();
   }
}
