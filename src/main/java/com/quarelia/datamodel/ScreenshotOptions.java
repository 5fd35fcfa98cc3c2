/*
 * Describes how a screenshot is produced: which file to capture, optional template options, a tab
 * selection, which interface parts to remove, and the output size and pixel density. The
 * RestApiSpec annotation groups these public fields into Input, Content and Screenshot sections.
 * ColumnSpec parameters link templateFileOptions to screenshotFile, and the custom dimensions to
 * screenshotSize. isSameAs and isSameAsNested check every field in declaration order and differ
 * only in how they compare the template options and the tab list. hashCode combines the same
 * fields. The constructors and copyFieldsFrom give the template options and the tab list new
 * objects.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanArrays;
import com.quarelia.PixelDensity;

import com.quarelia.FileLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;

import java.util.ArrayList;

@TypeInfo(group="DataManagerApi", value="ScreenshotOptions")
@RestApiSpec({
  // screenshotFile is listed under both the Input and Screenshot paths. tabs uses Cardinality.TWO,
  // while customWidth and customHeight use Cardinality.HALF.
  @ApiInfo(path="Input", value={
    @RestApiTypeDoc(
      params=@RestMethodOptions("screenshotFile")
    ),
    @RestApiTypeDoc(summary="templateFileOptions"),
    @RestApiTypeDoc(
      params=@RestMethodOptions(value="tabs", cardinality=Cardinality.TWO)
    ),
  }),
  @ApiInfo(path="Content", value={
    @RestApiTypeDoc(
      params=@RestMethodOptions("preserveTemplateFormatting")
    ),
    @RestApiTypeDoc(params={
      @RestMethodOptions("removeTabs"),
      @RestMethodOptions("removeSidebars"),
      @RestMethodOptions("removeMainToolbar"),
      @RestMethodOptions("removeCyclingToolBar"),
      @RestMethodOptions("removeViewToolBars"),
      @RestMethodOptions("removeTabNavigatorButtons"),
      @RestMethodOptions("removeTitles"),
      @RestMethodOptions("removeFooters"),
    }),
  }),
  @ApiInfo(path="Screenshot", value={
    @RestApiTypeDoc(params={
      @RestMethodOptions("screenshotSize"),
      @RestMethodOptions(value="customWidth", cardinality=Cardinality.HALF),
      @RestMethodOptions(value="customHeight", cardinality=Cardinality.HALF),
    }),
    @RestApiTypeDoc(params=@RestMethodOptions("screenshotPixelDensity")),
    @RestApiTypeDoc(params=@RestMethodOptions("screenshotFile")),
    @RestApiTypeDoc(summary="."),
  }),
})
public class ScreenshotOptions extends ReflectiveBean {
  
  
  // Defaults to CURRENT_FILE. Like the other enum fields, it is compared by identity and hashed by
  // its ordinal.
  @ColumnSpec(label="Screenshot file", description="Determines the views and tabs shown in the output file")
  public ScreenshotFile screenshotFile = ScreenshotFile.CURRENT_FILE;
  
  // Its RestParameter names screenshotFile with suffix TEMPLATE_FILE. customWidth and customHeight
  // follow the same pattern with screenshotSize and CUSTOM.
  @ColumnSpec(
    label="Template file",
    parameter=@RestParameter(name="screenshotFile", suffix="TEMPLATE_FILE")
  )
  public FileLocationOptions templateFileOptions;
  
  @ColumnSpec(label="Preserve template field formatting and formulas")
  public boolean preserveTemplateFormatting = false;
  
  // The no-argument constructor starts this as an empty list, not null.
  @ColumnSpec(
    label="Tabs",
    type=FieldType2.CHOICE, selection=SelectionMode.MULTI, key="tabs",
    allowMultiple=true,
    dependsOn=@DependsOn("."),
    nonEmpty=true, requirement=@RestRequirementOptions(example="Please select one or more tabs", hint="Select tabs")
  )
  public ArrayList<String> tabs;
  
  @ColumnSpec(label="Screenshot size")
  public ScreenshotSize screenshotSize = ScreenshotSize.CURRENT;
  
  // The defaults are 1450 wide by 1000 high. Both values go into the hash as raw ints.
  @ColumnSpec(
    label="Screenshot width",
    parameter=@RestParameter(name="screenshotSize", suffix="CUSTOM")
  )
  public int customWidth = 1450;
  
  @ColumnSpec(
    label="Screenshot height",
    parameter=@RestParameter(name="screenshotSize", suffix="CUSTOM")
  )
  public int customHeight = 1000;
  
  // Defaults to PixelDensity._1X and is hashed by its ordinal.
  @ColumnSpec(
    label="Pixel density"
  )
  public PixelDensity screenshotPixelDensity = PixelDensity._1X;
  
  // The first six remove flags default to true. removeTitles and removeFooters default to false.
  @ColumnSpec(label="Remove tabs")
  public boolean removeTabs = true;
  
  @ColumnSpec(label="Remove sidebars")
  public boolean removeSidebars = true;
  
  @ColumnSpec(label="Remove main toolbar")
  public boolean removeMainToolbar = true;
  
  @ColumnSpec(label="Remove cycling toolbar")
  public boolean removeCyclingToolBar = true;
  
  @ColumnSpec(label="Remove view toolbars")
  public boolean removeViewToolBars = true;
  
  @ColumnSpec(label="Remove tab navigator buttons")
  public boolean removeTabNavigatorButtons = true;
  
  @ColumnSpec(label="Remove titles")
  public boolean removeTitles = false;
  
  @ColumnSpec(label="Remove footers")
  public boolean removeFooters = false;
  
  // Not listed in any RestApiSpec section, but still compared, hashed and copied like the other
  // flags.
  @ColumnSpec(label="Change background colour to white")
  public boolean changeBackgroundColourToWhite = true;
  
  
  // Walks the fields in declaration order and returns false at the first difference. The policy is
  // passed on only to the comparisons of the template options and the tab list. obj must be a
  // ScreenshotOptions, or the cast throws.
  @Override
  @MethodAnnotation
  public boolean isSameAsNested(
    final Bean obj,
    final NullResultPolicy filterForNested
  ) {
    final ScreenshotOptions other;
    
    other = (ScreenshotOptions) obj;
    
    // Enum constants are single instances, so != is enough to detect a different value.
    if (this.screenshotFile != other.screenshotFile) {
      return false;
    }
    
    // The same reference, including both null, counts as equal. If exactly one is null, the
    // options count as different before the nested bean comparison runs.
    if (this.templateFileOptions != other.templateFileOptions && (this.templateFileOptions == null || other.templateFileOptions == null || !BeanUtils3.isSameBeanNested(this.templateFileOptions, other.templateFileOptions, filterForNested))) {
      return false;
    }
    
    if (this.preserveTemplateFormatting != other.preserveTemplateFormatting) {
      return false;
    }
    
    // Lists of different runtime classes count as different even when they hold the same elements.
    // The element-by-element check runs only after the classes match.
    if (this.tabs != other.tabs && (this.tabs == null || other.tabs == null || this.tabs.getClass() != other.tabs.getClass() || !BeanUtils3.isSameListNested(this.tabs, other.tabs, filterForNested))) {
      return false;
    }
    
    if (this.screenshotSize != other.screenshotSize) {
      return false;
    }
    
    if (this.customWidth != other.customWidth) {
      return false;
    }
    
    if (this.customHeight != other.customHeight) {
      return false;
    }
    
    if (this.screenshotPixelDensity != other.screenshotPixelDensity) {
      return false;
    }
    
    if (this.removeTabs != other.removeTabs) {
      return false;
    }
    
    if (this.removeSidebars != other.removeSidebars) {
      return false;
    }
    
    if (this.removeMainToolbar != other.removeMainToolbar) {
      return false;
    }
    
    if (this.removeCyclingToolBar != other.removeCyclingToolBar) {
      return false;
    }
    
    if (this.removeViewToolBars != other.removeViewToolBars) {
      return false;
    }
    
    if (this.removeTabNavigatorButtons != other.removeTabNavigatorButtons) {
      return false;
    }
    
    if (this.removeTitles != other.removeTitles) {
      return false;
    }
    
    if (this.removeFooters != other.removeFooters) {
      return false;
    }
    
    if (this.changeBackgroundColourToWhite != other.changeBackgroundColourToWhite) {
      return false;
    }
    
    return true;
  }
  
  
  // Makes the same checks as isSameAsNested. It compares the template options with their own
  // isSameAs and the tabs with BeanUtils3.isSameList, with no policy involved.
  @Override
  @MethodAnnotation
  public boolean isSameAs(
    final Bean obj
  ) {
    final ScreenshotOptions other;
    
    other = (ScreenshotOptions) obj;
    
    if (this.screenshotFile != other.screenshotFile) {
      return false;
    }
    
    if (this.templateFileOptions != other.templateFileOptions && (this.templateFileOptions == null || other.templateFileOptions == null || !this.templateFileOptions.isSameAs(other.templateFileOptions))) {
      return false;
    }
    
    if (this.preserveTemplateFormatting != other.preserveTemplateFormatting) {
      return false;
    }
    
    if (this.tabs != other.tabs && (this.tabs == null || other.tabs == null || this.tabs.getClass() != other.tabs.getClass() || !BeanUtils3.isSameList(this.tabs, other.tabs))) {
      return false;
    }
    
    if (this.screenshotSize != other.screenshotSize) {
      return false;
    }
    
    if (this.customWidth != other.customWidth) {
      return false;
    }
    
    if (this.customHeight != other.customHeight) {
      return false;
    }
    
    if (this.screenshotPixelDensity != other.screenshotPixelDensity) {
      return false;
    }
    
    if (this.removeTabs != other.removeTabs) {
      return false;
    }
    
    if (this.removeSidebars != other.removeSidebars) {
      return false;
    }
    
    if (this.removeMainToolbar != other.removeMainToolbar) {
      return false;
    }
    
    if (this.removeCyclingToolBar != other.removeCyclingToolBar) {
      return false;
    }
    
    if (this.removeViewToolBars != other.removeViewToolBars) {
      return false;
    }
    
    if (this.removeTabNavigatorButtons != other.removeTabNavigatorButtons) {
      return false;
    }
    
    if (this.removeTitles != other.removeTitles) {
      return false;
    }
    
    if (this.removeFooters != other.removeFooters) {
      return false;
    }
    
    if (this.changeBackgroundColourToWhite != other.changeBackgroundColourToWhite) {
      return false;
    }
    
    return true;
  }
  
  
  // Enums contribute their ordinal rather than their identity hash. Reordering the constants of
  // ScreenshotFile, ScreenshotSize or PixelDensity therefore changes the result.
  @Override
  @MethodAnnotation
  public int hashCode() {
    final Bean[] metadata;
    
    int result;
    
    metadata = BeanArrays.current();
    
    result = 1;
    result = 31 * result + (this.screenshotFile == null ? 0 : this.screenshotFile.ordinal());
    result = 31 * result + (this.templateFileOptions == null ? 0 : this.templateFileOptions.hashCode());
    result = 31 * result + (this.preserveTemplateFormatting ? 1231 : 1237);
    // For a plain ArrayList, the hash is built from the elements in order, so the same tabs in a
    // different order usually hash differently.
    result = 31 * result + (this.tabs == null ? 0 : this.tabs.hashCode());
    result = 31 * result + (this.screenshotSize == null ? 0 : this.screenshotSize.ordinal());
    // Eleven more multiply-by-31 steps follow this line. Raising customWidth by 1 therefore shifts
    // the result by 31^11, wrapping in 32-bit int arithmetic.
    result = 31 * result + this.customWidth;
    result = 31 * result + this.customHeight;
    result = 31 * result + (this.screenshotPixelDensity == null ? 0 : this.screenshotPixelDensity.ordinal());
    result = 31 * result + (this.removeTabs ? 1231 : 1237);
    result = 31 * result + (this.removeSidebars ? 1231 : 1237);
    result = 31 * result + (this.removeMainToolbar ? 1231 : 1237);
    result = 31 * result + (this.removeCyclingToolBar ? 1231 : 1237);
    result = 31 * result + (this.removeViewToolBars ? 1231 : 1237);
    result = 31 * result + (this.removeTabNavigatorButtons ? 1231 : 1237);
    result = 31 * result + (this.removeTitles ? 1231 : 1237);
    result = 31 * result + (this.removeFooters ? 1231 : 1237);
    result = 31 * result + (this.changeBackgroundColourToWhite ? 1231 : 1237);
    if (metadata == null) {
      Bean.useStrings(new String[3]);
    }
    return result;
  }
  
  
  // The template options and tabs start as new objects, so neither is null by default. Every other
  // field keeps its initializer value.
  public ScreenshotOptions() {
    this.templateFileOptions = new FileLocationOptions();
    this.tabs = new ArrayList<>();
  }
  
  
  @Override
  @MethodAnnotation
  public Bean copy() {
    // Builds a new instance through the copy constructor, which ignores the null marker.
    return new ScreenshotOptions(this, null);
  }
  
  /**
   * Copy constructor.
   * Nested options and the tab list are replaced with copies.
   * @param copyFrom
   * @param marker Ignored - for internal use.
   */
  public ScreenshotOptions(
    final ScreenshotOptions copyFrom,
    final ArgumentHolder marker
  ) {
    {
      // Enum, int and boolean fields are assigned directly.
      this.screenshotFile = copyFrom.screenshotFile;
    }
    
    {
      // A null source stays null. Otherwise a new FileLocationOptions is built through its own
      // copy constructor.
      this.templateFileOptions = (copyFrom.templateFileOptions == null ? null : new FileLocationOptions(copyFrom.templateFileOptions, null));
    }
    
    {
      this.preserveTemplateFormatting = copyFrom.preserveTemplateFormatting;
    }
    
    {
      // A null list stays null. Otherwise ListCopier.copyList supplies the list for this instance.
      this.tabs = (copyFrom.tabs == null ? null : ListCopier.copyList(copyFrom.tabs));
    }
    
    {
      this.screenshotSize = copyFrom.screenshotSize;
    }
    
    {
      this.customWidth = copyFrom.customWidth;
    }
    
    {
      this.customHeight = copyFrom.customHeight;
    }
    
    {
      this.screenshotPixelDensity = copyFrom.screenshotPixelDensity;
    }
    
    {
      this.removeTabs = copyFrom.removeTabs;
    }
    
    {
      this.removeSidebars = copyFrom.removeSidebars;
    }
    
    {
      this.removeMainToolbar = copyFrom.removeMainToolbar;
    }
    
    {
      this.removeCyclingToolBar = copyFrom.removeCyclingToolBar;
    }
    
    {
      this.removeViewToolBars = copyFrom.removeViewToolBars;
    }
    
    {
      this.removeTabNavigatorButtons = copyFrom.removeTabNavigatorButtons;
    }
    
    {
      this.removeTitles = copyFrom.removeTitles;
    }
    
    {
      this.removeFooters = copyFrom.removeFooters;
    }
    
    {
      this.changeBackgroundColourToWhite = copyFrom.changeBackgroundColourToWhite;
    }
    
  }
  
  /**
   * Copy field values from the specified object.
   * @param copyFrom
   */
  @MethodAnnotation
  protected void copyFieldsFrom(
    final ScreenshotOptions copyFrom
  ) {
    {
      // Overwrites every field of this instance, in the same order as the copy constructor.
      this.screenshotFile = copyFrom.screenshotFile;
    }
    
    {
      // Replaces the current template object rather than updating it. Code that still holds the
      // old reference keeps the old values.
      this.templateFileOptions = (copyFrom.templateFileOptions == null ? null : new FileLocationOptions(copyFrom.templateFileOptions, null));
    }
    
    {
      this.preserveTemplateFormatting = copyFrom.preserveTemplateFormatting;
    }
    
    {
      // The old tab list is replaced, not cleared, so earlier references to it are left as they
      // were.
      this.tabs = (copyFrom.tabs == null ? null : ListCopier.copyList(copyFrom.tabs));
    }
    
    {
      this.screenshotSize = copyFrom.screenshotSize;
    }
    
    {
      this.customWidth = copyFrom.customWidth;
    }
    
    {
      this.customHeight = copyFrom.customHeight;
    }
    
    {
      this.screenshotPixelDensity = copyFrom.screenshotPixelDensity;
    }
    
    {
      this.removeTabs = copyFrom.removeTabs;
    }
    
    {
      this.removeSidebars = copyFrom.removeSidebars;
    }
    
    {
      this.removeMainToolbar = copyFrom.removeMainToolbar;
    }
    
    {
      this.removeCyclingToolBar = copyFrom.removeCyclingToolBar;
    }
    
    {
      this.removeViewToolBars = copyFrom.removeViewToolBars;
    }
    
    {
      this.removeTabNavigatorButtons = copyFrom.removeTabNavigatorButtons;
    }
    
    {
      this.removeTitles = copyFrom.removeTitles;
    }
    
    {
      this.removeFooters = copyFrom.removeFooters;
    }
    
    {
      this.changeBackgroundColourToWhite = copyFrom.changeBackgroundColourToWhite;
    }
    
  }
  
}
