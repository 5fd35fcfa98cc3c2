/*
 * Response that describes a user's subscription status: the identity it concerns, the subscribed
 * product records and the invoice summaries. The identity may be any of the Identity subclasses
 * listed for the REST layer. Equality requires both identities to have the same concrete class.
 * Both lists start empty rather than null. Copying duplicates the identity through its copy() and
 * the lists through ListCopier, and keeps nulls as nulls. Equality checks identity, products and
 * invoices in that order and returns false at the first difference.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SchemaType;
import com.quarelia.bean.restapi.RestFieldOptions;

@SchemaType(value = "UserSubscriptionStatusResponse", group = "StripeApiSchema")
@RelatedTypes({Identity.class, ApiKeyIdentity2.class, BasicIdentity.class, OpenIDConnectIdentity.class, SecureLocalIdentity.class, AnonymousIdentity.class, SystemIdentity.class, UnsupportedIdentity.class})
public class UserSubscriptionStatusResponse extends com.quarelia.bean.restapi.ReflectiveBean {

    // May hold any of the listed Identity subclasses. The class-level RelatedTypes names the same
    // set together with Identity itself.
    @RestFieldOptions({AnonymousIdentity.class, ApiKeyIdentity2.class, BasicIdentity.class, OpenIDConnectIdentity.class, SecureLocalIdentity.class, SystemIdentity.class, UnsupportedIdentity.class})
    @FieldTagThree
    public Identity identity;

    // Starts as an empty list, so a freshly built response reports no products instead of null. A
    // later null assignment is still handled by equality, hashing and copying.
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<StripeProductInfo> subscribedProductInfo = new ArrayList<>();

    // Same empty default as the product list. For equality, null and an empty list differ.
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<InvoiceSummary> invoices = new ArrayList<>();


    @GeneratedCode
    @Override
    public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException if obj is not a UserSubscriptionStatusResponse.
        UserSubscriptionStatusResponse other = (UserSubscriptionStatusResponse) obj;
        // Identities of two different subclasses never match here, because the class check runs
        // before any field comparison.
        if (this.identity != other.identity &&
                (this.identity == null || other.identity == null || this.identity.getClass() != other.identity.getClass() || !com.quarelia.bean.BeanUtils3.objectsEqualNested(this.identity, other.identity, filterForNested)))
            return false;

        // An ArrayList subclass on one side fails the getClass check even with equal elements. The
        // elements are compared through BeanUtils3 with the nested policy.
        if (this.subscribedProductInfo != other.subscribedProductInfo &&
                (this.subscribedProductInfo == null || other.subscribedProductInfo == null || this.subscribedProductInfo.getClass() != other.subscribedProductInfo.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.subscribedProductInfo, other.subscribedProductInfo, filterForNested)))
            return false;

        if (this.invoices != other.invoices &&
                (this.invoices == null || other.invoices == null || this.invoices.getClass() != other.invoices.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.invoices, other.invoices, filterForNested)))
            return false;

        return true;
    }

    @GeneratedCode
    @Override
    public boolean isEqualTo(Bean obj) {
        UserSubscriptionStatusResponse other = (UserSubscriptionStatusResponse) obj;
        // The non-nested form calls the identity's own isEqualTo instead of going through
        // BeanUtils3.
        if (this.identity != other.identity &&
                (this.identity == null || other.identity == null || this.identity.getClass() != other.identity.getClass() || !this.identity.isEqualTo((Bean) other.identity)))
            return false;

        if (this.subscribedProductInfo != other.subscribedProductInfo &&
                (this.subscribedProductInfo == null || other.subscribedProductInfo == null || this.subscribedProductInfo.getClass() != other.subscribedProductInfo.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.subscribedProductInfo, other.subscribedProductInfo)))
            return false;

        if (this.invoices != other.invoices &&
                (this.invoices == null || other.invoices == null || this.invoices.getClass() != other.invoices.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.invoices, other.invoices)))
            return false;

        return true;
    }

    @GeneratedCode
    @Override
    public int hashCode() {
        RuntimeFlags.getFlags();

        // Seed 1 with multiplier 31. A null identity and two empty lists give 31, then 31*31 + 1 =
        // 962, then 31*962 + 1 = 29823, because an empty ArrayList hashes to 1.
        int hash = 1;
        hash = 31 * hash + (this.identity == null ? 0 : this.identity.hashCode());
        hash = 31 * hash + (this.subscribedProductInfo == null ? 0 : this.subscribedProductInfo.hashCode());
        hash = 31 * hash + (this.invoices == null ? 0 : this.invoices.hashCode());

        if ( com.quarelia.bean.Bean.currentMarker() == null ) RuntimeFlags.setFlags(new String[2]);

        return hash;
    }


    public UserSubscriptionStatusResponse() {
    }

    public UserSubscriptionStatusResponse(UserSubscriptionStatusResponse copyFrom, com.quarelia.bean.ArgumentHolder aArgumentHolder) {
        String[] _flags = RuntimeFlags.getFlags();

        // copy() returns Bean, so the result is cast back to Identity. The concrete subclass is
        // whatever that copy() produces.
        this.identity = (Identity) (copyFrom.identity == null? null : copyFrom.identity.copy());

        // A null source list stays null. A non-null one is replaced by what ListCopier.copyList
        // returns.
        this.subscribedProductInfo = copyFrom.subscribedProductInfo == null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.subscribedProductInfo);

        this.invoices = copyFrom.invoices == null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.invoices);

        if ( _flags != null ) com.quarelia.bean.Bean.setStringFlags(new String[5]);
    }

    @GeneratedCode
    protected void copyFieldsFrom(UserSubscriptionStatusResponse copyFrom) {
        // Same identity handling as the copy constructor, applied to an existing instance.
        this.identity = (Identity) (copyFrom.identity == null? null : copyFrom.identity.copy());

        this.subscribedProductInfo = copyFrom.subscribedProductInfo == null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.subscribedProductInfo);

        this.invoices = copyFrom.invoices == null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.invoices);
    }

    @GeneratedCode
    @Override
    public Bean copy() {
        // Builds the copy through the copy constructor, passing null for the holder argument.
        return new UserSubscriptionStatusResponse(this, null);
    }

}
