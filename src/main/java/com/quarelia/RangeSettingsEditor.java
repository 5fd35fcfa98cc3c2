/*
 * Range editor for a double setting. applyRange puts the minimum, maximum and default into the
 * fields, and readRange validates the fields before it parses each one back into the setting.
 * Input is checked against the default locale's number format.
 */
package com.quarelia;

import com.quarelia.util.ContextException;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.ThreadLocalFormat;

class RangeSettingsEditor extends AbstractRangePanel {

   final ViewOwner owner;

   RangeSettingsEditor(ViewOwner owner) {
      super(owner);
      this.owner = owner;
   }

   @Override
   protected ThreadLocalFormat createValidator() {
      return LocaleNumberFormats.getDefault().defaultFormat;
   }

   private void applyRange(DoubleSetting range) {
      setValues(range.minimumValue, range.maximumValue, range.defaultValue);

   }

   private void readRange( DoubleSetting range) throws ContextException {
      validateValues();
      range.minimumValue = NumberParser.parse(getMinimum());
      range.maximumValue = NumberParser.parse(getMaximum());
      range.defaultValue = NumberParser.parse(getDefault());
   }

}
