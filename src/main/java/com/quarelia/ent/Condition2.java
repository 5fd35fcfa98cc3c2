/*
 * Serves the server's log files over HTTP, taking only POST requests; any other method gets a
 * method-not-allowed response. load sends the empty path, the log-level path, the erase-all path
 * and the chat-export path to their own handlers. Any other path goes to findLog, and the log it
 * returns is sent as a download, as raw content, or as escaped and optionally truncated HTML.
 * areaOf sorts each known log path into an admin or scheduler area, which both accessLevel and
 * findLog use, and findLog also checks the caller's rights held in userContext. buildIndexPage
 * builds an HTML list of log links filtered by the same rights, and loadTemplate places it inside
 * a page template.
 */
package com.quarelia.ent;

import com.quarelia.entity.ApiEndpoints;
import com.quarelia.entity.DefaultErrorHandler;
import com.quarelia.ClientEventLog;
import com.quarelia.entity.FolderPermissions2;
import com.quarelia.LogFiles;
import com.quarelia.NinjaChats;
import com.quarelia.ResourceHub;
import com.quarelia.PerformanceTracking;
import com.quarelia.ent.omniserver.OmniServer;
import com.quarelia.ent.omniserver.xml.LogLevel;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.queryapi.QueryApiServer;
import com.quarelia.resman.ResourceManager;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.LicenseInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.Constants;
import com.quarelia.util.Pair3;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ResourceLoader2;
import com.quarelia.util.Tags;
import com.quarelia.util.TextUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.entity.AbstractEndpoint;
import com.quarelia.entity.ProjectLocator;
import com.quarelia.util.StreamUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Optional;

import org.apache.jena.ext.com.google.common.base.Function;

public class Condition2 implements ResourceLoader2 {

    private static final int retryLimit = 10;

    /**
     * Table that the class indexes for HTML fragments, child file names, query parameter names and
     * message keys; the static initializer fills it once.
     */
    private static final String[] STRINGS;

