/*
 * Holds a name, an optional password and a replace flag as a bean with copy, equality and hashing
 * over those three fields, and checks the name before it is turned into a link. Message and link
 * texts come from a static table filled at class load by decodePart. validateName gates
 * isAcceptable, which shows its failure as a warning. buildLink feeds copyLinkToClipboard, which
 * sets the clipboard before showing the dialog.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.datatransfer.StringSelection;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.bean.TypeAnnotation;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.CheckedAppException;
import com.quarelia.util.CodedException;
import com.quarelia.util.InvalidInputException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.ResourceFileUtils;

@TypeAnnotation
public class ServerCredentials extends Bean<ServerCredentials> implements StatefulEditable {

    public String name;
    public String password; // See isModified()

    /**
     * Starts true in the no-argument constructor, so forUsernamePassword leaves it set.
     */
    public boolean allowReplace;

    /**
     * Indexes 0 to 10 are read below, matching the 11 slots allocated in the static block.
     */
    private static final String[] STR_ENCODED;

    // Strings are stored encoded in length-prefixed chunks and decoded at class load
    static {
        String[] decoded = new String[11];
        int count = 0;
        count = decodePart("", '\u0045', 120, decoded, count);
        // This call's returned count is not kept, since no further part follows.
        decodePart("", '\u0013', 28, decoded, count);
        STR_ENCODED = decoded;
    }

    /**
     * Splits encoded into chunks and XORs each char with key and a mask cycling through seven
     * values. It appends each interned chunk to out at count and returns the new count. The first
     * chunk has firstLength chars; after that, the char following each chunk gives the next
     * chunk's length. With firstLength 3, chars 0 to 2 form one string, char 3 is a length and the
     * next chunk starts at 4. An empty input adds nothing and returns count unchanged.
     */
    private static int decodePart(String encoded, int firstLength, int key, String[] out, int count) {
        int length = encoded.length();
        int chunkLength = firstLength;
        int pos = -1;
        if (encoded.length() == 0) return count;
        while (true) {
            // Advances past the length char; starting at -1 makes the first chunk begin at 0.
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 85;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 47;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 85;
                        break;
                    default:
                        mask = 4;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            out[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            chunkLength = encoded.charAt(pos);
        }
    }

    public ServerCredentials() {
        this.allowReplace = true;
    }

    @MethodAnnotation
    protected void assignFrom(ServerCredentials x) {
        this.name = x.name;
        this.password = x.password;
        this.allowReplace = x.allowReplace;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean x) {
        ServerCredentials xx = (ServerCredentials) x;
        // The identity test covers both fields being null, so a single null only then makes them
        // unequal.
        if (name != xx.name && (name == null || xx.name == null || !name.equals(xx.name))) {
            return false;
        }
        if (password != xx.password && (password == null || xx.password == null || !password.equals(xx.password))) {
            return false;
        }
        return allowReplace == xx.allowReplace;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean x, NestedFilter filterForNested) {
        ServerCredentials xx = (ServerCredentials) x;
        if (name != xx.name && (name == null || xx.name == null || !name.equals(xx.name))) {
            return false;
        }
        if (password != xx.password && (password == null || xx.password == null || !password.equals(xx.password))) {
            return false;
        }
        return allowReplace == xx.allowReplace;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((name == null) ? 0 : name.hashCode());
        result = PRIME * result + ((password == null) ? 0 : password.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses, and the same three fields as
        // isEqualTo keep equal beans hashing alike.
        result = PRIME * result + (allowReplace ? 1231 : 1237);
        return result;
    }

    @Override
    @MethodAnnotation
    public ServerCredentials copy() {
        return new ServerCredentials(this, null);
    }

    // Implement StatefulEditable
    @Override
    public boolean isModified() {
        // A set password counts as an edit; after reset clears it, this returns false.
        return password != null;
    }
    @Override
    public boolean isValid() {
        return password == null;
    }
    @Override
    public void reset() {
        password = null;
    }

    /**
     * The checks run in order: missing or empty, then sanitizing, then length. A 60-char name that
     * sanitizeStrict would change fails on sanitizing and never reaches the length check.
     */
    public void validateName() throws CheckedAppException {
        if (name == null) {
            throw new InvalidInputException(STR_ENCODED[9]);
        }
        if (name.length() == 0) {
            throw new InvalidInputException(STR_ENCODED[9]);
        }

        // Only called once name is known to be non-null and non-empty.
        final String sanitizedName = ResourceFileUtils.sanitizeStrict(name);
        if (!ValueUtils.equalObjects(this.name, sanitizedName)) {
            throw new LocalizedException2(Messages.format(STR_ENCODED[7], name, sanitizedName));
        }

        if (name.length() > 50) {
            throw new CodedException(STR_ENCODED[10]);
        }
    }

    /** Whether the name can be published under; where it can't, tells the user why over the workspace. */
    public boolean isAcceptable(WorkspacePanel workspacePanel) {
        try {
            validateName();
            return true;
        } catch (CheckedAppException e) {
            // Every CheckedAppException that validateName raises ends up here as a warning with
            // its message, and the method returns false.
            MessageDialogs.showWarning(workspacePanel, null, e.getMessage());
            return false;
        }
    }

    public String buildLink() {
        // No check is made here; a null name is appended as the text null by Java string
        // concatenation.
        return STR_ENCODED[3] + this.name;
    }

    public void copyLinkToClipboard(Component c) {
        final String link = buildLink();
        // The clipboard is filled before the dialog, so the link is already copied while the
        // message shows.
        Clipboard3.setContents(new StringSelection(link));

        final String intro = Messages.get(STR_ENCODED[1]);
        final String what = Messages.get(STR_ENCODED[0]);
        // The link appears twice in the message, between fixed pieces and the localized texts.
        String msg = intro + STR_ENCODED[2] + link + STR_ENCODED[4] + link + STR_ENCODED[6] + what + STR_ENCODED[5];

        MessageDialogs.showMessage(c, Messages.get(STR_ENCODED[8]), msg);
    }

    /** New credentials with the given user name and password. */
    public static ServerCredentials forUsernamePassword(String username, String password) {
        ServerCredentials credentials = new ServerCredentials();
        credentials.name = username;
        credentials.password = password;
        return credentials;
    }

    /**
     * Copies the three fields as references; the holder argument is not read, and copy passes null
     * for it.
     */
    public ServerCredentials(ServerCredentials x, ArgumentHolder holder) {
        // Just for fields
        this.name = x.name;
        this.password = x.password;
        this.allowReplace = x.allowReplace;
    }
}
