package com.quarelia.util;

import com.quarelia.PooledInputStream;
import com.quarelia.PooledOutputStream;
import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

abstract class AbstractImageTask extends ImageTask {
  private final ImageCanvas source;
  final ThumbnailSizes decoder;
  final int frameIndex;
  final int sourceX;
  final int sourceY;
  final int width;
  final int height;
  final String filePath;
  private boolean cacheEnabled;
  /** Set where the stored thumbnail is out of date: it is made again on the next use and stored anew. */
  private boolean dirty;
  /** The memory cache that the source image is kept recently used in while its thumbnails are served. */
  final MemoryCache cache = MemoryCache.INSTANCE;
  private static final DirectColorModel colorModel;
  private static final String[] messages;

  AbstractImageTask(ImageCanvas source, ThumbnailSizes decoder, int frameIndex, Object cacheKey, int sourceX, int sourceY, int width, int height) {
    super(source.getFactory(), cacheKey, width, height, source.getConfiguration(), false, source.getRenderHints());
    this.cacheEnabled = true;
    this.source = source;
    this.decoder = decoder;
    this.frameIndex = frameIndex;
    this.sourceX = sourceX;
    this.sourceY = sourceY;
    this.width = width;
    this.height = height;
    this.filePath = decoder.getSuffix(frameIndex);
  }

  @Override
  public ImageCanvas getSource() {
    return this.source;
  }

  @Override
  public String toString() {
    return this.isDetailed() ? this.getSource() + messages[0] + this.width + "" + this.height + messages[1] + this.describe() : String.valueOf(this.getSource());
  }

  private void cacheImage(BufferedImage thumbnail) throws Exception {
    try {
      this.storeImage(thumbnail);
    } catch (InterruptedException e) {
      throw e;
    } catch (WrappedException e) {
      throw e;
    } catch (Exception e) {
      e.printStackTrace();
      this.onFailure();
      throw e;
    }
  }

  @Override
  protected BufferedImage createImage() throws Exception {
    Bean[] beans = ThemedRenderer.getThemeBundles();
    BufferedImage image = null;
    if (this.isCacheable()) {
      try {
        image = this.produceImage();
      } catch (InterruptedException e) {
        throw e;
      } catch (WrappedException e) {
        throw e;
      } catch (Exception e) {
        e.printStackTrace();
        this.onFailure();
      }
    }

    if (image != null) {
      this.cache.touch(this.getSource());
      if (beans == null) {
        return image;
      }
    }

    try {
      image = this.decoder.createThumbnail(this.getSource(), this.frameIndex, this.width, this.height);
    } catch (IllegalStateException e) {
      System.err.println(this);
      throw e;
    }

    if (this.cacheEnabled) {
      try {
        this.cacheImage(image);
        if (this.frameIndex > 0) {
          this.getSource().notifyLoaded();
        }
      } catch (InterruptedException e) {
        throw e;
      } catch (WrappedException e) {
        throw e;
      } catch (Exception e) {
        e.printStackTrace();
        this.cacheEnabled = false;
      }
    }

    return image;
  }

  @Override
  protected void handleLoadFailure(Resource resource) {
    throw new IllegalStateException(messages[3]);
  }

  static AbstractImageTask create(ThemedRenderer renderer, ImageCanvas source, ThumbnailSizes decoder, int frameIndex, boolean thumb) {
    Dimension size = decoder.scaleToFit(source.getWidth(), source.getHeight(), frameIndex);
    AbstractImage image = renderer.getScaled(source, size.width, size.height);

    if (image instanceof AbstractImageTask) {
      return (AbstractImageTask)image;
    }

    if (renderer.findTheme((Object) source).peerName && !decoder.isLarge(frameIndex)) {
      return createFileTask(renderer, source, decoder, frameIndex, thumb);
    }

    return createMemoryTask(renderer, source, decoder, frameIndex, thumb);
  }

  protected BufferedImage loadFile(File file) throws IOException, ImageLoadException {
    Object imageSource = ImageUtilities.toImageSource(file);
    ImageInputStream iis = null;

    BufferedImage result;
    try {
      String types = null;
      String name = file.getName();
      int dot = name.lastIndexOf(46);
      if (dot >= 0) {
        types = name.substring(dot + 1);
      }

      iis = ImageUtilities.createInputStream(imageSource);
      BufferedImage image = readImage(types, iis);
      result = image;
    } finally {
      if (iis != null) {
        try {
          iis.close();
        } catch (Exception ignored) {
        }
      }

      ImageUtilities.closeQuietly(imageSource);
    }

    return result;
  }

