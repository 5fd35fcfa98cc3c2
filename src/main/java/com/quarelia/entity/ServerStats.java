/*
 * Keeps process-wide request and error counters and formats memory, uptime, load, licence, session
 * and disk figures for a monitoring report, and serve builds that report under the caller's
 * security identity. The single instance is created in the static initializer after the string
 * table is filled, because several methods read labels through p. The counters are AtomicLong, so
 * request threads can increment them concurrently without locking. recordResponse sorts a finished
 * response into client or server errors, while incrementRequestCount is a separate call.
 */
package com.quarelia.entity;

import com.quarelia.ActivatedLicenceExpiryInfo;
import com.quarelia.FeatureFlags;
import com.quarelia.FunctionCategory;
import com.quarelia.TaskRunner3;
import com.quarelia.bean.Bean;
import com.quarelia.ent.omniserver.ServerInfo;
import com.quarelia.ent.omniserver.OmniServer;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.AppContext3;
import com.quarelia.util.CodedException;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.RuntimeInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.Releasable;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TempFileCache;
import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;

public class ServerStats {

    /**
     * isRootProbe compares the request path against this constant.
     */
    public static final String EMPTY = "";

    private static final ServerStats INSTANCE;
    /**
     * Holds the current resource's file, or else the working directory; it stays null if resolving
     * threw, which getDiskInfo handles.
     */
    private final File root;

    private final AtomicLong requestCount = new AtomicLong();
    private final AtomicLong clientErrorCount = new AtomicLong();
    private final AtomicLong serverErrorCount = new AtomicLong();

    private static final String[] strings;

    public static ServerStats getInstance() {
        return ServerStats.INSTANCE;
    }

    private ServerStats() {
        File fr = null;
        try {
            final Resource resource = Files2.current();
            if (resource != null) {
                fr = resource.getFile();
            } else {
                // An empty relative path made absolute resolves to the JVM's working directory.
                fr = new File("").getAbsoluteFile();
            }
        } catch (Exception e) {
            ErrorReporter3.reportSevere(e);
            e.printStackTrace();
        }
        this.root = fr;
    }

    public long getRequestCount() {
        return this.requestCount.get();
    }

    public long incrementRequestCount() {
        return this.requestCount.incrementAndGet();
    }

    /**
     * Reports heap in use (total minus free) against the maximum; for example, total 512 MB, free
     * 128 MB and max 1024 MB give 384 MB used and a fraction of 0.375.
     */
    public String getMemoryUsage() {
        final Bean[] registrySnapshot = FunctionCategory.getAll();

        final Runtime runtime = Runtime.getRuntime();

        String reportText = "";
        final Bean[] registrySnapshot2 = registrySnapshot;

        final long total = runtime.totalMemory();
        final long free = runtime.freeMemory();
        final long max = runtime.maxMemory();

        final String usedReport = SizeAndTimeFormatter.getCurrent().formatBytes(total - free);
        final String maxReport = SizeAndTimeFormatter.getCurrent().formatBytes(max);
        // formatPercent receives a fraction, not a value from 0 to 100; when the JVM has no heap
        // limit, maxMemory returns Long.MAX_VALUE and the fraction is close to zero.
        final String percentUsed = SizeAndTimeFormatter.getCurrent().formatPercent((double) (total - free) / max);
        reportText = usedReport + p(2) + maxReport + p(4) + percentUsed + "";

        // Besides building the text, this installs a two-element Bean array through
        // FunctionCategory.setAll whenever no registry instance is set.
        if (Bean.getRegistryInstance() == null) {
            FunctionCategory.setAll(new Bean[2]);
        }

        return reportText;
    }

    public long getServerErrorCount() {
        return this.serverErrorCount.get();
    }

    public long incrementServerErrorCount() {
        return this.serverErrorCount.incrementAndGet();
    }

    public long getClientErrorCount() {
        return this.clientErrorCount.get();
    }

    public long incrementClientErrorCount() {
        return this.clientErrorCount.incrementAndGet();
    }

    /**
     * JVM uptime in milliseconds, taken from the runtime MXBean.
     */
    public long getUptime2() {
        return ManagementFactory.getRuntimeMXBean().getUptime();
    }

    public String getUptimeText() {
        return SizeAndTimeFormatter.getCurrent().formatDuration((double) this.getUptime2());
    }

    /**
     * A null response is ignored, 400 to 499 counts as a client error and 500 to 599 as a server
     * error; for example, 404 raises clientErrorCount and 503 raises serverErrorCount, while 1xx
     * to 3xx and codes of 600 or more change nothing.
     */
    public void recordResponse(final HttpResponse2 response) {
        final Bean[] registrySnapshot = FunctionCategory.getAll();

        if (response == null) {
            return;
        }

        if (response.statusCode.code >= 400 && response.statusCode.code < 500) {
            this.incrementClientErrorCount();
            return;
        }

        if (response.statusCode.code >= 500 && response.statusCode.code < 600) {
            this.incrementServerErrorCount();
            return;
        }
    }

