/*
 * Pairs a primary and a secondary GuideLines context, each created from its own ViewStyle, and
 * forwards bounds updates, changed flags and painting to both. The painting methods first skip all
 * work when a clip is set and misses the area, then walk the GridlineType values and paint the
 * matching gridlines of a group through paintGroupLevel or paintGroupGuidelines. The secondary
 * group is painted after the primary and receives true as its second flag. updateAll applies the
 * same type filter but draws into an ObjectGrid handler instead of a Graphics2D.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.GridlineType;
import com.quarelia.standardviews.common.GuideLines;
import com.quarelia.standardviews.common.ViewStyle;
import com.quarelia.util.ObjectGrid;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

public class LayerPair {
   /**
    * Both contexts are created once in the constructor and never replaced; select picks one by
    * side.
    */
   public final GuideLines<GraphGridline> secondary;
   public final GuideLines<GraphGridline> primary;
   private static String[] strings;

   public LayerPair(ViewStyle<GraphGridline> primaryStyle, ViewStyle<GraphGridline> secondaryStyle) {
      this.primary = primaryStyle.newContext();
      this.secondary = secondaryStyle.newContext();
   }

   public GuideLines select(boolean primarySide) {
      return primarySide?this.primary:this.secondary;
   }

   /**
    * Stores both flags and returns true only when at least one differs from the stored value, so
    * callers can skip work when nothing changed; e.g. (true, false) over a stored (true, false)
    * returns false.
    */
   public boolean setVisibility(boolean primaryChanged, boolean secondaryChanged) {
      boolean updated;
      if(this.primary.changed == primaryChanged && this.secondary.changed == secondaryChanged) {
         updated = false;
      } else {
         this.primary.changed = primaryChanged;
         this.secondary.changed = secondaryChanged;
         updated = true;
      }

      return updated;
   }

   /**
    * Both contexts receive the same bounds and start/end points, and true as the last argument.
    */
   public void updateBounds(Rectangle bounds, Point2D.Float start, Point2D.Float end) {
      this.primary.update(bounds, start, end, true);
      this.secondary.update(bounds, start, end, true);
   }

   /**
    * includeOptional admits optional gridline types and includeGuidelines admits the GUIDELINE
    * type; for each admitted type the primary layer is painted before the secondary, so both
    * layers finish one type before the next starts.
    */
   public void paintGuidelines(Graphics2D graphics, Rectangle2D.Float area, boolean includeOptional, boolean includeGuidelines, boolean primaryFlag, boolean secondaryFlag) {
      String[] flags = getStrings();
      // A null clip means drawing is unclipped, so painting goes ahead; otherwise an area outside
      // the clip is skipped entirely.
      if(graphics.getClipBounds() == null || graphics.getClipBounds().intersects(area)) {
         GridlineType[] types = GridlineType.values();
         int typeCount = types.length;

         for(int index = 0; index < typeCount; ++index) {
            GridlineType type = types[index];
            if(includeOptional || !type.isOptional()) {
               if(includeGuidelines || type != GridlineType.GUIDELINE) {
                  this.paintGroupLevel(this.primary, graphics, area, type, false, false, primaryFlag);
                  this.paintGroupLevel(this.secondary, graphics, area, type, false, true, secondaryFlag);
               }
            }

            if(flags != null) {
               break;
            }
         }

      }
   }

   /**
    * Paints only the GUIDELINE-type lines of the primary group and then of the secondary group.
    */
   public void paint(Graphics2D graphics, Rectangle2D.Float area, Paint paint, boolean primaryFlag, boolean secondaryFlag) {
      if(graphics.getClipBounds() == null || graphics.getClipBounds().intersects(area)) {
         this.paintGroupGuidelines(this.primary, graphics, area, false, false, primaryFlag);
         this.paintGroupGuidelines(this.secondary, graphics, area, false, true, secondaryFlag);
      }
   }

   private void paintGroupGuidelines(GuideLines<GraphGridline> group, Graphics2D graphics, Rectangle2D.Float area, boolean first, boolean second, boolean third) {
      String[] flags = getStrings();
      Iterator iterator = group.getByType(GridlineType.GUIDELINE).iterator();

      while(iterator.hasNext()) {
         GraphGridline gridline = (GraphGridline)iterator.next();
         gridline.paint(graphics, area, first, second, third);
         if(flags != null) {
            break;
         }
      }

   }

   /**
    * Paints a single group with every type except MINOR, passing true as the first flag where
    * paintGuidelines passes false.
    */
   void paintGroup(GuideLines<GraphGridline> group, Graphics2D graphics, Rectangle2D.Float area, boolean flag) {
      String[] flags = getStrings();
      if(graphics.getClipBounds() == null || graphics.getClipBounds().intersects(area)) {
         GridlineType[] types = GridlineType.values();
         int typeCount = types.length;

         for(int index = 0; index < typeCount; ++index) {
            GridlineType type = types[index];
            if(type != GridlineType.MINOR) {
               this.paintGroupLevel(group, graphics, area, type, true, false, flag);
            }

            if(flags != null) {
               break;
            }
         }

      }
   }

   /**
    * Paints the group's lines of one type in the order getByType returns them, passing the three
    * flags through unchanged.
    */
   private void paintGroupLevel(GuideLines<GraphGridline> group, Graphics2D graphics, Rectangle2D.Float area, GridlineType type, boolean first, boolean second, boolean third) {
      String[] flags = getStrings();
      Iterator iterator = group.getByType(type).iterator();

      while(iterator.hasNext()) {
         GraphGridline gridline = (GraphGridline)iterator.next();
         gridline.paint(graphics, area, first, second, third);
         if(flags != null) {
            break;
         }
      }

   }

   /**
    * Uses the same optional-type filter as paintGuidelines but draws the primary and then the
    * secondary context into handler and context over the integer bounds, with no clip check.
    */
   public void updateAll(Rectangle bounds, boolean includeOptional, ObjectGrid handler, Object context) {
      String[] strings = getStrings();
      GridlineType[] types = GridlineType.values();
      String[] flags = strings;
      int typeCount = types.length;

      for(int index = 0; index < typeCount; ++index) {
         GridlineType type = types[index];
         if(includeOptional || !type.isOptional()) {
            this.primary.draw(bounds, type, handler, context);
            this.secondary.draw(bounds, type, handler, context);
         }

         if(flags != null) {
            break;
         }
      }

   }

   static {
      if(getStrings() != null) {
         setStrings(new String[2]);
      }

   }

   public static void setStrings(String[] strings) {
      LayerPair.strings = strings;
   }

   public static String[] getStrings() {
      return strings;
   }
}
