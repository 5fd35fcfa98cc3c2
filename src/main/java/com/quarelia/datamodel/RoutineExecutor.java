/*
 * Runs a batch routine as one scheduled transaction: input chunks are opened as pipes, their
 * column lists collected, and the pipes turned into transaction sources, while each named output
 * gets a record writer keyed by connector ordinal. The transaction is opened through the
 * scheduler, executed through the result sink, and its output files are closed on success and
 * failure alike. On failure the transaction is cancelled if it was already opened and the error
 * rethrown. A failure stored in the shared failure field, or an output left unhandled, also aborts
 * instead of returning a result.
 */
package com.quarelia.datamodel;

import com.quarelia.BearerToken;
import com.quarelia.FieldMeta;
import com.quarelia.ItemInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.OperationException;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import com.quarelia.ProjectRef;

class RoutineExecutor extends ExecutionFactory {
    final JobLogger log;
    private final ScriptExecutor2 resultSink;
    private final TransactionService scheduler;
    private final TextUtils factory;
    /**
     * Checked by run only after execution has returned, so a value stored here turns an otherwise
     * successful run into a thrown error; volatile so a write made on another thread is visible to
     * run.
     */
    volatile RuntimeException failure = null;
    private static final String[] Strings;

    // Decodes the message table: each packed string holds length-prefixed chunks, XOR-masked per character.
    static {
        String[] decoded = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\r';
        int key = 25;
        int pos = -1;
        boolean lastPart = false;
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles through seven values by character position, and each character
                // is XORed with the current key combined with that mask.
                switch (j % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 48;
                        break;
                    case 4:
                        mask = 67;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 74;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // When the first packed string is used up, the state is reset with a new key and chunk
            // length and a second packed string is read into the same array; the flag makes that
            // second pass the last.
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\f';
            pos = -1;
            key = 112;
        }
        Strings = decoded;
    }

    RoutineExecutor(ExecutionContext2 context, TextUtils factory, ScriptExecutor2 resultSink,
            TransactionService scheduler, JobLogger log) {
        super(context);
        this.log = log;
        this.scheduler = scheduler;
        this.factory = factory;
        this.resultSink = resultSink;
    }

