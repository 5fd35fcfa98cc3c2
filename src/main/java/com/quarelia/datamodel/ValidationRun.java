/*
 * Collects one change tracker per registered connector type whose options the validation settings
 * enable, and turns what they find into a combined report that is shown, emailed or thrown. The
 * main constructor builds the trackers and the union of their output columns, and when a task
 * queue is given it also opens a row cursor and a publisher that every tracker receives in execute
 * and finishAll. A second constructor merges two runs tracker by tracker. reportResults gathers
 * messages first, then decides on email, then formats and dispatches. Message keys come from a
 * static string table filled in the static initializer.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextedException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorMessageException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Locales;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;
import com.quarelia.FieldMeta;
import com.quarelia.MailSender;
import com.quarelia.ComponentSpec;
import com.quarelia.TextHolder;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ValidationRun extends DisplayValue {

    private static final boolean enabled = false;

    /**
     * Insertion ordered, so trackers run and report in the order of TypeRegistry.defaultTypes.
     */
    final Map<ConnectorBase,ChangeTracker> states = new LinkedHashMap<ConnectorBase,ChangeTracker>();
    
    private final ValidateDataOptions config;
    /**
     * Null when no task queue was given, and always null in a merged run.
     */
    final DataCursor writer;
    /**
     * Passed to every tracker in execute and finishAll; null under the same conditions as writer.
     */
    private final Processor context;
    
    public ValidationRun(FormatSettings format, ValidateDataOptions config, TaskQueue taskRunner) throws IOException {
        this.config = config;
        Set<FieldMeta> columns = new LinkedHashSet<FieldMeta>();
        for (ConnectorBase t : TypeRegistry.defaultTypes) {
            ValidateDataTypeOptions o = t.createOptions(config);
            if (o != null) {
                ChangeTracker s = t.createState(o);
                // A connector type listed twice in defaultTypes would replace its tracker, so this
                // is rejected at once.
                if (states.put(t, s) != null) throw new IllegalStateException();
                // Columns go into a LinkedHashSet, so a column shared by several types appears
                // once, in first-seen order.
                columns.addAll(t.getColumns());
            }
        }
        ArrayList<FieldMeta> newColumns = new ArrayList<FieldMeta>(columns);
        // Column names must also be unique ignoring case, compared in the root locale.
        assert newColumns.stream().map((c) -> c.name.toLowerCase(Locales.ROOT)).distinct().count() == newColumns.size();
        // Without a task queue the run only tracks changes and has no output stream.
        if (taskRunner != null) {
            this.writer = ModelFactory2.openReader(taskRunner, newColumns);
            this.context = new ResultPublisher(this, newColumns);
        } else {
            this.writer = null;
            this.context = null;
        }
    }
    
    public void flush() throws IOException {
        this.writer.flush();
    }
    
    public RowProvider getWriter() {
        return writer;
    }
    
    /**
     * Combines the change trackers of two validation runs.
     * @param a
     * @param b
     */
    public ValidationRun(ValidationRun a, ValidationRun b) {
        this.config = a.config;
        this.writer = null;
        this.context = null;
        assert a.writer == null;
        assert a.context == null;
        
        // Only types enabled by a's settings are merged; a tracker that exists in b alone for a
        // type disabled there is dropped.
        for (ConnectorBase t : TypeRegistry.defaultTypes) {
            ValidateDataTypeOptions o = t.createOptions(config);
            if (o != null) {
                ChangeTracker sa = a.states.get(t);
                ChangeTracker sb = b.states.get(t);
                if (sa != null || sb != null) {
                    // A side with no changes is replaced by the other side, so for example sa
                    // without changes and sb with changes keeps sb unchanged and skips combine.
                    if (sa == null || !sa.hasChanges()) {
                        states.put(t, sb);
                    } else if (sb == null || !sb.hasChanges()) {
                        states.put(t, sa);
                    } else {
                        // Both sides have changes here, so b's tracker combines in a's.
                        states.put(t, sb.combine(sa));
                    }
                }
            }
        }

    }
    
    /**
     * Returns a text only when no tracker reports a change; otherwise null.
     */
    @Override public String describe(FormatSettings fs, boolean reportCreatedRemovedError) {
        if (!hasErrors(reportCreatedRemovedError)) return Messages.get(strings[10]) + " ";
        return null;
    }
    
    /**
     * Each check is true as soon as any one tracker answers true.
     */
    public boolean hasErrors(boolean reportCreatedRemovedError) {
        return states.values().stream().anyMatch((s) -> s.hasAnyChange(reportCreatedRemovedError)); 
    }
    public boolean hasWarnings(boolean reportCreatedRemovedError) {
        return states.values().stream().anyMatch((s) -> s.hasNewItems(reportCreatedRemovedError));
    }
    public boolean hasInfo(boolean reportCreatedRemovedError) {
        return states.values().stream().anyMatch((s) -> s.hasUpdates(reportCreatedRemovedError));
    }
    
    // Just pass it on
    public void execute(Position2 importContext, DataTable rows, long rand, FormatSettings format) throws ContextedException, IOException {
        // Every tracker sees the same rows in map order.
        for (ChangeTracker w : states.values()) {
            w.execute(importContext, rows, rand, format, context);
        }
    }
    
    public void finishAll(FormatSettings format) throws ContextedException, IOException {
        for (ChangeTracker w : states.values()) {
            w.prepare(format, this.context);
        }
    }

    /**
     * The first collectMessages overload fills the three sets and the second formats and
     * dispatches them, so the email decision between them sees the final sets.
     */
    public void reportResults(boolean errorsCollated, boolean autoAllowDeletionsSuppressed, ValidateDataOptions config, FormatSettings format, boolean alreadyHasMessages) throws ContextedException {
        Set<String> errors = new LinkedHashSet<String>();
        Set<String> warnings = new LinkedHashSet<String>();
        Set<String> html = new LinkedHashSet<String>();
        
        // turn changes into strings
        collectMessages(errorsCollated, autoAllowDeletionsSuppressed, errors, warnings, html, format, alreadyHasMessages);
        boolean willEmail = false;
        if (!autoAllowDeletionsSuppressed) {
            // Example: with ON_WARNING_OR_ERROR, errors non-empty, warnings empty and
            // errorsCollated false, the inner test passes but this flag is false, so no email is
            // sent.
            boolean hasDataOrSchemaErrors = errorsCollated || !warnings.isEmpty();
            if (config.emailAction == EmailAction.ALWAYS) {
                willEmail = hasDataOrSchemaErrors;
            } else if (config.emailAction == EmailAction.ON_WARNING_OR_ERROR) {
                if (!errors.isEmpty() || !warnings.isEmpty()) willEmail = hasDataOrSchemaErrors;
            } else if (config.emailAction == EmailAction.ON_ERROR && !warnings.isEmpty()) {
                willEmail = hasDataOrSchemaErrors;
            }
        }
        
        // report to caller and to email option
        collectMessages(errorsCollated, autoAllowDeletionsSuppressed, errors, warnings, html, willEmail, config, alreadyHasMessages);
    }
    
    /**
     * One line is appended as s1, a separator and the line; two or more lines are joined by
     * newlines after s2 and a different separator. A non-empty builder gets strings[14] first so
     * sections stay apart.
     */
    private void appendSection(StringBuilder sb, String s1, String s2, Set<String> lines) {
        if (lines.isEmpty()) return;
        if (sb.length() != 0) sb.append(strings[14]);
        if (lines.size() == 1) {
            String v = lines.iterator().next();
            sb.append(s1 + strings[12] + v);
        } else {
            String v = TextUtils.join(lines, "\n");
            sb.append(s2 + strings[4] + v);
        }
    }
    
    private void collectMessages(boolean errorsCollated, boolean autoAllowDeletionsSuppressed, Set<String> errors, Set<String> warnings, Set<String> html, boolean willEmail, ValidateDataOptions config, boolean alreadyHasMessages) throws ContextedException {
        StringBuilder sb = new StringBuilder();
        if (!errors.isEmpty() || !warnings.isEmpty() || !html.isEmpty()) {
            // Sections always appear in the order warnings, html, errors.
            appendSection(sb, Messages.get(strings[16]), Messages.get(strings[17]), warnings);
            appendSection(sb, Messages.get(strings[19]), Messages.get(strings[2]), html);
            appendSection(sb, Messages.get(strings[5]), Messages.get(strings[3]), errors);
        }
        
        String text = sb.toString();
        // Warnings end processing: the email goes out, then the full text is thrown.
        if (!warnings.isEmpty()) {
            sendEmail(text, willEmail, config);
            throw new ContextedException(text);
        }
        if (!html.isEmpty()) {
            sendEmail(text, willEmail, config);
            // The html case throws only when all three flags allow it; otherwise control falls
            // through to the error check.
            if (alreadyHasMessages && errorsCollated && !autoAllowDeletionsSuppressed) throw new ErrorMessageException(text);
        }
        // Errors are shown in a notice dialog as plain newline-joined lines, not as the sectioned
        // text, and the method returns early.
        if (!errors.isEmpty()) {
            String v = TextUtils.join(errors, "\n");
            MessageDialogs.showNoticeDefault(Messages.get(strings[6]), v);
            sendEmail(text, willEmail, config);
            return;
        }
        // Reached only with no warnings and no errors; a fixed subject and message are emailed
        // when willEmail is set.
        String subject = Messages.get(strings[8]);
        String message = Messages.get(strings[15]);
        sendEmail(subject + strings[13] + message, willEmail, config);
    }
        
    /**
     * Each tracker adds to the shared sets, which drop duplicates across trackers while keeping
     * order.
     */
    private void collectMessages(boolean errorsCollated, boolean autoAllowDeletionsSuppressed, Set<String> errors, Set<String> warnings, Set<String> html, FormatSettings format, boolean alreadyHasMessages) {
        for (ChangeTracker s : states.values()) {
            s.collectChanges(errorsCollated, errors, warnings, html, format);
        }
        // Added after collecting, so this notice is always the last error line.
        if (autoAllowDeletionsSuppressed) errors.add(Messages.get(strings[7]));
    }
    
    /**
     * Does nothing when called is false; the subject parameter is the email body text.
     */
    private void sendEmail(String subject, boolean called, ValidateDataOptions config) throws ContextedException {
        if (called) {
            TextHolder errorHolder = MailSender.newHolder();
            String msg = subject;
            // A configured emailMessage is put in front of the generated text, joined by
            // strings[1].
            if (config.emailMessage != null) msg = config.emailMessage + strings[1] + msg;
            ComponentSpec spec = new ComponentSpec(config.emailFrom, config.emailTo, config.emailCC, config.emailBCC, config.emailSubject, msg, strings[11], null, null);
            try {
                MailSender.send(null, errorHolder, spec);
            } catch (Exception e) {
                ErrorReporter3.reportQuietly(e);
                ErrorInfo info = ErrorInfo.from(e);
                // When the failure carries error info, a message is added to it and sending fails
                // quietly without throwing.
                if (info != null) {
                    info.addMessage(Messages.get(strings[18]), null);
                    return;
                }
                // Otherwise the failure is reported and turned into a ContextedException, which
                // stops reportResults.
                ErrorReporter2.report((Object) Messages.get(strings[0]), (Throwable) e);
                throw new ContextedException(strings[9]);
            }
        }
    }
    
    /**
     * Replaced through setSettings; the static initializer resets it to null when the class loads.
     */
    private static Bean[] settings;
    
                                    public static void setSettings(Bean[] settings) {
                                        ValidationRun.settings = settings;
                                    }
                                    public static Bean[] getSettings() {
                                        return settings;
                                    }

    private static final String[] strings;

    // Decodes the packed string table.
    static {
        // Room for 20 entries; count is the next free slot.
        String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        setSettings(null);
        char chunkLength = '\u0013';
        // pos starts one before the first chunk because each pass increments it before reading.
        int pos = -1;
        int seed = 3;
        boolean secondPart = false;
        // The loop body only runs when the first packed string has characters.
        if (packed.length() > 0) while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int j = 0;
            do {
                int k;
                // The key byte depends on the position within the chunk modulo 7, so the pattern
                // repeats every seven characters.
                switch (j % 7) {
                    case 0:
                        k = 28;
                        break;
                    case 1:
                        k = 2;
                        break;
                    case 2:
                        k = 22;
                        break;
                    case 3:
                        k = 75;
                        break;
                    case 4:
                        k = 75;
                        break;
                    case 5:
                        k = 10;
                        break;
                    default:
                        k = 43;
                        break;
                }
                // Each character is XORed with seed XOR the position key, so the two packed parts
                // give different results for the same input.
                chars[j] = (char) (chars[j] ^ (seed ^ k));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            // Example: the first chunk reads indices 0 to 18 and pos becomes 19; if index 19
            // exists, its char is the next chunk length and the next pass starts at 20.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // The second packed part has been consumed, so decoding stops.
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0013';
            pos = -1;
            // The second part restarts at its beginning with its own seed and the same starting
            // chunk length.
            seed = 125;
            secondPart = true;
        }
        // Assigned once, after decoding, so the final field is set only here.
        strings = decoded;
    }
    
}
