/*
 * Builds the part of an overlay form where the user picks which columns of the owner's data table
 * give the overlay id, the longitude and the latitude. buildUi creates three selectors: one lists
 * every column title, and the other two list only the values GeoUtils allows for that table. Each
 * selector is shown as a row with a caption and a label display. populateFrom shows a request's
 * column names, turning a null name into the NONE entry, and readInto stores the choices back,
 * turning NONE into null. Both methods, and setColumnsVisible, need buildUi to have run first.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FlowFlags;
import com.quarelia.BasePanel;
import com.quarelia.BaseSelector;
import com.quarelia.GeoUtils;
import com.quarelia.ColumnKey2;
import com.quarelia.DataTable;
import com.quarelia.CaptionLabel;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.ItemSelector;
import com.quarelia.OverlayIdAction;
import com.quarelia.TextLabelDisplay;
import com.quarelia.UiBuildException;
import com.quarelia.SelectorUtil;

import java.awt.Component;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class OverlayColumnsPanel<D extends RequestSettings<D,S,C>, S extends BaseRequest<D,S,C>, C extends AbstractFormPanel<D,S,C>> extends AbstractOverlayPanel<D,S,C> {

   public OverlayColumnsPanel(C parent) {
      super(parent);
   }
   
   // ==========
   // Columns
   // ==========

   protected void buildColumns() {
      
      // The owner form's data table supplies both column lists used below.
      DataTable sourceDataTable = owner.getDataTable();
      
      String[] sourceDataTableColumnTitles = sourceDataTable.getColumnTitles();
      // Only the longitude and latitude selectors use this list; the overlay id selector offers
      // every column title.
      String[] sourceDataTableNumericColumnTitles = GeoUtils.getAllowedValues(sourceDataTable);

      overlayIdCombo = createCombo(sourceDataTableColumnTitles);
      longitudeCombo = createOptionalCombo(sourceDataTableNumericColumnTitles);
      int flag = FlowFlags.getSecondaryFlag();
      latitudeCombo = createOptionalCombo(sourceDataTableNumericColumnTitles);

      addHeading(com.quarelia.util.Messages.getString(strings[4]));

      // The overlay row panel and the location group are kept in fields so that setColumnsVisible
      // can show or hide them later.
      overlayPanel = addRow(com.quarelia.util.Messages.getString(strings[7]) + "", createRow(overlayIdCombo), true);
      locationPanel = addGroup(com.quarelia.util.Messages.getString(strings[1]), true);

      addRow(com.quarelia.util.Messages.getDisplayName(ColumnKey2.LONGITUDE) + "", createRow(longitudeCombo), true);
      addRow(com.quarelia.util.Messages.getDisplayName(ColumnKey2.LATITUDE) + "", createRow(latitudeCombo), true);
      if (flag == 0) {
         com.quarelia.bean.FlagReporter.report(new String[5]);
      }
   }

   /**
    * Offers every given title plus the NONE entry, and makes no selection of its own.
    */
   protected BaseSelector createCombo(String[] cols) {
      BaseSelector cb = createSelector(cols);
      cb.addEntry(OverlayIdAction.NONE);
      cb.update();
      return cb;
   }
   
   /**
    * An empty list gets only the NONE entry, and NONE is selected. Otherwise the first title is
    * preselected: for {"lon", "lat"}, "lon" is selected.
    */
   protected BaseSelector createOptionalCombo(String[] cols) {
      int flag = FlowFlags.getPrimaryFlag();
      BaseSelector cb = createSelector(cols);
      if (cols.length == 0) {
         cb.addEntry(OverlayIdAction.NONE);
         cb.selectValue(OverlayIdAction.NONE);
         cb.update();
         if (flag == 0) {
            return cb;
         }
      }
      cb.selectValue( (Object)cols[0] );
      return cb;
   }

   @Override
   protected Component wrapRow(CaptionLabel lx, BaseSelector x) {
      TextLabelDisplay viewer = SelectorUtil.createLabel(x);
      viewer.setFontSize(textSize);
      BasePanel p = new BasePanel();
      p.add(lx, strings[6]);
      p.add(viewer, strings[2]);
      return p;
   }

   protected JPanel overlayPanel;
   protected JPanel locationPanel;
   private BaseSelector overlayIdCombo;
   private BaseSelector longitudeCombo;
   private BaseSelector latitudeCombo;

   /**
    * Toggles the overlay row panel and the location group together; both are assigned in
    * buildColumns, which must run first.
    */
   public void setColumnsVisible(boolean value) {
      overlayPanel.setVisible(value);
      locationPanel.setVisible(value);
   }

   // ==========
   // Overlay
   // ==========
   
   @Override
   protected final void buildUi() throws UiBuildException {
      buildColumns();
   }

   @Override
   protected ItemSelector createForm() {

      ItemSelector decideOverlays = new ItemSelector();

      SelectorUtil.populate(decideOverlays, ChangeSource.values(), true);

      TextLabelDisplay cv = SelectorUtil.createLabel(decideOverlays);
      cv.setFontSize(textSize);

      addViewerRow(com.quarelia.util.Messages.getString(strings[8]) + "", cv);

      return decideOverlays;
   }

   @Override
   protected Component wrapLocationRow(FontAwareRadioButton a, FontAwareRadioButton b, LocationEditor c) {
      BasePanel p = new BasePanel();
      p.add(a, strings[0]);
      p.add(b, strings[5]);
      p.add(c, strings[3]);
      return p;
   }

   @Override
   protected void populateFrom(S geoOverlay) {
      Object overlayIdCol = geoOverlay.originOverlayIdCol;
      Object longitudeCol = geoOverlay.originLongitudeCol;
      Object latitudeCol = geoOverlay.originLatitudeCol;
      if (overlayIdCol == null) overlayIdCol = OverlayIdAction.NONE;
      if (longitudeCol == null) longitudeCol = OverlayIdAction.NONE;
      if (latitudeCol == null) latitudeCol = OverlayIdAction.NONE;
      overlayIdCombo.selectValue(overlayIdCol);
      longitudeCombo.selectValue(longitudeCol);
      latitudeCombo.selectValue(latitudeCol);
   }

   @Override
   protected void readInto(S geoOverlay) throws com.quarelia.util.ValidationException {
      Object overlayIdCol = overlayIdCombo.getSelection();
      Object longitudeCol = longitudeCombo.getSelection();
      Object latitudeCol = latitudeCombo.getSelection();
      if (OverlayIdAction.NONE == overlayIdCol) overlayIdCol = null;
      if (OverlayIdAction.NONE == longitudeCol) longitudeCol = null;
      if (OverlayIdAction.NONE == latitudeCol) latitudeCol = null;
      geoOverlay.originOverlayIdCol = (String)overlayIdCol;
      geoOverlay.originLongitudeCol = (String)longitudeCol;
      geoOverlay.originLatitudeCol = (String)latitudeCol;
   }

   /**
    * Assigned once by the static initializer below and indexed 0 to 8 by the members above.
    */
   private final static String[] strings;

   // decodes the string table
   static {
      String[] s = new String[9];
      int i = 0;

      String t = "";
      int m = t.length();
      char q = 13;
      int z = -1;
      int key = 8;
      boolean secondBlock = false;

      // Reads segments exactly as in the other panel's table: each segment is followed by the next
      // segment's length, and one switch to a second block uses its own key.
      if (t.length() > 0) while (true) {
         z++;
         char[] u = t.substring(z, z + q).toCharArray();
         int w = 0;
         do {
            int mask;
            switch (w % 7) {
               case 0:
                  mask = 88;
                  break;
               case 1:
                  mask = 10;
                  break;
               case 2:
                  mask = 72;
                  break;
               case 3:
                  mask = 121;
                  break;
               case 4:
                  mask = 47;
                  break;
               case 5:
                  mask = 10;
                  break;
               default:
                  mask = 67;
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
            q = 16;
            z = -1;
            key = 43;
         } else {
            break;
         }
      }
      strings = s;
   }
}
