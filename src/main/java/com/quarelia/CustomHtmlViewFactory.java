/*
 * Builds Swing views for the HTML elements of a DescriptorView's editor. Each element's tag is
 * first offered to the editor's own view creator. Only when that returns null does creation fall
 * back to HtmlViewFactory2's tag rules and then the standard HTML factory, and decoration always
 * goes through the editor's view decorator.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;

public class CustomHtmlViewFactory extends HtmlViewFactory2 {
   /**
    * Owner of the editor; getHost reads the editor from it on every call rather than keeping its
    * own reference.
    */
   final DescriptorView host;

   public CustomHtmlViewFactory(DescriptorView descriptorView) {
      this.host = descriptorView;
   }

   @Override
   protected ScaledTextArea getHost() {
      // The cast requires the descriptor view's editor to be a ScaledTextArea; any other editor
      // type throws ClassCastException here.
      return (ScaledTextArea)this.host.getEditor();
   }

   @Override
   protected View wrapView(Element element, View view) {
      // Unlike the parent's version, this does not check for a missing host, so the editor must
      // exist before any fallback view is built.
      return this.getHost().getViewDecorator().decorate(element, view);
   }

   @Override
   public View create(Element element) {
      Bean[] descriptors = DescriptorView.getCachedDescriptors();

      Object attribute = element.getAttributes().getAttribute(StyleConstants.NameAttribute);
      if(attribute instanceof HTML.Tag) {
         HTML.Tag tag = (HTML.Tag)attribute;
         // A non-null view from the editor's creator wins outright and skips the parent's list,
         // image and antialiasing handling.
         View view = this.getHost().createEditorView().createView(tag, element);
         if(view != null) {
            return view;
         }
      }

      attribute = super.create(element);
      if(descriptors == null) {
         Bean.register(new String[5]);
      }

      return (View)attribute;
   }
}
