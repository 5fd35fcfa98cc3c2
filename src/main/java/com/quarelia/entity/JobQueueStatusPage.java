package com.quarelia.entity;

import com.quarelia.BlockEntry;
import com.quarelia.CancelledException;
import com.quarelia.ItemRegistry3;
import com.quarelia.Project;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.ResourceNotFoundException;
import com.quarelia.datamodel.JobLock;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.resman.WorkflowJobsBean;
import com.quarelia.resman.JobState;
import com.quarelia.resman.ResourceExporter;
import com.quarelia.resman.ResourceKind;
import com.quarelia.resman.ResourceManager2;
import com.quarelia.resman.WorkflowJobBean;
import com.quarelia.util.ApiException2;
import com.quarelia.util.DateFormats;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.LocaleContext;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceLoader2;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class JobQueueStatusPage implements ResourceLoader2 {
    private static final String[] strings;
    private static final String reportTitle;
    private final DefaultErrorHandler handler;
    private static boolean verbose;
    
    public JobQueueStatusPage(final DefaultErrorHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public HttpResponse2 load(final HttpRequest2 request) {
        try {
            if (request.isPost()) {
                if (request.path.equals("")) {
                    return buildResponse(request, null);
                }
                if (request.path.equals("" + JobQueueAction.CANCEL)) {
                    return handleCancel(request);
                }
                return null;
            }
            else {
                return HttpResponse2.methodNotAllowed();
            }
        }
        catch (Throwable e) {
            return handler.toResponse(e, request);
        }
    }
    
    private HttpResponse2 buildResponse(final HttpRequest2 request, String errorMsg) throws IOException {
        final StringBuilder sb = new StringBuilder();
        if (errorMsg != null && !TextUtil.isBlank(errorMsg)) {
            sb.append(JobQueueStatusPage.strings[20] + escapeHtml(errorMsg) + JobQueueStatusPage.strings[30]);
        }
        sb.append(buildHeader(request));
        sb.append(buildJobsReport());
        sb.append(buildQueueReport(request));
        final String xhtml = loadTemplate(sb.toString());
        return HttpResponse2.plainTextOk(xhtml);
    }
    
    private String buildJobsReport() throws IOException {
        final StringBuilder sb = new StringBuilder();
        final WorkflowJobsBean jobs = JobLock.INSTANCE.getRunningJobs();
        final ResourceExporter exporter = ResourceManager2.getInstance().getExporter();
        sb.append(JobQueueStatusPage.strings[136]);
        sb.append(Messages.get(JobQueueStatusPage.strings[24]) + JobQueueStatusPage.strings[137]);
        final boolean isVerbose = isVerbose();
        sb.append(JobQueueStatusPage.strings[90]);
        sb.append(JobQueueStatusPage.strings[120]);
        sb.append(JobQueueStatusPage.strings[34]);
        sb.append(JobQueueStatusPage.strings[93]);
        sb.append(JobQueueStatusPage.strings[77]);
        sb.append(JobQueueStatusPage.strings[11]);
        sb.append(JobQueueStatusPage.strings[138]);
        sb.append(JobQueueStatusPage.strings[63]);
        sb.append(JobQueueStatusPage.strings[8]);
        sb.append(JobQueueStatusPage.strings[60]);
        sb.append(JobQueueStatusPage.strings[84]);
        sb.append(JobQueueStatusPage.strings[108]);
        final String linkAttribute = JobQueueStatusPage.strings[25];
        int displayedJobIndex = 1;
        for (final WorkflowJobBean job : jobs.jobs) {
            BlockEntry projectBlock = null;
            String projectSource = "";
            try {
                projectBlock = ItemRegistry3.INSTANCE.openByName(job.projectWebSafeId).getBlockEntry();
                if (projectBlock instanceof DiskQuotaDependency) {
                    String title;
                    final ServerContext context = ServerContext.getInstance();
                    final Resource resource = ((DiskQuotaDependency) projectBlock).getResource();
                    final Path wwwRoot = context.getRootFolder().toPath().toAbsolutePath();
                    final String servletPath = JobQueueStatusPage.strings[109];
                    final String url = VersionChecker.resolveLink(resource.getPath(), servletPath, wwwRoot);
                    if (resource.isUnder(context.getRootFolder())) {
                        title = com.quarelia.util.res.ResourceLoader2.relativePath(context.getRootFolder(), resource);
                    } else {
                        title = resource.getName();
                    }
                    projectSource = JobQueueStatusPage.strings[114] + linkAttribute + JobQueueStatusPage.strings[10] + url + JobQueueStatusPage.strings[130] + escapeHtml(title) + JobQueueStatusPage.strings[88];
                    if (!isVerbose) {
                        projectSource = escapeHtml(projectBlock.getDisplayName());
                    }
                }
                else {
                    projectSource = escapeHtml(projectBlock.getDisplayName());
                }
            }
            catch (ResourceNotFoundException | CancelledException | ProjectNotFoundException e) {
                e.printStackTrace();
            }
            final String ipsoResource = (job.refreshFromSource ? "" : "");
            final String blocks = escapeHtml(String.join(JobQueueStatusPage.strings[14], job.blocksToExecute));
            final Map<ResourceKind, String> resources = exporter.getExports(projectBlock);
            String exportedResources = "";
            int entryCount = 0;
            for (final Map.Entry<ResourceKind, String> entry : resources.entrySet()) {
                if (entryCount++ > 0) {
                    exportedResources = exportedResources + JobQueueStatusPage.strings[103];
                }
                final ResourceKind kind = entry.getKey();
                final String hash = entry.getValue();
                exportedResources = exportedResources + kind.displayString + JobQueueStatusPage.strings[29] + hash;
                if (!isVerbose) {
                    break;
                }
            }
            String status = JobQueueStatusPage.strings[40];
            String statusIcon = JobQueueStatusPage.strings[46];
            String statusIconColor = JobQueueStatusPage.strings[102];
            if (job.state == JobState.RUNNING) {
                status = JobQueueStatusPage.strings[99];
                statusIcon = JobQueueStatusPage.strings[13];
                statusIconColor = JobQueueStatusPage.strings[50];
            }
            else if (job.state == JobState.BLOCKED) {
                status = JobQueueStatusPage.strings[23];
                statusIcon = JobQueueStatusPage.strings[117];
                statusIconColor = JobQueueStatusPage.strings[37];
            }
            sb.append(JobQueueStatusPage.strings[97] + displayedJobIndex + JobQueueStatusPage.strings[115]);
            sb.append(JobQueueStatusPage.strings[72] + projectSource + JobQueueStatusPage.strings[115]);
            sb.append(JobQueueStatusPage.strings[72] + ipsoResource + JobQueueStatusPage.strings[115]);
            sb.append(JobQueueStatusPage.strings[116] + blocks + JobQueueStatusPage.strings[115]);
            sb.append(JobQueueStatusPage.strings[116] + exportedResources + JobQueueStatusPage.strings[115]);
            sb.append(JobQueueStatusPage.strings[82] + displayedJobIndex + JobQueueStatusPage.strings[61] + status + JobQueueStatusPage.strings[91] + job.state + JobQueueStatusPage.strings[115]);
            if (job.blockedReason != null) {
                final String blockedReason = escapeHtml(job.blockedReason);
                sb.append(JobQueueStatusPage.strings[18] + blockedReason + JobQueueStatusPage.strings[115]);
                if (!isVerbose) {
                    sb.append(JobQueueStatusPage.strings[80]);
                }
            }
            else {
                sb.append(JobQueueStatusPage.strings[80]);
            }
            final String datePart = (job.createTimeMs != null) ? (JobQueueStatusPage.strings[27] + DateFormats.dateTimeFormat(LocaleContext.current().locale, TimeZone.getDefault()).format(new Date(job.createTimeMs)) + "") : "";
            sb.append(JobQueueStatusPage.strings[72] + escapeHtml(job.creatorInfo) + datePart + JobQueueStatusPage.strings[115]);
            final String startTime = (job.startTimeMs != null) ? DateFormats.dateTimeFormat(LocaleContext.current().locale, TimeZone.getDefault()).format(new Date(job.startTimeMs)) : "";
            sb.append(JobQueueStatusPage.strings[72] + startTime + JobQueueStatusPage.strings[115]);
            final String elapsedTime = (job.startTimeMs != null) ? formatElapsed(job.startTimeMs, displayedJobIndex) : "";
            sb.append(JobQueueStatusPage.strings[72] + elapsedTime + JobQueueStatusPage.strings[115]);
            final String queueName = ServerPage.JOB_QUEUE.getPath();
            final JobQueueAction action = JobQueueAction.CANCEL;
            final String projectId = job.projectWebSafeId;
            final String cancelButton = JobQueueStatusPage.strings[51] + statusIconColor + JobQueueStatusPage.strings[96] + displayedJobIndex + JobQueueStatusPage.strings[54] + queueName + action + JobQueueStatusPage.strings[74] + projectId + JobQueueStatusPage.strings[76] + statusIcon + JobQueueStatusPage.strings[121];
            sb.append(cancelButton);
            ++displayedJobIndex;
            if (!isVerbose) {
                break;
            }
        }
        sb.append(JobQueueStatusPage.strings[58]);
        sb.append(JobQueueStatusPage.strings[118] + JobQueueStatusPage.strings[56] + JobQueueStatusPage.strings[87]);
        return sb.toString();
    }
    
    private String buildQueueReport(final HttpRequest2 request) throws IOException {
        final boolean isVerbose = isVerbose();
        final StringBuilder sb = new StringBuilder();
        int nResults = 10;
        if (request.queryParams.containsKey(JobQueueStatusPage.strings[7])) {
            try {
                nResults = Integer.valueOf(request.queryParams.get(JobQueueStatusPage.strings[62]));
            }
            catch (NumberFormatException e) {
                throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, JobQueueStatusPage.strings[128]);
            }
        }
        final WorkflowJobsBean queue = JobLock.INSTANCE.getRecentJobs(nResults);
        sb.append(JobQueueStatusPage.strings[39]);
        sb.append(Messages.get(JobQueueStatusPage.strings[47]) + JobQueueStatusPage.strings[107]);
        sb.append(JobQueueStatusPage.strings[57]);
        sb.append(JobQueueStatusPage.strings[49]);
        sb.append(JobQueueStatusPage.strings[5]);
        sb.append(JobQueueStatusPage.strings[6]);
        sb.append(JobQueueStatusPage.strings[127]);
        sb.append(JobQueueStatusPage.strings[28]);
        sb.append(JobQueueStatusPage.strings[67]);
        sb.append(JobQueueStatusPage.strings[131]);
        sb.append(JobQueueStatusPage.strings[139]);
        sb.append(JobQueueStatusPage.strings[110]);
        sb.append(JobQueueStatusPage.strings[122]);
        final String linkAttribute = JobQueueStatusPage.strings[104];
        for (final WorkflowJobBean job : queue.jobs) {
            final Resource resource = com.quarelia.util.res.ResourceLoader2.fromPath(job.projectPath);
            final ServerContext context = ServerContext.getInstance();
            final Path wwwRoot = context.getRootFolder().toPath().toAbsolutePath();
            final String servletPath = JobQueueStatusPage.strings[0];
            final String url = VersionChecker.resolveLink(resource.getPath(), servletPath, wwwRoot);
            String title;
            if (resource.isUnder(context.getRootFolder())) {
                title = com.quarelia.util.res.ResourceLoader2.relativePath(context.getRootFolder(), resource);
            }
            else {
                title = resource.getName();
            }
            final String resourceEntry = JobQueueStatusPage.strings[26] + linkAttribute + JobQueueStatusPage.strings[112] + url + JobQueueStatusPage.strings[31] + escapeHtml(title) + JobQueueStatusPage.strings[4];
            final String ipsoResources = job.refreshFromSource ? "" : "";
            final String blocks = escapeHtml(String.join(JobQueueStatusPage.strings[12], job.blocksToExecute));
            String failureReason = null;
            String status = JobQueueStatusPage.strings[73];
            if (job.state == JobState.FAILED) {
                status = JobQueueStatusPage.strings[78];
                failureReason = TextUtil.truncate(TextUtil.sanitize(job.failedReason), 255);
            }
            else if (job.state == JobState.CANCELLED) {
                status = JobQueueStatusPage.strings[41];
                failureReason = TextUtil.truncate(TextUtil.sanitize(job.cancelledExplanation), 255);
            }
            sb.append(JobQueueStatusPage.strings[42]);
            sb.append(JobQueueStatusPage.strings[36] + resourceEntry + JobQueueStatusPage.strings[70]);
            sb.append(JobQueueStatusPage.strings[72] + ipsoResources + JobQueueStatusPage.strings[115]);
            sb.append(JobQueueStatusPage.strings[94] + blocks + JobQueueStatusPage.strings[115]);
            sb.append(JobQueueStatusPage.strings[38] + status + JobQueueStatusPage.strings[55] + ((failureReason != null) ? (JobQueueStatusPage.strings[83] + failureReason + "") : "") + "" + job.state + JobQueueStatusPage.strings[115]);
            if (failureReason != null) {
                sb.append(JobQueueStatusPage.strings[48] + failureReason + JobQueueStatusPage.strings[115]);
                if (!isVerbose) {
                    sb.append(JobQueueStatusPage.strings[53]);
                }
            }
            else {
                sb.append(JobQueueStatusPage.strings[53]);
            }
            final String datePart2 = (job.createTimeMs != null) ? (JobQueueStatusPage.strings[141] + DateFormats.dateTimeFormat(LocaleContext.current().locale, TimeZone.getDefault()).format(new Date(job.createTimeMs)) + "") : "";
            sb.append(JobQueueStatusPage.strings[72] + escapeHtml(job.creatorInfo) + datePart2 + JobQueueStatusPage.strings[115]);
            final String startTime = (job.startTimeMs != null) ? DateFormats.dateTimeFormat(LocaleContext.current().locale, TimeZone.getDefault()).format(new Date(job.startTimeMs)) : "";
            sb.append(JobQueueStatusPage.strings[72] + startTime + JobQueueStatusPage.strings[115]);
            String executionTime = "";
            if (job.startTimeMs != null && job.endTimeMs != null) {
                final String endTime = DateFormats.dateTimeFormat(LocaleContext.current().locale, TimeZone.getDefault()).format(new Date(job.endTimeMs));
                final String duration = SizeAndTimeFormatter.getInstance().formatDuration((double) (job.endTimeMs - job.startTimeMs));
                executionTime = endTime + JobQueueStatusPage.strings[27] + duration + "";
            }
            sb.append(JobQueueStatusPage.strings[72] + executionTime + JobQueueStatusPage.strings[115]);
            if (!isVerbose) {
                break;
            }
        }
        sb.append(JobQueueStatusPage.strings[2]);
        if (nResults == queue.jobs.size()) {
            final String action2 = ServerPage.JOB_QUEUE.getPath();
            sb.append(JobQueueStatusPage.strings[123] + action2 + JobQueueStatusPage.strings[71] + (nResults + 10) + JobQueueStatusPage.strings[125]);
        }
        sb.append(JobQueueStatusPage.strings[32]);
        return sb.toString();
    }
    
    private String formatElapsed(final long startTimeMs, final int index) {
        final long durationMs = System.currentTimeMillis() - startTimeMs;
        final long duSec = durationMs / 1000L % 60L;
        final long duMin = durationMs / 60000L % 60L;
        final long duHrs = durationMs / 3600000L % 24L;
        final StringBuilder sb = new StringBuilder();
        sb.append(JobQueueStatusPage.strings[16] + index + JobQueueStatusPage.strings[21]);
        sb.append(JobQueueStatusPage.strings[106] + index + JobQueueStatusPage.strings[81] + index + JobQueueStatusPage.strings[19] + index + JobQueueStatusPage.strings[59] + duSec + JobQueueStatusPage.strings[68] + index + JobQueueStatusPage.strings[35] + duMin + JobQueueStatusPage.strings[101] + index + JobQueueStatusPage.strings[35] + duHrs + JobQueueStatusPage.strings[92] + index + JobQueueStatusPage.strings[44] + index + JobQueueStatusPage.strings[98] + index + JobQueueStatusPage.strings[89] + index + JobQueueStatusPage.strings[134] + index + JobQueueStatusPage.strings[95] + index + JobQueueStatusPage.strings[129] + index + JobQueueStatusPage.strings[75] + index + JobQueueStatusPage.strings[52] + index + JobQueueStatusPage.strings[33] + index + JobQueueStatusPage.strings[45] + index + JobQueueStatusPage.strings[124] + index + JobQueueStatusPage.strings[100] + index + JobQueueStatusPage.strings[113] + index + JobQueueStatusPage.strings[132] + index + JobQueueStatusPage.strings[1] + index + JobQueueStatusPage.strings[43] + index + JobQueueStatusPage.strings[86] + index + JobQueueStatusPage.strings[64] + index + JobQueueStatusPage.strings[105] + index + JobQueueStatusPage.strings[126] + index + JobQueueStatusPage.strings[3] + index + JobQueueStatusPage.strings[111] + index + JobQueueStatusPage.strings[79] + index + JobQueueStatusPage.strings[15]);
        return sb.toString();
    }
    
    private static String escapeHtml(final String s) {
        if (s == null) {
            return null;
        }
        final StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c); break;
            }
        }
        return out.toString();
    }
    
    private String buildHeader(final HttpRequest2 request) {
        final String contentType = request.contentType + JobQueueStatusPage.strings[119];
        final String contentTypeXml = contentType.substring(contentType.indexOf(""));
        final String keepAlive = request.isKeepAlive() ? JobQueueStatusPage.strings[9] : JobQueueStatusPage.strings[135];
        return JobQueueStatusPage.strings[133] + keepAlive + contentTypeXml + JobQueueStatusPage.strings[140];
    }
    
    private String loadTemplate(final String pageContent) {
        final String templatePath = JobQueueStatusPage.strings[69];
        try {
            final ResourceHandle templateRh = ResourceResolver3.resolve(templatePath);
            if (templateRh == null) {
                throw ProjectLocator.notFound(templatePath);
            }
            final String template = IoUtil.readText(templateRh.getPath());
            return template.replace(JobQueueStatusPage.strings[22], pageContent);
        }
        catch (IOException e) {
            ProjectLocator.notFound(templatePath);
            return null;
        }
    }
    
    private HttpResponse2 handleCancel(final HttpRequest2 request) {
        final String projectName = request.queryParams.get(JobQueueStatusPage.strings[85]);
        if (projectName == null) {
            return null;
        }
        Project project = null;
        try {
            project = ItemRegistry3.INSTANCE.openByName(projectName);
        }
        catch (CancelledException | ProjectNotFoundException | ResourceNotFoundException ex) {}
        if (project == null) {
            return null;
        }
        final JobLock jobLock = JobLock.INSTANCE;
        final BlockEntry projectBlock = project.getBlockEntry();
        final String explanation = Messages.get(JobQueueStatusPage.strings[65]);
        jobLock.cancel(projectBlock, explanation, JobQueueStatusPage.strings[17]);
        final String queueName = ServerPage.JOB_QUEUE.getPath();
        return HttpResponse2.withDisposition(HttpStatus2.CODE_302_FOUND, JobQueueStatusPage.strings[66] + queueName);
    }
    
    public static void setVerbose(final boolean verbose) {
        JobQueueStatusPage.verbose = verbose;
    }
    
    public static boolean isVerbose() {
        return JobQueueStatusPage.verbose;
    }
    
    public static boolean isNotVerbose() {
        return !isVerbose();
    }
    
    static {
        final String[] decoded = new String[142];
        int count = 0;
        setVerbose(true);
        // Decodes the string table: two XOR-masked blocks, each entry preceded by its length
        String data = "";
        int dataLength = "".length();
        char entryLength = '\u0005';
        int pos = -1;
        int key = 77;
        boolean lastBlock = false;
        if (data.length() != 0) while (true) {
            pos++;
            final char[] chars = data.substring(pos, pos + entryLength).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch (j % 7) {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 102;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 96;
                        break;
                    default:
                        mask = 69;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += entryLength) < dataLength) {
                entryLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            entryLength = '\u03e0';
            pos = -1;
            key = 37;
            lastBlock = true;
        }
        strings = decoded;
        reportTitle = strings[62];
    }
}
