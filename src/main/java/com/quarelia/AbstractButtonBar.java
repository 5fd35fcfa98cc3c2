package com.quarelia;

import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import com.quarelia.util.ValidationException;

public abstract class AbstractButtonBar<Hndlr extends TaskHandler<Hndlr, Conf>, Conf extends AbstractButtonBar<Hndlr, Conf>> extends ManagedPanel implements Callback4 {
   private static String[] strings;

   public AbstractButtonBar(Callback4 parent) {
      super(parent);
   }

   public abstract void setConfig(Hndlr handler);

   public abstract Hndlr getConfig() throws ValidationException;

   /** Builds what the bars share: nothing; the subclasses build their own rows. */
   @Override
   protected void buildUi() throws MappingException {
   }

   /** A button that shows only the named icon; the text is its tooltip. */
   protected StyledButton createIconButton(String text, String iconName) {
      StyledButton button = new StyledButton((String) null, iconName);
      button.setToolTipText(text);
      return button;
   }

   /** Brings the bar's buttons in line with what the panel holds now ({@link #updateButtons()}). */
   protected void syncState() {
      updateButtons();
   }

   /** Enables the bar's buttons that can act now; the bars that have buttons override it. */
   protected void updateButtons() {
   }

   public static JPanel createButtonRow(FontAwareRadioButton... buttons) {
      String[] stored = strings;
      JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      row.setOpaque(false);
      String[] guard = stored;
      ButtonGroup buttonGroup = new ButtonGroup();

      for(int index = 0; index < buttons.length; ++index) {
         FontAwareRadioButton button = buttons[index];
         buttonGroup.add(button);
         if(index != 0) {
            row.add(Box.createHorizontalStrut(UiScale.scaleDimension(10)));
         }

         row.add(button);
         // Without a string table only the first button is added.
         if(guard == null) {
            break;
         }
      }

      return row;
   }

   public static void setStrings(String[] values) {
      strings = values;
   }

   public static String[] getStrings() {
      return strings;
   }

   static {
      if(getStrings() == null) {
         setStrings(new String[5]);
      }

   }
}
