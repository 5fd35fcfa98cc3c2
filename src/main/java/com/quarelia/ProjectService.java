/*
 * Receives CometD remote calls on project channels, builds an application id from the path
 * parameters, and runs a series of gatekeeping steps before handing the client message on.
 * processRequest finds the project, decodes the payload into a ClientToServerMsg and resolves a
 * ModeConfig for the caller. It then checks identity and permission inside a task context opened
 * for that identity. dispatchRequest sends initial messages to publishViewChange and update
 * messages to publishChangeset; each checks subscription and access level, passes the message to
 * the ApiClientFactory registered for the app id, and replies to the caller. Each refusal is sent
 * back through RemoteSessions with an ErrorCode3 and a text from STRINGS, and the chain returns
 * early.
 */
package com.quarelia;

import java.io.PrintStream;
import java.util.Collections;
import java.util.Iterator;

import javax.inject.Inject;

import org.apache.logging.log4j.Logger;
import org.cometd.annotation.Param;
import org.cometd.annotation.RemoteCall;
import org.cometd.annotation.Service;
import org.cometd.annotation.Session;
import org.cometd.bayeux.server.BayeuxContext;
import org.cometd.bayeux.server.BayeuxServer;
import org.cometd.bayeux.server.ServerSession;

import com.quarelia.bean.restapi.ApiProblem;
import com.quarelia.bean.restapi.BadRequestException;
import com.quarelia.bean.restapi.BiMapHolder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.Diagnostics;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.MessageException;
import com.quarelia.util.ReentrantMarker;
import com.quarelia.util.Releasable;
import com.quarelia.util.RuntimeMode;
import com.quarelia.util.IndentingPrintStream;

@Service()
@RetainedMarker()
@Dependencies(value = { Identity.class, PlatformSettings.class, RestApi.class }, mandatory = false)
public class ProjectService {
	// Filled once by the static initializer and afterwards read only by fixed slot number;
	// unpackStrings writes slots in sequence, so more than 25 decoded entries would overflow the
	// array.
	private static final String[] STRINGS = new String[25];

	private static final Logger LOG;

	static {
		// The second batch starts at the index the first batch returned, so the two batches fill
		// consecutive slots without overlapping; LOG is assigned only after both, because it reads
		// slot 12.
		final int count = unpackStrings("", 2, 36, 0);
		unpackStrings("", 15, 113, count);
		LOG = LoggingSetup.getLogger(STRINGS[12]);
	}

	@Session
	private ServerSession session;

	// Its getContext() result is read by processRequest, resolveClientSession and
	// computeAccessLevel; in standalone mode a null context means default settings or full editing
	// access.
	@Inject
	private BayeuxServer bayeuxServer;

