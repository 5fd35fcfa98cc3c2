/*
 * Supplies the default chart-tab behaviour on top of Validator. addTab builds a ChartSession from
 * the execution context and this builder's schema, layout, label and key, runs Validator's tab
 * setup, and then fills the chart options through addTabTo. When the payload has its value set,
 * the pane X, pane Y and tile options come from that value. Otherwise, and also when no string
 * cache exists, the tile option is set to the description of the session fields.
 */
package com.quarelia.datamodel;

import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;

public interface ChartBuilder<PAYLOAD extends ValueHolder> extends Validator<PAYLOAD> {
   default void writePaneOptions(PAYLOAD payload, ViewOptions2 options, String outName) {
      if (payload.getValue() != null) {
         options.items.put(ChartOption.paneX.OPT, payload.getValue().getFirstValues(this.getTitle(), outName));
         options.items.put(ChartOption.paneY.OPT, payload.getValue().getSecondValues(this.getTitle(), outName));
         options.items.put(ChartOption.tile.OPT, payload.getValue().getDefaultIfEmpty(this.getTitle(), outName));
         // This drops every null-valued entry in the whole map, not just the three just written,
         // so a producer returning null leaves no key behind.
         options.items.values().removeIf((item) -> {
            return item == null;
         });
      }
   }

   @Override
   default void addTab(ExecutionResultHolder context, ViewConfigContainer tabContainer, BlockDefinition blockFactory, PAYLOAD payload) {
      ChartSession sess = new ChartSession(context.label, context.outputName, this.getSchema(), this.getLayout(), context.fields, this.getLabel(), this.getKey());
      // Validator's version runs first on the same session, so puts made below replace any equal
      // keys it set.
      Validator.super.addTabTo(sess, context, tabContainer, blockFactory, payload);
      this.addTabTo(sess, context, tabContainer, blockFactory, payload);
   }

   default void addTabTo(ChartSession sess, ExecutionResultHolder context, ViewConfigContainer tabContainer, BlockDefinition blockFactory, PAYLOAD payload) {
      String[] cache = ValueHolder.getStringCache();
      if (payload != null && payload.valueSet) {
         String description = this.describe(sess.getFields());
         this.writePaneOptions(payload, sess.options, description);
         // With a cache present the pane options stand; without one, control falls through and the
         // tile is overwritten by the description.
         if (cache != null) {
            return;
         }
      }

      String description = this.describe(sess.getFields());
      if (description != null) {
         sess.options.items.put(ChartOption.tile.OPT, description);
      }

   }
}
