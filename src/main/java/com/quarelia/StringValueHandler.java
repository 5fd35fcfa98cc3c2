/*
 * Finishing a string value clears the label binding and passes null on when the value is null or
 * equals the missing-value text, ignoring case. Otherwise it writes the ColumnLabel length to the
 * label. Change events also require the label.
 */
package com.quarelia;

/**
 * Keeps the label binding consistent with a string value.
 */
class StringValueHandler extends HandlerBase<String> {
    @Override
    public String finishValue(PanelSource m, NodeRef<String> targetPath, String result) {
         NodeRef labelPath = new NodeRef<>(ColumnLabel.LABEL);

        if (result==null || result.equalsIgnoreCase(Constants.MissingValue.getText())) {
            // The label is cleared without triggering callbacks.
            BindingHelper.writeNoCallback(m, labelPath, null);
            return super.finishValue(m, targetPath, null);
        }


        // Ensure LABEL is consistent with VALUE
        long labelLengthActual = ColumnLabel.getLength(m);
        BindingHelper.write(m, labelPath, labelLengthActual);

        return super.finishValue(m, targetPath, result);
     }

    @Override public void addRequirements(ChangeEvent2 event, SelectorSet required) {
        super.addRequirements(event, required);
        event.addRequirement(required.copyWithSource(ColumnLabel.LABEL));
    }

}