  private static BufferedImage readFile(File file) throws Exception {
    byte[] content = StreamUtil.readAll(new FileInputStream(file), false, file.length());
    return decodeImage(content);
  }

  private static BufferedImage decodeImage(byte[] content) throws Exception {
    Bean[] beans = ThemedRenderer.getThemeBundles();
    PooledInputStream pooledBuffer = new PooledInputStream(content);
    DataInputStream in = new DataInputStream(pooledBuffer);
    int width = in.readInt();
    int height = in.readInt();
    int[] pixels = new int[width * height];

    for(int i = 0; i < pixels.length; ++i) {
      pixels[i] = in.readInt();
      if (beans != null) {
        break;
      }
    }

    in.close();
    pooledBuffer.close();
    DataBufferInt dataBuffer = new DataBufferInt(pixels, pixels.length, 0);
    SampleModel sampleModel = colorModel.createCompatibleSampleModel(width, height);
    WritableRaster raster = WritableRaster.createWritableRaster(sampleModel, dataBuffer, null);
    BufferedImage image = new BufferedImage(colorModel, raster, colorModel.isAlphaPremultiplied(), null);
    ImageUtilities.trackImage(messages[2], image);
    return image;
  }

  private static void writeFile(File file, BufferedImage image) throws Exception {
    byte[] content = encodeImage(image);
    java.nio.file.Files.write(file.toPath(), content);
  }

  private static byte[] encodeImage(BufferedImage image) throws Exception {
    int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    Bean[] beans = ThemedRenderer.getThemeBundles();
    PooledOutputStream out = new PooledOutputStream(10240);
    DataOutputStream dos = new DataOutputStream(out);
    dos.writeInt(image.getWidth());
    dos.writeInt(image.getHeight());

    for(int i = 0; i < pixels.length; ++i) {
      dos.writeInt(pixels[i]);
      if (beans != null) {
        break;
      }
    }

    dos.close();
    out.close();
    return out.toByteArray();
  }

  /** Whether toString tells the size and the store of the thumbnail: while the image cache is debugged. */
  boolean isDetailed() {
    return DataView.debugEnabled;
  }

  /** The name that thumbnails of this size carry in the store. */
  String describe() {
    return this.filePath;
  }

  /** Marks the stored thumbnail as out of date (or not). */
  void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  boolean isDirty() {
    return this.dirty;
  }

  /** Reads the image with a reader for the file's suffix where there is one, else with the first reader of the stream. */
  private BufferedImage readImage(String types, ImageInputStream iis) throws IOException, ImageLoadException {
    java.util.Iterator<javax.imageio.ImageReader> readers = types == null ? null : javax.imageio.ImageIO.getImageReadersBySuffix(types);
    if (readers == null || !readers.hasNext()) {
      readers = javax.imageio.ImageIO.getImageReaders(iis);
    }
    if (!readers.hasNext()) {
      throw new ImageLoadException(String.valueOf(types));
    }
    javax.imageio.ImageReader reader = readers.next();
    try {
      reader.setInput(iis, true, true);
      return reader.read(0);
    } finally {
      reader.dispose();
    }
  }

  protected abstract BufferedImage produceImage() throws Exception;

  protected abstract void storeImage(BufferedImage image) throws Exception;

  protected abstract boolean isCacheable();

  protected abstract void onFailure();

  private static AbstractImageTask createFileTask(ThemedRenderer renderer, ImageCanvas source, ThumbnailSizes decoder, int frameIndex, boolean thumb) {
    File file = decoder.getFile(source.getSourceObject(), frameIndex, thumb);
    int sourceWidth = source.getWidth();
    int sourceHeight = source.getHeight();
    Dimension targetSize = decoder.scaleToFit(sourceWidth, sourceHeight, frameIndex);
    return new FileImageTask(source, decoder, frameIndex, file, sourceWidth, sourceHeight, targetSize.width, targetSize.height);
  }