    @Override
    protected DisplayValue run(Map<String, Output2> outs, Grid mrv, TaskNode diagnosticId) throws Exception {
        BlockData opts = this.context.getOptions2();
        // Only checked when assertions are enabled; otherwise a non-batch option set runs through
        // unchecked.
        assert opts.apiMode == ScriptKind.BATCH;

        ItemInfo target = this.context.getSecondaryAlt();

        this.log.info(Strings[5]);

        DisplayValue successfulTransaction1;
        try {
            // A null connector parameter list is treated as empty, so buildHandlers then creates
            // no writers.
            List<ConnectorParameter> inputs = Optional.ofNullable(this.context.getItemSource().getConnectorParameters(this.context.getOptions2())).orElse(Collections.emptyList());
            LogRecord transaction = null;
            ExportFileSet outputFiles = this.factory.createOutputFiles();

            DisplayRange displayRange;
            try {
                MessageHandler logger = new MessageHandler(this, diagnosticId);
                BearerToken authToken = BearerToken.create();
                Map<Integer, InputPipe> reads = this.fetchItems();
                Map<Integer, List<? extends FieldMeta>> inputFields = this.collectResults(reads);
                // The name index is built only when field settings are to be propagated by name;
                // otherwise writers receive an empty map.
                Map<String, FieldMeta> indexByName = opts.propagateFieldSettingsByName ? this.indexByName(inputFields) : Collections.emptyMap();
                // The factory is configured inside the callback, so the sources and writers are
                // built while the scheduler opens the transaction, and they share the token and
                // output files created just above.
                transaction = this.scheduler.openTransaction(config -> {
                    TransactionFactory configured = config.withItem(target.getDescriptor().getId())
                            .withSession(this.context.getOAuthConfigLookup())
                            .withOptions(this.factory.getOptionValues(opts))
                            .withSources(this.prepareSteps(reads, inputFields))
                            .withOutputs(this.buildHandlers(outs, inputs, indexByName))
                            .withSettings(this.factory.getSettings());
                    TaskListener listener = logger == null ? TaskListener.NOOP : logger;
                    return configured.withListener(listener).withOutputFiles(outputFiles).withKind(ScriptKind.BATCH)
                            .withToken(authToken).withEnvironment(this.resultSink.getEnvironment());
                });
                this.log.info(Strings[1] + transaction.getId());
                TransactionRequest requestData = this.scheduler.buildRequest(target, this.factory.getEnvironment(), this.context.getName(), transaction.getId(), ScriptKind.BATCH, authToken);
                displayRange = this.resultSink.execute(ScriptBinding.create(this.context, transaction, requestData, outputFiles, diagnosticId));
                // Files are closed after execution and before the range is logged, so results are
                // complete before anything reads them.
                if (outputFiles != null) {
                    outputFiles.closeAll();
                }
                this.log.info(Strings[6] + (displayRange.isBounded() ? Strings[10] : Strings[0]));
                this.log.info(Strings[3] + displayRange.getFormattedEnd());
                this.log.info(Strings[9] + displayRange.getFormattedStart());
            }
            catch (IOException | RuntimeException | Error ex) {
                // Output files are closed again here; a failure to close is only printed
                if (outputFiles != null) {
                    try {
                        outputFiles.closeAll();
                    }
                    catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                this.log.error(Strings[8] + ex.getMessage());
                // The transaction is still null if the error came before openTransaction returned,
                // and then there is nothing to cancel.
                if (transaction != null) {
                    this.scheduler.cancelIfOpen(transaction, ex.getMessage());
                }
                throw ex;
            }
            // Rethrown here, outside the inner catch, so the transaction is neither cancelled nor
            // are the files closed a second time.
            if (this.failure != null) {
                throw this.failure;
            }
            transaction.getListeners().stream().forEach(MessageDialogs::showGlobalMessages);

            successfulTransaction1 = this.factory.createResult(transaction, displayRange);
            // Every output except derived column lists must have been marked handled by its
            // writer; one that was not fails the whole run even though the transaction succeeded.
            if (outs.values().stream().anyMatch(out -> !out.isHandled() && !(out instanceof DerivedColumnList))) {
                throw new IllegalStateException(Strings[2]);
            }
        }
        catch (Throwable ex) {
            // Logs and rethrows every failure, so the completion message below is only written on
            // success.
            this.log.info(Strings[11]);
            throw ex;
        }
        DisplayValue successfulTransaction = successfulTransaction1;
        this.log.info(Strings[7]);
        return successfulTransaction;
    }

    /**
     * Builds a case-insensitive map from field name to field over the input ordinals in ascending
     * order; a later input overwrites an earlier one with the same name, so with input 0 holding
     * "Id" and input 1 holding "ID" the key maps to input 1's field. Ordinals without collected
     * fields are skipped.
     */
    private Map<String, FieldMeta> indexByName(Map<Integer, List<? extends FieldMeta>> readFields) {
        TreeMap<String, FieldMeta> outs = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        List<BlockInput> inputs = this.context.getInputs();
        for (int i = 0; i < inputs.size(); ++i) {
            List<? extends FieldMeta> inputFields = readFields.get(i);
            if (inputFields == null) continue;
            inputFields.stream().forEach(m -> outs.put(m.getName(), m));
        }
        return outs;
    }

    @Override
    public ExecutionState createContext() {
        return new ExecutionState();
    }

    /**
     * Pairs connector parameter i with the output of the same name and keys its writer by i;
     * parameters without a matching output get no writer.
     */
    private Map<Integer, ProcessLifecycle> buildHandlers(Map<String, Output2> outs, List<ConnectorParameter> inputs, Map<String, FieldMeta> nameIndex) throws Exception {
        HashMap<Integer, ProcessLifecycle> pusherByInputOrdinal = new HashMap<>();
        for (int i = 0; i < inputs.size(); ++i) {
            Output2 out = outs.get(inputs.get(i).name);
            if (out == null) continue;
            // An output of an unexpected type is only reported and still receives a writer.
            if (!(out instanceof ProjectRef) && !(out instanceof DerivedColumnList) && !(out instanceof IndexingWriter)) {
                ErrorReporter2.report((Object)(Strings[4] + out.getClass().getCanonicalName()));
            }
            pusherByInputOrdinal.put(i, new OutputRecordWriter(out, nameIndex));
        }
        return pusherByInputOrdinal;
    }

    /**
     * Null inputs are skipped, so the keys can have gaps; the linked map keeps them in ascending
     * ordinal order for prepareSteps.
     */
    private Map<Integer, InputPipe> fetchItems() throws Exception {
        List<BlockInput> inputs = this.context.getInputs();
        LinkedHashMap<Integer, InputPipe> inputPipes = new LinkedHashMap<>();
        for (int i = 0; i < inputs.size(); ++i) {
            if (inputs.get(i) == null) continue;
            InputPipe pipe = new InputPipe(this.context.fields.openChunk(i, Grid.DEFAULT));
            inputPipes.put(Integer.valueOf(i), pipe);
        }
        return inputPipes;
    }

    /**
     * Expects a pipe for every non-null input, which fetchItems provides; an input whose pipe
     * yields no table gets no entry, and indexByName then skips that ordinal.
     */
    private Map<Integer, List<? extends FieldMeta>> collectResults(Map<Integer, InputPipe> inputPipes) throws Exception {
        List<BlockInput> inputs = this.context.getInputs();
        LinkedHashMap<Integer, List<? extends FieldMeta>> inputFields = new LinkedHashMap<>();
        for (int i = 0; i < inputs.size(); ++i) {
            if (inputs.get(i) == null) continue;
            InputPipe pipe = inputPipes.get(i);
            DataTable table = pipe.getTable();
            if (table != null) {
                inputFields.put(i, table.getColumns());
            }
            // Each pipe is closed once its columns are read, whether or not a table was present.
            pipe.close();
        }
        return inputFields;
    }

    private Map<Integer, SessionSource> prepareSteps(Map<Integer, InputPipe> readByInputOrdinal, Map<Integer, List<? extends FieldMeta>> inputFieldsByOrdinal) throws Exception {
        HashMap<Integer, SessionSource> caps = new HashMap<Integer, SessionSource>();
        // Field settings are applied to the collected columns before any source is created.
        FieldSettingsHandler.INSTANCE.apply(this.context.getOptions2(), inputFieldsByOrdinal);
        for (Map.Entry<Integer, InputPipe> entry : readByInputOrdinal.entrySet()) {
            TransactionBuilder builder = TransactionBuilder.importAll(entry.getValue(), entry.getKey().intValue());
            // Both callbacks given to the transaction input commit the builder the same way.
            caps.put(entry.getKey(), builder.createTransactionInput(() -> builder.commitSafely(), () -> builder.commitSafely()));
        }
        return caps;
    }
}
