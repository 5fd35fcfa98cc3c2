/*
 * Serves a scheduler job endpoint, and isAuthorized admits only users who can administer the
 * scheduler. handle passes the bound SchedulerApiRequest to deleteJobsAndRespond. When the request
 * type is DELETE, that method first asks JobManager to cancel the given job and sets a toast
 * message from the result. It then returns either that one job or the full job list as JSON.
 * Messages and the constructor argument come from STRINGS, which the static initializer fills
 * before it builds the singleton.
 */
package com.quarelia.entity;

import com.quarelia.util.HttpMethod2;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;

public class JobDeleteHandler extends AbstractEndpoint2 {

    /**
     * Created at the end of the static initializer, after STRINGS and TAG are set, because the
     * constructor reads STRINGS[5].
     */
    public static final JobDeleteHandler INSTANCE;
    private static final String TAG;
    /**
     * Six entries: 0 and 1 are the toast formats for a failed and a successful cancel, 2 is TAG, 3
     * is the missing-body message key, 4 is the job-not-found format and 5 is the constructor
     * argument.
     */
    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        String[] decoded = new String[6];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk; each later chunk's length is read from the data char just
        // before that chunk.
        char chunkLength = '\u001d';
        // Starts at -1 because each chunk read first increments offset. That lands on index 0 for
        // the first chunk and steps over the length char for every later one.
        int offset = -1;
        // With no data to read, the allocated array is published as is and the singleton is built
        // without entering the loop.
        if (dataLength == 0) { STRINGS = decoded; TAG = JobDeleteHandler.STRINGS[2]; INSTANCE = new JobDeleteHandler(); } else
        decode:
        while (true) {
            // The first data set is decoded with key 86; once it is exhausted, the code switches
            // to a second data set decoded with key 75.
            int key = 86;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            // pass -1 marks the first data set and 0 the second; the switch below uses it to
            // decide whether running out of data moves to the second set or finishes.
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] buffer = chunk.toCharArray();
                int charCount = buffer.length;
                int pos = 0;
                int chunkKey = key;
                int checking;
                if (charCount <= 1) {
                    checking = 0;
                } else {
                    checking = 1;
                }
                // Alternates between an end-of-chunk check (checking 1) and transforming one char
                // (checking 0) until pos reaches the chunk length.
                while (true) {
                    if (checking != 0) {
                        if (charCount <= pos) {
                            String value = new String(buffer).intern();
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    // Assignment order matters, since TAG and the constructor both
                                    // read STRINGS.
                                    STRINGS = decoded;
                                    TAG = JobDeleteHandler.STRINGS[2];
                                    INSTANCE = new JobDeleteHandler();
                                    break decode;
                                // When the first set ends, the second set's data, first chunk
                                // length and offset are loaded, and the same loop then reads from
                                // it.
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue decode;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '#';
                                    offset = -1;
                                    break;
                            }
                            key = 75;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        checking = 0;
                        continue;
                    }
                    int mixKey = chunkKey;
                    int index = pos;
                    while (true) {
                        int salt;
                        // The salt repeats every seven positions, so each char is XORed with the
                        // chunk key combined with one of seven salts chosen by its index within
                        // the chunk.
                        switch (pos % 7) {
                            case 0:
                                salt = 91;
                                break;
                            case 1:
                                salt = 57;
                                break;
                            case 2:
                                salt = 73;
                                break;
                            case 3:
                                salt = 54;
                                break;
                            case 4:
                                salt = 44;
                                break;
                            case 5:
                                salt = 73;
                                break;
                            default:
                                salt = 26;
                                break;
                        }
                        buffer[index] = (char) (buffer[index] ^ (mixKey ^ salt));
                        pos++;
                        // The keys used here are nonzero, so this exits after one char and hands
                        // control back to the end-of-chunk check.
                        if (chunkKey != 0) {
                            checking = 1;
                            break;
                        }
                        mixKey = chunkKey;
                        index = chunkKey;
                    }
                }
            }
        }
    }

    private JobDeleteHandler() {
        super(STRINGS[5], SchedulerApiRequest.class);
    }

    @Override
    protected boolean isAuthorized(FolderPermissions2 permissions) {
        return permissions.canAdminScheduler();
    }

    @Override
    protected HttpResponse2 handle(ServerContext serverContext, ApiContext session, HttpRequest2 incomingRequest, ReflectiveBean requestModel, SecurityContext securityContext) throws Exception {
        return deleteJobsAndRespond(serverContext, session, incomingRequest, (SchedulerApiRequest) requestModel, securityContext);
    }

    protected HttpResponse2 deleteJobsAndRespond(ServerContext serverContext, ApiContext session, HttpRequest2 incomingRequest, SchedulerApiRequest body, SecurityContext securityContext) throws Exception {

        // A missing body is rejected with 400 before checkEnabled runs.
        if (body == null) {
            throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(STRINGS[3]));
        }
        checkEnabled();

        // Create response
        SchedulerApiResponse responseBody = new SchedulerApiResponse();
        // Cancellation happens only for DELETE; other types just report jobs. The toast uses
        // STRINGS[1] when cancel returns true and STRINGS[0] otherwise, both formatted with the
        // job id.
        if (body.type == HttpMethod2.DELETE) {
            if (JobManager.instance.cancel(body.jobId)) {
                responseBody.toastMessage = Messages.format(STRINGS[1], new Object[]{body.jobId});
            } else {
                responseBody.toastMessage = Messages.format(STRINGS[0], new Object[]{body.jobId});
            }
        }

        // The lookup runs after any cancel. If findJob returns null at this point, the whole
        // request fails with 400 and the toast is discarded.
        if (body.jobId != null) {
            // Add single job
            SchedulerJob jobInfo = JobManager.instance.findJob(body.jobId);
            if (jobInfo == null) {
                throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, Messages.format(STRINGS[4], new Object[]{body.jobId}));
            }
            responseBody.jobs.add(jobInfo);
        } else {
            // Add all jobs
            responseBody.jobs.addAll(JobManager.instance.listJobs());
        }

        return RestApi.respond(JsonBinder.typeFilterA, incomingRequest, responseBody);
    }
}
