/*
 * Configures who may use an OpenID Connect permission mechanism and converts those settings to and
 * from the OpenIDConnectMechanism persistence object. Two flag-and-list pairs drive it:
 * restrictByEmail with emails, and restrictByClaims with claimConditions. When reading, each flag
 * is derived from whether the persisted list is non-null; when writing, the flag decides whether
 * the list is written or cleared, so the null list is what carries the flag through storage. The
 * column annotations make each list mandatory, and shown, only while its flag is true. The
 * mechanism id, title and default name come from a three-entry static table built when the class
 * loads. Copies get new list instances through ListCopier.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectMechanism;
import com.quarelia.util.Messages;

import java.util.ArrayList;

/**
 * All four properties named here are exposed read-only; allowResourceServerAccessTokens is not
 * listed.
 */
@RestApiSpec(@ApiInfo({
                @RestApiTypeDoc(params = @RestMethodOptions(value = "restrictByEmail", readOnly = true)),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "emails", readOnly = true)),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "restrictByClaims", readOnly = true)),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "claimConditions", readOnly = true)),
        }))
@TypeInfo(value = "OpenIDConnectPermissionMechanism", group = "WelcomeApp")
public class OpenIDConnectPermissionMechanism extends PermissionMechanism<OpenIDConnectPermissionMechanism, OpenIDConnectMechanism> {

    @ColumnSpec(label = "Restrict by email address")
    public boolean restrictByEmail = false;

    // The dependency on restrictByEmail being true means the editor requires and shows this list
    // only while that flag is on.
    @ColumnSpec(label = "Email addresses", addLabel = "Add email",
            editorStyle = ListEditorStyle.SIMPLE,
            requirementOptions = @RestRequirementOptions(requirement = Requirement.MANDATORY),
            dependencies = @RestParameter(name = "restrictByEmail", matchMode = ConditionOperator.IS_TRUE))
    public ArrayList<String> emails;

    @ColumnSpec(label = "Restrict by claims")
    public boolean restrictByClaims = false;

    @ColumnSpec(label = "Claims", addLabel = "Add claim",
            editorStyle = ListEditorStyle.SIMPLE,
            requirementOptions = @RestRequirementOptions(requirement = Requirement.MANDATORY),
            dependencies = @RestParameter(name = "restrictByClaims", matchMode = ConditionOperator.IS_TRUE)
    )
    public ArrayList<OpenIdClaimConditionValue> claimConditions;

    // The only setting written to persistence unconditionally; it does not depend on either
    // restriction flag.
    @ColumnSpec(
            label = "Enable Access Token Authentication (Resource Server)",
            help = "Enable this when this folder is exposed as a secure API (Resource Server) behind an OAuth2 / OpenID Connect (OIDC) provider.\n\n" +
                    "When enabled, Omniscope will accept and validate Bearer access tokens, verify they are issued for this API, and use the claims in the token to authenticate and authorize the user.\n\n" +
                    "This option is required when access is granted using OAuth2 / OIDC authentication flows outside of Omniscope, such as integrations or automated systems."
    )
    public boolean allowResourceServerAccessTokens = false;

    // Read by index in getMechanismId (1), getTitle (0) and getDefaultName (2), so the order in
    // which the static block stores entries fixes what each getter returns.
    private static final String[] STRINGS;

