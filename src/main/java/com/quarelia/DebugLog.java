package com.quarelia;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

import com.quarelia.util.CsvEscape;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.LocaleFormats;
import com.quarelia.util.Locales;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

@RetainedMarker
public final class DebugLog {
    public final static String EMPTY = "";

    private static final String label;
    private static volatile Logger cachedLogger;
    private static volatile boolean initialized;
    private static final Object loggerLock;
    private static final Object reportLock;
    private static final DateTimeFormatter timestampFormat;

    private static final String[] strings;

    static {
        // Each packed source holds length-prefixed entries, masked with a per-source value and a 7-entry key
        final String[] packedSources = { "", "" };
        final char[] firstLengths = { '\u000e', '\u0012' };
        final int[] masks = { 51, 100 };
        final int[] key = { 43, 49, 120, 28, 57, 42, 120 };
        final String[] decoded = new String[10];
        int count = 0;
        for (int source = 0; source < packedSources.length; source++) {
            final String packed = packedSources[source];
            char entryLength = firstLengths[source];
            int offset = -1;
            if (packed.length() != 0) while (true) {
                offset++;
                final char[] chars = packed.substring(offset, offset + entryLength).toCharArray();
                int index = 0;
                do {
                    chars[index] = (char) (chars[index] ^ (masks[source] ^ key[index % 7]));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                offset += entryLength;
                if (offset >= packed.length()) {
                    break;
                }
                entryLength = packed.charAt(offset);
            }
        }
        strings = decoded;

        label = strings[8];
        initialized = false;
        loggerLock = new Object();
        reportLock = new Object();
        timestampFormat = DateTimeFormatter.ofPattern(strings[3]);
    }

    private DebugLog() {
    }

    public static void saveReport(final Resource resource, final Integer keepDays, final Integer keepCount) {
        if (initialized) {
            return;
        }
        if (resource == null) {
            return;
        }
        synchronized (reportLock) {
            if (initialized) {
                return;
            }
            try {
                final String reportName = resource.getName() + strings[7];
                final Logger logger = getOrCreateLogger();
                LogHelper.configure(
                        reportName,
                        logger,
                        List.of(
                                strings[1],
                                strings[5],
                                strings[0]
                        ),
                        keepDays != null ? keepDays : 1,
                        keepCount != null ? keepCount : 2,
                        Level.INFO
                );
                final Resource report = ResourceLoader2.resolve(reportName, true);
                ErrorReporter2.register(report.getLocation(), report);
            } catch (Exception exception) {
                ErrorReporter3.printAndReport(exception);
            }
            initialized = true;
        }
    }

    private static Logger getOrCreateLogger() {
        Logger local = cachedLogger;
        if (local == null) {
            synchronized (loggerLock) {
                local = cachedLogger;
                if (local == null) {
                    local = LoggingSetup.getLogger(strings[6]);
                    cachedLogger = local;
                }
            }
        }
        return local;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Logger getLogger() {
        return getOrCreateLogger();
    }

    public static void logMessage(final StockDataFetcher fetcher, final String message) {
        if (!initialized) {
            return;
        }
        final String s = com.quarelia.util.TextUtil.clean(message);
        if (s != null) {
            final String logMessage = joinQuoted(timestamp(), fetcher.getName(), s);
            getOrCreateLogger().log(fetcher.getLevel(), logMessage);
        }
    }

    public static void logThrowable(final StockDataFetcher fetcher, final Throwable t) {
        final String[] runtimeArgs = com.quarelia.bean.ArgumentHolder.getArgs();
        if (t == null) {
            return;
        }
        final StringBuilder builder = new StringBuilder(t.getClass().getSimpleName()).append(strings[9]).append(t.getMessage());
        Throwable cause = t.getCause();
        while (cause != null) {
            //@formatter:off
            builder
                    .append(strings[2])
                    .append(cause.getClass().getSimpleName())
                    .append(strings[4])
                    .append(cause.getMessage())
                    .append(EMPTY);
            //@formatter:on
            cause = cause.getCause();
            if (runtimeArgs == null) {
                break;
            }
        }
        logMessage(fetcher, builder.toString());
    }

    private static String timestamp() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(timestampFormat);
    }

    private static String joinQuoted(final String... args) {
        final String[] runtimeArgs = com.quarelia.bean.ArgumentHolder.getArgs();
        final char listSeparator = LocaleFormats.forLocale(Locales.defaultLocale).getListSeparator();
        int BBYTE = '"';
        final StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (final String arg : args) {
            if (first) {
                first = false;
                if (runtimeArgs == null) {
                    sb.append(listSeparator);
                }
            } else {
                sb.append(listSeparator);
            }
            sb.append(CsvEscape.quote(arg, listSeparator, (char) BBYTE));
            if (runtimeArgs == null) {
                break;
            }
        }
        return sb.toString();
    }
}
