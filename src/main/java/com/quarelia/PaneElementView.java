package com.quarelia;

import javax.swing.text.Element;
import javax.swing.text.LabelView;

/**
 * The view of a run of text of a {@link ComplexTextPane} (its PaneViewFactory makes one for each such element):
 * the text drawn in its attributes, as a LabelView draws it, for the pane it belongs to.
 */
class PaneElementView extends LabelView
{
   final ComplexTextPane pane;

   PaneElementView(ComplexTextPane pane, Element elem)
   {
      super(elem);
      this.pane = pane;
   }
}
