/*
 * Fits an image into a target rectangle of a host DrawRegion, keeping its aspect ratio, limiting
 * the scale to maxScale and snapping a side that is nearly full to the full side. The constructor
 * works out how much of the area the host clips and then calls updateLayout, which either queues
 * this task in one of the host's queue groups, because the image size is not known yet, or adds a
 * PendingCallbackTask to the host's label queue. When run, loadImage fetches a scaled image and
 * paintImage paints the margins, the image, an optional frame or tile decoration and the text of
 * the painter; the host then records the region as done. A failure paints a fallback resource
 * image instead, and if that fails too, a coloured error fill. detach moves every task this view
 * has queued to the end of its queue.
 */
package com.quarelia.util;

import com.quarelia.CipherBuilder;
import com.quarelia.Settings3;
import com.quarelia.SkinPainter;
import com.quarelia.WrappedText;
import com.quarelia.bean.Bean;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;

public class ScaledImageView extends BaseTask2
{
   /**
    * Only setStateHandles and getStateHandles use this array; the static block clears it first.
    */
   private static Bean stateHandles[];
   
   /**
    * Filled by the static block: entries 7, 2 and 8 name the image types, 3 prefixes logged
    * errors, 4 names the fallback resource, and 5, 6, 1 and 0 are the pieces of toString.
    */
   private static final String[] strings;
   
   /**
    * paintImage compares renderType with the text of the framed and tiled names; the plain name or
    * any other value gets no decoration.
    */
   public static final SortableName IMAGE_TYPE_PLAIN;
   public static final SortableName IMAGE_TYPE_FRAMED;
   public static final SortableName IMAGE_TYPE_TILED;
   
   @Override
   public void execute()
   {
      // Runs when the queue that updateLayout or detach put this task in gets to it.
      loadImage();
   }
   
   final ImageCanvas getImageHandle()
   {
      // Once the view is valid it replaces the stored source, so later calls pass the canvas
      // itself to DataView; an invalid view leaves the source as it was, to be looked up again
      // next time.
      ImageCanvas imageSource = DataView.getView(this.source);
      
      if (imageSource.isValid())
         this.source = imageSource;
      return imageSource;
   }
   
   /**
    * The whole area requested, including the margins around the image; its copy is independent of
    * the caller's rectangle.
    */
   final Rectangle bounds = new Rectangle();
   
   /**
    * The area that the image is fitted into.
    */
   final Rectangle targetBounds = new Rectangle();
   /**
    * Null until computeFit knows the image size; updateLayout and loadImage take null to mean the
    * fit must still be worked out.
    */
   Rectangle fitBounds = null;
   
   /**
    * The image's own size, kept once known so computeFit asks the cache only until it is found.
    */
   private Dimension imageSize;
   
   /**
    * The image fitted into fitBounds with a scale of at most 1, so it is never enlarged past its
    * own size: a 100x50 image in a 200x100 fit stays 100x50.
    */
   Dimension drawSize;
   
   private Object source;
   
   /**
    * True until the first paintImage, which paints the background or margins just once.
    */
   private boolean needsRender = true;
   
   /**
    * When false the background colour is never stored, and paintShades repaints only the painted
    * part instead of the whole bounds.
    */
   private boolean drawFrame = true;
   
   protected final DrawRegion host;
   protected final String renderType;
   protected final int arcSize;
   
   private final WrappedText painter;
   
   private Color backgroundColor = null;
   private Color primaryColor = null;
   private Color secondaryColor = null;
   private Color topShade;
   private Color leftShade;
   private Color bottomShade;
   private Color rightShade;
   /**
    * Set when the host clips away more than 30% of the requested area; pickAxis chooses the queue
    * group by it.
    */
   boolean isLarge;
   
   private Color fillColor = null;
   
   /**
    * The fraction by which a fitted side may fall short of the target and still be stretched to
    * the full side.
    */
   private float tolerance = 0.1f;
   
   public static final float DEFAULT_MAX_SCALE = 2F;
   
   private float maxScale = DEFAULT_MAX_SCALE;
   
   /**
    * The task added to the host's label queue by updateLayout; detach moves it to the end of that
    * queue.
    */
   private BaseTask2 pendingCallback;
   
