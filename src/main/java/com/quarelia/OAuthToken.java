/*
 * Carries a token and secret with an optional summary and expiryTime. All four fields take part in
 * matching, hashing and copying, so two tokens that differ only in summary do not match. The
 * three-argument constructor sets only the strings, and copy() builds a new instance through the
 * copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanField;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "OAuthToken", group = "DataManagerApi")
@BeanOptions(serialization = com.quarelia.bean.Visibility.EXCLUDE, deserialization = com.quarelia.bean.Visibility.EXCLUDE, naming = com.quarelia.bean.Visibility.EXCLUDE)
public class OAuthToken extends ReflectiveBean {

  @BeanField
  public String token;
  @BeanField
  public String secret;
  public String summary;
  public Long expiryTime;

  public OAuthToken () {
    super();
  }

  /**
   * With no explicit super call, the parent's no-argument constructor runs implicitly, and
   * expiryTime stays null until it is set.
   */
  public OAuthToken (String token, String secret, String summary) {
    this.token = token;
    this.secret = secret;
    this.summary = summary;
  }

  @Override
  @MethodAnnotation
  public boolean matchesNested (Bean obj, NullResultPolicy filterForNested) {
    OAuthToken an = (OAuthToken) obj;
    if (this.token != an.token
        && (this.token == null || an.token == null || !this.token.equals(an.token))) {
      return false;
    }
    if (this.secret != an.secret
        && (this.secret == null || an.secret == null || !this.secret.equals(an.secret))) {
      return false;
    }
    if (this.summary != an.summary
        && (this.summary == null || an.summary == null || !this.summary.equals(an.summary))) {
      return false;
    }
    // expiryTime is a boxed Long, so != compares references. Two separately boxed values of 5000
    // pass this first test and then match through equals.
    if (this.expiryTime != an.expiryTime
        && (this.expiryTime == null || an.expiryTime == null || !this.expiryTime
            .equals(an.expiryTime))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean matches (Bean obj) {
    OAuthToken an = (OAuthToken) obj;
    if (this.token != an.token
        && (this.token == null || an.token == null || !this.token.equals(an.token))) {
      return false;
    }
    if (this.secret != an.secret
        && (this.secret == null || an.secret == null || !this.secret.equals(an.secret))) {
      return false;
    }
    if (this.summary != an.summary
        && (this.summary == null || an.summary == null || !this.summary.equals(an.summary))) {
      return false;
    }
    if (this.expiryTime != an.expiryTime
        && (this.expiryTime == null || an.expiryTime == null || !this.expiryTime
            .equals(an.expiryTime))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode () {
    // Each field is weighted by its position: token by 31^3, secret by 31^2, summary by 31 and
    // expiryTime by 1, added to 31^4 = 923521. With every field null the result is 923521, and int
    // overflow wraps silently.
    int hash = 1;
    hash = hash * 31 + (token == null ? 0 : token.hashCode());
    hash = hash * 31 + (secret == null ? 0 : secret.hashCode());
    hash = hash * 31 + (summary == null ? 0 : summary.hashCode());
    hash = hash * 31 + (expiryTime == null ? 0 : expiryTime.hashCode());
    return hash;
  }

  public OAuthToken (OAuthToken copyFrom, ArgumentHolder marker) {
    super();
    this.token = copyFrom.token; // No need to copy a String
    this.secret = copyFrom.secret; // No need to copy a String
    this.summary = copyFrom.summary; // No need to copy a String
    this.expiryTime = copyFrom.expiryTime; // No need to copy a scalar

  }

  /**
   * Overwrites all four fields of an existing instance in place, so every holder of a reference to
   * it sees the new values.
   */
  @MethodAnnotation
  protected void copyFields (OAuthToken copyFrom) {
    this.token = copyFrom.token; // No need to copy a String
    this.secret = copyFrom.secret; // No need to copy a String
    this.summary = copyFrom.summary; // No need to copy a String
    this.expiryTime = copyFrom.expiryTime; // No need to copy a scalar

  }

  @Override
  @MethodAnnotation
  public Bean copy () {
    return new OAuthToken(this, null);
  }

}
