/*
 * Holds display and licensing metadata for a bookmarked block on top of BlockBookmarkBase, and
 * gives it value equality, hashing and copying. isEqualTo, isEqualToNested and hashCode each defer
 * to the superclass first and then walk the same ten fields in the same order, so a new field has
 * to be added to all three and to both copy paths. The copy constructor and copyFields follow the
 * same rules: most fields are assigned directly, origin is rebuilt with its own copy constructor,
 * and tags goes through ListCopier.copyList. copy() is the public entry point and delegates to the
 * copy constructor.
 */
package com.quarelia;

import java.awt.Color;
import java.util.ArrayList;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(
     value="BlockBookmarkMeta", group="BookmarkApi"
)
public class BlockBookmarkMeta extends BlockBookmarkBase {
  @FieldTagThree
  public String icon;
  
  public String iconUrl;
  
  @FieldTagThree
  public Color colour;
  
  @FieldTagThree
  public String definitionName;
  
  @FieldTagThree
  public String tooltip;
  
  /**
   * origin is the only nested bean field here, so copying rebuilds it and isEqualToNested compares
   * it under the caller's policy rather than with plain isEqualTo.
   */
  public BlockBookmarkOrigin origin;
  
  public String blockTypeName;
  
  /**
   * tags only equals a list of the same runtime class, so an ArrayList subclass holding the same
   * strings counts as different.
   */
  public ArrayList<String> tags;
  
  public boolean canUseBlockWithoutLicenceUpgrade;
  
  public String disclaimerMsg;
  
  public BlockBookmarkMeta() {
    canUseBlockWithoutLicenceUpgrade = false;
  }

  /**
   * Compares field by field under the given NullResultPolicy and passes that policy down to origin
   * and tags, so nested beans and list elements are judged by the same rule.
   */
  @Override
  @MethodAnnotation()
  public boolean isEqualToNested(Bean $other, NullResultPolicy $filter) {
    // The superclass check runs first, and the cast below throws ClassCastException if $other is
    // not a BlockBookmarkMeta.
    if (!super.isEqualToNested($other, $filter)) return false;

    BlockBookmarkMeta other = (BlockBookmarkMeta) $other;

    // Each string test passes when both sides are the same reference (including both null), fails
    // when only one is null, and otherwise uses equals; for example null against "a" is unequal,
    // but null against null is equal.
    if ( this.icon!=other.icon && (this.icon==null || other.icon==null || !this.icon.equals(other.icon)) ) {
      return false;
    }

    if ( this.iconUrl!=other.iconUrl && (this.iconUrl==null || other.iconUrl==null || !this.iconUrl.equals(other.iconUrl)) ) {
      return false;
    }

    // colour also needs the same runtime class, so a Color subclass with the same RGB value is
    // unequal to a plain Color.
    if ( this.colour!=other.colour && (this.colour==null || other.colour==null || this.colour.getClass()!=other.colour.getClass() || !this.colour.equals(other.colour)) ) {
      return false;
    }

    if ( this.definitionName!=other.definitionName && (this.definitionName==null || other.definitionName==null || !this.definitionName.equals(other.definitionName)) ) {
      return false;
    }

    if ( this.tooltip!=other.tooltip && (this.tooltip==null || other.tooltip==null || !this.tooltip.equals(other.tooltip)) ) {
      return false;
    }

    if ( this.origin!=other.origin && (this.origin==null || other.origin==null || !BeanUtils3.equalsNested(this.origin, other.origin, $filter)) ) {
      return false;
    }

    if ( this.blockTypeName!=other.blockTypeName && (this.blockTypeName==null || other.blockTypeName==null || !this.blockTypeName.equals(other.blockTypeName)) ) {
      return false;
    }

    if ( this.tags!=other.tags && (this.tags==null || other.tags==null || this.tags.getClass()!=other.tags.getClass() || !BeanUtils3.listEquals(this.tags, other.tags, $filter)) ) {
      return false;
    }

    if ( this.canUseBlockWithoutLicenceUpgrade!=other.canUseBlockWithoutLicenceUpgrade ) {
      return false;
    }

    if ( this.disclaimerMsg!=other.disclaimerMsg && (this.disclaimerMsg==null || other.disclaimerMsg==null || !this.disclaimerMsg.equals(other.disclaimerMsg)) ) {
      return false;
    }

    return true;
  }

