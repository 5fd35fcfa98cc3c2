package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Interval2;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.ResourceScope2;
import com.quarelia.util.SessionLog;
import com.quarelia.util.StopWatch;

/**
 * Applies server history changes to the live project in a background thread pool.
 */
public class HistoryUpdater {

	private static final boolean DEBUG = false;
	private static final String[] STRINGS = decodeStrings();
	private static final boolean verbose = DEBUG || ReconcileContext.debugEnabled;

	private static final com.quarelia.util.UniqueSet<String> processedUuids = new com.quarelia.util.UniqueHashSet<String>();
	
	/**
	 * Sync the live model with the given server state.
	 */
	public static void syncHistory(Environment environment, final ServerState ss) {

		// Background replay disabled?
		if (!ThreadPoolRunner.enabled) {
			return;
		}
		
		// Check we have something to apply
		if (!(ss.currentModel instanceof ProjectModel3)) {
			return;
		}
		
		// Get the latest changeset
		final ServerStateRevision tip = ServerHistory.tipOf(ss, x -> !ChangesetHelper.isSingleCustomChange(x));
		if (tip == null) {
			return;
		}

		// Have we already applied this changeset?
		if (!processedUuids.add(tip.uuid)) {
			return;
		}

		// Deep copy the current state to provide snapshot isolation
		final ServerState ss2 = BeanUtils3.deepCopy(ss);

		// Offload to background thread pool
		ThreadPoolRunner.execute(() -> replayHistory(environment, ss2), () -> STRINGS[13] + ss2.serverHistory.size() + STRINGS[10]);
	}
	

	private static void replayHistory(Environment environment, ServerState ss) {

		boolean trace = DebugFlags2.isTraceEnabled();
		
		try (ResourceScope2 rs = new ResourceScope2(x -> {
				ChangesetHelper.labelChangesets(ss.serverHistory, x, STRINGS[14]);
				ss.setSelection(x.getLog(STRINGS[2]));
			});
			StopWatch sw = new StopWatch(STRINGS[11], 1000.0)) {

			// Show incoming tip
			if (verbose) {
				System.err.println(STRINGS[18]+ServerHistory.tipOf(ss).liveServerVersion+STRINGS[30]+ServerHistory.tipOf(ss).uuid+ServerHistory.tipOf(ss).serverChangeset.changes.stream().map(x->x.key.getClass().getSimpleName()).collect(Collectors.toList()));
			}

			// Validate server history
			if (verbose) System.err.println(STRINGS[20]);
			ChangesetValidator.validateChangesetsLenient(ss.serverHistory);
			ChangesetValidator2.validate(ss.serverHistory);
			
			// Apply full history
			ServerState ss2 = BeanUtils3.deepCopy(ss);
			try {
				applyHistory(environment, (ProjectModel3) ss2.currentModel, ss2.serverHistory);
			}
			catch (Exception e) {
				if (SessionLog.isEnabled()) {
					SessionLog.createLog(STRINGS[0], STRINGS[3]+ObjectDescriber.describe(e));
				}
				ErrorReporter2.reportExceptionToLiveService(e);
			}
			
			// Find the range of changesets to reconcile
			final Interval2 changes = ChangesetReconciler.findChangeRange(0L, Long.MAX_VALUE, ss.serverHistory);
			if (changes == null) {
				return;
			}
			final int startIndex = (Integer) changes.start;
			final int endIndex = ((Integer) changes.end).intValue();
			final int startIndex2 = Math.max(startIndex+1, endIndex-1);
			
			// Reconcile progressively each range
			final ReconcileContext converter = new ReconcileContext<>(environment.converter, false, environment.codec.getContext(), false);
			
			// Check each valid position
			for (int i=startIndex2; i<=endIndex; i++) {
			
				// Create copy to replay on
				ServerState ss3 = BeanUtils3.deepCopy(ss);
				final int index = i;

				if (verbose) System.err.println(STRINGS[21] + startIndex + STRINGS[19] + i + STRINGS[25]);

				try (ResourceScope2 rs2 = new ResourceScope2(model -> {
					SessionLog.appendLine(model, STRINGS[1] + startIndex + STRINGS[12] + index + STRINGS[5]);
				})) {

					// Reconcile the range, then apply changes to the local model
					try {
						ChangesetReconciler.reconcileRange(converter, startIndex, i, ss3.serverHistory, STRINGS[24]);
						applyHistory(environment, (ProjectModel3) ss3.currentModel, ss3.serverHistory);
					}
					catch (Exception | AssertionError e) {
						if (SessionLog.isEnabled()) {
							SessionLog.createLog(STRINGS[17], STRINGS[27]+ObjectDescriber.describe(e));
						}
						ErrorReporter2.reportExceptionToLiveService(e);
					}
				}

				if (trace) {
					break;
				}
			}
		}
	}
	