   /**
    * This task itself, recorded when updateLayout queues it, so that detach can find it again.
    */
   BaseTask2 registrant;
   BaseTask2 secondaryLayer;
   BaseTask2 tertiaryLayer;
   BaseTask2 overlayLayer;
   /**
    * The ScaledCaptureTask queued by loadImage when the blend ratio is above zero.
    */
   private BaseTask2 fadeTask;
   
   /**
    * Set after the margins are painted dimmed in a fading pass, so the next pass that is not
    * fading paints them again undimmed.
    */
   private boolean imageDrawn = false;
   
   // Decodes the class's string table: a first block of segments keyed with 45, then a second block keyed with 82
   static
   {
      // Clears the state handles before the string table is built.
      setStateHandles(null);
      // Nine entries, the indexes 0 to 8 that the class reads.
      String decoded[] = new String[9];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char segmentLength = 2;
      int pos = -1;
      int key = 45;
      boolean secondBlock = false;
      while (!data.isEmpty())
      {
         // pos starts at -1, so the first segment begins at 0 with the starting length; each later
         // segment begins just after the character that gave its length.
         String segment = data.substring(++pos, pos + segmentLength);
         char chars[] = segment.toCharArray();
         int i = 0;
         do
         {
            // Each character is XORed with the block key and with one of seven values picked by
            // its position modulo 7.
            chars[i] = ((char)(chars[i] ^ key ^ (i % 7 == 0 ? 22 : i % 7 == 1 ? 77 : i % 7 == 2 ? 60 : i % 7 == 3 ? 12 : i % 7 == 4 ? 14 : i % 7 == 5 ? 47 : 107)));
            i++;
         } while (i < chars.length);
         decoded[(count++)] = new String(chars).intern();
         // The character after a segment holds the length of the next one.
         if ((pos += segmentLength) < dataLength)
         {
            segmentLength = data.charAt(pos);
            continue;
         }
         // The loop ends after the second block; after the first it switches to the second block's
         // data, key and starting length.
         if (secondBlock)
            break;
         data = "";
         dataLength = "".length();
         segmentLength = 4;
         pos = -1;
         key = 82;
         secondBlock = true;
      }
      strings = decoded;
      
      // The type names are built after the table, so they read its finished entries.
      IMAGE_TYPE_PLAIN = new SortableName(strings[7]);
      IMAGE_TYPE_FRAMED = new SortableName(strings[2]);
      IMAGE_TYPE_TILED = new SortableName(strings[8]);
   }
   
   public ScaledImageView(Object source, Object owner, ComponentInputTool queue, DrawRegion host, Rectangle requestedBounds, Rectangle location, boolean drawFrame, Color backgroundColor, Color fillColor, float tolerance, float maxScale, String renderType, int arcSize, boolean callLoadImage, WrappedText painter)
   {
      this.source = source;
      this.host = host;
      this.drawFrame = drawFrame;
      this.bounds.setBounds(requestedBounds);
      this.targetBounds.setBounds(location);
      this.painter = painter;
      this.renderType = renderType;
      this.arcSize = arcSize;
      
      // The part of the requested area that the host leaves visible.
      Rectangle clipped = host.clip(requestedBounds);
      
      int clippedArea = clipped.width * clipped.height;
      int totalArea = requestedBounds.width * requestedBounds.height;
      
      // Example: a 100x100 request clipped to 100x60 loses 4000 of 10000, a fraction of 0.4, so
      // isLarge is set; a zero area gives 0/0, which is NaN in float, and NaN > 0.3 is false.
      float lostFraction = (float)(totalArea - clippedArea) / totalArea;
      if (lostFraction > 0.3F)
         this.isLarge = true;
      
      // The background is stored only when a frame is drawn; without one it stays null unless
      // paintImage sets it.
      if (drawFrame)
         setBackgroundColor(backgroundColor);
      setFillColor(fillColor);
      setTolerance(tolerance);
      setMaxScale(maxScale);
      
      warmUp();
      
      // The flag decides whether computeFit may ask the cache to load the image.
      updateLayout(callLoadImage);
   }
   
   public void setFillColor(Color color)
   {
      this.fillColor = color;
   }
   
