/*
 * A CometD service whose meta-channel listeners pass subscribe, unsubscribe, connect and
 * disconnect events to the RestCallbacks held by CallbackRegistry. Subscribe and unsubscribe pick
 * one callback by channel prefix; connect and disconnect call every registered callback, each in
 * its own try so one failure does not stop the rest. In those four listeners a failure is reported
 * as a warning and logged rather than propagated. Message keys and log texts are taken from
 * STRINGS, filled by the static initializer.
 */
package com.quarelia;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.inject.Inject;

import org.cometd.annotation.Listener;
import org.cometd.annotation.Service;
import org.cometd.annotation.Session;
import org.cometd.bayeux.server.BayeuxContext;
import org.cometd.bayeux.server.BayeuxServer;
import org.cometd.bayeux.server.ServerMessage;
import org.cometd.bayeux.server.ServerSession;

/** 
Server side listeners listening on meta channels
*/
@Service
@ServiceOptions(value=AppContext2.class, enabled=false)
public class MetaChannelService {

    private static final boolean verbose = false;
    public static final String EMPTY = "";

    /**
     * The service's own server session, passed as the sender when the initial payload is delivered
     * to a subscriber.
     */
    @Session
    private ServerSession serverSession;

    /**
     * Supplies the context for the supplier, the transport addresses checked for loopback and the
     * HTTP session id.
     */
    @Inject
    private BayeuxServer bayeux;
    
    @Listener("/meta/subscribe")
    public void onSubscribe(final ServerSession session, final ServerMessage message) {
        // The supplier context is released when the handler returns, whether or not the
        // subscription succeeded.
        try (com.quarelia.util.Releasable context = ContextSupplierFactory.createServerSupplier(bayeux)) {
            // Declared outside the inner try so the catch can log it; it is still null if reading
            // the message fails.
            String channel = null;
            try {
                channel = (String)message.get(STRINGS[11]);
				Profiler.INSTANCE.beginSubscribe();

                // With no callback for the channel's prefix, the subscription goes ahead with no
                // payload and no callback notification.
                RestCallbacks cb = CallbackRegistry.getInstance().findByPrefix(channel);
                if (cb!=null) {
                    subscribe(session, channel, cb);
                }
				Profiler.INSTANCE.endSubscribe();
            } catch (Throwable t) {
                com.quarelia.util.ErrorReporter3.reportWarning(t);
				JobLogger.logError(t, session, channel, STRINGS[6]);
            }
        }
    }

    /**
     * Fetches the callback's initial payload, delivers it, disconnects the session if the payload
     * is an error message, and then tells the callback through onRemovepair.
     */
    private void subscribe(final ServerSession session, final String channel, RestCallbacks cb) {
        // Read first; after an error payload a nonzero value ends the method before the callback
        // is told.
        int original = CometdBootstrap.getFlags();
        // subscribe - request listener callback to deliver the initial payload
        com.quarelia.bean.restapi.ReflectiveBean payload = cb.getResponse(channel);
        // A null payload delivers nothing, but the callback is still notified below.
        if (payload!=null) {
            try {
                CometResponder.deliverResponse(session, serverSession, channel, payload, cb.getRequest(channel));
            } catch (Exception ex) {
                RemoteSessions.LOG.warn(STRINGS[7]+session.getId()+STRINGS[1]);
                // Rethrown after logging, so onRemovepair is skipped and onSubscribe's catch
                // reports the failure.
                throw ex;
            }
        }
        if (payload instanceof CometDErrorMessage) {
            // disconnect and clear the session
            RemoteSessions.disconnectAndClear(session, channel);
            // With flags 0 the method goes on to notify the callback even after the session is
            // disconnected.
            if (original != 0) return;
        }
        // A failing callback is reported and logged here so it does not undo a delivery that
        // already succeeded.
        try {
            cb.onRemovepair(session.getId(), channel);
        } catch (Throwable t) {
            com.quarelia.util.ErrorReporter3.reportWarning(t);
			JobLogger.logErrorMessage(t, STRINGS[0]+session.getId()+STRINGS[9]);
        }
    }
    
    @Listener("/meta/unsubscribe")
    public void onUnsubscribe(final ServerSession session, final ServerMessage message) {
        // get the unsubscription channel
        String channel = null;
        try {
			Profiler.INSTANCE.beginUnsubscribe();
            
            // The channel is read under a different STRINGS key than the one onSubscribe uses.
            channel = (String)message.get(STRINGS[2]);
            if (AppContext2.debugMode) System.err.println(STRINGS[4]+channel);
            RestCallbacks cb = CallbackRegistry.getInstance().findByPrefix(channel);
                if (cb!=null) {
                    // Only the callback whose prefix matches the channel is told, with the session
                    // id and channel.
                    cb.onSetPair(session.getId(), channel);
                }
				
			Profiler.INSTANCE.endUnsubscribe();
        } catch (Throwable t) {
            com.quarelia.util.ErrorReporter3.reportWarning(t);
			JobLogger.logErrorAt(t, session, channel, STRINGS[3]);
        }
    }
    
