package com.quarelia;

import java.util.List;
import java.util.TimeZone;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.Logger;

import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.ServiceException;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.SystemTimeZones;

public class SessionRateLimiter implements RequestLimiter {

    private static final boolean NO_THROW = false;

    @Override
    public void enforce(List<Identity> callerChain, IntegrationContext<?> context, HttpSession webSession) throws ServiceException {
        enforceLimits(context, webSession, true);
    }

    private void enforceLimits(IntegrationContext<?> context, HttpSession webSession, boolean enforceLimits) throws ServiceException {
        if (webSession == null) {
            return; // no session
        }

        final AiProviderBase settings = context.settings;
        if (settings.sessionDailyRequestLimit == null
                && settings.sessionDailyTokenLimit == null
                && settings.sessionDailyCostLimit == null) {
            return; // no limit
        }

        final SessionUsage usage = getUsage(webSession, settings);
        final long now = System.currentTimeMillis();

        // Reset at day start
        if (usage.lastRequestTime == null || !isSameDay(usage.lastRequestTime, now)) {
            usage.requestCount = 0;
            usage.tokenCount = 0;
            usage.cost = 0.0;
        }
        usage.lastRequestTime = now;

        // Test if over limit

        // request limit, only checked when the request is going to be counted
        if (enforceLimits) {
            if (settings.sessionDailyRequestLimit != null) {
                if (usage.requestCount >= settings.sessionDailyRequestLimit) { // exceeded
                    throw limitExceeded(context, MESSAGES[6], usage);
                }
            }
        }

        // token limit - input and output tokens are summed into one counter
        if (settings.sessionDailyTokenLimit != null) {
            if (usage.tokenCount >= settings.sessionDailyTokenLimit) { // exceeded
                throw limitExceeded(context, MESSAGES[1], usage);
            }
        }

        // cost limit
        if (settings.sessionDailyCostLimit != null) {
            if (usage.cost >= settings.sessionDailyCostLimit) {
                throw limitExceeded(context, MESSAGES[8], usage);
            }
        }

        // if user wants a cost limit but no AI provider pricing, throw
        if (settings.sessionDailyCostLimit != null) {
            if (context.options.pricePer1mInputTokens == null || context.options.pricePer1mCompletionTokens == null) {
                final Logger logger = AiLog.logger;
                final String providerName = settings.name;
                final String configId = context.identifier;
                logger.info(MESSAGES[7] + providerName + " " + configId);
                throw new ServiceException(HttpStatus2.CODE_429_TOO_MANY_REQUESTS, Messages.translate(MESSAGES[10]));
            }
        }

        // if we get here, then we're presumably allowed to make this request

        // add request to counter
        if (enforceLimits) {
            usage.requestCount++;
        }
    }

    @Override
    public void release(List<Identity> callerChain, IntegrationContext<?> context, HttpSession webSession, TokenUsage3 usage) {
    }

    @Override
    public void check(List<Identity> callerChain, IntegrationContext<?> context, HttpSession webSession) throws ServiceException {
        enforceLimits(context, webSession, false);
    }

    @Override
    public void recordUsage(List<Identity> callerChain, IntegrationContext<?> context, HttpSession webSession, TokenUsage3 usage) {
        addUsage(callerChain, context, webSession, usage);
    }

    @Override
    public void addUsage(List<Identity> callerChain, IntegrationContext<?> context, HttpSession webSession, TokenUsage3 usage) {
        if (webSession == null) {
            return; // no session
        }

        final AiProviderBase settings = context.settings;
        if (settings.sessionDailyRequestLimit == null
                && settings.sessionDailyTokenLimit == null
                && settings.sessionDailyCostLimit == null) {
            return; // no limit
        }

        final SessionUsage user = getUsage(webSession, settings);

        // add tokens to counter if AI provider sent them
        if (usage.cost != null) {
            user.cost += usage.cost;
        }
        if (usage.inputTokens != null) {
            user.tokenCount += usage.inputTokens;
        }
        if (usage.outputTokens != null) {
            user.tokenCount += usage.outputTokens;
        }
    }

    private static boolean isSameDay(final long t1, final long t2) {
        final TimeZone tz = SystemTimeZones.system();
        return DateTimeUtil.truncateToDay(tz, t1) == DateTimeUtil.truncateToDay(tz, t2);
    }

    private static SessionUsage getUsage(HttpSession webSession, AiProviderBase settings) {
        Settings2 cache = (Settings2) webSession.getAttribute(MESSAGES[9]);
        if (cache == null) {
            cache = new Settings2();
            webSession.setAttribute(MESSAGES[13], cache);
        }

        SessionUsage usage = cache.cache.get(settings.name);
        if (usage == null) {
            usage = new SessionUsage();
            cache.cache.put(settings.name, usage); // save in session
        }
        return usage;
    }

    private static ServiceException limitExceeded(
            final IntegrationContext<?> context,
            final String reason,
            final SessionUsage usage) throws ServiceException {
        final Logger logger = AiLog.logger;
        final String providerName = context.settings.name;
        final int requestCount = usage.requestCount;
        final int tokenCount = usage.tokenCount;
        final String cost = SizeAndTimeFormatter.forUserLocale().formatWithPattern(MESSAGES[12], usage.cost);
        logger.info(MESSAGES[5]+reason+MESSAGES[4]+providerName+MESSAGES[11]+requestCount+MESSAGES[0]+tokenCount+MESSAGES[2]+cost);
        String message = context.settings.limitReachedError;
        if (message == null) {
            message = Messages.translate(MESSAGES[3]);
        }
        throw new ServiceException(HttpStatus2.CODE_429_TOO_MANY_REQUESTS, message);
    }

    private static final String[] MESSAGES;
    static {
        // Decodes the packed string table: two packed parts, each a sequence of length-prefixed chunks
        String[] m = new String[14];
        int i = 0;

        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0007';
        int pos = -1;
        int xorKey = 14;
        boolean firstPart = true;
        if (packed.length() != 0) while (true) {
            pos++;
            char[] key = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 8;
                        break;
                    case 4:
                        mask = 39;
                        break;
                    case 5:
                        mask = 37;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                key[j] = (char) (key[j] ^ (xorKey ^ mask));
                j++;
            } while (j < key.length);
            m[i++] = new String(key).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (!firstPart) {
                break;
            }
            firstPart = false;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0007';
            pos = -1;
            xorKey = 117;
        }

        MESSAGES = m;
    }
}