   public void setBackgroundColor(Color color)
   {
      this.backgroundColor = color;
   }
   
   public void setShadeColors(Color primary, Color secondary)
   {
      this.primaryColor = primary;
      this.secondaryColor = secondary;
   }
   
   public void setTolerance(float tolerance)
   {
      this.tolerance = tolerance;
   }
   
   public void setMaxScale(float maxScale)
   {
      this.maxScale = maxScale;
   }
   
   public static Rectangle fitRectangle(Rectangle bounds, int contentWidth, int contentHeight, boolean centered, float tolerance)
   {
      // Uses a fixed maximum scale of 2, the same value as DEFAULT_MAX_SCALE.
      return fitRectangleScaled(bounds, contentWidth, contentHeight, centered, tolerance, 2F);
   }
   
   public static Dimension fitSize(int boundsWidth, int boundsHeight, int imageWidth, int imageHeight, float maxScale)
   {
      Rectangle bounds = new Rectangle(boundsWidth, boundsHeight);
      
      // Neither centred horizontally nor snapped, so only the size of the fit counts.
      Rectangle fitted = fitRectangleScaled(bounds, imageWidth, imageHeight, false, 0.0F, maxScale);
      return fitted.getSize();
   }
   
   public static Rectangle fitRectangleScaled(Rectangle bounds, int contentWidth, int contentHeight, boolean centered, float tolerance, float maxScale)
   {
      Rectangle result = new Rectangle();
      // The smaller of the two ratios makes the whole content fit; the result is then capped at
      // maxScale.
      float scale = Math.min((float)bounds.width / contentWidth, (float)bounds.height / contentHeight);
      scale = Math.min(scale, maxScale);
      // Rounding up can overshoot the bounds by a pixel, so each side is limited to the bounds.
      result.width = Math.min((int)Math.ceil(contentWidth * scale), bounds.width);
      result.height = Math.min((int)Math.ceil(contentHeight * scale), bounds.height);
      // Only one side is snapped, and the width is tried first. Example: a width of 190 in a
      // bounds width of 200 with tolerance 0.1 gives 190*1.1 = 209 > 200, so the width becomes
      // 200.
      if (tolerance != 0.0F)
      {
         if ((result.width < bounds.width) && (result.width * (1.0F + tolerance) > bounds.width))
         {
            result.width = bounds.width;
         } else if ((result.height < bounds.height) && (result.height * (1.0F + tolerance) > bounds.height))
         {
					result.height = bounds.height;
         }
      }
      int wGap = bounds.width - result.width;
      int hGap = bounds.height - result.height;
      // Example: content 400x100 in bounds (0,0,200,100) scales by 0.5 to 200x50, which leaves a
      // height gap of 50, so y = 25; x moves only when centered is set.
      result.x = ((bounds.x + (centered ? wGap / 2 : 0)));
      result.y = (bounds.y + hGap / 2);
      return result;
   }
   
   public static Rectangle2D fitRectangle2D(Rectangle2D bounds, int contentWidth, int contentHeight, boolean centered, float tolerance, float maxScale)
   {
      // The same fit as fitRectangleScaled, in doubles and without rounding up to whole pixels.
      Rectangle2D.Double result = new Rectangle2D.Double();
      double scale = Math.min(bounds.getWidth() / contentWidth, bounds.getHeight() / contentHeight);
      scale = Math.min(scale, maxScale);
      result.width = Math.min(contentWidth * scale, bounds.getWidth());
      result.height = Math.min(contentHeight * scale, bounds.getHeight());
      if (tolerance != 0.0F)
      {
         if ((result.width < bounds.getWidth()) && (result.width * (1.0F + tolerance) > bounds.getWidth()))
         {
            result.width = bounds.getWidth();
         } else if ((result.height < bounds.getHeight()) && (result.height * (1.0F + tolerance) > bounds.getHeight()))
         {
            result.height = bounds.getHeight();
         }
      }
      double wGap = bounds.getWidth() - result.width;
      double hGap = bounds.getHeight() - result.height;
      result.x = (bounds.getX() + (centered ? wGap / 2.0D : 0.0D));
      result.y = (bounds.getY() + hGap / 2.0D);
      return result;
   }
   
