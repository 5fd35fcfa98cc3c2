/*
 * Shows a modal dialog for moving the two endpoints held by an OverallValueGrid, and reports
 * whether the user pressed OK. createAndShow takes the given Endpoints or creates new ones, hands
 * the result of copy() to the color target, builds the grid around that target and opens the
 * dialog under whichever Dialog or Frame holds the owner component. Clicks reach actionPerformed,
 * which routes them to editPoint, fitToBounds or resetEndpoints; each of these changes
 * grid.endpoints and asks the grid to repaint. showFor wraps createAndShow, starting from the
 * current selection and applying a confirmed result back to the context.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseDialog;
import com.quarelia.ButtonFactory;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.IValidatedTextField;
import com.quarelia.MessageDialogs;
import com.quarelia.PlainButton;
import com.quarelia.BaseAction2;
import com.quarelia.BaseLabel;
import com.quarelia.DialogConstants;
import com.quarelia.StringGridBagLayout;
import com.quarelia.WindowPositioner;
import com.quarelia.bean.Bean;
import com.quarelia.pub.DialogRegistry;
import com.quarelia.standardviews.common.ChartLayout;
import com.quarelia.standardviews.common.RenderKey;
import com.quarelia.util.ComponentHelp;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Environment2;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.PointHandler;
import com.quarelia.util.ThreadLocalFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Listens to all six of its own buttons, so every click goes through actionPerformed and is told
 * apart by its source.
 */
public class PointEditDialog extends BaseDialog implements ActionListener {
   /**
    * Static because both constructors pass it to super, which runs before any instance field can
    * be set; it is assigned last in the static block because it reads the string table.
    */
   private static final String TITLE;
   private final OverallValueGrid grid;
   private JComponent content;
   private final JButton okButton = ButtonFactory.createButton(DialogConstants.OK);
   private final JButton cancelButton = ButtonFactory.createButton(DialogConstants.CANCEL);
   private final JPanel contentPanel = new JPanel(new StringGridBagLayout());
   private final JLabel headerLabel;
   private final PlainButton startButton;
   private final PlainButton endButton;
   private final PlainButton fitButton;
   private final PlainButton resetButton;
   /**
    * Stays false unless OK is pressed; createAndShow reads it after the dialog has been shown to
    * decide between returning the copy and null.
    */
   private boolean confirmed;
   /**
    * Filled once in the static block; entries serve as message keys for Messages and as layout
    * constraint strings.
    */
   private static final String[] strings;

   static {
      // Decodes the string table: length-prefixed chunks, each XOR-ed with a per-blob key and a 7-entry mask
      String[] decoded = new String[38];
      int count = 0;
      String blob = "";
      int blobLength = "".length();
      char chunkLength = '"';
      int pos = -1;
      int key = 14;
      boolean secondBlob = false;
      if (blob.length() != 0) while (true) {
         pos++;
         char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 62;
                  break;
               case 1:
                  mask = 34;
                  break;
               case 2:
                  mask = 42;
                  break;
               case 3:
                  mask = 24;
                  break;
               case 4:
                  mask = 120;
                  break;
               case 5:
                  mask = 36;
                  break;
               default:
                  mask = 80;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         // The character after each chunk gives the next chunk's length; when the first blob runs
         // out, the state resets for a second blob with its own key, and the loop ends once the
         // second is used up.
         if ((pos += chunkLength) < blobLength) {
            chunkLength = blob.charAt(pos);
            continue;
         }
         if (secondBlob) {
            break;
         }
         blob = "";
         blobLength = "".length();
         chunkLength = '\u029d';
         pos = -1;
         key = 124;
         secondBlob = true;
      }
      strings = decoded;
      TITLE = Messages.get(strings[34]);
   }

   /**
    * Both constructors differ only in owner type and in which table entries they read; every final
    * field must be set before buildLayout, which adds and wires the buttons.
    */
   private PointEditDialog(Dialog owner, OverallValueGrid grid) {
      super(owner, TITLE, true);
      String firstText = Messages.get(strings[36]);
      String secondText = Messages.get(strings[12]);
      this.headerLabel = new BaseLabel(strings[28] + firstText + strings[24] + secondText);
      this.startButton = new PlainButton(Messages.get(strings[33]));
      this.endButton = new PlainButton(Messages.get(strings[16]));
      this.fitButton = new PlainButton(Messages.get(strings[32]));
      this.resetButton = new PlainButton(Messages.get(strings[3]));
      this.confirmed = false;
      this.grid = grid;
      this.buildLayout();
   }

