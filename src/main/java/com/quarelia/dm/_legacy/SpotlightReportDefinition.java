/*
 * Holds the filter selections of a Spotlight report on top of ReportDefinitionBase: one
 * EntityItem, one BreakdownType and ten EntityItem arrays. Both isEqualTo overloads run the
 * superclass check, then walk the twelve fields in declaration order and return false at the first
 * mismatch. The last field's result is returned directly. hashCode folds in the same twelve fields
 * in the same order. The copy constructor and copyFieldsFrom rebuild the two single objects with
 * their copy constructors and each array from a clone through ListCopier, and copy wraps that
 * constructor.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

/**
 * Has no primitive fields: every field is a reference that may be null. The methods treat two
 * nulls as equal and exactly one null as a mismatch.
 */
public class SpotlightReportDefinition extends ReportDefinitionBase {

   /**
    * The only single EntityItem here. It is compared and copied as one item, while advertisers
    * below holds an array.
    */
   public EntityItem spotlightIDAdvertiser;

   /**
    * A null array never equals an empty one: the reference test fails and the null test rejects
    * the pair. For hashing, null adds 0 and an empty array adds whatever BeanUtils3.getField
    * returns.
    */
   public EntityItem[] advertisers;

   public EntityItem[] campaigns;

   public EntityItem[] ads;

   public EntityItem[] sites;

   public EntityItem[] sitePlacements;

   public EntityItem[] eventTypes;

   /**
    * Compared with BeanUtils3.nestedEquals in the policy overload and with its own isEqualTo in
    * the other. It is copied through the BreakdownType copy constructor, so a copy never holds the
    * source's instance.
    */
   public BreakdownType breakdownType;

   public EntityItem[] customSpotlightFields;

   /**
    * Although an array, this field is checked with the negative test used for single items.
    * Identical references pass, one null fails, and otherwise the array helper decides, so the
    * outcome matches the other arrays.
    */
   public EntityItem[] customSpotlightMetrics;

   public EntityItem[] spotlightCounterActivities;

   public EntityItem[] spotlightSalesActivities;

   /**
    * Leaves all twelve fields null, so two new instances differ here only if the superclass says
    * so.
    */
   public SpotlightReportDefinition() {
   }

