package com.quarelia.entity;

import com.quarelia.util.ApiException2;
import com.quarelia.util.StackTrace;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.SamplerSettings;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.StringUtil;
import com.quarelia.util.ThreadStateRegistry;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.ThreadWatcher;
import com.quarelia.util.Version;
import com.quarelia.util.res.Resource;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadDumpHandler extends BaseHandler {
    private static final ReentrantLock lock;
    private static final String[] strings;

    // Decodes the class's string table from two length-prefixed chunk sequences
    static {
        String[] decoded = new String[52];
        int count = 0;
        String data = "";
        int length = data.length();
        char chunkLength = '\f';
        int position = -1;
        int key = 65;
        boolean secondPart = false;
        if (data.length() != 0) while (true) {
            position++;
            String chunk = data.substring(position, position + chunkLength);
            decoded[count++] = decrypt(chunk.toCharArray(), key);
            if ((position += chunkLength) < length) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            length = data.length();
            chunkLength = '\u0004';
            position = -1;
            key = 108;
            secondPart = true;
        }
        strings = decoded;
        lock = new ReentrantLock();
    }

    private static String decrypt(char[] chars, int key) {
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 83;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 8;
                    break;
                case 4:
                    mask = 87;
                    break;
                case 5:
                    mask = 125;
                    break;
                default:
                    mask = 49;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public ThreadDumpHandler(Resource base, DefaultErrorHandler errorHandler) {
        super(base, errorHandler);
    }

    @Override
    public HttpResponse2 handle(HttpRequest2 request) {
        try {
            if (request.isPost()) {
                return this.buildReport(request, !request.queryParams.containsKey(strings[36]));
            } else {
                return HttpResponse2.methodNotAllowed();
            }
        } catch (Throwable e) {
            return this.errorHandler.toResponse(e, request);
        }
    }

    private HttpResponse2 buildReport(HttpRequest2 request, boolean isPlainText) {
        StringBuilder s = new StringBuilder();

        // Sampling time
        String samplingTimeStr = request.queryParams.get(strings[41]);
        int samplingTimeMillis = (samplingTimeStr == null)
                ? 10000
                : Integer.parseInt(samplingTimeStr);

        if (!lock.tryLock()) {
            throw new ApiException2(HttpResponse2.textWithFlag(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, strings[22], false));
        }

        Map<ThreadWatcher, StackTrace> callTree;
        long startTime;
        try {

            startTime = System.currentTimeMillis();

            // Collect
            ThreadStateRegistry.instance.pruneThreads();
            ThreadStateRegistry.instance.incrementDepth();
            try {
                ThreadUtil.sleepInScope(samplingTimeMillis);
            } finally {
                ThreadStateRegistry.instance.decrementDepth();
            }
            callTree = ThreadStateRegistry.instance.collectReports();

        } finally {

            lock.unlock();

        }



        // Title

        if (isPlainText) {
            String viewTitle = strings[27] + samplingTimeStr + strings[17];
            String initialMessage = Messages.getMessage(strings[48]);
            s.append(strings[50] + initialMessage + strings[13] + samplingTimeMillis + strings[37] + viewTitle + strings[26]);
        } else {
            appendHeader(s, samplingTimeMillis, startTime);
        }

        appendThreads(isPlainText, s, callTree);
        ThreadStateRegistry.instance.pruneThreads();

        if (isPlainText) {
            s.append(strings[5]);
        } else {
            s.append("\n");
        }

        // Update title
        if (isPlainText) {
            StringBuilder h = new StringBuilder();
            appendHeader(h, samplingTimeMillis, startTime);
            appendThreads(false, h, callTree);
            String heading = h.toString();
            s.append(strings[9]);
            s.append(strings[12]);
            String jsEncoded = StringUtil.encode((Object) heading);
            s.append(strings[40] + jsEncoded + strings[24]);
            s.append(strings[34]);
            return buildResponse(s.toString());
        }

        return HttpResponse2.plainText(s.toString());
    }


    private void appendHeader(StringBuilder s, int samplingTimeMillis, long startTime) {
        String heading = Messages.getMessage(strings[30]);
        String intervalFormatted = SizeAndTimeFormatter.forUserLocale().formatDuration((double) SamplerSettings.DEFAULT.intervalMs);
        String samplingTimeFormatted = SizeAndTimeFormatter.forUserLocale().formatDuration((double) samplingTimeMillis);

        String version = Version.current().toString();
        String startTimeStr = DateFormatCache.getSystemDateTimeFormat().format(new Date(startTime));

        s.append(
                heading
                        + strings[33]
                        + intervalFormatted
                        + strings[35]
                        + samplingTimeFormatted
                        + strings[2]
                        + version
                        + strings[0]
                        + startTimeStr
                        + strings[15]
        );
    }

    private void appendThreads(boolean isPlainText, StringBuilder s, Map<ThreadWatcher, StackTrace> callTree) {
        for (ThreadWatcher threadWatcher : callTree.keySet()) {
            StackTrace root = callTree.get(threadWatcher);

            String threadDesc = strings[28] + threadWatcher.thread.getId();

            appendThreadEntry(root, threadDesc, s, isPlainText, false, false, false);
            s.append(isPlainText ? strings[7] : strings[8]);
        }
    }

    private boolean appendThreadEntry(StackTrace n, String threadIndex, StringBuilder s, final boolean isPlainText, boolean unfilteredSiblingsOnPath, boolean activeSiblingsOnPath, boolean filteredSibling) {

        if (isPlainText) {
            s.append(strings[46]);
        }

        boolean unfilteredSiblingsOnPathBefore = unfilteredSiblingsOnPath;
        boolean activeSiblingsOnPathBefore = activeSiblingsOnPath;

        // Determine whether there are any interesting siblings in the subtree
        unfilteredSiblingsOnPath |= n.isActive();
        activeSiblingsOnPath |= !n.containsFiltered();

        String s2 = strings[39];

        if (n.isFiltered()) {
            s2 += strings[1];
        } else if (!activeSiblingsOnPath) {
            s2 += strings[23];
        } else {
            s2 += strings[18];
        }

        if (unfilteredSiblingsOnPath) {
            s2 += strings[20];
        } else {
            s2 += strings[47];
        }

        boolean includedInSiblingSummary = true;
        if (isPlainText) {
            String notes = StringUtil.encodeBodyHTML(n.getAllNotes());
            s.append(strings[38] + s2 + strings[42] + notes + strings[31] + threadIndex + strings[32]);
            s.append(n.toString().replace(" ", strings[14]));
            if (!n.getChildren().isEmpty()) {
                s.append(strings[49]);
            }
            s.append(strings[16]);

            // Excluded when the node has no samples, follows an included sibling or adds a state new to the path
            if (n.getSampleCount() == 0) {
                includedInSiblingSummary = false;
            } else if (filteredSibling) {
                includedInSiblingSummary = false;
            } else if (unfilteredSiblingsOnPath && !unfilteredSiblingsOnPathBefore) {
                includedInSiblingSummary = false;
            } else if (activeSiblingsOnPath && !activeSiblingsOnPathBefore) {
                includedInSiblingSummary = false;
            }

            String prefix = strings[45];
            if (!includedInSiblingSummary) {
                prefix += strings[10];
            }

            s.append(strings[4] + prefix + strings[11] + threadIndex + strings[3]);
        } else {
            int p0 = s.length();
            s.append(StringUtil.padRight("" + n.getSampleCount(), ' ', 3));   // number of samples
            s.append(n.isActive() ? strings[25] : strings[44]);  // flag
            s.append(strings[29]);
            s.append(StringUtil.repeat(" ", n.depth));  // indent

            s.append(n.getLabel());  // label

            // notes, padded to column 180
            String notes = n.getOwnNotes();
            if (notes != null) {
                int labelLen = s.length() - p0;
                if (labelLen < 60 * 3) {
                    s.append(StringUtil.repeat(" ", 60 * 3 - labelLen));
                }
                s.append(strings[43])
                        .append(notes.replace(strings[19], strings[51]).replace("\n", strings[6]).replace("\r", strings[6]));
            }

            s.append("\n");  // EOL
        }

        int childThreadIndex = 0;
        boolean anyIncludedInSiblingSummary = false;
        for (StackTrace child : n.getSortedChildren()) {
            if (appendThreadEntry(child, threadIndex + "" + childThreadIndex, s, isPlainText, unfilteredSiblingsOnPath, activeSiblingsOnPath, anyIncludedInSiblingSummary)) {
                anyIncludedInSiblingSummary = true;
            }
            ++childThreadIndex;
        }

        if (isPlainText) {
            s.append(strings[21]);
            s.append(strings[5]);
        }

        return includedInSiblingSummary;
    }

}
