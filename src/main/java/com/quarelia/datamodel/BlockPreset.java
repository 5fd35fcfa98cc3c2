/*
 * Holds the ten public fields of a block preset and gives them value semantics for the bean
 * framework. Both equality methods walk the fields in declaration order and return false at the
 * first difference: isEqualTo uses each nested value's own isEqualTo, while isEqualToNested sends
 * the options and the list through BeanUtils3 with the caller's NullResultPolicy. hashCode folds
 * the same ten fields. copy() goes through the copy constructor, which fills every field via
 * copyFieldsFrom.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "BlockPreset")
public class BlockPreset extends ReflectiveBean
{
  public String titleUntranslated;
  public String title;
  /**
   * Only this field has an explicit initial value. The no-argument constructor sets nothing else,
   * so a fresh preset has null strings, null options and list, and false for
   * canUseBlockWithoutLicenceUpgrade.
   */
  public boolean usePresetNameAsDefaultBlockName=false;
  public String icon;
  public String description;
  public BlockOptions defaultOptions;
  public boolean canUseBlockWithoutLicenceUpgrade;
  public String missingAdminConfigurationInstructions;
  /**
   * May be null. Equality treats a null list as equal only to another null list, and copying keeps
   * it null.
   */
  public ArrayList<String> hiddenSearchables; 
  public String orderAfter;

  public BlockPreset() {
  }

  @MethodAnnotation
  @Override
  public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
  {
    // The cast throws ClassCastException when obj is not a BlockPreset, and a null obj throws
    // NullPointerException at the first field read.
    BlockPreset other = (BlockPreset) obj;
    // Each string check passes when both references are the same, including both null. It fails
    // when only one side is null and otherwise falls back to equals, so null against "" is
    // unequal.
    if (titleUntranslated != other.titleUntranslated && (titleUntranslated == null || other.titleUntranslated == null || !titleUntranslated.equals(other.titleUntranslated)))
      return false;
    if (title != other.title && (title == null || other.title == null || !title.equals(other.title)))
      return false;
    if (usePresetNameAsDefaultBlockName != other.usePresetNameAsDefaultBlockName)
      return false;
    if (icon != other.icon && (icon == null || other.icon == null || !icon.equals(other.icon)))
      return false;
    if (description != other.description && (description == null || other.description == null
        || !description.equals(other.description)))
      return false;
    // Options must have the same runtime class before deep comparison, so options of different
    // subclasses are unequal without BeanUtils3.deepEquals being called.
    if (defaultOptions != other.defaultOptions
        && (defaultOptions == null || other.defaultOptions == null || defaultOptions.getClass() != other.defaultOptions.getClass() || !BeanUtils3.deepEquals(defaultOptions, other.defaultOptions, filterForNested)))
      return false;
    if (canUseBlockWithoutLicenceUpgrade != other.canUseBlockWithoutLicenceUpgrade)
      return false;
    if (missingAdminConfigurationInstructions != other.missingAdminConfigurationInstructions && (missingAdminConfigurationInstructions == null
        || other.missingAdminConfigurationInstructions == null || !missingAdminConfigurationInstructions.equals(other.missingAdminConfigurationInstructions)))
      return false;
    // The list's concrete class must match too, so a subclass of ArrayList never equals a plain
    // ArrayList here; element comparison goes to BeanUtils3.equalsList with the same policy.
    if (hiddenSearchables != other.hiddenSearchables && (hiddenSearchables == null || other.hiddenSearchables == null || hiddenSearchables.getClass() != other.hiddenSearchables.getClass()
        || !BeanUtils3.equalsList(hiddenSearchables, other.hiddenSearchables, filterForNested)))
      return false;
    if (orderAfter != other.orderAfter
        && (orderAfter == null || other.orderAfter == null || !orderAfter.equals(other.orderAfter)))
      return false;
    return true;
  }
  
  @MethodAnnotation
  @Override
  public boolean isEqualTo(Bean obj)
  {
    // Same field order and null rules as isEqualToNested, but the options use their own isEqualTo
    // and the list check passes no policy.
    BlockPreset other = (BlockPreset) obj;
    if (titleUntranslated != other.titleUntranslated && (titleUntranslated == null || other.titleUntranslated == null || !titleUntranslated.equals(other.titleUntranslated)))
      return false;
    if (title != other.title && (title == null || other.title == null || !title.equals(other.title)))
      return false;
    if (usePresetNameAsDefaultBlockName != other.usePresetNameAsDefaultBlockName)
      return false;
    if (icon != other.icon && (icon == null || other.icon == null || !icon.equals(other.icon)))
      return false;
    if (description != other.description && (description == null || other.description == null
        || !description.equals(other.description)))
      return false;
    if (defaultOptions != other.defaultOptions
        && (defaultOptions == null || other.defaultOptions == null || defaultOptions.getClass() != other.defaultOptions.getClass() || !defaultOptions.isEqualTo(other.defaultOptions)))
      return false;
    if (canUseBlockWithoutLicenceUpgrade != other.canUseBlockWithoutLicenceUpgrade)
      return false;
    if (missingAdminConfigurationInstructions != other.missingAdminConfigurationInstructions && (missingAdminConfigurationInstructions == null
        || other.missingAdminConfigurationInstructions == null || !missingAdminConfigurationInstructions.equals(other.missingAdminConfigurationInstructions)))
      return false;
    if (hiddenSearchables != other.hiddenSearchables
        && (hiddenSearchables == null || other.hiddenSearchables == null || hiddenSearchables.getClass() != other.hiddenSearchables.getClass() || !BeanUtils3.equalsList(hiddenSearchables, other.hiddenSearchables)))
      return false;
    if (orderAfter != other.orderAfter
        && (orderAfter == null || other.orderAfter == null || !orderAfter.equals(other.orderAfter)))
      return false;
    return true;
  }
  
  @MethodAnnotation
  @Override
  public int hashCode()
  {
    // A 31-multiplier fold in field order, where int overflow wraps. Booleans add 1231 for true
    // and 1237 for false, as Boolean.hashCode does. With the first two strings null and the flag
    // false, the first three steps give 31, 961, then 961*31+1237 = 31028.
    final int PRIME = 31;
    int result = 1;
    result = PRIME * result + (titleUntranslated == null ? 0 : titleUntranslated.hashCode());
    result = PRIME * result + (title == null ? 0 : title.hashCode());
    result = PRIME * result + (usePresetNameAsDefaultBlockName ? 1231 : 1237);
    result = PRIME * result + (icon == null ? 0 : icon.hashCode());
    result = PRIME * result + (description == null ? 0 : description.hashCode());
    result = PRIME * result + (defaultOptions == null ? 0 : defaultOptions.hashCode());
    result = PRIME * result + (canUseBlockWithoutLicenceUpgrade ? 1231 : 1237);
    result = PRIME * result + (missingAdminConfigurationInstructions == null ? 0 : missingAdminConfigurationInstructions.hashCode());
    result = PRIME * result + (hiddenSearchables == null ? 0 : hiddenSearchables.hashCode());
    result = PRIME * result + (orderAfter == null ? 0 : orderAfter.hashCode());
    return result;
  }
  
  @MethodAnnotation
  @Override
  public Bean copy()
  {
    return new BlockPreset(this, null);
  }

  /**
   * The marker argument is not read; copy() passes null.
   */
  public BlockPreset(BlockPreset copyFrom, ArgumentHolder marker) {
    copyFieldsFrom(copyFrom);
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(BlockPreset copyFrom) {
    // Strings and booleans are assigned directly, while options and the list go through their own
    // copy routines. Strings are immutable, so sharing them cannot let one preset change another.
    this.titleUntranslated = copyFrom.titleUntranslated;
    this.title = copyFrom.title;
    this.usePresetNameAsDefaultBlockName = copyFrom.usePresetNameAsDefaultBlockName;
    this.icon = copyFrom.icon;
    this.description = copyFrom.description;
    // A null options value stays null instead of having copy() called on it.
    this.defaultOptions = (copyFrom.defaultOptions == null ? null : (BlockOptions) copyFrom.defaultOptions.copy());
    this.canUseBlockWithoutLicenceUpgrade = copyFrom.canUseBlockWithoutLicenceUpgrade;
    this.missingAdminConfigurationInstructions = copyFrom.missingAdminConfigurationInstructions;
    // A null list stays null rather than reaching ListCopier.copy.
    this.hiddenSearchables = copyFrom.hiddenSearchables == null ? null : ListCopier.copy(copyFrom.hiddenSearchables);
    this.orderAfter = copyFrom.orderAfter;
  }
}
