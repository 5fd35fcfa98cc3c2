/*
 * Stores a user's credentials as a bean, together with two legacy fields carrying the aliases
 * permissions and enabled. Each createEditorAccessory method returns the editor binding for one
 * field: credentials get an optional picker limited to Credentials, and the legacy fields get
 * bindings that are always valid. Equality, hashing and copying cover all three fields, and copies
 * build new Credentials and FolderPermissions2 objects instead of sharing them. Loading from XML
 * first clears credentials, then gives loaded credentials without a type the MD5 algorithm.
 */
package com.quarelia.entity;

import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ClassMapVisitor;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

import java.util.Map;

import org.jdom2.Element;

/**
 * UserConfig storage class
 *
 */
@Deprecated
@TypeLabel("User")
@TypeInfo(group = "folderconfig", value = "user")
public class UserConfig extends Bean<UserConfig> implements ClassMapVisitor  {

    public Credentials credentials;

    @Alias("permissions")
    public FolderPermissions2 _LEGACY_permissions;

    @Alias("enabled")
    public Boolean _LEGACY_enabled;

    /**
     * Filled only by the static block; index 0 is appended to the path as is in scan, while
     * indexes 1 to 4 are passed through Messages.localize.
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[5];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = (char) 3;
        int position = -1;
        if (!source.isEmpty())
        outer:
        while (true) {
            // Each chunk has its length in the character just before it, and each character is
            // XORed with the pass seed, 53 in the first pass and 98 in the second, and a mask
            // picked by index modulo 7.
            int seed = 53;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int key = seed;
                int checkDone = (charCount <= 1) ? 0 : 1;
                while (true) {
                    if (checkDone != 0) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentPhase) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = "".length();
                                    chunkLength = (char) 35;
                                    position = -1;
                                    break;
                            }
                            seed = 98;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            phase = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int xorKey = key;
                    int target = index;
                    while (true) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 123;
                                break;
                            case 1:
                                mask = 16;
                                break;
                            case 2:
                                mask = 94;
                                break;
                            case 3:
                                mask = 89;
                                break;
                            case 4:
                                mask = 75;
                                break;
                            case 5:
                                mask = 123;
                                break;
                            default:
                                mask = 64;
                                break;
                        }
                        chars[target] = (char) (chars[target] ^ (xorKey ^ mask));
                        index++;
                        if (key != 0) {
                            checkDone = 1;
                            break;
                        }
                        xorKey = key;
                        target = key;
                    }
                }
            }
        }
        strings = decoded;
    }

    public FieldBinding createEditorAccessory_credentials(){
        // Optional and not required, so a user can be saved without credentials; the picker is
        // built for the Credentials class.
        FieldBinding binding = FieldBinding.createOptional();
        binding.required = false;
        binding.binder = new com.quarelia.bean.ObjectPicker(false, false, Credentials.class);
        binding.title = Messages.localize(strings[4]);
        binding.tooltip = Messages.localize(strings[1]);
        return binding;
    }

    public FieldBinding createEditorAccessory__LEGACY_permissions(){
        // Marked always valid, so this legacy value adds no validation of its own in the editor.
        FieldBinding binding = new FieldBinding();
        binding.alwaysValid = true;
        return binding;
    }

    public FieldBinding createEditorAccessory__LEGACY_enabled(){
        // Marked always valid like the legacy permissions binding, so this field adds no
        // validation of its own.
        FieldBinding binding = new FieldBinding();
        binding.alwaysValid = true;
        return binding;
    }

    /**
     * All three fields start null until a caller or loadFromXml fills them.
     */
    public UserConfig(){
        this.credentials = null;
        this._LEGACY_permissions = null;
        this._LEGACY_enabled = null;
    }

    @Override
    public String toString() {
        // Falls back to a localized default label without credentials; otherwise returns the
        // username as is, even if it is null.
        String displayString = Messages.localize(strings[3]);
        if (credentials != null) {
            displayString = credentials.username;
        }
        return displayString;
    }

    @Override
    public void scan(Class[] classes, Map<String, Bean> nameMap, String path){
        // The longer path is local to this call; the caller's string is unchanged, because Java
        // passes the reference by value.
        path += strings[0] + Messages.localize(strings[2]);
        BeanUtils3.getField(classes, nameMap, path, this.credentials);
    }

