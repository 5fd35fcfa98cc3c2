/*
 * Holds a username, a password and an optional private key path as a bean that an editor form is
 * built from and that an owner component checks before accepting. The createEditorAccessory_
 * methods set each field's editing rules, and accepts rejects input that has neither a username
 * nor a password. isEqualTo, hashCode and the copy methods treat all three fields alike: two nulls
 * match, and a null never matches a value. Message texts are read by fixed index from the strings
 * table, which the static initializer fills once.
 */
package com.quarelia.util;

import com.quarelia.MessageDialogs;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.ComponentFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.PasswordEditor;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;

import java.awt.Component;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Marker
@TypeLabel("Authentication dialog")
@TypeInfo("authentication")
public class AuthCredentials extends Bean<AuthCredentials> implements ComponentFilter {
    /**
     * accepts checks this field together with password, and toString leaves it out when it is
     * null.
     */
    public String username;
    @FieldTagOne
    public String password;
    /**
     * Optional: its accessory is always valid and accepts ignores it, so a key path alone does not
     * satisfy accepts.
     */
    @BindableFieldAnnotation
    public String privateKeyPath;

    /**
     * Marks username as required; the name suffix matches the field it configures.
     */
    public FieldBinding createEditorAccessory_username() {
        final FieldBinding result = new FieldBinding();
        result.required = true;
        return result;
    }

    public FieldBinding createEditorAccessory_password() {
        final FieldBinding result = new FieldBinding();
        result.required = true;
        // Unlike the username accessory, this one also sets binder, here to a PasswordEditor.
        result.binder = new PasswordEditor();
        return result;
    }

    public FieldBinding createEditorAccessory_privateKeyPath() {
        // The only accessory not marked required; it returns FieldBinding.createAlwaysValid
        // instead.
        return FieldBinding.createAlwaysValid();
    }

    public AuthCredentials() {
    }

    /**
     * privateKeyPath stays null.
     */
    public AuthCredentials(final String username, final String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * @return false, after showing a message dialog, when neither a username
     *    nor a password has been provided; true otherwise.
     */
    @Override
    public boolean accepts(final Component owner) {
        // Rejects only when both are null. A username alone or a password alone passes, and an
        // empty string counts as given because only null is checked.
        if ((this.username == null) && (this.password == null)) {
            // Both texts come from entries 0 and 6 of strings, localized before display.
            MessageDialogs.showMessage(owner, MessageFormatter.localize(AuthCredentials.strings[0]),
                    MessageFormatter.localize(AuthCredentials.strings[6]));
            return false;
        }
        return true;
    }

    /**
     * Seven entries, indexed 0 to 6 by accepts and toString.
     */
    static private final String[] strings;

    // Decodes the packed message strings, part by part.
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // partLength and key apply to the first packed string; both are replaced when the second
        // string starts.
        int partLength = 5;
        int key = 118;
        boolean lastPart = false;
        // pos starts at -1 so that the pos++ at the loop top lands on 0. Later it skips the length
        // char between parts: part one takes chars 0 to 4, its successor's length sits at 5, and
        // the next part starts at 6.
        int pos = -1;
        while (!packed.isEmpty()) {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Each char is XORed with key ^ mask, and mask cycles through seven fixed values
                // by position within the part.
                switch (index % 7) {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 86;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 110;
                        break;
                    default:
                        mask = 49;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // pos now points at the char that holds the next part's length; if that is past the
            // end, this packed string is finished.
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Moves on to the second packed string with part length 2 and key 93, and resets pos
            // to -1 so the stepping restarts.
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            partLength = 2;
            key = 93;
            pos = -1;
        }
        strings = decoded;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean arg, final NullResultPolicy mode) {
        AuthCredentials other = (AuthCredentials) arg;
        // The loop body runs once: a break means some field differs and falls through to return
        // false. A field matches when both references are the same (including both null) or both
        // are non-null and equal.
        for(;;) {
            if (this.username != other.username) {
                if ((this.username == null) || (other.username == null) ||
                    (!this.username.equals(other.username)))
                    break;
            }
            if (this.password != other.password) {
                if ((this.password == null) || (other.password == null) ||
                    (!this.password.equals(other.password)))
                    break;
            }
            if (this.privateKeyPath != other.privateKeyPath) {
                if ((this.privateKeyPath == null) || (other.privateKeyPath == null) ||
                    (!this.privateKeyPath.equals(other.privateKeyPath)))
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean arg) {
        // Applies the same field rule as the overload that takes a mode.
        AuthCredentials other = (AuthCredentials) arg;
        for(;;) {
            if (this.username != other.username) {
                if ((this.username == null) || (other.username == null) ||
                    (!this.username.equals(other.username)))
                    break;
            }
            if (this.password != other.password) {
                if ((this.password == null) || (other.password == null) ||
                    (!this.password.equals(other.password)))
                    break;
            }
            if (this.privateKeyPath != other.privateKeyPath) {
                if ((this.privateKeyPath == null) || (other.privateKeyPath == null) ||
                    (!this.privateKeyPath.equals(other.privateKeyPath)))
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Starts at 1 and multiplies by 31 for each field, with null counting as 0, so fields that
        // isEqualTo treats as equal hash equally. All three null gives 31, then 961, then 29791.
        int $hc = 1;
        $hc = $hc * 31 + (this.username == null ? 0 : this.username.hashCode());
        $hc = $hc * 31 + (this.password == null ? 0 : this.password.hashCode());
        $hc = $hc * 31 + (this.privateKeyPath == null ? 0 : this.privateKeyPath.hashCode());
        return $hc;
    }

    /**
     * Copying references is enough because strings are immutable. deepCopy passes null as the
     * CopyMarker, which only selects this constructor.
     */
    public AuthCredentials(final AuthCredentials source, CopyMarker dummy) {
        this.username = source.username;
        this.password = source.password;
        this.privateKeyPath = source.privateKeyPath;
    }

    @MethodAnnotation
    protected void copyFrom(final AuthCredentials source) {
        // Overwrites all three fields, including with nulls; a null source throws
        // NullPointerException.
        this.username = source.username;
        this.password = source.password;
        this.privateKeyPath = source.privateKeyPath;
    }

    @Override
    public AuthCredentials copy() {
        return (AuthCredentials) super.copy();
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        // Uses the copy constructor, so the copy equals this object under isEqualTo.
        return new AuthCredentials(this, null);
    }

    @Override
    public String toString() {
        AuthHelper.getBeans();
        String userStr = null;
        String pwStr = null;
        String keyStr = null;
        // Only the username value is put into the output, through the format at entry 4. Password
        // and key path appear only as the fixed texts at entries 2 and 3.
        if (username != null) userStr = MessageFormatter.format(AuthCredentials.strings[4], new Object[]{username});
        if (password != null) pwStr = MessageFormatter.localize(AuthCredentials.strings[2]);
        if (privateKeyPath != null) keyStr = MessageFormatter.localize(AuthCredentials.strings[3]);
        final String[] fields = {userStr, pwStr, keyStr};
        // Null parts are dropped before joining with entry 5, so with only a username set there is
        // no separator. The joined text then fills the format at entry 1.
        final String creds = Stream.of(fields).
                filter(s -> s != null).
                collect(Collectors.joining(AuthCredentials.strings[5]));
        final String ret = MessageFormatter.format(AuthCredentials.strings[1], new Object[]{creds});
        if (Bean.currentState() == null) AuthHelper.setBeans(new Bean[5]);
        return ret;
    }

}
