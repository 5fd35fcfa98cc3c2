/*
 * Carries the four strings of a pull request: a path, an origin project URL, a project name and a
 * local server form token. matches and matchesNested compare all four with the same null rules and
 * stop at the first difference. hashCode mixes the same fields in the same order, so matching
 * requests hash alike. The copy constructor and copyFields assign the four references directly,
 * and copy() returns a new instance built by the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "PullFromOriginRequest", group = "CommonApi")
public class PullFromOriginRequest extends ReflectiveBean {

  @FieldTagThree
  public String path;
  @FieldTagThree
  public String originProjectUrl;
  @FieldTagThree
  public String projectName;
  @BindableFieldAnnotation
  @FieldTagThree
  public String localServerFormToken;

  public PullFromOriginRequest () {
    super();
  }

  @Override
  @MethodAnnotation
  public boolean matchesNested (Bean obj, NullResultPolicy filterForNested) {
    // Throws ClassCastException if obj is another Bean type. A null obj casts to null and then
    // fails with NullPointerException at the first field read.
    PullFromOriginRequest an = (PullFromOriginRequest) obj;
    // The reference test lets two null paths, or the same String object, pass. Otherwise a null on
    // either side is a mismatch before equals is reached, so equals never receives null.
    if (this.path != an.path
        && (this.path == null || an.path == null || !this.path.equals(an.path))) {
      return false;
    }
    if (this.originProjectUrl != an.originProjectUrl
        && (this.originProjectUrl == null || an.originProjectUrl == null || !this.originProjectUrl
            .equals(an.originProjectUrl))) {
      return false;
    }
    if (this.projectName != an.projectName
        && (this.projectName == null || an.projectName == null || !this.projectName
            .equals(an.projectName))) {
      return false;
    }
    // The token is compared like every other field, so two requests for the same path and project
    // with different tokens do not match.
    if (this.localServerFormToken != an.localServerFormToken
        && (this.localServerFormToken == null || an.localServerFormToken == null || !this.localServerFormToken
            .equals(an.localServerFormToken))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean matches (Bean obj) {
    PullFromOriginRequest an = (PullFromOriginRequest) obj;
    if (this.path != an.path
        && (this.path == null || an.path == null || !this.path.equals(an.path))) {
      return false;
    }
    if (this.originProjectUrl != an.originProjectUrl
        && (this.originProjectUrl == null || an.originProjectUrl == null || !this.originProjectUrl
            .equals(an.originProjectUrl))) {
      return false;
    }
    if (this.projectName != an.projectName
        && (this.projectName == null || an.projectName == null || !this.projectName
            .equals(an.projectName))) {
      return false;
    }
    if (this.localServerFormToken != an.localServerFormToken
        && (this.localServerFormToken == null || an.localServerFormToken == null || !this.localServerFormToken
            .equals(an.localServerFormToken))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode () {
    int hash = 1;
    // Order matters: path is weighted by 31^3 and localServerFormToken by 1, added to 31^4 =
    // 923521, which is also the result when all four are null.
    hash = hash * 31 + (path == null ? 0 : path.hashCode());
    hash = hash * 31 + (originProjectUrl == null ? 0 : originProjectUrl.hashCode());
    hash = hash * 31 + (projectName == null ? 0 : projectName.hashCode());
    hash = hash * 31 + (localServerFormToken == null ? 0 : localServerFormToken.hashCode());
    return hash;
  }

  public PullFromOriginRequest (PullFromOriginRequest copyFrom, ArgumentHolder marker) {
    // Only the four declared fields come from the source; the parent is built with its no-argument
    // constructor.
    super();
    this.path = copyFrom.path; // No need to copy a String
    this.originProjectUrl = copyFrom.originProjectUrl; // No need to copy a String
    this.projectName = copyFrom.projectName; // No need to copy a String
    this.localServerFormToken = copyFrom.localServerFormToken; // No need to copy a String

  }

  @MethodAnnotation
  protected void copyFields (PullFromOriginRequest copyFrom) {
    this.path = copyFrom.path; // No need to copy a String
    this.originProjectUrl = copyFrom.originProjectUrl; // No need to copy a String
    this.projectName = copyFrom.projectName; // No need to copy a String
    this.localServerFormToken = copyFrom.localServerFormToken; // No need to copy a String

  }

  @Override
  @MethodAnnotation
  public Bean copy () {
    return new PullFromOriginRequest(this, null);
  }

}
