/*
 * Holds the filter selections and column switches of a placement report on top of
 * ReportDefinition4, and gives them field-by-field equality, hashing and copying. Both isEqualTo
 * overloads first defer to the superclass. They then compare the three single EntityItem
 * selections, the three EntityItem arrays and the nine include flags in declaration order, and
 * stop at the first difference. hashCode mixes the same fields in the same order. copy runs the
 * copy constructor, which, like copyFieldsFrom, rebuilds each single selection with the EntityItem
 * copy constructor and each array from a clone through ListCopier.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

/**
 * Every field is public and read directly by the equality, hashing and copy code below. Each
 * reference field may be null: two nulls count as equal and exactly one null counts as a mismatch.
 */
public class PlacementReportDefinition extends ReportDefinition4 {

   /**
    * A single selection, compared through BeanUtils3.nestedEquals or EntityItem.isEqualTo
    * depending on the overload. A copy gets a new EntityItem built from this one rather than the
    * same reference.
    */
   public EntityItem advertiser;

   public EntityItem campaign;

   /**
    * A null array and an empty array are not equal here: the reference check fails and the null
    * test then rejects the pair. hashCode adds 0 for null but whatever BeanUtils3.getField returns
    * for an empty array.
    */
   public EntityItem[] sites;

   public EntityItem[] sitePlacements;

   public EntityItem tagType;

   public EntityItem[] placementGroups;

   /**
    * Each include flag takes part in equality and hashing, where true adds 1231 and false 1237,
    * the constants Boolean.hashCode uses.
    */
   public boolean includePlacementSize;

   public boolean includeStartDate;

   public boolean includeEndDate;

   public boolean includePlacementGroupName;

   public boolean includePlacementGroupID;

   public boolean includeAdName;

   public boolean includeAdID;

   public boolean includeSiteDirectoryID;

   public boolean includeSiteDirectoryName;

   /**
    * Leaves every reference field null and every flag false, so two new instances differ here only
    * if the superclass says so.
    */
   public PlacementReportDefinition() {
   }

