/*
 * Builds the Swing panel where a user enters a connection host and port, and copies those values
 * to and from a MongoConnectionDetails object. buildUi creates a drop-down for each value, pairs
 * it with a SelectableDropDown bound to the shared value source, attaches change listeners and
 * sets the port to 27017. setConnection fills the fields from a details object, and getConnection
 * checks the host and writes both values back. The fields exist only after buildUi has run:
 * getHostName then returns null and getPort returns 0, while getConnection needs buildUi to have
 * run first.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BasePanel;
import com.quarelia.Callback4;
import com.quarelia.RememberingDropDown;
import com.quarelia.SelectableDropDown;
import com.quarelia.SortedValueSource;
import com.quarelia.StringGridBagLayout;
import com.quarelia.UiBuildException;

import javax.swing.Box;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class ConnectionPanel extends BasePanel {

   /**
    * Value source passed in as selectiveSave; every SelectableDropDown built in buildUi is bound
    * to it.
    */
   protected final SortedValueSource project;

   private RememberingDropDown hostField;
   private RememberingDropDown portField;

   /**
    * Extra rows added to firstRow when placing the host field, so a caller can shift it down; the
    * two-argument constructor uses 0.
    */
   private int rowOffset;

   public ConnectionPanel(Callback4 ui, SortedValueSource selectiveSave) {
      this(ui, selectiveSave, 0);
   }

   public ConnectionPanel(Callback4 ui, SortedValueSource selectiveSave, int myRowOffset) {
      super(ui);
      this.project = selectiveSave;
      this.rowOffset = myRowOffset;
   }

   @Override
   public void buildUi() throws UiBuildException {

      JPanel serverPanel = new JPanel(new StringGridBagLayout());
      serverPanel.setOpaque(false);
      // The returned section gets its layout replaced near the end of buildUi, after both rows are
      // added to serverPanel.
      JPanel connectionPanel = addSection(strings[10], com.quarelia.util.Messages.getString(strings[11]) + "", serverPanel, false);

      String[] flags;
      {
         hostField = createHistoryDropDown(strings[13]);
         hostField.setDisplayColumns(10);

         SelectableDropDown c = new SelectableDropDown(project, this);
         c.comboBox.setFontSize(textSize);
         flags = StateFlags.getFlags();

         JPanel hostPanel = new JPanel(new StringGridBagLayout());
         hostPanel.setOpaque(false);
         hostPanel.add(c.comboBox, strings[2]);
         // The grid row is firstRow plus rowOffset; for example, firstRow 1 with an offset of 2
         // places the host field on row 3.
         hostPanel.add(hostField, strings[4] + (firstRow + rowOffset));
         hostPanel.add(Box.createGlue(), strings[17]);
         // The host field sits in the same row panel as the selector and is also registered with
         // the selector as a hidden component.
         c.addHiddenComponents(hostField);

         serverPanel.add(hostPanel, strings[16]);
      }

      {
         portField = createNumberDropDown(strings[15], 20, com.quarelia.util.LocaleNumberFormats.getDefault().integer, strings[3]);
         portField.setDisplayColumns(10);
         portField.setPrototypeDisplayValue(strings[8]);

         com.quarelia.BaseLabel portLabel = createLabel(com.quarelia.util.Messages.getString(strings[7]) + "");

         // The port label is placed five rows below firstRow and does not use rowOffset.
         serverPanel.add(portLabel, strings[14] + (5 + firstRow));

         SelectableDropDown c = new SelectableDropDown(project, this);
         c.comboBox.setFontSize(textSize);

         JPanel portPanel = new JPanel(new StringGridBagLayout());
         portPanel.setOpaque(false);
         portPanel.add(c.comboBox, strings[6]);
         portPanel.add(portField, strings[0]);
         portPanel.add(Box.createGlue(), strings[1]);
         c.addHiddenComponents(portField);

         serverPanel.add(portPanel, strings[5] + firstRow);
      }

      StringGridBagLayout portLayout2 = new StringGridBagLayout();
      // Both columns of the section share any extra width equally.
      portLayout2.columnWeights = new double[]{1.0D, 1.0D};
      portLayout2.columnWidths = new int[]{1};
      connectionPanel.setLayout(portLayout2);

      StringGridBagLayout portLayout3 = new StringGridBagLayout();
      // The first column of this panel keeps a minimum width of 100 and never grows, and the
      // second column takes all extra width.
      portLayout3.columnWeights = new double[]{0.0D, 1.0D};
      portLayout3.columnWidths = new int[]{100, 1};
      setLayout(portLayout3);

      add(connectionPanel, strings[12]);

      hostField.addItemListener(new ItemChangeListener(this));
      portField.addItemListener(new PortChangeListener(this));
      // default to mongo port:
      portField.setValue(27017);
      if (flags == null) {
         com.quarelia.bean.FlagReporter.report(new String[2]);
      }
   }

   /**
    * A null details object changes nothing, and a null host name keeps the current host text. The
    * port is always written, so a port of 0 replaces the default 27017.
    */
   public void setConnection(MongoConnectionDetails c) {
      if (c != null) {
         if (c.hostName != null) {
            hostField.setValue(c.hostName);
         }
         portField.setValue(c.port);
      }
   }

   /**
    * A host that is empty or only whitespace is rejected before anything is written, so c is left
    * unchanged when this throws.
    */
   public void getConnection(MongoConnectionDetails c) throws com.quarelia.util.ValidationException {
      String host = hostField.getText().trim();
      if (host.length() == 0) {
         throw new com.quarelia.util.InvalidValueException(strings[9]);
      }
      c.hostName = getHostName();
      c.port = getPort();
   }

   public String getHostName() {
      if (hostField != null) {
         return hostField.getText().trim();
      }
      return null;
   }

   public int getPort() {
      if (portField != null) {
         return toInt(portField.getValue());
      } else {
         return 0;
      }
   }

   /**
    * Only Number values count, and they are truncated with intValue: 27017L gives 27017, while a
    * String such as "8080" or a null gives 0.
    */
   private int toInt(Object v) {
      if (v == null || v instanceof Number == false) {
         return 0;
      }
      Number n = (Number) v;
      return n.intValue();
   }

   /**
    * Assigned once by the static initializer below and indexed 0 to 17 by the members above.
    */
   private final static String[] strings;

   // decodes the string table
   static {
      String[] s = new String[18];
      int i = 0;

      String t = "";
      int m = t.length();
      char q = 8;
      int z = -1;
      int key = 108;
      boolean secondBlock = false;

      // Each pass reads one segment of the current block, then reads the next segment's length
      // from the character right after it. When the first block runs out, it switches once to a
      // second block with its own key, and stops after that block.
      if (t.length() > 0) while (true) {
         z++;
         char[] u = t.substring(z, z + q).toCharArray();
         int w = 0;
         do {
            int mask;
            switch (w % 7) {
               case 0:
                  mask = 20;
                  break;
               case 1:
                  mask = 49;
                  break;
               case 2:
                  mask = 28;
                  break;
               case 3:
                  mask = 36;
                  break;
               case 4:
                  mask = 69;
                  break;
               case 5:
                  mask = 94;
                  break;
               default:
                  mask = 59;
                  break;
            }
            // Each character is XORed with the block key combined with a mask chosen by its
            // position modulo 7.
            u[w] = (char) (u[w] ^ (key ^ mask));
            w++;
         } while (w < u.length);
         s[i++] = (new String(u)).intern();
         z += q;
         if (z < m) {
            q = t.charAt(z);
         } else if (!secondBlock) {
            secondBlock = true;
            t = "";
            m = t.length();
            q = 8;
            z = -1;
            key = 68;
         } else {
            break;
         }
      }
      strings = s;
   }
}
