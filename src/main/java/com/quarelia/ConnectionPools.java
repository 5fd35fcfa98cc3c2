/*
 * Keeps a shared pool of idle JDBC connections, grouped by database settings, so a connection
 * handed back by one caller can be handed out to a later caller with the same settings. A borrow
 * takes an open idle connection for that key or else opens a new one, and a give-back either files
 * the connection as idle or returns it for closing. Four collections record the idle set and must
 * change together under the pool's lock. An optional daemon timer closes connections that stay
 * idle past a time limit, and each give-back reschedules it.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.AppException;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Log;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.MultiMap;
import com.quarelia.util.Prefs;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ThreadUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Consumer;

public class ConnectionPools {

	private static final String stringOne;
	private static final String stringZero;
	private static final String stringTwo;
	private static final String stringThirtyFive;
	private static final String[] strings;

	static {
		// Fills a 40-slot table by reading the source string in chunks, XOR-ing each char with the
		// block seed combined with a key that cycles every 7 positions; after each chunk, the char
		// that follows it gives the next chunk's length.
		String[] decoded = new String[40];
		int count = 0;
		String str = "";
		int strLength = str.length();
		int chunkLength = 19;
		int cur = -1;
		int mStart = 83;
		boolean secondBlock = false;
		if (str.length() > 0) while (true) {
			cur++;
			char[] chars = str.substring(cur, cur + chunkLength).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
					case 0:
						key = 13;
						break;
					case 1:
						key = 41;
						break;
					case 2:
						key = 79;
						break;
					case 3:
						key = 55;
						break;
					case 4:
						key = 104;
						break;
					case 5:
						key = 88;
						break;
					default:
						key = 84;
						break;
				}
				chars[i] = (char) (chars[i] ^ (mStart ^ key));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			cur += chunkLength;
			if (cur < strLength) {
				chunkLength = str.charAt(cur);
				continue;
			}
			if (secondBlock) break;
			// The second encoded block has its own chunk length and seed.
			str = "";
			strLength = str.length();
			chunkLength = 13;
			cur = -1;
			mStart = 74;
			secondBlock = true;
		}
		// The named fields alias fixed slots of the table, so they are set only once the table is
		// complete.
		strings = decoded;
		stringZero = strings[0];
		stringThirtyFive = strings[35];
		stringOne = strings[5];
		stringTwo = strings[2];
	}

	private static ConnectionPools createDefault() {
		
		// Defaults
		int maxConnections = 5;
		// These built-in values hold unless server mode or a preference replaces them.
		int maxPerKey = 3;
		long maxIdleMillis = 1*60*1000; // 1 minute.
		boolean logging = false;
		
		// Override defaults
		if (Prefs.isServerMode()) {
			maxConnections = 8;
			maxPerKey = 5;
			maxIdleMillis = 5*60*1000; // 5 minutes.
		}
		
		// Preferences
		try {
			// A parse failure jumps to the catch, so values parsed before it are kept and later
			// ones keep their default or server-mode value; for example, a valid first preference
			// with an unparsable second leaves maxConnections from the preference and maxPerKey at
			// 3 or 5.
			String a = Prefs.get(strings[19]);
			if (a != null) maxConnections = Integer.parseInt(a);
			String b = Prefs.get(strings[16]);
			if (b != null) maxPerKey = Integer.parseInt(b);
			String c = Prefs.get(strings[33]);
			if (c != null) maxIdleMillis = Long.parseLong(c);
			
			logging = Prefs.getBoolean(strings[27], logging);
			
		} catch ( Exception e ) {
			ErrorReporter3.reportSevere(e);
			Log.warn((Object) strings[29], e);
		}
		
		// Create
		return new ConnectionPools(maxConnections, maxPerKey, maxIdleMillis, logging);
	}

	/**
	 * Declared after the static block because static initialisers run in source order; placed
	 * above it, createDefault would run while strings is still null.
	 */
	public static final ConnectionPools DEFAULT = createDefault();

	/** The default pool as some callers name it (ColumnTypeMigrator): its borrow and give-back go to {@link #DEFAULT}. */
	public static final class DefaultPool {
		private DefaultPool() {
		}

		public static Connection getConnection(DatabaseVendorConnectionOptions key, TaskNode parentTaskNode, boolean mustUseNew) throws Exception {
			return DEFAULT.get(key, parentTaskNode, mustUseNew);
		}

		public static void releaseConnection(DatabaseVendorConnectionOptions key, Connection conn, boolean keepIfNotFull) {
			DEFAULT.release(key, conn, keepIfNotFull);
		}
	}
	
	/**
	 * A value of zero or less in any of the first three limits turns pooling off; see isEnabled.
	 */
	public final int maxConnections;
	public final int maxPerKey;
	public final long maxIdleMillis;
	public final boolean logging;
	
	// All these data structures must be kept consistent with each other.
	private final ArrayList<Connection> idleConnections = new ArrayList<Connection>();
	/**
	 * Parallel to idleConnections, so index i holds the time the connection at index i became
	 * idle; addIdle appends both, so index 0 is always the oldest.
	 */
	private final ArrayList<Date> idleSince = new ArrayList<Date>();
	private final MultiMap<DatabaseSettings, Connection> connectionsByKey = new MultiMap<DatabaseSettings, Connection>();
	/**
	 * Reverse of connectionsByKey, used to find a connection's key when it is evicted by age.
	 */
	private final HashMap<Connection, DatabaseSettings> keyByConnection = new HashMap<Connection, DatabaseSettings>();
	
	volatile boolean closed = false;
	private final Timer reaper;
	/**
	 * At most one pending eviction task, for the current oldest idle connection; evictExpired
	 * replaces it.
	 */
	private TimerTask reapTask = null;

	private synchronized Connection take(DatabaseSettings key) {
		// Closed connections met along the way are dropped from the pool without being closed.
		return poll(key, true);
	}
	
	public void closeFor(DatabaseVendorConnectionOptions key0) throws AppException {
		DatabaseSettings key = new DatabaseSettings(key0);
		
		// Get connections to close.
		Set<Connection> closeThese = new HashSet<Connection>();
		// Drains every idle connection for the key, open or not, under the lock; the closing
		// happens after the lock is released so slow closes don't stall other threads.
		synchronized (this) {
			while (true) {
				Connection conn = poll(key, false);
				if (conn == null) break;
				closeThese.add(conn);
			}
		}

		// Close connections.
		closeAllSilently(closeThese);
	}

	private Connection poll(DatabaseSettings key, boolean requireOpen) {
		// (Must be called in synchronized block.)
		while (true) {
			Connection conn = connectionsByKey.poll(key);
			if (conn == null) return null;
			
			// Make sure all data structures are consistent.
			keyByConnection.remove(conn);
			// The index lookup keeps idleSince in step with idleConnections; removing from only
			// one list would pair each connection with the wrong timestamp.
			int idx = idleConnections.indexOf(conn);
			if (idx >= 0) {
				idleConnections.remove(idx);
				idleSince.remove(idx);
			}
			
			// Is the connection OK?
			if (!requireOpen || isOpen(conn)) return conn;
		}
	}

	public void clear() {
		Set<Connection> closeThese = new HashSet<Connection>();
		synchronized (this) {
			// Collects every pooled connection before wiping all four collections, so the pool is
			// empty at once and the closing happens outside the lock.
			for (DatabaseSettings key : connectionsByKey.keySet())
				for (Connection conn : connectionsByKey.get(key))
					closeThese.add(conn);
			
			idleConnections.clear();
			idleSince.clear();
			keyByConnection.clear();
			connectionsByKey.clear();
		}
		
		closeAllSilently(closeThese);
		
		if (Bean.getRegistryInstance()==null) ClasspathConfig.setClasspath(new String[1]);
	}

	private synchronized int idleCount() {
		// (Must be called in synchronized block.)
		return idleConnections.size();
	}
	
	private synchronized int countFor(DatabaseSettings key) {
		// (Must be called in synchronized block.)
		List<Connection> list = connectionsByKey.get(key);
		// Only idle connections are stored, so this is the number of idle connections for the key,
		// not the number in use.
		if (list == null) return 0;
		return list.size();
	}
	
	private synchronized void addIdle(DatabaseSettings key, Connection conn) {
		// (Must be called in synchronized block.)
		connectionsByKey.put(key, conn);
		keyByConnection.put(conn, key);
		idleConnections.add(conn);
		idleSince.add(new Date());
	}
	
	private synchronized Connection takeOldest() {
		// (Must be called in synchronized block.)
		if (idleConnections.isEmpty()) return null;
		Connection conn = idleConnections.remove(0);
		idleSince.remove(0);
		DatabaseSettings key = keyByConnection.remove(conn);
		connectionsByKey.remove(key, conn);
		return conn;
	}

	private synchronized DatabaseSettings oldestKey() {
		// (Must be called in synchronized block.)
		if (idleConnections.isEmpty()) return null;
		Connection conn = idleConnections.get(0);
		return keyByConnection.get(conn);
	}
	
	private synchronized Date oldestIdleSince() {
		// (Must be called in synchronized block.)
		if (idleConnections.isEmpty()) return null;
		return idleSince.get(0);
	}
	
	private synchronized String describeState() {
		int numPools = keyByConnection.size();
		int numTotal = connectionsByKey.size();
		return strings[15]+numPools+strings[26]+numTotal+strings[38];
	}

	public ConnectionPools(int maxConnections, int maxPerKey, long maxIdleMillis, boolean logging) {
		this.maxConnections = maxConnections;
		this.maxPerKey = maxPerKey;
		this.maxIdleMillis = maxIdleMillis;
		this.logging = logging;
		
		if (logging) {
			System.err.println(strings[24]);
			System.err.println(strings[11]+maxConnections);
			System.err.println(strings[17]+maxPerKey);
			if (maxIdleMillis==Long.MAX_VALUE)
				System.err.println(strings[8]);
			else
				System.err.println(strings[32]+maxIdleMillis+strings[13]);
			if (!isEnabled())
				System.err.println(strings[28]);
		}
		
		// Create reaper timer for idle connections
		if (isEnabled() && maxIdleMillis < Long.MAX_VALUE) {
			// A daemon timer, so it does not keep the JVM running; no timer is made when pooling
			// is off or the idle limit is unbounded, and evictExpired then does nothing.
			reaper = new Timer(true);
		} else {
			reaper = null;
		}
		
		Runtime.getRuntime().addShutdownHook (new WorkerThread2(this, ThreadUtil.getMainGroup(), strings[10]));
	}
	
	public boolean isEnabled() {
		// Once closed is set, borrows always open new connections and give-backs always close
		// them.
		if (closed) return false;
		if (maxConnections<=0) return false;
		if (maxPerKey<=0) return false;
		if (maxIdleMillis<=0) return false;
		return true;
	}
	
	public Connection get(DatabaseVendorConnectionOptions key, TaskNode parentTaskNode) throws Exception {
		// Passes true, which lets a pooled connection be reused; see acquire.
		return get(key, parentTaskNode, true);
	}
	public Connection get(DatabaseVendorConnectionOptions key, TaskNode parentTaskNode, boolean mustUseNew) throws Exception {
		return get(key, parentTaskNode, mustUseNew, null);
	}
	public Connection getTimed(DatabaseVendorConnectionOptions key, TaskNode parentTaskNode, boolean mustUseNew) throws Exception {
		// The activity is finished with one of two messages depending on whether the borrow
		// failed, and the original error is rethrown unchanged.
		ActivityLog activity = MessageDialogs.pushScope();
		Connection conn;
		try {
			conn = get(key, parentTaskNode, mustUseNew);
		} catch (Throwable e) {
			activity.finish(strings[21]);
			throw e;
		}
		activity.finish(strings[37]);
		return conn;
	}
	public Connection get(DatabaseVendorConnectionOptions key0, TaskNode parentTaskNode, boolean mustUseNew, Consumer<Connection> connectionCallback) throws Exception {
		DatabaseSettings key = new DatabaseSettings(key0);
		return acquire(key, parentTaskNode, mustUseNew, connectionCallback);
	}

	public void release(DatabaseVendorConnectionOptions key, Connection conn) {
		release(key, conn, true);
	}
	public void release(DatabaseVendorConnectionOptions key0, Connection conn, boolean keepIfNotFull) {
		ActivityLog activity = MessageDialogs.pushScope();
		try {
			// If building the key or giving back the connection throws either checked exception,
			// the connection is closed before the exception is rethrown unchecked, so it cannot
			// leak.
			DatabaseSettings key = new DatabaseSettings(key0);
			giveBack(key, conn, keepIfNotFull);
		} catch (AppException e1) {
			closeSilently(conn);
			throw new RuntimeException(strings[31]+e1);
		} catch (LocalizedException2 e2) {
			closeSilently(conn);
			throw new RuntimeException(strings[25]+e2);
		} finally {
			activity.finish();
		}
	}
	
	private Connection acquire(DatabaseSettings key, TaskNode parentTaskNode, boolean mustUseNew, Consumer<Connection> connectionCallback) throws Exception {
		// Is there a suitable connection in the pool?
		synchronized (this) {
			// Reuse is tried only when mustUseNew is true; passing false always opens a fresh
			// connection, even if a pooled one exists.
			if (isEnabled() && mustUseNew) {
				Connection conn = take(key);
				if (conn != null) {
					if (logging) {
						System.err.println(strings[7]+key+" "+describeState());
					}
					return conn;
				}
				if (logging) {
					System.err.println(strings[9]+key+strings[1]+describeState());
				}
			} else {
				if (logging) System.err.println(strings[3]+key+strings[23]);
			}
		}
		
		// No suitable connection in pool; create a new one.
		Connection conn = key.connect(parentTaskNode);
		
		// The callback sees only newly opened connections, not ones taken from the pool.
		if (connectionCallback!=null) connectionCallback.accept(conn);

		return conn;
	}
	
	private void giveBack(DatabaseSettings key, Connection conn, boolean keepIfNotFull) {
		// Closes any rejected or evicted connections after offer has released the lock, with
		// failures printed.
		closeAll(offer(key, conn, keepIfNotFull));
	}
	
	private synchronized Set<Connection> offer(DatabaseSettings key, Connection conn, boolean keepIfNotFull) {
		// Returns any connections that should be closed.
		if (conn == null) return null;
		// A closed connection goes into the result, where closeConnection skips it because it is
		// already closed.
		if (!isOpen(conn)) return Collections.singleton(conn);
		
		// Can we keep it?
		if (!(isEnabled() && keepIfNotFull)) {
			if (logging) System.err.println(strings[22]+key+strings[20]);
			return Collections.singleton(conn);
		}
		if (!key.isPoolable()) {
			if (logging) System.err.println(strings[39]+key+strings[18]);
			return Collections.singleton(conn);
		}
		// Uses the idle count for this key only; with maxPerKey 3 and three idle connections for
		// the key, a fourth is closed instead of kept.
		if (countFor(key) >= maxPerKey) {
			if (logging) System.err.println(strings[39]+key+strings[34]+describeState());
			return Collections.singleton(conn);
		}
		
		// Accept the connection back into the pool.
		addIdle(key, conn);
		if (logging) System.err.println(strings[14]+key+" "+describeState());
		
		// If there are now too many connections in the pool, close the oldest one.
		while (idleCount() > maxConnections) {
			Connection toClose = takeOldest();
			if (toClose == null) break;
			if (logging) System.err.println(strings[12]+describeState());
			closeSilently(toClose);
		}
		
		return evictExpired();
	}
	
	final Set<Connection> evictExpired() {
		// No reaper, so run no tasks.
		if (reaper==null) return null;
		
		// Cancel existing task.
		if (reapTask != null) {
			reapTask.cancel();
			reapTask = null;
		}
		
		// Evict any already-expired connections.
		Set<Connection> closeThese = new HashSet<Connection>();
		while (true) {
			DatabaseSettings oldestKey = oldestKey();
			if (oldestKey==null) break;
			// Example: maxIdleMillis 60000 and the oldest idle since time 1000 gives 61000; at
			// time 61000 or later it is evicted, otherwise the task is scheduled for 61000.
			long expiresAt = oldestIdleSince().getTime() + maxIdleMillis;
			if (System.currentTimeMillis() >= expiresAt) {
				closeThese.add(takeOldest());
				if (logging) System.err.println(strings[30]+oldestKey+strings[4]+describeState());
			} else {
				// Since idle times rise with the index, once the oldest is still fresh every later
				// one is too, so one task at its expiry is enough.
				reapTask = new EvictTask(this);
				try {
					reaper.schedule(reapTask, new Date(expiresAt));
				} catch (IllegalStateException e) { Log.error(e); }
				break;
			}
		}
		return closeThese;
	}
	
	private static boolean isOpen(Connection conn) {
		try {
			// An SQLException while checking is treated as closed, so the connection is dropped or
			// refused.
			return conn!=null && !conn.isClosed();
		} catch (SQLException e) {
			System.err.println(strings[6]);
			e.printStackTrace();
			return false;
		}
	}
	
	private static void closeSilently(Connection conn) {
		closeConnection(conn, false);
	}

	private static void closeAllSilently(Set<Connection> conns) {
		if (conns==null) return;
		for ( Connection c : conns ) closeSilently(c);
	}

	private static void close(Connection conn) {
		closeConnection(conn, true);
	}

	private static void closeAll(Set<Connection> conns) {
		if (conns==null) return;
		for ( Connection c : conns ) close(c);
	}
	
	/**
	 * The logging parameter hides the field of the same name; failures are always reported, and
	 * printed only when it is true.
	 */
	private static void closeConnection(Connection conn, boolean logging) {
		if (conn==null) return;
		try {
			if (!conn.isClosed()) {
				JdbcUtils.close(conn);
			}
		} catch (Throwable e) {
			ErrorReporter3.reportCaught(e);
			if (logging) {
				System.err.println(strings[36]);
				e.printStackTrace();
			}
		}
	}
}
