package com.quarelia.util;

import com.quarelia.RuntimeEnv;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ThreadStateRegistry {

	public static final ThreadStateRegistry instance;

	private static final String[] strings;

	private final HashMap<Long, ThreadWatcher> threadStates = new HashMap<Long, ThreadWatcher>();
	private volatile boolean paused = false;
	private volatile int depth = 0;
	private volatile boolean active = false;
	private volatile boolean suspended = false;
	private volatile boolean shutdownHookAdded = false;
	private final ManagedThread worker = new QueueWorkerThread(this, Config.getRootGroup(), strings[4]);

	// decodes the string table, then creates the singleton
	static {
		String[] decoded = new String[5];
		int count = 0;
		String source = "";
		int length = source.length();
		char chunk = '\u0002';
		int pos = -1;
		int key = 41;
		boolean second = false;
		while (!source.isEmpty()) {
			pos++;
			char[] chars = source.substring(pos, pos + chunk).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 15;
					break;
				case 1:
					mask = 81;
					break;
				case 2:
					mask = 25;
					break;
				case 3:
					mask = 69;
					break;
				case 4:
					mask = 117;
					break;
				case 5:
					mask = 47;
					break;
				default:
					mask = 19;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
			} while (++j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunk;
			if (pos < length) {
				chunk = source.charAt(pos);
				continue;
			}
			if (second)
				break;
			second = true;
			source = "";
			length = source.length();
			chunk = '\u001a';
			pos = -1;
			key = 109;
		}
		strings = decoded;
		instance = new ThreadStateRegistry();
	}

	private ThreadStateRegistry() {
		Config.setBlocking(worker, true);
		worker.start();
	}

	public synchronized boolean getPaused() {
		return paused;
	}

	public synchronized void setPaused(boolean paused) {
		this.paused = paused;
		refreshState();
	}

	public synchronized void incrementDepth() {
		depth++;
		refreshState();
	}

	public synchronized void decrementDepth() {
		depth--;
		refreshState();
	}

	private synchronized void refreshState() {
		setActive(depth > 0 || paused);
	}

	final boolean getActive() {
		return active;
	}

	private synchronized void setActive(boolean active) {
		if (this.active == active)
			return;

		this.active = active;

		notifyStates();

		if (active) {
			if (!shutdownHookAdded) {
				shutdownHookAdded = true;
				if (RuntimeEnv.getBooleanProperty(strings[1], false)) {
					Runtime.getRuntime().addShutdownHook(new ShutdownHook2(this, Config.getMainGroup(), strings[3]));
				}
			}
		}

	}

	public synchronized boolean getSuspended() {
		return suspended;
	}

	public synchronized void setSuspended(boolean suspended) {
		if (this.suspended == suspended)
			return;
		this.suspended = suspended;
		notifyStates();
	}

	private synchronized void notifyStates() {
		notifyAll();
		for (ThreadWatcher pools : threadStates.values()) {
			pools.updateState();
		}
	}

	public synchronized ThreadWatcher getState(Thread t) {
		ThreadWatcher pools = threadStates.get(Long.valueOf(t.getId()));
		if (pools == null) {
			syncThreads();
			pools = threadStates.get(Long.valueOf(t.getId()));
		}
		return pools;
	}

	public synchronized Map<ThreadWatcher, StackTrace> collectReports() {
		Map<ThreadWatcher, StackTrace> reports = new HashMap<ThreadWatcher, StackTrace>();
		for (ThreadWatcher state : threadStates.values()) {
			if (state == null)
				continue;
			if (state.scope.trace.getSampleCount() == 0)
				continue;
			reports.put(state, state.getScopeInfo());
		}
		return reports;
	}

	public synchronized void pruneThreads() {
		Set<Long> runningThreadIds = new HashSet<Long>();
		ThreadGroupNode group = ThreadGroupNode.capture();
		for (ThreadSnapshot2 threadInfo : group.getThreads()) {
			runningThreadIds.add(threadInfo.threadId);
		}
		Iterator<Map.Entry<Long, ThreadWatcher>> it = threadStates.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Long, ThreadWatcher> e = it.next();
			Long id = e.getKey();
			ThreadWatcher cp = e.getValue();
			if (!runningThreadIds.contains(id)) {
				if (cp != null)
					cp.dispose();
				it.remove();
				continue;
			}
			cp.scope.clearTrace();
		}
	}

	// Clear disposed threads
	final synchronized void syncThreads() {
		Set<Long> unmatchedThreads = new HashSet<Long>();
		unmatchedThreads.addAll(threadStates.keySet());
		ThreadGroupNode group = ThreadGroupNode.capture();
		for (ThreadSnapshot2 threadInfo : group.getThreads()) {
			Long id = threadInfo.threadId;
			unmatchedThreads.remove(id);
			ThreadWatcher pools = threadStates.get(id);
			// create new if doesn't exist
			if (pools == null) {
				pools = new ThreadWatcher(this, threadInfo);
				threadStates.put(id, pools);
			}
		}
		for (Long threadId : unmatchedThreads) {
			ThreadWatcher pools = threadStates.get(threadId);
			pools.dispose();
			if (pools.scope.trace.getSampleCount() == 0) {
				threadStates.remove(threadId);
			}
		}
	}

	final synchronized String buildReport() {
		StringBuilder sb = new StringBuilder();
		for (ThreadWatcher state : threadStates.values()) {
			if (state == null)
				continue;
			if (state.scope.trace.getSampleCount() == 0)
				continue;
			sb.append(strings[0]);
			sb.append(state.thread);
			sb.append("\n");
			StackTrace info = state.getScopeInfo();
			info.appendTree(sb);
		}
		return sb.toString();
	}

	final synchronized String exportXml() {
		ProfileNode n = new ProfileNode();
		n.name = strings[2];
		n.appVersion = BuildInfo.getVersion();
		for (ThreadWatcher state : threadStates.values()) {
			if (state == null)
				continue;
			if (state.scope.trace.getSampleCount() == 0)
				continue;
			n.children.add(new ProfileNode(state.getScopeInfo(), true));
		}
		return BeanXml.toXml(new SerializerOptions(), n, true);
	}

	public static void notifyWaiters() {
		if (instance == null)
			return;
		if (!instance.getActive()) // state must be active
			return;

		synchronized (instance) {
			instance.notifyAll();
		}
	}

}
