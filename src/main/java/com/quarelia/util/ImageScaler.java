package com.quarelia.util;

import com.quarelia.FileChooser3;
import com.quarelia.ByteArrayOutput;
import com.quarelia.Settings3;
import com.quarelia.ByteArrayInput;
import com.quarelia.FileDialogs2;
import com.quarelia.SafeGraphicsEnvironment;
import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.color.CMMException;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.IndexColorModel;
import java.awt.image.RGBImageFilter;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;

import org.w3c.dom.Node;

public class ImageScaler {

  public static final float DEFAULT_SCALE = 0.75f;

  /**
   Suffixes that {@link #toImageSource(Object)} refuses to open.
   */
  private static Set<String> blockedSuffixes;

  private static int liveImageCount;

  private static HashMap pendingImages;

  private static HashMap sourceImages;

  private static final boolean traceEnabled = false;

  private static final boolean cacheEnabled = true;
  private static final HashSet knownImageSuffixes;
  private static final HashSet knownNonImageSuffixes;

  /**
   Obtain the default graphics config to use when creating or rendering images.
   @return the default configuration, or null if the environment is headless.
   */
  public static GraphicsConfiguration defaultConfiguration() {
    if (GraphicsEnvironment.isHeadless())
      return null;

    return SafeGraphicsEnvironment.getInstance().getDefaultScreenDevice().getDefaultConfiguration();
  }

  /**
   Obtain a BufferedImage of an Image.
   <p>If <tt>image</tt> is already a BufferedImage, it is unchanged and returned.
   <p>Otherwise, this defers to {@link #toBufferedImage(Image, GraphicsConfiguration)} with a null graphics configuration.
   */
  public static BufferedImage toBufferedImage(Image image) {
    return toBufferedImage(image, null);
  }

  /**
   Obtain a BufferedImage of an Image.
   <p>If <tt>image</tt> is already a BufferedImage, it is unchanged and returned.
   <p>Otherwise, the image is rendered to a new BufferedImage.
   @param image the image to convert.
   @param gc the configuration with which to create the new image.  Use null for the default configuration.
   */
  public static BufferedImage toBufferedImage(Image image, GraphicsConfiguration gc) {

    if (image instanceof BufferedImage) {
      return (BufferedImage)image;
    }

    BufferedImage bi = renderToBufferedImage(image, gc);

    return bi;
  }

  /**
   Obtain a BufferedImage whose colour model matches that of <tt>gc</tt>.
   <p/>
   If no conversion is needed, <tt>image</tt> is unchanged and its reference is returned.
   If conversion is needed, a new image is created.  If the conversion fails, <tt>image</tt> is returned.
   <p/>
   @param image the BufferedImage to convert.
   @param discardOriginal whether to release the original if converted.
   @param gc the GraphicsConfiguration with which to create a compatible BufferedImage.
             Use null to apply the default configuration.

   @return a compatible BufferedImage, or the original <tt>image</tt> if no conversion was needed or the
           environment is headless.
   */
  public static BufferedImage toCompatibleImage(BufferedImage image, boolean discardOriginal, GraphicsConfiguration gc) {

    BufferedImage newImage = null;
    try {
      // Avoid all fancy stuff unless we really need a GC
      if (GraphicsEnvironment.isHeadless())
        return image;
      if (gc == null)
        gc = defaultConfiguration();

      // If the color models match, no conversion needed
      ColorModel imageModel = image.getColorModel();
      ColorModel defaultModel = gc.getColorModel();
      if (imageModel.equals(defaultModel))
        return image;

      // Conversion needed
      newImage = renderToBufferedImage(image, gc);
    }


    catch (Exception exception) {
      if (newImage != null)
        releaseImage(strings[44], newImage);
      ErrorReporter2.report((Object)strings[7], (Throwable)exception);
      return image;
    }

    // Release the original once it has been replaced
    if (discardOriginal)
      releaseImage(strings[12], image);

    return newImage;
  }

  /**
   Draw <tt>image</tt> onto a new managed image and return the new image.
   <p/>
   The returned image must be released via {@link #releaseImage(String, BufferedImage)}.
   */
  private static BufferedImage renderToBufferedImage(Image image, GraphicsConfiguration gc) {

    // Use the default graphics configuration if none is passed.
    if (gc == null)
      gc = defaultConfiguration();

    int type = Transparency.TRANSLUCENT;

    if (image instanceof RenderedImage) {
      RenderedImage renderable = (RenderedImage) image;
      ColorModel colorModel = renderable.getColorModel();
      type = colorModel.getTransparency();
    }
    else {
      if (image.getWidth(null) < 0 || image.getHeight(null) < 0) {
        // Attempt to force the image into memory
        new ImageIcon(image);
      }
    }

    BufferedImage renderedImage = createManagedImage(strings[42], image.getWidth(null), image.getHeight(null), gc, type);
    Graphics g = renderedImage.getGraphics();
    try {
      g.drawImage(image, 0, 0, null);
    }


    finally {
      g.dispose();
    }

    return renderedImage;
  }

