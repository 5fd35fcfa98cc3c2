/*
 * Tracks the port-confirmation step of a bootstrap service as a state machine over PortState. The
 * constructor either waits for confirmation or settles the state at once from the server's own
 * port. Later, onConfigReceived, complete, onTimeout and requestRestart move it on. Each change
 * goes through setState, which holds a lock, drops some late transitions and runs the finish
 * callback on end states. Optional listeners report each port seen and a positive confirmation.
 */
package com.quarelia.ent.bootstrapapp;

import com.quarelia.entity.ActivationManager;
import com.quarelia.entity.ActivationStatus2;
import com.quarelia.entity.Service;
import com.quarelia.ent.omniserver.ServerConfig;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.Environment;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Messages;
import com.quarelia.FeatureFlags;
import com.quarelia.Clock2;
import com.quarelia.LoggingSetup;
import com.quarelia.FeatureGuard;
import com.quarelia.ClientGuard;
import com.quarelia.Settings3;
import com.quarelia.Licence;

import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

import org.apache.logging.log4j.Logger;

final public class PortConfirmationController implements Service {

	final static public Logger logger;

	public static final int DEFAULT_CONFIRM_TIMEOUT = 15;

	final ServerConfig server;
	final BootstrapRequestHandler worker;
	final BootstrapErrorHandler handler;

	/**
	 * Guards the check-then-write in setState; state is volatile so the getters read it without
	 * taking this lock.
	 */
	private final ReentrantLock stateLock = new ReentrantLock();
	private final Consumer<Integer> portListener;
	private final Consumer<Boolean> confirmListener;
	private final Runnable finishCallback;

	// shared state
	private volatile PortState state;
	private final boolean verbose;
	
