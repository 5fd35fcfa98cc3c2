/*
 * Defines a file sub-action that pulls remote changes into a project from its origin. execute
 * builds username and password credentials, sets up a pull request whose override flag comes from
 * overrideChanges, and passes both with the output streams to SyncAction.runSync. The three
 * configuration fields are what equality, hashing and the copy paths compare and duplicate, so
 * those methods must change together when a field is added. The description is built in a static
 * block when the class loads.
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

@TypeInfo("WorkingCopyPullOrUpdateAction")
public class WorkingCopyPullOrUpdateAction extends IOXFileSubAction {

    @Override
    public void execute(PrintWriter stdout, PrintWriter stderr, ItemInfo fileItem) throws Exception {
        // Called before the credentials or the pull request are built.
        SyncAction.checkExternalWebServer();

        // Credentials
        ServerCredentials credentials = ServerCredentials.forUsernamePassword(this.username, this.password);

        // Create pull settings
        ProjectOriginActionRequest syncOptions = new ProjectOriginActionRequest();
        syncOptions.action = ProjectOriginAction.PULL;
        // With overrideChanges true, the request asks the pull to override changes; false leaves a
        // standard pull.
        syncOptions.override = this.overrideChanges;

        // Synchronise
        SyncAction.runSync(fileItem, credentials, syncOptions, stdout, stderr);
    }


    /**
     * Adds a default instance, with null credentials and overrideChanges false, to the parent
     * action's sub-actions.
     */
    @Override
    public void addDefaultAction(IOXFileAction action) {
        action.subActions.add(new WorkingCopyPullOrUpdateAction());
    }

    /**
     * Set once in the static block below and translated through Messages before it is stored.
     */
    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;
    static {
        char[] chars = "".toCharArray();

        // The array is modified in place, and new String runs only after every index has been
        // processed.
        for (int index = 0; index < chars.length; ++index) {
            char ch = chars[index];
            int mask;
            switch (index % 7) {
            case 0:
                mask = 51;
                break;
            case 1:
                mask = 10;
                break;
            case 2:
                mask = 20;
                break;
            case 3:
                mask = 117;
                break;
            case 4:
                mask = 84;
                break;
            case 5:
                mask = 103;
                break;
            default:
                mask = 99;
            }

            // Each character is XORed with a fixed 4 and with a mask chosen by index modulo 7, so
            // indices 3 and 10 use the same mask.
            chars[index] = (char)(ch ^ 4 ^ mask);
        }

        BEAN_OBJECT_CLASS_DESCRIPTION = Messages.translate(new String(chars).intern());
    }

    public WorkingCopyPullOrUpdateAction() {
        this.overrideChanges = false;
    }

    /**
     * Passed with password to ServerCredentials.forUsernamePassword; execute does not check it for
     * null.
     */
    public String username;

    @FieldTagOne
    public String password;

    /**
     * Defaults to false through the no-argument constructor and is the only setting that changes
     * the request's override flag.
     */
    public boolean overrideChanges;

    /**
     * Returns false as soon as the superclass or any of the three fields differs; the cast expects
     * other to be this class.
     */
    @Override @MethodAnnotation
    public boolean matchesNested(Bean other, NullResultPolicy policy) {
        if (!super.matchesNested(other, policy))
            return false;
        if (!Objects.equals(this.username, ((WorkingCopyPullOrUpdateAction)other).username))
            return false;
        if (!Objects.equals(this.password, ((WorkingCopyPullOrUpdateAction)other).password))
            return false;
        if (this.overrideChanges != ((WorkingCopyPullOrUpdateAction)other).overrideChanges)
            return false;
        return true;
    }

    /**
     * Same field order as matchesNested, but it uses the superclass's matches, with no null policy
     * involved.
     */
    @Override @MethodAnnotation
    public boolean matches(Bean other) {
        if (!super.matches(other))
            return false;
        if (!Objects.equals(this.username, ((WorkingCopyPullOrUpdateAction)other).username))
            return false;
        if (!Objects.equals(this.password, ((WorkingCopyPullOrUpdateAction)other).password))
            return false;
        if (this.overrideChanges != ((WorkingCopyPullOrUpdateAction)other).overrideChanges)
            return false;
        return true;
    }

    /**
     * Hashes the same fields that matches compares, so equal actions give equal hashes. For
     * example, a false flag adds 1237 and a true flag adds 1231 in the final step after
     * multiplying by 31.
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
     * Copies the three fields after the superclass copy; the second argument is not read, and null
     * is passed up.
     */
    public WorkingCopyPullOrUpdateAction(WorkingCopyPullOrUpdateAction src, ArgumentHolder immutability) {
        super(src, null);
        this.username        = src.username;
        this.password        = src.password;
        this.overrideChanges = src.overrideChanges;
    }

    /**
     * Keeps the same field list as the copy constructor, so an instance that is reused ends up in
     * the same state as a new copy.
     */
    @MethodAnnotation protected void copyFieldsFrom(WorkingCopyPullOrUpdateAction src) {
        super.copyFieldsFrom(src);
        this.username        = src.username;
        this.password        = src.password;
        this.overrideChanges = src.overrideChanges;
    }

    /**
     * Delegates to the copy constructor, so copy and copyFieldsFrom produce the same field values.
     */
    @MethodAnnotation @Override public Bean copy() {
        return new WorkingCopyPullOrUpdateAction(this, null);
    }
}