  /**
   Create a new image to render image data to, and register it as live.
   <p/>
   Release the image by calling {@link #releaseImage(String, BufferedImage)} once it is no longer in use.

   @param gc         graphics configuration to use.  Use null to apply the default configuration.
   @param transparency one of the {@link java.awt.Transparency} constants.
   @return the BufferedImage, guaranteed not null.
   @throws IllegalArgumentException if the pixel count exceeds {@link Integer#MAX_VALUE}.
   */
  public static BufferedImage createManagedImage(String embeddedId, int width, int height, GraphicsConfiguration gc, int transparency) {
    if ((double)width * (double)height > Integer.MAX_VALUE)
      throw new IllegalArgumentException(strings[16]);

    // Use the default graphics configuration if null is passed.
    if (gc == null && !GraphicsEnvironment.isHeadless())
      gc = defaultConfiguration();


    // Create a compatible image if we have a real gc and the color model isn't indexed or low depth.
    if ((gc != null) && !isIndexedOrLowDepth(gc.getColorModel())) {

      BufferedImage image = gc.createCompatibleImage(width, height, transparency);
      registerImage(embeddedId, image);
      return image;

    }

    // Otherwise, use a plain RGB image when opaque and an ARGB image otherwise.
    return createImage(embeddedId, width, height,
            transparency == Transparency.OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
  }

  /**
   Create a label wrapping an image created from {@link #createManagedImage(String, int, int, GraphicsConfiguration, int)}.

   @param label the label assigned to the returned wrapper
   @param gc         graphics configuration to use.  Use null to apply the default configuration.
   @param transparency one of the {@link java.awt.Transparency} constants.
   @return the wrapped image.
   */
  public static CachedImage<Object> createLabeledImage(String embeddedId, int width, int height, GraphicsConfiguration gc, int transparency, Object label) {
    return new CachedImage<Object>(createManagedImage(embeddedId, width, height, gc, transparency), label, embeddedId);
  }

  /**
   Whether a colour model is indexed or lower than 24 bit.

   @return true if the colour model is indexed or has a colour depth less than 24 bit.
   */
  private static boolean isIndexedOrLowDepth(ColorModel colorModel) {
    boolean isIndexed = colorModel instanceof IndexColorModel;
    if (isIndexed)
      return true;
    return colorModel.getPixelSize() < 24;
  }

  /**
   Create a new image and register it as live.
   <p/>
   Release the image by calling {@link #releaseImage(String, BufferedImage)} once it is no longer in use.

   @param type one of the TYPE_ constants defined by BufferedImage
   @return the BufferedImage, guaranteed not null.
   */
  public static BufferedImage createImage(String embeddedId, int width, int height, int type) {
    BufferedImage image = new BufferedImage(width, height, type);
    registerImage(embeddedId, image);

    return image;
  }

  /**
   Create an image with the specified indexed colour model.

   See {@link BufferedImage#BufferedImage(int, int, int, java.awt.image.IndexColorModel)} for more information.

   @param type one of the TYPE_ constants defined by BufferedImage
   @return the BufferedImage, guaranteed not null.
   */
  public static BufferedImage createIndexedImage(String embeddedId, int width, int height, int type, IndexColorModel colorModel) {
    BufferedImage image = new BufferedImage(width, height, type, colorModel);
    registerImage(embeddedId, image);

    return image;
  }

  /**
   Obtain a BufferedImage that is a reference to a subsection of a larger image, and register it as live.
   */
  public static BufferedImage createSubimage(String embeddedId, BufferedImage buffer, int x, int y, int width, int height) {

    BufferedImage image = buffer.getSubimage(x, y, width, height);

    registerImage(embeddedId, image);

    return image;

  }

  /**
   Manually release an image.
   @param image the image to release.
   @return null value for reference nulling by client code.
   */
  public static BufferedImage releaseImage(String embeddedId, BufferedImage image) {
    if (image == null)
      return null;
    image.flush();

    unregisterImage(embeddedId, image);

    return null;
  }

  /**
   Register an image that was created elsewhere as live.
   @param image the image to track; ignored if null.
   */
  public static void trackImage(String embeddedId, BufferedImage image) {
    if (image == null)
      return;

    registerImage(embeddedId, image);
  }

  /**
   Register the specified buffered image so we can keep track of how many are
   alive at any one time.
   */
  private static synchronized void registerImage(String resourceId, BufferedImage image) {
    liveImageCount++;
  }

  /**
   Remove registration of the specified image.
   @param image the image to unregister.
   @see #registerImage(String, BufferedImage)
   */
  private static synchronized void unregisterImage(String resourceId, BufferedImage image) {
    liveImageCount--;
  }

  /**
   Obtain a count of the number of live buffered images.
   <p/>
   This value is incremented every time a managed image is registered, and decremented when it is released.
   Use this to test that buffered images are not being leaked.

   @return a count of the number of live buffered images.
   */
  public static int getLiveImageCount() {
    return liveImageCount;
  }

  public static synchronized void printLiveImageCount() {
    PrintStream out = System.err;
    int liveImageCount = ImageScaler.liveImageCount;
    out.println(strings[23] + liveImageCount);
  }

  /**
   Fill the transparent areas of an image with white.
   @param image the image that may contain transparent areas to fill.
   @param gc the graphics configuration to use for the new image, if necessary.
   @param release whether the alpha may be cleared in place, and whether to release the original if a new image is created.
   @param convert whether to convert image to a compatible one.
   @return the original or a compatible image if no new image had to be drawn,
           otherwise a managed, new image.
   */
  public static BufferedImage flattenAlpha(BufferedImage image, GraphicsConfiguration gc, boolean release, boolean convert) {

    // If the image doesn't have alpha, there's nothing to do.
    if (!image.getColorModel().hasAlpha()) {
      return convert ? toCompatibleImage(image, release, gc) : image;
    }

    // Clear the translucency byte of ARGB images in place
    if (release) {

      WritableRaster raster = image.getRaster();
      if (ImageEffects.argbModel.isCompatibleRaster(raster)
          || ImageEffects.argbModel.isCompatibleRaster(raster)) {
        int[] data = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        for (int i = 0; i < data.length; i++) {
          data[i] = (data[i] & 0xFFFFFF) | 0xFF000000;
        }

        return convert ? toCompatibleImage(image, release, gc) : image;
      }

    }

    // Use the default graphics configuration if none is passed.
    if (gc == null && !GraphicsEnvironment.isHeadless())
      gc = defaultConfiguration();

    // If no graphics configuration is available, use a plain opaque RGB image.
    BufferedImage newImage = gc == null
            ? createImage(strings[26], image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB)
            : createManagedImage(strings[29], image.getWidth(), image.getHeight(), gc, Transparency.OPAQUE);

    Graphics2D g2 = newImage.createGraphics();
    try {

      g2.setColor(Color.WHITE);
      g2.fillRect(0, 0, newImage.getWidth(), newImage.getHeight());
      g2.drawImage(image, 0, 0, null);

    }


    finally {
      g2.dispose();
    }

    if (release)
      releaseImage(strings[34], image);
    return newImage;
  }

  /**
   Obtain a translucent version of the specified buffered image.
   <p>If the image is already translucent, it is returned unchanged.
   @param discardOriginal whether to release the original if a new image is created.
   */
  public static BufferedImage toArgbImage(BufferedImage image, GraphicsConfiguration gc, boolean discardOriginal) {
    if (image.getTransparency() == Transparency.TRANSLUCENT)
      return image;

    // Use the default configuration if gc is null.
    if (gc == null && !GraphicsEnvironment.isHeadless())
      gc = defaultConfiguration();

    // Without a gc, use a TYPE_INT_ARGB image.
    BufferedImage newImage = gc == null
            ? createImage(strings[14], image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB)
            : createManagedImage(strings[43], image.getWidth(), image.getHeight(), gc, Transparency.TRANSLUCENT);


    Graphics2D g2 = newImage.createGraphics();
    try {
      g2.drawImage(image, 0, 0, null);
    }


    finally {
      g2.dispose();
    }

    if (discardOriginal)
      releaseImage(strings[5], image);
    return newImage;
  }

  /**
   Obtain a managed buffer that is the same size, type and image configuration as the specified image.
   */
  public static BufferedImage createBlankCopy(BufferedImage image, GraphicsConfiguration gc) {
    return createImageLike(image, image.getWidth(), image.getHeight(), gc);
  }

  /**
   Obtain a managed buffer that is the same type and image configuration as the specified image.
   @param image the model to base the image on.
   @param gc use a buffer compatible with the specified config.
   @return a blank BufferedImage of the desired specifications, guaranteed not null, must be released.
   */
  public static BufferedImage createImageLike(BufferedImage image, int w, int h, GraphicsConfiguration gc) {


    BufferedImage newImage;

    // With a configuration, return a buffer compatible with it.
    if (gc != null) {
      newImage = createManagedImage(strings[35], w, h, gc, image.getColorModel().getTransparency());
    }

    // Otherwise use the image's own type.
    else {
      // Custom types can't be created directly, so use RGB for them.
      int type = image.getType() == BufferedImage.TYPE_CUSTOM
              ? BufferedImage.TYPE_INT_RGB
              : image.getType();
      newImage = createImage(strings[2], w, h, type);
    }

    return newImage;
  }

  /**
   Obtain a managed BufferedImage that is a copy of the one specified.
   <p/>
   A blank copy is obtained from {@link #createBlankCopy(BufferedImage, GraphicsConfiguration)} and the contents of the image are drawn onto it.
   <p/>
   The returned image must be released using {@link #releaseImage(String, BufferedImage)}.
   @param gc	use a buffer compatible with the specified config.
   @return a BufferedImage with all the information of image, drawn using Graphics2D drawImage().
   */
  public static BufferedImage copyImage(BufferedImage image, GraphicsConfiguration gc) {

    BufferedImage newImage = createBlankCopy(image, gc);
    Graphics2D g2 = newImage.createGraphics();
    try {
      g2.drawImage(image, 0, 0, null);
    }


    finally {
      g2.dispose();
    }

    return newImage;
  }

  /**
   Apply an opacity to an image.
   @param opacity opacity to use.
   */
  public static void applyOpacity(BufferedImage image, float opacity) {
    new ToggleListener(image, opacity);
  }

  /**
   Apply a blur effect to an image.
   @param blurFactor the strength of the blur.
   */
  public static void applyEffect(BufferedImage image, BufferedImage copyOfSourceImage, int blurFactor) {
    ImageBlur.blur(image, copyOfSourceImage, blurFactor);
  }

  /**
   Dim the image in place.
   */
  public static void normalizeImage(BufferedImage image) {
    DominantColors.dimImage(image);
  }

  /**
   Undo {@link #normalizeImage(BufferedImage)} on the image in place.
   */
  public static void restoreImage(BufferedImage image) {
    DominantColors.removeSpeckles(image);
  }

  /**
   Obtain a scaled managed BufferedImage which is a resized copy of the one specified,
   using the default scaling quality.
   <p/>
   The returned image must be released using {@link #releaseImage(String, BufferedImage)}.

   @param gc the configuration used to create the image with the specified dimensions.
   @param discardOriginal if a new image must be created, discard the original image if specified.
   @see #fitImageWithBackground(BufferedImage, int, int, GraphicsConfiguration, Color)
   */
  public static BufferedImage scaleToSize(BufferedImage image, int w, int h, GraphicsConfiguration gc, boolean discardOriginal) {
    return scaleWithQuality(image, w, h, gc, discardOriginal, ImageFactory.defaultQuality);
  }

  /**
   Obtain a scaled managed BufferedImage which is a resized copy of the one specified.
   @param q the scaling quality to use.
   */
  public static BufferedImage scaleWithQuality(BufferedImage image, int w, int h, GraphicsConfiguration gc, boolean discardOriginal, ImageFactory q) {
    return ImageFactory.scale(image, w, h, gc, discardOriginal, q);
  }

  /**
   Obtain a scaled copy of the specified image using the fast scaling path and the default quality.
   <p/>
   The returned image must be released using {@link #releaseImage(String, BufferedImage)}.
   @param gc the configuration that will be used to create the new image.
   @param discardOriginal if a new image is created, discard the original if specified.
   */
  public static BufferedImage scaleImageFast(BufferedImage image, int w, int h, GraphicsConfiguration gc, boolean discardOriginal) {
    return ImageFactory.scaleFast(image, w, h, gc, discardOriginal, ImageFactory.defaultQuality);
  }


  /**
   Obtain a scaled version of the image that occupies the specified width and
   height as much as possible, keeping its aspect ratio.

   @param desiredWidth
   @param desiredHeight
   @param gc              the configuration used to create the image with the specified dimensions.
   @return an image that fits within <tt>(desiredWidth, desiredHeight)</tt>, at least 1 pixel in each direction.
   @throws IllegalArgumentException if either desired dimension is less than 1.
   @see #fitImageWithBackground(BufferedImage, int, int, GraphicsConfiguration, Color)
   */
  public static BufferedImage fitImage(BufferedImage image, int desiredWidth, int desiredHeight, GraphicsConfiguration gc, boolean discardOriginal) {
    int flag = RuntimeFlags.primary();
    if (desiredWidth < 1 || desiredHeight < 1)
      throw new IllegalArgumentException(strings[6] + desiredWidth + "" + desiredHeight);

    // Calculate the uniform scale to be applied to the image.
    float xScale = desiredWidth / (float) image.getWidth();
    float yScale = desiredHeight / (float) image.getHeight();
    float scale = Math.min(xScale, yScale);

    int w = Math.max(1, (int) (image.getWidth() * scale));
    int h = Math.max(1, (int) (image.getHeight() * scale));

    BufferedImage scaledImage = scaleToSize(image, w, h, gc, discardOriginal);


    if (flag == 0)
      Bean.launch(new String[4]);

    return scaledImage;
  }

  /**
   Obtain a scaled version of the image that occupies the specified width and
   height as much as possible, keeping its aspect ratio.
   <p/>
   If the scaled image does not cover the whole area, it is centred on an opaque image of the
   desired size filled with the specified background colour, and the scaled image is released.

   @param desiredWidth
   @param desiredHeight
   @param gc              the configuration used to create the image with the specified dimensions.
   @param fill            the background colour.  If this colour is null, white is used instead.
   */
  public static BufferedImage fitImageWithBackground(BufferedImage image, int desiredWidth, int desiredHeight, GraphicsConfiguration gc, Color fill) {
    image = fitImage(image, desiredWidth, desiredHeight, gc, true);

    if (image.getWidth() >= desiredWidth && image.getHeight() >= desiredHeight)
      return image;
    BufferedImage newImage = createManagedImage(strings[25], desiredWidth, desiredHeight, gc, Transparency.OPAQUE);

    if (fill == null)
      fill = Color.WHITE;
    Graphics2D g = newImage.createGraphics();
    g.setColor(fill);
    g.fillRect(0, 0, desiredWidth, desiredHeight);
    g.drawImage(image, (desiredWidth - image.getWidth()) / 2, (desiredHeight - image.getHeight()) / 2, null);
    g.dispose();
    releaseImage(strings[20], image);
    image = newImage;

    return image;
  }

  /**
   Calculate a factor from how much larger the bounds are than the image.
   <p/>
   The uniform scale that fits the image to the bounds is computed as in
   {@link #fitImage(BufferedImage, int, int, GraphicsConfiguration, boolean)}.
   If that scale is at most 1, or the damped excess over 1 is below 0.1, 0 is returned.
   Values above 1 are halved in their excess over 1.

   @param imageWidth  the width of the image
   @param imageHeight the height of the image
   @param boundsWidth the width of the bounds
   @param boundsHeight the height of the bounds
   */
  public static float calculateAspectFactor(int imageWidth, int imageHeight, int boundsWidth, int boundsHeight) {
    // Calculate the uniform scale to be applied to the image.
    float xScale = boundsWidth / (float) imageWidth;
    float yScale = boundsHeight / (float) imageHeight;
    float xyScale = Math.min(xScale, yScale);

    // The image already fits.
    if (xyScale <= 1)
      return 0;

    // Damp the excess over 1.
    xyScale = (xyScale - 1) / 2 * 0.3f;

    if (xyScale < 0.1)
      return 0;

    if (xyScale > 1)
      xyScale = 1 + (xyScale - 1) / 2;

    return xyScale;
  }

  /**
   Does the specified filename indicate an image file?

   @return true if the text after the last dot is accepted by {@link #isImageSuffix(String)};
           false if the name has no dot.
   */
  public static boolean isImageFileName(String name) {
    int i = name.lastIndexOf('.');
    if (i < 0)
     return false;

    String suffix = name.substring(i + 1);

    return isImageSuffix(suffix);
  }

  /**
   Is a string an image file extension?
   <p>
   A case insensitive test of whether the extension matches one
   of the image file formats supported for reading by {@link javax.imageio.ImageIO}.
   Results are remembered.
   */
  public static boolean isImageSuffix(String extension) {
    int flag = RuntimeFlags.primary();
    if (extension.startsWith(""))
      extension = extension.substring(1);
    extension = extension.toLowerCase(Locales.displayName);

    if (knownImageSuffixes.contains(extension)) {
      return true;
    }
    if (knownNonImageSuffixes.contains(extension)) {
      return false;
    }

    boolean imageSuffix = getSupportedSuffixes().contains(extension);

    if (imageSuffix) {
      knownImageSuffixes.add(extension);
      if (flag != 0)
        return imageSuffix;
    }
    knownNonImageSuffixes.add(extension);

    return imageSuffix;
  }

  private static Set<String> supportedSuffixes;

  private static Set<String> supportedMimeTypes;

  /**
   Load up the suffixes and MIME types of all supported types.
   */
  private static void loadSupportedFormats() {
    if (supportedSuffixes == null) {
      // Read the set of image suffixes known by ImageIO.

      SortedSet<String> suffixes = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
      SortedSet<String> mimeTypes = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
      Iterator iterator = IIORegistry.getDefaultInstance().getServiceProviders(ImageReaderSpi.class, false);
      while (iterator.hasNext()) {
        ImageReaderSpi r = (ImageReaderSpi) iterator.next();
        String[] fileSuffixes = r.getFileSuffixes();
        if (fileSuffixes != null) {
          for (String fileSuffixe : fileSuffixes) {
            if (fileSuffixe == null)
              continue;    // Protect against broken encoder plugins

            String e = fileSuffixe;
            if (e.startsWith(""))
              e = e.substring(1);
            suffixes.add(e.toLowerCase(Locales.displayName));
          }
        }

        String[] tmp = r.getMIMETypes();
        if (tmp != null) {
          for (String aTmp : tmp) {
            if (aTmp == null)
              continue;    // Protect against broken encoder plugins
            mimeTypes.add(aTmp);
          }
        }
      }
      supportedSuffixes = Collections.unmodifiableSet(suffixes);
      supportedMimeTypes = Collections.unmodifiableSet(mimeTypes);
    }
  }

  /**
   Obtain an unmodifiable set of all the accepted suffixes (filename extensions) of readable images (in lower case).
   <p>
   These are the file suffixes supported by ImageIO for reading.
   */
  public static Set<String> getSupportedSuffixes() {
    loadSupportedFormats();
    return supportedSuffixes;
  }

  /**
   Obtain an unmodifiable set of the MIME types of all image types
   that are supported for reading by ImageIO.
   */
  public static Set<String> getSupportedMimeTypes() {
    loadSupportedFormats();
    return supportedMimeTypes;
  }

  /**
   Is a particular suffix supported for reading images?

   @return true if the suffix is in {@link #getSupportedSuffixes()}; false for null.
   */
  public static boolean isSupportedSuffix(String suffix) {
    if (suffix == null)
      return false;
    loadSupportedFormats();
    return supportedSuffixes.contains(suffix);
  }

  /**
   Does the file look like an image, judging by its filename extension?
   @return true if the extension is in {@link #getSupportedSuffixes()}; false for null.
   */
  public static boolean isImageFile(File file) {
    if (file == null)
      return false;

    return isImageResource(ResourceLoader2.fromFile(file));
  }

  /**
   Does the resource look like an image, judging by its suffix?
   @return true if the suffix is in {@link #getSupportedSuffixes()}; false for null or a missing suffix.
   */
  public static boolean isImageResource(Resource resource) {
    if (resource == null)
      return false;

    String ext = resource.getSuffix();
    if (ext == null)
      return false;

    Set<String> imageSuffixes = getSupportedSuffixes();
    return imageSuffixes.contains(ext);
  }

  /**
   Check the metadata of the first image of a source.
   <p/>
   @param source can be an ImageInputStream, File, URL or Resource.
   @return the result of the metadata check; true if the metadata gives no answer.
   @throws IOException if no image readers were found.
   */
  public static boolean isImage(Object source) throws IOException {
    Object newSource = toImageSource(source);
    int flag = RuntimeFlags.primary();
    ImageInputStream stream = null;
    ImageReader reader = null;
    boolean valid = true;
    try {
      stream = createInputStream(newSource);

      Iterator iter = ImageIO.getImageReaders(stream);
      if (!iter.hasNext()) {
        throw new ContextualIOException(strings[36]);
      }

      // Use the first reader for the first image.
      reader = (ImageReader) iter.next();
      reader.setInput(stream);

      IIOMetadata metadata = reader.getImageMetadata(0);
      if (metadata != null) {

        String[] metaNames = metadata.getMetadataFormatNames();

        for (String metaName : metaNames) {

          if (metaName.indexOf(strings[41]) >= 0) {
            Node tree = metadata.getAsTree(metaName);
            Node node = tree.getFirstChild();
            while (node != null) {

              if (node.getNodeName().equals(strings[38])) {
                node = node.getFirstChild();
                if (flag != 0)  continue;
              }

              if (node.getNodeName().equals(strings[28])) {

                String n = node.getAttributes().getNamedItem(strings[3]).getNodeValue();

                valid = n.equals("");
                node = null;
                continue;
              }

              node = node.getNextSibling();

              if (flag == 0) break;
            }
          }

          if (flag == 0) break;
        }


      }

    } catch (IIOException exception) {
      return valid;
    }


    finally {
      // Dispose the reader, as per JavaDoc
      if (reader != null) {
        try {
          reader.dispose();
        }
        catch (Exception exception) {
        }
      }
      if (stream != null) {
        try {
          stream.close();
        }
        catch (Exception exception) {
        }
      }

      closeQuietly(newSource);
    }

    return valid;
  }

  /**
   Determine the dimensions of a streamed image.
   <p/>
   <tt>source</tt> can be an ImageInputStream, File, URL or Resource.
   */
  public static Dimension getImageDimensions(Object source) throws IOException {
    Object newSource = toImageSource(source);
    ImageInputStream stream = null;
    ImageReader reader = null;
    try {
      stream = createInputStream(newSource);

      Iterator iter = ImageIO.getImageReaders(stream);
      if (!iter.hasNext()) {
        throw new ContextualIOException(strings[40]);
      }

      // Use the first reader for the first image.
      reader = (ImageReader) iter.next();
      reader.setInput(stream);
      int width = reader.getWidth(0);
      int height = reader.getHeight(0);
      return new Dimension(width, height);
    }


    finally {
      // Dispose the reader, as per JavaDoc
      if (reader != null) {
        try {
          reader.dispose();
        }
        catch (Exception exception) {
        }
      }
      if (stream != null) {
        try {
          stream.close();
        }
        catch (Exception exception) {
        }
      }
      closeQuietly(newSource);
    }
  }

  /**
   Determine the format name of a streamed image.
   <p/>
   @param source can be an ImageInputStream, File, URL or Resource.
   @return the name of the format, or null if no readers were found.
   */
  public static String getImageFormatName(Object source) throws IOException {
    Object newSource = toImageSource(source);
    ImageInputStream stream = null;
    ImageReader reader = null;
    try {
      stream = createInputStream(newSource);

      Iterator iter = ImageIO.getImageReaders(stream);
      if (!iter.hasNext()) {
        return null;
      }

      // Use the first reader.
      reader = (ImageReader) iter.next();
      reader.setInput(stream);
      return reader.getFormatName();
    }


    finally {
      // Dispose the reader, as per JavaDoc
      if (reader != null) {
        try {
          reader.dispose();
        }
        catch (Exception exception) {
        }
      }
      if (stream != null) {
        try {
          stream.close();
        }
        catch (Exception exception) {
        }
      }
      closeQuietly(newSource);
    }
  }

  /**
   Obtain a BufferedImage representing a streamed image without subsampling.
   <p>
   The image is not converted to a particular graphics configuration.
   <p/>
   @param source can be an ImageInputStream, File, URL, Resource, byte array or a BufferedImage.
   */
  public static BufferedImage readImage(Object source) throws IOException {
    return readImageOriginal(source, null);
  }

  /**
   Obtain a BufferedImage representing a streamed image without subsampling,
   converted to the default graphics configuration if necessary.
   <p/>
   @param source can be an ImageInputStream, File, URL, Resource, byte array or a BufferedImage.
   */
  public static BufferedImage readCompatibleImage(Object source) throws IOException {
    return readImageOriginal(source, defaultConfiguration());
  }

  /**
   Obtain a BufferedImage representing a streamed image without subsampling.
   <p>
   If the specified GraphicsConfiguration is null, the default config is used.
   <p/>
   @param source can be an ImageInputStream, File, URL or Resource.
   @param target the image will be converted to a target compatible format, if necessary.
   */
  public static BufferedImage readImageWithConfig(Object source, GraphicsConfiguration target) throws IOException {
    BufferedImage img;

    if (target == null)
      target = defaultConfiguration();

    {
      img = readImageOriginal(source, target);
    }

    return img;
  }

  /**
   Obtain a BufferedImage representing a streamed image without subsampling.
   <p/>
   @param source can be an ImageInputStream, File, URL or Resource.
   @param target if specified, the image will be converted to a target compatible format, if necessary.
   */
  public static BufferedImage readImageOriginal(Object source, GraphicsConfiguration target) throws IOException {
    BufferedImage img;

    {
      img = readImageSubsampled(source, 1, 1, target);
    }

    return img;
  }

  /**
   Obtain the equivalent input source for an image source.
   <p>BufferedImages and InputStreams are returned unchanged; URLs and Resources are opened as streams,
   and byte arrays are wrapped in a stream.
   @throws ContextualIOException if the suffix of a File or Resource is blocked.
   */
  public static Object toImageSource(Object source) throws IOException {
    if (source instanceof BufferedImage)
      return source;
    if (source instanceof InputStream)
      return source;

    String suffix = null;
    if (source instanceof File) {
      String fileName = ((File) source).getName();
      int index = fileName.lastIndexOf('.');
      if (index >= 0) {
        suffix = fileName.substring(index + 1);
      }
    }
    else if (source instanceof Resource) {
      suffix = ((Resource) source).getSuffix();
    }
    if (suffix != null && blockedSuffixes.contains(suffix)) {
      throw new ContextualIOException(strings[32] + suffix);
    }

    if (source instanceof URL) {
      source = ResourceLoader2.fromUrl((URL) source);
    }
    if (source instanceof Resource) {
      Resource fn = (Resource) source;
      return fn.openStream((TaskNode) null);    // Open data as an input stream
    }

    if (source instanceof byte[]) {
      return new ByteArrayInput((byte[]) source);
    }

    // Other sources are returned unchanged
    return source;
  }

  /**
   Close the source if it is an InputStream, ignoring errors.
   */
  public static void closeQuietly(Object source) {
    if (source instanceof InputStream) {
      try {
        ((InputStream) source).close();
      }
      catch (Exception e) {
        // ignore errors on closing
      }
    }
  }

  /**
   @param source can be an ImageInputStream, File, URL, Resource or byte array.
   @throws FileNotFoundException if the source is a missing file.
   */
  public static ImageInputStream createInputStream(Object source) throws IOException {
    source = toImageSource(source);
    ImageInputStream stream;

    // Open a seekable stream to the source.
    stream = ImageIO.createImageInputStream(source);
    if (stream != null)
      return stream;

    if (source instanceof File && ((File) source).exists() == false)
      throw new FileNotFoundException(source.toString());

    throw new ContextualIOException(strings[11] + source + strings[4] + source.getClass() + "");
  }

  /**
   Obtain a BufferedImage representing a streamed image, read with the given subsampling.
   <p>
   If reading a cached Resource fails, the read is tried once more; if the cache file does not
   exist, the cache is disabled for the resource first.
   <p/>
   @param source can be an ImageInputStream, File, URL or Resource.
   @param xSubsampling the subsampling of the x-axis, see {@link ImageReadParam#setSourceSubsampling(int, int, int, int)}
   @param ySubsampling the subsampling of the y-axis, see {@link ImageReadParam#setSourceSubsampling(int, int, int, int)}
   @param target if specified, the image will be converted to a target compatible format, if necessary.
   */
  public static BufferedImage readImageSubsampled(Object source, int xSubsampling, int ySubsampling, GraphicsConfiguration target) throws IOException {
    if (source instanceof BufferedImage)
      return (BufferedImage) source;

    try {
      return readImageWithReader(source, xSubsampling, ySubsampling, target);
    }
    catch (IOException e) {

      if (source instanceof Resource && ((Resource) source).isCached()) {

        // Get the cache file of the resource.
        Resource file = ((Resource) source).getCacheFile();
        if (file.exists()) {
          System.err.println(strings[19] + file);
        }
        else {
          System.err.println(strings[39] + file);

          // Disable the cache and retry.
          ((Resource) source).setCacheable(false);
        }
        return readImageWithReader(source, xSubsampling, ySubsampling, target);
      }
      else
        throw e;
    }
  }

  /**
   Obtain a BufferedImage representing a streamed image using an {@link ImageReader}.
   @param originalSource {@link ImageInputStream}, {@link File}, {@link URL} or {@link Resource}
   @param target if specified, the image will be converted to a target compatible format, if necessary.
   @throws IOException if no image readers were found to match the source.
   */
  private static BufferedImage readImageWithReader(Object originalSource, int xSubsampling, int ySubsampling, GraphicsConfiguration target) throws IOException {
    ImageInputStream stream = null;
    ImageReader reader = null;
    Object source = null;
    BufferedImage newImage;
    try {

      source = toImageSource(originalSource);
      stream = createInputStream(source);

      Iterator iter = ImageIO.getImageReaders(stream);
      if (!iter.hasNext()) {
        String sourceDetails = "";
        if (Settings3.debugImages.isSet() && originalSource instanceof Resource) {
          try {
            // Keep a copy of the unreadable data and mention it in the message.
            Resource f = ResourceLoader2.createTemp(strings[9], strings[10]);
            ((Resource) originalSource).copyTo(f, null, true);
            String fileName = f.getPath();
            sourceDetails = strings[13] + fileName + strings[1];
          }
          catch (Exception exception) {
            // Output error but do not cause additional exception
            exception.printStackTrace();
          }
        }

        throw new ContextualIOException(strings[18] + sourceDetails);
      }

      // Use the first reader for the first image.
      reader = (ImageReader) iter.next();
      reader.setInput(stream);
      ImageReadParam param = reader.getDefaultReadParam();
      param.setSourceSubsampling(xSubsampling, ySubsampling, 0, 0);

      // Identify the last sRGB image type offered...
      ImageTypeSpecifier its = null;

      Iterator itrTypes = reader.getImageTypes(0);
      while (itrTypes.hasNext()) {
        ImageTypeSpecifier curIts = (ImageTypeSpecifier) itrTypes.next();
        ColorSpace cs = curIts.getColorModel().getColorSpace();
        if (cs.isCS_sRGB())
          its = curIts;
      }
      if (its == null)
        newImage = reader.read(0, param); // Use default mode
      else {
        // ... then make sure we request this type using the parameters
        ImageTypeSpecifier oldIts = param.getDestinationType();
        param.setDestinationType(its);
        try {
          newImage = reader.read(0, param);


        } catch (CMMException e) {
          if (!isBrokenReader(reader))
            throw e;

          newImage = readFromStream(stream);
        } catch (IllegalArgumentException e) {

          param.setDestinationType(oldIts); // Use default mode
          try {
            newImage = reader.read(0, param);

          } catch (IllegalArgumentException e2) {

            if (xSubsampling == 1 && ySubsampling == 1 && isBrokenReader(reader)) {

              newImage = readFromStream(stream);

            } else
              throw e2;
          }
        }
      }

      // Register the image as live.
      trackImage(strings[30], newImage);
    }
    catch (IOException exception) {
      if (Settings3.debugImages.isSet())
        ErrorReporter2.report((Object)Messages.get(strings[17]), (Throwable)exception);
      throw exception;
    }


    finally {
      // Dispose the reader and close the stream, as per JavaDoc
      if (reader != null) {
        try {
          reader.dispose();
        }
        catch (Exception exception2) {
        }
      }
      if (stream != null) {
        try {
          stream.close();
        }
        catch (Exception exception2) {
        }
      }
      closeQuietly(source);
    }

    // Convert the image to a compatible one, if necessary.
    if (target != null && newImage != null) {
      newImage = toCompatibleImage(newImage, true, target);
    }

    return newImage;
  }

  /**
   Whether the reader's class name marks it as one needing the fallback read.
   */
  private static boolean isBrokenReader(ImageReader reader) {
    return reader.getClass().getName().contains(strings[24]);
  }

  /**
   Fallback for reading an image when the ImageReader's read method fails.
   @deprecated
   */
  @Deprecated
  private static BufferedImage readFromStream(ImageInputStream stream) throws IOException {
    return ImageIO.read(stream);
  }

  /**
   Save an image to a file in a recognised format.
   @param image image to save to disk
   @param format format name of the image format
   @param file destination of the image
   @throws IOException on error writing the file.
   */
  public static void writeImage(BufferedImage image, String format, File file) throws IOException {

    ImageWriter writer = null;
    ImageOutputStream stream = null;
    try {
      writer = ImageIO.getImageWriters(
              ImageTypeSpecifier.createFromRenderedImage(image),
              format
      ).next();
      file.delete();
      stream = new FileImageOutputStream(file);
      writer.setOutput(stream);
      writer.write(image);
    }


    finally {
      if (writer != null) {
        try {
          writer.dispose();
        }
        catch (Exception exception2) {
        }
      }
      if (stream != null) {
        try {
          stream.close();
        }
        catch (Exception exception2) {
        }
      }
    }

  }

  /**
   Save an image to a file using the writer for the given suffix,
   and return that suffix.
   @param image image to save to disk
   @param format the file suffix that selects the writer
   @param file destination of the image
   @throws IOException on error writing the file.
   @return the suffix passed in
   @see #writeImageToFileWithParams(BufferedImage, String, File, ImageWriteParam)
   */
  public static String writeImageToFile(BufferedImage image, String format, File file) throws IOException {
    return writeImageToFileWithParams(image, format, file, null);
  }

  /**
   Save an image to a file using the writer for the given suffix,
   and return that suffix.
   @param image image to save to disk
   @param format the file suffix that selects the writer
   @param file destination of the image
   @param params the parameters use, or null for default
   @throws IOException on error writing the file.
   @return the suffix passed in
   @see #writeImageToFile(BufferedImage, String, File)
   */
  public static String writeImageToFileWithParams(BufferedImage image, String format, File file, ImageWriteParam params) throws IOException {

    ImageWriter writer = null;
    ImageOutputStream stream = null;
    try {
      String suffix = format;
      writer = ImageIO.getImageWritersBySuffix(suffix).next();
      file.delete();
      stream = new FileImageOutputStream(file);
      writer.setOutput(stream);
      if (params != null)
        writer.write(null, new IIOImage(image, null, null), params);
      else
        writer.write(image);
      return suffix;
    }


    finally {
      if (writer != null) {
        try {
          writer.dispose();
        }
        catch (Exception exception2) {
        }
      }
      if (stream != null) {
        try {
          stream.close();
        }
        catch (Exception exception2) {
        }
      }
    }
  }

  /**
   Save an image to a stream in a recognised format.
   <p/>
   @param image image to save
   @param stream destination of the image
   @param format format name of the image format
   @throws IOException on error writing the data.
   */
  public static void writeImageToStream(BufferedImage image, String format, OutputStream stream) throws IOException {
    writeImageToStreamWithParams(image, format, stream, null);
  }

  /**
   Save an image to a stream in a recognised format.
   <p/>
   @param image image to save
   @param stream destination of the image
   @param format format name of the image format
   @param params the parameters to use, or null for default
   @throws IOException on error writing the data.
   */
  public static void writeImageToStreamWithParams(BufferedImage image, String format, OutputStream stream, ImageWriteParam params) throws IOException {

    ImageWriter writer = null;
    int flag = RuntimeFlags.primary();
    ImageOutputStream ios = null;
    try {
      writer = ImageIO.getImageWriters(ImageTypeSpecifier.createFromRenderedImage(image), format).next();
      ios = ImageIO.createImageOutputStream(stream);
      writer.setOutput(ios);
      if (params != null) {
        writer.write(null, new IIOImage(image, null, null), params);
        if (flag != 0)  return;

      }
      writer.write(image);

    }
    finally {
      if (writer != null) {
        try {
          writer.dispose();
        }
        catch (Exception exception2) {
        }
      }
      if (ios != null) {
        try {
          ios.close();
        }
        catch (Exception exception2) {
        }
      }
    }
  }

  /**
   Save an image to a byte array in a recognised format.
   <p/>
   @param image image to encode
   @param format format name of the image format
   @throws IOException on error writing the data.
   */
  public static byte[] encodeImage(BufferedImage image, String format) throws IOException {
    return encodeImageWithParams(image, format, (ImageWriteParam) null);
  }

  /**
   Save an image to a byte array in a recognised format.
   <p/>
   @param image image to encode
   @param format format name of the image format
   @param params the parameters to use, or null for default
   @throws IOException on error writing the data.
   */
  public static byte[] encodeImageWithParams(BufferedImage image, String format, ImageWriteParam params) throws IOException {

    ImageWriter writer = null;
    int flag = RuntimeFlags.secondary();
    ImageOutputStream stream = null;
    try {
      writer = ImageIO.getImageWriters(ImageTypeSpecifier.createFromRenderedImage(image), format).next();
      ByteArrayOutput out = new ByteArrayOutput(10240);
      stream = ImageIO.createImageOutputStream(out);
      writer.setOutput(stream);
      if (params != null) {
        writer.write(null, new IIOImage(image, null, null), params);
        if (flag != 0)
          writer.write(image);
      }
      else
        writer.write(image);
      stream.flush();
      out.close();
      return out.toByteArray();
    }


    finally {
      if (writer != null) {
        try {
          writer.dispose();
        }
        catch (Exception exception2) {
        }
      }
      if (stream != null) {
        try {
          stream.close();
        }
        catch (Exception exception2) {
        }
      }
    }

  }

  /**
   Encode an image to a byte array with the parameters of {@link #createJpegParams(float)}.
   <p/>
   @param image image to encode
   @param desiredQuality the compression quality
   @throws IOException on error writing the data.
   */
  public static byte[] encodeJpeg(BufferedImage image, float desiredQuality) throws IOException {
    return encodeImageWithParams(image, strings[37], createJpegParams(desiredQuality));
  }

  /**
   Write an image to a stream with the parameters of {@link #createJpegParams(float)}.
   <p/>
   @param image image to write
   @param desiredQuality the compression quality
   @param stream destination of the image
   @throws IOException on error writing the data.
   */
  public static void writeJpeg(BufferedImage image, float desiredQuality, OutputStream stream) throws IOException {
    writeImageToStreamWithParams(image, strings[37], stream, createJpegParams(desiredQuality));
  }

  /**
   Create a set of parameters for encoding to Jpeg, with explicit compression at the given quality.
   @param desiredQuality the compression quality
   */
  public static ImageWriteParam createJpegParams(float desiredQuality) {
    JPEGImageWriteParam param = new JPEGImageWriteParam(null);
    param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
    float quality = desiredQuality;
    param.setCompressionQuality(quality);
    return param;
  }

  /**
   Write the pixels of <tt>src</tt>, changed by an RGB filter, into <tt>dest</tt>.
   @param src the image whose pixels are used for the input of the filter
   @param dest where the output values are placed.
   */
  public static void applyRgbFilter(BufferedImage src, BufferedImage dest, RGBImageFilter imageFilter) {
    int flag = RuntimeFlags.secondary();
    for (int x = 0, w = src.getWidth(); x < w; x++) {
      for (int y = 0, h = src.getHeight(); y < h; y++) {
        dest.setRGB(x, y, imageFilter.filterRGB(x, y, src.getRGB(x, y)));
        if (flag != 0)  break;
      }
      if (flag != 0)  return;
    }
  }

  /**
   Obtain an image where every pixel has been changed by an RGB filter.
   @param gc graphics configuration to use for the new managed image
   */
  public static BufferedImage filterImage(BufferedImage image, RGBImageFilter imageFilter, GraphicsConfiguration gc) {
    int flag = RuntimeFlags.primary();
    int transparency = Transparency.OPAQUE;
    if (image.getColorModel().hasAlpha()) {
      transparency = Transparency.TRANSLUCENT;
      if (flag == 0)  transparency = Transparency.OPAQUE;
    }

    BufferedImage newImage = createManagedImage(strings[22], image.getWidth(), image.getHeight(), gc, transparency);

    for (int x = 0, w = image.getWidth(); x < w; x++) {
      for (int y = 0, h = image.getHeight(); y < h; y++) {
        newImage.setRGB(x, y, imageFilter.filterRGB(x, y, image.getRGB(x, y)));
        if (flag == 0)  break;
      }
      if (flag == 0)  return newImage;
    }
    return newImage;
  }

  /**
   Obtain a thumbnail of an image with a size limit of 256.
   */
  public static BufferedImage createThumbnail(BufferedImage image) {
    return Thumbnails.create(image, 256);
  }

  /**
   Create a file filter for use with {@link com.quarelia.FileDialogs2}.
   @return a filter for the image formats identified by {@link #getSupportedSuffixes()}.
   */
  public static FileChooser3 createImageFileFilter(final String description) {
    int flag = RuntimeFlags.secondary();
    ArrayList<String> list = new ArrayList<String>(getSupportedSuffixes());

    // Remove some suffixes when related ones are present.
    if (list.contains(strings[0])
            && list.contains(strings[37])) {
      list.remove(strings[37]);
    }
    if (list.contains(strings[21])) {
      list.remove(strings[27]);
    }

    String[] suffixes = new String[list.size()];
    String[] displays = new String[list.size()];
    for (int i = 0; i < list.size(); i++) {
      String s = list.get(i);
      suffixes[i] = "" + s;
      displays[i] = s.toUpperCase(Locales.displayName) + strings[15];
      if (flag != 0)  break;
    }

    return FileDialogs2.createFileFilter(
            description,
            suffixes,
            displays,
            strings[8]);
  }

  /**
   Read all the data from a stream, from its start, into a byte array stream.
   */
  public static ByteArrayInput readStreamBytes(ImageInputStream stream) throws IOException {
    int flag = RuntimeFlags.primary();
    stream.seek(0);
    ByteArrayOutput out = new ByteArrayOutput(10240);
    while (true) {
      int c = stream.read();
      if (c < 0)
       break;
      out.write(c);
      if (flag == 0)  break;
    }
    byte[] bArray = out.toByteArray();
    return new ByteArrayInput(bArray);
  }

  /**
   Create a new dimension with the same aspect ratio rescaled to fit
   inside a bounding box.
   @param imageDimension the dimension of the media that must be scaled to fit inside the bounds.
   @param bounds the bounding box where the image must fit.
   */
  public static final Dimension scaleDimensionToFit(Dimension imageDimension, Dimension bounds) {
    double aspect = imageDimension.width / (double) imageDimension.height;
    int flag = RuntimeFlags.secondary();
    Dimension biggestWidth = new Dimension(imageDimension);
    Dimension biggestHeight = new Dimension(imageDimension);

    // Make the width fit if the current size is too wide.
    if (bounds.width < biggestWidth.width) {
      biggestWidth.width = bounds.width;
      biggestWidth.height = (int) Math.ceil(biggestWidth.width / aspect);
    }

    // Make the height fit if the current size is too tall.
    if (bounds.height < biggestHeight.height) {
      biggestHeight.height = bounds.height;
      biggestHeight.width = (int) Math.ceil(aspect * biggestHeight.height);
    }

    // Choose the narrower of the two.
    Dimension size = biggestWidth.width < biggestHeight.width ? biggestWidth : biggestHeight;

    if (Bean.getRegistryInstance() == null) {
      flag++;
      RuntimeFlags.setSecondary(flag);
    }

    return size;
  }

  /**
   Obtain a deep copy of the image, which can be freely modified without
   changing the original.
   @param image the image to copy.  May be of any type.
   @return A BufferedImage with the same colour model and an independent copy of the pixels.
   */
  public static BufferedImage deepCopy(BufferedImage image) {
    ColorModel colorModel = image.getColorModel();
    boolean alphaPremultiplied = colorModel.isAlphaPremultiplied();
    WritableRaster raster = image.copyData(null);
    return new BufferedImage(colorModel, raster, alphaPremultiplied, null);
  }

  /**
   Determine whether two images have the same size and the same int pixel data.
   @param image1 the first image to compare
   @param image2 the second image to compare
   @return true if the images have the same size and pixel data.
   */
  public static boolean hasSamePixels(BufferedImage image1, BufferedImage image2) {
    int flag = RuntimeFlags.secondary();
    if (image1.getWidth() != image2.getWidth() || image1.getHeight() != image2.getHeight()) {
      return false;
    }

    // Check the pixel data
    DataBufferInt db1 = (DataBufferInt) image2.getRaster().getDataBuffer();
    DataBufferInt db2 = (DataBufferInt) image1.getRaster().getDataBuffer();
    for (int bank = 0; bank < db1.getNumBanks(); bank++) {
      int[] bank1 = db1.getData(bank);
      int[] bank2 = db2.getData(bank);
      if (!Arrays.equals(bank1, bank2))
       return false;
      if (flag != 0)  break;
    }

    return true;
  }

  private static boolean disabled = false;

  public static void setDisabled(boolean disabled) {
    ImageScaler.disabled = disabled;
  }

  public static boolean isDisabled() {
    return disabled;
  }

  public static boolean isEnabled() {
    return !isDisabled();
  }

  private static final String[] strings;

  static {
    String[] array = new String[45];
    int index = 0;

    setDisabled(false);

    // Decode the string table: two packed blocks of entries, each entry followed by the length of the next.
    String packed = "";
    int packedLength = ("").length();
    int len = 3;
    int key = 106;
    boolean secondBlock = false;
    int i = -1;
    while (!packed.isEmpty()) {
      i++;
      char[] chars = packed.substring(i, i + len).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 84;
            break;
          case 1:
            mask = 27;
            break;
          case 2:
            mask = 98;
            break;
          case 3:
            mask = 32;
            break;
          case 4:
            mask = 27;
            break;
          case 5:
            mask = 91;
            break;
          default:
            mask = 6;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);

      String string = new String(chars).intern();
      array[index++] = string;

      if ((i += len) < packedLength) {
        len = packed.charAt(i);
        continue;
      }
      if (secondBlock)
        break;

      packed = "";
      packedLength = ("").length();
      len = '\t';
      key = 65;
      i = -1;
      secondBlock = true;
    }
    strings = array;

    blockedSuffixes = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
    blockedSuffixes.add(strings[31]);
    blockedSuffixes.add(strings[33]);

    liveImageCount = 0;

    pendingImages = new HashMap();

    sourceImages = new HashMap();

    knownImageSuffixes = new HashSet();
    knownNonImageSuffixes = new HashSet();

    supportedSuffixes = null;

    supportedMimeTypes = null;

  }


}