   public void computeFit(boolean load)
   {
      ImageCanvas imageSource = getImageHandle();
      
      // The cache is consulted only until the size is known.
      if (this.imageSize == null)
      {
         CachedEntry cachedEntry = null;
         if (ResourceCache.getInstance() != null)
            cachedEntry = ResourceCache.getInstance().findEntry(imageSource.getResource());
         if (cachedEntry == null)
         {
            // With no cache or no entry for the resource, the canvas's own size is used.
            this.imageSize = imageSource.getSize();
         }
         else
         {
            // When loading is allowed and the entry can be loaded but holds no image, the canvas
            // is invalidated.
            if ((load) && (cachedEntry.isLoadable()))
            {
               if (cachedEntry.getImage() == null)
               {
                  imageSource.invalidate();
               }
            }
            // A stale entry still gives a size: the one it holds, else the canvas's own.
            if (cachedEntry.isStale())
            {
               this.imageSize = cachedEntry.getImage();
               if (this.imageSize == null)
                  this.imageSize = imageSource.getSize();
            }
            else
            {
               // A current entry that is missing or has no size leaves fitBounds null, so the
               // caller queues this task and tries again later.
               if (!cachedEntry.isPresent())
               {
                  return;
               }
               this.imageSize = cachedEntry.getImage();
               if (this.imageSize == null)
               {
                  return;
               }
            }
         }
      }
      if (this.imageSize != null)
      {
         this.fitBounds = fitRectangleScaled(this.targetBounds, this.imageSize.width, this.imageSize.height, true, this.tolerance, this.maxScale);
         
         // drawSize is worked out from the fitted bounds with scale 1, after fitBounds is set.
         this.drawSize = fitSize(this.fitBounds.width, this.fitBounds.height, this.imageSize.width, this.imageSize.height, 1.0F);
      }
   }
   
   public void detach()
   {
      // Each queued task goes to the end of the same queue it was added to.
      if (this.pendingCallback != null) {
         this.host.label.moveToEnd(pendingCallback);
      }
      SettingsGroup queueGroup = this.host.pickAxis(this.isLarge);
      
      if (this.registrant != null)
      {
         ImageCanvas canvas = getImageHandle();
         // Chooses between the quaternary and quinary queues by the cache's state now, the same
         // test updateLayout used when it queued the task.
         if (hasCachedEntry(canvas))
         {
            queueGroup.quaternary.moveToEnd(this.registrant);
         }
         else
         {
            queueGroup.quinary.moveToEnd(this.registrant);
         }
      }
      if (this.secondaryLayer != null) {
         queueGroup.tertiary.moveToEnd(this.secondaryLayer);
      }
      if (this.tertiaryLayer != null) {
         queueGroup.secondary.moveToEnd(this.tertiaryLayer);
      }
      if (this.overlayLayer != null) {
         queueGroup.primary.moveToEnd(this.overlayLayer);
      }
      if (this.fadeTask != null) {
         queueGroup.senary.moveToEnd(this.fadeTask);
      }
   }
   
   private static boolean hasCachedEntry(ImageCanvas canvas)
   {
      CachedEntry cached = null;
      // With no cache instance there is no entry, so the answer is false.
      if (ResourceCache.getInstance() != null)
         cached = ResourceCache.getInstance().findEntry(canvas.getResource());
      return (cached != null) && (cached.isPresent());
   }
   
   public void updateLayout(boolean load)
   {
      // The host holds the bounds once loadImage has finished them, so nothing is queued a second
      // time.
      if (host.containsRegion(this.bounds)) {
         return;
      }
      if (this.fitBounds == null) {
         computeFit(load);
      }
      // With the size still unknown the task waits in a queue: quaternary when the cache has the
      // entry, quinary otherwise.
      if (this.fitBounds == null)
      {
         if (hasCachedEntry(getImageHandle()))
         {
            SettingsGroup queueGroup = this.host.pickAxis(this.isLarge);
            registrant = this;queueGroup.quaternary.add(this);
         }
         else
         {
            SettingsGroup queueGroup = this.host.pickAxis(this.isLarge);
            registrant = this;queueGroup.quinary.add(this);
         }
      } else if ((this.backgroundColor != null) || (this.host.matchesRegion(this.fitBounds)))
      {
         this.host.label.add(this.pendingCallback = new PendingCallbackTask(this));
      }
   }
   
