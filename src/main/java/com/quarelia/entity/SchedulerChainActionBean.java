/*
 * Converts between a persisted ChainAction and an editable scheduler bean. readFromPersistedBean
 * pulls the timing, retry, repetition and authentication settings, plus each sub-action, into bean
 * fields, and writeToPersistedBean pushes them back onto a ChainAction. Sub-actions travel as
 * ChainableActionBean handlers: TransformOp.createHandler builds them and toAction turns them
 * back. The failure handler is held inside failureAction. Equality, hashing and copying first
 * defer to the base class, then cover the five fields declared here. Display text comes from a
 * three-entry table filled once in the static initializer.
 */
package com.quarelia.entity;

import com.quarelia.ButtonBarPanel;
import com.quarelia.FileLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldOptions;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.ent.actions.Action;
import com.quarelia.ent.actions.ChainAction;
import com.quarelia.util.AuthCredentials;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

import java.util.ArrayList;

@RestApiSpec({
        @ApiInfo({
                @RestApiTypeDoc(params = @RestMethodOptions("actionName")),
                @RestApiTypeDoc(params = @RestMethodOptions("timeout")),
                @RestApiTypeDoc(params = @RestMethodOptions("logTimings"))
        }),
        @ApiInfo(@RestApiTypeDoc(summary = "chainActionOptions"))
})
@TypeInfo(value = "SchedulerChainAction", group = "WelcomeApp", description = "Chain action")
public class SchedulerChainActionBean extends NamedActionBase<ChainAction> {

    // Sub-action handlers in run order. Null entries are dropped when writing back, and reading
    // appends to this list rather than clearing it.
    @FieldOptions(includeNulls = true)
    @com.quarelia.bean.restapi.ApiHidden
    public ArrayList<ChainableActionBean> actions;

    @FieldOptions(includeNulls = true)
    @com.quarelia.bean.restapi.ApiHidden
    public TaskActionOptions failureAction = new TaskActionOptions();

    @ColumnSpec(label = "Log timings", fieldType = FieldType2.BOOLEAN, description = "If ticked, performance timing information will be logged for sub-actions.")
    public boolean logTimings = false;

