/*
 * Holds a sorted table of thumbnail dimensions, each with a file name, suffix and flag, and
 * forwards size, byte and file requests to the NativeRenderer that the ThemedRenderer finds for
 * each image. chooseSize gets the image's original dimensions through loadDimension, which stores
 * newly measured sizes back through the theme. It then walks the table for the first entry that is
 * large enough and hands that entry to pickSize, which may create an AbstractImageTask.
 * createThumbnail builds the pixels for one entry, either from the next entry's task or from a
 * full load, and scales them to the target size.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A class for composite handling of multiple thumbnail sizes.
 */
class ThumbnailSizes
{
  private static final int MIN_SIZE = 30;
  private static final int MAX_SIZE = 300;
  static final String DIR;

  private final ThemedRenderer factory;
  private static final Comparator sizeOrder = new DimensionComparator();
  public static final Dimension[] STANDARD_SIZES = new Dimension[] { new Dimension( 20, 20 ),
      new Dimension( 60, 60 ), new Dimension( 200, 200 ), new Dimension( 500, 500 ), new Dimension( 1000, 1000 ) };
  private final Dimension[] sizes;
  private final String[] fileNames;
  private final String[] suffixes;
  private final boolean[] large;

  /**
   * The caller's array is copied before sorting, so the caller's array keeps its order. An empty
   * array yields empty tables.
   */
  public ThumbnailSizes( ThemedRenderer factory, Dimension[] sizes )
  {
    this.factory = factory;

    this.sizes = new Dimension[ sizes.length ];
    this.fileNames = new String[ sizes.length ];
    this.suffixes = new String[ sizes.length ];
    this.large = new boolean[ sizes.length ];
    System.arraycopy( sizes, 0, this.sizes, 0, sizes.length );
    Arrays.sort( this.sizes, sizeOrder );

    // Entries are classed by area. An area of 900 or less gets entries 4 and 1, and a larger area
    // gets entries 0 and 3. large is true up to 90000; for example, 20x20 (400) gives small names
    // with large true, and 500x500 (250000) gives large false.
    for ( int i = 0; i < sizes.length; i++ )
    {
      int z = sizes[ i ].width * sizes[ i ].height;
      fileNames[ i ] = z <= 30 * 30 ? _s[4] : _s[0];
      suffixes[ i ] = z <= 30 * 30 ? _s[1] : _s[3];
      large[ i ] = z <= 300 * 300;
    }
  }

  int getWidth( int i )
  {
    return sizes[ i ].width;
  }

  int getHeight( int i )
  {
    return sizes[ i ].height;
  }

  boolean isLarge( int i )
  {
    return large[ i ];
  }

  String getSuffix( int i )
  {
    return suffixes[ i ];
  }

  String getFileName( int i )
  {
    return fileNames[ i ];
  }

  File getFile( Object canvas, int size, boolean exact )
  {
    NativeRenderer images = factory.findTheme( canvas );
    return images.getFile( canvas, sizes[ size ].width, sizes[ size ].height, exact, fileNames[ size ] );
  }

  /**
   * Uses the smaller of the two ratios so that both sides fit inside entry j, then rounds up. For
   * example, entry 200x200 with input 400x100 gives p=0.5 and q=2, so s=0.5 and the result is
   * 200x50.
   */
  public Dimension scaleToFit( int width, int height, int j )
  {
    float p = (float) sizes[ j ].width / width;
    float q = (float) sizes[ j ].height / height;
    float s = Math.min( p, q );
    return new Dimension( (int) Math.ceil( width * s ), (int) Math.ceil( height * s ) );
  }

  /**
   * Returns a copy of the first entry whose width and height both reach the request, so callers
   * cannot change the table. When theme bundles exist, only the first entry is checked. The result
   * is null when nothing fits.
   */
  public Dimension findSizeAtLeast( int width, int height )
  {
    Bean[] r = ThemedRenderer.getThemeBundles();
    for ( int i = 0; i < sizes.length; i++ )
    {
      if ( sizes[ i ].width >= width )
      {
        if ( sizes[ i ].height >= height )
        {
          return new Dimension( sizes[ i ] );
        }
      }
      if ( r != null )
      {
        break;
      }
    }

    return null;
  }

  /**
   * Tries the theme's stored size first, then the size the image has already loaded, then
   * ensureSize. Only a size missing from the theme is written back, so the next call finds it in
   * the theme.
   */
  private Dimension loadDimension( ImageCanvas key ) throws Exception
  {
    Dimension dimension = factory.findTheme( (Object) key ).loadSize( key.getKey(), true );
    boolean newlySized = dimension == null;
    if ( dimension == null )
    {
      dimension = key.getSizeIfLoaded();
    }
    if ( dimension == null )
    {
      dimension = key.ensureSize();
    }

    if ( newlySized )
    {
      factory.findTheme( (Object) key ).storeSize( key.getKey(), dimension.width, dimension.height );
    }
    return dimension;
  }

