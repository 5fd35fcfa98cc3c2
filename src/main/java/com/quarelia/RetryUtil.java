package com.quarelia;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Errors;
import com.quarelia.util.ThreadUtil;

public final class RetryUtil {

    public static final int MAX_ATTEMPTS = 3;

    private static final int INITIAL_DELAY_MS = 1_000;
    private static final int MAX_DELAY_MS = 60_000;

    private RetryUtil() {}

	public static boolean isRetryableCode(int code) {
		return code == HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR.code ||
	             code == HttpStatus2.CODE_502_BAD_GATEWAY.code ||
	             code == HttpStatus2.CODE_503_SERVICE_UNAVAILABLE.code ||
	             code == HttpStatus2.CODE_504_GATEWAY_TIMEOUT.code ||
	             code == HttpStatus2.CODE_425_TOO_EARLY.code ||
	             code == HttpStatus2.CODE_429_TOO_MANY_REQUESTS.code;
	}

    public static <T> T retry(ThrowingSupplier2<T> operation) throws HttpError, RestApiException {
        return retryWithListener(operation, ThreadUtil::sleep);
    }

    static <T> T retryWithListener(ThrowingSupplier2<T> operation, IndexListener delayListener)
            throws HttpError, RestApiException {
        ExponentialBackoff backoff = new ExponentialBackoff();
        long startTime = System.currentTimeMillis();
        int attempt = 0;
        while (true) {
            Errors.enforceNoStall();
            try {
                attempt++;
                return operation.get();
            } catch (HttpError e) {
                Errors.enforceNoStall();

                if (attempt >= MAX_ATTEMPTS) {
                	e.attempts = attempt;
                	e.elapsedMs = System.currentTimeMillis() - startTime;
                	throw e;
                }
                
                int delayMs = backoff.computeRetryDelay(e);
                if (delayMs < 0) {
                	e.attempts = attempt;
                	e.elapsedMs = System.currentTimeMillis() - startTime;
                	throw e;
                }

                String summary = e.getSummary();
                Loggers.logger.warn(strings[0] + delayMs + strings[1] + summary);

                delayListener.onIndex(delayMs);
            }
        }
    }

    private static final String[] strings;

    // Decodes the packed, length-prefixed literals.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = '\u000e';
        int position = -1;
        if (packedLength > 0) while (true) {
            position++;
            decoded[count++] = decode(packed.substring(position, position + chunkLength));
            position += chunkLength;
            if (position >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        strings = decoded;
    }

    private static String decode(String chunk) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
            case 0:
                mask = 114;
                break;
            case 1:
                mask = 95;
                break;
            case 2:
                mask = 89;
                break;
            case 3:
                mask = 72;
                break;
            case 4:
                mask = 27;
                break;
            case 5:
                mask = 56;
                break;
            default:
                mask = 117;
                break;
            }
            chars[index] = (char) (chars[index] ^ (81 ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
