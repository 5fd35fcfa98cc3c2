/*
 * Text-field editor for a JSpinner that keeps the two in step. A spinner change reconfigures the
 * field from the model's value, and a valid edit is written back with spinner.setValue. The
 * updatingModel and settingValue flags stop each direction from re-entering the other. As a
 * result, a write to the spinner does not reconfigure the field, and a reconfigure does not write
 * back.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.util.ThreadLocalFormat;

class ValidatingEditor extends IValidatedTextField<Object> implements ChangeListener {

  private final JSpinner spinner;
  private boolean updatingModel;
  private boolean settingValue;

  public ValidatingEditor(final JSpinner spinner) {
    this.updatingModel = false;
    this.settingValue = false;
    this.spinner = spinner;
    // The listener is added before the first sync, so the field shows the model's value from the
    // start.
    spinner.addChangeListener(this);
    this.syncFromModel();
    // Calls super because this class's setBorder ignores every call, which keeps this border in
    // place.
    super.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
    this.setHorizontalAlignment(SwingConstants.CENTER);
    this.setMarkInvalid(true);
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension preferredSize = super.getPreferredSize();
    String text = null;
    if (spinner.getModel() instanceof SpinnerValueSource) {
      text = ((SpinnerValueSource) spinner.getModel()).previous();
    }
    if (text != null) {
      // With a SpinnerValueSource model, the field is widened to fit its previous() text, laid out
      // in a very large area, plus 4 pixels; a 40-wide field and 50-wide text give 54.
      Dimension textSize = new TextLayoutSettings(new Rectangle(0, 0, 4194304, 4194304), new Point2D.Float(0, 0), this.getFont()).layout(text).getBounds().getSize();
      textSize.width += 4;
      preferredSize.width = Math.max(preferredSize.width, textSize.width);
    }
    return preferredSize;
  }

  @Override
  public void setBorder(final Border border) {
  }

  @Override
  public void stateChanged(final ChangeEvent e) {
    this.syncFromModel();
  }

  @Override
  protected void refreshValidation() {
    super.refreshValidation();
    this.revalidate();
    ComponentUtil.refresh(this);
    // Only a valid value is pushed, and never while either direction is in progress.
    if (!this.settingValue && !this.updatingModel && this.isValueValid()) {
      this.settingValue = true;
      this.spinner.setValue(this.getValue());
      this.settingValue = false;
    }
  }

  private void syncFromModel() {
    if (this.updatingModel || this.settingValue) {
      return;
    }
    this.updatingModel = true;
    // Format and locale stay null unless the model is a SpinnerValueSource.
    ThreadLocalFormat format = null;
    String formattingLocale = null;
    if (spinner.getModel() instanceof SpinnerValueSource) {
      format = ((SpinnerValueSource) spinner.getModel()).toMillis();
      formattingLocale = ((SpinnerValueSource) spinner.getModel()).isHalfYear();
    }
    this.configure(format, formattingLocale, spinner.getValue());
    this.updatingModel = false;
  }
}