  private static AbstractImageTask createMemoryTask(ThemedRenderer renderer, ImageCanvas source, ThumbnailSizes decoder, int frameIndex, boolean thumb) {
    String suffix = source.getKey() + "" + decoder.getWidth(frameIndex) + "" + decoder.getHeight(frameIndex);
    int scaledMinDim = -1;
    if (thumb) {
      scaledMinDim = decoder.getCachedSize(source, frameIndex);
    }

    int sourceWidth = source.getWidth();
    int sourceHeight = source.getHeight();
    Dimension targetSize = decoder.scaleToFit(sourceWidth, sourceHeight, frameIndex);
    return new MemoryImageTask(source, decoder, frameIndex, scaledMinDim, suffix, sourceWidth, sourceHeight, targetSize.width, targetSize.height);
  }

  /** A thumbnail kept as a file of its own, beside its image or in the store's folder, in the raw pixel form. */
  static final class FileImageTask extends AbstractImageTask {
    private final File file;

    FileImageTask(ImageCanvas source, ThumbnailSizes decoder, int frameIndex, File file, int sourceX, int sourceY, int width, int height) {
      super(source, decoder, frameIndex, file, sourceX, sourceY, width, height);
      this.file = file;
    }

    @Override
    public ImageCanvas getRootImage() {
      return getSource();
    }

    @Override
    protected boolean isCacheable() {
      return !isDirty() && this.file != null && this.file.isFile();
    }

    @Override
    protected BufferedImage produceImage() throws Exception {
      return readFile(this.file);
    }

    @Override
    protected void storeImage(BufferedImage image) throws Exception {
      File folder = this.file.getParentFile();
      if (folder != null && !folder.isDirectory()) {
        folder.mkdirs();
      }
      writeFile(this.file, image);
      setDirty(false);
    }

    @Override
    protected void onFailure() {
      this.file.delete();
    }
  }

  /** A thumbnail kept in the image store as bytes, under its image's key and its size. */
  static final class MemoryImageTask extends AbstractImageTask {
    /** The length of the stored thumbnail, or -1 where none is known to be stored. */
    private int cachedSize;

    MemoryImageTask(ImageCanvas source, ThumbnailSizes decoder, int frameIndex, int cachedSize, String suffix, int sourceX, int sourceY, int width, int height) {
      super(source, decoder, frameIndex, suffix, sourceX, sourceY, width, height);
      this.cachedSize = cachedSize;
    }

    @Override
    public ImageCanvas getRootImage() {
      return getSource();
    }

    @Override
    protected boolean isCacheable() {
      return !isDirty() && this.cachedSize > 0;
    }

    @Override
    protected BufferedImage produceImage() throws Exception {
      byte[] content = this.decoder.readBytes(getSource(), this.frameIndex);
      return content == null ? null : decodeImage(content);
    }

    @Override
    protected void storeImage(BufferedImage image) throws Exception {
      this.cachedSize = this.decoder.writeBytes(getSource(), this.frameIndex, encodeImage(image));
      setDirty(false);
    }

    @Override
    protected void onFailure() {
      this.cachedSize = -1;
    }
  }

  // XOR-decodes the packed message table
  static {
    String[] strings = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0003';
    int position = -1;

    if (packed.isEmpty()) {
      messages = strings;
      colorModel = new DirectColorModel(24, 16711680, 65280, 255);
    } else
    outer:
    while (true) {
      int key = 119;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int mode = -1;

      while (true) {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        boolean checkEnd = length > 1;
        while (!checkEnd || index < length) {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 66;
              break;
            case 1:
              mask = 97;
              break;
            case 2:
              mask = 13;
              break;
            case 3:
              mask = 58;
              break;
            case 4:
              mask = 72;
              break;
            case 5:
              mask = 95;
              break;
            default:
              mask = 35;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
          checkEnd = true;
        }

        String decoded = new String(chars).intern();
        if (mode == 0) {
          strings[count++] = decoded;
          if ((position += chunkLength) >= packedLength) {
            messages = strings;
            colorModel = new DirectColorModel(24, 16711680, 65280, 255);
            break outer;
          }
          chunkLength = packed.charAt(position);
        } else {
          strings[count++] = decoded;
          if ((position += chunkLength) < packedLength) {
            chunkLength = packed.charAt(position);
            continue outer;
          }
          packed = "";
          packedLength = "".length();
          chunkLength = '\u000e';
          position = -1;
        }

        key = 122;
        position++;
        chunk = packed.substring(position, position + chunkLength);
        mode = 0;
      }
    }
  }
}