   /**
    * This overload passes filterForNested to the superclass check and to every
    * BeanUtils3.nestedEquals call, handing the array fields over as whole arrays.
    */
   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {

      // A superclass mismatch ends the comparison before obj is cast, so the cast below runs only
      // after super.isEqualTo has accepted obj.
      if (!super.isEqualTo(obj, filterForNested)) {
         return false;
      } else {
         PlacementReportDefinition other = (PlacementReportDefinition) obj;
         // Single-item rule: identical references, both null included, pass; exactly one null
         // fails; otherwise the nested comparison decides. Example: advertiser null on both sides
         // goes straight on to campaign.
         if (this.advertiser != other.advertiser && (this.advertiser == null || other.advertiser == null || !BeanUtils3.nestedEquals(this.advertiser, other.advertiser, filterForNested))) {
            return false;
         } else if (this.campaign != other.campaign && (this.campaign == null || other.campaign == null || !BeanUtils3.nestedEquals(this.campaign, other.campaign, filterForNested))) {
            return false;
         } else if (this.sites == other.sites || this.sites != null && other.sites != null && BeanUtils3.nestedEquals(this.sites, other.sites, filterForNested)) {
            if (this.sitePlacements == other.sitePlacements || this.sitePlacements != null && other.sitePlacements != null && BeanUtils3.nestedEquals(this.sitePlacements, other.sitePlacements, filterForNested)) {
               if (this.tagType != other.tagType && (this.tagType == null || other.tagType == null || !BeanUtils3.nestedEquals(this.tagType, other.tagType, filterForNested))) {
                  return false;
               } else if (this.placementGroups == other.placementGroups || this.placementGroups != null && other.placementGroups != null && BeanUtils3.nestedEquals(this.placementGroups, other.placementGroups, filterForNested)) {
                  // Flags are checked last, in declaration order, and the last flag's comparison
                  // is returned directly as the method's result.
                  if (this.includePlacementSize != other.includePlacementSize) {
                     return false;
                  } else if (this.includeStartDate != other.includeStartDate) {
                     return false;
                  } else if (this.includeEndDate != other.includeEndDate) {
                     return false;
                  } else if (this.includePlacementGroupName != other.includePlacementGroupName) {
                     return false;
                  } else if (this.includePlacementGroupID != other.includePlacementGroupID) {
                     return false;
                  } else if (this.includeAdName != other.includeAdName) {
                     return false;
                  } else if (this.includeAdID != other.includeAdID) {
                     return false;
                  } else if (this.includeSiteDirectoryID != other.includeSiteDirectoryID) {
                     return false;
                  } else {
                     return this.includeSiteDirectoryName == other.includeSiteDirectoryName;
                  }
               } else {
                  return false;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }
      }
   }

   /**
    * Without a policy, single items use their own isEqualTo and arrays go to
    * BeanUtils3.arraysEqual, with the same null handling and field order as the overload above.
    */
   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj) {

      if (!super.isEqualTo(obj)) {
         return false;
      } else {
         PlacementReportDefinition other = (PlacementReportDefinition) obj;
         if (this.advertiser != other.advertiser && (this.advertiser == null || other.advertiser == null || !this.advertiser.isEqualTo((Bean) other.advertiser))) {
            return false;
         } else if (this.campaign != other.campaign && (this.campaign == null || other.campaign == null || !this.campaign.isEqualTo((Bean) other.campaign))) {
            return false;
         } else if (this.sites == other.sites || this.sites != null && other.sites != null && BeanUtils3.arraysEqual(this.sites, other.sites)) {
            if (this.sitePlacements == other.sitePlacements || this.sitePlacements != null && other.sitePlacements != null && BeanUtils3.arraysEqual(this.sitePlacements, other.sitePlacements)) {
               if (this.tagType != other.tagType && (this.tagType == null || other.tagType == null || !this.tagType.isEqualTo((Bean) other.tagType))) {
                  return false;
               } else if (this.placementGroups == other.placementGroups || this.placementGroups != null && other.placementGroups != null && BeanUtils3.arraysEqual(this.placementGroups, other.placementGroups)) {
                  if (this.includePlacementSize != other.includePlacementSize) {
                     return false;
                  } else if (this.includeStartDate != other.includeStartDate) {
                     return false;
                  } else if (this.includeEndDate != other.includeEndDate) {
                     return false;
                  } else if (this.includePlacementGroupName != other.includePlacementGroupName) {
                     return false;
                  } else if (this.includePlacementGroupID != other.includePlacementGroupID) {
                     return false;
                  } else if (this.includeAdName != other.includeAdName) {
                     return false;
                  } else if (this.includeAdID != other.includeAdID) {
                     return false;
                  } else if (this.includeSiteDirectoryID != other.includeSiteDirectoryID) {
                     return false;
                  } else {
                     return this.includeSiteDirectoryName == other.includeSiteDirectoryName;
                  }
               } else {
                  return false;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }
      }
   }

   /**
    * Starts from the superclass hash and folds each field in with result = 31 * result + value.
    * Worked example: if super.hashCode() returns 1 and advertiser and campaign are null, result
    * goes 1, 31, 961 before sites is added. int overflow wraps around as Java defines.
    */
   @Override
   @MethodAnnotation
   public int hashCode() {

      int result = super.hashCode();
      result = 31 * result + (this.advertiser == null? 0 : this.advertiser.hashCode());
      result = 31 * result + (this.campaign == null? 0 : this.campaign.hashCode());
      // A null array adds 0; a non-null array, empty included, adds the value BeanUtils3.getField
      // returns for it.
      result = 31 * result + (this.sites == null? 0 : BeanUtils3.getField(this.sites));
      result = 31 * result + (this.sitePlacements == null? 0 : BeanUtils3.getField(this.sitePlacements));
      result = 31 * result + (this.tagType == null? 0 : this.tagType.hashCode());
      result = 31 * result + (this.placementGroups == null? 0 : BeanUtils3.getField(this.placementGroups));
      // Each step multiplies by 31 and the two constants differ by 6, so flipping any single flag
      // always changes the result.
      result = 31 * result + (this.includePlacementSize? 1231 : 1237);
      result = 31 * result + (this.includeStartDate? 1231 : 1237);
      result = 31 * result + (this.includeEndDate? 1231 : 1237);
      result = 31 * result + (this.includePlacementGroupName? 1231 : 1237);
      result = 31 * result + (this.includePlacementGroupID? 1231 : 1237);
      result = 31 * result + (this.includeAdName? 1231 : 1237);
      result = 31 * result + (this.includeAdID? 1231 : 1237);
      result = 31 * result + (this.includeSiteDirectoryID? 1231 : 1237);
      result = 31 * result + (this.includeSiteDirectoryName? 1231 : 1237);
      return result;
   }

   /**
    * The superclass copies its own state first; each field below then gets a new object, or null
    * where the source holds null.
    */
   public PlacementReportDefinition(PlacementReportDefinition copyFrom, ArgumentHolder marker) {
      super(copyFrom, null);
      this.advertiser = copyFrom.advertiser == null? null : new EntityItem(copyFrom.advertiser, null);
      this.campaign = copyFrom.campaign == null? null : new EntityItem(copyFrom.campaign, null);
      // clone() sizes the new array like the source, so a source holding 3 sites yields a 3-slot
      // array that copyElements fills from the source.
      this.sites = copyFrom.sites == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.sites, copyFrom.sites.clone());
      this.sitePlacements = copyFrom.sitePlacements == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.sitePlacements, copyFrom.sitePlacements.clone());
      this.tagType = copyFrom.tagType == null? null : new EntityItem(copyFrom.tagType, null);
      this.placementGroups = copyFrom.placementGroups == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.placementGroups, copyFrom.placementGroups.clone());
      this.includePlacementSize = copyFrom.includePlacementSize;
      this.includeStartDate = copyFrom.includeStartDate;
      this.includeEndDate = copyFrom.includeEndDate;
      this.includePlacementGroupName = copyFrom.includePlacementGroupName;
      this.includePlacementGroupID = copyFrom.includePlacementGroupID;
      this.includeAdName = copyFrom.includeAdName;
      this.includeAdID = copyFrom.includeAdID;
      this.includeSiteDirectoryID = copyFrom.includeSiteDirectoryID;
      this.includeSiteDirectoryName = copyFrom.includeSiteDirectoryName;
   }

