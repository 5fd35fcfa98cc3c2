/*
 * A realtime slider for a colour target's opacity: applying a value sets that opacity and then
 * tells the view context that the target's effect changed.
 */
package com.quarelia.standardviews;

class OpacitySlider extends AbstractRealtimeSlider {
   final ColorTarget target;
   final ViewContext2 listener;
   final ColourEffectsPanel panel;

   OpacitySlider(ColourEffectsPanel panel, String label, double min, double max, double value, String unit, String minLabel, String maxLabel, double step, double majorStep, ColorTarget target, ViewContext2 listener) {
      super(label, min, max, value, unit, minLabel, maxLabel, step, majorStep);
      this.panel = panel;
      this.target = target;
      this.listener = listener;
   }

   @Override
   public void applyValue() {
      // Without a target, nothing is set or reported.
      if (this.target != null) {
         // The value is read from the owning panel's opacitySlider and narrowed to float.
         this.target.setOpacity((float)this.panel.opacitySlider.getDecimalValue());
         this.listener.effectChanged(this.target);
      }
   }
}
