/*
 * Holds the PDF output settings: the location, how new data goes into an existing file and at
 * which page, optional viewing and editing passwords, title, author and keywords, orientation,
 * export format, image quality, an optional post-process command, and nested screenshot settings.
 * The no-argument constructor sets the defaults. After the superclass check, both equality methods
 * compare the same fields in the same order and differ only in how they compare nested beans.
 * hashCode folds those same fields. locationOptions is typed FileLocationOptions2, and its
 * annotation allows FileLocationOptions or UrlLocationOptions. Because of this, the comparisons
 * also require equal runtime classes, and copying uses the field's own copy() so the subtype is
 * kept.
 */
package com.quarelia.datamodel;

import com.quarelia.ExportMode;
import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.UrlLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

/**
 * The Output path lists the location first, then groups the remaining fields: insert mode with
 * page, the two passwords, the three metadata fields, and then orientation, format, quality and
 * command each on their own. screenshotOptions is exposed under Input, Content and Screenshot.
 */
@TypeInfo(group = "DataManagerApi", value = "PdfPublisherOptions")
@RestApiSpec({ @ApiInfo(path = "Output", value = {
                                  @RestApiTypeDoc(summary="locationOptions"),
                                  @RestApiTypeDoc(params = { @RestMethodOptions("insertBehaviour") , @RestMethodOptions("insertPosition") }),
                                  @RestApiTypeDoc(params = { @RestMethodOptions("passwordForViewingPdfFile") , @RestMethodOptions("passwordForEditingPdfFile") }),
                                  @RestApiTypeDoc(params = { @RestMethodOptions("title") , @RestMethodOptions("author") , @RestMethodOptions("keywords") }),
                                  @RestApiTypeDoc(params = @RestMethodOptions("orientation")),
                                  @RestApiTypeDoc(params = @RestMethodOptions("format")),
                                  @RestApiTypeDoc(params = @RestMethodOptions("imageQuality")),
                                  @RestApiTypeDoc(params = @RestMethodOptions("postProcessCommand"))
}), 
@ApiInfo(path = "Input", value = @RestApiTypeDoc(name = "screenshotOptions")),
@ApiInfo(path = "Content", value = @RestApiTypeDoc(name = "screenshotOptions")),
@ApiInfo(path = "Screenshot", value = @RestApiTypeDoc(name = "screenshotOptions")) })
public class PdfPublisherOptions extends BlockOptions
{
  // Configuration
  @RestFieldOptions({FileLocationOptions.class,UrlLocationOptions.class})
  @ColumnSpec(label="Location options",group="pdf",expanded=true)
  public  FileLocationOptions2                           locationOptions;
  @ColumnSpec( label="Insert data", widget=WidgetType.DROPDOWN )
  public  InsertBehaviour                                insertBehaviour;
  // The page field is only shown when the annotation's condition on insertBehaviour with suffix
  // POSITION holds. The value is still stored, copied and compared when it is hidden, so two
  // objects can differ only in an unused page number.
  @ColumnSpec(label="Page",visibleWhen= @RestParameter(name="insertBehaviour", suffix="POSITION"))
  public  int                                            insertPosition;
  // Optional; null means no password is set. The passwords are held, copied and compared as plain
  // strings.
  @ColumnSpec(label="Password for viewing PDF file",requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
  @FieldTagOne
  public  String                                         passwordForViewingPdfFile;
  @ColumnSpec(label="Password for editing PDF file",requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
  @FieldTagOne
  public  String                                         passwordForEditingPdfFile;
  @ColumnSpec(label="Title",requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
  public  String                                         title;
  @ColumnSpec(label="Author",requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
  public  String                                         author;
  // Optional free text; null and the empty string are treated as different values by the equality
  // methods.
  @ColumnSpec(label="Keywords",requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
  @BindableFieldAnnotation
  public  String                                         keywords;
  @ColumnSpec(label="Orientation",widget=WidgetType.INLINED, style = ListEditorStyle.COMPACT)
  public  PageOrientation                                orientation;
  @ColumnSpec(label="Format", widget=WidgetType.INLINED, style = ListEditorStyle.COMPACT)
  public  ExportMode                                     format;
  // The 0 to 1 range comes only from the annotation; nothing in this class checks it, so an
  // out-of-range value is stored, copied and compared as given.
  @ColumnSpec(label="Image quality", description="Enter a value between 0 (very low) and 1 (very high).", minValue=0.0, maxValue=1.0)
  public  double                                         imageQuality;
  // Optional command text, edited in a code-style text editor; null when unset.
  @ColumnSpec(type = FieldType2.CODE, editor = "text", label = "Post process command", requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
  public  String                                         postProcessCommand;

  public  ScreenshotOptions                              screenshotOptions;
  
  // Constructor
  public PdfPublisherOptions()
  {    
    // set default location options
    this.locationOptions = new FileLocationOptions();
    
    // set default
    this.insertBehaviour = InsertBehaviour.OVERWRITE;
    // Defaults are: overwrite the data, page 1, landscape, image format and quality 0.75. The
    // passwords and command are set to null explicitly, while title, author and keywords keep
    // Java's default of null.
    this.insertPosition = 1;
    this.passwordForViewingPdfFile = null;
    this.passwordForEditingPdfFile = null;
    this.orientation = PageOrientation.LANDSCAPE;
    this.format = ExportMode.IMAGE;
    this.imageQuality = 0.75;
    this.postProcessCommand = null;

    // set nested defaults
    this.screenshotOptions = new ScreenshotOptions();
  }
  
  /* 
   * matchesNested and equalsContent
   */

  @Override
  @MethodAnnotation
  
  public boolean matchesNested(Bean other, NullResultPolicy filterForNested) {
      if (!super.matchesNested(other, filterForNested))
          return false;
      
      PdfPublisherOptions n = (PdfPublisherOptions)other;
      // Besides the null rule, the runtime classes must match before equalsNested runs. So a
      // FileLocationOptions and a UrlLocationOptions never match, and the nested comparator only
      // ever sees pairs of the same class.
      if (this.locationOptions != n.locationOptions && (this.locationOptions == null || n.locationOptions == null || this.locationOptions.getClass() != n.locationOptions.getClass() || !(BeanUtils3.equalsNested(this.locationOptions, n.locationOptions, filterForNested))))
          return false;
      if (this.insertBehaviour != n.insertBehaviour)
          return false;
      if (this.insertPosition != n.insertPosition)
          return false;
      // String rule: the same reference or both null matches, exactly one null fails, and
      // otherwise String.equals decides. For example, "" against null returns false.
      if (this.passwordForViewingPdfFile != n.passwordForViewingPdfFile && (this.passwordForViewingPdfFile == null || n.passwordForViewingPdfFile == null || !(this.passwordForViewingPdfFile.equals(n.passwordForViewingPdfFile))))
          return false;
      if (this.passwordForEditingPdfFile != n.passwordForEditingPdfFile && (this.passwordForEditingPdfFile == null || n.passwordForEditingPdfFile == null || !(this.passwordForEditingPdfFile.equals(n.passwordForEditingPdfFile))))
          return false;
      if (this.title != n.title && (this.title == null || n.title == null || !(this.title.equals(n.title))))
          return false;
      if (this.author != n.author && (this.author == null || n.author == null || !(this.author.equals(n.author))))
          return false;
      if (this.keywords != n.keywords && (this.keywords == null || n.keywords == null || !(this.keywords.equals(n.keywords))))
          return false;
      if (this.orientation != n.orientation)
          return false;
      if (this.format != n.format)
          return false;
      // Comparing bit patterns makes NaN equal NaN and treats 0.0 and -0.0 as different, which is
      // what Double.equals does, unlike the == operator.
      if (Double.doubleToLongBits(this.imageQuality) != Double.doubleToLongBits(n.imageQuality))
          return false;
      if (this.postProcessCommand != n.postProcessCommand && (this.postProcessCommand == null || n.postProcessCommand == null || !(this.postProcessCommand.equals(n.postProcessCommand))))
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
      
      PdfPublisherOptions n = (PdfPublisherOptions)other;
      // Same class and null rule as in matchesNested, but the two locations are compared with
      // equalsContent and no policy.
      if (this.locationOptions != n.locationOptions && (this.locationOptions == null || n.locationOptions == null || this.locationOptions.getClass() != n.locationOptions.getClass() || !(locationOptions.equalsContent(n.locationOptions))))
          return false;
      if (this.insertBehaviour != n.insertBehaviour)
          return false;
      if (this.insertPosition != n.insertPosition)
          return false;
      if (this.passwordForViewingPdfFile != n.passwordForViewingPdfFile && (this.passwordForViewingPdfFile == null || n.passwordForViewingPdfFile == null || !(this.passwordForViewingPdfFile.equals(n.passwordForViewingPdfFile))))
          return false;
      if (this.passwordForEditingPdfFile != n.passwordForEditingPdfFile && (this.passwordForEditingPdfFile == null || n.passwordForEditingPdfFile == null || !(this.passwordForEditingPdfFile.equals(n.passwordForEditingPdfFile))))
          return false;
      if (this.title != n.title && (this.title == null || n.title == null || !(this.title.equals(n.title))))
          return false;
      if (this.author != n.author && (this.author == null || n.author == null || !(this.author.equals(n.author))))
          return false;
      if (this.keywords != n.keywords && (this.keywords == null || n.keywords == null || !(this.keywords.equals(n.keywords))))
          return false;
      if (this.orientation != n.orientation)
          return false;
      if (this.format != n.format)
          return false;
      // Uses the same bit-pattern rule as matchesNested, so equalsContent and matchesNested agree
      // on NaN and signed zero.
      if (Double.doubleToLongBits(this.imageQuality) != Double.doubleToLongBits(n.imageQuality))
          return false;
      if (this.postProcessCommand != n.postProcessCommand && (this.postProcessCommand == null || n.postProcessCommand == null || !(this.postProcessCommand.equals(n.postProcessCommand))))
          return false;
      if (this.screenshotOptions != n.screenshotOptions && (this.screenshotOptions == null || n.screenshotOptions == null || !(this.screenshotOptions.equalsContent(n.screenshotOptions))))
          return false;
      return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode()
  {
      int[] loadState = PageOrientation.getMarkers();
      // Folds thirteen field terms onto the superclass hash with 31 as the multiplier; int
      // overflow simply wraps. insertPosition is added as is. The double is hashed from the XOR of
      // the high and low 32 bits of its bit pattern, as Double.hashCode does. This keeps the hash
      // in step with the bit-based equality: 0.0 and -0.0 compare unequal and get different terms.
      int hash = ((((((((((((super.hashCode() * 31 +
              (this.locationOptions == null? 0 : this.locationOptions.hashCode())) * 31 +
              (this.insertBehaviour == null? 0 : this.insertBehaviour.ordinal())) * 31 +
              this.insertPosition) * 31 +
              (this.passwordForViewingPdfFile == null? 0 : this.passwordForViewingPdfFile.hashCode())) * 31 +
              (this.passwordForEditingPdfFile == null? 0 : this.passwordForEditingPdfFile.hashCode())) * 31 +
              (this.title == null? 0 : this.title.hashCode())) * 31 +
              (this.author == null? 0 : this.author.hashCode())) * 31 +
              (this.keywords == null? 0 : this.keywords.hashCode())) * 31 +
              (this.orientation == null ? 0 : this.orientation.ordinal())) * 31 +
              (this.format == null? 0 : this.format.ordinal())) * 31 +
              (int)(Double.doubleToLongBits(this.imageQuality) ^ (Double.doubleToLongBits(this.imageQuality) >>> 32))) * 31 +
              (this.postProcessCommand == null? 0 : this.postProcessCommand.hashCode())) * 31 +
              (this.screenshotOptions == null? 0 : this.screenshotOptions.hashCode());
      if(loadState == null) Bean.ensureInitialized(new String[5]);
      return hash ;
  }
    
  
  /* Copy constructor */
  public PdfPublisherOptions (PdfPublisherOptions src,ArgumentHolder argument) {
    super(src, null);
    
    // fields including nested
    this.locationOptions = (src.locationOptions == null ? null : (FileLocationOptions2)src.locationOptions.copy());
    this.insertBehaviour = src.insertBehaviour;
    this.insertPosition = src.insertPosition;
    // Strings cannot change, so sharing the reference cannot let a later change to one object's
    // value show up in the other.
    this.passwordForViewingPdfFile = src.passwordForViewingPdfFile;
    this.passwordForEditingPdfFile = src.passwordForEditingPdfFile;
    this.title = src.title;
    this.author = src.author;
    this.keywords = src.keywords;
    this.orientation = src.orientation;
    this.format = src.format;
    this.imageQuality = src.imageQuality;
    this.postProcessCommand = src.postProcessCommand;
    // The screenshot settings are rebuilt through their copy constructor, while the location is
    // copied through copy().
    this.screenshotOptions = (src.screenshotOptions == null ? null : new ScreenshotOptions(src.screenshotOptions,null));

  }

  /** Copies all fields of src into this instance. */
  @MethodAnnotation
  
  protected void copyFields(PdfPublisherOptions src) {
      // Re-copies every field over an existing instance; the location and screenshot settings
      // become new objects rather than being updated in place.
      super.copyFieldsFrom(src);
      
      // fields including nested
      this.locationOptions = (src.locationOptions == null ? null : (FileLocationOptions2)src.locationOptions.copy());
      this.insertBehaviour = src.insertBehaviour;
      this.insertPosition = src.insertPosition;
      this.passwordForViewingPdfFile = src.passwordForViewingPdfFile;
      this.passwordForEditingPdfFile = src.passwordForEditingPdfFile;
      this.title = src.title;
      this.author = src.author;
      this.keywords = src.keywords;
      this.orientation = src.orientation;
      this.format = src.format;
      this.imageQuality = src.imageQuality;
      this.postProcessCommand = src.postProcessCommand;
      this.screenshotOptions = (src.screenshotOptions == null ? null : new ScreenshotOptions(src.screenshotOptions,null));
  }

  /** Clone this instance.
   * @return An exact copy of this instance.
   */
  @Override
  @MethodAnnotation
  
  public Bean copy() {
      // Returns a PdfPublisherOptions built by the copy constructor with a null argument.
      return new PdfPublisherOptions(this,null);
  }
}