   /**
    * Requires a non-null copyFrom, whose fields are read without a check. It overwrites every
    * field of this with the same per-field rules as the copy constructor, but goes through
    * super.copyFields. Existing arrays of this are replaced, not written into.
    */
   @MethodAnnotation
   protected void copyFieldsFrom(PlacementReportDefinition copyFrom) {
      super.copyFields(copyFrom);
      this.advertiser = copyFrom.advertiser == null? null : new EntityItem(copyFrom.advertiser, null);
      this.campaign = copyFrom.campaign == null? null : new EntityItem(copyFrom.campaign, null);
      this.sites = copyFrom.sites == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.sites, copyFrom.sites.clone());
      this.sitePlacements = copyFrom.sitePlacements == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.sitePlacements, copyFrom.sitePlacements.clone());
      this.tagType = copyFrom.tagType == null? null : new EntityItem(copyFrom.tagType, null);
      this.placementGroups = copyFrom.placementGroups == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.placementGroups, copyFrom.placementGroups.clone());
      this.includePlacementSize = copyFrom.includePlacementSize;
      this.includeStartDate = copyFrom.includeStartDate;
      this.includeEndDate = copyFrom.includeEndDate;
      this.includePlacementGroupName = copyFrom.includePlacementGroupName;
      this.includePlacementGroupID = copyFrom.includePlacementGroupID;
      this.includeAdName = copyFrom.includeAdName;
      this.includeAdID = copyFrom.includeAdID;
      this.includeSiteDirectoryID = copyFrom.includeSiteDirectoryID;
      this.includeSiteDirectoryName = copyFrom.includeSiteDirectoryName;
   }

   /**
    * Returns the new instance typed as Bean, so callers must cast it to reach the placement
    * fields.
    */
   @Override
   @MethodAnnotation
   public Bean copy() {
      return new PlacementReportDefinition(this, null);
   }
}
