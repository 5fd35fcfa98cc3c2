/*
 * Describes a selectable view item whose bounds are the view's content size and which shows only
 * in resizable views. The message key is unmasked once at class load; getSubtitle registers it
 * with Messages and getTitle translates that result. Copying adds no fields, so the copy
 * constructor and copyFields just delegate to ViewItem.
 */
package com.quarelia.standardviews.common;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.Messages;

import java.awt.geom.Rectangle2D;

public class ContentBoundsItem extends ViewItem {
   private static final String key;

   static {
      // Unmasks the message key character by character
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 34;
               break;
            case 1:
               mask = 91;
               break;
            case 2:
               mask = 7;
               break;
            case 3:
               mask = 93;
               break;
            case 4:
               mask = 126;
               break;
            case 5:
               mask = 60;
               break;
            default:
               mask = 57;
               break;
         }
         // Each char is XORed with 68 XOR a mask chosen by its index mod 7.
         chars[i] = (char)(chars[i] ^ (68 ^ mask));
         i++;
      } while (i < chars.length);

      key = new String(chars).intern();
   }

   public ContentBoundsItem() {
   }

   @Override
   public Rectangle2D.Float computeBounds(BaseStandardView2 view) {
      return view.getContentSize();
   }

   @Override
   public String getTitle() {
      return Messages.translate(this.getSubtitle());
   }

   @Override
   public String getSubtitle() {
      // The key is registered on every call rather than once at class load, unlike the type names
      // of the bounds strategies.
      return Messages.register(key);
   }

   @Override
   public boolean isSelectable() {
      return true;
   }

   @Override
   public boolean isVisibleIn(BaseStandardView2 view) {
      return view.isResizable();
   }

   public ContentBoundsItem(ContentBoundsItem copyFrom, ArgumentHolder marker) {
      super(copyFrom, null);
   }

   @MethodAnnotation
   protected void copyFields(ContentBoundsItem copyFrom) {
      super.copyFields(copyFrom);
   }

   @Override
   @MethodAnnotation
   public Bean duplicate() {
      return new ContentBoundsItem(this, null);
   }
}
