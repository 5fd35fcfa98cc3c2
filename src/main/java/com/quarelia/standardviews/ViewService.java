/*
 * CometD service that turns client calls and messages into ViewEvent dispatches. The two remote
 * calls each run a ViewRequest keyed by event type and caller session. handleResult replies to a
 * caller with an EmbeddedViewMessage, as a failure reply when its status is FAILED. The busy and
 * error listeners dispatch to the sending session's single subscribed channel and drop the message
 * when the session has no subscription or several. Each handler catches every Throwable and logs
 * it, so none reaches CometD.
 */
package com.quarelia.standardviews;

import com.google.common.base.Supplier;
import com.quarelia.ContextSupplierFactory;
import com.quarelia.CometResponder;
import com.quarelia.ErrorCode3;
import com.quarelia.JobLogger;
import com.quarelia.RemoteSessions;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.embedded.EmbeddedViewMessage;

import java.util.Optional;

import javax.inject.Inject;

import org.cometd.annotation.Listener;
import org.cometd.annotation.RemoteCall;
import org.cometd.annotation.Service;
import org.cometd.annotation.Session;
import org.cometd.bayeux.server.BayeuxServer;
import org.cometd.bayeux.server.ServerChannel;
import org.cometd.bayeux.server.ServerMessage;
import org.cometd.bayeux.server.ServerSession;

@Service
public class ViewService {

    private static final boolean verbose = false;

    /**
     * CometD injects the service's own session, which is passed along with the sender's session to
     * broadcastCall on errors.
     */
    @Session
    private ServerSession session;

    @Inject
    private BayeuxServer bayeuxServer;

    @RemoteCall("/view/update")
    public void updateView(final RemoteCall.Caller caller, final Object data) {
        try {
            runRequest(caller, data, ViewEvent.CONTEXT_CHANGE);
        } catch (final Throwable e) {
            JobLogger.logError(e);
        }
    }

    @RemoteCall("/view/whitespaceclick")
    public void onWhiteSpaceClick(final RemoteCall.Caller caller, final Object data) {
        try {
            runRequest(caller, data, ViewEvent.CLIENT_WHITE_SPACE_CLICK);
        } catch (final Throwable e) {
            JobLogger.logError(e);
        }
    }

    @Listener("/service/busy")
    public void onBusyChange(final ServerSession serverSession, final ServerMessage message) {
        try {
            String channelId = getSessionChannelId(serverSession);
            if (channelId == null) return;
            // The data must be a Boolean; anything else throws ClassCastException, which the outer
            // catch logs.
            final Boolean busy = (Boolean) message.getData();
            ViewEvent.CLIENT_BUSY_CHANGE.dispatch(channelId, busy);
        } catch (final Throwable e) {
            JobLogger.logError(e);
        }
    }

    /**
     * Name of the member read from an error message's JSON and dispatched as the payload.
     */
    private static final String payloadKey;

    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        if (chars.length > 0) do {
            int key;
            switch (pos % 7) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 47;
                    break;
                case 4:
                    key = 15;
                    break;
                case 5:
                    key = 77;
                    break;
                default:
                    key = 48;
                    break;
            }
            // Each character is XORed with 66 ^ key, and the key cycles through seven values by
            // position.
            chars[pos] = (char) (chars[pos] ^ (66 ^ key));
            pos++;
        } while (pos < chars.length);
        payloadKey = new String(chars).intern();
    }

    @Listener("/service/error")
    public void onError(final ServerSession serverSession, final ServerMessage message) {
        try {
            String channelId = getSessionChannelId(serverSession);
            if (channelId == null) return;
            final ViewEvent serviceErrorEvent = ViewEvent.CLIENT_ERROR;
            try {
                // A RestApiException from the check, the parsing or the dispatch is answered on
                // the message's channel with CLIENT_INVALID_REQUEST_ERROR carrying the exception's
                // JSON; other exceptions reach the outer catch.
                StaticSettings.instance.check();
                serviceErrorEvent.dispatch(channelId, JsonUtil.parseString(message.getJSON()).getAsJsonObject().get(payloadKey));
            }
            catch (RestApiException e) {
                RemoteSessions.broadcastCall(ErrorCode3.CLIENT_INVALID_REQUEST_ERROR.withMessage(e.toJsonString()), serverSession, session, message.getChannel());
            }
        } catch (final Throwable e) {
            JobLogger.logError(e);
        }
    }

    final String getSessionChannelId(final ServerSession serverSession) {
        // Exactly one subscription is needed: a session subscribed to two channels yields null,
        // and the listeners then return without dispatching.
        final int subscriptionCount = serverSession.getSubscriptions().size();
        if (subscriptionCount != 1) return null;
        final Optional<ServerChannel> subscription = serverSession.getSubscriptions().stream().findFirst();
        if (!subscription.isPresent()) return null;
        return subscription.get().getId();
    }

    private void runRequest(final RemoteCall.Caller caller, final Object data, final ViewEvent eventType) {
        final Supplier contextSupplier = ContextSupplierFactory.getServerSupplier(bayeuxServer);
        // The empty string forces string concatenation, which gives the event's string form
        // followed directly by the session id, with no separator.
        final String contextKey = eventType + "" + (caller.getServerSession().getId());
        new ViewRequest(this, contextKey, contextSupplier, caller, eventType, data).execute();
    }

    boolean handleResult(EmbeddedViewMessage result, RemoteCall.Caller caller) {
        // The responder's return value is passed back, and only the normal reply also receives the
        // caller's session.
        if (result.resultStatus == com.quarelia.embedded.ResultStatus.FAILED)
            return CometResponder.replyFailureWith(caller, result, JsonBinder.typeFilterB);
        else
            return CometResponder.replyWith(caller, result, JsonBinder.typeFilterB, caller.getServerSession());
    }
}