	private static void applyHistory(Environment environment, ProjectModel3 root, ArrayList<ServerStateRevision> history) {
			
		boolean trace = DebugFlags2.isApplyTraceEnabled();

		// Dump the history when verbose
		if (verbose) System.err.println(STRINGS[26]+ describeHistory(history) + "\n");
		
		try (ResourceScope2 rs = new ResourceScope2(x -> {

			// Label as changesets
			ChangesetHelper.labelChangesets(history, x, STRINGS[29]);
		})) {
	
			List<ServerStateRevision> history2 = BeanUtils3.copyList(history);
			
			// Tidy changesets
			ChangesetHelper.tidyChangesets(new ReconcileContext(environment.converter, null, null, false), history2);
			
			// Apply the latest changesets, newest first
			Collections.reverse(history2);
			for (ServerStateRevision rev : history2.subList(0, Math.min(2, history2.size()))) {
				
				// Don't apply the tip
				if (rev.isTip) {
					continue;
				}
				
				applyChangeset(environment, root, history, rev.uuid);

				if (!trace) {
					break;
				}
			}
		}
	}

	private static void applyChangeset(Environment environment, ProjectModel3 currentModel, ArrayList<ServerStateRevision> serverHistory, String uuid) {

		// Changesets from the given revision
		List<ServerStateRevision> filteredChangesets = ChangesetHelper.changesFrom(serverHistory, uuid);
		if (verbose) System.err.println(STRINGS[23]+ uuid+STRINGS[7]+ filteredChangesets.size()+STRINGS[15]);
		assert filteredChangesets!=null;

		// Apply to a copy of the model
		ProjectModel3 modelCopy = BeanUtils3.deepCopy(currentModel);
		
		try (ResourceScope2 rs = new ResourceScope2(x -> {
			SessionLog.appendLine(x, STRINGS[28]+uuid);
		})) {

			// Apply the operations in order
			ChangesetApplier.apply(environment, modelCopy, filteredChangesets);
			
			environment.codec.checkWrapped(modelCopy, AcceptAllFilter.ACCEPT_ALL);
		}
		catch (ModelListener2 | IllegalStateException | ConfigurationException e) {

			ErrorReporter2.reportWithMessage((Object) STRINGS[6], (Throwable) e);
		}
	}

	private static String describeHistory(ArrayList<ServerStateRevision> history) {
		return history.size() + STRINGS[8] + history.stream().count() + STRINGS[4] + history.stream().filter(r -> r.isLive()).count() + STRINGS[16] + history.stream().filter(r -> r.isChangeArchived).count() + STRINGS[22] + history.stream().filter(r -> r.isNotLive()).count() + STRINGS[9];
	}

	// Decodes the class's encoded string table, stored as two blocks of length-prefixed segments
	private static String[] decodeStrings() {
		String[] decoded = new String[31];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char segmentLength = '\u0005';
		int key = 93;
		boolean lastBlock = false;
		int position = -1;
		if (encoded.length() == 0) return decoded; else while (true) {
			position++;
			decoded[count++] = decodeSegment(encoded.substring(position, position + segmentLength), key);
			if ((position += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock) {
				return decoded;
			}
			lastBlock = true;
			encoded = "";
			encodedLength = "".length();
			segmentLength = '\u001f';
			position = -1;
			key = 50;
		}
	}

	private static String decodeSegment(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			chars[index] = (char) (chars[index] ^ (key ^ segmentMask(index)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static int segmentMask(int index) {
		switch (index % 7) {
			case 0:
				return 37;
			case 1:
				return 28;
			case 2:
				return 8;
			case 3:
				return 98;
			case 4:
				return 94;
			case 5:
				return 102;
			default:
				return 115;
		}
	}
}
