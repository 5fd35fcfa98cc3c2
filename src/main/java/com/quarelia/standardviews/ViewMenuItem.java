/*
 * Drop-down control whose primary part is a checkbox bound to the document through
 * SliderId.option, and whose popup menu is handed to a PopupMenuController. While the popup is
 * laid out, the checkbox is forced active and selected and the controller is updated; when the
 * component is attached back, the earlier selection is restored. updateVisibility shows or hides
 * the secondary part according to the document's secondaryVisible setting. Labels and tooltips are
 * looked up through Messages with keys from the static strings table.
 */
package com.quarelia.standardviews;

import com.quarelia.BoundCheckBox;
import com.quarelia.ComponentUtil;
import com.quarelia.DropDownComponent;
import com.quarelia.FeatureFlags;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class ViewMenuItem extends DropDownComponent {
   private final ProjectDocument document;
   private final PopupMenuController controller;
   /**
    * Full preferred size of the secondary part, captured at construction and put back whenever
    * that part becomes visible again.
    */
   private final Dimension preferredSize;
   private boolean wasSelected;
   private static final String[] strings;
   static {
      String[] decoded = new String[5];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = 11;
      int offset = -1;
      int key = 90;
      boolean lastPart = false;

      // strings are stored in two packed parts; each chunk is XOR-masked with the part's key and a 7-step rotating mask
      if (packed.length() == 0) strings = decoded; else while(true) {
         ++offset;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;

         do {
            short mask;
            switch(pos % 7) {
            case 0:
               mask = 20;
               break;
            case 1:
               mask = 29;
               break;
            case 2:
               mask = 58;
               break;
            case 3:
               mask = 62;
               break;
            case 4:
               mask = 80;
               break;
            case 5:
               mask = 13;
               break;
            default:
               mask = 72;
            }

            chars[pos] = (char)(chars[pos] ^ (mask ^ key));
            ++pos;
         } while(pos < chars.length);

         decoded[count++] = (new String(chars)).intern();
         offset += chunkLength;
         if(offset < packedLength) {
            chunkLength = packed.charAt(offset);
         } else if(lastPart) {
            strings = decoded;
            break;
         } else {
            packed = "";
            packedLength = packed.length();
            chunkLength = '5';
            offset = -1;
            key = 113;
            lastPart = true;
         }
      }
   }

   public ViewMenuItem(ProjectDocument document, PopupMenuController controller) {
      // The checkbox starts from the current SliderId.option value and stays bound to the
      // document.
      super(new BoundCheckBox(SliderId.option, document, SliderId.option.getValue().booleanValue(), Messages.get(strings[4]), strings[1]), Messages.get(strings[2]));
      int[] flags = PopupMenuController.getCipherKey();
      this.document = document;
      this.controller = controller;
      // Gives the controller this component's popup menu; layoutPopup later asks the controller to
      // update it.
      controller.setPopupMenu(this.popupMenu);
      // Captured before updateVisibility runs, because that method reads this field and may shrink
      // the part.
      this.preferredSize = this.secondary.getPreferredSize();
      this.secondary.setMarked(false);
      this.primary.setToolTipText(Messages.get(strings[3]));
      this.refreshController();
      this.updateVisibility();
      if(flags == null) {
         Bean.setStrings(new String[4]);
      }

   }

   private void refreshController() {
      this.controller.invalidate();
   }

   @Override
   protected void layoutPopup(JPopupMenu menu, JComponent component) {
      super.layoutPopup(menu, component);
      this.wasSelected = this.primary.isSelected();
      this.primary.setActive2(true);
      this.primary.setSelected(true);
      this.controller.update();
      if(FeatureFlags.isEnabled()) {
         ComponentUtil.adjustPopup(menu, component);
      }

   }

   @Override
   protected void attachComponent(JComponent component) {
      super.attachComponent(component);
      this.primary.setActive2(false);
      this.primary.setSelected(this.wasSelected);
   }

   /**
    * When hidden, the secondary part keeps its height but its width drops to 1, so a 40x20 part
    * becomes 1x20; its success state follows the same visible flag.
    */
   public void updateVisibility() {
      boolean visible = this.document.getSettings().secondaryVisible.get().booleanValue();
      this.secondary.setSuccessState(visible);
      this.secondary.setPreferredSize(visible?this.preferredSize:new Dimension(1, this.preferredSize.height));
      this.secondary.setVisible(visible);
   }

   @Override
   public String getLabel() {
      return strings[0];
   }
}
