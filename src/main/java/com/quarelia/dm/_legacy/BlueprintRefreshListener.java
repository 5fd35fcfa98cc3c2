/*
 * Turns the news of a RefreshTask7's cache session into a refresh of that task or into feedback it
 * shows. accept hands each session value to the owner's executor as a RefreshHandler; onFinished
 * reads the session's error, current value and state and goes on to onError, onChange or a plain
 * refresh, in that order of preference. Every entry point but onFinished does nothing once the
 * owner is disposed; the three on-methods also clear the owner's lastSeen before acting.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.CacheState;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ImageListenerSource;
import com.quarelia.util.Session2;

class BlueprintRefreshListener implements ImageListenerSource<FingerprintRecord, BlockBlueprint> {
	
	final RefreshTask7 owner;
	
	BlueprintRefreshListener(RefreshTask7 owner) {
		this.owner = owner;
	}
	
	public void onChange(FingerprintRecord model) {
		if (owner.disposed) {
			return;
		}
		
		owner.lastSeen = null;
		checkChange(model.getState(), null);
	}

	public void onRefresh() {
		if (owner.disposed) {
			return;
		}
		
		owner.lastSeen = null;
		owner.refresh();
	}

	public void onError(ContextualException error) {
		if (owner.disposed) {
			return;
		}
		
		owner.lastSeen = null;
		checkChange(owner.getState().getDataSummary(), error);
	}

	/**
	 * A newer output wins over everything: the summary is updated and the owner refreshed, with no
	 * feedback shown. Otherwise different data sets the change and waiting flags, different
	 * metadata sets only the change flag, and a stale owner sets the error flag.
	 */
	private void checkChange(DataPreview lastSeenSummary, ContextualException uhLastSeenError) {
		String changeName = RefreshTask7.getChangeName();
		boolean showChange = false;
		boolean showWaiting = false;
		boolean showError = false;
		
		if (owner.isStale(uhLastSeenError)) {
			// Report STALE error
			showError = true;
		}

		if (BlockBase.isOutputNewer(lastSeenSummary, owner.getState().getDataSummary())) {
			// Update our cached summary
			owner.updateSummary();

			// Refresh
			owner.refresh();
			return;
		}

		// Notify user, which may result in prompting or refreshing later
		ChangeStatus changeKind = owner.compareSummary(lastSeenSummary);
		if (changeKind == ChangeStatus.DIFFERENT_DATA) {
			// Notify: DATA
			showChange = true;
			showWaiting = true;
			if (changeName != null) {
				owner.showFeedback(false, false, showChange, showWaiting, showError);
				return;
			}
		}
		if (changeKind == ChangeStatus.SAME_DATA_BUT_DIFFERENT_META) {
			showChange = true; 
		}

		// Don't refresh yet but show some active feedback
		owner.showFeedback(false, false, showChange, showWaiting, showError);
	}

	

	@Override
	public void accept(Session2<FingerprintRecord, BlockBlueprint> session) {
		if (owner.disposed) {
			return;
		}
		
		final FingerprintRecord model = session.getCurrent();
		// The value is taken here, so the handler works on the session's value as it stood at this
		// call.
		owner.getExecutor().execute(new RefreshHandler(this, model));
	}
	
	final void onFinished(FingerprintRecord model) {
		Session2<FingerprintRecord, BlockBlueprint> session = owner.getSession();
		// Without a session there is nothing to report.
		if (session == null) {
			return;
		}
		
		FingerprintRecord sessionModel = session.getCurrent();
		ContextualException error = session.getError(); 
		CacheState cacheState = session.getState();
		
		if (error != null) {
			onError(error);
		} else if (sessionModel != null) {
			onChange(sessionModel);
		} else {
			if (cacheState == CacheState.IN_PRODUCTION) {
			}
			owner.refresh();
		}
	}
	
}