    static {
        // Decodes the packed string table
        String[] strings = new String[102];
        // Index of the next free slot in the table; it goes up by one for each chunk that is
        // decoded.
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk; after that, each chunk's length is read from the character
        // just before it.
        char chunkLength = '\u0012';
        int key = 115;
        boolean lastPart = false;
        int position = -1;
        // The loop runs only when there is packed text; each pass first steps position past the
        // length character, then takes chunkLength characters.
        if (packed.length() != 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every 7 characters of the chunk, and each character is XORed
                // with key XOR mask, so the same character decodes differently depending on its
                // place.
                switch (index % 7) {
                    case 0:
                        mask = 64;
                        break;
                    case 1:
                        mask = 24;
                        break;
                    case 2:
                        mask = 66;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 10;
                        break;
                    default:
                        mask = 14;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            // If packed text remains, the character at the new position gives the next chunk's
            // length; the increment at the top of the next pass skips over it.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // After the first source runs out, the loop starts again once on a second source with
            // its own first length and key; lastPart ends the loop after that one.
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\u001a';
            position = -1;
            key = 39;
        }
        STRINGS = strings;
    }

    /**
     * Supplies the log folder, the server log, the log sources, the process counts and the
     * configuration that setLogLevel reads and saves.
     */
    private final OmniServer server;
    /**
     * Turns any Throwable caught in load into an HTTP response.
     */
    private final DefaultErrorHandler errorHandler;
    /**
     * Rights of the current user; findLog, buildIndexPage and appendEntries all read
     * canAdminServerGlobal and canAdminScheduler from it.
     */
    private final FolderPermissions2 userContext;

    public Condition2(OmniServer server, DefaultErrorHandler errorHandler, FolderPermissions2 userContext) {
        this.server = server;
        this.errorHandler = errorHandler;
        this.userContext = userContext;
    }

    @Override
    public HttpResponse2 load(HttpRequest2 request) {
        // Every failure below, including runtime errors, is caught at the end and handed to
        // errorHandler, so load itself does not throw.
        try {
            if (request.isPost()) {
                // The empty path shows the index page with no extra message; if none of the four
                // special paths match, a POST falls through to log lookup.
                if (request.path.equals("")) {
                    return buildIndexPage((String) null);
                } else if (request.path.equals(EventType.LOG_LEVEL.toString())) {
                    return setLogLevel(request);
                } else if (request.path.equals(EventType.ERASE_ALL.toString())) {
                    return eraseLogs(request);
                } else if (request.path.equals(EventType.AI_NINJA_ASSISTANT_ACTIVE_CHATS.toString())) {
                    return handleNinjaLogs();
                }
            } else {
                return HttpResponse2.methodNotAllowed();
            }

            // This check compares the whole uri, not the path: the logs path plus STRINGS[17] is
            // served straight from UsageTracker's file, with no rights check here.
            if (request.uri.equals(EventType.USAGE_TRACKING_LOG.toString() + STRINGS[17])) {
                return HttpResponse2.fromResource(UsageTracker.INSTANCE.getLogFile());
            }

            // findLog returns null for an unknown path, for missing rights and for a file that
            // does not exist, so all three give the same 404.
            Resource logResource = findLog(request);
            if (logResource == null) {
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, STRINGS[72], false);
            } else if (request.queryParams.containsKey(STRINGS[63])) {
                return HttpResponse2.fromResource(logResource).withAttachmentName(logResource.getName());
            } else if (request.queryParams.containsKey(STRINGS[48])) {
                return HttpResponse2.fromResource(logResource);
            } else {
                // Stays empty unless the STRINGS[74] parameter is present; in that case
                // STRINGS[28] is put into the opening HTML.
                String download = "";
                if (request.queryParams.containsKey(STRINGS[74])) {
                    download = STRINGS[28];
                }
                // The MIME type comes only from the file name; only text types are rendered into
                // HTML, and any other type, or a null one, is streamed like a file.
                String content = Constants.mimeForName(logResource.getFileName());
                if (content != null && Constants.isTextType(content)) {
                    StringBuilder html = new StringBuilder(STRINGS[76] + download + STRINGS[49]);

                    // Truncation (only for text mode)
                    String text = logResource.readText();
                    if (request.queryParams.containsKey(STRINGS[55])) {
                        // Used when the parameter's value is not a valid integer; Integer.parseInt
                        // also throws NumberFormatException on null, so a parameter with no value
                        // gets 1000 as well.
                        int length = 1000;
                        try {
                            length = Integer.parseInt(request.queryParams.get(STRINGS[55]));
                        } catch (NumberFormatException ex) {
                            // Invalid number
                        }
                        // The flag is true only when the resource's type equals STRINGS[13]; lines
                        // are separated by '\n', and the text is cut to length.
                        text = TextUtils.truncate(text,
                                logResource.getType().equals(STRINGS[13]),
                                '\n',
                                length);
                    }

                    // The log text is HTML-escaped so that markup inside the log shows as text
                    // instead of being rendered.
                    html.append(TextUtils.escapeHtml(text));
                    html.append(STRINGS[67]);
                    return HttpResponse2.htmlText(html.toString());
                } else {
                    // Output as BLOB
                    return HttpResponse2.fromResource(logResource);
                }
            }
        } catch (Throwable ex) {
            return errorHandler.toResponse(ex, request);
        }
    }

