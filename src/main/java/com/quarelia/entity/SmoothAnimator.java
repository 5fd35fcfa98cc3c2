/*
 * Edits the server's Stripe billing settings: an API key, an optional customer portal link and a
 * list of meter-to-Stripe mappings, described for the REST API and editor by the annotations.
 * readFromContext copies the RefreshOwner's current StripeServerSettings into these fields.
 * writeToContext validates the fields and replaces that settings object with a newly built one, or
 * with null when no API key is set. Equality, hashing and copying add the three fields to
 * AdminCategoryItem's, and the mapping list is compared element by element.
 */
package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.MeterType;
import com.quarelia.StripeMeterMapping;
import com.quarelia.StripeServerSettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@RestApiSpec(@ApiInfo(path = "Stripe settings", value = {
        @RestApiTypeDoc(params = @RestMethodOptions(value = "stripeApiKey", cardinality = Cardinality.THREE)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "stripeCustomerPortalLink", cardinality = Cardinality.THREE)),
        @RestApiTypeDoc(summary = "stripeMeterMapping")
}))
@TypeInfo(value = "StripeCategoryItemOptions", group = "WelcomeApp")
public class SmoothAnimator extends AdminCategoryItem<SmoothAnimator> {

    @ColumnSpec(fieldType = FieldType2.PASSWORD,
            label = "Stripe API key", description = "The API key that is used for sending request to Stripe.")
    @FieldTagOne
    public String stripeApiKey;

    @ColumnSpec(fieldType = FieldType2.TEXT,
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            label = "Customer portal link",
            example = "https://billing.stripe.com/p/login/xxxx",
            description = "The customer portal link. This should be the full URL including https:// prefix. If this is missing the user will not see Manage subscription button.")
    public String stripeCustomerPortalLink;

    @ColumnSpec(addButtonLabel = "Add",
            description = "Quarelia stripe meter to Stripe product meter mappings." +
            "Note: Each Quarelia Stripe meter MUST have a mapping otherwise that metering will NOT be enabled for billing.",
            editorStyle = ListEditorStyle.EXPANDABLE,
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public ArrayList<StripeMeterMapping> stripeMeterMapping = new ArrayList<StripeMeterMapping>();

    // writeToContext uses these two entries as validation messages: index 1 for a duplicate meter
    // mapping, and index 0 as the prefix before the internal id of a meter that has no mapping.
    private static final String[] STRINGS;

    // Decodes the packed string table at class load: each entry's chars are XOR-ed with 103 and a 7-step cycling key.
    static {
        String[] table = new String[2];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0015';
        int offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 26;
                        break;
                    case 1:
                        key = 4;
                        break;
                    case 2:
                        key = 127;
                        break;
                    case 3:
                        key = 49;
                        break;
                    case 4:
                        key = 43;
                        break;
                    case 5:
                        key = 45;
                        break;
                    default:
                        key = 42;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (103 ^ key));
                pos++;
            } while (pos < chars.length);
            table[index++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        STRINGS = table;
    }

    public SmoothAnimator() {
        super();
    }

    @Override
    public void readFromContext(RefreshOwner refreshOwner) {
        // When the guard fails, the fields and canBeAppliedWithoutRestarting are left untouched.
        if (!FeatureGuard.canUseExtension()) {
            return;
        }
        // Cleared before the null check, so it ends false whether or not stored settings exist.
        this.canBeAppliedWithoutRestarting = false;
        StripeServerSettings settings = refreshOwner.serverConfig.serverStripeSettings;
        // With no stored settings the fields keep their earlier values, so a bean reused after an
        // earlier read still holds that read's data.
        if (settings == null) {
            return;
        }

        this.stripeApiKey = settings.stripeApiKey;
        this.stripeCustomerPortalLink = settings.stripeCustomerPortalLink;
        // Clearing and then refilling keeps the same list instance and drops entries from any
        // earlier read. addAll adds the stored mapping objects themselves, so this bean and the
        // settings share them.
        this.stripeMeterMapping.clear();
        this.stripeMeterMapping.addAll(settings.stripeMeterMapping);
    }

