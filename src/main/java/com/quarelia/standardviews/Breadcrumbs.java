package com.quarelia.standardviews;

import com.quarelia.BeanCachePane;
import com.quarelia.HtmlSupport;
import com.quarelia.MarathonPreserveName;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;

public class Breadcrumbs extends BeanCachePane implements HyperlinkListener, MarathonPreserveName {
   public static final String defaultSeparator;
   private String title;
   private String separator;
   private final ArrayList path = new ArrayList();
   private ElementTileView tileView;
   private static final String[] strings;

   public Breadcrumbs(ElementTileView tileView) {
      this(Messages.getString(strings[5]), defaultSeparator, tileView);
   }

   public Breadcrumbs(String title, String separator, ElementTileView tileView) {
      this.separator = separator;
      this.title = title;
      this.setContentType(strings[1]);
      this.addHyperlinkListener(this);
      this.setEditable(false);
      this.setOpaque(false);
      this.setBorder(BorderFactory.createEmptyBorder());
      this.setMargin(new Insets(0, 0, 0, 0));
      ((AbstractDocument)this.getDocument()).setAsynchronousLoadPriority(-1);
      this.tileView = tileView;
   }

   public void updateText() {
      // the loops below stop after one pass when this flag is zero
      int flag = TileView.getFlag();
      if (this.tileView == null) {
         return;
      }

      TreeNode2 item = this.tileView.getItem();
      if (item == null) {
         return;
      }

      this.path.clear();

      for(TreeNode2 node = item; node != null; node = node.getParent()) {
         this.path.add(node);
         if (flag == 0) {
            break;
         }
      }

      Collections.reverse(this.path);
      String style = HtmlSupport.getStyle();
      String html = strings[10] + style + strings[3] + this.title;

      int index = 0;
      while (index < this.path.size()) {
         TreeNode2 node = (TreeNode2)this.path.get(index);
         String name = node.getName();
         if (index > 0) {
            html = html + " " + this.separator + " ";
         }

         entry: {
            if (!this.tileView.isSelectable(node)) {
               html = html + name;
               if (flag != 0) {
                  break entry;
               }
            }

            if (index == this.path.size() - 1) {
               html = html + strings[11] + name + strings[9];
               if (flag != 0) {
                  break entry;
               }
            }

            html = html + strings[12] + index + strings[8] + name + strings[0];
         }

         index++;
         if (flag == 0) {
            break;
         }
      }

      this.setText(html + strings[7]);
      this.setPreferredSize((Dimension)null);
      Dimension preferredSize = this.getPreferredSize();
      preferredSize.height = Math.min(preferredSize.height, 22);
      this.setPreferredSize(preferredSize);
      this.revalidate();
      if (this.getParent() instanceof JComponent) {
         ((JComponent)this.getParent()).revalidate();
      }

   }

   @Override
   public final void hyperlinkUpdate(HyperlinkEvent event) {
      if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
         int index = Integer.parseInt(event.getDescription());
         this.tileView.setItem((TreeNode2)this.path.get(index));
      }

   }

   static {
      // decodes the string table chunk by chunk
      String[] decoded = new String[13];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u0004';
      int offset = -1;
      int key = 105;
      boolean lastPart = false;

      if (encoded.length() != 0) while(true) {
         offset++;
         char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
         int position = 0;

         do {
            int mask;
            switch(position % 7) {
            case 0:
               mask = 5;
               break;
            case 1:
               mask = 53;
               break;
            case 2:
               mask = 8;
               break;
            case 3:
               mask = 4;
               break;
            case 4:
               mask = 40;
               break;
            case 5:
               mask = 81;
               break;
            default:
               mask = 35;
               break;
            }

            chars[position] = (char)(chars[position] ^ (key ^ mask));
            position++;
         } while(position < chars.length);

         decoded[count++] = (new String(chars)).intern();
         if ((offset += chunkLength) < encodedLength) {
            chunkLength = encoded.charAt(offset);
            continue;
         }

         if (lastPart) {
            break;
         }

         encoded = "";
         encodedLength = "".length();
         chunkLength = '\u0003';
         offset = -1;
         key = 2;
         lastPart = true;
      }

      strings = decoded;
      String icon = IconLoader.getIconUrl(strings[2]);
      defaultSeparator = strings[6] + icon + strings[4];
   }
}
