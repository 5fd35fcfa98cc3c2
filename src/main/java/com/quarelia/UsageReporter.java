/*
 * Reports metered usage per account to a billing API on a background pool. scheduleSubmission
 * queues at most one run per account id at a time, tracked in a concurrent set. The run walks the
 * account's meters, checks each subscription, and reports the whole units accumulated. A
 * successful report subtracts those units from the accumulator and logs a usage record. A failure
 * logs the error and a failed record, and leaves the total in place for a later run.
 */
package com.quarelia;

import com.google.gson.JsonObject;
import com.quarelia.bean.Bean;
import com.quarelia.util.ThreadUtil;

import java.time.Instant;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

class UsageReporter {
	private final ScheduledExecutorService executor;
	/**
	 * Account ids with a run queued or in progress; removal in processCustomer's finally allows
	 * the next submission.
	 */
	private final Set<String> pendingCustomers;
	private final BillingApi stripeClient;
	private static final String[] strings;
	// Decodes the string table from two encoded sources
	static {
		String[] decoded = new String[10];
		int decodedIndex = 0;
		String text = "";
		int textLength = text.length();
		int cycleLength = 2;
		int cycleIndex = -1;
		if (text.length() == 0) strings = decoded; else label10: while (true) {
			int key = 112;
			++cycleIndex;
			String segment = text.substring(cycleIndex, cycleIndex + cycleLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] currentChars = segment.toCharArray();
				int currentLength = currentChars.length;
				int i = 0;
				int currentKey = key;
				boolean moreChars;
				if (currentLength <= 1) {
					moreChars = true;
				} else {
					moreChars = false;
				}
				while (true) {
					if (moreChars) {
						int charIndex = i;
						while (true) {
							char value = currentChars[charIndex];
							int maskChar;
							switch (i % 7) {
								case 0:
									maskChar = 67;
									break;
								case 1:
									maskChar = 121;
									break;
								case 2:
									maskChar = 41;
									break;
								case 3:
									maskChar = 83;
									break;
								case 4:
									maskChar = 99;
									break;
								case 5:
									maskChar = 50;
									break;
								default:
									maskChar = 74;
							}
							currentChars[charIndex] = (char) (value ^ (currentKey ^ maskChar));
							++i;
							if (currentKey != 0) {
								break;
							}
							charIndex = currentKey;
						}
						moreChars = false;
						continue;
					}
					if (currentLength <= i) {
						String newString = new String(currentChars).intern();
						// Segments of the first text end in the default branch, which switches to
						// a second text with its own key and first length once that text is used
						// up; in mode 0, running out of text completes the table.
						switch (currentMode) {
							case 0:
								decoded[decodedIndex++] = newString;
								if ((cycleIndex += cycleLength) < textLength) {
									cycleLength = text.charAt(cycleIndex);
									break;
								}
								strings = decoded;
								break label10;
							default:
								decoded[decodedIndex++] = newString;
								if ((cycleIndex += cycleLength) < textLength) {
									cycleLength = text.charAt(cycleIndex);
									continue label10;
								}
								text = "";
								textLength = text.length();
								cycleLength = 33;
								cycleIndex = -1;
								break;
						}
						key = 102;
						++cycleIndex;
						segment = text.substring(cycleIndex, cycleIndex + cycleLength);
						mode = 0;
						break;
					}
					moreChars = true;
				}
			}
		}
	}

	public UsageReporter(StripeSession stripeApi) {
		executor = ThreadUtil.newScheduledPool(2, strings[5], strings[8]);
		pendingCustomers = ConcurrentHashMap.newKeySet();
		stripeClient = stripeApi;
	}

	public void scheduleSubmission(SubscriptionStatusChecker account) {
		// Set.add returns false when the id is already present, so a second request while one is
		// pending is dropped rather than queued twice.
		if (!pendingCustomers.add(account.accountId)) {
			return;
		}
		executor.submit(() -> processCustomer(account));
	}

	/** Schedules the report of the account's usage (BillingService's name for {@link #scheduleSubmission}). */
	public void submit(SubscriptionStatusChecker account) {
		scheduleSubmission(account);
	}

	public boolean isPending(String customerId) {
		return pendingCustomers.contains(customerId);
	}

	private void processCustomer(SubscriptionStatusChecker account) {
		Bean[] traceStart = BeanException.getErrors();
		try {
			// Meters are handled one after another in the same run; an exception escaping here
			// stops the rest, but the finally still frees the account.
			for (Map.Entry<MeterType, LockedAccumulator> entry : account.getStatsMap().entrySet()) {
				MeterType priceInfo;
				LockedAccumulator usageTracker;
				priceInfo = entry.getKey();
				usageTracker = entry.getValue();
				SubscriptionState status = account.getSubscriptionStatus(priceInfo, stripeClient, BillingService.log);
				if (status == SubscriptionState.INACTIVE) {
					BillingService.log.info(strings[3], account.accountId, priceInfo);
					if (traceStart == null) {
						continue;
					}
				}
				// Only whole units are reported: a total of 3.7 gives 3 here, and after a
				// successful report subtract(3) leaves 0.7 to carry into the next run.
				int usageAmount = (int) Math.floor(usageTracker.getTotal());
				if (usageAmount <= 0 && traceStart == null) {
					continue;
				}
				reportUsage(priceInfo, usageAmount, account, usageTracker);
				if (traceStart != null) {
					return;
				}
			}
		} finally {
			pendingCustomers.remove(account.accountId);
		}
	}

	private boolean reportUsage(MeterType priceInfo, int units, SubscriptionStatusChecker account, LockedAccumulator usageTracker) {
		StripeUsageRecord record = null;
		try {
			String meterName = BillingService.instance.findMeterName(priceInfo);
			record = new StripeUsageRecord();
			// Timestamp in ISO-8601 UTC form from Instant.toString.
			record.timestamp_utc = Instant.now().toString();
			record.customer_id = account.accountId;
			record.customer_email = account.accountKey;
			record.meter_event = meterName;
			record.api_endpoint = strings[9];
			record.quantity = String.valueOf(units);
			// If this call throws, the catch below marks the record failed and the units stay in
			// the accumulator.
			JsonObject responseJson = stripeClient.reportUsage(account.accountId, meterName, units);
			try {
				record.status = strings[7];
				if (responseJson.has(strings[4])) {
					record.stripe_response_id = responseJson.get(strings[0]).getAsString();
				}
			} catch (Exception exceptionA) {
				throw exceptionA;
			}
			BillingService.log.trace(strings[2], account.accountId, meterName, units, responseJson.toString());
			// Units are subtracted only after the API call has returned, so a failed report never
			// loses usage.
			usageTracker.subtract(units);
			AppLog.info(record);
			return true;
		} catch (Exception exceptionB) {
			try {
				exceptionB.printStackTrace();
				// record is null only when finding the meter name or creating the record threw, in
				// which case no usage record is logged.
				if (record != null) {
					record.status = strings[6];
					record.error_message = exceptionB.getMessage();
				}
			} catch (Exception exceptionC) {
				throw exceptionC;
			}
			try {
				BillingService.log.error(strings[1], account.accountId, priceInfo, exceptionB.getMessage(), exceptionB);
				if (record != null) {
					AppLog.info(record);
				}
				// false tells the caller nothing was reported; processCustomer does not read it.
				return false;
			} catch (Exception exceptionD) {
				throw exceptionD;
			}
		}
	}
}