	/**
	 * A null listener or callback is allowed, since every use of them checks for null first.
	 */
	PortConfirmationController(ServerConfig server, OmniscopeServerConfigContainer ssc, boolean needsPortConfirm, Consumer<Integer> portListener, Consumer<Boolean> confirmListener, Runnable finishCallback, boolean verbose) {
		this.verbose = verbose;
		this.server = server;

		worker = new BootstrapRequestHandler(this);
		handler = new BootstrapErrorHandler();

		// With no confirmation needed, the server's own port is fed through onPortChanged, so it
		// matches server.getPort() and never yields CONFIRMED_DIFFERENT_PORT.
		if (needsPortConfirm == true) {
			state = PortState.NEED_TO_CONFIRM_INSTANCE_PORT;
			if (verbose)
				System.err.println(messages[1] + state);
		} else {
			if (verbose)
				System.err.println(messages[4] + state);
			
			onPortChanged(server.getPort());
		}
		// If construction already reached DONE, nothing remains for the worker's scheduler to time
		// out, so it is stopped at once.
		if (isDone()) {
			worker.scheduler.shutdownNow(); // this scheduler is not needed anymore
		}

		this.portListener = portListener;
		this.confirmListener = confirmListener;
		this.finishCallback = finishCallback;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	/**
	 * Returns null rather than an error response when ClientGuard rejects the requesting client.
	 */
	HttpResponse2 openSession(HttpRequest2 request) {
		if (!isAllowed(request)) {
			return null;
		}

		return handler.createResponse(Messages.get(messages[3]), Messages.get(messages[6]));
	}

	boolean needsPortConfirmation() {
		return state == PortState.NEED_TO_CONFIRM_INSTANCE_PORT;
	}

	/**
	 * MapParser reduces the submitted name/value pairs to one port, which then takes the same path
	 * as any port change.
	 */
	void onConfigReceived(Map<String, String> nameValuePairs) {
		int port = MapParser.parse(nameValuePairs);
		onPortChanged(port);
	}
	
	private void notifyPortConfirm(boolean confirm) {
		if (confirmListener != null) {
			confirmListener.accept(confirm);
		}
	}

	
	/**
	 * The port listener hears every port, even one that later leads to an exception or an ignored
	 * state change.
	 */
	void onPortChanged(int port) {
		if (portListener != null) {
			portListener.accept(port);
		}

		// For example, a submitted 8080 against a server on 9090 ends in CONFIRMED_DIFFERENT_PORT
		// and runs the finish callback.
		if (port != server.getPort()) {
			setState(PortState.CONFIRMED_DIFFERENT_PORT);
			return;

		} else if (Environment.isDesktop()) {
			// Auto-start skips every activation and licence check below.
			if (Settings3.current.isAutoStart()) {
				setState(PortState.DONE);
				return;
			}

			// -------
			// start of activation wizard flow

			if (Environment.isServer() && FeatureFlags.isEnabled() && Clock2.enabled) {
				setState(PortState.DONE);

			} else if (!isActivated()) {
				// Not an end state, so the finish callback does not run and the flow waits.
				setState(PortState.NEED_TO_ACTIVATE);

			} else if (FeatureGuard.isPrimaryFlag() && !Licence.instance.canUseWebApp()) {
				setState(PortState.NOT_VALID_LICENSE);

			} else {
				setState(PortState.DONE);
			}
			return;

		} else {
			// Off the desktop, a known platform without unrestricted access aborts with an
			// exception instead of reaching DONE.
			if (FeatureGuard.getPlatform() != null && !FeatureGuard.isUnrestrictedAccess()) {
				throw new RuntimeException(messages[0]);
			}			
		}

		setState(PortState.DONE);
	}

	public static boolean isActivated() {
		return (ActivationManager.instance.getStatus().status == ActivationStatus2.ACTIVATED_ALREADY);
	}

	void onTimeout() {
		setState(PortState.TIMED_OUT);
	}

	/**
	 * Once DONE or STOP_FOR_RESTART is set, a late TIMED_OUT is dropped. Once TIMED_OUT is set,
	 * DONE and STOP_FOR_RESTART are dropped. So a timeout racing a completion keeps whichever came
	 * first.
	 */
	private void setState(PortState state) {
		stateLock.lock();
		try {
			if (this.state == PortState.DONE
					|| this.state == PortState.STOP_FOR_RESTART) {
				if (state == PortState.TIMED_OUT) {
					return;
				}
			} else if (this.state == PortState.TIMED_OUT) {
				if (state == PortState.DONE) {
					return;
				} else if (state == PortState.STOP_FOR_RESTART) {
					return;
				}
			}

			this.state = state;
			if (verbose)
				System.err.println(messages[5] + this.state);

			// The finish callback runs while stateLock is still held, so it must not wait on
			// another thread that calls setState.
			if (this.state == PortState.DONE
					|| this.state == PortState.STOP_FOR_RESTART
					|| this.state == PortState.TIMED_OUT
					|| this.state == PortState.CONFIRMED_DIFFERENT_PORT) {
				if (finishCallback != null) {
					finishCallback.run();
				}
				return;
			}

		} finally {
			stateLock.unlock();
		}
	}

	public PortState getState() {
		return state;
	}

	public boolean isDone() {
		return state == PortState.DONE;
	}

	public boolean isStopForRestart() {
		return state == PortState.STOP_FOR_RESTART;
	}

	public boolean isTimedOut() {
		return state == PortState.TIMED_OUT;
	}

	public void requestRestart() {
		setState(PortState.STOP_FOR_RESTART);
	}

	public static boolean isAllowed(HttpRequest2 request) {
		return ClientGuard.getInstance().isAllowed(request);
	}

	
	/**
	 * The confirmation is reported and saved in settings before DONE, so the finish callback sees
	 * the saved value.
	 */
	public void complete(HttpRequest2 request) {
		notifyPortConfirm(true);
		Settings3.current.setPortConfirmed(true);
		setState(PortState.DONE);
	}
	

	private static final String[] messages;
	// decodes the packed message table: two packed strings, each split into length-prefixed chunks
	static {
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 'D';
		int pos = -1;
		int key = 54;
		boolean secondPart = false;
		if (packedLength > 0) for (;;) {
			pos++;
			char[] cs = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask = i % 7 == 0 ? 21 : i % 7 == 1 ? 21 : i % 7 == 2 ? 96 : i % 7 == 3 ? 80 : i % 7 == 4 ? 50 : i % 7 == 5 ? 118 : 64;
				cs[i] = (char) (cs[i] ^ (key ^ mask));
				i++;
			} while (i < cs.length);
			decoded[count++] = new String(cs).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0015';
			pos = -1;
			key = 127;
			secondPart = true;
		}
		messages = decoded;

		// The logger is obtained only after the message table is filled, because its name is read
		// from that table.
		logger = LoggingSetup.getLogger(messages[2]);
	}
}
