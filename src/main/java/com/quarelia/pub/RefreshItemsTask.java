/*
 * Task that refreshes a chosen subset of items from a list against a table. It works on the list
 * returned by the source's copy, keeps only items whose names appear in the filter, and gives each
 * kept item a child progress node under this task's status node. For each kept item it then finds
 * the item of the same name in the table and binds the list item to a child resource derived from
 * the name. Finally it passes both items, the node, the resource and the size to the host's
 * updateItem.
 */
package com.quarelia.pub;

import com.quarelia.CellDecorator;
import com.quarelia.DataTable2;
import com.quarelia.ItemList3;
import com.quarelia.ItemUtils;
import com.quarelia.util.BaseTask3;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class RefreshItemsTask extends BaseTask3 {

   RefreshItemsTask (final BOTH_SOURCES host, final ItemList3 source, final List filter, final DataTable2 context, final Resource resources, final Dimension size) {
      this.host = host;
      this.source = source;
      this.filter = filter;
      this.context = context;
      this.resources = resources;
      this.size = size;
   }

   @Override
   public void run () {
      final TaskNode node = getStatus();

      final HashMap nodes = new HashMap();
      final ArrayList items = new ArrayList();

      final String[] names = ResourceBrowser.getNames();

      this.source.copy().addAllTo(items);

      for (final Iterator i = items.iterator(); i.hasNext();) {
         final CellDecorator decorator = (CellDecorator) i.next();

         // Items whose names are not in the filter are removed here, so the second loop sees only
         // filtered items.
         if (this.filter.contains(decorator.getName())) {
            // Nodes are keyed by name; if two items share a name, the later node replaces the
            // earlier one in the map and both items get it. The label comes from strings[1] filled
            // with the item name.
            nodes.put(decorator.getName(), node.addChild(Messages.format(RefreshItemsTask.strings[1], new Object[] { decorator.getName() })));

            if (names == null) {
               i.remove();
            }
         } else {
            i.remove();
         }

         if (names == null) {
            break;
         }
      }

      for (final Iterator i = items.iterator(); i.hasNext();) {
         final CellDecorator decorator = (CellDecorator) i.next();

         final String name = decorator.getName();

         // actual is the item of this name currently in the table, while decorator is the entry
         // from the list being refreshed.
         final CellDecorator actual = ItemUtils.findItem(this.context, name);
         final TaskNode itemNode = ((TaskNode) nodes.get(name));

         // The child resource name is strings[0] followed by the sanitized item name, so each name
         // maps to its own child resource.
         final Resource itemResource = this.resources.getChild(RefreshItemsTask.strings[0] + ResourceFileUtils.sanitizeName(name));

         // The resource is set on the decorator before updateItem, so the host receives it already
         // attached.
         decorator.setResource(itemResource);

         this.host.updateItem(this.context, actual, decorator, itemNode, itemResource, this.size, true);

         if (names == null) {
            break;
         }
      }
   }

   final List filter;
   final ItemList3 source;
   final Resource resources;
   final DataTable2 context;
   final Dimension size;
   final BOTH_SOURCES host;

   /**
    * Index 0 holds the prefix for resource names and index 1 the pattern for progress messages,
    * both used in run.
    */
   private static final String[] strings;

   static {
      final String[] decoded = new String[2];
      int count = 0;
      final String packed = "";
      final int packedLength = packed.length();
      char partLength = '\n';
      int position = -1;
      if (packed.length() > 0) while (true) {
         ++position;
         final char[] chars = packed.substring(position, position + partLength).toCharArray();

         int index = 0;
         do {
            final int key;
            switch (index % 7) {
               case 0:
                  key = 3;
                  break;
               case 1:
                  key = 41;
                  break;
               case 2:
                  key = 123;
                  break;
               case 3:
                  key = 117;
                  break;
               case 4:
                  key = 103;
                  break;
               case 5:
                  key = 31;
                  break;
               default:
                  key = 27;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (26 ^ key));
            index++;
         } while (index < chars.length);

         decoded[count++] = new String(chars).intern();

         if ((position += partLength) < packedLength) {
            partLength = packed.charAt(position);
         } else {
            break;
         }
      }
      strings = decoded;
   }
}