    @Tags("supportNinja")
    private HttpResponse2 handleNinjaLogs() throws IOException {
        // Both the license must allow it and the logSupportNinjaChats setting must be true, read
        // through readConfig; otherwise the response is a 403 with the STRINGS[8] text.
        return LicenseInfo.current().allowsSupportNinja() && (Boolean) server.readConfig((Function<OmniscopeServerConfigContainer, Boolean>) config -> config.globalConfig.logSupportNinjaChats) ? HttpResponse2.fromResource(NinjaChats.exportActiveChats()) : HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[8], false);
    }

    private HttpResponse2 eraseLogs(HttpRequest2 request) {
        // All logs are erased first; the 302 then points back to the logs endpoint, joined after
        // STRINGS[62].
        LogFiles.eraseAll();
        String uri = ApiEndpoints.LOGS.path() + "";
        return HttpResponse2.withDisposition(HttpStatus2.CODE_302_FOUND, STRINGS[62] + uri);
    }

    private HttpResponse2 setLogLevel(HttpRequest2 request) {
        // When the normalized parameter is null, this returns null, and load passes that null
        // straight back as its response.
        String logLevel = TextUtil.normalize(request.queryParams.get(STRINGS[61]));
        if (logLevel == null) {
            return null;
        }
        try {
            // An unknown level name makes valueOf throw IllegalArgumentException; that is caught
            // below, so the configuration stays as it was and the redirect still goes out.
            LogLevel logLevelTyped = LogLevel.valueOf(logLevel);

            // Read, change, save: the new level is set on the configuration object and then
            // written back through saveConfig.
            OmniscopeServerConfigContainer config = server.getConfig();
            config.globalConfig.logLevel = logLevelTyped;
            server.saveConfig(config);
        } catch (IllegalArgumentException ex) {
            // Invalid log level
        }
        String uri = ApiEndpoints.LOGS.path() + "";
        return HttpResponse2.withDisposition(HttpStatus2.CODE_302_FOUND, STRINGS[33] + uri);
    }

    /**
     * Works out which access an endpoint needs from the path alone: the empty index path is open
     * to any user, and a path that areaOf does not know needs an admin. For example, the log-level
     * and erase-all paths are not in areaOf, so they get ADMIN_ONLY.
     */
    public static AbstractEndpoint accessLevel(HttpRequest2 request) {
        if (request.path.equals("")) {
            return Axis2.ANY_USER;
        }
        Area area = areaOf(request);
        if (area == null) {
            return Axis2.ADMIN_ONLY;
        }
        // Any Area value other than these two throws, so adding a new area means adding a case
        // here.
        switch (area) {
            case ADMIN_AREA:
                return Axis2.ADMIN_ONLY;
            case SCHEDULER_AREA:
                return Axis2.SCHEDULER_ACCESS;
            default:
                throw new UnsupportedOperationException(area + "");
        }
    }

    private static Area areaOf(HttpRequest2 request) {
        // Compares the path with each EventType's string form: the three scheduler paths map to
        // SCHEDULER_AREA, the other listed paths map to ADMIN_AREA, and anything else gives null.
        String path = request.path;
        if (path.equals(EventType.SERVER.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.STDERR.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.STDOUT.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.SCHEDULER.toString())) {
            return Area.SCHEDULER_AREA;
        }
        if (path.equals(EventType.SCHEDULER_TASK_EVENT_CSV.toString())) {
            return Area.SCHEDULER_AREA;
        }
        if (path.equals(EventType.SCHEDULER_TASK_CSV.toString())) {
            return Area.SCHEDULER_AREA;
        }
        if (path.equals(EventType.MOBILEWEBAPP.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.MOBILEWEBAPP_ACCESS_LOG.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.USAGE_TRACKING_LOG.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.MOBILEWEBAPP_DEV_ACCESS_LOG.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.ADMINWEBAPP.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.QUERYAPI.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.QUERYSQL.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.RESOURCE_MANAGER.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.CUSTOM_BLOCK_EXEC.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.R_PACKAGE_INSTALLATION.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.PYTHON_PACKAGE_INSTALLATION.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.AI_NINJA_ASSISTANT_ACTIVE_CHATS.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.AI_LOG.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.AI_EXPENSES_LOG.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.WORKFLOW_EXEC_PERF.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.CLIENTS_EVENTS_LOG.toString())) {
            return Area.ADMIN_AREA;
        }
        if (path.equals(EventType.AUDIT_LOG.toString())) {
            return Area.ADMIN_AREA;
        }
        return null;
    }

    private Resource findLog(HttpRequest2 request) {
        Resource logResource = null;

        // Both rights are read once per lookup and used by every branch below.
        boolean canAdminServer = userContext.canAdminServerGlobal();
        boolean canAdminScheduler = userContext.canAdminScheduler();

        Area area = areaOf(request);
        String path = request.path;
        if (area == null) {
            return null;
        } else if (area == Area.ADMIN_AREA && canAdminServer) {
            if (canAdminServer && path.equals(EventType.SERVER.toString())) {
                logResource = server.getServerLog();
            } else if (canAdminServer && path.equals(EventType.STDERR.toString())) {
                // Most admin logs are children of the server log folder found by file name; the
                // server log, the query API log, the client events log and the resource manager
                // log get their names or resources elsewhere.
                logResource = server.getLogFolder().getChild(STRINGS[45]);
            } else if (canAdminServer && path.equals(EventType.STDOUT.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[46]);
            } else if (canAdminServer && path.equals(EventType.MOBILEWEBAPP.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[68]);
            } else if (canAdminServer && path.equals(EventType.MOBILEWEBAPP_ACCESS_LOG.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[25]);
            } else if (canAdminServer && path.equals(EventType.USAGE_TRACKING_LOG.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[0]);
            } else if (canAdminServer && path.equals(EventType.MOBILEWEBAPP_DEV_ACCESS_LOG.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[65]);
            } else if (canAdminServer && path.equals(EventType.ADMINWEBAPP.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[43]);
            } else if (canAdminServer && path.equals(EventType.QUERYAPI.toString())) {
                logResource = server.getLogFolder().getChild(QueryApiServer.LOG_NAME);
            } else if (canAdminServer && path.equals(EventType.QUERYSQL.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[3]);
            } else if (canAdminServer && path.equals(EventType.RESOURCE_MANAGER.toString())) {
                // May be null when there is no resource manager, bus manager or log file; the
                // check at the end then gives null.
                logResource = this.getResourceManagerLog();
            } else if (canAdminServer && path.equals(EventType.CUSTOM_BLOCK_EXEC.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[10]);
            } else if (canAdminServer && path.equals(EventType.R_PACKAGE_INSTALLATION.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[96]);
            } else if (canAdminServer && path.equals(EventType.PYTHON_PACKAGE_INSTALLATION.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[58]);
            } else if (canAdminServer && path.equals(EventType.AI_LOG.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[93]);
            } else if (canAdminServer && path.equals(EventType.AI_EXPENSES_LOG.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[6]);
            } else if (canAdminServer && path.equals(EventType.CLIENTS_EVENTS_LOG.toString())) {
                logResource = server.getLogFolder().getChild(ClientEventLog.FILE_NAME);
            } else if (canAdminServer && path.equals(EventType.WORKFLOW_EXEC_PERF.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[32]);
            } else if (canAdminServer && path.equals(EventType.AUDIT_LOG.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[31]);
            }
        } else if (area == Area.SCHEDULER_AREA) {
            // Each scheduler log needs the scheduler right; users who have only the global server
            // right get null here.
            if (canAdminScheduler && path.equals(EventType.SCHEDULER.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[12]);
            } else if (canAdminScheduler && path.equals(EventType.SCHEDULER_TASK_EVENT_CSV.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[30]);
            } else if (canAdminScheduler && path.equals(EventType.SCHEDULER_TASK_CSV.toString())) {
                logResource = server.getLogFolder().getChild(STRINGS[11]);
            }
        }
        // A resource that does not exist on disk is treated like an unknown path, so its link
        // gives a 404 instead of an empty file.
        if (logResource != null && (logResource.exists())) {
            // Found it
            return logResource;
        } else {
            return null;
        }
    }

    /**
     * sortingLogs is added as a message only when it is neither null nor blank; load passes null.
     */
    private HttpResponse2 buildIndexPage(String sortingLogs) {
        StringBuilder sb = new StringBuilder();
        if (sortingLogs != null) {
            if (!TextUtils.isBlank(sortingLogs)) {
                sb.append(STRINGS[75] + sortingLogs + STRINGS[56]);
            }
        }
        // Users with neither right get the template with only the message part, which is empty
        // when sortingLogs is null.
        if (!userContext.canAdminScheduler() && !userContext.canAdminServerGlobal()) {
            return HttpResponse2.htmlText(loadTemplate(sb.toString()));
        }

        boolean canAdminServer = userContext.canAdminServerGlobal();
        boolean canAdminScheduler = userContext.canAdminScheduler();
        // Scheduler-only users see just the scheduled log sources
        if (canAdminScheduler && !canAdminServer) {
            for (AbstractService pl : server.getLogSources()) {
                if (pl instanceof SchedulerService) {
                    sb.append(STRINGS[64]);
                    String width = Messages.get(STRINGS[97]);
                    sb.append(STRINGS[22] + width + STRINGS[54]);
                    appendEntries(sb, pl);
                    sb.append(STRINGS[101]);
                }
            }
            String html = loadTemplate(sb.toString());
            return HttpResponse2.htmlText(html);
        }

        // Everything from here on is built only for users with the global server right.
        sb.append(STRINGS[39]);
        // Shows the active and maximum process counts through the STRINGS[23] message format.
        sb.append(Messages.format(STRINGS[23], server.getActiveProcessCount(), server.getMaxProcessCount()) + STRINGS[34]);
        sb.append(STRINGS[78]);
        //////// Erase all button ////////
        sb.append(Messages.get(STRINGS[86]));
        // Link to the erase-all path, which load sends to eraseLogs.
        sb.append(buildEraseAllLink());
        sb.append(STRINGS[101]);

        /////// Server logs ///////////
        sb.append(STRINGS[84]);
        sb.append(Messages.get(STRINGS[82]) + STRINGS[59]);
        // Each log row links to the logs path plus the event type, with a different STRINGS suffix
        // for each link. The labels use the same STRINGS keys that load checks as query
        // parameters, so the raw, truncate and download links line up with the branches in load.
        sb.append(STRINGS[80]
                + ApiEndpoints.LOGS.path() + EventType.SERVER + STRINGS[73]
                + OmniServer.SERVER_LOG_NAME
                + STRINGS[26]
                + ApiEndpoints.LOGS.path() + EventType.SERVER
                + STRINGS[9]
                + Messages.get(STRINGS[52])
                + STRINGS[87]
                + ApiEndpoints.LOGS.path() + EventType.SERVER + STRINGS[53]
                + Messages.get(STRINGS[50])
                + STRINGS[24]
                + ApiEndpoints.LOGS.path() + EventType.SERVER + STRINGS[16]
                + Messages.get(STRINGS[7])
                + STRINGS[44]
        );

        //////// stderr and stdout ////////
        sb.append(STRINGS[15]
                + ApiEndpoints.LOGS.path() + EventType.STDERR + STRINGS[27]
                + ApiEndpoints.LOGS.path() + EventType.STDERR + STRINGS[40]
                + Messages.get(STRINGS[48]) + STRINGS[70]
                + ApiEndpoints.LOGS.path() + EventType.STDERR + STRINGS[29]
                + Messages.get(STRINGS[55]) + STRINGS[47]
                + ApiEndpoints.LOGS.path() + EventType.STDERR + STRINGS[37]
                + Messages.get(STRINGS[63])
                + STRINGS[66]);
        // Same row layout as stderr, with only the event type and the first suffix changed.
        sb.append(STRINGS[15]
                + ApiEndpoints.LOGS.path() + EventType.STDOUT + STRINGS[99]
                + ApiEndpoints.LOGS.path() + EventType.STDOUT + STRINGS[40]
                + Messages.get(STRINGS[48]) + STRINGS[70]
                + ApiEndpoints.LOGS.path() + EventType.STDOUT + STRINGS[29]
                + Messages.get(STRINGS[55]) + STRINGS[47]
                + ApiEndpoints.LOGS.path() + EventType.STDOUT + STRINGS[37]
                + Messages.get(STRINGS[63])
                + STRINGS[85]);

        //////// Log sources ////////
        sb.append(STRINGS[94] + Messages.get(STRINGS[90]) + STRINGS[59]);
        // Every log source from the server goes through appendEntries, which applies its own
        // rights check.
        for (AbstractService pl : server.getLogSources()) {
            appendEntries(sb, pl);
        }

        // The query API row shows the QueryApiServer log name as its text; the QuerySQL row below
        // uses a fixed suffix.
        sb.append(STRINGS[94] + Messages.get(STRINGS[1]) + STRINGS[59]);
        sb.append(STRINGS[15]
                + ApiEndpoints.LOGS.path() + EventType.QUERYAPI + STRINGS[73]
                + QueryApiServer.LOG_NAME
                + STRINGS[5]
                + ApiEndpoints.LOGS.path() + EventType.QUERYAPI + STRINGS[40]
                + Messages.get(STRINGS[48]) + STRINGS[70]
                + ApiEndpoints.LOGS.path() + EventType.QUERYAPI + STRINGS[29]
                + Messages.get(STRINGS[55]) + STRINGS[47]
                + ApiEndpoints.LOGS.path() + EventType.QUERYAPI + STRINGS[37]
                + Messages.get(STRINGS[63])
                + STRINGS[66]);

        sb.append(STRINGS[15]
                + ApiEndpoints.LOGS.path() + EventType.QUERYSQL + STRINGS[88]
                + ApiEndpoints.LOGS.path() + EventType.QUERYSQL + STRINGS[40]
                + Messages.get(STRINGS[48]) + STRINGS[70]
                + ApiEndpoints.LOGS.path() + EventType.QUERYSQL + STRINGS[29]
                + Messages.get(STRINGS[55]) + STRINGS[47]
                + ApiEndpoints.LOGS.path() + EventType.QUERYSQL + STRINGS[37]
                + Messages.get(STRINGS[63])
                + STRINGS[66]);

        // The resource manager section is added only when the Optional chain finds a log file.
        Resource resourceManagerLogResource = this.getResourceManagerLog();
        if (resourceManagerLogResource != null) {
            sb.append(STRINGS[94] + Messages.get(STRINGS[100]) + STRINGS[59]);
            sb.append(STRINGS[15]
                    + ApiEndpoints.LOGS.path() + EventType.RESOURCE_MANAGER + STRINGS[73]
                    + resourceManagerLogResource.getName()
                    + STRINGS[5]
                    + ApiEndpoints.LOGS.path() + EventType.RESOURCE_MANAGER + STRINGS[40]
                    + Messages.get(STRINGS[48]) + STRINGS[70]
                    + ApiEndpoints.LOGS.path() + EventType.RESOURCE_MANAGER + STRINGS[29]
                    + Messages.get(STRINGS[55]) + STRINGS[47]
                    + ApiEndpoints.LOGS.path() + EventType.RESOURCE_MANAGER + STRINGS[37]
                    + Messages.get(STRINGS[63])
                    + STRINGS[66]);
        }

        // Custom block, R package and Python package rows follow the standard row layout, each
        // with its own suffix.
        sb.append(STRINGS[94] + Messages.get(STRINGS[35]) + STRINGS[59]);
        sb.append(STRINGS[15]
                + ApiEndpoints.LOGS.path() + EventType.CUSTOM_BLOCK_EXEC + STRINGS[38]
                + ApiEndpoints.LOGS.path() + EventType.CUSTOM_BLOCK_EXEC + STRINGS[40]
                + Messages.get(STRINGS[48]) + STRINGS[70]
                + ApiEndpoints.LOGS.path() + EventType.CUSTOM_BLOCK_EXEC + STRINGS[29]
                + Messages.get(STRINGS[55]) + STRINGS[47]
                + ApiEndpoints.LOGS.path() + EventType.CUSTOM_BLOCK_EXEC + STRINGS[37]
                + Messages.get(STRINGS[63])
                + STRINGS[66]);

        sb.append(STRINGS[94] + Messages.get(STRINGS[98]) + STRINGS[59]);
        sb.append(STRINGS[15]
                + ApiEndpoints.LOGS.path() + EventType.R_PACKAGE_INSTALLATION + STRINGS[21]
                + ApiEndpoints.LOGS.path() + EventType.R_PACKAGE_INSTALLATION + STRINGS[40]
                + Messages.get(STRINGS[48]) + STRINGS[70]
                + ApiEndpoints.LOGS.path() + EventType.R_PACKAGE_INSTALLATION + STRINGS[29]
                + Messages.get(STRINGS[55]) + STRINGS[47]
                + ApiEndpoints.LOGS.path() + EventType.R_PACKAGE_INSTALLATION + STRINGS[37]
                + Messages.get(STRINGS[63])
                + STRINGS[66]);

        sb.append(STRINGS[15]
                + ApiEndpoints.LOGS.path() + EventType.PYTHON_PACKAGE_INSTALLATION + STRINGS[95]
                + ApiEndpoints.LOGS.path() + EventType.PYTHON_PACKAGE_INSTALLATION + STRINGS[40]
                + Messages.get(STRINGS[48]) + STRINGS[70]
                + ApiEndpoints.LOGS.path() + EventType.PYTHON_PACKAGE_INSTALLATION + STRINGS[29]
                + Messages.get(STRINGS[55]) + STRINGS[47]
                + ApiEndpoints.LOGS.path() + EventType.PYTHON_PACKAGE_INSTALLATION + STRINGS[37]
                + Messages.get(STRINGS[63])
                + STRINGS[66]);

        // AI log and AI expenses rows follow the same layout; the chat export row after them has
        // just one link.
        sb.append(STRINGS[94] + Messages.get(STRINGS[92]) + STRINGS[59]);
        sb.append(STRINGS[15]
                + ApiEndpoints.LOGS.path() + EventType.AI_LOG + STRINGS[69]
                + ApiEndpoints.LOGS.path() + EventType.AI_LOG + STRINGS[40]
                + Messages.get(STRINGS[48]) + STRINGS[70]
                + ApiEndpoints.LOGS.path() + EventType.AI_LOG + STRINGS[29]
                + Messages.get(STRINGS[55]) + STRINGS[47]
                + ApiEndpoints.LOGS.path() + EventType.AI_LOG + STRINGS[37]
                + Messages.get(STRINGS[63])
                + STRINGS[66]);

        sb.append(STRINGS[15]
                + ApiEndpoints.LOGS.path() + EventType.AI_EXPENSES_LOG + STRINGS[60]
                + ApiEndpoints.LOGS.path() + EventType.AI_EXPENSES_LOG + STRINGS[40]
                + Messages.get(STRINGS[48]) + STRINGS[70]
                + ApiEndpoints.LOGS.path() + EventType.AI_EXPENSES_LOG + STRINGS[29]
                + Messages.get(STRINGS[55]) + STRINGS[47]
                + ApiEndpoints.LOGS.path() + EventType.AI_EXPENSES_LOG + STRINGS[37]
                + Messages.get(STRINGS[63])
                + STRINGS[66]);

        // This single link points at the chat-export path, which load sends to handleNinjaLogs.
        sb.append(STRINGS[15]
                + ApiEndpoints.LOGS.path() + EventType.AI_NINJA_ASSISTANT_ACTIVE_CHATS + STRINGS[73]
                + Messages.get(STRINGS[91])
                + STRINGS[77]);

        // Audit links start with STRINGS[33], the same prefix setLogLevel puts before its redirect
        // path.
        String prefixAuditEvents = STRINGS[33]
                + ApiEndpoints.LOGS.path() + EventType.AUDIT_LOG;

        sb.append(STRINGS[94] + Messages.get(STRINGS[36]) + STRINGS[59]);

        // The three labels are looked up once and used in all four audit links.
        String rawAudit = Messages.get(STRINGS[48]);
        String truncatedAudit = Messages.get(STRINGS[55]);
        String downloadAudit = Messages.get(STRINGS[63]);

        sb.append(STRINGS[20] + prefixAuditEvents + STRINGS[42]
                + prefixAuditEvents + STRINGS[40] + rawAudit + STRINGS[19]
                + prefixAuditEvents + STRINGS[29] + truncatedAudit + STRINGS[79]
                + prefixAuditEvents + STRINGS[37] + downloadAudit + STRINGS[66]);
        // The performance section appears only when a tracking instance exists and is enabled;
        // findLog still serves that path whether or not the link is listed.
        if (PerformanceTracking.instance != null && PerformanceTracking.instance.isEnabled()) {
            sb.append(STRINGS[94] + Messages.get(STRINGS[71]) + STRINGS[59]);
            sb.append(STRINGS[15]
                    + ApiEndpoints.LOGS.path() + EventType.WORKFLOW_EXEC_PERF + STRINGS[51]
                    + ApiEndpoints.LOGS.path() + EventType.WORKFLOW_EXEC_PERF + STRINGS[40]
                    + Messages.get(STRINGS[48]) + STRINGS[70]
                    + ApiEndpoints.LOGS.path() + EventType.WORKFLOW_EXEC_PERF + STRINGS[29]
                    + Messages.get(STRINGS[55]) + STRINGS[47]
                    + ApiEndpoints.LOGS.path() + EventType.WORKFLOW_EXEC_PERF + STRINGS[37]
                    + Messages.get(STRINGS[63])
                    + STRINGS[66]);
        }

        // Closes the markup opened for the full admin view.
        sb.append(STRINGS[4]);

        String html = loadTemplate(sb.toString());

        HttpResponse2 response = HttpResponse2.htmlText(html);

        return response;
    }

    private Resource getResourceManagerLog() {
        // Each step in the Optional chain turns a null into an empty result, so this returns null
        // if the manager, its bus manager or the log file is missing.
        return Optional.ofNullable(ResourceManager.getInstance())
                .map(resMan -> resMan.getBusManager())
                .map(resBusManager -> resBusManager.getLogFile())
                .orElse(null);
    }

    /**
     * Adds nothing unless the user has the global server right; a SchedulerService source also
     * needs the scheduler right.
     */
    private void appendEntries(StringBuilder sb, AbstractService pl) {
        if (pl instanceof SchedulerService && !this.userContext.canAdminScheduler()) {
            return;
        }
        if (!this.userContext.canAdminServerGlobal()) {
            return;
        }
        sb.append(STRINGS[83] + pl.getName() + STRINGS[59]);
        // Each pair's first value is the path segment after the logs endpoint, and its second is
        // the file name shown, cast to String.
        ArrayList<Pair3> entries = (ArrayList<Pair3>) pl.getLogFiles();
        for (Pair3 entry : entries) {
            // Builds one row per file with the same four-link layout as the fixed rows in
            // buildIndexPage.
            sb.append(STRINGS[15] + ApiEndpoints.LOGS.path() + entry.first + STRINGS[73]
                    + (String) entry.second
                    + STRINGS[5]
                    + ApiEndpoints.LOGS.path() + entry.first + STRINGS[40]
                    + Messages.get(STRINGS[48]) + STRINGS[70]
                    + ApiEndpoints.LOGS.path() + entry.first + STRINGS[29]
                    + Messages.get(STRINGS[55]) + STRINGS[47]
                    + ApiEndpoints.LOGS.path() + entry.first + STRINGS[37]
                    + Messages.get(STRINGS[63])
                    + STRINGS[66]);
        }
        sb.append(STRINGS[81]);
    }

    private String buildEraseAllLink() {
        StringBuilder newLink = new StringBuilder();
        // The link path is the logs endpoint plus ERASE_ALL, which matches the erase branch in
        // load.
        String uri = ApiEndpoints.LOGS.path() + EventType.ERASE_ALL;
        String title = Messages.get(STRINGS[41]);
        newLink.append(STRINGS[57] + uri + STRINGS[89] + title + STRINGS[14]);
        return newLink.toString();
    }

    private String loadTemplate(String messageHtml) {
        // The template resource named by STRINGS[2] is found through ResourceHub and read as
        // UTF-8; every STRINGS[18] placeholder in it is replaced with the HTML fragment.
        String template = STRINGS[2];
        try {
            Resource inputStream = ResourceHub.resolve(template);
            if (inputStream != null) {
                String html = StreamUtil.readFully(new java.io.InputStreamReader(inputStream.openStream(), java.nio.charset.StandardCharsets.UTF_8));
                html = html.replace(STRINGS[18], messageHtml);
                return html;
            } else {
                throw ProjectLocator.notFound(template);
            }
        } catch (IOException ex) {
            // If reading fails, this returns null to the caller.
            ProjectLocator.notFound(template);
            return null;
        }
    }
}