    @Override
    public void writeToContext(RefreshOwner refreshOwner) throws ValidationException {
        if (!FeatureGuard.canUseExtension()) {
            refreshOwner.serverConfig.serverStripeSettings = null;
        }
        // An empty key drops the whole Stripe configuration, including any portal link and meter
        // mappings held in this item.
        if (TextUtils.isEmpty(stripeApiKey)) {
            refreshOwner.serverConfig.serverStripeSettings = null;
        } else {
            // The new object is attached to the config before the mappings are checked. A
            // ValidationException thrown below therefore leaves it attached, holding only the
            // mappings accepted so far.
            refreshOwner.serverConfig.serverStripeSettings = new StripeServerSettings();
            StripeServerSettings settings = refreshOwner.serverConfig.serverStripeSettings;

            settings.stripeApiKey = this.stripeApiKey;
            // An empty portal link is stored as null, not as an empty string.
            if (TextUtils.isEmpty(stripeCustomerPortalLink)) {
                settings.stripeCustomerPortalLink = null;
            } else {
                settings.stripeCustomerPortalLink = this.stripeCustomerPortalLink;
            }

            // Strict mapping checks apply only when the engine config equals
            // ChangeType.UPDATE_MODEL.
            final boolean checkMeterNames = (refreshOwner.engineConfig == ChangeType.UPDATE_MODEL);
            // Collects the meter internal ids of the mappings accepted so far; a false return from
            // add marks a duplicate.
            Set<String> ids = new HashSet<String>();
            for(StripeMeterMapping stripeMeterMapping: this.stripeMeterMapping){
                // Rows with no meter or no Stripe meter internal name are skipped without an
                // error, and their meter ids are not recorded.
                if (stripeMeterMapping.meter == null) {
                    continue;
                }
                if (TextUtils.isEmpty(stripeMeterMapping.stripeMeterInternalName)) {
                    continue;
                }
                // add runs first, so the id is recorded in both modes. In non-strict mode a
                // duplicate is still added to the settings. Example in strict mode: with two
                // mappings for the same meter, the first is added, the second makes add return
                // false, and STRINGS[1] is thrown.
                if (ids.add(stripeMeterMapping.meter.internalId) || checkMeterNames == false) {
                    settings.stripeMeterMapping.add(stripeMeterMapping);
                }else{
                    throw new ValidationException(STRINGS[1]);
                }
            }

            // Strict mode also requires every MeterType constant to have a mapping. If the
            // constants had ids A and B and only A was mapped, this loop throws STRINGS[0]
            // followed by B.
            if (checkMeterNames) {
                for(MeterType meterType: MeterType.values()) {
                    if (!ids.contains(meterType.internalId)) {
                        throw new ValidationException(STRINGS[0] + meterType.internalId);
                    }
                }
            }
        }
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
        // The parent's fields are compared first and a mismatch returns early; the cast below
        // throws for an object of another class.
        if (!super.isEqualToNested(obj, filterForNested)) {
            return false;
        }
        SmoothAnimator o = (SmoothAnimator) obj;
        // Strings match when both are null or equal. The mapping lists must be the same instance,
        // or both non-null, of the same list class and equal under BeanComparison.listsEqualNested
        // with the same filter.
        return
                (this.stripeApiKey == o.stripeApiKey || (this.stripeApiKey != null && o.stripeApiKey != null && this.stripeApiKey.equals(o.stripeApiKey))) &&
                (this.stripeCustomerPortalLink == o.stripeCustomerPortalLink || (this.stripeCustomerPortalLink != null && o.stripeCustomerPortalLink != null && this.stripeCustomerPortalLink.equals(o.stripeCustomerPortalLink))) &&
                (this.stripeMeterMapping == o.stripeMeterMapping || (this.stripeMeterMapping != null && o.stripeMeterMapping != null
                        && this.stripeMeterMapping.getClass() == o.stripeMeterMapping.getClass()
                        && BeanComparison.listsEqualNested(this.stripeMeterMapping, o.stripeMeterMapping, filterForNested)));
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj)) {
            return false;
        }
        SmoothAnimator o = (SmoothAnimator) obj;
        // Same test as isEqualToNested, except the lists go through BeanComparison.listsEqual with
        // no filter.
        return
                (this.stripeApiKey == o.stripeApiKey || (this.stripeApiKey != null && o.stripeApiKey != null && this.stripeApiKey.equals(o.stripeApiKey))) &&
                (this.stripeCustomerPortalLink == o.stripeCustomerPortalLink || (this.stripeCustomerPortalLink != null && o.stripeCustomerPortalLink != null && this.stripeCustomerPortalLink.equals(o.stripeCustomerPortalLink))) &&
                (this.stripeMeterMapping == o.stripeMeterMapping || (this.stripeMeterMapping != null && o.stripeMeterMapping != null
                        && this.stripeMeterMapping.getClass() == o.stripeMeterMapping.getClass()
                        && BeanComparison.listsEqual(this.stripeMeterMapping, o.stripeMeterMapping)));
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Extends the parent's hash with the three fields in equality order. For an ArrayList, the
        // list's hashCode combines each mapping's hashCode in list order.
        int result = super.hashCode();
        result = 31 * result + (this.stripeApiKey == null ? 0 : this.stripeApiKey.hashCode());
        result = 31 * result + (this.stripeCustomerPortalLink == null ? 0 : this.stripeCustomerPortalLink.hashCode());
        result = 31 * result + (this.stripeMeterMapping == null ? 0 : this.stripeMeterMapping.hashCode());
        return result;
    }

    public SmoothAnimator(SmoothAnimator copyFrom, ArgumentHolder marker) {
        // The marker is unused. A null source list stays null. Otherwise the field takes what
        // BeanCopier.copyList returns, replacing the empty list made by the initialiser.
        super(copyFrom, null);
        this.stripeApiKey = copyFrom.stripeApiKey;
        this.stripeCustomerPortalLink = copyFrom.stripeCustomerPortalLink;
        this.stripeMeterMapping = copyFrom.stripeMeterMapping == null ? null
                : BeanCopier.copyList(copyFrom.stripeMeterMapping);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(SmoothAnimator copyFrom) {
        // Lets the parent copy its fields and then mirrors the copy constructor, so a new field
        // must be added to both.
        super.copyFieldsFrom(copyFrom);
        this.stripeApiKey = copyFrom.stripeApiKey;
        this.stripeCustomerPortalLink = copyFrom.stripeCustomerPortalLink;
        this.stripeMeterMapping = copyFrom.stripeMeterMapping == null ? null
                : BeanCopier.copyList(copyFrom.stripeMeterMapping);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The null marker only selects the copy-constructor overload.
        return new SmoothAnimator(this, null);
    }
}
