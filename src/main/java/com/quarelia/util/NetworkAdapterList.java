/*
 * A combo box that lists the adapters held in Config.INSTANCE, one labelled item with an HTML
 * tooltip per accepted adapter. reload builds the items through the overridable accepts, labelFor
 * and tooltipFor. It then sorts them, lets addExtraItems append more, installs the list and falls
 * back to the empty item when nothing is selected. The list is built in the constructor and
 * rebuilt whenever the adapter source fires while the box is displayable.
 */
package com.quarelia.util;

import com.quarelia.DebugFlags3;
import com.quarelia.BaseSelector;
import com.quarelia.LabeledItem;
import com.quarelia.ListComboBox;
import com.quarelia.pub.FilterConstants;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NetworkAdapterList extends ListComboBox implements ChangeListener {

   public static final SortableName emptyItem;
   public static final SortableName unknownItem;

   /**
    * The static block fills the first entries from one packed constant and the rest from a second,
    * appending at the index where the first stopped.
    */
   private static final String[] strings;

   static {
      String[] decoded = new String[16];
      int count = unpack("", 13, 28, decoded, 0);
      unpack("", 12, 75, decoded, count);
      strings = decoded;

      emptyItem = new SortableName(strings[0]);
      unknownItem = new SortableName(strings[1]);
   }

   // Splits a packed constant into length-prefixed chunks and decodes each one.
   private static int unpack(String packed, int chunk, int key, String[] out, int count) {
      int length = packed.length();
      int pos = -1;
      if (packed.isEmpty()) return count;
      while (true) {
         pos++;
         out[count++] = decode(packed.substring(pos, pos + chunk), key);
         if ((pos += chunk) >= length)
            return count;
         // The char that follows a chunk gives the next chunk's length, and the pos++ at the top
         // of the loop steps past that prefix; the chunk argument supplies only the first length.
         chunk = packed.charAt(pos);
      }
   }

   // Reverses the XOR encoding of a string constant.
   private static String decode(String encoded, int key) {
      char[] chars = encoded.toCharArray();
      int i = 0;
      do {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 34;
               break;
            case 1:
               mask = 67;
               break;
            case 2:
               mask = 52;
               break;
            case 3:
               mask = 25;
               break;
            case 4:
               mask = 97;
               break;
            case 5:
               mask = 121;
               break;
            default:
               mask = 88;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }

   public NetworkAdapterList() {
      super(null, null);

      // The box also hears its own change events, but stateChanged reloads only when the event
      // source is the adapter source, so those events are ignored.
      addChangeListener(this);

      this.reload();
   }

   @Override
   public void addNotify() {
      super.addNotify();

      // Subscribing here and unsubscribing in removeNotify limits reloads to the time the box is
      // displayable.
      Config.INSTANCE.adapterSource.addListener(this, true);
   }

   @Override
   public void removeNotify() {
      super.removeNotify();

      Config.INSTANCE.adapterSource.removeListener(this);
   }

   @Override
   public void stateChanged(ChangeEvent e) {
      if (e.getSource() == Config.INSTANCE.adapterSource) {
         this.reload();
      }
   }

   /**
    * Subclass hook for filtering adapters; the base version accepts every one.
    */
   protected boolean accepts(NetworkAdapterInfo adapterInfo) {
      return true;
   }

   protected String labelFor(NetworkAdapterInfo adapterInfo) {
      boolean mainThread = Version.isInitialized();

      // A supported adapter whose host name equals the system property strings[12] gets its label
      // from the alt option. If that option names a loadable resource, the resource's contents are
      // used instead; failing that the default option, and failing that a localized message.
      if (adapterInfo.isSupported() && ValueUtils.equalObjects(adapterInfo.getHostName(), System.getProperty(strings[12]))) {
         String altResource = adapterInfo.getProperty(FilterConstants.altOption);

         if (altResource != null) {
            Resource r = ResourceLoader2.load(altResource);
            if (r != null)
               altResource = r.getContents();
         }

         if (altResource == null)
            altResource = adapterInfo.getProperty(FilterConstants.defaultOption);

         if (altResource != null)
            return altResource;

         String name = "" + Messages.get(strings[11]) + "";
         if (!mainThread)
            return name;
      }

      String userName = adapterInfo.getUserName();
      String remoteAddress = adapterInfo.getRemoteAddress() == null ? null : adapterInfo.getRemoteAddress().getHostAddress();

      if (userName != null || remoteAddress != null) {
         String name = strings[7];

         if (ValueUtils.equalObjects(userName, remoteAddress))
            userName = null;

         if (userName != null)
            name += userName;

         if (userName != null && remoteAddress != null)
            name += strings[4];

         // With a user name but no address, the label ends after the user name and no separator is
         // added.
         if (remoteAddress == null)
            return name;

         name += remoteAddress;
         if (!mainThread)
            return name;
      }

      return "";
   }

   protected String tooltipFor(NetworkAdapterInfo adapterInfo) {
      boolean uninitialized = Version.isUninitialized();

      // A newline goes before each section only once text is non-empty, so the tooltip never
      // starts with a blank line; reload converts the text to HTML.
      String text = "";

      if (adapterInfo.getProperty(FilterConstants.altOption) != null) {
         if (text.length() != 0) text += "\n";

         String filename = adapterInfo.getProperty(FilterConstants.altOption);

         Resource r = ResourceLoader2.load(filename);
         if (r != null)
            text += Messages.get(strings[10]) + strings[6] + r.summary(200);

         if (r == null || !uninitialized)
            text += Messages.get(strings[8]) + strings[5] + filename;
      }

      if (adapterInfo.getProperty(FilterConstants.defaultOption) != null) {
         if (text.length() != 0) text += "\n";

         text += Messages.get(strings[14]) + strings[5] + adapterInfo.getProperty(FilterConstants.defaultOption);
      }

      if (adapterInfo.getHostName() != null) {
         if (text.length() != 0) text += "\n";

         text += Messages.get(strings[13]) + strings[5] + adapterInfo.getHostName();
      }

      if (adapterInfo.getUserName() != null) {
         if (text.length() != 0) text += "\n";

         text += Messages.get(strings[2]) + strings[5] + adapterInfo.getUserName();
      }

      if (adapterInfo.getRemoteAddress() != null) {
         if (text.length() != 0) text += "\n";

         text += Messages.get(strings[15]) + strings[5] + adapterInfo.getRemoteAddress().getHostAddress();
      }

      // The version and product lines appear only while the debug flag is on.
      if (DebugFlags3.isEnabled()) {
         if (text.length() != 0) text += "\n";

         text += Messages.get(strings[3]) + strings[5] + adapterInfo.getVersion();
         text += "\n" + Messages.get(strings[9]) + strings[5] + adapterInfo.product;
      }

      return text;
   }

   private void reload() {
      boolean initialized = Version.isInitialized();

      List<LabeledItem<Object>> list = new ArrayList<LabeledItem<Object>>();

      for (NetworkAdapterInfo adapterInfo : Config.INSTANCE.getAdapters().values()) {
         if (!this.accepts(adapterInfo))
            continue;

         String name = this.labelFor(adapterInfo);

         String tooltip = this.tooltipFor(adapterInfo);

         LabeledItem i = new LabeledItem(name, adapterInfo.product, null, null, TextUtil.toHtml(tooltip));
         list.add(i);
         if (!initialized)
            continue;
         else
            break;

      }

      // Sorting comes before addExtraItems, so items a subclass adds there are not sorted.
      Collections.sort(list, new ItemComparator(this));

      this.addExtraItems(list);

      this.setItemList(list);

      Object selected = this.getSelectedItem();
      // When nothing is selected, or the empty item is, the empty item's text is selected again
      // after the list is replaced.
      if (selected == null || selected == emptyItem.getText())
         this.setSelectedItem(emptyItem.getText());
   }

   protected void addExtraItems(List<LabeledItem<Object>> list) {
      //no-op
   }

   /**
    * Looks the selected value up in the adapter map when that value is a Version; any other value
    * yields null.
    */
   public NetworkAdapterInfo getSelectedInfo() {
      LabeledItem i = BaseSelector.resolve(this.getSelectedItem(), null);
      if (i.value instanceof Version) {
         return Config.INSTANCE.getAdapterMap().get(i.value);
      } else {
         return null;
      }
   }
}