    @Override
    public void loadFromXml(SerializerOptions dataset, Element element) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        // Cleared first so an element without credentials cannot keep credentials from an earlier
        // load of this instance.
        credentials = null;
        super.loadFromXml(dataset, element);
        // Credentials loaded without a hash type get MD5, so every loaded credential carries a
        // type afterwards.
        if(credentials != null && credentials.type == null){
            credentials.type = HashAlgorithm.MD5;
        }
    }

    @Override
    @GeneratedMember
    public boolean equalsFiltered(Bean obj, FieldFilter filterForNested) {
        // The cast throws ClassCastException unless obj is a UserConfig, so callers must compare
        // like with like.
        UserConfig other = (UserConfig) obj;
        // A field matches when both sides hold the same reference, including both null; otherwise
        // both must be non-null and equal under the nested filter.
        if (credentials != other.credentials && (credentials == null || other.credentials == null
                || !BeanUtils3.beansEqual(credentials, other.credentials, filterForNested))) {
            return false;
        }
        if (_LEGACY_permissions != other._LEGACY_permissions && (_LEGACY_permissions == null
                || other._LEGACY_permissions == null
                || !BeanUtils3.beansEqual(_LEGACY_permissions, other._LEGACY_permissions, filterForNested))) {
            return false;
        }
        if (_LEGACY_enabled != other._LEGACY_enabled && (_LEGACY_enabled == null || other._LEGACY_enabled == null
                || !_LEGACY_enabled.equals(other._LEGACY_enabled))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean equalsDeep(Bean obj) {
        UserConfig other = (UserConfig) obj;
        // Same null rules as equalsFiltered, but nested beans are compared with equalsDeep and no
        // filter.
        if (credentials != other.credentials && (credentials == null || other.credentials == null
                || !credentials.equalsDeep((Bean) other.credentials))) {
            return false;
        }
        if (_LEGACY_permissions != other._LEGACY_permissions && (_LEGACY_permissions == null
                || other._LEGACY_permissions == null
                || !_LEGACY_permissions.equalsDeep((Bean) other._LEGACY_permissions))) {
            return false;
        }
        if (_LEGACY_enabled != other._LEGACY_enabled && (_LEGACY_enabled == null || other._LEGACY_enabled == null
                || !_LEGACY_enabled.equals(other._LEGACY_enabled))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // Folds the field hashes with multiplier 31 from a start of 1, with null counting as 0;
        // for example, all three null gives ((1*31+0)*31+0)*31+0 = 29791.
        return ((1 * 31 + (credentials == null ? 0 : credentials.hashCode())) * 31
                + (_LEGACY_permissions == null ? 0 : _LEGACY_permissions.hashCode())) * 31
                + (_LEGACY_enabled == null ? 0 : _LEGACY_enabled.hashCode());
    }

    /**
     * marker only picks this constructor and is never read; nested beans are copied with a null
     * marker, and the Boolean is shared because Boolean is immutable.
     */
    public UserConfig(UserConfig copyFrom, CopyMarker marker) {
        credentials = copyFrom.credentials == null ? null : new Credentials(copyFrom.credentials, null);
        _LEGACY_permissions = copyFrom._LEGACY_permissions == null ? null : new FolderPermissions2(copyFrom._LEGACY_permissions, null);
        _LEGACY_enabled = copyFrom._LEGACY_enabled;
    }

    @GeneratedMember
    protected void copyFieldsFrom(UserConfig copyFrom) {
        credentials = copyFrom.credentials == null ? null : new Credentials(copyFrom.credentials, null);
        _LEGACY_permissions = copyFrom._LEGACY_permissions == null ? null : new FolderPermissions2(copyFrom._LEGACY_permissions, null);
        _LEGACY_enabled = copyFrom._LEGACY_enabled;
    }

    @Override
    @GeneratedMember
    public Bean cloneBean() {
        // Goes through the copy constructor, so the clone gets its own new Credentials and
        // FolderPermissions2 objects.
        return new UserConfig(this, null);
    }

}
