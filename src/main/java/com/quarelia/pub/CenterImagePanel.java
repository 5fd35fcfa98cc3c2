/*
 * Displays one image, taken from a DataView source, fitted into the viewport of the scroll pane
 * that attaches itself to the panel. The viewport size is stored as the preferred image size and
 * is then widened or stretched according to the fit mode. ScaledImageView turns that size, the
 * image size and the scale into the preferred size and the drawing rectangle. Painting scales the
 * source image to that rectangle and keeps the scaled copy until the rectangle's size changes or
 * the panel is removed. A failure while painting fills the rectangle with red.
 */
package com.quarelia.pub;

import com.quarelia.Accessibility;
import com.quarelia.MarathonPreserveName;
import com.quarelia.TableScrollPane;
import com.quarelia.ViewSettings;
import com.quarelia.ViewportAware;
import com.quarelia.util.CachedImage;
import com.quarelia.util.DataView;
import com.quarelia.util.ImageCanvas;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.ScaledImageView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class CenterImagePanel extends JComponent implements ViewportAware, MarathonPreserveName
   {
   /**
    * Read once from the source in the constructor and used by every sizing call; it is not
    * refreshed later.
    */
   private Dimension imageSize;
   private ImageCanvas imageSource;
   /**
    * Stays null until a size is set, and getPreferredSize then starts from 0x0.
    */
   private Dimension preferredImageSize = null;
   private String fitMode; // see ViewSettings
   /**
    * Passed unchanged to both ScaledImageView fit methods; the constructor sets it to 1 when real
    * size is forced or the fit mode is content size.
    */
   private float scale = 1000000;
   /**
    * Scaled copy of the source image at the last drawn bounds; it must be released before it is
    * replaced or dropped.
    */
   private CachedImage scaledCache = null;
   private static final String[] strings;

   // Decodes the packed string table: chunks prefixed by their length, each char XOR-ed with a rotating key
   static
      {
      final String data = "";
      final String[] decoded = new String[2];
      final int[] keys = { 112, 125, 74, 1, 72, 121, 127 };
      int count = 0;
      int pos = -1;
      // The first chunk has a fixed length of 12; each later length is read from the char just
      // past the previous chunk.
      int chunkLength = 12;
      if (data.length() > 0) while (true) {
         pos++;
         final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
         int i = 0;
         do {
            chars[i] = (char)(chars[i] ^ (64 ^ keys[i % 7]));
         } while( ++i < chars.length );
         decoded[count++] = new String(chars).intern();
         pos += chunkLength;
         if( pos >= data.length() ) {
            break;
         }
         chunkLength = data.charAt(pos);
      }
      strings = decoded;
      }
   
   public CenterImagePanel(
         final Object imageKey, final GraphicsConfiguration gc,
         final String fitMode, final boolean forceRealSize
         ) throws Exception {
      // fitMode must not be null, because equals is called on it here and in getPreferredSize.
      imageSource = DataView.getView(imageKey,gc);
      imageSize = imageSource.getImageSize();
      this.fitMode = fitMode;
      if( forceRealSize || fitMode.equals(ViewSettings.CONTENT_SIZE.getName()) ) {
         scale = 1;
      }
      Accessibility.showModalMessage(this, strings[1]);
   }
   
   public void setPreferredImageSize( Dimension d )
      {
      this.preferredImageSize = d;
      }
   
   /**
    * The scroll pane that shows this panel hands itself in: the image is then fitted to the pane's viewport, now and
    * whenever the viewport is resized (as SyncScrollPane does in its layout).
    */
   @Override
   public void attach( final TableScrollPane pane )
      {
      final JComponent viewport = pane.getViewport();
      // Sizes the panel once now; the listener below repeats this on every resize and calls
      // revalidate so the layout asks for the preferred size again.
      setPreferredImageSize( viewport.getSize() );
      viewport.addComponentListener( new ComponentAdapter() {
         @Override
         public void componentResized( final ComponentEvent e )
            {
            setPreferredImageSize( viewport.getSize() );
            revalidate();
            }
      } );
      }
   
   @Override
   public Dimension getPreferredSize()
      {
      // Works on a copy so the widening below never changes the stored viewport size.
      final Dimension d = (preferredImageSize==null ? new Dimension(0,0) : new Dimension(preferredImageSize));
      // In content-size mode, each axis is at least the image size, e.g. a 300x200 viewport and a
      // 400x150 image give 400x200 before fitting.
      if( fitMode.equals(ViewSettings.CONTENT_SIZE.getName()) ) {
         d.width = Math.max(d.width,imageSize.width);
         d.height = Math.max(d.height,imageSize.height);
      }
      if( fitMode.equals(ViewSettings.UNBOUNDED.getName()) ) {
         // With no height limit, only the width constrains the fit.
         d.height = Integer.MAX_VALUE;
      }
      return ScaledImageView.fitSize(d.width,d.height,imageSize.width,imageSize.height,scale);
      }
   
   @Override
   public Dimension getMinimumSize() {
      // Keeping the minimum equal to the preferred size stops layouts from shrinking the panel
      // below the fitted image.
      return getPreferredSize();
   }
   
   public Rectangle getImageBounds()
      {
      final int w = getWidth();
      final int h = getHeight();
      return ScaledImageView.fitRectangleScaled(new Rectangle(w,h),imageSize.width,imageSize.height,true,0,scale);
      }
   
   @Override
   public void removeNotify()
      {
      super.removeNotify();
      // The next paint after the panel is added again rebuilds the scaled copy.
      clearScaledCache();
      }

   private void clearScaledCache() {
      scaledCache = ( scaledCache == null ? null : scaledCache.release() );
   }
   
   @Override
   public void paintComponent( final Graphics g )
      {
      final Graphics2D g2 = (Graphics2D)g;
      
      final Rectangle r = getImageBounds();
      try
         {
         BufferedImage image = imageSource.getImage();
         // The source already matches the target size, so it is drawn directly and any cached copy
         // is released.
         if( image.getWidth() == r.width && image.getHeight() == r.height ) {
            clearScaledCache();
         } else {
            // Rescales only when there is no cache or its size differs, so repeated paints at the
            // same size reuse the copy.
            if( scaledCache == null || scaledCache.getWidth() != r.width || scaledCache.getHeight() != r.height ) {
               clearScaledCache();
               image = ImageUtilities.scaleToSize( image, r.width, r.height, g2.getDeviceConfiguration(), true );

               scaledCache = new CachedImage<>( image, this, strings[0] );
            }
            image = scaledCache.image;
         }
         g2.drawImage(image,r.x,r.y,r.width,r.height,null);
         }
      catch(Exception e)
         {
         // Any failure in getting, scaling or drawing the image ends here, and the image rectangle
         // is filled with red instead.
         e.printStackTrace();
         g2.setColor(Color.red);
         g2.fill(r);
         }
      }
   
   }
