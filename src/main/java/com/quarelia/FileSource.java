/*
 * Describes a file-backed source by its location, a password kept only in encrypted form, and a
 * flag for legacy file fixes. The password goes through the shared ProjectLoader.lock in both
 * directions, so the clear text is never held in a field. getFactory hands out a ProjectLoader,
 * and open wraps what resolve produces in a Closer. The type name and the toString prefix come
 * from a two-entry label table filled when the class loads. Both equality methods first defer to
 * the superclass and then compare all three fields.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeLabel;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Charsets;
import com.quarelia.util.ElementFactory;
import com.quarelia.util.HashedValue;
import com.quarelia.util.res.Resource;

@TypeLabel(value="Omniscope File")
@TypeInfo(value="OmniFileBlueprint")
public class FileSource
extends HashedValue<ServiceContext, FileSource> {
    /**
     * Where the file lives; the Resource constructor copies it once, and validate rejects it when
     * null or blank.
     */
    public String location;
    /**
     * The only stored form of the password; null means no password is set, and getPassword then
     * returns null.
     */
    public byte[] encryptedPassword;
    /**
     * Starts true for every new instance and takes part in both equality checks.
     */
    public boolean doLegacyFileFixes = true;
    /**
     * Index 0 is the prefix used by toString and index 1 is the type name; the static block below
     * fills it.
     */
    private static final String[] labels;

    // Builds the string table at class load.
    static {
        // Two slots, one for each label read elsewhere; each later chunk of the packed text is
        // preceded by a char giving its length, and only the first length is fixed here.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0012';
        int offset = -1;
        // With nothing to read, the freshly allocated array is published as the table as it
        // stands.
        if (packed.length() == 0) labels = decoded; else outer: while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int key = 52;
            int ready;
            if (charCount <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    int mixKey = key;
                    char[] source = buffer;
                    int position = index;
                    while (true) {
                        char[] target = source;
                        int slot = position;
                        int keyValue = mixKey;
                        char original = source[position];
                        int salt;
                        // The salt cycles through seven values by position, so positions 0 and 7
                        // of a chunk get the same mask.
                        switch (index % 7) {
                            case 0:
                                salt = 68;
                                break;
                            case 1:
                                salt = 118;
                                break;
                            case 2:
                                salt = 56;
                                break;
                            case 3:
                                salt = 72;
                                break;
                            case 4:
                                salt = 92;
                                break;
                            case 5:
                                salt = 108;
                                break;
                            default:
                                salt = 26;
                                break;
                        }
                        // Each char is XORed with the key combined with the salt; applying the
                        // same XOR twice gives back the input.
                        target[slot] = (char) (original ^ (keyValue ^ salt));
                        index++;
                        if (key != 0) {
                            break;
                        }
                        mixKey = key;
                        source = buffer;
                        position = key;
                    }
                    ready = 1;
                    continue;
                }
                int limitCopy = limit;
                char[] bufferCopy = buffer;
                int keyCopy = key;
                limit = limitCopy;
                if (limitCopy <= index) {
                    // Once every char of the chunk is processed, the text is interned and stored
                    // in the next slot; if more packed text remains, its next char sets the
                    // following chunk's length.
                    String value = new String(buffer).intern();
                    int limitAlias = limit;
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    labels = decoded;
                    break outer;
                }
                ready = 0;
            }
        }
    }

    public FileSource() {
    }

    /**
     * Reads the resource's location a single time; other fields keep their defaults.
     */
    public FileSource(Resource resource) {
        this.location = resource.getLocation();
    }

    /** Checks that the source names a file: its location is set. */
    public void validate() {
        // A location such as "   " trims to length 0 and fails the same way as a null one.
        if (this.location == null || this.location.trim().length() == 0) {
            throw new com.quarelia.util.ContextException("No file location is set");
        }
    }

    @Override
    public ElementFactory<ServiceContext, FileSource> getFactory() {
        // A new ProjectLoader is built on every call.
        return new ProjectLoader();
    }

    @Override
    public String getTypeName() {
        return labels[1];
    }

    @Override
    public String toString() {
        // Plain string concatenation, so a null location appears as the text "null" after the
        // prefix.
        return labels[0] + this.location + "";
    }

    public void setPassword(String password) {
        // Encodes through the lock shared on ProjectLoader, so only the encrypted bytes are kept.
        this.encryptedPassword = ProjectLoader.lock.encodeText(password);
    }

    public String getPassword() {
        if (this.encryptedPassword == null) {
            return null;
        }
        // The decrypted bytes are turned back into text with Charsets.UTF8Alias.
        return new String(ProjectLoader.lock.decrypt(this.encryptedPassword), Charsets.UTF8Alias);
    }

    /** Sets the file's password from its clear text, as a data source dependency hands it on (see {@link #setPassword}). */
    public void setDecodedValue(String value) {
        setPassword(value);
    }

    /** The file's password in clear text, which a data source dependency of the file keeps (see {@link #getPassword}). */
    public String getOptions() {
        return getPassword();
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        FileSource other = (FileSource) obj;
        // Two null locations count as equal, a single null counts as different, and otherwise
        // String.equals decides.
        if (this.location != other.location && (this.location == null || other.location == null || !this.location.equals(other.location))) {
            return false;
        }
        // The byte arrays are compared by BeanUtils3 with the caller's filter passed through.
        if (this.encryptedPassword != other.encryptedPassword && (this.encryptedPassword == null || other.encryptedPassword == null
                || !BeanUtils3.arraysEqualFiltered(this.encryptedPassword, other.encryptedPassword, filterForNested))) {
            return false;
        }
        if (this.doLegacyFileFixes != other.doLegacyFileFixes) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        if (!super.contentEquals(obj)) {
            return false;
        }
        FileSource other = (FileSource) obj;
        if (this.location != other.location && (this.location == null || other.location == null || !this.location.equals(other.location))) {
            return false;
        }
        // Same as in equalsFiltered, but using the unfiltered array comparison.
        if (this.encryptedPassword != other.encryptedPassword && (this.encryptedPassword == null || other.encryptedPassword == null
                || !BeanUtils3.arraysEqual(this.encryptedPassword, other.encryptedPassword))) {
            return false;
        }
        if (this.doLegacyFileFixes != other.doLegacyFileFixes) {
            return false;
        }
        return true;
    }

    /**
     * Opens the file: its content as the cache produces it for this blueprint (see {@link #resolve}), with the
     * editor that holds it and the fingerprint that it was read with.
     */
    public Closer open(com.quarelia.util.TaskNode ml) throws com.quarelia.util.ContextualException {
        // Any exception from resolve propagates, and no Closer is built in that case.
        return new Closer(resolve(ml));
    }
}
