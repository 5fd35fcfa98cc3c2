/*
 * Identifies an entry by a single keyId string on top of CacheKey. matches and matchesNested both
 * treat equal or both-null keyIds as a match, and hashCode mixes only that same field, so matching
 * instances hash alike. copy() goes through the copy constructor, which hands the source to
 * CacheKey's two-argument constructor before setting keyId.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@TypeInfo(value = "ApiKeyPersistentUserIdentity", group = "CommonApi")
@BeanOptions(serialization = Visibility.EXCLUDE)
public class ApiKeyIdentity extends CacheKey {

  @BindableFieldAnnotation
  public String keyId;


  public ApiKeyIdentity () {
    super();
  }

  @Override
  @MethodAnnotation
  public boolean matchesNested (Bean obj, NullResultPolicy filterForNested) {
    // Any other Bean type throws ClassCastException here. The reference test below lets the same
    // String or two nulls pass, so a null on just one side is a mismatch.
    ApiKeyIdentity an = (ApiKeyIdentity) obj;
    if (this.keyId != an.keyId
        && (this.keyId == null || an.keyId == null || !this.keyId.equals(an.keyId))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean matches (Bean obj) {
    ApiKeyIdentity an = (ApiKeyIdentity) obj;
    if (this.keyId != an.keyId
        && (this.keyId == null || an.keyId == null || !this.keyId.equals(an.keyId))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode () {
    int hash = 1;
    // With keyId "a" the hash is 1 * 31 + 97 = 128; with keyId null it is 31.
    hash = hash * 31 + (keyId == null ? 0 : keyId.hashCode());

    return hash;
  }

  public ApiKeyIdentity (ApiKeyIdentity copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.keyId = copyFrom.keyId;

  }
  
  @MethodAnnotation
  protected void copyFields (ApiKeyIdentity copyFrom) {
    super.copyFieldsFrom(copyFrom);
    this.keyId = copyFrom.keyId;

  }

  @Override
  @MethodAnnotation
  public Bean copy () {
    return new ApiKeyIdentity(this, null);
  }

}
