/*
 * Image style value: a resource URL plus a saturation factor, with a text form and field-by-field
 * equality. Instances are made empty, from a URL string, or from a Resource's URI with an optional
 * saturation. getFactory hands out a new ImageLoader on every call. Both isEqualTo overloads defer
 * first to the superclass, then compare the URL and the saturation.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.Matcher2;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.res.Resource;

/**
 * Record containing the URL of an image and a saturation value.
 */
@TypeLabel("Image")
public final class ImageStyle extends HashedValue<ImageRecord,ImageStyle> implements Matcher2<ImageStyle> {
  
  /**
   * Two label strings set once by the static block; toString puts the first before the URL and the
   * second before the saturation.
   */
  private static final String[] labels;
  static {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int partLength = 6;
    int pos = -1;
    while (!packed.isEmpty()) {
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int i = 0;
      do {
        int key;
        switch (i % 7) {
          case 0: key = 30; break;
          case 1: key = 9; break;
          case 2: key = 72; break;
          case 3: key = 9; break;
          case 4: key = 51; break;
          case 5: key = 83; break;
          default: key = 107; break;
        }
        chars[i] = (char) (chars[i] ^ (50 ^ key));
        i++;
      } while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += partLength;
      if (pos >= packedLength) {
        break;
      }
      partLength = packed.charAt(pos);
    }
    labels = decoded;
  }
  
  public String resourceUrl;
  /**
   * A saturation of exactly 1 is the default, and toString leaves it out.
   */
  public float saturation = 1;
  
  public ImageStyle() {
  }
  
  /**
   * Package-private; stores the URL string as given.
   */
  ImageStyle(String url) {
    this.resourceUrl = url;
  }
  
  /**
   * Takes the URI from the resource; saturation stays 1.
   */
  public ImageStyle(Resource resource) {
    this.resourceUrl = resource.getUri();
  }
  
  /**
   * Takes the URI from the resource and keeps the given saturation.
   */
  public ImageStyle(Resource resource, float saturation) {
    String[] sp=ImageLoader.getFlags();
    this.resourceUrl = resource.getUri();
    this.saturation = saturation;
    String[] sp2=sp;
    if( Bean.getRegistryInstance()== null )
      ImageLoader.setFlags(new String[2]);
  }
  
  
  public ElementFactory getFactory() {
    return new ImageLoader();
  }

  
  public String getTypeName() {
    return "";
  }
  
  @Override
  public String toString() {
    String s = labels[0]+this.resourceUrl;
    // Exact float comparison, so 0.99999 is still printed.
    if( this.saturation != 1f ) {
      s+=labels[1]+this.saturation; 
    }
    return s;
  }
  
  
  
  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean other, NullResultPolicy nrp) {
    // The cast below relies on the superclass check having accepted other as comparable.
    if( !super.isEqualTo(other, nrp) ) return false;
    ImageStyle that = (ImageStyle)other;
    // Null-safe URL comparison: two null URLs are equal, one null is not, otherwise String.equals
    // decides.
    if( this.resourceUrl!=that.resourceUrl && (this.resourceUrl==null||that.resourceUrl==null||!this.resourceUrl.equals(that.resourceUrl)) ) return false;
    // Comparing bit patterns makes NaN equal to NaN, and 0.0 unequal to -0.0.
    if( Float.floatToIntBits(this.saturation)!=Float.floatToIntBits(that.saturation) ) return false;
    return true;
  }
  
  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean other) {
    // Same field checks as the overload above, without a NullResultPolicy.
    if( !super.isEqualTo(other) ) return false;
    ImageStyle that = (ImageStyle)other;
    if( this.resourceUrl!=that.resourceUrl && (this.resourceUrl==null||that.resourceUrl==null||!this.resourceUrl.equals(that.resourceUrl)) ) return false;
    if( Float.floatToIntBits(this.saturation)!=Float.floatToIntBits(that.saturation) ) return false;
    return true;
  }
  
}
