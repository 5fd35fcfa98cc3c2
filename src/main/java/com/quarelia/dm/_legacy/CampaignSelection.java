/*
 * Bean with four EntityItem arrays, for advertisers, campaigns, sites and site placements, on top
 * of the SelectionBase fields. The comparison, hash and copy methods first delegate to the
 * superclass and then handle the four arrays in one fixed order. A new array field therefore has
 * to be added to sameAsNested, sameAs, hashCode, the copy constructor and assignFrom alike.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanArrays;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class CampaignSelection extends SelectionBase {

  public EntityItem[] advertisers;

  public EntityItem[] campaigns;

  public EntityItem[] sites;

  public EntityItem[] sitePlacements;


  public CampaignSelection() {
  }

  @Override
  @MethodAnnotation
  public boolean sameAsNested(Bean obj, NullResultPolicy filterForNested) {
    // obj is cast without a type check, so a non-CampaignSelection that passes the superclass test
    // throws ClassCastException. For each array, the same reference (two nulls included) counts as
    // equal and exactly one null as different. Otherwise BeanArrays compares the elements under
    // the given null policy.
    if (!super.sameAsNested(obj, filterForNested))
      return false;
    CampaignSelection that = (CampaignSelection)obj;
    if (this.advertisers != that.advertisers &&
        (this.advertisers == null ||
         that.advertisers == null ||
         !BeanArrays.sameAsNested(this.advertisers, that.advertisers,
             filterForNested)))
      return false;
    if (this.campaigns != that.campaigns &&
        (this.campaigns == null ||
         that.campaigns == null ||
         !BeanArrays.sameAsNested(this.campaigns, that.campaigns,
             filterForNested)))
      return false;
    if (this.sites != that.sites &&
        (this.sites == null ||
         that.sites == null ||
         !BeanArrays.sameAsNested(this.sites, that.sites, filterForNested)))
      return false;
    if (this.sitePlacements != that.sitePlacements &&
        (this.sitePlacements == null ||
         that.sitePlacements == null ||
         !BeanArrays.sameAsNested(this.sitePlacements,
             that.sitePlacements,
             filterForNested)))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean sameAs(Bean obj) {
    // Same reference and null rules as sameAsNested, but elements are compared with
    // BeanArrays.sameAs and no null policy.
    if (!super.sameAs(obj))
      return false;
    CampaignSelection that = (CampaignSelection)obj;
    if (this.advertisers != that.advertisers &&
        (this.advertisers == null ||
         that.advertisers == null ||
         !BeanArrays.sameAs(this.advertisers, that.advertisers)))
      return false;
    if (this.campaigns != that.campaigns &&
        (this.campaigns == null ||
         that.campaigns == null ||
         !BeanArrays.sameAs(this.campaigns, that.campaigns)))
      return false;
    if (this.sites != that.sites &&
        (this.sites == null ||
         that.sites == null ||
         !BeanArrays.sameAs(this.sites, that.sites)))
      return false;
    if (this.sitePlacements != that.sitePlacements &&
        (this.sitePlacements == null ||
         that.sitePlacements == null ||
         !BeanArrays.sameAs(this.sitePlacements,
             that.sitePlacements)))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // Folds the superclass hash and the four array hashes with the multiply-by-31 step, a null
    // array adding 0; with all four null the result is the superclass hash times 31^4, which is
    // 923521.
    int hash = super.hashCode();
    hash = hash * 31;
    hash += advertisers == null ? 0 :
        BeanArrays.arrayHashCode(advertisers);
    hash = hash * 31;
    hash += campaigns == null ? 0 : BeanArrays.arrayHashCode(
        campaigns);
    hash = hash * 31;
    hash += sites == null ? 0 : BeanArrays.arrayHashCode(sites);
    hash = hash * 31;
    hash += sitePlacements == null ? 0 :
        BeanArrays.arrayHashCode(sitePlacements);
    return hash;
  }

  public CampaignSelection(CampaignSelection copyFrom, ArgumentHolder marker) {
    // Each non-null array is cloned and passed with its source to BeanCopier.copyElements, whose
    // result is stored; a null array stays null. The superclass is given null as its marker.
    super(copyFrom, null);
    this.advertisers = (EntityItem[]) (copyFrom.advertisers == null ? null :
        BeanCopier.copyElements(copyFrom.advertisers,
           copyFrom.advertisers.clone()));
    this.campaigns = (EntityItem[]) (copyFrom.campaigns == null ? null :
        BeanCopier.copyElements(copyFrom.campaigns,
           copyFrom.campaigns.clone()));
    this.sites = (EntityItem[]) (copyFrom.sites == null ? null :
        BeanCopier.copyElements(copyFrom.sites,
           copyFrom.sites.clone()));
    this.sitePlacements = (EntityItem[]) (copyFrom.sitePlacements == null ? null :
        BeanCopier.copyElements(copyFrom.sitePlacements,
           copyFrom.sitePlacements.
           clone()));
  }

  @MethodAnnotation
  protected void assignFrom(CampaignSelection copyFrom) {
    // Overwrites this object's fields in place with the same cloning as the copy constructor,
    // superclass fields first.
    super.assignFrom(copyFrom);
    this.advertisers = (EntityItem[]) (copyFrom.advertisers == null ? null :
        BeanCopier.copyElements(copyFrom.advertisers,
           copyFrom.advertisers.clone()));
    this.campaigns = (EntityItem[]) (copyFrom.campaigns == null ? null :
        BeanCopier.copyElements(copyFrom.campaigns,
           copyFrom.campaigns.clone()));
    this.sites = (EntityItem[]) (copyFrom.sites == null ? null :
        BeanCopier.copyElements(copyFrom.sites,
           copyFrom.sites.clone()));
    this.sitePlacements = (EntityItem[]) (copyFrom.sitePlacements == null ? null :
        BeanCopier.copyElements(copyFrom.sitePlacements,
           copyFrom.sitePlacements.
           clone()));
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // Delegates to the copy constructor.
    return new CampaignSelection(this, null);
  }
}
