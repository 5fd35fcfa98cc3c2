/*
 * Extends the standard HTML view factory so that a subclass-supplied text pane can restyle the
 * views it creates. Content runs become antialiased inline views when the host asks for
 * antialiasing. List tags get PureStrokeListView and images get OwnedImageView, both built with
 * this factory as owner. Everything else comes from the standard factory and passes through the
 * host's view decorator.
 */
package com.quarelia;

import javax.swing.JTextPane;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public abstract class HtmlViewFactory2<T extends JTextPane & ResourceHost> extends HTMLEditorKit.HTMLFactory {
   protected View wrapView(Element element, View view) {
      // With no host yet, views come back undecorated instead of failing.
      return this.getHost() == null?view:this.getHost().getViewDecorator().decorate(element, view);
   }

   protected abstract T getHost();

   @Override
   public View create(Element element) {
      Object attribute = element.getAttributes().getAttribute(StyleConstants.NameAttribute);
      if(attribute instanceof HTML.Tag) {
         HTML.Tag tag = (HTML.Tag)attribute;
         // Tag names are compared as strings rather than by identity. The host is null-checked
         // before its decorator is consulted.
         if(HTML.Tag.CONTENT.toString().equals(tag.toString()) && this.getHost() != null && this.getHost().getViewDecorator().isAntialiasing()) {
            return this.wrapView(element, new AntialiasedInlineView(element));
         }

         // List and image views are returned directly, without wrapView, so the decorator never
         // sees them.
         if(tag == HTML.Tag.MENU || tag == HTML.Tag.DIR || tag == HTML.Tag.UL || tag == HTML.Tag.OL) {
            return new PureStrokeListView(this, element);
         }

         if(tag == HTML.Tag.IMG) {
            return new OwnedImageView(this, element);
         }
      }

      return this.wrapView(element, super.create(element));
   }
}