   private void loadImage()
   {
      ImageCanvas source = getImageHandle();
      
      warmUp();
      if (this.fitBounds == null) {
         computeFit(true);
      }
      // A known fit that the host no longer matches ends the load without painting.
      if ((this.fitBounds != null) && (!this.host.matchesRegion(this.fitBounds))) {
         return;
      }
      try
      {
         warmUp();
         // If the fit is still unknown, the source is reloaded and the fit tried once more, and
         // the load ends if it stays unknown or unmatched.
         if (this.fitBounds == null)
         {
            source.reload();
            
            computeFit(true);
            if (this.fitBounds == null) {
               return;
            }
            if (!this.host.matchesRegion(this.fitBounds)) {
               return;
            }
         }
         warmUp();
         // The image is fetched at drawSize and then drawn stretched to fitBounds by paintImage.
         BufferedImage image = DataView.getScaled(source, this.drawSize.width, this.drawSize.height, true);
         float blendRatio = ImageUtilities.calculateAspectFactor(image.getWidth(), image.getHeight(), this.fitBounds.width, this.fitBounds.height);
         
         warmUp();
         paintImage(source, image, false);
         // A ratio above zero queues a ScaledCaptureTask, which is kept in fadeTask so that detach
         // can move it.
         if (blendRatio > 0.0F)
         {
            SettingsGroup queueGroup = this.host.pickAxis(this.isLarge);
            
            ScaledCaptureTask layerTask = new ScaledCaptureTask(this, blendRatio);fadeTask = layerTask;queueGroup.senary.add(layerTask);
         }
         // Marks the bounds as done, which makes a later updateLayout return at once.
         this.host.addRegion(this.bounds);
      }
      catch (WrappedException e)
      {
         throw e;
      }
      catch (Exception e)
      {
         loadFallback(e);
      }
   }
   
   public static void logError(String message, Exception e)
   {
      // Logged only when verbose output is on, prefixed with table entry 3.
      if (Settings3.verbose.isEnabled())
         ErrorReporter2.report((Object) (strings[3] + message), (Throwable) e);
   }
   
   private void loadFallback(Exception e)
   {
      // The failed source is logged before the fallback resource replaces the size, fit and draw
      // size.
      logError(this.source.toString(), e);
      try
      {
         ImageCanvas localLoader = DataView.getView(ResourceLoader2.getResource(strings[4]));
         localLoader.reload();
         this.imageSize = localLoader.getSize();
         this.fitBounds = fitRectangleScaled(this.targetBounds, this.imageSize.width, this.imageSize.height, true, this.tolerance, this.maxScale);
         
         this.drawSize = fitSize(this.fitBounds.width, this.fitBounds.height, this.imageSize.width, this.imageSize.height, 1.0F);
         
         BufferedImage fallback = localLoader.scaleTo(this.drawSize.width, this.drawSize.height).getImage(true);
         paintImage(localLoader, fallback, false);
      }
      catch (WrappedException e2)
      {
         // A missing graphics context still passes straight through; any other failure of the
         // fallback ends in the error fill.
         throw e2;
      }
      catch (Exception e2)
      {
         e2.printStackTrace();
         paintError(e2);
      }
   }
   
   private void paintError(Exception e)
   {
      // Red by default, magenta for a ResourceException, and a fixed RGB colour for a missing
      // file, whether thrown directly or as the cause.
      Color errorColor = Color.RED;
      if ((e instanceof ResourceException)) {
         errorColor = Color.MAGENTA;
      } else if (((e instanceof FileNotFoundException)) || ((e.getCause() instanceof FileNotFoundException))) {
         errorColor = new Color(8912896);
      }
      logError(this.source.toString(), e);
      
      // Fills the fitted area when it is known, else the whole requested bounds.
      fillRegion(errorColor, this.fitBounds == null ? this.bounds : this.fitBounds, true, true);
   }
   
