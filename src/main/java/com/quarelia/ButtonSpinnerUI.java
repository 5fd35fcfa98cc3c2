/*
 * Replaces a spinner's arrow buttons with a styled "+" and "-" button, built once per UI instance
 * and returned from BasicSpinnerUI's create hooks, and lays the spinner out with EditorLayout.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicSpinnerUI;

class ButtonSpinnerUI extends BasicSpinnerUI {
   final StyledButton plusButton = new StyledButton("+");
   final StyledButton minusButton = new StyledButton("-");

   ButtonSpinnerUI() {
      this.plusButton.applyBlueStyle();
      this.plusButton.setMarginAll(UiScale.getScaledGap());
      this.plusButton.setAlignmentX(0.5F);
      this.minusButton.applyBlueStyle();
      this.minusButton.setMarginAll(UiScale.getScaledGap());
      this.minusButton.setAlignmentX(0.5F);
      // Unfocusable buttons leave keyboard focus in the editor when clicked.
      this.plusButton.setFocusable(false);
      this.minusButton.setFocusable(false);
   }

   @Override
   protected void installDefaults() {
      super.installDefaults();
      this.spinner.setBorder(null);
   }

   @Override
   protected JComponent createEditor() {
      // Reuses the editor already on the spinner instead of building a new one.
      return this.spinner.getEditor();
   }

   @Override
   protected Component createNextButton() {
      // BasicSpinnerUI's next-button listeners do the increment and autorepeat; without them the
      // plus button would not change the value.
      this.installNextButtonListeners(this.plusButton);
      return this.plusButton;
   }

   @Override
   protected Component createPreviousButton() {
      this.installPreviousButtonListeners(this.minusButton);
      return this.minusButton;
   }

   @Override
   protected LayoutManager createLayout() {
      return new EditorLayout(this);
   }
}
