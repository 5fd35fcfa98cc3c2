/*
 * MailServerSettings holds the host, port, credentials and SSL/TLS flags for a mail server as a
 * Bean, with range checks, field-by-field comparison, hashing and copying. validate() rejects a
 * blank host or an out-of-range port by throwing a CodedException whose message comes from the
 * strings table, which the static initializer fills when the class loads. The two comparison
 * methods and hashCode read the same six fields in the same order, so two instances that compare
 * equal field by field get the same hash. Every method body is wrapped in catch blocks that pass
 * any exception through unchanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeAnnotation;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextException;

@TypeAnnotation
public class MailServerSettings
extends Bean {
    /**
     * The field is public and can be null; validate() throws for null and for the empty string,
     * while the comparison methods and hashCode treat null as an ordinary value.
     */
    public String mailServerHost;
    /**
     * Set to 25 only by the no-argument constructor; validate() accepts any value from 0 through
     * 65535 inclusive, so 0 passes.
     */
    public int mailServerPort = 25;
    public String username;
    public String password;
    /**
     * validate() does not read useSSL or useTLS, so both may be true together; they only take part
     * in comparison, hashing and copying.
     */
    public boolean useSSL;
    public boolean useTLS;

    /**
     * Leaves host, username and password null, both flags false and the port at 25.
     */
    public MailServerSettings() {
    }

    /**
     * Stores the arguments exactly as given without checking them; call validate() afterwards to
     * enforce the host and port rules.
     */
    public MailServerSettings(String mailServerHost, int mailServerPort, String username, String password, boolean useSSL, boolean useTLS) {
        this.mailServerHost = mailServerHost;
        this.mailServerPort = mailServerPort;
        this.username = username;
        this.password = password;
        this.useSSL = useSSL;
        this.useTLS = useTLS;
    }

    /**
     * Host is checked before port, so when both are invalid the caller sees only the host message
     * (strings[0]); a valid object returns normally when control leaves the labelled block.
     */
    public void validate() throws ContextException {
        try {
            block10 : {
                try {
                    // The null test must come first so that length() is never called on a null
                    // host.
                    if (this.mailServerHost == null || this.mailServerHost.length() == 0) {
                        try {
                            throw new CodedException(strings[0]);
                        }
                        catch (ContextException e) {
                            throw MailServerSettings.identity(e);
                        }
                    }
                    try {
                        // For example, -1 and 65536 are rejected while 0 and 65535 pass.
                        if (this.mailServerPort < 0 || this.mailServerPort > 65535) {
                            try {
                                throw new CodedException(strings[1]);
                            }
                            catch (ContextException e) {
                                throw MailServerSettings.identity(e);
                            }
                        }
                    }
                    catch (ContextException e) {
                        throw MailServerSettings.identity(e);
                    }
                    break block10;
                }
                catch (ContextException e) {
                    throw MailServerSettings.identity(e);
                }
            }
        }
        catch (Throwable undeclared) {
            // Re-throws whatever was caught with its original type, so a CodedException from the
            // checks reaches the caller unchanged even though only ContextException is declared.
            throw MailServerSettings.rethrow(undeclared);
        }
    }

    /**
     * Compares the same six fields in the same order as equalsSettings and returns false at the
     * first difference.
     */
    @Override
    @MethodAnnotation
    public boolean equalsSettingsFiltered(Bean o, NullResultPolicy nullResultPolicy) {
        try {
            // A Bean of another class makes this cast throw ClassCastException; a null o passes
            // the cast and fails with NullPointerException at the first field read, and the outer
            // catch re-throws either unchanged.
            MailServerSettings bean = (MailServerSettings)o;
            try {
                block10 : {
                    try {
                        // Equal references, including both null, skip to the port check; after
                        // that exactly one null side means not equal, and only then is
                        // String.equals called.
                        if (this.mailServerHost == bean.mailServerHost) break block10;
                        if (this.mailServerHost == null) {
                            return false;
                        }
                        if (bean.mailServerHost == null) return false;
                        if (!this.mailServerHost.equals(bean.mailServerHost)) {
                            return false;
                        }
                    }
                    catch (CodedException e) {
                        throw MailServerSettings.identity(e);
                    }
                }
                try {
                    // Primitive fields are compared directly with !=, with no null handling
                    // needed.
                    if (this.mailServerPort != bean.mailServerPort) {
                        return false;
                    }
                }
                catch (CodedException e) {
                    throw MailServerSettings.identity(e);
                }
                try {
                    block11 : {
                        try {
                            if (this.username == bean.username) break block11;
                            if (this.username == null) {
                                return false;
                            }
                            if (bean.username == null) return false;
                            if (!this.username.equals(bean.username)) {
                                return false;
                            }
                        }
                        catch (CodedException e) {
                            throw MailServerSettings.identity(e);
                        }
                    }
                    try {
                        block12 : {
                            try {
                                if (this.password == bean.password) break block12;
                                if (this.password == null) {
                                    return false;
                                }
                                if (bean.password == null) return false;
                                if (!this.password.equals(bean.password)) {
                                    return false;
                                }
                            }
                            catch (CodedException e) {
                                throw MailServerSettings.identity(e);
                            }
                        }
                        try {
                            if (this.useSSL != bean.useSSL) {
                                return false;
                            }
                        }
                        catch (CodedException e) {
                            throw MailServerSettings.identity(e);
                        }
                        // The last flag's comparison is the result itself, reached only when the
                        // other five fields all match.
                        return this.useTLS == bean.useTLS;
                    }
                    catch (CodedException e) {
                        throw MailServerSettings.identity(e);
                    }
                }
                catch (CodedException e) {
                    throw MailServerSettings.identity(e);
                }
            }
            catch (CodedException e) {
                throw MailServerSettings.identity(e);
            }
        }
        catch (Throwable undeclared) {
            throw MailServerSettings.rethrow(undeclared);
        }
    }

    /**
     * Field-by-field equality over host, port, username, password, useSSL and useTLS, using
     * reference equality first and then String.equals, in the same order as the filtered variant.
     */
    @Override
    @MethodAnnotation
    public boolean equalsSettings(Bean o) {
        try {
            // Same cast rule as in equalsSettingsFiltered: another Bean class throws
            // ClassCastException and null fails at the first field read.
            MailServerSettings bean = (MailServerSettings)o;
            try {
                block10 : {
                    try {
                        if (this.mailServerHost == bean.mailServerHost) break block10;
                        if (this.mailServerHost == null) {
                            return false;
                        }
                        if (bean.mailServerHost == null) return false;
                        if (!this.mailServerHost.equals(bean.mailServerHost)) {
                            return false;
                        }
                    }
                    catch (CodedException e) {
                        throw MailServerSettings.identity(e);
                    }
                }
                try {
                    if (this.mailServerPort != bean.mailServerPort) {
                        return false;
                    }
                }
                catch (CodedException e) {
                    throw MailServerSettings.identity(e);
                }
                try {
                    block11 : {
                        try {
                            if (this.username == bean.username) break block11;
                            if (this.username == null) {
                                return false;
                            }
                            if (bean.username == null) return false;
                            if (!this.username.equals(bean.username)) {
                                return false;
                            }
                        }
                        catch (CodedException e) {
                            throw MailServerSettings.identity(e);
                        }
                    }
                    try {
                        block12 : {
                            try {
                                if (this.password == bean.password) break block12;
                                if (this.password == null) {
                                    return false;
                                }
                                if (bean.password == null) return false;
                                if (!this.password.equals(bean.password)) {
                                    return false;
                                }
                            }
                            catch (CodedException e) {
                                throw MailServerSettings.identity(e);
                            }
                        }
                        try {
                            if (this.useSSL != bean.useSSL) {
                                return false;
                            }
                        }
                        catch (CodedException e) {
                            throw MailServerSettings.identity(e);
                        }
                        return this.useTLS == bean.useTLS;
                    }
                    catch (CodedException e) {
                        throw MailServerSettings.identity(e);
                    }
                }
                catch (CodedException e) {
                    throw MailServerSettings.identity(e);
                }
            }
            catch (CodedException e) {
                throw MailServerSettings.identity(e);
            }
        }
        catch (Throwable undeclared) {
            throw MailServerSettings.rethrow(undeclared);
        }
    }

    /**
     * Uses the 31-multiplier scheme over the six fields in the same order as equalsSettings.
     * Example: null host, port 25, null credentials, both flags false gives 31, then 986, 30566,
     * 947546, 29375163 and finally 910631290.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        try {
            int result = 1;
            try {
                // A null string adds 0 so that null fields hash consistently with the
                // null-equals-null rule in the comparison methods.
                result = 31 * result + (this.mailServerHost == null ? 0 : this.mailServerHost.hashCode());
            }
            catch (CodedException e) {
                throw MailServerSettings.identity(e);
            }
            try {
                result = 31 * result + this.mailServerPort;
            }
            catch (CodedException e) {
                throw MailServerSettings.identity(e);
            }
            try {
                result = 31 * result + (this.username == null ? 0 : this.username.hashCode());
            }
            catch (CodedException e) {
                throw MailServerSettings.identity(e);
            }
            try {
                result = 31 * result + (this.password == null ? 0 : this.password.hashCode());
            }
            catch (CodedException e) {
                throw MailServerSettings.identity(e);
            }
            try {
                // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so
                // each flag changes the hash.
                result = 31 * result + (this.useSSL ? 1231 : 1237);
            }
            catch (CodedException e) {
                throw MailServerSettings.identity(e);
            }
            try {
                result = 31 * result + (this.useTLS ? 1231 : 1237);
            }
            catch (CodedException e) {
                throw MailServerSettings.identity(e);
            }
            // Larger inputs overflow int and wrap silently, which is harmless because only
            // consistency with the comparison matters.
            return result;
        }
        catch (Throwable undeclared) {
            throw MailServerSettings.rethrow(undeclared);
        }
    }

    /**
     * Copies all six fields from copyFrom; the strings are shared references, which is harmless
     * because String is immutable. A null copyFrom throws NullPointerException.
     */
    public MailServerSettings(MailServerSettings copyFrom, ArgumentHolder ah) {
        this.mailServerHost = copyFrom.mailServerHost;
        this.mailServerPort = copyFrom.mailServerPort;
        this.username = copyFrom.username;
        this.password = copyFrom.password;
        this.useSSL = copyFrom.useSSL;
        this.useTLS = copyFrom.useTLS;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Passes null for the ArgumentHolder, so the copy depends only on the fields of this
        // instance.
        return new MailServerSettings(this, null);
    }

    /**
     * Overwrites all six fields of this instance in place with those of copyFrom, unlike copy(),
     * which returns a new object.
     */
    @MethodAnnotation
    protected void copyFrom(MailServerSettings copyFrom) {
        this.mailServerHost = copyFrom.mailServerHost;
        this.mailServerPort = copyFrom.mailServerPort;
        this.username = copyFrom.username;
        this.password = copyFrom.password;
        this.useSSL = copyFrom.useSSL;
        this.useTLS = copyFrom.useTLS;
    }

    /**
     * Returns its argument unchanged; each catch block uses it to re-throw the same exception
     * object.
     */
    private static Exception identity(Exception e) {
        return e;
    }

    // Throws the given throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at run time, so any Throwable, checked or
        // not, leaves the method as is; the RuntimeException return type lets callers write throw
        // rethrow(x) so the compiler treats that point as the end of the path.
        throw (T) thrown;
    }

    /**
     * Message table read by validate(): index 0 for the host error, index 1 for the port error.
     */
    private static final String[] strings;

    // Decodes the messages used by validate(); each chunk is prefixed by its length.
    static {
        // Two slots, one per message used by validate().
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk; each later chunk's length is read from the character just
        // before that chunk.
        int chunkLength = '!';
        // Starts at -1 because the loop increments offset before each read, which also steps over
        // the length character that precedes every chunk after the first.
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int key;
                // The key cycles through seven values by character position within the chunk, so
                // the same character decodes differently at positions 0, 7 and 14 than at position
                // 1.
                switch (position % 7) {
                    case 0: {
                        key = 25;
                        break;
                    }
                    case 1: {
                        key = 54;
                        break;
                    }
                    case 2: {
                        key = 57;
                        break;
                    }
                    case 3: {
                        key = 95;
                        break;
                    }
                    case 4: {
                        key = 125;
                        break;
                    }
                    case 5: {
                        key = 61;
                        break;
                    }
                    default: {
                        key = 19;
                    }
                }
                // Each character is XORed with the position key combined with one fixed constant,
                // and the result is written back into the same array.
                chars[position] = (char)(chars[position] ^ (82 ^ key));
                ++position;
            } while (position < chars.length);
            // Interning makes each message share the pooled String instance for equal text.
            decoded[count++] = new String(chars).intern();
            // Moves offset onto the length character of the next chunk; the loop ends once that
            // point reaches the end of the packed text.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        // Assigned once at class load, before validate() can ever run.
        strings = decoded;
    }
}
