package com.quarelia.ent.omniserver.security.provider.oidc.xml;

import com.nimbusds.jwt.JWTClaimsSet;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ClassAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.StringUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

@TypeInfo(group = "folderconfig", value = "OpenIDConnectMechanismClaimPathMatchesAnyCondition")
public class OpenIDConnectMechanismClaimPathMatchesAnyCondition extends OpenIDConnectMechanismClaimCondition {
    public String path;
    public String value;

    public OpenIDConnectMechanismClaimPathMatchesAnyCondition() {
        this.path = null;
        this.value = null;
    }

    public OpenIDConnectMechanismClaimPathMatchesAnyCondition(String claimName, String path, String value) {
        this.path = null;
        this.value = null;
        this.claimName = Objects.requireNonNull(claimName);
        this.path = Objects.requireNonNull(path); // Can be empty!
        this.value = value; // Can be null
    }

    @Override
    public boolean matches(JWTClaimsSet claimsSet) {
        return selectValues(claimsSet.getClaim(this.claimName)).stream().anyMatch(this::matchesValue);
    }

    Collection<Object> selectValues(Object claimValue) {
        if (StringUtil.isNullOrEmpty(this.path)) {
            return Collections.emptySet();
        }
        Set<Object> curObjects = Collections.singleton(claimValue);
        String[] keys = this.path.split(strings[1] + Pattern.quote(""));
        for (int keyIndex = 0; keyIndex < keys.length; keyIndex++) {
            String key = keys[keyIndex].replaceAll(Pattern.quote(strings[0]), "");
            Set<Object> nextObjects = new LinkedHashSet<>();
            for (Object curObject : curObjects) {
                if (curObject instanceof JSONArray) {
                    JSONArray curJSONArray = (JSONArray) curObject;
                    final boolean isTargetObject = (keyIndex == keys.length - 1); // terminal element in path
                    nextObjects.addAll(selectFromArray(curJSONArray, key, isTargetObject));
                } else if (curObject instanceof JSONObject) {
                    JSONObject curJSONObject = (JSONObject) curObject;
                    final boolean isTargetObject = (keyIndex == keys.length - 1); // terminal element in path
                    nextObjects.addAll(selectFromObject(curJSONObject, key, isTargetObject));
                }
            }
            curObjects = nextObjects;
        }
        return curObjects;
    }

    private Collection<Object> selectFromArray(JSONArray curJSONArray, String key, boolean isTargetObject) {
        // Path element applies to a JSON array
        if (key.equals("")) {
            // Matches any member
            if (curJSONArray.isEmpty() && isTargetObject) {
                return Collections.singleton(null);
            }
            return Set.of(curJSONArray.toArray());
        }
        // Match index
        try {
            int index = Integer.parseInt(key);
            if (index < curJSONArray.size()) {
                return Collections.singleton(curJSONArray.get(index));
            }
            if (isTargetObject) {
                return Collections.singleton(null);
            }
        } catch (NumberFormatException e) {
            // Ignore
        }
        return Collections.emptySet();
    }

    private Collection<Object> selectFromObject(JSONObject curJSONObject, String key, boolean isTargetObject) {
        // Path element applies to a JSON object
        if (key.equals("")) {
            // Matches any member
            if (curJSONObject.keySet().isEmpty() && isTargetObject) {
                return Collections.singleton(null);
            }
            return curJSONObject.values();
        }
        return Collections.singleton(curJSONObject.get(key.replaceAll(Pattern.quote(strings[2]), "")));
    }

    private boolean matchesValue(Object actualValue) {
        return OpenIDConnectMechanismClaimMatchesAnyCondition.valueMatches(this.value, actualValue);
    }


    @Override
    @ClassAnnotation
    public boolean matches(Bean obj, NullResultPolicy filterForNested) {
        if (super.matches(obj, filterForNested) == false) { return false; }
        OpenIDConnectMechanismClaimPathMatchesAnyCondition bean = (OpenIDConnectMechanismClaimPathMatchesAnyCondition) obj;
        if (this.path == bean.path) { // both are null, or both point to same object
        } else {
            if (this.path == null) { return false; }
            if (bean.path == null) { return false; }
            if (this.path.equals(bean.path) == false) { return false; }
        }
        if (this.value == bean.value) { // both are null, or both point to same object
        } else {
            if (this.value == null) { return false; }
            if (bean.value == null) { return false; }
            if (this.value.equals(bean.value) == false) { return false; }
        }
        return true;
    }

    @Override
    @ClassAnnotation
    public boolean matches(Bean obj) {
        if (super.matches(obj) == false) { return false; }
        OpenIDConnectMechanismClaimPathMatchesAnyCondition bean = (OpenIDConnectMechanismClaimPathMatchesAnyCondition) obj;
        if (this.path == bean.path) { // both are null, or both point to same object
        } else {
            if (this.path == null) { return false; }
            if (bean.path == null) { return false; }
            if (this.path.equals(bean.path) == false) { return false; }
        }
        if (this.value == bean.value) { // both are null, or both point to same object
        } else {
            if (this.value == null) { return false; }
            if (bean.value == null) { return false; }
            if (this.value.equals(bean.value) == false) { return false; }
        }
        return true;
    }

    @Override
    @ClassAnnotation
    public int hashCode() {
        int result = 0;
        result = 31 * result + super.hashCode();
        result = 31 * result + (path == null ? 0 : path.hashCode());
        result = 31 * result + (value == null ? 0 : value.hashCode());
        return result;
    }

    /**
     * Copy constructor.
     */
    public OpenIDConnectMechanismClaimPathMatchesAnyCondition(OpenIDConnectMechanismClaimPathMatchesAnyCondition copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.path = copyFrom.path;
        this.value = copyFrom.value;
    }

    /**
     * Copies the fields of the given condition into this one.
     */
    @ClassAnnotation
    protected void copyFrom(OpenIDConnectMechanismClaimPathMatchesAnyCondition copyFrom) {
        super.copyFrom(copyFrom);
        this.path = copyFrom.path;
        this.value = copyFrom.value;
    }

    @Override
    @ClassAnnotation
    public Bean copy() {
        return new OpenIDConnectMechanismClaimPathMatchesAnyCondition(this, null);
    }


    private static final String[] strings;

    // Decodes the class's string constants.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0002';
        int offset = -1;
        if (encoded.length() != 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 7;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    case 4:
                        mask = 51;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 50;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (79 ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            break;
        }
        strings = decoded;
    }

}
