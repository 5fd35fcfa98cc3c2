/*
 * Defines a file sub-action that pushes a project's local state to its remote origin. execute
 * builds credentials from the username and password fields, sets up a push request whose override
 * flag comes from overrideChanges, and hands both to SyncAction.runSync with the output streams.
 * The three fields are the action's configuration, and matches, matchesNested, hashCode, the copy
 * constructor, copyFieldsFrom and copy all handle those same three fields. The static block
 * computes the class description before any instance exists.
 */
package com.quarelia.ent.actions.files.iox;

import com.quarelia.ServerCredentials;
import com.quarelia.ItemInfo;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.datamodel.ProjectOriginAction;
import com.quarelia.datamodel.ProjectOriginActionRequest;
import com.quarelia.ent.actions.IOXFileAction;
import com.quarelia.util.Messages;

import java.io.PrintWriter;
import java.util.Objects;

@TypeInfo("WorkingCopyPublishAction")
public class WorkingCopyPublishAction extends IOXFileSubAction {

    @Override
    public void execute(PrintWriter stdout, PrintWriter stderr, ItemInfo fileItem) throws Exception {
        // Called before any credentials or request are built.
        SyncAction.checkExternalWebServer();

        // Credentials
        ServerCredentials credentials = ServerCredentials.forUsernamePassword(this.username, this.password);

        // Create push settings
        ProjectOriginActionRequest syncOptions = new ProjectOriginActionRequest();
        syncOptions.action = ProjectOriginAction.PUSH;
        // When true, the request is marked to override changes rather than running as a plain
        // push.
        syncOptions.override = this.overrideChanges;

        // Synchronise
        SyncAction.runSync(fileItem, credentials, syncOptions, stdout, stderr);
    }


    /**
     * Registers a fresh instance with default settings, so username and password start as null and
     * overrideChanges as false.
     */
    @Override
    public void addDefaultAction(IOXFileAction action) {
        action.subActions.add(new WorkingCopyPublishAction());
    }

    /**
     * The description is computed once when the class loads and passed through Messages.translate.
     */
    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;
    static {
        char[] chars = "".toCharArray();

        // Each character is changed in place, so the array holds the result once the loop ends.
        for (int index = 0; index < chars.length; ++index) {
            char ch = chars[index];
            int mask;
            switch (index % 7) {
            case 0:
                mask = 98;
                break;
            case 1:
                mask = 107;
                break;
            case 2:
                mask = 122;
                break;
            case 3:
                mask = 6;
                break;
            case 4:
                mask = 33;
                break;
            case 5:
                mask = 44;
                break;
            default:
                mask = 33;
            }

            // The key 125 is fixed, while the mask depends on the index modulo 7, so index 7 uses
            // the same mask as index 0.
            chars[index] = (char)(ch ^ 125 ^ mask);
        }

        BEAN_OBJECT_CLASS_DESCRIPTION = Messages.translate(new String(chars).intern());
    }

    public WorkingCopyPublishAction() {
        this.overrideChanges = false;
    }

    /**
     * Passed unchanged with password to ServerCredentials.forUsernamePassword when execute runs.
     */
    public String username;

    @FieldTagOne
    public String password;

    /**
     * Copied into the request's override flag when execute runs.
     */
    public boolean overrideChanges;

    /**
     * Compares the three fields only after the superclass comparison passes; the cast expects
     * other to be this same class.
     */
    @Override @MethodAnnotation
    public boolean matchesNested(Bean other, NullResultPolicy policy) {
        if (!super.matchesNested(other, policy))
            return false;
        if (!Objects.equals(this.username, ((WorkingCopyPublishAction)other).username))
            return false;
        if (!Objects.equals(this.password, ((WorkingCopyPublishAction)other).password))
            return false;
        if (this.overrideChanges != ((WorkingCopyPublishAction)other).overrideChanges)
            return false;
        return true;
    }

    /**
     * Follows the same order as matchesNested but uses the superclass's matches, so the three
     * fields must be equal in both.
     */
    @Override @MethodAnnotation
    public boolean matches(Bean other) {
        if (!super.matches(other))
            return false;
        if (!Objects.equals(this.username, ((WorkingCopyPublishAction)other).username))
            return false;
        if (!Objects.equals(this.password, ((WorkingCopyPublishAction)other).password))
            return false;
        if (this.overrideChanges != ((WorkingCopyPublishAction)other).overrideChanges)
            return false;
        return true;
    }

    /**
     * Multiplies by 31 at each step, counts null strings as 0 and maps the boolean to 1231 or
     * 1237, as Boolean.hashCode does. For a superclass hash h, with both strings null and
     * overrideChanges false, the result is ((h*31+0)*31+0)*31+1237 = h*29791+1237.
     */
    @SuppressWarnings("PointlessBooleanExpression")
    @Override @MethodAnnotation
    public int hashCode() {
        int value = super.hashCode();
        value = value * 31 + (this.username == null ? 0 : this.username.hashCode());
        value = value * 31 + (this.password == null ? 0 : this.password.hashCode());
        value = value * 31 + (!this.overrideChanges ? 1237 : 1231);
        return value;
    }

    /**
     * Copies the reference to each string rather than its content, which is enough because String
     * is immutable; the second argument is ignored and null is passed up.
     */
    public WorkingCopyPublishAction(WorkingCopyPublishAction src, ArgumentHolder immutability) {
        super(src, null);
        this.username        = src.username;
        this.password        = src.password;
        this.overrideChanges = src.overrideChanges;
    }

    /**
     * Copies the same three fields as the copy constructor and must change whenever a field is
     * added.
     */
    @MethodAnnotation protected void copyFieldsFrom(WorkingCopyPublishAction src) {
        super.copyFieldsFrom(src);
        this.username        = src.username;
        this.password        = src.password;
        this.overrideChanges = src.overrideChanges;
    }

    @MethodAnnotation @Override public Bean copy() {
        return new WorkingCopyPublishAction(this, null);
    }
}