    /**
     * Returns true only when the path equals EMPTY and the query equals one of two table strings;
     * a null query returns false before equals is called.
     */
    public boolean isRootProbe(final HttpRequest2 request) {
        if (!request.path.equals(ServerStats.EMPTY)) {
            return false;
        }
        if (request.query == null) {
            return false;
        }
        if (!request.query.equals(p(5))) {
            return request.query.equals(p(1));
        }
        return true;
    }

    public int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public long getFreeDiskSpace() {
        return ResourceLoader2.freeSpace();
    }

    public int getOpenFileCount() {
        return ResourceLoader2.openFileCount();
    }

    public int getThreadCount() {
        return ResourceLoader2.threadCount();
    }

    public String getDiskInfo() {
        // root is null only when the constructor could not resolve it; a fixed text from the table
        // is returned instead.
        if (this.root == null) {
            return p(6);
        }
        return ResourceLoader2.fromFile(this.root).getPath();
    }

    public String getLoadSummary() {
        final int used = AppContext3.instance.getUsed();
        final int total = AppContext3.instance.getTotal();
        // The cast to double avoids integer division, so used 3 and total 8 give 0.375 rather than
        // 0; a total of 0 yields Infinity or NaN.
        final String report = SizeAndTimeFormatter.getCurrent().formatPercent(used / (double) total);
        return used + p(9) + total + p(0) + report + "";
    }

    public String getExpirySummary() {
        final ActivatedLicenceExpiryInfo licence = RuntimeInfo.getExpiryInfo();
        // Returns null when no expiry information is available; otherwise returns the summary
        // recorded when the information was created.
        if (licence == null) {
            return null;
        }
        return licence.expirySummaryWhenCreated;
    }

    public String getSessionCount() {
        // A level of 0 gives null, a negative level gives a localized message, and a positive
        // level gives its decimal text, so 5 gives "5".
        final int n = FeatureFlags.getLevel();
        if (n == 0) {
            return null;
        }
        if (n < 0) {
            return Messages.get(p(3));
        }
        return "" + n;
    }

    public HttpResponse2 serve(final HttpRequest2 request, final ServerInfo serverInfo, final OmniServer options, final ProjectSettings ps) throws IOException, CodedException {
        final Resource resource = ps.getResource();
        // equals is called on request.query, so the query must be non-null here; a match on the
        // table entry asks the report to refresh.
        final boolean refresh = request.query.equals(p(8));
        final Bean[] registrySnapshot = FunctionCategory.getAll();

        final MonitoringInfoReport report = new MonitoringInfoReport(request, ps, options, refresh);

        final Bean[] registrySnapshot2 = registrySnapshot;
        final SecurityContext securityContext = ps.createSecurityContext(request, resource, Optional.empty(), report.getContext(), serverInfo);

        final HttpResponse2 response;
        // The task context for the identity is released by try-with-resources even if building or
        // applying properties throws.
        try (final Releasable opener = TaskRunner3.contextFor(securityContext.getIdentity())) {
            response = securityContext.applyProperties(report.buildResponse(securityContext));
        }

        // After serving, Bean strings are replaced by a one-element array whenever the registry
        // snapshot taken earlier was non-null.
        if (registrySnapshot2 != null) {
            Bean.setStrings(new String[1]);
        }
        return response;
    }

    static {
        // decodes the string table: two length-prefixed blocks, each xor-masked with its own salt
        final String[] decoded = new String[11];
        // Same chunked XOR scheme as elsewhere, with its own masks and salts; at index 2, mask 79
        // with salt 43 gives 43 ^ 79 = 100.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 2;
        int offset = -1;
        int salt = 43;
        boolean secondBlock = false;
        if (data.length() != 0) while (true) {
            ++offset;
            final char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 73;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 79;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    case 4:
                        mask = 63;
                        break;
                    case 5:
                        mask = 107;
                        break;
                    default:
                        mask = 101;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (salt ^ mask));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = 3;
            offset = -1;
            salt = 53;
            secondBlock = true;
        }
        // The table is set before the constructor runs, because the failure path below reads p.
        strings = decoded;
        // A constructor failure is reported, printed to stderr and rethrown, which fails class
        // initialization, so later uses of ServerStats also fail.
        try {
            INSTANCE = new ServerStats();
        } catch (Exception e) {
            ErrorReporter3.reportSevere(e);
            System.err.println(p(10));
            throw new RuntimeException(p(7), e);
        }
    }

    /**
     * Indexes the eleven-entry string table; n must be 0 to 10.
     */
    private static String p(int n) {
        return ServerStats.strings[n];
    }
}
