/*
 * Stores one project's automation setup: an optional scheduler task, a legacy frequency value kept
 * only for reading older XML, and the result of the last run. readFromXml moves the legacy
 * frequency into the task's automation context once both are present. validate walks the task down
 * a fixed shape (chain action, one IOX file action, one ExecuteBlocks sub-action) and checks each
 * named block through a caller-supplied title lookup, returning the first problem as a
 * ValidationMessage2. The equality, hash and copy methods all cover the same four fields, and the
 * copies get their own Task.
 */
package com.quarelia.ent.scheduler.projectautomation.storage;

import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.Alias;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.datamodel.AutomationFrequency;
import com.quarelia.datamodel.MultiSourceReport;
import com.quarelia.ent.actions.Action;
import com.quarelia.ent.actions.ChainAction;
import com.quarelia.ent.actions.IOXFileAction;
import com.quarelia.ent.actions.files.iox.ExecuteBlocks;
import com.quarelia.ent.actions.files.iox.IOXFileSubAction;
import com.quarelia.ent.scheduler.Task;
import com.quarelia.ent.scheduler.projectautomation.Flags;
import com.quarelia.util.StringListUtil;

import java.util.function.Function;

import org.jdom2.Element;

public class PersistedProjectAutomationConfiguration extends Bean {

    /**
     * Null means no automation is scheduled: validate then reports no problem, while getFrequency
     * must not be called.
     */
    public Task schedulerTask;

    /**
     * Set only during readFromXml from data stored under the alias name; it keeps a value
     * afterwards only when the XML had no scheduler task to migrate it into.
     */
    @Alias("frequencyType") // BACKWARDS COMPATIBILITY - migrate to Task
    @Deprecated
    public AutomationFrequency LEGACY_frequencyType;

    /**
     * Both last-run fields may be null and are compared by value in the equality methods.
     */
    public Long lastRunTimestamp;
    
    public Boolean lastRunSuccessful;

    public PersistedProjectAutomationConfiguration() {}

    public AutomationFrequency getFrequency() {
        // The assert runs only when assertions are enabled; otherwise a null task fails with a
        // NullPointerException on the next line.
        assert this.schedulerTask != null;
        return this.schedulerTask.projectAutomationCtx.frequency;
    }

