/*
 * Lays out an ItemPanel5 by handing sizing and placement to a ComponentFlowLayout. That layout is
 * kept on the panel as a client property and is created the first time a size or a layout is asked
 * for. Preferred and minimum sizes are the same: both refresh the flow layout and then add the
 * panel's insets to its computed size. The height helpers simply read the height of those sizes.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

class PropertyLayoutManager implements LayoutManager
{
   final ItemPanel5 host;

   public PropertyLayoutManager(final ItemPanel5 host)
   {
      this.host = host;
   }

   /**
    * Nothing is tracked per component here; all state lives in the panel's flow layout object.
    */
   @Override
   public void addLayoutComponent(final String name, final Component comp)
   {
   }

   @Override
   public void removeLayoutComponent(final Component comp)
   {
   }

   @Override
   public Dimension preferredLayoutSize(final Container parent)
   {
      final com.quarelia.bean.BeanProperty[] properties = BeanPropertyRegistry.getProperties();
      final ComponentFlowLayout layout = this.getLayoutInfo(parent);
      // The size and insets are read only after refresh, so they reflect the flow layout as
      // refresh leaves it.
      layout.refresh();
      final Insets insets = layout.insets;
      // With no components the height is zeroed. If the registry also returns null properties, the
      // size comes back at once without insets, so such an empty panel is 0 tall.
      if (layout.components.length == 0)
      {
         layout.layoutSize.height = 0;
         if (properties == null)
         {
            return layout.layoutSize;
         }
      }
      // Insets are added directly into the flow layout's own Dimension, which is also the object
      // returned, so callers get that shared instance rather than a copy.
      if (insets != null)
      {
         layout.layoutSize.width += insets.left + insets.right;
         layout.layoutSize.height += insets.top + insets.bottom;
      }
      return layout.layoutSize;
   }

   @Override
   public Dimension minimumLayoutSize(final Container parent)
   {
      // Minimum returns the same object that preferred returns, so both height helpers give equal
      // values.
      return this.preferredLayoutSize(parent);
   }

   public int getPreferredHeight(final Container parent)
   {
      final Dimension dim = this.preferredLayoutSize(parent);
      return dim.height;
   }

   public int getMinimumHeight(final Container parent)
   {
      final Dimension dim = this.minimumLayoutSize(parent);
      return dim.height;
   }

   @Override
   public void layoutContainer(final Container parent)
   {
      this.getLayoutInfo(parent).layout();
   }

   private ComponentFlowLayout getLayoutInfo(final Container parent)
   {
      final ItemPanel5 panel = (ItemPanel5) parent;
      // The layout is created lazily. The second read picks up what initLayoutInfo stored under
      // the first key.
      ComponentFlowLayout layout = (ComponentFlowLayout) panel.getClientProperty(keys[0]);
      if (layout == null)
      {
         this.initLayoutInfo(panel);
         layout = (ComponentFlowLayout) panel.getClientProperty(keys[0]);
      }
      return layout;
   }

   private void initLayoutInfo(final ItemPanel5 panel)
   {
      // A new flow layout is built and stored under the first key only when the panel holds
      // nothing under the second key.
      final ComponentFlowLayout existing = (ComponentFlowLayout) panel.getClientProperty(keys[1]);
      if (existing == null)
      {
         final ComponentFlowLayout layout = new ComponentFlowLayout(this, panel);
         panel.putClientProperty(keys[0], layout);
      }
   }

   private static final String[] keys;

   static
   {
      // Decodes the packed client property keys.
      final String[] decoded = new String[2];
      int count = 0;
      final String packed = "";
      final int packedLength = packed.length();
      // Same chunked table as the other classes: a first chunk of 11, each later length read from
      // the character after a chunk, and each character XORed by its position modulo 7.
      int chunkLength = 11;
      int offset = -1;
      if (packedLength > 0) while (true)
      {
         offset++;
         final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;
         do
         {
            final int key;
            switch (pos % 7)
            {
               case 0:
                  key = 18;
                  break;
               case 1:
                  key = 52;
                  break;
               case 2:
                  key = 126;
                  break;
               case 3:
                  key = 120;
                  break;
               case 4:
                  key = 96;
                  break;
               case 5:
                  key = 101;
                  break;
               default:
                  key = 50;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ (2 ^ key));
            pos++;
         }
         while (pos < chars.length);
         decoded[count++] = new String(chars).intern();
         if ((offset += chunkLength) < packedLength)
         {
            chunkLength = packed.charAt(offset);
            continue;
         }
         break;
      }
      keys = decoded;
   }
}