  /**
   * Uses the same field order and null handling as isEqualToNested but takes no policy, so origin
   * uses its own isEqualTo and tags uses the two-argument listEquals.
   */
  @Override
  @MethodAnnotation()
  public boolean isEqualTo(Bean $other) {
    if (!super.isEqualTo($other)) return false;

    BlockBookmarkMeta other = (BlockBookmarkMeta) $other;

    if ( this.icon!=other.icon && (this.icon==null || other.icon==null || !this.icon.equals(other.icon)) ) {
      return false;
    }

    if ( this.iconUrl!=other.iconUrl && (this.iconUrl==null || other.iconUrl==null || !this.iconUrl.equals(other.iconUrl)) ) {
      return false;
    }

    if ( this.colour!=other.colour && (this.colour==null || other.colour==null || this.colour.getClass()!=other.colour.getClass() || !this.colour.equals(other.colour)) ) {
      return false;
    }

    if ( this.definitionName!=other.definitionName && (this.definitionName==null || other.definitionName==null || !this.definitionName.equals(other.definitionName)) ) {
      return false;
    }

    if ( this.tooltip!=other.tooltip && (this.tooltip==null || other.tooltip==null || !this.tooltip.equals(other.tooltip)) ) {
      return false;
    }

    if ( this.origin!=other.origin && (this.origin==null || other.origin==null || !this.origin.isEqualTo(other.origin)) ) {
      return false;
    }

    if ( this.blockTypeName!=other.blockTypeName && (this.blockTypeName==null || other.blockTypeName==null || !this.blockTypeName.equals(other.blockTypeName)) ) {
      return false;
    }

    if ( this.tags!=other.tags && (this.tags==null || other.tags==null || this.tags.getClass()!=other.tags.getClass() || !BeanUtils3.listEquals(this.tags, other.tags)) ) {
      return false;
    }

    if ( this.canUseBlockWithoutLicenceUpgrade!=other.canUseBlockWithoutLicenceUpgrade ) {
      return false;
    }

    if ( this.disclaimerMsg!=other.disclaimerMsg && (this.disclaimerMsg==null || other.disclaimerMsg==null || !this.disclaimerMsg.equals(other.disclaimerMsg)) ) {
      return false;
    }

    return true;
  }

  /**
   * Folds the superclass hash and each field in the same order the equality methods use, with the
   * multiply-by-31 scheme; a null field adds 0, so a super hash of 1 with a null icon gives 31*1+0
   * = 31 before iconUrl is mixed in.
   */
  @Override
  @MethodAnnotation()
  public int hashCode() {
		final Bean[] cachedOldValues = Visibility.getCachedValues();
    int hash = super.hashCode();
    hash = 31 * hash + (this.icon==null ? 0 : this.icon.hashCode());
    hash = 31 * hash + (this.iconUrl==null ? 0 : this.iconUrl.hashCode());
    hash = 31 * hash + (this.colour==null ? 0 : this.colour.hashCode());
    hash = 31 * hash + (this.definitionName==null ? 0 : this.definitionName.hashCode());
    hash = 31 * hash + (this.tooltip==null ? 0 : this.tooltip.hashCode());
    hash = 31 * hash + (this.origin==null ? 0 : this.origin.hashCode());
    hash = 31 * hash + (this.blockTypeName==null ? 0 : this.blockTypeName.hashCode());
    hash = 31 * hash + (this.tags==null ? 0 : this.tags.hashCode());
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    hash = 31 * hash + (this.canUseBlockWithoutLicenceUpgrade ? 1231 : 1237);
    hash = 31 * hash + (this.disclaimerMsg==null ? 0 : this.disclaimerMsg.hashCode());
		if (cachedOldValues!=null) {
		  Bean.setNames(new String[5]);
		}
    return hash;
  }

  /**
   * Copy constructor: the superclass copies its part from copyFrom first, then each field here is
   * taken from copyFrom.
   */
  public BlockBookmarkMeta(final BlockBookmarkMeta copyFrom, ArgumentHolder $copyer) {
    super(copyFrom, null);
		final Bean[] cachedOldValues = Visibility.getCachedValues();
    this.icon = copyFrom.icon;
    this.iconUrl = copyFrom.iconUrl;
    this.colour = copyFrom.colour;
		final Bean[] cachedCopy = cachedOldValues;
    
    this.definitionName = copyFrom.definitionName;
    this.tooltip = copyFrom.tooltip;
    
    // origin is rebuilt through the BlockBookmarkOrigin copy constructor so the copy does not hold
    // the same nested bean, and a null origin stays null.
    this.origin = (copyFrom.origin==null) ? null : new BlockBookmarkOrigin(copyFrom.origin, null);
    this.blockTypeName = copyFrom.blockTypeName;
    // A null tags list stays null; otherwise it is passed through ListCopier.copyList instead of
    // being assigned directly.
    this.tags = (copyFrom.tags==null) ? null : ListCopier.copyList(copyFrom.tags);
    this.canUseBlockWithoutLicenceUpgrade = copyFrom.canUseBlockWithoutLicenceUpgrade;
    this.disclaimerMsg = copyFrom.disclaimerMsg;
		if (Bean.getRegistryInstance()==null) {
		  Visibility.setCachedValues(new Bean[3]);
		}
  }

  /**
   * Overwrites the fields of an existing instance from $copyFrom, using the same rules as the copy
   * constructor, after super.copyFields has handled the inherited fields.
   */
  @MethodAnnotation()
  protected void copyFields(final BlockBookmarkMeta $copyFrom) {
    super.copyFields($copyFrom);
    this.icon = $copyFrom.icon;
    this.iconUrl = $copyFrom.iconUrl;
    this.colour = $copyFrom.colour;
    this.definitionName = $copyFrom.definitionName;
    this.tooltip = $copyFrom.tooltip;
    this.origin = ($copyFrom.origin==null) ? null : new BlockBookmarkOrigin($copyFrom.origin, null);
    this.blockTypeName = $copyFrom.blockTypeName;
    this.tags = ($copyFrom.tags==null) ? null : ListCopier.copyList($copyFrom.tags);
    this.canUseBlockWithoutLicenceUpgrade = $copyFrom.canUseBlockWithoutLicenceUpgrade;
    this.disclaimerMsg = $copyFrom.disclaimerMsg;
  }

  @Override
  @MethodAnnotation()
  public Bean copy() {
    // Builds the result with the copy constructor and returns it typed as Bean to match the
    // overridden signature.
    return new BlockBookmarkMeta(this, null);
  }
}
