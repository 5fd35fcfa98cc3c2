package com.quarelia;

import com.quarelia.util.Cache2;
import com.quarelia.util.TimingScope;

/**
 * Times the meta-channel work of the server (connect, disconnect, subscribe, unsubscribe): a begin
 * and the matching end on the same thread add the time between them, and one to the count, to
 * the statistics of that kind of work.
 */
public class Profiler {

	public static final Profiler INSTANCE = new Profiler();

	final Cache2 connect = new Cache2();
	final Cache2 disconnect = new Cache2();
	final Cache2 subscribe = new Cache2();
	final Cache2 unsubscribe = new Cache2();

	private final ThreadLocal<TimingScope> current = new ThreadLocal<>();

	private void begin(Cache2 stats) {
		current.set(stats.begin());
	}

	private void end() {
		final TimingScope scope = current.get();
		if (scope != null) {
			current.remove();
			scope.record();
		}
	}

	public void beginConnect() {
		begin(connect);
	}

	public void endConnect() {
		end();
	}

	public void beginDisconnect() {
		begin(disconnect);
	}

	public void endDisconnect() {
		end();
	}

	public void beginSubscribe() {
		begin(subscribe);
	}

	public void endSubscribe() {
		end();
	}

	public void beginUnsubscribe() {
		begin(unsubscribe);
	}

	public void endUnsubscribe() {
		end();
	}
}
