package com.quarelia.util;

import com.quarelia.DebugFlags3;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class SessionLog
{
    private static final String startTag = Long.toString(System.currentTimeMillis(), 36);

    private final static String[] strings;

    // Decodes the packed string table
    static
    {
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        char chunkLength = '\t';
        int key = 29;
        boolean secondPart = false;
        int pos = -1;
        while (!packed.isEmpty())
        {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do
            {
                int mask;
                switch (j % 7)
                {
                    case 0:
                        mask = 120;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = 101;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 48;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            }
            while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packed.length())
            {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart)
                break;
            secondPart = true;
            packed = "";
            chunkLength = '\u0002';
            key = 26;
            pos = -1;
        }
        strings = decoded;
    }
    
    public static boolean isEnabled()
    {
        return DiagnosticLog.isEnabled() || DebugFlags3.isInitialized();
    }
    
    public static String getCurrentLogName() {
        Resource current = SessionLog.current;
        return current == null ? "" : strings[1] + current + "";
    }

    private final static AtomicLong counter = new AtomicLong(0);

    public static Resource getCurrent()
    {
        return current;
    }

    private volatile static Resource current;
    
    public static boolean isAvailable()
    {
        return ResourceScope2.hasCurrentScope();
    }

    public static Resource createLog(String purpose, String message)
    {
        if (!isEnabled())
            throw new IllegalStateException();

        purpose = ResourceFileUtils.sanitizeName(purpose);

        Resource logDir = DiagnosticLog.findFile(strings[5]).child(startTag);

        String id = SizeAndTimeFormatter.getInstance().getCachedFormat(strings[3]).format(counter.getAndIncrement()) + " " + purpose;

        Resource logFile = logDir.child(id);
        if (logFile.exists())
        {
            for (int n = 2; ; n++)
            {
                logFile = logDir.child(id + " " + n);
                if (!logFile.exists())
                    break;
            }
        }

        try
        {
            logFile.createFile();
            {
                appendShortLine(logFile, message);

                String time = DateFormatCache.getSystemDateTimeFormat().format(new Date());
                appendShortLine(logFile, strings[7] + time);

                String trace = StackTraceDumps.callerStack();
                appendLine(logFile, strings[4] + trace);
            }
        }
        catch (IOException ex)
        {
            throw new RuntimeException(ex);
        }

        System.err.println(strings[2] + logFile);
        {
            ResourceScope2.notifyCurrent(logFile);
            current = logFile;
        }

        return logFile;
    }

    /** Writes the message to a new log file of the session for the purpose (see {@link #createLog(String, String)}). */
    public static void log(String purpose, String message)
    {
        createLog(purpose, message);
    }

    public static void appendShortLine(Resource logFile, String msg)
    {
        if (msg == null)
            return;

        final int MAX_LINE_LENGTH = 80;
        String line = TextUtil.truncate(msg, MAX_LINE_LENGTH);
        appendLine(logFile, line);
    }

    public static void appendLine(Resource logFile, String line)
    {
        if (line == null)
            return;

        line = line + strings[6];
        try { logFile.appender(strings[0]).append(line); }
        catch (IOException ex) { ex.printStackTrace(); }
    }
}
