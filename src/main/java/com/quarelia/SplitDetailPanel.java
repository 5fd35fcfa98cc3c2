/*
 * Shows a list of items above a detail panel in a split pane, with a toolbar button that animates
 * the detail panel in and out. initComponents attaches the list, builds the detail panel and the
 * split pane, and starts with the detail hidden. Once the list is attached as a child, reloadItems
 * computes its results, selects the first one, and refresh passes that item to the detail panel.
 * updateState reads the toggle button that getToolbar creates lazily, so the toolbar has to be
 * built before state updates run.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.Border;

import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.InvalidInputException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

class SplitDetailPanel extends ManagedPanel {
   /**
    * First item from the last reload, or null when the results were empty; validateSelection
    * rejects null.
    */
   private DataTable selectedItem;
   private JPanel toolbar;
   ISplitPaneWithHoverDividers splitPane;
   ItemListPanel listView;
   ParentPanel detailPanel;
   private StyledButton toggleButton;
   /**
    * Share of the split height given to the detail panel; it starts at 0.8 and is recomputed in
    * toggleDetail each time the detail is hidden.
    */
   float detailRatio;
   /**
    * Holds the shown or hidden state of the detail panel; isDetailShown reads it from here.
    */
   private final AnimatedToggle animator;
   private static final String[] strings;

   SplitDetailPanel(WorkspacePanel workspacePanel) {
      this.detailRatio = 0.8F;
      this.animator = new SplitPanelTransition(this, 200);
      this.listView = new ItemListPanel(workspacePanel, this, null, 1);
   }

   public DataTable getSelectedItem() {
      return this.selectedItem;
   }

   @Override
   protected void initComponents() throws PanelInitException {
      this.setLayout(new BorderLayout());
      this.listView.attach(this);
      this.detailPanel = this.createDetailPanel();
      this.splitPane = this.getSplitPane();
      // Starts with the detail panel hidden, so the first toggle shows it.
      this.animator.setShown(false, false);
      this.refreshState();
   }

   private ParentPanel createDetailPanel() {
      Border line = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
      Border spacing = BorderFactory.createEmptyBorder(5, 0, 0, 0);
      Border inner = BorderFactory.createCompoundBorder(spacing, line);
      Border separator = BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY);
      // From outside in: a one-pixel light gray top line, a 5-pixel top gap, then a light gray
      // line around the panel.
      Border outer = BorderFactory.createCompoundBorder(separator, inner);
      ParentPanel panel = new ParentPanel(null, this.workspace, Color.LIGHT_GRAY);
      panel.setBorder(outer);
      panel.setOpaque(false);
      panel.setPreferredSize(new Dimension(200, 100));
      return panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      super.actionPerformed(event);
      // The superclass handles the event first; only the toggle button switches the detail.
      if(event.getSource() == this.toggleButton) {
         this.toggleDetail();
      }
   }

   final JPanel getToolbar() {
      // Built once; later calls return the same panel and the same toggle button.
      if(this.toolbar == null) {
         this.toolbar = new JPanel(new StringGridBagLayout());
         this.toolbar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
         this.toolbar.setOpaque(false);
         JPanel panel = this.toolbar;
         Component glue = Box.createHorizontalGlue();
         String[] table = strings;
         panel.add(glue, table[1]);
         this.toggleButton = this.createToggleButton(Messages.translate(table[5]), table[4], Messages.translate(table[0]));
         this.toolbar.add(this.toggleButton, table[3]);
      }

      return this.toolbar;
   }

   @Override
   protected void updateState() {
      super.updateState();
      boolean shown = this.isDetailShown();
      // The button's selected state mirrors whether the detail is shown, and the button is hidden
      // while the detail panel reports itself not visible.
      this.toggleButton.setSelected(shown);
      this.toggleButton.setVisible(this.detailPanel.isPanelVisible());
   }

   private FontAwareButton createToggleButton(String text, String name, String tooltip) {
      FontAwareButton button = new FontAwareButton(text, name, tooltip);
      // Uses a lightened black (factor 0.9) for the button text.
      button.setForeground(ColorUtil.derive(Color.BLACK, 0.8999999761581421));
      button.addActionListener(this);
      button.setMarked(true);
      button.setActive2(true);
      return button;
   }

   private ISplitPaneWithHoverDividers getSplitPane() {
      // Orientation 0, with the list as the top component and the detail panel as the bottom one.
      this.splitPane = new ISplitPaneWithHoverDividers(0);
      this.splitPane.setTopComponent(this.listView);
      this.splitPane.setBottomComponent(this.detailPanel);
      this.splitPane.setOpaque(false);
      this.splitPane.setOneTouchExpandable(false);
      // A resize weight of 0.5 shares any change in the pane's size equally between the list and
      // the detail.
      this.splitPane.setResizeWeight(0.5D);
      this.splitPane.setCustomLayout(false);
      return this.splitPane;
   }

   @Override
   public void onChildAttached(ManagedPanel child) {
      super.onChildAttached(child);
      // Items load only once the list view has been attached, not in the constructor.
      if(child == this.listView) {
         this.reloadItems();
      }

   }

   public void refresh() {
      // Passes the current selection, which may be null, to the detail panel, then updates state
      // and lays the panel out again.
      this.detailPanel.setData(this.selectedItem);
      this.refreshState();
      this.revalidate();
      this.repaint();
   }

   private boolean isDetailShown() {
      return this.animator.isShown();
   }

   private void toggleDetail() {
      if(this.isDetailShown()) {
         // Records the detail's share before hiding it: with a height of 500, a divider size of 10
         // and a divider location of 300, the ratio becomes 1 - 300/490 ≈ 0.39.
         int dividerLocation = this.splitPane.getDividerLocation();
         float available = (float)(this.splitPane.getHeight() - this.splitPane.getDividerSize());
         // A zero height (pane not yet laid out) keeps the previous ratio instead of dividing by
         // zero.
         if(available != 0.0F) {
            this.detailRatio = 1.0F - (float)dividerLocation / available;
         }
      }

      // Flips the shown state with animation, then syncs the button.
      this.animator.setShown(!this.isDetailShown(), true);
      this.refreshState();
   }

   private void reloadItems() {
      int status = DataStore.getStatusCode();

      try {
         List items = this.listView.computeResults(true);
         // An empty result clears the selection.
         if(items.isEmpty()) {
            this.selectedItem = null;
            if(status == 0) {
               this.refresh();
               return;
            }
         }

         // The first result becomes the selection shown in the detail panel.
         this.selectedItem = (DataTable)items.get(0);
         this.refresh();
      } catch (ComputeException e) {
         // Shows the underlying cause in an error dialog; the selection and the detail panel keep
         // their previous contents.
         Throwable cause = e.getCause();
         ErrorDialogs.show(this.getDialogParent(), cause);
      }

   }

   void validateSelection() throws ComputeException, ValidationException {
      if(this.selectedItem == null) {
         throw new InvalidInputException(strings[2]);
      }
   }

   static {
      // Decodes the string table, chunk by chunk, from two encoded sources.
      String[] decoded = new String[6];
      int count = 0;
      String source = "";
      int sourceLength = "".length();
      char chunkLength = '\u0019';
      int offset = -1;
      int seed = 4;
      boolean lastSource = false;

      if (source.length() != 0) while(true) {
         ++offset;
         char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;

         do {
            int mask;
            switch(pos % 7) {
            case 0:
               mask = 108;
               break;
            case 1:
               mask = 47;
               break;
            case 2:
               mask = 53;
               break;
            case 3:
               mask = 10;
               break;
            case 4:
               mask = 39;
               break;
            case 5:
               mask = 8;
               break;
            default:
               mask = 89;
            }

            chars[pos] = (char)(chars[pos] ^ (seed ^ mask));
            ++pos;
         } while(pos < chars.length);

         decoded[count++] = (new String(chars)).intern();
         offset += chunkLength;
         if(offset < sourceLength) {
            chunkLength = source.charAt(offset);
            continue;
         }

         if(lastSource) {
            break;
         }

         source = "";
         sourceLength = "".length();
         chunkLength = ')';
         offset = -1;
         seed = 60;
         lastSource = true;
      }

      strings = decoded;
   }
}