   private static Color adjustColor(Color color, boolean dimmed)
   {
      // Dimming passes the colour's RGB through DominantColors.dimPixel; otherwise the colour is
      // used unchanged.
      return dimmed ? new Color(DominantColors.dimPixel(color.getRGB())) : color;
   }
   
   private void paintShades(boolean dimmed, boolean strokeBorder, Rectangle exclude)
   {
      Graphics2D g2d = this.host.getGraphics();
      if (g2d == null) {
         // Without a graphics context nothing can be painted; the WrappedException is rethrown by
         // loadImage and loadFallback.
         throw new WrappedException();
      }
      boolean repaint = false;
      // The repaint area stays the fitted image unless some margin or background is painted, in
      // which case it becomes the whole bounds.
      Rectangle clip = this.fitBounds;
      try
      {
         Color borderColor = new Color(15198183);
         if (this.drawFrame)
         {
            Rectangle range;
            if (this.backgroundColor != null)
            {
               g2d.setColor(adjustColor(this.backgroundColor, dimmed));
               drawRegion(g2d, this.bounds, true, false, exclude);
               repaint = true;
               
               // The border moves 10% of the way from the background toward its text colour, so it
               // stays close to the background.
               borderColor = ColorUtil.interpolate(this.backgroundColor, ColorUtil.textColorFor(this.backgroundColor), 0.1F);
               
               clip = this.bounds;
            }
            else
            {
               // Fill the margins around the fitted image with the edge shades
               if (this.topShade != null)
               {
                  g2d.setColor(adjustColor(this.topShade, dimmed));
                  // The top margin runs from the top of the bounds down to the top of the fit.
                  range = new Rectangle(this.bounds.x, this.bounds.y, this.bounds.width, this.fitBounds.y - this.bounds.y);
                  drawRegion(g2d, range, true, false, exclude);
                  repaint = true;
                  
                  clip = this.bounds;
               }
               if (this.bottomShade != null)
               {
                  g2d.setColor(adjustColor(this.bottomShade, dimmed));
                  // Works out to y = bottom of the fit and height = bottom of the bounds minus
                  // bottom of the fit. Example: bounds y 0, height 100, with fit y 25, height 50,
                  // give y 75 and height 25.
                  range = new Rectangle(this.bounds.x, this.bounds.y + this.bounds.height - (this.bounds.y + this.bounds.height - (this.fitBounds.y + this.fitBounds.height)), this.bounds.width, this.bounds.y + this.bounds.height - (this.fitBounds.y + this.fitBounds.height));
                  

                  drawRegion(g2d, range, true, false, exclude);
                  repaint = true;
                  
                  clip = this.bounds;
               }
               if (this.leftShade != null)
               {
                  g2d.setColor(adjustColor(this.leftShade, dimmed));
                  range = new Rectangle(this.bounds.x, this.bounds.y, this.fitBounds.x - this.bounds.x, this.bounds.height);
                  drawRegion(g2d, range, true, false, exclude);
                  repaint = true;
                  
                  clip = this.bounds;
               }
               if (this.rightShade != null)
               {
                  g2d.setColor(adjustColor(this.rightShade, dimmed));
                  // Works out to x = right edge of the fit and width = right edge of the bounds
                  // minus right edge of the fit.
                  range = new Rectangle(this.bounds.x + this.bounds.width - (this.bounds.x + this.bounds.width - (this.fitBounds.x + this.fitBounds.width)), this.bounds.y, this.bounds.x + this.bounds.width - (this.fitBounds.x + this.fitBounds.width), this.bounds.height);
                  

                  drawRegion(g2d, range, true, false, exclude);
                  repaint = true;
                  
                  clip = this.bounds;
               }
            }
         }
         if (strokeBorder)
         {
            g2d.setColor(borderColor);
            drawRegion(g2d, this.fitBounds, false, true, null);
            repaint = true;
         }
      }
      finally
      {
       
         // Disposed in finally because the context comes from the host, so it is released even
         // when painting throws.
         g2d.dispose();
      }
      // When nothing was painted there is nothing to repaint.
      if (!repaint) {
         return;
      }
      if (this.drawFrame)
      {
         this.host.repaint(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
      } else
      {
         this.host.repaint(clip.x, clip.y, clip.width, clip.height);
      }
   }
   
   private void fillRegion(Color color, Rectangle rect, boolean fill, boolean border)
   {
      // A null area paints nothing and repaints nothing.
      if (rect == null) {
         return;
      }
      Graphics2D g2d = this.host.getGraphics();
      if (g2d == null) {
         throw new WrappedException();
      }
      try
      {
         g2d.setColor(color);
         drawRegion(g2d, rect, fill, border, null);
       
      }
      finally
      {
         g2d.dispose();
      }
      this.host.repaint(rect.x, rect.y, rect.width, rect.height);
   }
   
   private void drawRegion(Graphics2D g2d, Rectangle rect, boolean fill, boolean border, Rectangle exclude)
   {
      Rectangle rect2 = rect;
      // A border is drawn on a copy shrunk by one pixel on every side.
      if (border)
      {
         rect2 = new Rectangle(rect2);
         rect2.grow(-1, -1);
      }
      // An outline is one pixel short in width and height, so its stroke stays inside the
      // rectangle.
      if (!fill)
      {
         rect2.width -= 1;
         rect2.height -= 1;
      }
      Shape rectShape = rect2;
      // The excluded area, which paintImage sets to the fit of an opaque image, is cut out so the
      // margins never paint under the image.
      if (exclude != null)
      {
         Area area = new Area(rect2);
         area.subtract(new Area(exclude));
         rectShape = area;
      }
      if (fill)
         g2d.fill(rectShape);
      else
         g2d.draw(rectShape);
   }
   
   private void paintImage(ImageCanvas canvas, BufferedImage image, boolean fading)
   {
      if (image == null) {
         return;
      }
      // Starts as the fitted area and grows to any frame or tile decoration, so that the repaint
      // covers it.
      Rectangle damageRegion = this.fitBounds;
      Rectangle clip = null;
      // Only an opaque image excludes its own area from the margins; a transparent one gets the
      // background painted underneath it.
      if (!image.getColorModel().hasAlpha())
         clip = this.fitBounds;
      Graphics2D g2d = this.host.getGraphics();
      if (g2d == null) {
         throw new WrappedException();
      }
      try
      {
         if (this.needsRender)
         {
            this.needsRender = false;
            // A fill colour becomes the background, so the margins are filled with it.
            if (this.fillColor != null)
            {
               this.backgroundColor = this.fillColor;
               paintShades(fading, false, clip);
            } else if ((this.fitBounds.width != this.bounds.width) || (this.fitBounds.height != this.bounds.height))
            {
               if (this.backgroundColor == null)
               {
                  float dominantColorBlend = 0.3F;
                  Color fallback = canvas.getFallbackColor();
                  // An image spanning the full width gets top and bottom shades from its dominant
                  // edge colours, one spanning the full height gets left and right shades, and any
                  // other fit falls back to a single background colour. The canvas's fallback
                  // colour fills in where no dominant colour is found.
                  if (this.fitBounds.width == this.bounds.width)
                  {
                     this.topShade = DominantColors.topDominantColor(image, dominantColorBlend);
                     this.bottomShade = DominantColors.bottomDominantColor(image, dominantColorBlend);
                     if (this.topShade == null)
                        this.topShade = fallback;
                     if (this.bottomShade == null)
                        this.bottomShade = fallback;
                  } else if (this.fitBounds.height == this.bounds.height)
                  {
                     this.leftShade = DominantColors.leftDominantColor(image, dominantColorBlend);
                     this.rightShade = DominantColors.rightDominantColor(image, dominantColorBlend);
                     if (this.leftShade == null) {
                        this.leftShade = fallback;
                     }
                     if (this.rightShade == null) {
                        this.rightShade = fallback;
                     }
                  }
                  else
                  {
                     this.backgroundColor = fallback;
                  }
                  paintShades(fading, false, clip);
                  if (fading) {
                     this.imageDrawn = true;
                  }
                  
               }
               else
               {
                  paintShades(fading, false, clip);
                  if (fading) {
                     this.imageDrawn = true;
                  }
               }
            }
            
         }
         else if ((!fading) && (this.imageDrawn))
         {
            // After a fading pass, the margins are repainted undimmed once.
            paintShades(false, false, clip);
            this.imageDrawn = false;
         }
         
         RenderingHints.Key interpolationKey = RenderingHints.KEY_INTERPOLATION;
         // Nearest-neighbour drawing is used while fading, bicubic otherwise.
         Object interpolationMode = fading ? RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR : RenderingHints.VALUE_INTERPOLATION_BICUBIC;
         

         g2d.setRenderingHint(interpolationKey, interpolationMode);
         BufferedImage srcImage = image;
         // With a fill colour the bounds are filled with it and the image is drawn over it at 20%
         // opacity, then the normal SrcOver composite is restored.
         if (this.fillColor != null)
         {
            g2d.setColor(this.fillColor);
            g2d.fill(this.bounds);
            AlphaComposite alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2F);
            
            g2d.setComposite(alpha);
            g2d.drawImage(srcImage, damageRegion.x, damageRegion.y, damageRegion.width, damageRegion.height, null);
            
            g2d.setComposite(AlphaComposite.SrcOver);
         }
         else
         {
            g2d.drawImage(srcImage, damageRegion.x, damageRegion.y, damageRegion.width, damageRegion.height, null);
         }
         if (this.renderType != null)
         {
            boolean renderTiles = this.renderType.equals(IMAGE_TYPE_FRAMED.getText());
            if (renderTiles)
            {
               // The painter can be null, in which case no frame is drawn and the damage region
               // stays the fitted area.
               SkinPainter painter = SkinPainter.createForSizeLimited(g2d.getDeviceConfiguration(), damageRegion.width, damageRegion.height, this.arcSize);
               if (painter != null) {
                  painter.setContentSize(damageRegion.width, damageRegion.height);
                  painter.paint(g2d, damageRegion.x, damageRegion.y);
                  damageRegion = painter.getBounds(damageRegion.x, damageRegion.y);
               }
            }
            else if ((this.renderType != null) && (this.renderType.equals(IMAGE_TYPE_TILED.getText())))
            {
               // The tiled decoration is rendered over the fitted area, and its result becomes the
               // region to repaint.
               CipherBuilder builder = new CipherBuilder(false);
               
               builder.configure(new Rectangle(damageRegion), this.arcSize);
               builder.render(g2d, damageRegion, 1.0F);
               damageRegion = builder.result();
            }
         }
         // The text goes on last, with the background as the frame colour to fall back on.
         paintContent(g2d, this.backgroundColor);
       
      }
      finally
      {
         g2d.dispose();
      }
      // Repaints after the graphics context is disposed, covering the image and its decoration.
      this.host.repaint(damageRegion.x, damageRegion.y, damageRegion.width, damageRegion.height);
   }
   
