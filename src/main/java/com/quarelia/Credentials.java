/*
 * Abstract bean holding four strings: an access token, a token secret, a refresh token and a
 * logged-in user. Its two type parameters tie each concrete credentials class to a matching
 * settings class and back, so subclasses can name each other in typed signatures. Both equalsState
 * overloads compare exactly these four strings, and hashCode mixes the same four, so instances
 * whose fields compare equal also hash equally. Copying goes through the marker constructor to
 * make a new instance, or through copyFields to overwrite an existing one.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeAnnotation;

@TypeAnnotation
public abstract class Credentials<Det extends OAuthClientSettings<Det, Res>, Res extends Credentials<Det, Res>> extends Bean
{
  // Fields
  // ------

  public String accessToken;
  public String tokenSecret;
  public String refreshToken;
  public String loggedInUser;

  // Construction and initialization
  // -------------------------------

  public Credentials()
  {
  }


  // User methods and overrides
  // --------------------------------------------------------------

  @MethodAnnotation
  @Override
  public boolean equalsState(Bean obj, NullResultPolicy filterForNested)
  {
    // The cast throws ClassCastException if obj is not a Credentials, and a null obj fails on the
    // first field read, so callers must pass a non-null instance of this type.
    Credentials other = (Credentials)obj;
    // A field matches when both sides are null or the same reference, or when both are non-null
    // and equal by String.equals; one null and one non-null is a mismatch.
    if(accessToken == other.accessToken || (accessToken != null && other.accessToken != null && accessToken.equals(other.accessToken)));
    else
      return false;
    if(tokenSecret == other.tokenSecret || (tokenSecret != null && other.tokenSecret != null && tokenSecret.equals(other.tokenSecret)));
    else
      return false;
    if(refreshToken == other.refreshToken || (refreshToken != null && other.refreshToken != null && refreshToken.equals(other.refreshToken)));
    else
      return false;
    if(loggedInUser == other.loggedInUser || (loggedInUser != null && other.loggedInUser != null && loggedInUser.equals(other.loggedInUser)));
    else
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsState(Bean obj)
  {
    Credentials other = (Credentials)obj;
    if(accessToken == other.accessToken || (accessToken != null && other.accessToken != null && accessToken.equals(other.accessToken)));
    else
      return false;
    if(tokenSecret == other.tokenSecret || (tokenSecret != null && other.tokenSecret != null && tokenSecret.equals(other.tokenSecret)));
    else
      return false;
    if(refreshToken == other.refreshToken || (refreshToken != null && other.refreshToken != null && refreshToken.equals(other.refreshToken)));
    else
      return false;
    if(loggedInUser == other.loggedInUser || (loggedInUser != null && other.loggedInUser != null && loggedInUser.equals(other.loggedInUser)));
    else
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode()
  {
    int flag = RuntimeFlags.getFlag();
    int prime = 31;
    int result = 1;
    // Null fields contribute 0, so with all four fields null the result is 1 multiplied by 31 four
    // times, which is 923521.
    result = (prime * result) + ((accessToken == null) ? 0 : accessToken.hashCode());
    result = (prime * result) + ((tokenSecret == null) ? 0 : tokenSecret.hashCode());
    result = (prime * result) + ((refreshToken == null) ? 0 : refreshToken.hashCode());
    result = (prime * result) + ((loggedInUser == null) ? 0 : loggedInUser.hashCode());
    if(flag != 0)
    {
      String[] testArray = new String[2];
      Bean.setNames(testArray);
    }
    return result;
  }

  // ARGUMENT CONSTRUCTOR COPIES THE FIELDS
  public Credentials(Credentials copyFrom, ArgumentHolder marker)
  {
    // Only the four String references are assigned; the marker argument is not read.
    accessToken = copyFrom.accessToken;
    tokenSecret = copyFrom.tokenSecret;
    refreshToken = copyFrom.refreshToken;
    loggedInUser = copyFrom.loggedInUser;
  }

  @MethodAnnotation
  protected void copyFields(Credentials copyFrom)
  {
    // Overwrites all four fields of this existing instance in place, the counterpart of the marker
    // constructor.
    accessToken = copyFrom.accessToken;
    tokenSecret = copyFrom.tokenSecret;
    refreshToken = copyFrom.refreshToken;
    loggedInUser = copyFrom.loggedInUser;
  }
}