    // Decodes the packed string table
    static {
        // Three slots, one per entry the getters read; index advances by one for each entry
        // stored.
        String[] decoded = new String[3];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first entry. Each later length is read from the single character that
        // follows the previous entry in the packed text.
        char chunkLength = '\u008a';
        int offset = -1;
        // Each pass of the outer loop produces one entry. offset is incremented before substring
        // so the slice starts just after the length character.
        if (packedLength == 0) STRINGS = decoded; else outer: while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int charCount = chars.length;
            int position = 0;
            int limit = charCount;
            char[] buffer = chars;
            int seed = 47;
            int state;
            // A slice of at most one character starts in the transform state; longer slices first
            // check the end condition in state 1.
            if (charCount <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            // A two-state machine: state 0 transforms the character at position, and state 1
            // either finishes the entry once position reaches limit or goes back to state 0.
            while (true) {
                if (state == 0) {
                    int key = seed;
                    char[] source = buffer;
                    int sourceIndex = position;
                    while (true) {
                        char[] target = source;
                        int targetIndex = sourceIndex;
                        int targetKey = key;
                        char current = source[sourceIndex];
                        int mask;
                        // The mask cycles with position modulo 7, so characters seven apart in an
                        // entry use the same mask.
                        switch (position % 7) {
                            case 0:
                                mask = 99;
                                break;
                            case 1:
                                mask = 26;
                                break;
                            case 2:
                                mask = 47;
                                break;
                            case 3:
                                mask = 108;
                                break;
                            case 4:
                                mask = 53;
                                break;
                            case 5:
                                mask = 41;
                                break;
                            default:
                                mask = 43;
                                break;
                        }
                        target[targetIndex] = (char) (current ^ (targetKey ^ mask));
                        position++;
                        // seed is fixed at 47 and is never zero, so this break always runs, and
                        // each visit to state 0 handles exactly one character.
                        if (seed != 0) {
                            break;
                        }
                        key = seed;
                        source = buffer;
                        sourceIndex = seed;
                    }
                    state = 1;
                    continue;
                }
                int remaining = limit;
                char[] source = buffer;
                int key = seed;
                limit = remaining;
                if (remaining <= position) {
                    // Interning makes equal entries share one String instance.
                    String value = new String(buffer).intern();
                    int previousLimit = limit;
                    decoded[index++] = value;
                    // When the next offset would pass the end of the packed text, the table is
                    // published and both loops exit. Otherwise the next length is read and the
                    // outer loop starts the next entry.
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    STRINGS = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }

    public OpenIDConnectPermissionMechanism() {
    }

    @Override
    public OpenIDConnectPermissionMechanism createInstance() {
        return new OpenIDConnectPermissionMechanism();
    }

    @Override
    public String getMechanismId() {
        return STRINGS[1];
    }

    @Override
    public String getTitle() {
        // Only the title goes through Messages.translate; the id and default name are returned as
        // stored.
        return Messages.translate(STRINGS[0]);
    }

    @Override
    public String getDefaultName() {
        return STRINGS[2];
    }

    @Override
    public void readFromPersistence(OpenIDConnectMechanism persistence, RefreshOwner refresher) {
        // A persisted list that is present but empty still sets its flag to true; only a null list
        // means no restriction.
        this.restrictByEmail = persistence.emails != null;
        this.restrictByClaims = persistence.claims != null;
        this.allowResourceServerAccessTokens = persistence.allowResourceServerAccessTokens;

        if (persistence.emails != null) {
            if (emails == null) {
                emails = new ArrayList<>();
            }
            // emails ends up referring to the persistence object's own list, so later changes to
            // either one are seen by both.
            emails = persistence.emails;
        }

        if (persistence.claims != null) {
            if (claimConditions == null) {
                claimConditions = new ArrayList<>();
            }
            // Each stored condition is wrapped in a new OpenIdClaimConditionValue filled by its
            // readFromPersistence and added to claimConditions.
            persistence.claims.forEach(condition -> {
                final OpenIdClaimConditionValue conditionValue = new OpenIdClaimConditionValue();
                conditionValue.readFromPersistence(condition, refresher);
                claimConditions.add(conditionValue);
            });
        }
    }

    @Override
    protected void writeToPersistence(OpenIDConnectMechanism persistence, RefreshOwner refresher) {
        final String[] strings = ConfigStrings.getStrings();

        persistence.allowResourceServerAccessTokens = allowResourceServerAccessTokens;

        // Round trip: with restrictByEmail true but emails null, a new empty list is stored, and
        // reading it back sets restrictByEmail true again. With the flag false, null is stored and
        // reads back as false.
        if (restrictByEmail) {
            if (persistence.emails == null) {
                persistence.emails = new ArrayList<>();
            }
            if (emails != null) {
                persistence.emails = emails;
                if (strings != null) {
                    persistence.emails = null;
                }
            }
        } else {
            persistence.emails = null;
        }

        // claimConditions must be non-null whenever restrictByClaims is true, or forEach fails.
        // Loaded conditions are added to whatever list persistence.claims already holds.
        if (restrictByClaims) {
            if (persistence.claims == null) {
                persistence.claims = new ArrayList<>();
            }
            claimConditions.forEach(condition -> persistence.claims.add(condition.load(refresher)));
            if (strings != null) {
                persistence.claims = null;
            }
        } else {
            persistence.claims = null;
        }
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(final Bean obj, final NullResultPolicy nullResultPolicy) {
        // The superclass fields are compared first. obj must be a non-null
        // OpenIDConnectPermissionMechanism for the cast and field reads.
        if (!super.equalsNested(obj, nullResultPolicy)) {
            return false;
        }
        final OpenIDConnectPermissionMechanism other = (OpenIDConnectPermissionMechanism) obj;
        if (restrictByEmail != other.restrictByEmail) {
            return false;
        }
        // Both lists must also share the same runtime class, so an ArrayList and an ArrayList
        // subclass with equal elements still compare unequal. Elements are compared through
        // listsEqualFiltered, which receives nullResultPolicy.
        if (emails != other.emails && (emails == null || other.emails == null
                || emails.getClass() != other.emails.getClass()
                || !BeanUtils3.listsEqualFiltered(emails, other.emails, nullResultPolicy))) {
            return false;
        }
        if (restrictByClaims != other.restrictByClaims) {
            return false;
        }
        if (claimConditions != other.claimConditions && (claimConditions == null || other.claimConditions == null
                || claimConditions.getClass() != other.claimConditions.getClass()
                || !BeanUtils3.listsEqualFiltered(claimConditions, other.claimConditions, nullResultPolicy))) {
            return false;
        }
        if (allowResourceServerAccessTokens != other.allowResourceServerAccessTokens) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(final Bean obj) {
        if (!super.equalsBean(obj)) {
            return false;
        }
        final OpenIDConnectPermissionMechanism other = (OpenIDConnectPermissionMechanism) obj;
        if (restrictByEmail != other.restrictByEmail) {
            return false;
        }
        // Same structure as equalsNested, but the lists go through listsEqual, which takes no null
        // policy.
        if (emails != other.emails && (emails == null || other.emails == null
                || emails.getClass() != other.emails.getClass()
                || !BeanUtils3.listsEqual(emails, other.emails))) {
            return false;
        }
        if (restrictByClaims != other.restrictByClaims) {
            return false;
        }
        if (claimConditions != other.claimConditions && (claimConditions == null || other.claimConditions == null
                || claimConditions.getClass() != other.claimConditions.getClass()
                || !BeanUtils3.listsEqual(claimConditions, other.claimConditions))) {
            return false;
        }
        if (allowResourceServerAccessTokens != other.allowResourceServerAccessTokens) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (restrictByEmail ? 1231 : 1237);
        // An ArrayList hash is computed from its elements, so two lists that are equal element by
        // element contribute the same value.
        result = 31 * result + ((emails == null) ? 0 : emails.hashCode());
        result = 31 * result + (restrictByClaims ? 1231 : 1237);
        result = 31 * result + ((claimConditions == null) ? 0 : claimConditions.hashCode());
        result = 31 * result + (allowResourceServerAccessTokens ? 1231 : 1237);
        return result;
    }

    public OpenIDConnectPermissionMechanism(final OpenIDConnectPermissionMechanism copyFrom, final ArgumentHolder marker) {
        // The superclass copy runs first. Each non-null list is replaced by a new one from
        // ListCopier, so adding to or removing from the copy's list leaves the source's list
        // unchanged.
        super(copyFrom, null);
        restrictByEmail = copyFrom.restrictByEmail;
        emails = copyFrom.emails == null ? null : ListCopier.copyList(copyFrom.emails);
        restrictByClaims = copyFrom.restrictByClaims;
        claimConditions = copyFrom.claimConditions == null ? null : ListCopier.copyList(copyFrom.claimConditions);
        allowResourceServerAccessTokens = copyFrom.allowResourceServerAccessTokens;
    }

    @MethodAnnotation
    protected void copyFields(final OpenIDConnectPermissionMechanism copyFrom) {
        // Overwrites an existing instance in the same order as the copy constructor, superclass
        // fields first.
        super.copyFields(copyFrom);
        restrictByEmail = copyFrom.restrictByEmail;
        emails = copyFrom.emails == null ? null : ListCopier.copyList(copyFrom.emails);
        restrictByClaims = copyFrom.restrictByClaims;
        claimConditions = copyFrom.claimConditions == null ? null : ListCopier.copyList(copyFrom.claimConditions);
        allowResourceServerAccessTokens = copyFrom.allowResourceServerAccessTokens;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new OpenIDConnectPermissionMechanism(this, null);
    }

}
