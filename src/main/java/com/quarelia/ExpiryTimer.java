package com.quarelia;

import com.quarelia.util.LinkHandler;
import com.quarelia.util.Messages;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExpiryTimer {

	private static final AtomicBoolean initialized;
	private static final Object lock;
	private static volatile ExpiryTimer instance;

	final ClosableFrame context;
	/** The frame that the timer's reminders show over: the same frame as {@link #context}. */
	final ClosableFrame target;
	private final Object timerLock = new Object();
	private Timer expiryTimer;
	private Timer warningTimer;

	// Encoded message texts, decoded when the class is loaded
	private static final String[] strings;

	static {
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000f';
		int offset = -1;
		if (packed.length() == 0) {
			strings = decoded;
			initialized = new AtomicBoolean(false);
			lock = new Object();
		} else outer: while (true) {
			int key = 40;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				char[] buffer = chunk.toCharArray();
				int limit = buffer.length;
				int index = 0;
				int currentKey = key;
				boolean checkDone = limit > 1;
				while (true) {
					if (checkDone) {
						if (limit <= index) {
							String value = new String(buffer).intern();
							switch (stage) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										break;
									}
									strings = decoded;
									initialized = new AtomicBoolean(false);
									lock = new Object();
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\u000f';
									offset = -1;
									break;
							}
							key = 85;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							stage = 0;
							break;
						}
						checkDone = false;
						continue;
					}
					int position = index;
					while (true) {
						int mask;
						switch (index % 7) {
							case 0:
								mask = 39;
								break;
							case 1:
								mask = 59;
								break;
							case 2:
								mask = 84;
								break;
							case 3:
								mask = 104;
								break;
							case 4:
								mask = 9;
								break;
							case 5:
								mask = 58;
								break;
							default:
								mask = 20;
								break;
						}
						buffer[position] = (char) (buffer[position] ^ (currentKey ^ mask));
						index++;
						if (currentKey != 0) {
							checkDone = true;
							break;
						}
						position = currentKey;
					}
				}
			}
		}
	}

	private ExpiryTimer(ClosableFrame context) {
		this.context = context;
		this.target = context;
		scheduleTimers(Clock2.getExpiryDate());
		instance = this;
	}

	public static void setExpiry(Date expiry) {
		synchronized (lock) {
			if (instance == null) return;
			instance.reschedule(expiry);
		}
	}

	private void reschedule(Date expiry) {
		synchronized (timerLock) {
			cancelTimers();
			scheduleTimers(expiry);
		}
	}

	private void cancelTimers() {
		if (expiryTimer != null) {
			expiryTimer.cancel();
			expiryTimer = null;
		}
		if (warningTimer != null) {
			warningTimer.cancel();
			warningTimer = null;
		}
	}

	private void scheduleTimers(Date expiry) {
		cancelTimers();
		long now = System.currentTimeMillis();
		if (expiry == null) return;
		if (expiry.getTime() <= now) return;

		expiryTimer = new Timer(true);
		expiryTimer.schedule(createExpiryTask(), expiry);

		long warningTime = computeWarningTime(expiry, now);
		if (warningTime + 5 * 60 * 1000 < expiry.getTime()) {
			warningTimer = new Timer(true);
			warningTimer.schedule(createWarningTask(Integer.MAX_VALUE), new Date(warningTime));
		}
	}

	private long computeWarningTime(Date expiry, long now) {
		long warning = expiry.getTime() - 10 * 60 * 1000;
		if (FeatureGuard.getPlatform() == BaseSettings.SERVER_OR_X) {
			warning = expiry.getTime() - 1000 * 60 * 60 * 24;
		}
		if (warning < now + 3 * 60 * 1000) {
			warning = Math.max(now + 30 * 1000, (now + warning) / 2);
		}
		return warning;
	}

	private TimerTask createExpiryTask() {
		return new ExpiryCheckTask(this);
	}

	private TimerTask createWarningTask(int delayMinutes) {
		return new DelayedUiTask(this);
	}

	final void reportExpired() {

		String disabledMsg = Messages.get(strings[4]);
		System.out.println(strings[5]);
		System.out.println(Messages.get(strings[6]));
		System.out.println(strings[3]);
		if (isDisabled()) {
			System.out.println(disabledMsg);
			return;
		}

		String disclaimerMsg = Messages.get(strings[2]);
		String message = disabledMsg
				+ strings[7] + disclaimerMsg;

		Dialogs.show(
				this.context,
				Messages.get(strings[0]),
				message,
				new BaseAction2[] {new BaseAction2(Messages.get(strings[1]), DialogConstants.DEFAULT_OPTION, false, true)},
				LinkHandler.hyperlinkListener,
				null
		);

	}

	final boolean isDisabled() {
		return context == null || Clock2.isExpiryDisabled();
	}

	/** Shows the running timer's expiry report on the event thread (Clock2.notifyExpired); nothing where no timer runs. */
	static void notifyExpired() {
		final ExpiryTimer timer = instance;
		if (timer != null) {
			java.awt.EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					timer.reportExpired();
				}
			});
		}
	}

	public static void start(ClosableFrame page) {
		if (initialized.compareAndSet(false, true)) {
			new ExpiryTimer(page);
		}
	}
}
