/*
 * Keeps at most one periodic licence check running on the shared instance's own scheduled pool.
 * updateSchedule ignores unchanged input, cancels any pending task and, unless the frequency is
 * NEVER, schedules runCheck to start after one minute and repeat at the frequency's interval. Each
 * run reads frequency and currentLicence as they stand then, so these fields are shared between
 * callers and the pool thread.
 */
package com.quarelia.entity;

import com.quarelia.LoggingSetup;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Logger;

public class LicenceCheckScheduler {
    public static final LicenceCheckScheduler instance;
    static final Logger log;
    private static final long initialDelayMs;

    private final ScheduledThreadPoolExecutor executor = ThreadUtil.createScheduledPool(1, messages[2], messages[3], 1, null);
    private ScheduledFuture scheduledCheck;
    private StateLatch frequency;
    private Resource currentLicence;

    private LicenceCheckScheduler(){
    }

    private static final String[] messages;

	// decodes the message table in two parts: each chunk is prefixed by its length, chars are xor-ed with a rotating key
	static {
		String[] encodedStrings = new String[7];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 17;
		int seed = 76;
		boolean secondPart = false;
		int pos = -1;
		if (dataLength > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
	            case 0: mask = 51; break;
	            case 1: mask = 88; break;
	            case 2: mask = 14; break;
	            case 3: mask = 96; break;
	            case 4: mask = 108; break;
	            case 5: mask = 67; break;
	            default: mask = 117; break;
	            }
				chars[j] = (char) (chars[j] ^ (seed ^ mask));
				j++;
			} while (j < chars.length);

			encodedStrings[count++] = new String(chars).intern();
			// After each chunk, pos lands on the character holding the next chunk's length, and
			// the pos++ at the loop top then steps past it so the substring starts on data.
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			data = "";
			dataLength = data.length();
			chunkLength = 26;
			seed = 15;
			pos = -1;
		}

		messages = encodedStrings;
		log = LoggingSetup.getLogger(messages[5]);
		// The instance is created only after messages is assigned, because the executor field
		// initializer reads messages[2] and messages[3] during construction.
		instance = new LicenceCheckScheduler(); 
		initialDelayMs = TimeUnit.MINUTES.toMillis(1L);
	}


    public synchronized void updateSchedule(StateLatch frequency, Resource currentLicence){
        // The same frequency constant with an equal licence leaves the running schedule alone, so
        // repeated calls do not restart the one-minute initial delay.
        if (this.frequency == frequency && ValueUtils.equalObjects(this.currentLicence, currentLicence)) return;

        this.frequency = frequency;
        this.currentLicence = currentLicence;
        if (scheduledCheck!=null){
            // Passing false lets a check already in progress finish rather than be interrupted.
            scheduledCheck.cancel(false);
            scheduledCheck = null;
        }
        if (frequency == StateLatch.NEVER) {
            log.info(messages[1]);
            return;
        }
        log.info(messages[4] + frequency + messages[6] + SizeAndTimeFormatter.getInstance().formatDuration((double) this.frequency.checkIntervalMs) + messages[0] + SizeAndTimeFormatter.getInstance().formatDuration((double) initialDelayMs));
        // With initialDelayMs of 60000 and an interval of, say, 3600000 ms, checks run at one
        // minute, then at 61 and 121 minutes, and so on.
        scheduledCheck = executor.scheduleAtFixedRate(this::runCheck, initialDelayMs, this.frequency.checkIntervalMs, TimeUnit.MILLISECONDS);
    }

    private void runCheck(){
        new LicenceCheck(currentLicence.getContents(), frequency).perform();
    }
}
