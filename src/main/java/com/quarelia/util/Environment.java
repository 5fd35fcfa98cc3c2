package com.quarelia.util;

import com.quarelia.DebugFlags3;
import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;
import com.quarelia.ent.omniserver.ServerContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class Environment {
   // read by the loops below; when null they stop after their first pass
   private static String sharedTag;
   private static final String[] strings;

   static {
      // decodes the string table
      String[] decoded = new String[12];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0005';
      int pos = -1;
      setSharedTag("");

      if (packed.isEmpty()) {
         strings = decoded;
      } else
      outer:
      while(true) {
         int key = 107;
         ++pos;
         String chunk = packed.substring(pos, pos + chunkLength);
         int mode = -1;

         while(true) {
            char[] chars = chunk.toCharArray();
            int length = chars.length;
            int index = 0;
            // a chunk of at most one character is decoded before the bounds check
            boolean checkBounds = length > 1;

            while(!checkBounds || index < length) {
               int mask;
               switch(index % 7) {
               case 0:
                  mask = 87;
                  break;
               case 1:
                  mask = 79;
                  break;
               case 2:
                  mask = 125;
                  break;
               case 3:
                  mask = 121;
                  break;
               case 4:
                  mask = 112;
                  break;
               case 5:
                  mask = 99;
                  break;
               default:
                  mask = 41;
               }

               chars[index] = (char)(chars[index] ^ (key ^ mask));
               ++index;
               checkBounds = true;
            }

            String value = (new String(chars)).intern();
            if(mode == 0) {
               decoded[count++] = value;
               if((pos += chunkLength) >= packedLength) {
                  strings = decoded;
                  break outer;
               }

               chunkLength = packed.charAt(pos);
            } else {
               decoded[count++] = value;
               if((pos += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(pos);
                  continue outer;
               }

               packed = "";
               packedLength = "".length();
               chunkLength = '\u0017';
               pos = -1;
            }

            key = 33;
            ++pos;
            chunk = packed.substring(pos, pos + chunkLength);
            mode = 0;
         }
      }
   }

   /** The environment of this process (MenuBuilder asks it for the properties the program was started with). */
   private static final Environment INSTANCE = new Environment();

   public static Environment getInstance() {
      return INSTANCE;
   }

   /**
    * The application's icon as a component for the left of a dialog's title bar: a label with the icon, blank where
    * the application has none.
    */
   public java.awt.Component getTitleIcon() {
      final java.awt.image.BufferedImage[] icons = AppResources.getIcons();
      return icons.length == 0 ? new javax.swing.JLabel() : new javax.swing.JLabel(new javax.swing.ImageIcon(icons[0]));
   }

   /** Whether the process was started with the system property of the given name. */
   public boolean hasProperty(final String name) {
      return name != null && !name.isEmpty() && System.getProperty(name) != null;
   }

   /** The regional settings of this machine (its locale, time zone and week rules): those of the tables that the program makes for itself. */
   public static FormatSettings system() {
      return FormatSettings.system();
   }

   /** Whether the program runs with a display. */
   public static boolean isDesktop() {
      return !GraphicsEnvironment.isHeadless();
   }

   /** Whether the program runs without a display (see {@link #isDesktop()}). */
   public static boolean isHeadless() {
      return GraphicsEnvironment.isHeadless();
   }

   /** Whether a server runs in this program. */
   public static boolean isServer() {
      return ServerContext.getActive() != null;
   }

   /** Whether the program runs in its debug mode ({@link AppResources#isDebugMode()}). */
   public static boolean isDebug() {
      return AppResources.isDebugMode();
   }

   /** Whether the program runs on a Mac, as {@link com.quarelia.PlatformDetector#isMac()} tells. */
   public static boolean isMac() {
      return com.quarelia.PlatformDetector.isMac();
   }

   /** Whether the program runs in test mode. */
   public static boolean isTestMode() {
      return Platform.isTestMode();
   }

   /** Whether windows are turned off, as they are in test mode. */
   public static boolean isDisabled() {
      return Platform.isTestMode();
   }

   /** Whether windows can be shown. */
   public static boolean isSupported() {
      return isDesktop();
   }

   /** Whether windows are on: the opposite of {@link #isDisabled()}. */
   public static boolean isEnabled() {
      return !isDisabled();
   }

   /** Whether a window can be shown to the user: the same as {@link #isSupported()}. */
   public static boolean isGuiAvailable() {
      return isSupported();
   }

   /** Whether the program runs in development mode: the debug flag is set (as the server's dev mode reads it). */
   public static boolean isDevelopment() {
      return com.quarelia.FeatureGuard.readDebugFlag();
   }

   /** Whether the program may use this machine's files: there is a display and the user's home can be written. */
   public static boolean hasFileAccess() {
      final String home = System.getProperty("user.home");
      return isDesktop() && home != null && new java.io.File(home).canWrite();
   }

   /** Whether the program runs without showing anything to the user: it has no display. */
   public static boolean isQuiet() {
      return GraphicsEnvironment.isHeadless();
   }

   /** The system and runtime that the program runs on, for messages. */
   public static String describe() {
      return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch")
            + ", Java " + System.getProperty("java.version") + (isDesktop() ? "" : ", headless");
   }

   public static Point2D.Float toPoint2DFloat(Point2D point) {
      if(point == null) {
         return null;
      } else if(point instanceof Point2D.Float) {
         return (Point2D.Float)point;
      } else if(point instanceof Point) {
         Point awtPoint = (Point)point;
         return new Point2D.Float(awtPoint.x, awtPoint.y);
      } else {
         return new Point2D.Float((float)point.getX(), (float)point.getY());
      }
   }

   public static Line2D.Float toLine2DFloat(Line2D line) {
      if(line == null) {
         return null;
      } else if(line instanceof Line2D.Float) {
         return (Line2D.Float)line;
      } else {
         return new Line2D.Float((float)line.getX1(), (float)line.getY1(), (float)line.getX2(), (float)line.getY2());
      }
   }

   public static Rectangle2D.Float toRectangle2DFloat(Rectangle2D rect) {
      if(rect == null) {
         return null;
      } else if(rect instanceof Rectangle2D.Float) {
         return (Rectangle2D.Float)rect;
      } else if(rect instanceof Rectangle) {
         Rectangle awtRect = (Rectangle)rect;
         return new Rectangle2D.Float(awtRect.x, awtRect.y, awtRect.width, awtRect.height);
      } else {
         return new Rectangle2D.Float((float)rect.getX(), (float)rect.getY(), (float)rect.getWidth(), (float)rect.getHeight());
      }
   }

   public static Rectangle transformRectangle(AffineTransform transform, Rectangle source, Rectangle target) {
      String tag = getSharedTag();
      Point topLeft = source.getLocation();
      Point bottomRight = new Point(topLeft.x + source.width, topLeft.y + source.height);
      Point from;
      if(target == null) {
         from = new Point();
      } else {
         from = target.getLocation();
      }

      Point to = new Point();
      transform.transform(topLeft, from);
      transform.transform(bottomRight, to);
      if(target == null) {
         target = new Rectangle(from);
         if(tag == null) {
            target.x = from.x;
            target.y = from.y;
         }
      } else {
         target.x = from.x;
         target.y = from.y;
      }

      target.width = to.x - from.x;
      target.height = to.y - from.y;
      if(target.width < 0) {
         target.x += target.width;
         target.width = -target.width;
      }

      if(target.height < 0) {
         target.y += target.height;
         target.height = -target.height;
      }

      return target;
   }

   public static Rectangle2D.Float transformRectangle2D(AffineTransform transform, Rectangle2D.Float source, Rectangle2D.Float target) {
      Point2D.Float from = new Point2D.Float(source.x, source.y);
      String tag = getSharedTag();
      Point2D.Float to = new Point2D.Float(from.x + source.width, from.y + source.height);
      transform.transform(from, from);
      transform.transform(to, to);
      if(target == null) {
         target = new Rectangle2D.Float(from.x, from.y, to.x - from.x, to.y - from.y);
         if(tag == null) {
            target.x = from.x;
            target.y = from.y;
            target.width = to.x - from.x;
            target.height = to.y - from.y;
         }
      } else {
         target.x = from.x;
         target.y = from.y;
         target.width = to.x - from.x;
         target.height = to.y - from.y;
      }

      if(target.width < 0.0F) {
         target.x += target.width;
         target.width = -target.width;
      }

      if(target.height < 0.0F) {
         target.y += target.height;
         target.height = -target.height;
      }

      return target;
   }

   public static Rectangle2D.Float copyToRectangle2DFloat(Rectangle2D rect) {
      if(rect == null) {
         return null;
      } else {
         return new Rectangle2D.Float((float)rect.getX(), (float)rect.getY(), (float)rect.getWidth(), (float)rect.getHeight());
      }
   }

   public static Rectangle2D.Float copyRectangle2DFloat(Rectangle2D.Float rect) {
      if(rect == null) {
         return null;
      } else {
         return new Rectangle2D.Float(rect.x, rect.y, rect.width, rect.height);
      }
   }

   public static Rectangle copyRect(Rectangle rect) {
      return rect == null?null:new Rectangle(rect);
   }

   public static Rectangle2D.Float rectangleToRectangle2DFloat(Rectangle rect) {
      return rect == null?null:new Rectangle2D.Float(rect.x, rect.y, rect.width, rect.height);
   }

   public static Point2D.Float copyPoint2DFloat(Point2D.Float point) {
      if(point == null) {
         return null;
      } else {
         return new Point2D.Float(point.x, point.y);
      }
   }

   public static Line2D.Float copyLine2DFloat(Line2D.Float line) {
      return line == null?null:new Line2D.Float(line.x1, line.y1, line.x2, line.y2);
   }

   public static boolean containsHorizontally(Rectangle2D outer, Rectangle2D inner) {
      if(outer.getX() <= inner.getX() && outer.getX() + outer.getWidth() >= inner.getX() + inner.getWidth()) {
         return true;
      } else {
         return false;
      }
   }

   public static boolean containsVertically(Rectangle2D outer, Rectangle2D inner) {
      if(outer.getY() <= inner.getY() && outer.getY() + outer.getHeight() >= inner.getY() + inner.getHeight()) {
         return true;
      } else {
         return false;
      }
   }

   public static void shrinkByInsets(Rectangle rect, Insets insets) {
      adjustByInsets(rect, insets, -1);
   }

   public static void growByInsets(Rectangle rect, Insets insets) {
      adjustByInsets(rect, insets, 1);
   }

   public static void adjustByInsets(Rectangle rect, Insets insets, int sign) {
      rect.width += sign * (insets.left + insets.right);
      rect.height += sign * (insets.top + insets.bottom);
      rect.x -= sign * insets.left;
      rect.y -= sign * insets.top;
   }

   public static void shrinkRectangleBy(Rectangle rect, int amount) {
      growRectangleBy(rect, -amount);
   }

   public static void growRectangleBy(Rectangle rect, int amount) {
      rect.width += amount * 2;
      rect.height += amount * 2;
      rect.x -= amount;
      rect.y -= amount;
   }

   public static void shrinkDimensionByInsets(Dimension dimension, Insets insets) {
      adjustDimensionByInsets(dimension, insets, -1);
   }

   public static void growDimensionByInsets(Dimension dimension, Insets insets) {
      adjustDimensionByInsets(dimension, insets, 1);
   }

   public static void adjustDimensionByInsets(Dimension dimension, Insets insets, int sign) {
      if(insets != null) {
         dimension.width += sign * (insets.left + insets.right);
         dimension.height += sign * (insets.top + insets.bottom);
      }
   }

   public static void shrinkDimensionBy(Dimension dimension, int amount) {
      growDimensionBy(dimension, -amount);
   }

   public static void growDimensionBy(Dimension dimension, int amount) {
      dimension.width += amount * 2;
      dimension.height += amount * 2;
   }

   public static Insets insetsBetween(Rectangle outer, Rectangle inner) {
      return new Insets(inner.y - outer.y, inner.x - outer.x, outer.y + outer.height - (inner.y + inner.height), outer.x + outer.width - (inner.x + inner.width));
   }

   public static Insets addInsets(Insets first, Insets second) {
      if(first == null) {
         return second;
      } else if(second == null) {
         return first;
      } else {
         return new Insets(first.top + second.top, first.left + second.left, first.bottom + second.bottom, first.right + second.right);
      }
   }

   public static void moveInside(Rectangle rect, Rectangle bounds) {
      int overRight = rect.x + rect.width - (bounds.x + bounds.width);
      int overBottom = rect.y + rect.height - (bounds.y + bounds.height);
      if(overRight > 0) {
         rect.x -= overRight;
      }

      if(overBottom > 0) {
         rect.y -= overBottom;
      }

      int overLeft = bounds.x - rect.x;
      int overTop = bounds.y - rect.y;
      if(overLeft > 0) {
         rect.x += overLeft;
      }

      if(overTop > 0) {
         rect.y += overTop;
      }

   }

   public static void clipTo(Rectangle rect, Rectangle bounds) {
      int overLeft = bounds.x - rect.x;
      if(overLeft > 0) {
         rect.width -= overLeft;
         rect.x += overLeft;
      }

      int overRight = rect.x + rect.width - (bounds.x + bounds.width);
      if(overRight > 0) {
         rect.width -= overRight;
      }

      int overTop = bounds.y - rect.y;
      if(overTop > 0) {
         rect.height -= overTop;
         rect.y += overTop;
      }

      int overBottom = rect.y + rect.height - (bounds.y + bounds.height);
      if(overBottom > 0) {
         rect.height -= overBottom;
      }

   }

   public static void centerInDimension(Rectangle rect, Dimension size) {
      int extraWidth = rect.width - size.width;
      if(extraWidth > 0) {
         int leftPart = extraWidth / 2;
         int rightPart = extraWidth - leftPart;
         rect.x += leftPart;
         rect.width = rect.width - (leftPart + rightPart);
      }

      int extraHeight = rect.height - size.height;
      if(extraHeight > 0) {
         int topPart = extraHeight / 2;
         int bottomPart = extraHeight - topPart;
         rect.y += topPart;
         rect.height = rect.height - (topPart + bottomPart);
      }

   }

   public static List getVertices(Shape shape) {
      List vertices = new ArrayList();
      String tag = getSharedTag();
      double[] coords = new double[6];
      PathIterator iterator = shape.getPathIterator(null);

      while(!iterator.isDone()) {
         switch(iterator.currentSegment(coords)) {
         case 3:
            vertices.add(new Point2D.Double(coords[4], coords[5]));
            if(tag != null) {
               break;
            }
         case 2:
            vertices.add(new Point2D.Double(coords[2], coords[3]));
            if(tag != null) {
               break;
            }
         case 1:
            vertices.add(new Point2D.Double(coords[0], coords[1]));
            if(tag != null) {
               break;
            }
         case 0:
            vertices.add(new Point2D.Double(coords[0], coords[1]));
            break;
         default:
            break;
         }

         iterator.next();
         if(tag == null) {
            break;
         }
      }

      return vertices;
   }

   public static Point2D centroid(Shape shape) {
      String tag = getSharedTag();
      List vertices = getVertices(shape);
      if(vertices == null || vertices.isEmpty()) {
         return null;
      } else if(vertices.size() == 1) {
         return (Point2D)vertices.get(0);
      } else {
         double sumX = 0.0D;
         double sumY = 0.0D;
         int index = 0;

         while(index < vertices.size()) {
            Point2D current = (Point2D)vertices.get(index);
            Point2D next = (Point2D)vertices.get(index >= vertices.size() - 1?0:index + 1);
            sumX += (current.getX() + next.getX()) * (current.getX() * next.getY() - next.getX() * current.getY());
            sumY += (current.getY() + next.getY()) * (current.getX() * next.getY() - next.getX() * current.getY());
            ++index;
            if(tag == null) {
               break;
            }
         }

         double area = signedArea(vertices);
         return new Point2D.Double(sumX / (6.0D * area), sumY / (6.0D * area));
      }
   }

   private static double signedArea(List vertices) {
      String tag = getSharedTag();
      double sum = 0.0D;
      int index = 0;

      while(index < vertices.size()) {
         Point2D current = (Point2D)vertices.get(index);
         Point2D next = (Point2D)vertices.get(index >= vertices.size() - 1?0:index + 1);
         sum = sum + current.getX() * next.getY() - current.getY() * next.getX();
         ++index;
         if(tag == null) {
            break;
         }
      }

      return 0.5D * sum;
   }

   public static Point2D.Double lineIntersection(Line2D first, Line2D second) {
      if(!first.intersectsLine(second)) {
         return null;
      } else {
         double x1 = first.getX1();
         double y1 = first.getY1();
         double x2 = first.getX2();
         double y2 = first.getY2();
         double x3 = second.getX1();
         double y3 = second.getY1();
         double x4 = second.getX2();
         double y4 = second.getY2();
         Point2D.Double intersection = new Point2D.Double();
         intersection.x = determinant(determinant(x1, y1, x2, y2), x1 - x2, determinant(x3, y3, x4, y4), x3 - x4) / determinant(x1 - x2, y1 - y2, x3 - x4, y3 - y4);
         intersection.y = determinant(determinant(x1, y1, x2, y2), y1 - y2, determinant(x3, y3, x4, y4), y3 - y4) / determinant(x1 - x2, y1 - y2, x3 - x4, y3 - y4);
         return intersection;
      }
   }

   public static ArrayList lineRectangleIntersections(Line2D line, Rectangle rect) {
      ArrayList intersections = new ArrayList();
      Point2D.Double top = lineIntersection(line, new Line2D.Double(rect.x, rect.y, rect.x + rect.width, rect.y));
      String tag = getSharedTag();
      Point2D.Double right = lineIntersection(line, new Line2D.Double(rect.x + rect.width, rect.y, rect.x + rect.width, rect.y + rect.height));
      Point2D.Double bottom = lineIntersection(line, new Line2D.Double(rect.x, rect.y + rect.height, rect.x + rect.width, rect.y + rect.height));
      Point2D.Double left = lineIntersection(line, new Line2D.Double(rect.x, rect.y, rect.x, rect.y + rect.height));
      if(top != null) {
         intersections.add(top);
      }

      if(right != null) {
         intersections.add(right);
      }

      if(bottom != null) {
         intersections.add(bottom);
      }

      if(left != null) {
         intersections.add(left);
      }

      if(tag == null) {
         SizeAndTimeFormatter.setProviders(new Bean[3]);
      }

      return intersections;
   }

   private static double determinant(double a, double b, double c, double d) {
      return a * d - b * c;
   }

   public static Point2D farthestPoint(Shape shape, Point2D target) {
      double farthestDistanceSq = 0.0D;
      String tag = getSharedTag();
      Point2D farthest = null;

      for(Point2D vertex : (List<Point2D>)getVertices(shape)) {
         double distanceSq = vertex.distanceSq(target);
         if(farthest == null || distanceSq > farthestDistanceSq) {
            farthest = vertex;
            farthestDistanceSq = distanceSq;
         }

         if(tag == null) {
            break;
         }
      }

      return farthest;
   }

   public static boolean shapesEqual(Shape first, Shape second) {
      String tag = getSharedTag();
      if(first == second) {
         return true;
      } else if(first == null || second == null) {
         return false;
      } else {
         PathIterator firstIterator = first.getPathIterator(null);
         PathIterator secondIterator = second.getPathIterator(null);
         float[] firstCoords = new float[6];
         float[] secondCoords = new float[6];

         while(!firstIterator.isDone() && !secondIterator.isDone()) {
            int segment = firstIterator.currentSegment(firstCoords);
            if(segment != secondIterator.currentSegment(secondCoords)) {
               return false;
            }

            int coordCount = 0;
            switch(segment) {
            case 3:
               coordCount = 6;
               if(tag != null) {
                  break;
               }
            case 2:
               coordCount = 4;
               if(tag != null) {
                  break;
               }
            case 0:
            case 1:
               coordCount = 2;
               break;
            default:
               break;
            }

            int index = 0;

            while(index < coordCount) {
               if(firstCoords[index] != secondCoords[index]) {
                  return false;
               }

               ++index;
               if(tag == null) {
                  break;
               }
            }

            firstIterator.next();
            secondIterator.next();
            if(tag == null) {
               break;
            }
         }

         if(firstIterator.isDone() != secondIterator.isDone()) {
            return false;
         } else {
            return true;
         }
      }
   }

   public static int compareShapes(Shape first, Shape second) {
      String tag = getSharedTag();
      if(first == second) {
         return 0;
      } else if(first == null) {
         return -1;
      } else if(second == null) {
         return 1;
      } else {
         PathIterator firstIterator = first.getPathIterator(null);
         PathIterator secondIterator = second.getPathIterator(null);
         float[] firstCoords = new float[6];
         float[] secondCoords = new float[6];

         while(!firstIterator.isDone() && !secondIterator.isDone()) {
            int firstSegment = firstIterator.currentSegment(firstCoords);
            int secondSegment = secondIterator.currentSegment(secondCoords);
            if(firstSegment < secondSegment) {
               return -1;
            }

            if(firstSegment > secondSegment) {
               return 1;
            }

            int coordCount = 0;
            switch(firstSegment) {
            case 3:
               coordCount = 6;
               if(tag != null) {
                  break;
               }
            case 2:
               coordCount = 4;
               if(tag != null) {
                  break;
               }
            case 0:
            case 1:
               coordCount = 2;
               break;
            default:
               break;
            }

            int index = 0;

            while(index < coordCount) {
               if(firstCoords[index] < secondCoords[index]) {
                  return -1;
               }

               if(firstCoords[index] > secondCoords[index]) {
                  return 1;
               }

               ++index;
               if(tag == null) {
                  break;
               }
            }

            firstIterator.next();
            secondIterator.next();
            if(tag == null) {
               break;
            }
         }

         if(!firstIterator.isDone()) {
            return -1;
         } else return !secondIterator.isDone()?1:0;
      }
   }

   public static int shapeHashCode(Shape shape) {
      int hash = 0;
      String tag = getSharedTag();
      PathIterator iterator = shape.getPathIterator(null);
      float[] coords = new float[6];

      while(!iterator.isDone()) {
         int segment = iterator.currentSegment(coords);
         hash += segment;
         int coordCount = 0;
         switch(segment) {
         case 3:
            coordCount = 6;
            if(tag != null) {
               break;
            }
         case 2:
            coordCount = 4;
            if(tag != null) {
               break;
            }
         case 0:
         case 1:
            coordCount = 2;
            break;
         default:
            break;
         }

         int index = 0;

         while(index < coordCount) {
            hash += Float.floatToIntBits(coords[index]);
            ++index;
            if(tag == null) {
               break;
            }
         }

         iterator.next();
         if(tag == null) {
            return hash;
         }
      }

      return hash;
   }

   @SeeAlso("java.text.NumberFormat.format(double)")
   public static void dumpShape(Shape shape) {
      System.err.println(strings[9] + shape + "");
      PathIterator iterator = shape.getPathIterator(null);
      String tag = getSharedTag();
      float[] coords = new float[6];
      int segmentIndex = 0;
      NumberFormat format = SizeAndTimeFormatter.getCurrent().getNumberFormat();

      while(!iterator.isDone()) {
         System.err.println(strings[7] + segmentIndex++);
         int segment = iterator.currentSegment(coords);
         System.err.println(strings[2] + segment + strings[5] + segmentTypeName(segment) + "");
         int coordCount = 0;
         switch(segment) {
         case 3:
            coordCount = 6;
            if(tag != null) {
               break;
            }
         case 2:
            coordCount = 4;
            if(tag != null) {
               break;
            }
         case 0:
         case 1:
            coordCount = 2;
            break;
         default:
            break;
         }

         int index = 0;

         while(index < coordCount) {
            System.err.println(strings[4] + format.format(coords[index]) + strings[11] + format.format(coords[index + 1]));
            index += 2;
            if(tag == null) {
               break;
            }
         }

         iterator.next();
         if(tag == null) {
            return;
         }
      }
   }

   private static String segmentTypeName(int segment) {
      return segment == 4?strings[0]:(segment == 0?strings[6]:(segment == 1?strings[3]:(segment == 2?strings[1]:(segment == 3?strings[8]:""))));
   }

   public static ArrayList<Point2D.Double> getFlattenedPoints(Shape shape, double flatness) {
      return collectPoints(shape.getPathIterator(null, flatness));
   }

   public static ArrayList<Point2D.Double> collectPoints(PathIterator iterator) {
      String tag = getSharedTag();
      ArrayList points = new ArrayList();
      double[] coords = new double[6];

      while(!iterator.isDone()) {
         switch(iterator.currentSegment(coords)) {
         case 0:
         case 1:
            points.add(new Point2D.Double(coords[0], coords[1]));
            if(tag != null) {
               break;
            }
         case 2:
            points.add(new Point2D.Double(coords[2], coords[3]));
            if(tag != null) {
               break;
            }
         case 3:
            points.add(new Point2D.Double(coords[4], coords[5]));
            break;
         default:
            break;
         }

         iterator.next();
         if(tag == null) {
            break;
         }
      }

      return points;
   }

   public static Shape thickenShape(Shape shape, int amount) {
      if(shape == null) {
         return null;
      } else {
         Shape outline = strokeOutline(shape, (float)(amount * 2));
         Area area = new Area(shape);
         area.add(new Area(outline));
         return area;
      }
   }

   public static Shape strokeOutline(Shape shape, float width) {
      return shape == null?null:(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND)).createStrokedShape(shape);
   }

   public static Insets insetsOf(Rectangle outer, Rectangle inner) {
      int outerX = outer.x;
      int left = inner.x - outerX;
      int right = outer.x + outer.width - (inner.x + inner.width);
      int outerY = outer.y;
      int top = inner.y - outerY;
      int bottom = outer.y + outer.height - (inner.y + inner.height);
      return new Insets(top, left, bottom, right);
   }

   public static void centerRectangleAt(Rectangle rect, int centerX, int centerY) {
      rect.x = centerX - rect.width / 2;
      rect.y = centerY - rect.height / 2;
   }

   public static Rectangle sizedCenteredRectangle(Rectangle rect, int centerX, int centerY, int width, int height) {
      if(rect == null) {
         rect = new Rectangle();
      }

      rect.width = width;
      rect.height = height;
      centerRectangleAt(rect, centerX, centerY);
      return rect;
   }

   public static void drawCrispLine(Graphics2D graphics, Line2D.Float line) {
      if(DebugSettings.isDebugEnabled() && graphics.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL) == RenderingHints.VALUE_STROKE_PURE) {
         ErrorReporter2.warn((Object)strings[10]);
      }

      boolean flipX = false;
      boolean flipY = false;
      AffineTransform transform = graphics.getTransform();
      if(transform != null) {
         flipX = transform.getScaleX() < 0.0D;
         flipY = transform.getScaleY() < 0.0D;
      }

      // round towards the pixel grid in the direction of a mirrored axis
      graphics.drawLine(flipX?(int)Math.ceil(line.x1):(int)line.x1, flipY?(int)Math.ceil(line.y1):(int)line.y1, flipX?(int)Math.ceil(line.x2):(int)line.x2, flipY?(int)Math.ceil(line.y2):(int)line.y2);
   }

   public static GeneralPath pointsToPath(ArrayList<? extends Point2D> points, boolean close) {
      String tag = getSharedTag();
      GeneralPath path = null;
      boolean hasLine = false;

      for(Point2D point : points) {
         if(path == null) {
            path = new GeneralPath(1, points.size());
            path.moveTo((float)point.getX(), (float)point.getY());
            if(tag == null) {
               path.lineTo((float)point.getX(), (float)point.getY());
               hasLine = true;
            }
         } else {
            path.lineTo((float)point.getX(), (float)point.getY());
            hasLine = true;
         }

         if(tag == null) {
            break;
         }
      }

      if(!hasLine) {
         return null;
      }

      if(close) {
         path.closePath();
      }

      return path;
   }

   public static GeneralPath pathFromPolylines(PolylineList polylines, boolean close) {
      String tag = getSharedTag();
      GeneralPath path = null;
      boolean hasLine = false;
      int polylineIndex = 0;

      while(polylineIndex < polylines.getPolylineCount()) {
         if(polylineIndex == 0) {
            path = new GeneralPath(0, polylines.getPointCount());
         }

         List points = polylines.getPolyline(polylineIndex);
         int pointIndex = 0;

         while(pointIndex < points.size()) {
            Point2D point = (Point2D)points.get(pointIndex);
            if(pointIndex == 0) {
               path.moveTo((float)point.getX(), (float)point.getY());
               if(tag == null) {
                  path.lineTo((float)point.getX(), (float)point.getY());
                  hasLine = true;
               }
            } else {
               path.lineTo((float)point.getX(), (float)point.getY());
               hasLine = true;
            }

            ++pointIndex;
            if(tag == null) {
               break;
            }
         }

         if(close && points.size() > 0) {
            path.closePath();
         }

         ++polylineIndex;
         if(tag == null) {
            break;
         }
      }

      if(!hasLine) {
         return null;
      }

      return path;
   }

   public static Point2D midpoint(Point2D first, Point2D second) {
      return new Point2D.Double((first.getX() + second.getX()) / 2.0D, (first.getY() + second.getY()) / 2.0D);
   }

   public static Shape toLineSegments(Shape shape) {
      String tag = getSharedTag();
      GeneralPath path = new GeneralPath();
      float[] coords = new float[6];
      Point2D.Float last = null;
      PathIterator iterator = shape.getPathIterator(null);

      while(!iterator.isDone()) {
         switch(iterator.currentSegment(coords)) {
         case 0:
            last = new Point2D.Float(coords[0], coords[1]);
            if(tag != null) {
               break;
            }
         case 1:
            last = new Point2D.Float(coords[0], coords[1]);
            if(tag != null) {
               break;
            }
         case 2: {
            Point2D.Float end = new Point2D.Float(coords[2], coords[3]);
            if(last != null) {
               path.append(new Line2D.Float(last.x, last.y, coords[0], coords[1]), false);
            }

            path.append(new Line2D.Float(coords[0], coords[1], end.x, end.y), false);
            last = end;
            if(tag != null) {
               break;
            }
         }
         case 3: {
            Point2D.Float end = new Point2D.Float(coords[4], coords[5]);
            if(last != null) {
               path.append(new Line2D.Float(last.x, last.y, coords[0], coords[1]), false);
            }

            path.append(new Line2D.Float(coords[2], coords[3], end.x, end.y), false);
            last = end;
            if(tag != null) {
               break;
            }
         }
         case 4:
            last = null;
            break;
         default:
            break;
         }

         iterator.next();
         if(tag == null) {
            break;
         }
      }

      return path;
   }

   public static Shape pointMarkers(Shape shape) {
      GeneralPath path = new GeneralPath();
      float[] coords = new float[6];
      String tag = getSharedTag();
      PathIterator iterator = shape.getPathIterator(null);

      while(!iterator.isDone()) {
         // marks the control points of quadratic and cubic segments
         switch(iterator.currentSegment(coords)) {
         case 0:
            if(tag != null) {
               break;
            }
         case 1:
            if(tag != null) {
               break;
            }
         case 2:
            path.append(markerRectangle(coords, 0), false);
            if(tag != null) {
               break;
            }
         case 3:
            path.append(markerRectangle(coords, 0), false);
            path.append(markerRectangle(coords, 2), false);
            break;
         default:
            break;
         }

         iterator.next();
         if(tag == null) {
            break;
         }
      }

      return path;
   }

   public static Shape vertexEllipses(Shape shape) {
      GeneralPath path = new GeneralPath();
      String tag = getSharedTag();
      float[] coords = new float[6];
      Point2D.Float vertex = null;
      PathIterator iterator = shape.getPathIterator(null);

      while(!iterator.isDone()) {
         switch(iterator.currentSegment(coords)) {
         case 0:
            vertex = new Point2D.Float(coords[0], coords[1]);
            if(tag != null) {
               break;
            }
         case 1:
            vertex = new Point2D.Float(coords[0], coords[1]);
            if(tag != null) {
               break;
            }
         case 2:
            vertex = new Point2D.Float(coords[2], coords[3]);
            if(tag != null) {
               break;
            }
         case 3:
            vertex = new Point2D.Float(coords[4], coords[5]);
            if(tag != null) {
               break;
            }
         case 4:
            vertex = null;
            break;
         default:
            break;
         }

         if(vertex != null) {
            path.append(new Ellipse2D.Float(vertex.x - 1.2F, vertex.y - 1.2F, 2.4F, 2.4F), false);
         }

         iterator.next();
         if(tag == null) {
            break;
         }
      }

      return path;
   }

   public static void drawShapeWithHandles(Graphics2D graphics, Shape shape) {
      Graphics2D copy = (Graphics2D)graphics.create();
      Object strokeControl = RenderingHints.VALUE_STROKE_PURE;
      Object antialiasing = RenderingHints.VALUE_ANTIALIAS_ON;
      copy.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, strokeControl);
      copy.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasing);
      BasicStroke solidStroke = new BasicStroke(1.0F);
      BasicStroke dashedStroke = new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F, new float[]{2.0F, 2.0F}, 0.0F);
      copy.setColor(Color.BLACK);
      copy.setStroke(solidStroke);
      copy.draw(shape);
      copy.setColor(Color.magenta);
      copy.setStroke(dashedStroke);
      copy.draw(toLineSegments(shape));
      Shape markers = pointMarkers(shape);
      copy.setColor(Color.WHITE);
      copy.fill(markers);
      copy.setColor(Color.magenta);
      copy.setStroke(solidStroke);
      copy.draw(markers);
      copy.setPaint(Color.RED);
      copy.fill(vertexEllipses(shape));
   }

   private static Rectangle2D.Float markerRectangle(float[] coords, int offset) {
      float x = (float)Math.round(coords[offset]);
      float y = (float)Math.round(coords[offset + 1]);
      float size = 3.0F;
      return new Rectangle2D.Float(x - size / 2.0F, y - size / 2.0F, size, size);
   }

   public static void setSharedTag(String tag) {
      sharedTag = tag;
   }

   public static String getSharedTag() {
      return sharedTag;
   }
}