   protected void paintContent(Graphics2D g2d, Color fallbackColor)
   {
      if (this.painter == null) {
         return;
      }
      // The text is black unless a primary colour is set, and switches to white when the frame
      // colour's brightness is below 0.4.
      Color textColor = this.primaryColor == null ? Color.BLACK : this.primaryColor;
      
      Color frameColor = this.secondaryColor == null ? fallbackColor : this.secondaryColor;
      
      if ((frameColor != null) && (new HsbColor(frameColor).brightness < 0.4D)) {
         textColor = Color.WHITE;
      }
      // The frame colour is passed only when blending is enabled; a subclass can override
      // isBlendEnabled to pass null.
      this.painter.paint(g2d, textColor, isBlendEnabled() ? frameColor : null);
      
      // The text's bounds are recorded with the host as well.
      this.host.addRegion(this.painter.getBounds());
   }
   
   protected boolean isBlendEnabled()
   {
      return true;
   }
   
   @Override
   public String toString()
   {
      // Joins table entries 5, 6, 1 and 0 with the source and the bounds' x, y, width and height.
      return strings[5] + this.source + strings[6] + this.bounds.x + strings[1] + this.bounds.y + strings[0] + this.bounds.width + strings[0] + this.bounds.height + "";
   }
   
   public static void setStateHandles(Bean[] handles)
   {
      // Replaces the shared array for every view, not just one.
      stateHandles = handles;
   }
   
   public static Bean[] getStateHandles()
   {
      return stateHandles;
   }
}