    @Listener("/meta/disconnect")
    public void onDisconnect(final ServerSession session, final ServerMessage message) {
        // Every registered callback gets the session id; each call has its own try so a failing
        // callback does not stop the others.
        CallbackRegistry.getInstance().getAll().forEach(cb -> {
            try {
				Profiler.INSTANCE.beginDisconnect();
                cb.onValue(session.getId());
				Profiler.INSTANCE.endDisconnect();
            } catch (Throwable t) {
                com.quarelia.util.ErrorReporter3.reportWarning(t);
				JobLogger.logErrorAt(t, session, null, STRINGS[8]);
            }
        });
    }

    @Listener("/meta/connect")
    public void monitorConnect(final ServerSession session, final ServerMessage message) {
        CallbackRegistry.getInstance().getAll().forEach(cb -> {
            try {
				Profiler.INSTANCE.beginConnect();
                // The callback gets the session id and whether both ends of the current transport
                // are the same loopback address.
                cb.onFlag(session.getId(), isLoopback(bayeux.getContext()));
				Profiler.INSTANCE.endConnect();
            } catch (Throwable t) {
                com.quarelia.util.ErrorReporter3.reportWarning(t);
				JobLogger.logErrorAt(t, session, null, STRINGS[5]);
            }
        });
    }
    
    private static boolean isLoopback(BayeuxContext bc) {
        if (bc==null) return false;
        InetSocketAddress serverAddress = bc.getLocalAddress();
        if (serverAddress==null) return false;
        InetAddress serverInet = serverAddress.getAddress();
        if (serverInet==null || !serverInet.isLoopbackAddress()) return false;
        InetSocketAddress clientAddress = bc.getRemoteAddress();
        if (clientAddress==null) return false;
        InetAddress clientInet = clientAddress.getAddress();
        if (clientInet==null || !clientInet.isLoopbackAddress()) return false;
        return clientInet.equals(serverInet);
    }
    
    @Listener("/meta/handshake")
    public void onHandshake(final ServerSession session, final ServerMessage message) {
        // Stores the transport's HTTP session id on the CometD session under the STRINGS[10] key
        // so later handlers can find it.
        session.setAttribute(STRINGS[10], bayeux.getContext().getHttpSessionId());
    }
    
    @Listener("/meta")
    public void onMeta(final ServerSession session, final ServerMessage message) {
    }
	/**
	 * Twelve slots, filled in order by the static initializer below.
	 */
	private static final String STRINGS[];
static {
	// two encoded segments, each a run of pieces prefixed by their length
	String[] strings = new String[12];
	int count = 0;
	String encoded = "";
	int encodedLength = encoded.length();
	// Length of the first piece of the first segment; each later length is read from the encoded
	// text.
	int pieceLength = ' ';
	int pos = -1;
	int key = 126;
	boolean lastSegment = false;
	// Only the first segment's length decides whether the loop runs at all.
	if (encodedLength > 0) while (true) {
		// Steps past the length character that comes before each piece; from the start value -1
		// this lands on 0.
		pos++;
		char[] word = encoded.substring(pos, pos + pieceLength).toCharArray();
		int j = 0;
		do {
			// Each character is XOR-ed with the segment key combined with one of seven constants
			// chosen by j % 7.
			word[j]= (char)(word[j]^ (key^(j%7==0?'{':j%7==1?'c':j%7==2?'4':j%7==3?0x10:j%7==4?0x1C:j%7==5?']':'?')));
			j++;
		} while (j < word.length);
		strings[count++] = new String(word).intern();
		pos += pieceLength;
		// If text remains, the character at pos gives the next piece's length, and the next pass
		// skips over it.
		if (pos < encodedLength) {
			pieceLength = encoded.charAt(pos);
			continue;
		}
		// At the end of the first segment the loop switches to the second, with first piece length
		// 0x1C and key 32; at the end of the second it stops.
		if (lastSegment) break;
		lastSegment = true;
		encoded = "";
		encodedLength = encoded.length();
		pieceLength = 0x1C;
		pos = -1;
		key = 32;
	}
	STRINGS = strings;
}
}
