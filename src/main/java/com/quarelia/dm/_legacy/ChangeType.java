package com.quarelia.dm._legacy;

import com.quarelia.FileExtensions;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.SourceRegistry;
import com.quarelia.ElementType2;
import com.quarelia.AppInfo;
import com.quarelia.ComponentUtil;
import com.quarelia.FieldValue;
import com.quarelia.ResolverRegistry;
import com.quarelia.FormPanel;
import com.quarelia.Dialogs;
import com.quarelia.UiScale;
import com.quarelia.bean.StringList;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.CollectionUtils2;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.NameUtils;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ChangeType extends FileDropHandler {

   final FlowPanel panel;

   private boolean blocksFromTransfer = false;
   private NodeComponent hoverDropTarget;
   private PortConnection hoverBlockTarget;

   public ChangeType(FlowPanel panel) {
      super(panel);
      this.panel = panel;
   }

   @Override
   public boolean canImport(JComponent comp, DataFlavor[] flavors) {
      for(DataFlavor df : flavors) {
         if(ValueUtils.equalObjects(df, NodeTransferable.FLAVOR)
               || ValueUtils.equalObjects(df, DataFlavor.javaFileListFlavor)
               || ValueUtils.equalObjects(df, urlFlavor))
            return true;
      }
      return false;
   }

   @Override
   public void dragOver(DropTargetDragEvent dtde) {
      super.dragOver(dtde);

      Point p = dtde.getLocation();

      BlockBase[] transferred = null;

      // See if we have directly transferred blocks
      if(ArrayUtils2.contains(dtde.getCurrentDataFlavors(), NodeTransferable.FLAVOR)) {
         try {
            transferred = ((NodeTransferable) dtde.getTransferable().getTransferData(NodeTransferable.FLAVOR)).blocks;
         } catch(IOException ex) {
            ErrorReporter2.report(ex);
         } catch(UnsupportedFlavorException ex) {
            ErrorReporter2.report(ex);
         }
      }

      // Find an insertion point under the mouse for a single transform block
      PortConnection newBlockTarget = null;
      if(transferred != null && transferred.length == 1 && transferred[0] instanceof OperationBlock) {
         for(ConnectorNode cn : this.panel.getBlocks().getNodes()) {
            // Hit tolerance around the mouse
            final int size = 20;
            Rectangle rectangle = new Rectangle(p.x - size / 2, p.y - size / 2, size, size);

            newBlockTarget = cn.getLinkLayer().findInputTarget(rectangle);
            if(newBlockTarget != null)
               break;
         }
      }

      // Otherwise need to find the closest drain
      NodeComponent newDropTarget = null;
      if(transferred != null && transferred.length == 1) {
         newDropTarget = this.panel.getBlocks().findConnectionTarget(p, true);
         if(newDropTarget != null)
            newBlockTarget = null;
         else if(newBlockTarget == null)
            newDropTarget = this.panel.getBlocks().findConnectionTarget(p, false);
      }

      // If valid drain, make sure its same type
      if(newDropTarget instanceof PortConnection) {
         if(!(transferred[0] instanceof SourceBlock) && !(transferred[0] instanceof OperationBlock))
            newDropTarget = null;
      } else if(newDropTarget instanceof PortHit) {
         if(!(transferred[0] instanceof PublishBlock) && !(transferred[0] instanceof OperationBlock))
            newDropTarget = null;
      }

      // New value for these components?
      boolean changed = false;
      if(hoverBlockTarget != null && hoverBlockTarget != newBlockTarget) {
         hoverBlockTarget.setInsertHighlighted(false);
         hoverBlockTarget = null;
         changed = true;
      }
      if(newBlockTarget != null && hoverBlockTarget != newBlockTarget) {
         hoverBlockTarget = newBlockTarget;
         hoverBlockTarget.setInsertHighlighted(true);
         changed = true;
      }
      if(hoverDropTarget != null && hoverDropTarget != newDropTarget) {
         hoverDropTarget.setHighlighted(false);
         hoverDropTarget = null;
         changed = true;
      }
      if(newDropTarget != null && hoverDropTarget != newDropTarget) {
         hoverDropTarget = newDropTarget;
         hoverDropTarget.setHighlighted(true);
         changed = true;
      }

      if(changed) {
         panel.repaint();
      }
   }

   @Override
   public List<BlockBase> importResources2(final Component parent, List<Resource> resources, BlockMode context) {
      blocksFromTransfer = false;
      List<BlockBase> blocks = new ArrayList<BlockBase>();
      if(resources.size() == 1 && FileExtensions.isUsedBy(resources.get(0))) {
         final Resource resource = resources.get(0);
         FormPanel p = new FormPanel();
         p.startForm();
         p.addLabel(Messages.get(strings[4]) + "");

         ButtonGroup bg = new ButtonGroup();
         FontAwareRadioButton changeValves = p.createRadioButton(Messages.get(strings[8]));
         p.addRow((Component) changeValves);
         changeValves.setSelected(true);
         bg.add(changeValves);

         FontAwareRadioButton replaceValves = p.createRadioButton(Messages.get(strings[3]));
         p.addRow((Component) replaceValves);
         p.addLabel(Messages.get(strings[5]));
         bg.add(replaceValves);

         FontAwareRadioButton createBlock = p.createRadioButton(Messages.format(strings[2], new Object[]{AppInfo.getProductName()}));
         p.addRow((Component) createBlock);
         bg.add(createBlock);
         p.finish();

         if(Dialogs.confirm(this.panel, Messages.get(strings[1]), p, Messages.get(strings[7]), Messages.get(strings[0]))) {
            if(changeValves.isSelected()) {
               // Turn the resource itself into a single block
               blocks.add(createValve(ResolverRegistry.resolveLocation(resource)));
            } else if(replaceValves.isSelected()) {
               // Create new blocks from what we have dragged in
               blocks.addAll(loadBlocks(resource));
               blocksFromTransfer = true;
            } else if(createBlock.isSelected()) {
               // Handled later on the event thread
               EdtUtil.invokeLater2(new NotifyRunnable(this, resource));
            }
         }
         return blocks;
      }
      blocks.addAll(super.importResources2(parent, resources, context));
      return blocks;
   }

   /**
    * Places the dropped blocks on the panel, either as a group at the drop
    * location, spliced into a highlighted connection, or one by one.
    */
   @Override
   public void loadTables(List<BlockBase> transferred) {
      if(blocksFromTransfer) {

         // Make sure we have a location for the open to use
         if(dropLocation == null) {
            Rectangle r = ComponentUtil.getVisibleBounds(this.panel);
            dropLocation = new Point(r.x + r.width / 2, r.y + r.height / 2);
         }

         // Put the blocks at the specified location on the panel
         moveBlocksTo(transferred, dropLocation);

         // We just jammed them into the panel directly, need to update the 
         // block map
         this.panel.getSource().addBlocks(transferred);

      } else {
         // See if only dropping one block
         if(transferred.size() == 1 && hoverBlockTarget != null && hoverBlockTarget.canInsert()) {
            final boolean created = false;
            ConnectorNode n = this.panel.getBlocks().addNode(transferred.get(0), dropLocation, created);

            // Splice the new block into the existing stream
            ModelNode joined = hoverBlockTarget.model.getNode();
            ModelNode replaced = joined.getInputs()[hoverBlockTarget.inputIndex];
            joined.setBlock(hoverBlockTarget.inputIndex, n.getNode());
            n.getNode().setBlock(0, replaced);

            // The connection has been made
            hoverBlockTarget.setInsertHighlighted(false);
         } else if(transferred.size() == 1 && hoverDropTarget != null) {
            Rectangle bounds = hoverDropTarget.model.getHeaderBounds();
            bounds = SwingUtilities.convertRectangle(hoverDropTarget.model, bounds, panel);

            Point p = new Point();
            p.x = bounds.x + hoverDropTarget.model.getHeader().getPreferredSize().width / 2;
            if(hoverDropTarget instanceof PortConnection) {
               p.y = bounds.y - UiScale.scaleSize(90);
            } else {
               p.y = bounds.y + bounds.height + UiScale.scaleSize(100);
            }

            final boolean created = true;
            ConnectorNode n = this.panel.getBlocks().addNode(transferred.get(0), p, created);
            if(n != null) {
               ModelNode joined = hoverDropTarget.model.getNode();

               // See if existing stream needs block or other way around
               if(hoverDropTarget instanceof PortConnection) {
                  int replacedIndex = ((PortConnection) hoverDropTarget).inputIndex;
                  joined.setBlock(replacedIndex, n.getNode());
               } else {
                  n.getNode().setBlock(0, joined);
               }
            }

            // Stop the highlight
            if(hoverDropTarget != null)
               hoverDropTarget.setHighlighted(false);
         } else {
            final boolean multiline = transferred.size() > 1;

            for(BlockBase b : transferred) {
               if(dropLocation == null)
                  this.panel.getBlocks().addNode(b, true);
               else
                  this.panel.getBlocks().addNode(b, dropLocation, multiline);
            }
         }
      }

      // Clear these for safety
      blocksFromTransfer = false;
      hoverDropTarget = null;
      hoverBlockTarget = null;
   }

   private List<BlockBase> loadBlocks(Resource resource) {
      EditorFactory ef;
      try {
         ef = FileDialogs.runTask(this.panel, Messages.get(strings[6]), new LoadResourceTask(this, resource), true);
      } catch(Exception ex) {
         ErrorInfo.showError(this.panel, ex);
         throw new WrappedException();
      }

      List<BlockBase> blocks = new ArrayList<BlockBase>();

      // Nothing to add if the editor produced no result
      if(ef != null && ef.getRootValue() != null) {

         // Get the block root
         FieldValue block = ef.getRootValue();

         // A stored flow contributes all of its blocks
         if(block instanceof StoredModelValue) {
            StoredModelValue flowView = (StoredModelValue) block;

            // Make sure don't duplicate block names existing in the currently loaded tab
            SortedSet<String> alreadyUsedInThisTab = this.panel.getSource().getSortedBlockNames();
            uniquifyBlockNames(flowView.storedModel, alreadyUsedInThisTab);

            // Use the original blocks from the editor
            for(BlockBase b : flowView.storedModel.blockList) {
               blocks.add(b);
            }

         } else {
            ElementType2 type = SourceRegistry.lookup(block);
            SourceBlock t = new SourceBlock(type);
            t.source = block;
            blocks.add(t);
         }
      }

      return blocks;
   }

   /*
    * Make sure we don't duplicate block names in the same tab.
    */
   private HashMap<String, String> uniquifyBlockNames(DataModel model, Set<String> alreadyUsedInThisTab) {
      HashMap<String, String> blockNameMap = new HashMap<String, String>();

      // Rename blocks if required
      for(BlockBase b : model.blockList) {
         if(CollectionUtils2.containsIgnoreCase(alreadyUsedInThisTab, b.name, true)) {
            String old = b.name;
            b.name = NameUtils.makeUnique(b.name, alreadyUsedInThisTab);
            blockNameMap.put(old, b.name);
         }
         alreadyUsedInThisTab.add(b.name);

         // Nested models share the same set of names
         if(b instanceof ChildModelBlock) {
            ChildModelBlock isb = ((ChildModelBlock) b);
            HashMap<String, String> chainMap = uniquifyBlockNames(isb.childModel, alreadyUsedInThisTab);
            String chainBlockName = chainMap.get(isb.selectedBlock);
            if(chainBlockName != null)
               isb.selectedBlock = chainBlockName;
         }
      }

      // Update input links to renamed blocks
      for(BlockBase b : model.blockList) {
         List<String> links = new ArrayList<String>(b.inputBlockNames.size());
         for(String s : b.inputBlockNames.array) {
            String replacement = blockNameMap.get(s);
            links.add(replacement != null ? replacement : s);
         }

         b.inputBlockNames = new StringList(links);
      }

      return blockNameMap;
   }

   /*
    * Centres the blocks on the given point.
    */
   private void moveBlocksTo(List<BlockBase> blocks, Point p) {

      // Need to find the center
      float cx = 0;
      float cy = 0;
      for(BlockBase v : blocks) {
         cx += v.x;
         cy += v.y;
      }
      cx /= blocks.size();
      cy /= blocks.size();

      // The distance each will be moved
      cx -= p.x;
      cy -= p.y;

      for(BlockBase v : blocks) {
         v.x -= cx;
         v.y -= cy;

         // Undo the panel scale
         double scale = this.panel.getScale();
         v.x /= (float) scale;
         v.y /= (float) scale;
      }
   }

   static private final String[] strings;

   static {
      String[] decoded = new String[9];
      int count = 0;

      // Two encoded blocks, each a run of length-prefixed chunks (the first
      // chunk's length is fixed), XORed with a per-block key and a 7-step mask
      String[] encoded = { "", "" };
      char[] firstLength = { 6, 2 };
      int[] key = { 122, 55 };
      int[] mask = { 25, 16, 101, 98, 113, 42, 115 };

      for(int part = 0; part < encoded.length; part++) {
         String s2 = encoded[part];
         int len = s2.length();
         char c = firstLength[part];
         int i = -1;
         if (len > 0) while(true) {
            i++;
            char dec[] = s2.substring(i, i + c).toCharArray();
            int j = 0;
            do {
               dec[j] = (char) (dec[j] ^ (key[part] ^ mask[j % 7]));
               j++;
            } while(j < dec.length);
            decoded[count++] = new String(dec).intern();
            i += c;
            if(i >= len)
               break;
            c = s2.charAt(i);
         }
      }
      strings = decoded;
   }

}