    @Override
    public void readFromXml(SerializerOptions objectHandler, Element xml) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Cleared first so a value left from an earlier read cannot be mistaken for one found in
        // this XML and migrated again.
        this.LEGACY_frequencyType = null;
        super.readFromXml(objectHandler, xml);
        if (this.LEGACY_frequencyType == null) {
            return; // All OK
        }
        // Without a task there is nowhere to migrate to, so the legacy value stays in the field.
        if (this.schedulerTask == null) {
            return;
        }
        // BACKWARDS COMPATIBILITY - migrate to Task
        this.schedulerTask.projectAutomationCtx.frequency = this.LEGACY_frequencyType;
        // Cleared after the move so only the task's context holds the frequency from here on.
        this.LEGACY_frequencyType = null;
    }

    // Returns null when valid
    public ValidationMessage2 validate(Function<String, String> sourceNodeTitleLookup) {
        Bean[] quickReturnLookup = ValidationMessage2.getLookup();

        if (this.schedulerTask == null) {
            // If there is no scheduled task, then there's nothing wrong with the project automation
            return null;
        }
        // The lookup is needed to check block names, and this is tested before the task's shape,
        // so a missing lookup is reported even for a well-formed task.
        if (sourceNodeTitleLookup == null) {
            return new ValidationMessage2(messages[8]);
        }

        // With the current implementation, the scheduler task should contain a single chain task with a single IOX action with a single subtask: a 'Run automation blocks' task
        if (!(this.schedulerTask.action instanceof ChainAction)) {
            return new ValidationMessage2(messages[2]);
        }
        ChainAction chainAction = (ChainAction) this.schedulerTask.action;
        // Zero actions and two or more actions are both rejected; exactly one must be present.
        if (chainAction.actions == null || chainAction.actions.size() != 1) {
            return new ValidationMessage2(messages[1]);
        }

        Action action = chainAction.actions.get(0);
        if (!(action instanceof IOXFileAction)) {
            return new ValidationMessage2(messages[4]);
        }
        IOXFileAction ioxAction = (IOXFileAction) action;
        if (ioxAction.subActions == null || ioxAction.subActions.size() != 1) {
            return new ValidationMessage2(messages[7]);
        }

        IOXFileSubAction subAction = ioxAction.subActions.get(0);
        if (!(subAction instanceof ExecuteBlocks)) {
            return new ValidationMessage2(messages[5]);
        }
        ExecuteBlocks executeBlocksAction = (ExecuteBlocks) subAction;

        // Taken here because the per-block check below adds a stricter rule for BASIC automation.
        boolean isBasicProjectAutomation = this.schedulerTask.projectAutomationCtx.type == Flags.BASIC;

        // A null or blank block list skips every per-block check, so such a task validates as OK.
        if (executeBlocksAction.blockNames != null && !executeBlocksAction.blockNames.isBlank() ) {
            String[] blockNamesArray = StringListUtil.splitList(executeBlocksAction.blockNames, true);
            if (blockNamesArray != null) {
                for (String blockName : blockNamesArray) {
                    // Any empty entry returned by the split fails the whole validation.
                    if (blockName == null || blockName.isBlank()) {
                        return new ValidationMessage2(messages[3]);
                    }

                    String title = sourceNodeTitleLookup.apply(blockName);
                    if (title == null) {
                        // For a block named Report1 that the lookup cannot resolve, the result is
                        // the message at index 0 with Report1 appended.
                        return new ValidationMessage2(messages[0] + blockName);
                    }

                    // BASIC automation may only run blocks whose title equals the multi-source
                    // report's display name.
                    if (isBasicProjectAutomation && !title.equals(MultiSourceReport.INSTANCE.getDisplayName())) {
                        return new ValidationMessage2(messages[6] + blockName);
                    }

                    if (quickReturnLookup != null) {
                        break;
                    }
                }
            }
        }

        return null; // OK
    }

    @Override
    @MethodAnnotation
    public boolean contentEqualsFiltered(Bean obj, BeanFilter filterForNested) {
        // The cast throws ClassCastException when obj is another Bean type.
        PersistedProjectAutomationConfiguration configuration = (PersistedProjectAutomationConfiguration) obj;
        // Null-safe comparison: the same reference (both null included) passes, exactly one null
        // fails, otherwise the tasks are compared with the nested filter.
        if (schedulerTask != configuration.schedulerTask && (schedulerTask == null
                || configuration.schedulerTask == null
                || !BeanUtils3.equalBeans(schedulerTask, configuration.schedulerTask, filterForNested))) {
            return false;
        }
        // Reference comparison is enough because the frequency is an enum constant.
        if (LEGACY_frequencyType != configuration.LEGACY_frequencyType) {
            return false;
        }
        if (lastRunTimestamp != configuration.lastRunTimestamp && (lastRunTimestamp == null
                || configuration.lastRunTimestamp == null || !lastRunTimestamp.equals(configuration.lastRunTimestamp))) {
            return false;
        }
        if (lastRunSuccessful != configuration.lastRunSuccessful && (lastRunSuccessful == null
                || configuration.lastRunSuccessful == null || !lastRunSuccessful.equals(configuration.lastRunSuccessful))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        PersistedProjectAutomationConfiguration configuration = (PersistedProjectAutomationConfiguration) obj;
        // Same checks as contentEqualsFiltered, but the task is compared through its own
        // unfiltered contentEquals.
        if (schedulerTask != configuration.schedulerTask && (schedulerTask == null
                || configuration.schedulerTask == null || !schedulerTask.contentEquals(configuration.schedulerTask))) {
            return false;
        }
        if (LEGACY_frequencyType != configuration.LEGACY_frequencyType) {
            return false;
        }
        if (lastRunTimestamp != configuration.lastRunTimestamp && (lastRunTimestamp == null
                || configuration.lastRunTimestamp == null || !lastRunTimestamp.equals(configuration.lastRunTimestamp))) {
            return false;
        }
        if (lastRunSuccessful != configuration.lastRunSuccessful && (lastRunSuccessful == null
                || configuration.lastRunSuccessful == null || !lastRunSuccessful.equals(configuration.lastRunSuccessful))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        Bean[] lookup = ValidationMessage2.getLookup();
        // Folds the four fields with multiplier 31, counting null as 0 and the enum by its
        // ordinal, which stays stable across runs unlike an enum's identity hash.
        int result = (((1 * 31 + (schedulerTask == null ? 0 : schedulerTask.hashCode())) * 31
                + (LEGACY_frequencyType == null ? 0 : LEGACY_frequencyType.ordinal())) * 31
                + (lastRunTimestamp == null ? 0 : lastRunTimestamp.hashCode())) * 31
                + (lastRunSuccessful == null ? 0 : lastRunSuccessful.hashCode());
        if (lookup != null) {
            Bean.setStringLookup(new String[2]);
        }
        return result;
    }

    public PersistedProjectAutomationConfiguration(PersistedProjectAutomationConfiguration copyFrom, BeanMarker marker) {
        // The task is duplicated through Task's copy constructor; the Long, Boolean and enum
        // values are immutable, so sharing them is enough.
        schedulerTask = copyFrom.schedulerTask == null ? null : new Task(copyFrom.schedulerTask, null);
        LEGACY_frequencyType = copyFrom.LEGACY_frequencyType;
        lastRunTimestamp = copyFrom.lastRunTimestamp;
        lastRunSuccessful = copyFrom.lastRunSuccessful;
    }

    @MethodAnnotation
    protected void copyFrom(PersistedProjectAutomationConfiguration copyFrom) {
        // Same field copies as the copy constructor, applied to an existing instance.
        schedulerTask = copyFrom.schedulerTask == null ? null : new Task(copyFrom.schedulerTask, null);
        LEGACY_frequencyType = copyFrom.LEGACY_frequencyType;
        lastRunTimestamp = copyFrom.lastRunTimestamp;
        lastRunSuccessful = copyFrom.lastRunSuccessful;
    }

    @Override
    @MethodAnnotation
    public Bean copyBean() {
        return new PersistedProjectAutomationConfiguration(this, null);
    }

    /**
     * Nine entries filled by the static initializer below; validate picks them by fixed index,
     * some followed by a block name.
     */
    private static final String[] messages;
    static {
        // Decodes the message table from length-prefixed encoded chunks
        String[] decoded = new String[9];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u001f';
        int position = -1;
        int key = 104;
        boolean lastPart = false;
        // Each pass XORs one chunk with key combined with a mask that cycles every seven
        // characters, stores it, then reads the next chunk's length from the character that
        // follows; when the first encoded string is used up a second one is processed with its own
        // key before the loop ends.
        if (encoded.length() != 0) while (true) {
            position++;
            char[] chunk = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 10;
                        break;
                    case 4:
                        mask = 6;
                        break;
                    case 5:
                        mask = 30;
                        break;
                    default:
                        mask = 13;
                        break;
                }
                chunk[index] = (char) (chunk[index] ^ (key ^ mask));
                index++;
            } while (index < chunk.length);
            decoded[count++] = new String(chunk).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '1';
            position = -1;
            key = 42;
            lastPart = true;
        }
        messages = decoded;
    }
}
