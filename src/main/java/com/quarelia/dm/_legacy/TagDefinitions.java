/*
 * Holds shared MetadataExtractor instances, one per static field, all built once in the static
 * initializer. Most read a single numeric tag from the Exif or IPTC directory of the
 * metadata-extractor library, typed as string, date, rational double or long. The rest are
 * extractors built without a directory or tag id. Callers read these fields directly, so the
 * extractors are ready as soon as the class is initialized.
 */
package com.quarelia.dm._legacy;

import com.drew.metadata.exif.ExifDirectory;
import com.drew.metadata.iptc.IptcDirectory;

import java.util.Date;

public class TagDefinitions {
   /**
    * The fields are public and not final, so any caller can replace an extractor, and every later
    * reader then sees the replacement.
    */
   public static MetadataExtractor<String> makeTag;
   public static MetadataExtractor<String> artistTag;
   public static MetadataExtractor<String> copyrightTag;
   public static MetadataExtractor<Date> dateTimeOriginalTag;
   public static MetadataExtractor<String> userCommentTag;
   public static MetadataExtractor<String> imageDescriptionTag;
   public static MetadataExtractor<Double> subjectDistanceTag;
   public static MetadataExtractor<Long> orientationTag;
   public static MetadataExtractor<String> defaultStringTag;
   public static MetadataExtractor<Double> ratioFourByThreeTag;
   public static MetadataExtractor<Double> ratioTwoByOneTag;
   public static MetadataExtractor<Double> computedDoubleTag;
   public static MetadataExtractor<String> xpTitleTag;
   public static MetadataExtractor<String> xpSubjectTag;
   public static MetadataExtractor<String> iptcHeadlineTag;
   public static MetadataExtractor<String> iptcKeywordsTag;
   public static MetadataExtractor<String> iptcCaptionTag;
   public static MetadataExtractor<String> iptcCreditTag;
   public static MetadataExtractor<Date> iptcDateCreatedTag;
   public static MetadataExtractor<String> iptcCityTag;
   public static MetadataExtractor<String> iptcCountryTag;
   public static MetadataExtractor<Long> ratingTag;
   /**
    * Package-private, unlike the others, so only code in this package can reach it.
    */
   static MetadataExtractor<Long> ratingPercentTag;
   public static MetadataExtractor<Long> defaultLongTag;

   static {
      // Each extractor here is built from a directory class and a numeric tag id, and the two are
      // passed together, so editing one of them without the other changes which value is read.
      artistTag = new DirectoryStringExtractor(ExifDirectory.class, 315);
      copyrightTag = new DirectoryStringExtractor(ExifDirectory.class, 33432);
      makeTag = new DirectoryStringExtractor(ExifDirectory.class, 271);
      dateTimeOriginalTag = new DirectoryDateExtractor(ExifDirectory.class, 36867);
      userCommentTag = new DirectoryStringExtractor(ExifDirectory.class, 37510);
      imageDescriptionTag = new DirectoryStringExtractor(ExifDirectory.class, 270);
      subjectDistanceTag = new RationalDirectoryValue(ExifDirectory.class, 37382);
      orientationTag = new LongTagExtractor(ExifDirectory.class, 274);
      // Built with no directory or tag id, unlike the directory-based extractors above.
      defaultStringTag = new DefaultStringExtractor();
      // These two share a class but take different integer pairs, (4, 3) and (2, 1).
      ratioFourByThreeTag = new GpsRationalDoubleExtractor(4, 3);
      ratioTwoByOneTag = new GpsRationalDoubleExtractor(2, 1);
      computedDoubleTag = new GpsCoordinateExtractor();
      xpTitleTag = new DirectoryStringExtractor(ExifDirectory.class, 40091);
      xpSubjectTag = new DirectoryStringExtractor(ExifDirectory.class, 40094);
      iptcHeadlineTag = new DirectoryStringExtractor(IptcDirectory.class, 628);
      iptcKeywordsTag = new DirectoryStringExtractor(IptcDirectory.class, 592);
      iptcCaptionTag = new DirectoryStringExtractor(IptcDirectory.class, 617);
      iptcCreditTag = new DirectoryStringExtractor(IptcDirectory.class, 632);
      iptcDateCreatedTag = new DirectoryDateExtractor(IptcDirectory.class, 567);
      iptcCityTag = new DirectoryStringExtractor(IptcDirectory.class, 537);
      iptcCountryTag = new DirectoryStringExtractor(IptcDirectory.class, 613);
      // Both rating extractors read long values from the Exif directory, like orientationTag.
      ratingTag = new LongTagExtractor(ExifDirectory.class, 18246);
      ratingPercentTag = new LongTagExtractor(ExifDirectory.class, 18249);
      // Assigned last. Order inside this block matters only if a constructor reads another field
      // here, since fields not yet assigned are still null.
      defaultLongTag = new PercentageExtractor();
   }
}
