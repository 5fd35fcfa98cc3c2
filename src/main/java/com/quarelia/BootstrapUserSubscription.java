/*
 * Holds two public fields, a subscription flag and a nullable customer portal link, and gives them
 * value semantics. equalTo and equalToNested compare the same two fields in the same way, and
 * equalToNested does not consult its policy argument. hashCode combines the same fields, so
 * instances that compare equal hash alike. The copy constructor, copyFrom and copy() all duplicate
 * both fields directly.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "CommonApi", value = "BootstrapUserSubscription")
public class BootstrapUserSubscription extends com.quarelia.bean.restapi.ReflectiveBean {
  /**
   * Starts from the same state the field defaults already give, false and null.
   */
  public BootstrapUserSubscription() {
    isCurrentIdentityKnownInStripe = false;
    subscriptionCustomerPortalLink = null;
  }

@Override
public @MethodAnnotation() boolean equalToNested(final Bean o, NullResultPolicy filterForNested) {
    // The cast throws ClassCastException for any other Bean type, and a null argument fails on the
    // first field access.
    final BootstrapUserSubscription that = (BootstrapUserSubscription)o;

    if (this.isCurrentIdentityKnownInStripe!=that.isCurrentIdentityKnownInStripe) return false;
    // Comparing references first settles both-null and shared-instance cases, so equals only runs
    // when both links are non-null and distinct.
    if (this.subscriptionCustomerPortalLink!=that.subscriptionCustomerPortalLink) {
      if (this.subscriptionCustomerPortalLink==null || that.subscriptionCustomerPortalLink == null) {
        return false; // if any null then fail
      }
      if (!this.subscriptionCustomerPortalLink.equals(that.subscriptionCustomerPortalLink)) return false;
    }
    return true;
  }
  @Override
  public @MethodAnnotation boolean equalTo(final Bean o) {
    final BootstrapUserSubscription that = (BootstrapUserSubscription)o;

    if (this.isCurrentIdentityKnownInStripe!=that.isCurrentIdentityKnownInStripe) return false;
    if (this.subscriptionCustomerPortalLink!=that.subscriptionCustomerPortalLink) {
      if (this.subscriptionCustomerPortalLink==null || that.subscriptionCustomerPortalLink == null) {
        return false; // if any null then fail
      }
      if (!this.subscriptionCustomerPortalLink.equals(that.subscriptionCustomerPortalLink)) return false;
    }
    return true;
  }

@Override
@MethodAnnotation()
  public int hashCode() {
        final int prime = 31;
        int result = 1;
    // Uses Boolean.hashCode's constants, so for true with a null link: (1*31+1231)*31+0 = 39122.
    result = result * prime + (this.isCurrentIdentityKnownInStripe ? 1231 : 1237) ;
    result = result * prime + (this.subscriptionCustomerPortalLink == null ? 0 : this.subscriptionCustomerPortalLink.hashCode()) ;
    return result;
  }


  @FieldTagThree
  public boolean isCurrentIdentityKnownInStripe;
  public String subscriptionCustomerPortalLink;




  /**
   * argumentHolder is never read, and the link String is shared rather than copied, as Strings are
   * immutable.
   */
  public BootstrapUserSubscription(BootstrapUserSubscription copyFrom, ArgumentHolder argumentHolder) {
    this.isCurrentIdentityKnownInStripe = copyFrom.isCurrentIdentityKnownInStripe;
    this.subscriptionCustomerPortalLink = copyFrom.subscriptionCustomerPortalLink;
  }
  @MethodAnnotation()
  protected void copyFrom(BootstrapUserSubscription copyFrom) {
    this.isCurrentIdentityKnownInStripe = copyFrom.isCurrentIdentityKnownInStripe;
    this.subscriptionCustomerPortalLink = copyFrom.subscriptionCustomerPortalLink;
  }
  @Override
  public @MethodAnnotation Bean copy() {
    return new BootstrapUserSubscription(this, null);
  }


}