   private PointEditDialog(Frame owner, OverallValueGrid grid) {
      super(owner, TITLE, true);
      String firstText = Messages.get(strings[23]);
      String secondText = Messages.get(strings[6]);
      this.headerLabel = new BaseLabel(strings[30] + firstText + strings[7] + secondText);
      this.startButton = new PlainButton(Messages.get(strings[27]));
      this.endButton = new PlainButton(Messages.get(strings[13]));
      this.fitButton = new PlainButton(Messages.get(strings[1]));
      this.resetButton = new PlainButton(Messages.get(strings[4]));
      this.confirmed = false;
      this.grid = grid;
      this.buildLayout();
   }

   private void buildLayout() {
      // Gives the grid a back-reference to this dialog before the grid's panels are placed.
      this.grid.layout = this;
      this.setShown(false);
      this.content = this.grid.getBottomPanel();
      this.content.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 1));
      JPanel buttonPanel = new JPanel(new StringGridBagLayout());
      buttonPanel.setBackground(Color.white);
      buttonPanel.add(this.startButton, strings[22]);
      buttonPanel.add(this.endButton, strings[18]);
      buttonPanel.add(this.fitButton, strings[29]);
      buttonPanel.add(this.resetButton, strings[29]);
      buttonPanel.add(Box.createGlue(), strings[31]);
      buttonPanel.add(this.grid.getActionButtons(), strings[29]);
      // Runs after the action buttons join the panel so their enabled state matches the grid at
      // open time.
      this.grid.getActionButtons().updateButtons();
      this.contentPanel.setBackground(Color.white);
      this.contentPanel.add(this.headerLabel, strings[26]);
      this.contentPanel.add(buttonPanel, strings[20]);
      this.contentPanel.add(this.content, strings[17]);
      this.setContent(this.contentPanel);
      // Closing through the window frame disposes the dialog without setting confirmed, so
      // createAndShow treats it as a cancel.
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      this.okButton.addActionListener(this);
      this.cancelButton.addActionListener(this);
      this.startButton.addActionListener(this);
      this.endButton.addActionListener(this);
      this.fitButton.addActionListener(this);
      this.resetButton.addActionListener(this);
      this.startButton.setOpaque(false);
      this.endButton.setOpaque(false);
      this.fitButton.setOpaque(false);
      this.resetButton.setOpaque(false);
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // When keys is null, each matched branch returns at once, so only one handler runs per
      // click; otherwise the later checks still run, but the source equals only one button.
      int[] keys = OptionPanel2.getKeys();
      if(event.getSource() == this.okButton) {
         // Set before hiding so the flag is already true when createAndShow reads it.
         this.confirmed = true;
         this.setVisible(false);
         if(keys == null) {
            return;
         }
      }

      if(event.getSource() == this.cancelButton) {
         this.setVisible(false);
         if(keys == null) {
            return;
         }
      }

      if(event.getSource() == this.startButton) {
         this.editPoint(1);
         if(keys == null) {
            return;
         }
      }

      if(event.getSource() == this.endButton) {
         this.editPoint(2);
         if(keys == null) {
            return;
         }
      }

      if(event.getSource() == this.fitButton) {
         this.fitToBounds();
         if(keys == null) {
            return;
         }
      }

      if(event.getSource() == this.resetButton) {
         this.resetEndpoints();
      }

   }

   public void fitToBounds() {
      // Fresh endpoints are registered first, then moved to the chart bounds computed from the
      // theme colors, catalog columns and rows, and view depth.
      this.grid.endpoints.register(this.grid.createEndpoints());
      Rectangle2D.Float bounds = new ChartLayout(new RenderKey(this.grid.getContext().getSettings().getTheme().colors, this.grid.dataSource.catalog.getColumns(), this.grid.dataSource.catalog.getRows(), null, false, -1, false, false, this.grid.getViewSettings().getDepth())).getBounds((Rectangle2D.Float)null);
      // A zero extent is widened to 1 around the original coordinate, e.g. x = 3 with width 0
      // becomes x = 2.5 and width 1, giving endpoints at 2.5 and 3.5.
      if(bounds.width == 0.0F) {
         bounds.x -= 0.5F;
         bounds.width = 1.0F;
      }

      if(bounds.height == 0.0F) {
         bounds.y -= 0.5F;
         bounds.height = 1.0F;
      }

      // The start takes the minimum corner of the bounds and the end takes the opposite corner.
      this.grid.endpoints.setEndpoints(new Point2D.Float(bounds.x, bounds.y), new Point2D.Float(bounds.x + bounds.width, bounds.y + bounds.height));
      this.grid.repaintView();
   }

   public void resetEndpoints() {
      // Registers fresh endpoints, then puts them back at their stored origin positions.
      this.grid.endpoints.register(this.grid.createEndpoints());
      this.grid.endpoints.setEndpoints(this.grid.endpoints.getStartOrigin(), this.grid.endpoints.getEndOrigin());
      this.grid.repaintView();
   }

   public void editPoint(int pointIndex) {
      int[] keys = OptionPanel2.getKeys();
      // Index 1 edits the start and any other value edits the end; otherPoint is the endpoint not
      // being edited when the index is 1 or 2, and goes to the validation action.
      Point2D.Float point = pointIndex == 1?this.grid.endpoints.getStart():this.grid.endpoints.getEnd();
      Point2D.Float otherPoint = pointIndex == 2?this.grid.endpoints.getStart():this.grid.endpoints.getEnd();
      ThreadLocalFormat format = LocaleNumberFormats.getDefault().format;
      IValidatedTextField xField = new IValidatedTextField<>(format, strings[15]);
      xField.setColumns(10);
      // Both fields start with the current coordinates so that pressing OK without typing leaves
      // the point in place.
      xField.setValue(new Double(point.x));
      IValidatedTextField yField = new IValidatedTextField<>(LocaleNumberFormats.getDefault().format, strings[37]);
      yField.setColumns(10);
      yField.setValue(new Double(point.y));
      MessageDialogs.register(xField);
      MessageDialogs.register(yField);
      JPanel panel = new JPanel(new StringGridBagLayout());
      panel.setBackground(Color.white);
      String heading = Messages.format(strings[19], pointIndex);
      panel.add(new BaseLabel(strings[21] + heading), strings[2]);
      panel.add(new BaseLabel(Messages.get(strings[10]) + " "), strings[11]);
      panel.add(xField, strings[35]);
      panel.add(new BaseLabel(Messages.get(strings[9]) + " "), strings[0]);
      panel.add(yField, strings[5]);
      JLabel errorLabel = new BaseLabel(" ");
      // 8912896 is 0x880000, a dark red (R 136, G 0, B 0) for error text.
      errorLabel.setForeground(new Color(8912896));
      panel.add(errorLabel, strings[25]);
      xField.selectAll();
      yField.selectAll();
      // Deferred to the event thread so the request for focus on the x field runs after the
      // options dialog is built.
      EdtUtil.invokeLater2(new FocusRequester2(this, xField));
      errorLabel.setText(strings[8]);
      Border border = xField.getBorder();
      // The validation action gets both fields, the x field's current border, the error label and
      // the other point.
      RangeValidationAction okAction = new RangeValidationAction(this, DialogConstants.OK_ACTION, xField, border, yField, errorLabel, otherPoint);
      // Returns the chosen action; cancel or closing yields something other than okAction, and
      // then no endpoint is moved.
      BaseAction2 chosen = MessageDialogs.showOptions(this, Messages.format(strings[14], pointIndex), panel, new BaseAction2[]{okAction, DialogConstants.CANCEL_ACTION});
      if(chosen != null && chosen.equals(okAction)) {
         // Field values are read as Number and narrowed to float before the grid moves the chosen
         // endpoint.
         this.grid.moveEndpoint(pointIndex, new Point2D.Float(((Number)xField.getValue()).floatValue(), ((Number)yField.getValue()).floatValue()));
         if(keys != null) {
            Bean.init(new String[3]);
         }
         return;
      }

   }

   public static void showFor(ViewContext2 context) {
      PointHandler selection = context.getSelection();
      Endpoints current = null;
      // Only an Endpoints selection is reused; anything else leaves current null, so createAndShow
      // creates new endpoints from the model.
      if(selection instanceof Endpoints) {
         current = (Endpoints)selection;
      }

      Endpoints result = createAndShow(context, context, current);
      // Non-null only after OK; the result then becomes the color target and the context is
      // refreshed.
      if(result != null) {
         context.getColorTargetProvider().set((SortableValue)result);
         context.refresh();
      }

   }

   public static Endpoints createAndShow(Component owner, ViewContext2 context, Endpoints endpoints) {
      if(endpoints == null) {
         endpoints = Endpoints.create(context.getModel());
      }

      ColorTarget target = context.getColorTargetProvider().get2();
      // The object returned by copy() is the one given to the target and the one returned on OK.
      Endpoints copy = endpoints.copy();
      target.set((SortableValue)copy);
      Dimension size = DelayedRepaintPanel.getComponentSize(owner);
      OverallValueGrid grid = new OverallValueGrid(context, context.getContext().getSettings().getTheme().colors, size, target);
      Window window = WindowPositioner.getWindowOf(owner);
      PointEditDialog dialog;
      // The owner's window picks the constructor; any window that is not a Dialog is cast to
      // Frame.
      if(window instanceof Dialog) {
         dialog = new PointEditDialog((Dialog)window, grid);
      } else {
         dialog = new PointEditDialog((Frame)window, grid);
      }

      ComponentHelp.attachHelp(dialog.contentPanel, Environment2.HELP_URL);
      dialog.registry.register(dialog);
      // The dialog takes the owner component's size, measured before the grid was built.
      dialog.rootComponent.setSize(size);
      WindowPositioner.showNear(window, dialog);
      DialogRegistry.register(grid);
      // Null on cancel or close, since confirmed is only set by OK.
      return dialog.confirmed?copy:null;
   }
}
