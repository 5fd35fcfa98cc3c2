package com.quarelia.standardviews;

import com.quarelia.AreaPainter;

import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Layer item that paints a single shape, optionally with a separate display shape
 * used for hit testing.
 */
public class ShapePainter extends LayerItem {


   public Shape shape;
   private boolean highlightable;
   public Shape displayShape;
   public boolean filled;
   public boolean outlined;
   public boolean enabled;
   public PaintCache paintFactory;
   public Stroke stroke;
   public Composite composite;
   private static final String[] strings;
   static {
     String[] decoded = new String[3];
     int count = 0;
     String encoded = "";
     int encodedLength = "".length();
     char chunkLength = '\u0007';
     int pos = -1;
     if (encoded.length() == 0) strings = decoded; else outer: while (true) {
       pos++;
       char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
       int charCount = chars.length;
       int charIndex = 0;
       int limit = charCount;
       char[] buffer = chars;
       int key = 109;
       int phase;
       if (charCount <= 1) {
         phase = 0;
       } else {
         phase = 1;
       }
       while (true) {
         if (phase == 0) {
           int xorKey = key;
           char[] target = buffer;
           int position = charIndex;
           while (true) {
             char[] targetChars = target;
             int targetIndex = position;
             int baseKey = xorKey;
             char original = target[position];
             int mask;
             switch (charIndex % 7) {
               case 0:
                 mask = 100;
                 break;
               case 1:
                 mask = 87;
                 break;
               case 2:
                 mask = 74;
                 break;
               case 3:
                 mask = 59;
                 break;
               case 4:
                 mask = 59;
                 break;
               case 5:
                 mask = 88;
                 break;
               default:
                 mask = 106;
                 break;
             }
             targetChars[targetIndex] = (char) (original ^ (baseKey ^ mask));
             charIndex++;
             if (key != 0) {
               break;
             }
             xorKey = key;
             target = buffer;
             position = key;
           }
           phase = 1;
           continue;
         }
         int limitCopy = limit;
         char[] bufferCopy = buffer;
         int keyCopy = key;
         limit = limitCopy;
         if (limitCopy <= charIndex) {
           String value = new String(buffer).intern();
           int finalLimit = limit;
           decoded[count++] = value;
           if ((pos += chunkLength) < encodedLength) {
             chunkLength = encoded.charAt(pos);
             break;
           }
           strings = decoded;
           break outer;
         }
         phase = 0;
       }
     }
 }



 public ShapePainter(Shape shape, PaintCache paintFactory, boolean filled, boolean highlightable, boolean outlined, Measure2 measure) {
   this(shape, null, paintFactory, null, null, filled, highlightable, outlined, measure);
 }

 public ShapePainter(Shape shape, PaintCache paintFactory, Stroke stroke, boolean filled, boolean highlightable, boolean outlined, Measure2 measure) {
   this(shape, null, paintFactory, stroke, null, filled, highlightable, outlined, measure);
 }

 public ShapePainter(Shape shape, PaintCache paintFactory, Composite composite, boolean filled, boolean highlightable, boolean outlined, Measure2 measure) {
   this(shape, null, paintFactory, null, composite, filled, highlightable, outlined, measure);
 }

 public ShapePainter(Shape shape, Shape displayShape, PaintCache paintFactory, boolean filled, boolean highlightable, boolean outlined, Measure2 measure) {
   this(shape, displayShape, paintFactory, null, null, filled, highlightable, outlined, measure);
 }

 public ShapePainter(Shape shape, Shape displayShape, PaintCache paintFactory, Stroke stroke, Composite composite, boolean filled, boolean highlightable, boolean outlined, Measure2 measure) {
   super(measure);
   
   this.shape=shape;
   this.highlightable = highlightable;
   this.displayShape = displayShape;
   this.paintFactory = paintFactory;
   this.filled = filled;
   this.outlined = outlined;
   this.stroke=stroke;
   this.composite=composite;
 }

 @Override
public String toString() {
   Shape oshape = shape;
   Shape odisplayShape = displayShape;
   boolean ofilled = filled;
   return strings[1] + oshape + strings[2] + odisplayShape + strings[0] + ofilled;
 }

 @Override
public boolean containsPoint(Point2D point) {
   return getDisplayShape().contains(point);
}

 @Override
public Shape getDisplayShape() {
   return displayShape==null ? shape : displayShape;
 }

 @Override
public boolean isOutlined() {
   return this.outlined;
 }

 @Override
 public boolean isHighlightable(){
   return highlightable;
 }

 @Override
public boolean isFilled() {
   return this.filled;
}

 @Override
public boolean isHighlighted() {
   return highlightable && measure != null && measure.isActive();
}

 @Override
public void paint(Graphics g) {
   boolean outlined = AbstractItemLayer.getFlag();
   Graphics2D g2 = (Graphics2D) g;
   Stroke oldStroke = g2.getStroke();
   Composite oldComposite = g2.getComposite();
   if (stroke != null)
     g2.setStroke(stroke);
   if (composite != null)
     g2.setComposite(composite);

   Measure2 m = getMeasure();
   Paint paint = paintFactory.getPaint(m != null && m.isActive());
   g2.setPaint(paint);

   if (shape instanceof Rectangle) {
     Rectangle2D r = (Rectangle2D) shape;
     if (filled) {
       AreaPainter.fillArea(g2, paint, (Rectangle) shape);
       if (outlined)
         g.drawRect((int) r.getX(), (int) r.getY(), (int) r
             .getWidth(), (int) r.getHeight());
     } else {
       g.drawRect((int) r.getX(), (int) r.getY(), (int) r
           .getWidth(), (int) r.getHeight());
     }
     if (!outlined) {
       g2.setStroke(oldStroke);
       g2.setComposite(oldComposite);
       return;
     }
   }

   if (shape instanceof Polygon) {
     Polygon poly = (Polygon) shape;
     if (filled) {
       g.fillPolygon(poly);
       if (outlined)
         g.drawPolygon(poly);
     } else {
       g.drawPolygon(poly);
     }
     if (!outlined) {
       g2.setStroke(oldStroke);
       g2.setComposite(oldComposite);
       return;
     }
   }

   if (shape instanceof Line2D) {
     Line2D l = (Line2D) shape;
     g.drawLine((int) l.getX1(), (int) l.getY1(), (int) l.getX2(), (int) l.getY2());
     if (!outlined) {
       g2.setStroke(oldStroke);
       g2.setComposite(oldComposite);
       return;
     }
   }


   if (filled) {
     if (shape instanceof Rectangle2D) {
       Rectangle r = shape.getBounds();
       if (shape.equals(r)) {
         AreaPainter.fillArea(g2, paint, r);
         if (outlined)
           g2.fill(shape);
       }
       else {
         g2.fill(shape);
       }
       if (!outlined) {
         g2.setStroke(oldStroke);
         g2.setComposite(oldComposite);
         return;
       }

     }
     g2.fill(shape);
     if (outlined)
       g2.draw(shape);
   } else {
     g2.draw(shape);
   }


   g2.setStroke(oldStroke);
   g2.setComposite(oldComposite);
 }
}
