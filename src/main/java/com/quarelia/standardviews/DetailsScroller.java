/*
 * Scroll pane that keeps a reference to one SingleHtmlDetails and drops every
 * visibility-adjustment request passed to it.
 */
package com.quarelia.standardviews;

import com.quarelia.AdjustableScrollPane;

import java.awt.Rectangle;

   class DetailsScroller extends AdjustableScrollPane {

      final SingleHtmlDetails details;
      
      DetailsScroller(SingleHtmlDetails details) {
         super();
         this.details = details;
      }

      @Override
      protected void adjustVisibility(Rectangle rVis) {
        // ignore this request
      }

   }
