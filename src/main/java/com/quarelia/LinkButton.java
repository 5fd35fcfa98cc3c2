package com.quarelia;

import java.awt.Color;

import javax.swing.Action;

/**
 * A button representing a link.
 * Styled in a manner suitable for a web link.
 */
public class LinkButton extends StyledButton {

   String target = null;

   public LinkButton(String text, String href) {
      super(text);
      init();
      setTarget(href);
   }

   public LinkButton(Action action, Color defaultFont) {
      super(action);
      init();
      if (defaultFont != null) setForeground(defaultFont);
   }

   private void init() {
      setStyle(LinkStyle.LINK);
      setPinned(true);
      addActionListener(new SelectionListener9(this));
   }

   /** Shows the button as a link, or as a plain button where off. */
   public void setLinkStyle(boolean link) {
      setStyle(link ? LinkStyle.LINK : LinkStyle.BUTTON);
   }

   public void setTarget(String target) {
      this.target = target;
   }

   /** The link's position among the links of the panel that shows it (ServerStatusPanel's link is the first). */
   int index = 0;

   public void setIndex(int index) {
      this.index = index;
   }
}
