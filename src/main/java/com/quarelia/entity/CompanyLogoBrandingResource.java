/*
 * Branding resource with no fields of its own: every constructor and copy method forwards to
 * AbstractBrandingResource, so equality, hashing and copied state all come from there.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "CompanyLogoBrandingResource", group = "WelcomeApp")
public class CompanyLogoBrandingResource extends AbstractBrandingResource {

  /**
   * The no-argument form leaves the location null by forwarding to the location constructor.
   */
  public CompanyLogoBrandingResource() {
    this(null);
  }

  public CompanyLogoBrandingResource(final BrandingResourceLocation location) {
    super(location);
  }

  public CompanyLogoBrandingResource(final CompanyLogoBrandingResource copyFrom, final ArgumentHolder marker) {
    super(copyFrom, null);
  }

  @MethodAnnotation
  protected void copyFieldsFrom(final CompanyLogoBrandingResource copyFrom) {
    super.copyFieldsFrom(copyFrom);
  }

  @Override
  @MethodAnnotation
  public Bean copyBean() {
    return new CompanyLogoBrandingResource(this, null);
  }

}
