/*
 * Drives a bundled command-line connector as a child process to list named items page by page and
 * to export a report. The export runs in three phases: request a token, poll until the report is
 * ready, then load the result into a DataTable. Every remote step goes through runCommand, which
 * copies two bundled resources to temporary files, appends the connection's credentials to the
 * argument list, runs the process and returns its standard output. Action names, flags and output
 * markers come from a static string table that is filled once at class load. EnabledToggle is read
 * at the start of several methods and written in requestToken, so its value changes how later
 * calls behave.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.ConnectionDetails;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.DestroyMode;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessResult;
import com.quarelia.util.ProcessRunner;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClassicBlock
{

    private static final String sentinel;
    /**
     * Read by fixed index throughout the class; slots are filled in decoding order.
     */
    private static final String[] strings;

    static
    {
        // The string table is stored XOR-encoded in two packed blocks of length-prefixed segments.
        String[] decoded = new String[33];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first segment; each later length is read from the character that precedes
        // its segment.
        int segmentLength = '\u0012';
        // Starts at -1 so the increment at the top of the loop lands on index 0 for the first
        // segment and steps past the length character for each later one. With a first length of
        // 18, characters 0 to 17 are decoded, offset moves to 18 to read the next length, and the
        // next segment begins at 19.
        int offset = -1;
        int key = 79;
        boolean lastBlock = false;
        // If the first block is empty the loop body is skipped entirely and no slot is filled.
        if (packed.length() > 0) while (true)
        {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                // The mask depends on the position within the segment and repeats every seven
                // characters. It is combined with the block key, so the same character decodes
                // differently in the two blocks.
                switch (index % 7)
                {
                    case 0:
                        mask = 91;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 106;
                        break;
                    case 3:
                        mask = 112;
                        break;
                    case 4:
                        mask = 3;
                        break;
                    case 5:
                        mask = 84;
                        break;
                    default:
                        mask = 127;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            // Interned so that equal strings from the table share one instance.
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset < packedLength)
            {
                segmentLength = packed.charAt(offset);
                continue;
            }
            // Once the first block is used up, the same loop restarts on the second block with its
            // own first length and key; running past the end of the second block ends decoding.
            if (lastBlock)
            {
                break;
            }
            packed = "";
            packedLength = packed.length();
            segmentLength = '"';
            offset = -1;
            key = 105;
            lastBlock = true;
        }
        strings = decoded;
        sentinel = strings[13];
    }

    /**
     * Fetches the complete item list for the connection and pairs it with those connection details
     * in a ResultGroup.
     */
    public static ResultGroup buildResult(TaskNode reasoner, ConnectionDetails exporterQueryHandler)
            throws Exception
    {
        List<NamedItem> reportList = fetchList(exporterQueryHandler);

        return new ResultGroup(exporterQueryHandler, reportList);
    }

    public static List<NamedItem> fetchList(ConnectionDetails credentials)
            throws IOException
    {
        // Lists with no leading parameters; fetchPages appends the paging arguments.
        return fetchPages(credentials, ClassicBlock.strings[4], new ArrayList<String>());
    }

    public static List<NamedItem> fetchListFor(ConnectionDetails credentials, String nameOfItem)
            throws IOException
    {
        // The item name goes first, ahead of the paging arguments that fetchPages appends.
        List<String> itemParameters = new ArrayList<String>();
        itemParameters.add(nameOfItem);

        return fetchPages(credentials, ClassicBlock.strings[9], itemParameters);
    }

    public static List<NamedItem> fetchListBy(ConnectionDetails credentials, String nameOfDataset)
            throws IOException
    {
        List<String> datasetParameters = new ArrayList<String>();
        datasetParameters.add(nameOfDataset);

        // Same as fetchListFor, but with a different action name and the dataset name as the
        // single leading parameter.
        return fetchPages(credentials, ClassicBlock.strings[16], datasetParameters);
    }

    private static List<NamedItem> fetchPages(ConnectionDetails credentials, String nameOfQuery, List<String> fields)
            throws IOException
    {
        // Read once before the first page; when enabled, every page whose header matches still
        // ends in an IOException.
        boolean oddPageNumber = EnabledToggle.isEnabled();
        List<NamedItem> allItems = new ArrayList<NamedItem>();
        int currentPageNumber = 1;
        while (true)
        {
            // A fresh copy per page is needed because runCommand appends credentials to the list
            // it receives. Reusing one list would pile up page and credential arguments across
            // requests.
            List<String> newfields = new ArrayList<String>(fields);
            newfields.add(ClassicBlock.strings[32] + currentPageNumber);
            newfields.add(ClassicBlock.strings[18]);
            String resultFromClassicQuery = runCommand(credentials, nameOfQuery, newfields);

            // The two groups of the header match are compared after the page is read to decide
            // whether more pages follow. Output without a match fails with the whole output in the
            // message.
            Matcher matcher = Pattern.compile(ClassicBlock.strings[24]).matcher(resultFromClassicQuery);
            if (!matcher.find())
            {
                throw new IOException(ClassicBlock.strings[0] + resultFromClassicQuery);
            }
            int loadedPageNumber = Integer.parseInt(matcher.group(1));
            int requestedPageIndex = Integer.parseInt(matcher.group(2));
            if (oddPageNumber)
            {
                throw new IOException(ClassicBlock.strings[0] + resultFromClassicQuery);
            }
            String[] columnList = resultFromClassicQuery.split("\n");
            // Item rows start at the sixth output line; the five lines before them are skipped.
            for (int arg = 5; arg < columnList.length; ++arg)
            {
                String oneColumnInfo = columnList[arg].trim();
                if (oneColumnInfo.length() == 0)
                {
                    continue;
                }
                String[] parts = oneColumnInfo.split("\t");
                // Each non-blank row needs exactly three tab-separated fields: the second becomes
                // the id, the third the name, and the first is ignored.
                if (parts.length != 3)
                {
                    throw new IOException(ClassicBlock.strings[14] + oneColumnInfo);
                }
                NamedItem qfilter = new NamedItem();
                qfilter.id = parts[1];
                qfilter.name = parts[2];
                allItems.add(qfilter);
            }
            // Paging stops only when the two header numbers are equal; otherwise the next page
            // number is requested, with no upper bound on how many pages are fetched.
            if (loadedPageNumber == requestedPageIndex && !oddPageNumber)
            {
                break;
            }
            ++currentPageNumber;
        }
        return allItems;
    }

    /**
     * Runs the three export phases in order, each reported through its own child task under
     * reasoner when one is given. requestToken submits the report, and pollStatus waits until it
     * is ready and returns a string. That string is turned into a resource and loaded into a
     * DataTable using options. With a null reasoner, nothing is reported and the steps run the
     * same way.
     */
    public static DataTable exportDocument(TaskNode reasoner, ConnectionDetails credentials, String reportName, ReportTemplate format, String itemList, Date fromDate, Date toDate, FormatSettings options)
    throws Exception
    {
        // All three child tasks are created before any work starts; only the first starts at once,
        // and the other two start when their phase begins.
        TaskNode requestToken = reasoner == null ? null : reasoner.startChild(Messages.message(ClassicBlock.strings[12]));
        TaskNode pollStatus = reasoner == null ? null : reasoner.addChild(Messages.message(ClassicBlock.strings[25]));
        TaskNode loadReport = reasoner == null ? null : reasoner.addChild(Messages.message(ClassicBlock.strings[10]));
        if (requestToken != null)
        {
            requestToken.setIndeterminate(Messages.message(ClassicBlock.strings[28]));
        }
        String token = ClassicBlock.requestToken(credentials, reportName, format, itemList, fromDate, toDate);
        if (pollStatus != null)
        {
            pollStatus.start();
        }
        String reportId = ClassicBlock.pollStatus(pollStatus, credentials, token);
        if (loadReport != null)
        {
            loadReport.start();
        }
        DataTable result = AttributeCollectingHandler.load(loadReport, ResourceLoader2.fromString(reportId), options);
        return result;
    }
    
    /**
     * Submits a report request and returns the identifier taken from the first tab-separated field
     * of the fifth output line.
     */
    public static String requestToken(ConnectionDetails credentials, String reportName, ReportTemplate format, String itemList, Date fromDate, Date toDate)
    throws IOException
    {
        List<String> cmdArgs = new ArrayList<String>();
        cmdArgs.add(reportName);
        cmdArgs.add(format.internalName);
        // Arguments are positional: report name, the format's internal name, the item list, then
        // the two dates formatted with the default format for the current settings.
        cmdArgs.add("" + itemList + "");
        SimpleDateFormat df = DateFormatCache.defaultFormat(FormatSettings.current());
        boolean oddReportId = EnabledToggle.isDisabled();
        cmdArgs.add(df.format(fromDate));
        cmdArgs.add(df.format(toDate));
        String cmdOutput = ClassicBlock.runCommand(credentials, ClassicBlock.strings[20], cmdArgs);
        // Output without the success marker is thrown as is; output with the marker but fewer than
        // five lines fails with the generic prefix.
        if (cmdOutput.indexOf(ClassicBlock.strings[30]) == -1)
        {
            throw new IOException(cmdOutput);
        }
        String[] cmdTokens = cmdOutput.split("\n");
        if (cmdTokens.length < 5)
        {
            throw new IOException(ClassicBlock.strings[0] + cmdOutput);
        }
        String[] line = cmdTokens[4].split("\t");
        String reportId = line[0];
        // Only when no registry bean instance exists is EnabledToggle rewritten, from the value
        // read before the command ran.
        if (Bean.getRegistryInstance() == null)
        {
            EnabledToggle.setEnabled(!oddReportId);
        }
        return reportId;
    }

    /**
     * Polls the connector with token once per second until the output carries the ready marker,
     * then returns the second tab field of its fifth line. Two other markers mean still pending:
     * the status shows a prefixed message, and polling goes on only if EnabledToggle was disabled
     * at entry. Otherwise, and for output with none of the markers, an IOException carries the
     * full output. There is no limit on the number of polls.
     */
    public static String pollStatus(TaskNode status, ConnectionDetails credentials, String token)
    throws IOException, InterruptedException
    {
        boolean illegalCharsInFilename = EnabledToggle.isEnabled();
        List<String> cmdArgs = new ArrayList<String>();
        cmdArgs.add(token);
        while (true)
        {
            // Sleeping before the first request leaves at least one second between submission and
            // the first check.
            Thread.sleep(1000L);
            if (status != null)
            {
                status.setIndeterminate(Messages.message(ClassicBlock.strings[21]));
            }
            // A copy is passed each time because runCommand appends credentials to its argument
            // list.
            String cmdOutput = ClassicBlock.runCommand(credentials, ClassicBlock.strings[11], new ArrayList<String>(cmdArgs));
            if (cmdOutput.indexOf(ClassicBlock.strings[5]) != -1)
            {
                String[] cmdTokens = cmdOutput.split("\n");
                if (cmdTokens.length < 5)
                {
                    throw new IOException(ClassicBlock.strings[7] + cmdOutput);
                }
                String[] data = cmdTokens[4].split("\t");
                token = data[1];
                return token;
            }
            if (cmdOutput.indexOf(ClassicBlock.strings[6]) != -1)
            {
                String msg = Messages.message(ClassicBlock.strings[17]);
                if (status != null)
                {
                    status.setIndeterminate(ClassicBlock.strings[2] + msg);
                }
                // With the toggle enabled, control falls through to the next marker check and then
                // to the exception.
                if (!illegalCharsInFilename)
                    continue;
            }
            if (cmdOutput.indexOf(ClassicBlock.strings[3]) != -1)
            {
                String msg = Messages.message(ClassicBlock.strings[8]);
                if (status != null)
                {
                    status.setIndeterminate(ClassicBlock.strings[1] + msg);
                }
                if (!illegalCharsInFilename)
                    continue;
            }
            throw new IOException(cmdOutput);
        }
    }

    /**
     * Runs one connector action and returns its standard output, or an empty string when there is
     * none. Any text on standard error fails the call, even if standard output was produced. The
     * args list is changed in place: username, password and a fixed flag are appended to it.
     */
    private static String runCommand(ConnectionDetails conn, String actionName, List<String> args)
            throws IOException
    {
        Resource connector = ResourceLoader2.resolveBundled(ClassicBlock.strings[31]);
        Resource csvFile = ResourceLoader2.resolveBundled(ClassicBlock.strings[15]);
        boolean enc = EnabledToggle.isDisabled();
        Resource tempFile = ResourceLoader2.temporary(ClassicBlock.strings[26]);
        // The second copy sits next to the first, named from the first file's path plus a suffix,
        // so both share a directory.
        Resource tempCSVFile = ResourceLoader2.child(tempFile.getDirectory(), tempFile.getPath() + ClassicBlock.strings[19]);

        try
        {
            connector.copyTo(tempFile, null, true);
            csvFile.copyTo(tempCSVFile, null, true);

            String uname = conn.username;
            args.add(ClassicBlock.strings[29] + uname);

            String pword = conn.password;
            args.add(ClassicBlock.strings[23] + pword);
            args.add(ClassicBlock.strings[27]);

            List<String> cmd = new ArrayList<String>();
            // The executable path, a separator string and the action name are joined and split on
            // whitespace into the leading command tokens; caller arguments follow them.
            StringTokenizer baseTokens = new StringTokenizer(tempFile.getAbsolutePath() + ClassicBlock.strings[22] + actionName);
            while (baseTokens.hasMoreTokens())
            {
                cmd.add(baseTokens.nextToken());
            }
            if (args != null)
            {
                for (String argument : args)
                {
                    cmd.add(argument);
                    
                    // When EnabledToggle was enabled at entry, enc is false and only the first
                    // argument is added before the loop stops.
                    if (!enc)
                    {
                        break;
                    }
                }
            }

            Process p = Runtime.getRuntime().exec(cmd.toArray(new String[cmd.size()]));

            ProcessRunner r = new ProcessRunner(p, false);
            ProcessResult output = r.waitFor(DestroyMode.KILL);
            if ((output.stderr != null) && (output.stderr.length() > 0))
            {
                throw new IOException(output.stderr);
            }
            // Mapping null to an empty string lets callers search and split the output without a
            // null check.
            if (output.stdout == null)
            {
                return "";
            } else
            {
                return output.stdout;
            }
        } finally
        {
            // Both temporary copies are released whether the command succeeded or threw.
            tempFile.release();
            tempCSVFile.release();
        }
    }
}