   /**
    * filterForNested goes to the superclass check and to every BeanUtils3.nestedEquals call,
    * including the whole-array and BreakdownType comparisons.
    */
   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {

      // The cast below runs only after super.isEqualTo has accepted obj; a superclass mismatch
      // returns first.
      if (!super.isEqualTo(obj, filterForNested)) {
         return false;
      } else {
         SpotlightReportDefinition other = (SpotlightReportDefinition) obj;
         // Single-item rule: identical references, both null included, pass; one null fails;
         // otherwise nestedEquals decides. Example: a null spotlightIDAdvertiser on both sides
         // moves on to advertisers.
         if (this.spotlightIDAdvertiser != other.spotlightIDAdvertiser && (this.spotlightIDAdvertiser == null || other.spotlightIDAdvertiser == null || !BeanUtils3.nestedEquals(this.spotlightIDAdvertiser, other.spotlightIDAdvertiser, filterForNested))) {
            return false;
         } else if (this.advertisers == other.advertisers || this.advertisers != null && other.advertisers != null && BeanUtils3.nestedEquals(this.advertisers, other.advertisers, filterForNested)) {
            if (this.campaigns == other.campaigns || this.campaigns != null && other.campaigns != null && BeanUtils3.nestedEquals(this.campaigns, other.campaigns, filterForNested)) {
               if (this.ads == other.ads || this.ads != null && other.ads != null && BeanUtils3.nestedEquals(this.ads, other.ads, filterForNested)) {
                  if (this.sites == other.sites || this.sites != null && other.sites != null && BeanUtils3.nestedEquals(this.sites, other.sites, filterForNested)) {
                     if (this.sitePlacements == other.sitePlacements || this.sitePlacements != null && other.sitePlacements != null && BeanUtils3.nestedEquals(this.sitePlacements, other.sitePlacements, filterForNested)) {
                        if (this.eventTypes == other.eventTypes || this.eventTypes != null && other.eventTypes != null && BeanUtils3.nestedEquals(this.eventTypes, other.eventTypes, filterForNested)) {
                           // The BreakdownType uses the single-item rule in the middle of the
                           // array chain.
                           if (this.breakdownType != other.breakdownType && (this.breakdownType == null || other.breakdownType == null || !BeanUtils3.nestedEquals(this.breakdownType, other.breakdownType, filterForNested))) {
                              return false;
                           } else if (this.customSpotlightFields == other.customSpotlightFields || this.customSpotlightFields != null && other.customSpotlightFields != null && BeanUtils3.nestedEquals(this.customSpotlightFields, other.customSpotlightFields, filterForNested)) {
                              // Written as a rejection test, unlike the arrays around it, but it
                              // gives the same three-way result.
                              if (this.customSpotlightMetrics != other.customSpotlightMetrics && (this.customSpotlightMetrics == null || other.customSpotlightMetrics == null || !BeanUtils3.nestedEquals(this.customSpotlightMetrics, other.customSpotlightMetrics, filterForNested))) {
                                 return false;
                              } else if (this.spotlightCounterActivities == other.spotlightCounterActivities || this.spotlightCounterActivities != null && other.spotlightCounterActivities != null && BeanUtils3.nestedEquals(this.spotlightCounterActivities, other.spotlightCounterActivities, filterForNested)) {
                                 // Reached only if every earlier field matched, so this last array
                                 // comparison is the method's answer.
                                 return this.spotlightSalesActivities == other.spotlightSalesActivities || this.spotlightSalesActivities != null && other.spotlightSalesActivities != null && BeanUtils3.nestedEquals(this.spotlightSalesActivities, other.spotlightSalesActivities, filterForNested);
                              } else {
                                 return false;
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
                  } else {
                     return false;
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
    * Without a policy, the two single objects use their own isEqualTo and the arrays use
    * BeanUtils3.arraysEqual, with the same null handling and field order as the overload above.
    */
   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj) {

      // As in the policy overload, a superclass mismatch returns before the cast.
      if (!super.isEqualTo(obj)) {
         return false;
      } else {
         SpotlightReportDefinition other = (SpotlightReportDefinition) obj;
         if (this.spotlightIDAdvertiser != other.spotlightIDAdvertiser && (this.spotlightIDAdvertiser == null || other.spotlightIDAdvertiser == null || !this.spotlightIDAdvertiser.isEqualTo((Bean) other.spotlightIDAdvertiser))) {
            return false;
         } else if (this.advertisers == other.advertisers || this.advertisers != null && other.advertisers != null && BeanUtils3.arraysEqual(this.advertisers, other.advertisers)) {
            if (this.campaigns == other.campaigns || this.campaigns != null && other.campaigns != null && BeanUtils3.arraysEqual(this.campaigns, other.campaigns)) {
               if (this.ads == other.ads || this.ads != null && other.ads != null && BeanUtils3.arraysEqual(this.ads, other.ads)) {
                  if (this.sites == other.sites || this.sites != null && other.sites != null && BeanUtils3.arraysEqual(this.sites, other.sites)) {
                     if (this.sitePlacements == other.sitePlacements || this.sitePlacements != null && other.sitePlacements != null && BeanUtils3.arraysEqual(this.sitePlacements, other.sitePlacements)) {
                        if (this.eventTypes == other.eventTypes || this.eventTypes != null && other.eventTypes != null && BeanUtils3.arraysEqual(this.eventTypes, other.eventTypes)) {
                           // The BreakdownType is compared by its own isEqualTo here rather than
                           // through BeanUtils3.
                           if (this.breakdownType != other.breakdownType && (this.breakdownType == null || other.breakdownType == null || !this.breakdownType.isEqualTo((Bean) other.breakdownType))) {
                              return false;
                           } else if (this.customSpotlightFields == other.customSpotlightFields || this.customSpotlightFields != null && other.customSpotlightFields != null && BeanUtils3.arraysEqual(this.customSpotlightFields, other.customSpotlightFields)) {
                              // The same rejection form as in the policy overload, now with
                              // arraysEqual.
                              if (this.customSpotlightMetrics != other.customSpotlightMetrics && (this.customSpotlightMetrics == null || other.customSpotlightMetrics == null || !BeanUtils3.arraysEqual(this.customSpotlightMetrics, other.customSpotlightMetrics))) {
                                 return false;
                              } else if (this.spotlightCounterActivities == other.spotlightCounterActivities || this.spotlightCounterActivities != null && other.spotlightCounterActivities != null && BeanUtils3.arraysEqual(this.spotlightCounterActivities, other.spotlightCounterActivities)) {
                                 // The last field's result is returned as the whole comparison.
                                 return this.spotlightSalesActivities == other.spotlightSalesActivities || this.spotlightSalesActivities != null && other.spotlightSalesActivities != null && BeanUtils3.arraysEqual(this.spotlightSalesActivities, other.spotlightSalesActivities);
                              } else {
                                 return false;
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
                  } else {
                     return false;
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
    * Starts from the superclass hash and applies result = 31 * result + value once per field.
    * Worked example: if super.hashCode() returns 2 and spotlightIDAdvertiser and advertisers are
    * null, result goes 2, 62, 1922 before campaigns is added. int overflow wraps around.
    */
   @Override
   @MethodAnnotation
   public int hashCode() {

      int result = super.hashCode();
      result = 31 * result + (this.spotlightIDAdvertiser == null? 0 : this.spotlightIDAdvertiser.hashCode());
      // Null arrays add 0; any non-null array adds what BeanUtils3.getField returns for it.
      result = 31 * result + (this.advertisers == null? 0 : BeanUtils3.getField(this.advertisers));
      result = 31 * result + (this.campaigns == null? 0 : BeanUtils3.getField(this.campaigns));
      result = 31 * result + (this.ads == null? 0 : BeanUtils3.getField(this.ads));
      result = 31 * result + (this.sites == null? 0 : BeanUtils3.getField(this.sites));
      result = 31 * result + (this.sitePlacements == null? 0 : BeanUtils3.getField(this.sitePlacements));
      result = 31 * result + (this.eventTypes == null? 0 : BeanUtils3.getField(this.eventTypes));
      // The single BreakdownType adds its own hashCode, or 0 when null.
      result = 31 * result + (this.breakdownType == null? 0 : this.breakdownType.hashCode());
      result = 31 * result + (this.customSpotlightFields == null? 0 : BeanUtils3.getField(this.customSpotlightFields));
      result = 31 * result + (this.customSpotlightMetrics == null? 0 : BeanUtils3.getField(this.customSpotlightMetrics));
      result = 31 * result + (this.spotlightCounterActivities == null? 0 : BeanUtils3.getField(this.spotlightCounterActivities));
      result = 31 * result + (this.spotlightSalesActivities == null? 0 : BeanUtils3.getField(this.spotlightSalesActivities));
      return result;
   }

   /**
    * The superclass state is copied first; each field then gets a new object, or null where the
    * source holds null.
    */
   public SpotlightReportDefinition(SpotlightReportDefinition copyFrom, ArgumentHolder marker) {
      super(copyFrom, null);
      // A new EntityItem is built from the source item, so the two definitions never hold the same
      // instance.
      this.spotlightIDAdvertiser = copyFrom.spotlightIDAdvertiser == null? null : new EntityItem(copyFrom.spotlightIDAdvertiser, null);
      // clone() gives a new array of the same length, so the copy never shares an array object
      // with copyFrom. ListCopier.copyElements takes the source and that clone, and its result is
      // cast back to EntityItem[]. An empty source array yields a new empty array.
      this.advertisers = copyFrom.advertisers == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.advertisers, copyFrom.advertisers.clone());
      this.campaigns = copyFrom.campaigns == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.campaigns, copyFrom.campaigns.clone());
      this.ads = copyFrom.ads == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.ads, copyFrom.ads.clone());
      this.sites = copyFrom.sites == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.sites, copyFrom.sites.clone());
      this.sitePlacements = copyFrom.sitePlacements == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.sitePlacements, copyFrom.sitePlacements.clone());
      this.eventTypes = copyFrom.eventTypes == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.eventTypes, copyFrom.eventTypes.clone());
      // BreakdownType has its own copy constructor, taking the source and a null second argument
      // like EntityItem.
      this.breakdownType = copyFrom.breakdownType == null? null : new BreakdownType(copyFrom.breakdownType, null);
      this.customSpotlightFields = copyFrom.customSpotlightFields == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.customSpotlightFields, copyFrom.customSpotlightFields.clone());
      this.customSpotlightMetrics = copyFrom.customSpotlightMetrics == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.customSpotlightMetrics, copyFrom.customSpotlightMetrics.clone());
      this.spotlightCounterActivities = copyFrom.spotlightCounterActivities == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.spotlightCounterActivities, copyFrom.spotlightCounterActivities.clone());
      this.spotlightSalesActivities = copyFrom.spotlightSalesActivities == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.spotlightSalesActivities, copyFrom.spotlightSalesActivities.clone());
   }

   /**
    * Requires a non-null copyFrom, whose fields are read without a check. It replaces all twelve
    * fields of this with the same rules as the copy constructor, after super.copyFields has copied
    * the inherited state.
    */
   @MethodAnnotation
   protected void copyFieldsFrom(SpotlightReportDefinition copyFrom) {
      super.copyFields(copyFrom);
      this.spotlightIDAdvertiser = copyFrom.spotlightIDAdvertiser == null? null : new EntityItem(copyFrom.spotlightIDAdvertiser, null);
      // Each array is rebuilt from a clone of the source array; the array this held before is
      // dropped, not written into.
      this.advertisers = copyFrom.advertisers == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.advertisers, copyFrom.advertisers.clone());
      this.campaigns = copyFrom.campaigns == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.campaigns, copyFrom.campaigns.clone());
      this.ads = copyFrom.ads == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.ads, copyFrom.ads.clone());
      this.sites = copyFrom.sites == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.sites, copyFrom.sites.clone());
      this.sitePlacements = copyFrom.sitePlacements == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.sitePlacements, copyFrom.sitePlacements.clone());
      this.eventTypes = copyFrom.eventTypes == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.eventTypes, copyFrom.eventTypes.clone());
      // The BreakdownType is rebuilt here too, so later changes to copyFrom's instance do not
      // reach this object.
      this.breakdownType = copyFrom.breakdownType == null? null : new BreakdownType(copyFrom.breakdownType, null);
      this.customSpotlightFields = copyFrom.customSpotlightFields == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.customSpotlightFields, copyFrom.customSpotlightFields.clone());
      this.customSpotlightMetrics = copyFrom.customSpotlightMetrics == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.customSpotlightMetrics, copyFrom.customSpotlightMetrics.clone());
      this.spotlightCounterActivities = copyFrom.spotlightCounterActivities == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.spotlightCounterActivities, copyFrom.spotlightCounterActivities.clone());
      this.spotlightSalesActivities = copyFrom.spotlightSalesActivities == null? null : (EntityItem[]) ListCopier.copyElements(copyFrom.spotlightSalesActivities, copyFrom.spotlightSalesActivities.clone());
   }

   /**
    * Returns a new instance typed as Bean, so callers must cast it to reach the Spotlight fields.
    */
   @Override
   @MethodAnnotation
   public Bean copy() {
      return new SpotlightReportDefinition(this, null);
   }
}
