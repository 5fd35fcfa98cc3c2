package com.quarelia.tester;

import com.quarelia.SeeAlso;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WatchdogTimer;

/**
 * Manual tester for the watchdog timer during JVM shutdown.
 */
public class ShutdownGuardianManualTester {

	private static int mode;

	private static final String[] messages;

	static {
		// Decode the message strings
		String[] decoded = new String[22];
		int count = 0;
		String blob = "";
		int blobLength = ""
				.length();
		char chunkLength = '\t';
		int key = 2;
		boolean lastBlob = false;
		setMode(0);
		int pos = -1;
		if (blobLength > 0) while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 79;
					break;
				case 3:
					mask = 64;
					break;
				case 4:
					mask = 22;
					break;
				case 5:
					mask = 111;
					break;
				default:
					mask = 115;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob)
				break;
			blob = "";
			blobLength = ""
					.length();
			chunkLength = '\u0017';
			key = 87;
			lastBlob = true;
			pos = -1;
		}
		messages = decoded;
	}

	public static void main(String[] args) {
		int sm = getMode();

		if (args==null || args.length!=1 || messages[6].equals(args[0])) {
			// No switch given, or the default switch.
			runLongGuard();
			// Only return in mode 0; otherwise fall through to the next checks
			if(sm == 0) return;
		}
		if (messages[9].equals(args[0])) {
			runCountdownGuard();
			if(sm == 0) return;
		}
		if (messages[2].equals(args[0])) {
			runCountdownGuardWithWorker();
			if(sm == 0) return;
		}
		if (messages[0].equals(args[0])) {
			runHoldOnly();
			if(sm == 0) return;
		}
		if (messages[16].equals(args[0])) {
			runDaemonHold();
			if(sm == 0) return;
		}
		// Otherwise the user has not supplied a valid command-line switch, so remind them how to use it.
		System.err.println(messages[11]);
		System.exit(1);
	}

	/**
	 * Schedule a 6 second timeout.<br/>
	 * Exit using <b>System.exit( )</b> after counting two seconds, with a shutdown hook that never finishes.
	 */
	@SeeAlso("java.lang.Thread(java.lang.Runnable)")
	private static void runLongGuard() {
		// Register a first shutdown hook:
		Runtime.getRuntime().addShutdownHook(new Thread( () -> {
			System.err.println(messages[17]);
		} ));

		// Schedule a timeout several seconds away:
		WatchdogTimer t = new WatchdogTimer(true, 6000);

		// Register a second shutdown hook:
		Runtime.getRuntime().addShutdownHook(new Thread( () -> {
			System.err.println(messages[4]);
		} ));

		// Register a third shutdown hook that never finishes:
		Runtime.getRuntime().addShutdownHook(new Thread( () -> {
			System.err.println(messages[13]);
			for(int i = 0; true; ++i) {
				System.err.println(messages[10] + (i+1));
				ThreadUtil.sleep(1000L);
			}
		} ));

		System.err.println(messages[7]);
		for(int i = 0; true; ++i) {
			System.err.println(messages[21] + (i+1));
			ThreadUtil.sleep(1000L);
			if (i == 1) {
				System.err.println(messages[14]);
				System.exit(0);
			}
		}
	}

	/**
	 * Schedule a 4 second timeout.<br/>
	 * Exit using <b>System.exit( )</b> after counting two seconds.
	 */
	@SeeAlso("java.lang.Thread(java.lang.Runnable)")
	private static void runCountdownGuard() {
		// Register a first shutdown hook:
		Runtime.getRuntime().addShutdownHook(new Thread( () -> {
			System.err.println(messages[17]);
		} ));

		// Schedule a timeout seconds away:
		WatchdogTimer t = new WatchdogTimer(true, 4000);

		// Register a second shutdown hook:
		Runtime.getRuntime().addShutdownHook(new Thread( () -> {
			System.err.println(messages[4]);
		} ));

		System.err.println(messages[8]);
		for(int i = 0; true; ++i) {
			System.err.println(messages[5] + (i+1));
			ThreadUtil.sleep(1000L);
			if (i == 1) {
				System.err.println(messages[12]);
				System.exit(0);
			}
		}
	}

	/**
	 * Schedule a 4 second timeout.<br/>
	 * Exit using <b>System.exit( )</b> after counting two seconds,
	 * with a shutdown hook that counts for up to three seconds.
	 */
	@SeeAlso("java.lang.Thread(java.lang.Runnable)")
	private static void runCountdownGuardWithWorker() {
		// Register a first shutdown hook:
		Runtime.getRuntime().addShutdownHook(new Thread( () -> {
			System.err.println(messages[15]);
		} ));

		// Schedule a timeout 4 seconds away:
		WatchdogTimer t = new WatchdogTimer(true, 4000);

		// Register a second shutdown hook:
		Runtime.getRuntime().addShutdownHook(new Thread( () -> {
			System.err.println(messages[19]);
		} ));

		// Register a third shutdown hook that just takes some time:
		Runtime.getRuntime().addShutdownHook(new Thread( () -> {
			int sm = getExitStatus();
			System.err.println(messages[3]);
			for (int i = 0; i < 3; ++i) {
				System.err.println(messages[20] + (i+1));
				ThreadUtil.sleep(1000L);
				if (sm == 0) break;
			}
		} ));

		System.err.println(messages[7]);
		for(int i = 0; true; ++i) {
			System.err.println(messages[21] + (i+1));
			ThreadUtil.sleep(1000L);
			if (i == 1) {
				System.err.println(messages[14]);
				System.exit(0);
			}
		}
	}

	/**
	 * Schedule a 6 second timeout, then loop forever within main.
	 */
	private static void runHoldOnly() {
		WatchdogTimer t = new WatchdogTimer(true, 6000);

		while (true) {
			System.err.println(messages[18]);
			ThreadUtil.sleep(1000L);
		}
	}

	/**
	 * Start the watchdog timer daemon, then loop forever.
	 */
	private static void runDaemonHold() {
		WatchdogTimer.startDaemon();
		while (true) {
			System.err.println(messages[1]);
			ThreadUtil.sleep(1000L);
		}
	}
	
	/**
	 * Sets the mode checked by main( ).
	 */
	public static void setMode(int sm) {
		mode = sm;
	}

	/**
	 * Returns the mode checked by main( ).
	 */
	public static int getMode() {
		return mode;
	}
	
	/**
	 * Returns 26 in mode 0, otherwise 0.
	 */
	public static int getExitStatus() {
		if(getMode() == 0) {
			return 26;
		}
		return 0;
	}
}