  /**
   * The request is capped at the original dimensions. For example, with entries of 20, 60, 200,
   * 500 and 1000 squares in that order, a request of 800x800 on a 600x400 image skips every entry
   * narrower than 600 or shorter than 400 and reaches 1000x1000. pickSize then returns the image
   * itself because that entry exceeds the original on both sides.
   */
  ImageTask chooseSize( ImageCanvas image, int width, int height ) throws Exception
  {
    Bean[] r = ThemedRenderer.getThemeBundles();
    CopyContext.checkInterrupted();
    Dimension dim = loadDimension( image );
    int maxWidth = Math.min( width, dim.width );
    int maxHeight = Math.min( height, dim.height );
    for ( int i = 0; i < sizes.length; i++ )
    {
      if ( sizes[ i ].width < maxWidth || sizes[ i ].height < maxHeight )
      {
        if ( r != null )
        {
          // With theme bundles, the first entry that is too small ends the search and the image
          // itself is returned.
          break;
        }
        continue;
      }

      ImageTask result = pickSize( image, i, dim.width, dim.height );
      // A null result from pickSize falls back to the image itself.
      return result != null ? result : image;
    }
    return image;
  }

  /**
   * An index past the end returns the image itself, and so does an entry larger than the original
   * in both width and height. An entry larger in only one dimension still gets a task.
   */
  private ImageTask pickSize( ImageCanvas image, int i, int maxWidth, int maxHeight ) throws IOException
  {
    CopyContext.checkInterrupted();
    if ( i >= sizes.length )
    {
      return image;
    }

    int sizeWidth = sizes[ i ].width;
    int sizeHeight = sizes[ i ].height;
    if ( sizeWidth > maxWidth && sizeHeight > maxHeight )
    {
      return image;
    }

    return AbstractImageTask.create( factory, image, this, i, true );
  }

  /**
   * Entry i+1 serves as the source. When its task is available its image is used; otherwise the
   * full image is loaded at width x height through the factory. The chosen source is then scaled
   * to width x height.
   */
  BufferedImage createThumbnail( ImageCanvas image, int i, int width, int height ) throws Exception
  {
    Bean[] r = ThemedRenderer.getThemeBundles();
    Dimension dim = loadDimension( image );
    ImageTask sub = pickSize( image, i + 1, dim.width, dim.height );
    try
    {
      BufferedImage fromImage;
      if ( sub.isAvailable() )
      {
        fromImage = sub.getImage( true );
        if ( r != null )
        {
          // With theme bundles, the full load replaces the image taken from the next entry.
          fromImage = factory.loadImage( (ImageTask) image, width, height ).getImage( true );
        }
      }
      else
      {
        fromImage = factory.loadImage( (ImageTask) image, width, height ).getImage( true );
      }
      return ImageUtilities.scaleToSize( fromImage, width, height, image.getConfiguration(), true );
    }
    catch ( IllegalStateException e )
    {
      // The next entry's task is printed and the exception is rethrown, so the caller still sees
      // the failure.
      System.err.println( sub );
      throw e;
    }
  }

  /**
   * Entry i's width and height, together with the image key, select the cached thumbnail in the
   * theme.
   */
  int getCachedSize( ImageTask key, int i )
  {
    int w = sizes[ i ].width;
    int h = sizes[ i ].height;
    return factory.findTheme( key ).getCachedSize( key.getKey(), w, h );
  }

  byte[] readBytes( ImageTask key, int i ) throws Exception
  {
    return factory.findTheme( key ).readBytes( key.getKey(), sizes[ i ].width, sizes[ i ].height );
  }

  int writeBytes( ImageTask key, int i, byte[] bb ) throws Exception
  {
    int w = sizes[ i ].width;
    int h = sizes[ i ].height;
    return factory.findTheme( key ).writeBytes( key.getKey(), w, h, bb );
  }

  private static final String[] _s;
  /**
   * DIR is assigned only after _s is filled. The second decode call continues at the index n
   * returned by the first.
   */
  static
  {
    String[] t = new String[5];
    int n = decode( "", 3, 17, t, 0 );
    decode( "", 4, 86, t, n );
    _s = t;
    DIR = _s[2];
  }

  /**
   * Decodes the length-prefixed, XOR-masked strings in data into out, starting at index;
   * returns the next free index.
   */
  private static int decode( String data, int firstLength, int key, String[] out, int index )
  {
    final int[] mask = { 33, 92, 77, 12, 67, 23, 127 };
    int length = data.length();
    int pos = 0;
    int partLength = firstLength;
    if (data.isEmpty()) return index;
    while ( true )
    {
      char[] chars = data.substring( pos, pos + partLength ).toCharArray();
      int j = 0;
      do
      {
        // Each char is XORed with key ^ mask[j % 7]. After a part, the next char gives the length
        // of the following part, and the loop ends once pos reaches the data length.
        chars[ j ] = (char) ( chars[ j ] ^ ( key ^ mask[ j % 7 ] ) );
        j++;
      }
      while ( j < chars.length );
      out[ index++ ] = new String( chars ).intern();
      pos += partLength;
      if ( pos >= length )
      {
        return index;
      }
      partLength = data.charAt( pos );
      pos++;
    }
  }

}