	/**
	 * Decodes the length-prefixed chunks of {@code packed} into {@link #STRINGS}, starting at {@code index};
	 * returns the index after the last decoded entry.
	 */
	private static int unpackStrings(final String packed, final int firstLength, final int key, int index) {
		// The caller supplies only the first chunk's length; each later length is stored as a
		// single char just before its chunk and read at the bottom of the loop.
		int length = firstLength;
		int position = 0;
		// Input with no characters writes nothing and hands back the same index, so a following
		// call starts at the same slot.
		if (packed.length() == 0) return index;
		while (true) {
			// substring throws if a stored length runs past the end of the input.
			final char[] chars = packed.substring(position, position + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				final int mask;
				// The mask cycles with period 7 over the position inside the chunk and restarts
				// for each chunk; for example i = 8 takes case 1 and i = 13 takes the default.
				switch (i % 7) {
				case 0:
					mask = 109;
					break;
				case 1:
					mask = 120;
					break;
				case 2:
					mask = 40;
					break;
				case 3:
					mask = 88;
					break;
				case 4:
					mask = 124;
					break;
				case 5:
					mask = 15;
					break;
				default:
					mask = 122;
					break;
				}
				// XOR with key ^ mask is its own inverse, so the same operation maps each char in
				// both directions.
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			STRINGS[index++] = new String(chars).intern();
			position += length;
			// Decoding stops once position reaches the end, so the input has no trailing length
			// char after the last chunk.
			if (position >= packed.length()) {
				return index;
			}
			// The length is a char value, so a single chunk can hold at most 65535 characters.
			length = packed.charAt(position);
			position++;
		}
	}

	@RemoteCall("/project/{storageId}/{sub}")
	public void handleRequest(final RemoteCall.Caller caller, final Object data, @Param("storageId") final String storageId, @Param("sub") final String sub) {
		// Declared outside the try so the catch can pass it on; it is still null if AppIds.compose
		// itself threw.
		String appId = null;
		try {
			appId = AppIds.compose(storageId, sub, null);
			runWithRequestContext(caller, data, storageId, appId);
		} catch (final Error | RuntimeException e) {
			ErrorReporter3.reportWarning(e);
			RemoteErrors.handleUncaughtException(e, caller, appId, STRINGS[23]);
		}
	}

	@RemoteCall("/project/{storageId}/{sub}/{subappid}")
	public void handleRequestWithSubAppId(final RemoteCall.Caller caller, final Object data, @Param("storageId") final String storageId, @Param("sub") final String sub, @Param("subappid") String subappid) {
		String appId = null;
		try {
			// URL-decoding happens before composition, so the app id holds the decoded sub-app
			// segment.
			if (subappid != null) {
				subappid = UrlEncoding.decode(subappid);
			}
			appId = AppIds.compose(storageId, sub, subappid);
			runWithRequestContext(caller, data, storageId, appId);
		} catch (final Error | RuntimeException e) {
			ErrorReporter3.reportWarning(e);
			RemoteErrors.handleUncaughtException(e, caller, appId, STRINGS[23]);
		}
	}

	private void runWithRequestContext(final RemoteCall.Caller caller, final Object data, final String storageId, final String appId) {
		// The finally block clears the marker even when processing throws, so it does not carry
		// over to later work on the same thread.
		IndentingPrintStream.setWrapMarker(ReentrantMarker.getInstance().currentMarker());
		try {
			processRequest(caller, data, storageId, appId);
		} finally {
			IndentingPrintStream.clearWrapMarker();
		}
	}

	private void processRequest(final RemoteCall.Caller caller, final Object data, final String storageId, final String appId) {
		// Each helper in this chain has already notified the caller when it returns null, so these
		// checks only return.
		final FontAdapter project = lookupProject(appId, caller);
		if (project == null) {
			return;
		}
		final ClientToServerMsg clientToServerMsg = decodeMessage(data, caller, appId);
		if (clientToServerMsg == null) {
			return;
		}
		final ModeConfig modeConfig = resolveClientSession(caller, appId);
		if (modeConfig == null) {
			return;
		}
		final Identity identity = modeConfig.getSourceCopy();
		// The task context for the identity stays open across the permission checks and the
		// dispatch, and is released when the block exits.
		try (final Releasable ignored = TaskRunner3.contextFor(identity)) {
			AppContext2.getInstance().handleContext(bayeuxServer.getContext(), clientToServerMsg);
			// A false result from handleChange is reported as a rejected anonymous identity.
			if (!SessionWatcher.getInstance().handleChange(clientToServerMsg, identity)) {
				RemoteSessions.callAndNotify(ErrorCode3.ANONYMOUS_IDENTITY_REJECTED.withMessage(STRINGS[20]), caller, appId);
				return;
			}
			// The last argument is true only for an external report whose ModeConfig is enabled.
			if (!AppContext2.getInstance().checkPermission(clientToServerMsg.browserUUID, clientToServerMsg.clientUUID, identity, AppIds.isExternalReport(appId) && modeConfig.isEnabled())) {
				AppContext2.getInstance().logDebug(clientToServerMsg.browserUUID);
				RemoteSessions.callAndNotify(ErrorCode3.CONCURRENT_USERS_LIMIT_REACHED.withMessage(STRINGS[20]), caller, appId);
				return;
			}
			// The server supplier exists only for the duration of the dispatch and is released
			// right after it.
			try (final Releasable __ = ContextSupplierFactory.createServerSupplier(bayeuxServer)) {
				dispatchRequest(caller, storageId, appId, modeConfig, clientToServerMsg);
			}
		}
	}

	private ModeConfig resolveClientSession(final RemoteCall.Caller caller, final String appId) {
		try {
			// Standalone mode without platform settings falls back to default settings.
			if (PlatformSettings.instance == null) {
				if (RuntimeMode.isStandalone()) {
					return ModeConfig.createDefault();
				}
				// Reported through the RuntimeException handler below
				throw new IllegalStateException();
			}
			// Standalone mode without a Bayeux context also uses defaults, before
			// ClientContext.fromBayeux would receive a null context.
			if (RuntimeMode.isStandalone() && this.bayeuxServer.getContext() == null) {
				return ModeConfig.createDefault();
			}
			final ClientContext clientContext = ClientContext.fromBayeux(this.bayeuxServer.getContext());
			final ModeConfig modeConfig = PlatformSettings.instance.getModel(clientContext, caller.getServerSession().getId(), true);
			LOG.trace(STRINGS[11]);
			return modeConfig;
		} catch (final WrapperException e) {
			LOG.trace(STRINGS[18], e);
		} catch (final LoadException3 e2) {
			LOG.debug(STRINGS[21], e2);
		} catch (final RuntimeException e3) {
			LOG.error(STRINGS[22], e3);
			Diagnostics.record(e3);
		}
		RemoteSessions.callAndNotify(ErrorCode3.UNAUTHORIZED_CONNECTION.withMessage(STRINGS[3]), caller, appId);
		return null;
	}

	private void dispatchRequest(final RemoteCall.Caller caller, final String storageId, final String appId, final ModeConfig modeConfig, final ClientToServerMsg clientToServerMsg) {
		if (clientToServerMsg instanceof ClientToServerInitialMsg) {
			this.publishViewChange(caller, storageId, appId, (ClientToServerInitialMsg)clientToServerMsg, modeConfig);
		} else if (clientToServerMsg instanceof ClientToServerUpdateMsg) {
			this.publishChangeset(caller, storageId, appId, (ClientToServerUpdateMsg)clientToServerMsg, modeConfig);
		} else {
			// This exception propagates up to the catch in handleRequest, which reports it to the
			// caller.
			throw new IllegalStateException();
		}
	}

	private ClientToServerMsg decodeMessage(final Object data, final RemoteCall.Caller caller, final String appId) {
		try {
			final BiMapHolder biMapHolder = RestApi.getHolder(caller.getServerSession());
			// The assert is checked only when assertions are enabled; otherwise a null holder is
			// passed on to fetchTyped.
			assert biMapHolder != null;
			LifecycleBase.INSTANCE.refresh();
			return CometResponder.fetchTyped(data, ClientToServerMsg.class, ApiClientFactory.decodingContext(appId), biMapHolder);
		} catch (final RestApiException restException) {
			this.handleRestError(caller, appId, restException);
		} catch (final ApiProblem apiProblem) {
			ProjectService.LOG.warn(STRINGS[1], apiProblem);
			RemoteSessions.callAndNotify(ErrorCode3.SERVER_UNCAUGHT_RECOGNISED_ERROR.withMessage(STRINGS[19]), caller, appId);
		}
		return null;
	}

	private void handleRestError(final RemoteCall.Caller caller, final String appId, final RestApiException restException) {
		// Bad requests get the version-mismatch code and every other REST failure gets the generic
		// invalid-request code. The text is a prefix, the message, a newline and the details; for
		// example, message "x" and details "y" give prefix + "x\ny".
		if (restException instanceof BadRequestException) {
			final ErrorCode3 errorCode = ErrorCode3.CLIENT_INVALID_REQUEST_VERSION_MISMATCH_ERROR;
			final String messageStart = STRINGS[4];
			final String message = restException.getMessage();
			final String details = restException.getDetails();
			RemoteSessions.callAndNotify(errorCode.withMessage(messageStart + message + "\n" + details), caller, appId);
		} else {
			final ErrorCode3 errorCode2 = ErrorCode3.CLIENT_INVALID_REQUEST_ERROR;
			final String messageStart2 = STRINGS[5];
			final String message2 = restException.getMessage();
			final String details2 = restException.getDetails();
			RemoteSessions.callAndNotify(errorCode2.withMessage(messageStart2 + message2 + "\n" + details2), caller, appId);
		}
	}

	private void publishChangeset(final RemoteCall.Caller caller, final String storageId, final String appId, final ClientToServerUpdateMsg clientToServerUpdateMsg, final ModeConfig modeConfig) {
		// getService runs outside the try, so its MessageException reaches the handler in
		// handleRequest rather than the one below.
		final ApiClientFactory apiClientFactory = this.getService(appId, caller);
		try {
			if (this.checkEditPermission(apiClientFactory, caller, appId, storageId, clientToServerUpdateMsg, modeConfig)) {
				LifecycleBase.INSTANCE.onPause();
				// The single update is wrapped in a one-element list for the batch API.
				apiClientFactory.applyChangesets(caller.getServerSession().getId(), appId, Collections.singletonList(clientToServerUpdateMsg));
				this.completeRequest(caller);
			}
		} catch (final Error | RuntimeException e) {
			ErrorReporter3.reportWarning(e);
			RemoteErrors.handleUncaughtException(e, caller, appId, STRINGS[9]);
		}
	}

	private void publishViewChange(final RemoteCall.Caller caller, final String storageId, final String appId, final ClientToServerInitialMsg clientToServerInitialMsg, final ModeConfig modeConfig) {
		final ApiClientFactory apiClientFactory = this.getService(appId, caller);
		try {
			// The caller must be subscribed to a channel whose id equals the app id.
			if (isSubscribedTo(caller.getServerSession(), appId)) {
				if (checkViewPermission(apiClientFactory, caller, appId, storageId, clientToServerInitialMsg, modeConfig)) {
					LifecycleBase.INSTANCE.dispose();
					apiClientFactory.openView(caller.getServerSession().getId(), appId, modeConfig, clientToServerInitialMsg);
					this.completeRequest(caller);
				}
				// The method returns here whether or not the permission check passed, so
				// sendNoSubscription runs only when the caller is not subscribed.
				return;
			}
			sendNoSubscription(caller, appId);
		} catch (final Error | RuntimeException e) {
			ErrorReporter3.reportWarning(e);
			RemoteErrors.handleUncaughtException(e, caller, appId, STRINGS[7]);
		}
	}

	private void completeRequest(final RemoteCall.Caller caller) {
		// Every successful view or changeset request gets the same reply text from slot 0.
		CometResponder.replyText(caller, STRINGS[0]);
	}

	private FontAdapter lookupProject(final String appId, final RemoteCall.Caller caller) {
		final FontAdapter projectEntry = ApiClientFactory.find(appId);
		// While the lifecycle is suspended, a registered project is treated as missing.
		if (projectEntry != null && !LifecycleBase.INSTANCE.isSuspended()) {
			return projectEntry;
		}
		ErrorCode3 errorCode = ErrorCode3.CLIENT_INVALID_REQUEST_ERROR;
		String str = STRINGS[8] + appId;
		RemoteSessions.callAndNotify(errorCode.withMessage(str), caller,
				appId);
		return null;
	}

	private ApiClientFactory getService(final String appId, final RemoteCall.Caller caller) {
		final ApiClientFactory value = (ApiClientFactory) ServiceRegistry.getInstance().lookup(appId);
		// When no factory is registered, the method logs the app id to stderr, disconnects the
		// caller's session and throws with the 503 reason phrase.
		if (value == null) {
			final PrintStream err = System.err;
			final String str = STRINGS[24] + appId;
			err.println(str);
			caller.getServerSession().disconnect();
			throw new MessageException(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE.reason);
		}
		return value;
	}

	private boolean checkViewPermission(final ApiClientFactory apiClientFactory, final RemoteCall.Caller caller, final String appId, final String storageId, final ClientToServerInitialMsg clientToServerInitialMsg, final ModeConfig modeConfig) {
		final AccessLevel accessLevel = this.computeAccessLevel(storageId, appId, clientToServerInitialMsg, modeConfig);
		// Only NONE is refused; VIEWING and EDITING both allow opening a view.
		if (accessLevel == AccessLevel.NONE) {
			this.sendUnauthorizedConnection(caller, appId);
			return false;
		}
		return true;
	}

	private boolean checkEditPermission(final ApiClientFactory apiClientFactory, final RemoteCall.Caller caller, final String appId, final String storageId, final ClientToServerUpdateMsg clientToServerUpdateMsg, final ModeConfig modeConfig) {
		// Subscription is checked before access level, so an unsubscribed caller gets
		// no-subscription rather than an authorization error.
		if (!this.checkSubscription(apiClientFactory, caller, appId)) {
			return false;
		}
		final AccessLevel accessLevel = this.computeAccessLevel(storageId, appId, clientToServerUpdateMsg, modeConfig);
		if (accessLevel == AccessLevel.NONE) {
			this.sendUnauthorizedEdit(caller, appId, true);
			return false;
		}
		// VIEWING never passes: every branch below returns false, and the branches differ only in
		// which error is sent.
		if (accessLevel == AccessLevel.VIEWING) {
			try {
				final Project project = ProjectRegistry.INSTANCE.getProject(storageId);
				// A project whose source name equals slot 10 gets the history variant of the
				// viewable error.
				if (project.getSource() instanceof AbstractUri && ((AbstractUri) project.getSource()).getSource().getName().equals(STRINGS[10])) {
					RemoteSessions.invokeCaller(ErrorCode3.UNAUTHORIZED_BUT_VIEWABLE__HISTORY.withMessage(STRINGS[2]), caller);
					return false;
				}
				if (project.isOverQuota()) {
					final CometDErrorMessage error;
					// For read-only configs the error depends on the app kind; a read-only app
					// that is neither an external report nor a workflow or embedded app throws
					// IllegalStateException.
					if (modeConfig.readOnly) {
						if (AppIds.isExternalReport(appId)) {
							error = ErrorCode3.FOLDER_DISK_QUOTA_EXCEEDED_FOR_EXTERNAL_REPORT.withMessage(STRINGS[15]);
						} else if (AppIds.isWorkflow(appId) || AppIds.isEmbedded(appId)) {
							error = ErrorCode3.FOLDER_DISK_QUOTA_EXCEEDED_WORKFLOW_OR_EMBEDDED_REPORT.withMessage(STRINGS[14]);
						} else {
							throw new IllegalStateException();
						}
					} else {
						error = ErrorCode3.UNAUTHORIZED_BUT_VIEWABLE.withMessage(STRINGS[17]);
					}
					RemoteSessions.invokeCaller(error, caller);
					return false;
				}
			} catch (LoadException3 e) {
				LOG.error(STRINGS[16], e);
			}
			this.sendUnauthorizedEdit(caller, appId, false);
			return false;
		}
		return true;
	}

	private boolean checkSubscription(final ApiClientFactory apiClientFactory, final RemoteCall.Caller caller, final String appId) {
		// The four conditions short-circuit, so the first one that fails stops evaluation; all of
		// them produce the same no-subscription notice.
		if (!this.hasSubscriber(apiClientFactory, caller.getServerSession().getId(), appId) ||
				!this.isSubscribedTo(caller.getServerSession(), appId) ||
				!this.isSubscribed(apiClientFactory, caller.getServerSession().getId(), appId)
				|| !LifecycleBase.INSTANCE.isSupported()) {
			this.sendNoSubscription(caller, appId);
			return false;
		}
		return true;
	}

	private AccessLevel computeAccessLevel(final String storageId, final String appId, final ClientToServerMsg clientToServerMsg, final ModeConfig modeConfig) {
		final BayeuxContext context = this.bayeuxServer.getContext();
		// Standalone mode without a Bayeux context grants full editing.
		if (context == null && RuntimeMode.isStandalone()) {
			return AccessLevel.EDITING;
		}
		if (AppIds.isWorkflow(appId) || AppIds.isEmbedded(appId)) {
			return modeConfig.getAccessLevel();
		}
		if (AppIds.isExternalReport(appId)) {
			// For external reports, an update that changes sharing settings is judged by the
			// general access level; everything else uses the report access level.
			if (clientToServerMsg instanceof ClientToServerUpdateMsg && this.hasSharingSettingsChange((ClientToServerUpdateMsg)clientToServerMsg)) {
				return modeConfig.getAccessLevel();
			}
			return modeConfig.getReportAccessLevel();
		} else {
			// App ids of any other kind are logged to stderr and denied.
			System.err.println(STRINGS[6] + appId);
			return AccessLevel.NONE;
		}
	}

	private boolean hasSharingSettingsChange(final ClientToServerUpdateMsg msg) {
		for (final ChangesetInStem change : msg.changesets) {
			final Iterator<FragmentChange> iterator2 = change.changes.iterator();
			while (iterator2.hasNext()) {
				final FragmentChange fragmentChange = iterator2.next();
				// Only bidi UPDATE changes on a ReportKey are checked, and their old and new
				// values are assumed to be Output2.
				if (fragmentChange.type == ChangeType.UPDATE && fragmentChange.isBidi() && fragmentChange.key instanceof ReportKey) {
					final Output2 ro = (Output2)fragmentChange.oldValue;
					final Output2 rn = (Output2)fragmentChange.newValue;
					// The scan returns on the first differing sharing settings; otherwise every
					// fragment of every changeset is visited.
					if (!ro.sharingSettings.equals(rn.sharingSettings)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private boolean isSubscribed(final ApiClientFactory service, final String serverSessionId, final String appId) {
		return service.getSessionIds(appId).contains(serverSessionId);
	}

	private boolean hasSubscriber(final ApiClientFactory apiClientFactory, final String id, final String appId) {
		return apiClientFactory.isRegistered(id, appId);
	}

	private boolean isSubscribedTo(final ServerSession serverSession, final String appId) {
		// A matching subscription still counts as false while the lifecycle is not enabled.
		return serverSession.getSubscriptions().stream().filter(channel -> channel.getId().equals(appId)).findAny().isPresent() &&
				LifecycleBase.INSTANCE.isEnabled();
	}

	private void sendNoSubscription(final RemoteCall.Caller caller, final String appId) {
		RemoteSessions.callAndNotify(ErrorCode3.NO_VALID_SUBSCRIPTION.withMessage(STRINGS[23]), caller, appId);
	}

	private void sendUnauthorizedEdit(final RemoteCall.Caller caller, final String appId, final boolean readReason) {
		// A true flag notifies through callAndNotify with the app id; false uses invokeCaller with
		// the viewable code and no app id. Both use the text in slot 2.
		if (readReason) {
			RemoteSessions.callAndNotify(ErrorCode3.UNAUTHORIZED_EDIT.withMessage(STRINGS[2]), caller, appId);
		} else {
			RemoteSessions.invokeCaller(ErrorCode3.UNAUTHORIZED_BUT_VIEWABLE.withMessage(STRINGS[2]), caller);
		}
	}

	private void sendUnauthorizedConnection(final RemoteCall.Caller caller, final String appId) {
		// This uses slot 13 for its text, while resolveClientSession sends the same error code
		// with slot 3.
		RemoteSessions.callAndNotify(ErrorCode3.UNAUTHORIZED_CONNECTION.withMessage(STRINGS[13]), caller, appId);
	}
}
