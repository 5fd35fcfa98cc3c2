/*
 * Holds the settings for a block that writes screenshots as image files: a nested folder location,
 * the image type, an overwrite flag and nested screenshot settings. The no-argument constructor
 * fills in the defaults. The two equality methods check the superclass part first and then walk
 * the same four fields. matchesNested passes the caller's NullResultPolicy down to nested beans
 * through BeanUtils3.equalsNested, while equalsContent calls each nested bean's own equalsContent.
 * The copy constructor, copyFields and copy all give the result its own nested option objects
 * instead of sharing the source's references, and hashCode folds the same fields the equality
 * methods compare.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

/**
 * The REST description puts the folder, image type and overwrite flag under Output, and exposes
 * screenshotOptions under the Input, Content and Screenshot paths.
 */
@TypeInfo(group = "DataManagerApi", value = "ImageScreenshotPublisherOptions")
@RestApiSpec({ @ApiInfo(path = "Output", value = {
  @RestApiTypeDoc(summary="imageFolderOptions"),
  @RestApiTypeDoc(params = @RestMethodOptions("imageType")),
  @RestApiTypeDoc(params = @RestMethodOptions("overwriteImages"))
}), 
@ApiInfo(path = "Input", value = @RestApiTypeDoc(name = "screenshotOptions")),
@ApiInfo(path = "Content", value = @RestApiTypeDoc(name = "screenshotOptions")),
@ApiInfo(path = "Screenshot", value = @RestApiTypeDoc(name = "screenshotOptions")) })
public class ImageScreenshotPublisherOptions extends BlockOptions
{
  // Configuration
  public  FileLocationOptions                            imageFolderOptions;
  @ColumnSpec(label="Image type", style=ListEditorStyle.COMPACT)
  public  ImageType                                      imageType;
  @ColumnSpec(label="Overwrite images")
  public  boolean                                        overwriteImages;
  public  ScreenshotOptions                              screenshotOptions;
  
  // Constructor
  public ImageScreenshotPublisherOptions()
  {    
    // set nested defaults
    this.imageFolderOptions = new FileLocationOptions();
    // Both nested objects start out non-null, so the null branches in the comparisons and copies
    // only come into play after a field is set to null or copied from a source that holds null.
    this.screenshotOptions = new ScreenshotOptions();

    // set default
    this.imageType = ImageType.PNG;
    this.overwriteImages = true;
  }
  
  /* 
   * matchesNested and equalsContent
   */

  @Override
  @MethodAnnotation
  
  public boolean matchesNested(Bean other, NullResultPolicy filterForNested) {
      // Precondition: by the time the cast below runs, other must be an
      // ImageScreenshotPublisherOptions, or the cast throws ClassCastException.
      if (!super.matchesNested(other, filterForNested))
          return false;
      
      ImageScreenshotPublisherOptions n = (ImageScreenshotPublisherOptions)other;
      // Nested-field rule: the same reference (including both null) matches, and exactly one null
      // fails. Otherwise the comparison is delegated with the caller's policy. For example, this
      // folder null and the other non-null returns false without calling equalsNested.
      if (this.imageFolderOptions != n.imageFolderOptions && (this.imageFolderOptions == null || n.imageFolderOptions == null || !(BeanUtils3.equalsNested(this.imageFolderOptions, n.imageFolderOptions, filterForNested))))
          return false;
      // Enum constants are singletons, so comparing references is an exact equality test here.
      if (this.imageType != n.imageType)
          return false;
      if (this.overwriteImages != n.overwriteImages)
          return false;
      if (this.screenshotOptions != n.screenshotOptions && (this.screenshotOptions == null || n.screenshotOptions == null || !(BeanUtils3.equalsNested(this.screenshotOptions, n.screenshotOptions, filterForNested))))
          return false;
      return true;
  }

  @Override
  @MethodAnnotation
  
  public boolean equalsContent(Bean other) {
      if (!super.equalsContent(other))
          return false;
      
      ImageScreenshotPublisherOptions n = (ImageScreenshotPublisherOptions)other;
      // Follows the same null rule as matchesNested, but compares the nested beans with their own
      // equalsContent and no policy.
      if (this.imageFolderOptions != n.imageFolderOptions && (this.imageFolderOptions == null || n.imageFolderOptions == null || !(this.imageFolderOptions.equalsContent(n.imageFolderOptions))))
          return false;
      if (this.imageType != n.imageType)
          return false;
      if (this.overwriteImages != n.overwriteImages)
          return false;
      if (this.screenshotOptions != n.screenshotOptions && (this.screenshotOptions == null || n.screenshotOptions == null || !(this.screenshotOptions.equalsContent(n.screenshotOptions))))
          return false;
      return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode()
  {
      boolean isReady = ImageType.checkLoaded();
      // The usual multiply-by-31 fold. A null reference adds 0, the enum adds its ordinal, and the
      // boolean adds 1231 or 1237 as Boolean.hashCode does. Because the enum contributes its
      // ordinal, reordering ImageType's constants changes the hash values.
      int hash = (((super.hashCode() * 31 +
              (this.imageFolderOptions == null? 0 : this.imageFolderOptions.hashCode())) * 31 +
              (this.imageType == null? 0 : this.imageType.ordinal())) * 31 +
              (this.overwriteImages? 1231 : 1237)) * 31 +
              (this.screenshotOptions == null? 0 : this.screenshotOptions.hashCode());
      if(!isReady) Bean.ensureInitialized(new String[3]);
      return hash ;
  }
    
  
  /* Copy constructor */
  public ImageScreenshotPublisherOptions (ImageScreenshotPublisherOptions src,ArgumentHolder argument) {
    // The argument parameter is not forwarded; the superclass constructor always receives null.
    super(src, null);
    
    // fields including nested
    boolean isReady = ImageType.isInitialized();
    // Each nested object is rebuilt through its own copy constructor, so later edits to the copy's
    // folder settings do not go through src's object. A null in src stays null.
    this.imageFolderOptions = (src.imageFolderOptions == null ? null : new FileLocationOptions(src.imageFolderOptions,null));
    this.imageType = src.imageType;
    this.overwriteImages = src.overwriteImages;
    this.screenshotOptions = (src.screenshotOptions == null ? null : new ScreenshotOptions(src.screenshotOptions,null));
    if(Bean.getLoadState() == null) ImageType.postCheckLoaded(!isReady);

  }

  /** Copies all fields of src into this instance. */
  @MethodAnnotation
  
  protected void copyFields(ImageScreenshotPublisherOptions src) {
      // Overwrites an existing instance, replacing the nested objects with fresh copies rather
      // than updating them in place. Any reference held elsewhere to the old nested objects stops
      // reflecting this instance.
      super.copyFieldsFrom(src);
      
      // fields including nested
      this.imageFolderOptions = (src.imageFolderOptions == null ? null : new FileLocationOptions(src.imageFolderOptions,null));
      this.imageType = src.imageType;
      this.overwriteImages = src.overwriteImages;
      this.screenshotOptions = (src.screenshotOptions == null ? null : new ScreenshotOptions(src.screenshotOptions,null));
  }

  /** Clone this instance.
   * @return An exact copy of this instance.
   */
  @Override
  @MethodAnnotation
  
  public Bean copy() {
      // Always builds this exact class through the copy constructor; the argument passed is null.
      return new ImageScreenshotPublisherOptions(this,null);
  }
}
