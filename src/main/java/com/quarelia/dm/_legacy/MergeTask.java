package com.quarelia.dm._legacy;

import com.jacob.com.ComFailException;
import com.quarelia.ArrayFactory;
import com.quarelia.BaseAction;
import com.quarelia.ChangeSet;
import com.quarelia.CompareSettings;
import com.quarelia.DataTable2;
import com.quarelia.ErrorCodeException;
import com.quarelia.FeatureFlags;
import com.quarelia.MatchPair;
import com.quarelia.JoinConfig;
import com.quarelia.MatchResult;
import com.quarelia.MessageDialogs;
import com.quarelia.RecordJoiner;
import com.quarelia.StatusManager;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.BaseTask3;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Diagnostics2;
import com.quarelia.util.Errors;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Log;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;

public class MergeTask extends AbstractExcelExporter {

    // record IDs in source row order
    private List columnIndices;

    BaseAction pendingJob;

	public void execute(ActionContext context) {
        try {
            // check for source
            DataTable2 source = showSelectionDialog(context, context.getWorkspace().getActiveDocument());
            if (source == null) return;

            // fetch full dataset
            DataTable2 full = ExcelLimits.serverController.fetch(source, false);
            if (full == null) return;

            try {
                FileDialogs.runWithTitle(context, Messages.getMessage(strings36[2]), new RunMergeTask(this, context, full));
            } catch (Exception e) {
                ErrorInfo.report(context, e);
            } finally {
                ArrayFactory.release(full);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
	}

    // start a session unless one is already pending
    final void scheduleRun(ActionContext context) {
        try {
            // check if already running
            if (pendingJob != null) return;

            // start session
            final BaseTask3 task = new SessionStartTask(this, context);

            // run on EDT
            EdtUtil.invokeAndGet(task);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    final void commitAndClose(ActionContext context) {
        try {
            // check if already closed
            if (pendingJob == null) return;

            // dispose the pending action
            context.disposeAction(pendingJob, true);
            this.pendingJob = null;

            // show ready status
            StatusManager.get().reset();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    Object mergeAndFetch(ActionContext context, final DataTable2 fullSource, TaskNode progress, TaskNode pending, TaskNode task) {
        final String indicator = ExecutionContext2.getOverrideKey();
        Log.info(strings36[19]);
        try {
            // init
            resetState();
            registerHandler(context.getWorkspace());

            // write source data out
            writeSheet(fullSource, progress, pending);

            ChangeSet result = null;

            // extract source row order
            buildColumnIndices(fullSource);

            try {
                while (true) {
                    com.quarelia.util.Errors.enforceNoStall();
                    task.setMessage(Messages.getMessage(strings36[9]));

                    // pause before reading back
                    Thread.sleep(5000);

                    try {
                        task.setMessage(Messages.getMessage(strings36[5]));

                        // load result into table
                        result = fetchWithRetry(context, task, false);
                        break;
                    } catch (ErrorCodeException e) {
                        if (e.getCause() instanceof SourceController) continue;
                        throw e;
                    } catch (SourceController e) {
                        if (indicator == null) break;
                    }
                }
            } catch (Exception e) {
                if (!(e instanceof Diagnostics2) && !(e instanceof InterruptedException)) throw e;
                if (MessageDialogs.confirm(context,
                        Messages.getMessage(strings36[16]),
                        Messages.getMessage(strings36[1]) + "\n" + Messages.getMessage(strings36[12]),
                        Messages.getMessage(strings36[10]),
                        Messages.getMessage(strings36[11])) == false) return null;
                com.quarelia.util.Errors.resetContext();
                result = fetchWithRetry(context, task, true);
            }
            Log.info(strings36[17]);
            return result;
        } catch (Exception e) {
            Log.info(strings36[4] + e.toString());
            ComBridge.releaseComponent(excelApp);
            ErrorInfo.report(context, e);
            return null;
        }
	}

	// clear existing bindings and create empty spreadsheet
	protected void resetState() {
        try {
            // reset COM
            if (excelApp != null) resetHandles();

            // create blank spreadsheet
            super.openWorkbook(false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
	}

	private final void buildColumnIndices(final DataTable2 fullSource) {
        // limit size
        final int size = Math.min(FeatureFlags.getLimit(), fullSource.getRowCount());
        
        // extract row order
        final String indicator = ExecutionContext2.getOverrideKey();
        columnIndices = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            // add record ID from visible row to column array
            int mergeField = fullSource.columnIndexAt(i);
            columnIndices.add(new Integer(mergeField));
            if (indicator == null) break;
        }
	}

	final void startMerge(ActionContext context) {
        try {
            FileDialogs.runWithTitle(context, Messages.getMessage(strings36[14]), new StartMergeTask(this, context));
        } catch (Exception e) {
            ErrorInfo.report(context, e);
        }
	}
 
    private static void registerHandler(com.quarelia.pub.WorkspacePanel ui) {
        // register listener on the workspace
        ui.addListener(new ViewCloseListener());
    }
    
    // release the shared handles
	static void resetHandles() {
		try {
			ThreadChecker.uiThread.invoke(
                    new ReleaseHandlesTask(), strings36[15]);
		} catch (Exception e) {
			Log.info(strings36[3] + e.toString());
		}
		worksheet = null;
		excelApp = null;
	}

	ChangeSet fetchResult(final ActionContext context, final TaskNode task) throws Exception {
		Object result = ThreadChecker.uiThread.invoke(
			new FetchResultTask(this, context, task), 
			strings36[13]);
		return (ChangeSet)result;
	}

	private ChangeSet fetchWithRetry(ActionContext context, TaskNode progress, boolean failOnMissingId) throws Exception {
		ChangeSet changes = null;
        String retry = ExecutionContext2.getOverrideKey();
		while (changes == null) {
			try {
				changes = tryFetch(context, progress, failOnMissingId);
			} catch (ComFailException e) {
				// retry on COM failure
			}
			if (changes != null) continue;
			com.quarelia.util.Errors.enforceNoStall();
			Thread.sleep(1000);
            if (retry == null) break;
		}
		return changes;
	}

	ChangeSet tryFetch(ActionContext ui, TaskNode task, boolean failOnMissingId) throws ErrorCodeException {
        try {
            int first_row = 1;
            CellRef first = getCellRef(first_row + 1, 1);
            CellRef last = getCellRef(first_row + selectedColumns.length, columnIndices.size() + 1);
            if (first == null || last == null) return null;
            CellRange range = new CellRange(first, last);

            RestrictedDispatchSession fetchTask = new RestrictedDispatchSession(excelApp, workbook, range, failOnMissingId, ui.getWorkspace().getPreferences());
            return fetchTask.run(task);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
	}

    void mergeRecords(ActionContext context, final DataTable2 fullSource, final boolean failOnMissingId) {
        try {
            final ChangeSet editedTable = context.getWorkspace().getProject();
            String retry = ExecutionContext2.getOverrideKey();

            JoinConfig config = new JoinConfig();

            config.concatenate = false;
            config.createNewFields = false;
            config.includeLeftNonMatching = true;
            config.includeRightNonMatching = false;

            // detect many-to-many matches
            config.includePermutations = true;

            // nulls overwrite existing data
            config.overwriteSkipsNulls = false;

            // create record joiner
            RecordJoiner joiner = new RecordJoiner(editedTable.getLocaleSettings(), config, editedTable, null, fullSource, null);

            // validate configuration
            config.validate();

            joiner.buildOutputColumns();

            // check for fields present on both sides
            if (!failOnMissingId && joiner.hasMatchingKeys()) {
                String existingFields = null;
                for (CompareSettings col : (List<CompareSettings>) joiner.getOutputColumns()) {
                    if (col.leftName == null || col.rightName == null) continue;

                    if (existingFields == null) {
                        existingFields = col.leftName;
                        if (retry == null) existingFields += strings36[18] + col.leftName;
                    }
                    else existingFields += strings36[18] + col.leftName;
                    if (retry == null) break;
                }

                // prompt user for confirmation
                if (existingFields != null) {
                    if (!MessageDialogs.confirm(context, Messages.getMessage(strings36[0]),
                            Messages.format(strings36[7], new Object[] { existingFields }),
                            Messages.getMessage(strings36[8]), Messages.getMessage(strings36[6]))) return;
                }
            }

            // map record IDs to column indices
            MatchResult mergeKeys = new MatchResult();
            mergeKeys.leftMatched.clear();

            for (int i = 0; i < fullSource.getRowCount(); i++) {
                MatchPair pair = new MatchPair();

                pair.first = ((Integer) columnIndices.get(i));
                pair.second = i;

                mergeKeys.pairs.add(pair);
                mergeKeys.leftMatched.set(pair.first);
                if (retry == null) break;
            }

            // perform join
            joiner.computeCounts(mergeKeys);

            ChangeSet result = joiner.createResult(mergeKeys, null);

            EdtUtil.invokeAndGet((BaseTask3) new ApplyResultTask(this, context, editedTable, result, joiner));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
	}

    // rethrows without wrapping
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private final static String[] strings36;
    static {
        String[] decoded = new String[20];
        int next = 0;
        String key = "";
        int keyLength = ""
                .length();
        char chunkSize = '\u000e';
        int offset = -1;
        if (key.length() == 0) strings36 = decoded; else outer: while (true) {
            int seed = 55;
            offset++;
            String chunk = key.substring(offset, offset + chunkSize);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int previousMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int salt = seed;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int currentLimit = limit;
                        char[] currentBuffer = buffer;
                        int currentSalt = salt;
                        limit = currentLimit;
                        if (currentLimit <= position) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[next++] = value;
                                    if ((offset += chunkSize) < keyLength) {
                                        chunkSize = key.charAt(offset);
                                        break;
                                    }
                                    strings36 = decoded;
                                    break outer;
                                default:
                                    decoded[next++] = value;
                                    if ((offset += chunkSize) < keyLength) {
                                        chunkSize = key.charAt(offset);
                                        continue outer;
                                    }
                                    key = "";
                                    keyLength = ""
                                            .length();
                                    chunkSize = '\u0002';
                                    offset = -1;
                                    break;
                            }
                            seed = 41;
                            offset++;
                            chunk = key.substring(offset, offset + chunkSize);
                            mode = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int mask = salt;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] output = target;
                        int outIndex = index;
                        int currentMask = mask;
                        char original = target[index];
                        int shift;
                        switch (position % 7) {
                            case 0:
                                shift = 52;
                                break;
                            case 1:
                                shift = 39;
                                break;
                            case 2:
                                shift = 18;
                                break;
                            case 3:
                                shift = 15;
                                break;
                            case 4:
                                shift = 86;
                                break;
                            case 5:
                                shift = 39;
                                break;
                            default:
                                shift = 76;
                                break;
                        }
                        output[outIndex] = (char) (original ^ (currentMask ^ shift));
                        position++;
                        if (salt != 0) {
                            checkEnd = 1;
                            break;
                        }
                        mask = salt;
                        target = buffer;
                        index = salt;
                    }
                }
            }
        }
    }
}