    // Copied directly to and from ChainAction.timeOut; the column text describes zero as turning
    // the limit off.
    @ColumnSpec(label = "Time out (seconds)", fieldType = FieldType2.NUMBER, description = "The sequence will automatically abort and fail if it runs for longer than this period. \"\"Use zero to disable.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public int timeout = 0;

    // Holds the retry, repetition, failure-propagation and authentication settings. Both read and
    // write dereference it, so it must be non-null when they run.
    public ChainActionOptions chainActionOptions = new ChainActionOptions();

    private static final String[] STRINGS;

    // Decodes the packed string table used by this class.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk is 19 characters long. After each chunk, the character at the next
        // position gives the length of the following chunk.
        int chunkLength = 19;
        // Starts at -1 so that the increment at the top of the first pass lands on 0. On later
        // passes the same increment steps over the length character.
        int position = -1;
        if (packed.length() != 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            boolean decodeFirst = chars.length <= 1;
            while (decodeFirst || index < chars.length) {
                int key;
                // Each character is XORed with 14 ^ key, where key cycles through seven fixed
                // values by index modulo 7, so the mask pattern repeats every seven characters.
                switch (index % 7) {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 94;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 115;
                        break;
                    case 4:
                        key = 28;
                        break;
                    case 5:
                        key = 99;
                        break;
                    default:
                        key = 11;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (14 ^ key));
                index++;
                decodeFirst = false;
            }
            // Results are interned and stored in order. The loop stops once position reaches or
            // passes the end of the packed text.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        STRINGS = decoded;
    }

    public SchedulerChainActionBean() {
        this.actions = new ArrayList<>();
    }

    @Override
    public Class<ChainAction> getActionClass() {
        return ChainAction.class;
    }

    @Override
    public String getTitle() {
        // Title and description are formatted from table entries 0 and 2 in the welcome-app
        // message context. The type name is entry 1, returned unformatted.
        return Messages.format(STRINGS[0], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
    }

    @Override
    public String getTypeName() {
        return STRINGS[1];
    }

    @Override
    public String getDescription() {
        return Messages.format(STRINGS[2], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
    }

    // Copies ChainAction settings into this bean without changing t. authenticationEnabled mirrors
    // whether t.authentication exists. Username, password and key path are copied only in that
    // case, so values already held in chainActionOptions remain when the persisted chain has no
    // credentials.
    @Override
    protected void readFromPersistedBean(final ChainAction t, final RefreshOwner context) {
        this.logTimings = t.logTimings;
        this.timeout = t.timeOut;
        this.chainActionOptions.propagateFailure = t.propagateFailure;
        final String currentDirectory = ButtonBarPanel.getCurrentDirectory();
        this.chainActionOptions.numberOfRetriesOnFailure = t.numberOfRetriesOnFailure;
        this.chainActionOptions.sleepBeforeRetryingOnFailure = t.sleepBeforeRetryingOnFailure;
        this.chainActionOptions.chainRepetitions = t.chainRepetitions;
        this.chainActionOptions.authenticationEnabled = t.authentication != null;
        if (t.authentication != null) {
            this.chainActionOptions.username = t.authentication.username;
            this.chainActionOptions.password = t.authentication.password;
            // The stored key path string is wrapped in a new FileLocationOptions;
            // writeToPersistedBean unwraps it again through _location.
            this.chainActionOptions.privateKeyPath = new FileLocationOptions(t.authentication.privateKeyPath);
        }

        // Each persisted sub-action becomes a handler appended in order. Existing entries are
        // kept, so reading into the same bean twice duplicates the list.
        t.actions.forEach(action -> this.actions.add(TransformOp.createHandler(
                action, context)));

        // failureAction must be non-null here, as chainActionOptions must be above; otherwise this
        // throws NullPointerException.
        this.failureAction.action = TransformOp.createHandler(t.failureAction,
                context);

        if (Bean.getRegistryInstance() == null) {
            ButtonBarPanel.setCurrentDirectory("");
        }
    }

    // Sets ChainAction fields from this bean. A new AuthCredentials replaces t.authentication only
    // when authentication is enabled. When it is disabled, t.authentication is left as it was, so
    // a ChainAction that already carries credentials keeps them.
    @Override
    protected void writeToPersistedBean(final ChainAction t, final RefreshOwner context) {
        t.logTimings = this.logTimings;
        t.timeOut = this.timeout;
        t.propagateFailure = this.chainActionOptions.propagateFailure;
        t.numberOfRetriesOnFailure = this.chainActionOptions.numberOfRetriesOnFailure;
        t.sleepBeforeRetryingOnFailure = this.chainActionOptions.sleepBeforeRetryingOnFailure;
        t.chainRepetitions = this.chainActionOptions.chainRepetitions;
        if (this.chainActionOptions.authenticationEnabled) {
            t.authentication = new AuthCredentials();
            t.authentication.username = this.chainActionOptions.username;
            t.authentication.password = this.chainActionOptions.password;
            // A null key path is written as null; otherwise its _location string is stored.
            t.authentication.privateKeyPath = this.chainActionOptions.privateKeyPath == null ? null
                    : this.chainActionOptions.privateKeyPath._location;
        }

        // With no failure handler set, t.failureAction keeps whatever it held.
        if (this.failureAction.action != null) {
            t.failureAction = (Action) this.failureAction.action.toAction(context);
        }

        // Handlers are converted in list order and appended to t.actions. Null slots are dropped,
        // so a list [a, null, b] writes two actions.
        this.actions.forEach(a -> {
            if (a == null) {
                return; // skip
            }
            t.actions.add((Action) a.toAction(context));
        });
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean o, final NullResultPolicy filterForNested) {
        // The base class comparison runs first, then o is cast, which throws ClassCastException
        // for other types. actions and failureAction must also share a runtime class and are
        // compared through BeanEquality with the policy passed on. chainActionOptions skips the
        // class check.
        if (!super.isEqualTo(o, filterForNested)) {
            return false;
        }
        final SchedulerChainActionBean other = (SchedulerChainActionBean) o;
        if (this.actions != other.actions && (this.actions == null || other.actions == null
                || this.actions.getClass() != other.actions.getClass()
                || !BeanEquality.nestedListsEqual(this.actions, other.actions, filterForNested))) {
            return false;
        }
        if (this.failureAction != other.failureAction && (this.failureAction == null || other.failureAction == null
                || this.failureAction.getClass() != other.failureAction.getClass()
                || !BeanEquality.nestedBeansEqual(this.failureAction, other.failureAction, filterForNested))) {
            return false;
        }
        if (this.logTimings != other.logTimings) {
            return false;
        }
        if (this.timeout != other.timeout) {
            return false;
        }
        if (this.chainActionOptions != other.chainActionOptions && (this.chainActionOptions == null
                || other.chainActionOptions == null
                || !BeanEquality.nestedBeansEqual(this.chainActionOptions, other.chainActionOptions, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean o) {
        // Same order of checks as the policy overload, but nested values use
        // BeanEquality.listsEqual and their own isEqualTo with no policy.
        if (!super.isEqualTo(o)) {
            return false;
        }
        final SchedulerChainActionBean other = (SchedulerChainActionBean) o;
        if (this.actions != other.actions && (this.actions == null || other.actions == null
                || this.actions.getClass() != other.actions.getClass()
                || !BeanEquality.listsEqual(this.actions, other.actions))) {
            return false;
        }
        if (this.failureAction != other.failureAction && (this.failureAction == null || other.failureAction == null
                || this.failureAction.getClass() != other.failureAction.getClass()
                || !this.failureAction.isEqualTo((Bean) other.failureAction))) {
            return false;
        }
        if (this.logTimings != other.logTimings) {
            return false;
        }
        if (this.timeout != other.timeout) {
            return false;
        }
        if (this.chainActionOptions != other.chainActionOptions && (this.chainActionOptions == null
                || other.chainActionOptions == null
                || !this.chainActionOptions.isEqualTo((Bean) other.chainActionOptions))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Extends the base hash with each field in the order isEqualTo checks them, multiplying by
        // 31 between steps. timeout is added as its int value, and nested beans contribute their
        // own hashCode, or 0 when null.
        return ((((super.hashCode() * 31 + (this.actions == null ? 0 : this.actions.hashCode())) * 31
                + (this.failureAction == null ? 0 : this.failureAction.hashCode())) * 31 + (this.logTimings ? 1231 : 1237)) * 31
                + this.timeout) * 31 + (this.chainActionOptions == null ? 0 : this.chainActionOptions.hashCode());
    }

    // actions is rebuilt by BeanCopier.copyList, failureAction is replaced by its copy() result,
    // and chainActionOptions by a ChainActionOptions built from it, so none of the three
    // references is shared with the source. Null fields stay null.
    public SchedulerChainActionBean(final SchedulerChainActionBean other, final ArgumentHolder argHolder) {
        super(other, null);
        this.actions = other.actions == null ? null : BeanCopier.copyList(other.actions);
        this.failureAction = (TaskActionOptions) (other.failureAction == null ? null : other.failureAction.copy());
        this.logTimings = other.logTimings;
        this.timeout = other.timeout;
        this.chainActionOptions = other.chainActionOptions == null ? null : new ChainActionOptions(other.chainActionOptions, null);
    }

    @MethodAnnotation
    protected void copyFields(final SchedulerChainActionBean other) {
        // Lets the base class copy its own fields first, then repeats the copy constructor's
        // duplication of the nested values.
        super.copyFields(other);
        this.actions = other.actions == null ? null : BeanCopier.copyList(other.actions);
        this.failureAction = (TaskActionOptions) (other.failureAction == null ? null : other.failureAction.copy());
        this.logTimings = other.logTimings;
        this.timeout = other.timeout;
        this.chainActionOptions = other.chainActionOptions == null ? null : new ChainActionOptions(other.chainActionOptions, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new SchedulerChainActionBean(this, null);
    }

}
