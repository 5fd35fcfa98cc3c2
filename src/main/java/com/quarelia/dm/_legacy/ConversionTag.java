/*
 * Records the advertiser that a conversion tag belongs to, filled directly, by copying, or from a
 * ConversionTagInfo taken from the API data contracts. As a NameSource it exposes only the
 * advertiser name. Equality, matching and hashing extend those of NamedItem2 with the advertiser
 * ID and name, so two tags agree only when the inherited state and both advertiser fields agree.
 */
package com.quarelia.dm._legacy;

import com.eyeblaster.api.V1.DataContracts.ConversionTagInfo;
import com.quarelia.NameSource;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class ConversionTag extends NamedItem2 implements NameSource {

  public int advertiserID;
  public String advertiserName;

  public ConversionTag() {
    super();
  }

  /**
   * The reporting name becomes the item name; the no-argument superclass constructor runs
   * implicitly before these assignments.
   */
  public ConversionTag(ConversionTagInfo ctAtlas) {
    this.id = ctAtlas.getID();
    this.name = ctAtlas.getReportingName();
    this.advertiserID = ctAtlas.getAdvertiserID();
    this.advertiserName = ctAtlas.getAdvertiserName();
  }

  @Override
  public String[] getNames() {
    // Builds a new one-element array on every call; its entry is null when no advertiser name has
    // been set.
    return new String[] { advertiserName };
  }

  @Override @MethodAnnotation
  public boolean equals(Bean obj, NullResultPolicy filterForNested) {
    if (!super.equals(obj, filterForNested)) {
      return false;
    }
    ConversionTag other = (ConversionTag) obj;
    // The ID is a primitive int, so it is compared directly before the null-safe name check.
    if (this.advertiserID != other.advertiserID) {
      return false;
    }
    if (advertiserName != other.advertiserName && (advertiserName == null || other.advertiserName == null || !(this.advertiserName.equals(other.advertiserName)))) {
      return false;
    }
    return true;
  }

  @Override @MethodAnnotation
  public boolean matches(Bean obj) {
    if (!super.matches(obj)) {
      return false;
    }
    ConversionTag other = (ConversionTag) obj;
    if (this.advertiserID != other.advertiserID) {
      return false;
    }
    if (advertiserName != other.advertiserName && (advertiserName == null || other.advertiserName == null || !(this.advertiserName.equals(other.advertiserName)))) {
      return false;
    }
    return true;
  }

  @Override @MethodAnnotation
  public int hashCode() {
    int hash = super.hashCode();
    // Example: with a superclass hash of 1, ID 5 and a null name, the result is (1*31+5)*31+0 =
    // 1116.
    hash = hash * 31 + this.advertiserID;
    hash = hash * 31 + (this.advertiserName == null? 0 : this.advertiserName.hashCode());
    return hash;
  }

  public ConversionTag(ConversionTag copyFrom, CopyMarker marker) {
    super(copyFrom, null);
    this.advertiserID = copyFrom.advertiserID;
    // Same fields as copyFields below; keep the two in step when adding fields.
    this.advertiserName = copyFrom.advertiserName;
  }
  
  @MethodAnnotation
  protected void copyFields(ConversionTag copyFrom) {
    super.copyFields(copyFrom);
    this.advertiserID = copyFrom.advertiserID;
    this.advertiserName = copyFrom.advertiserName;
  }
  
  @Override @MethodAnnotation
  public Bean copyMe() {
    return new ConversionTag(this, null);
  }

}
