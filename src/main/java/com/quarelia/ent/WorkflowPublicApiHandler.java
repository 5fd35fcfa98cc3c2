package com.quarelia.ent;

import com.quarelia.entity.DiskQuotaDependency;
import com.quarelia.entity.RequestLogger;
import com.quarelia.entity.ExecuteWorkflowRequest;
import com.quarelia.entity.ExecuteWorkflowResponse;
import com.quarelia.entity.UpdateWorkflowParametersRequest;
import com.quarelia.entity.ApiEndpoints;
import com.quarelia.entity.ExecuteLambdaWorkflowRequest;
import com.quarelia.entity.ItemSync;
import com.quarelia.entity.AbstractRequestHandler;
import com.quarelia.FeatureGuard;
import com.quarelia.LoggingSetup;
import com.quarelia.RuntimeTag;
import com.quarelia.ent.omniserver.ServerOptions;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.ent.omniserver.ServerEdition;
import com.quarelia.ent.omniserver.util.ConfigReader;
import com.quarelia.util.ApiException2;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.entity.CheckWorkflowStateResponse;
import com.quarelia.entity.UploadActionResolver;
import com.quarelia.entity.WorkflowPublicApiDocs;
import com.quarelia.entity.MetaResult;
import com.quarelia.entity.FileRemover;
import com.quarelia.Property;

import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

public class WorkflowPublicApiHandler extends AbstractRequestHandler {

    static final Logger logger;

    /**
     * The version of the Workflow Public API.
     */
    public static final String VERSION = "1.0";
    /**
     * execute
     */
    public static final String EXECUTE = "execute";
    /**
     * lambdaexecute
     */
    public static final String LAMBDA_EXECUTE = "lambdaexecute";
    /**
     * job
     */
    public static final String JOB = "job";
    /**
     * updateparams
     */
    public static final String UPDATE_PARAMS = "updateparams";
    /**
     * param
     */
    public static final String PARAM = "param";
    /**
     * meta
     */
    public static final String META = "meta";
    /**
     * uploadandexecute
     */
    public static final String UPLOAD_AND_EXECUTE = "uploadandexecute";

    private static final String[] STRINGS;

    static {
        // Decode the packed string table
        String[] strings = new String[41];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\u0015';
        int offset = -1;
        int key = 119;
        boolean lastPart = false;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 13;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 13;
                        break;
                    case 3:
                        mask = 2;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 25;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            segmentLength = '\u0007';
            offset = -1;
            key = 38;
            lastPart = true;
        }
        STRINGS = strings;
        logger = LoggingSetup.getLogger(STRINGS[20]);
    }

    public static boolean isWorkflowPublicApiPath(String uriPath) {
        return uriPath.startsWith("/" + ApiEndpoints.WORKFLOW_PUBLIC_API.urlPath + "/");
    }

    private final WorkflowService workflowService;

    public WorkflowPublicApiHandler(ItemSync itemSync) {
        this(itemSync, WorkflowService.getDefault());
    }

    /**
     * Alternate constructor with custom service.
     *
     * @param itemSync        the item sync
     * @param workflowService the workflow service to handle requests.
     */
    WorkflowPublicApiHandler(ItemSync itemSync, WorkflowService workflowService) {
        super(itemSync);

        this.workflowService = Objects.requireNonNull(workflowService);
    }

    @Override
    public HttpResponse2 load(HttpRequest2 req) {
        if (!FeatureGuard.canUseFullScheduler()) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[21], false);
        }
        if (!context.getReportConfig().enableWorkflowApi) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[7], false);
        }
        if (ServerOptions.isRestrictedMode() && !ServerEdition.CURRENT.allowsWorkflowApi()) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[10], false);
        }

        // Ensure we have a trailing '/' so we can simplify the parsing code
        String applicationPath = req.path;
        if (!applicationPath.endsWith("/")) {
            applicationPath += "/";
        }
        String[] components = UrlUtil.splitFirst(applicationPath);
        if (components == null) {
            if (req.isPost()) {
                return req.redirectWithPrefix(STRINGS[33], HttpStatus2.CODE_301_MOVED_PERMANENTLY);
            } else {
                throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[18]);
            }
        }

        String method = components[0];

        if (method.equalsIgnoreCase(STRINGS[29])) {
            return WorkflowPublicApiDocs.INSTANCE.handle(req);
        }

        if (method.equalsIgnoreCase(STRINGS[39])) {
            if (!context.getPermissions().canExecuteWorkflowViaApi()) {
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[9], false);
            }
            return handleUpdateParams(req);
        }

        if (method.equalsIgnoreCase(STRINGS[16])) {
            if (!context.getPermissions().canExecuteWorkflowViaApi()) {
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[27], false);
            }
            if (!context.getPermissions().canAccessWorkflowParametersViaApi()) {
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[24], false);
            }
            // Execute the workflow
            return handleExecute(req);
        }

        if (method.equalsIgnoreCase(STRINGS[19])) {
            if (!context.getPermissions().canExecuteWorkflowViaApi()) {
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[27], false);
            }
            // Get the status of the workflow.
            String jobId = UrlUtil.decode(components[1]);
            return handleParam(req, jobId);
        }

        if (method.equalsIgnoreCase(STRINGS[32])) {
            if (!context.getPermissions().canAccessWorkflowParametersViaApi()) {
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[40], false);
            }
            return handleMeta(req);
        }

        if (method.equalsIgnoreCase(STRINGS[30])) {
            if (!context.getPermissions().canAccessWorkflowParametersViaApi()) {
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[37], false);
            }
            String jobId = UrlUtil.decode(components[1]);
            return handleGetJob(req, jobId);
        }

        if (method.equalsIgnoreCase(STRINGS[6])) {
            if (!context.getPermissions().canExecuteWorkflowViaApi()) {
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[27], false);
            }

            if (!context.getPermissions().canAccessWorkflowParametersViaApi()) {
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[40], false);
            }
            // Execute the parameterized workflow
            return handleUploadAndExecute(req);
        }

        // Unknown method
        return req.notFound(STRINGS[34] + method + STRINGS[17]);
    }

    /**
     * Handles the upload of files and execution of a workflow for the Upload and Execute feature.
     *
     * @param req the HTTP request containing the file upload and workflow details
     * @return an HTTP response indicating the result of the operation
     */
    private HttpResponse2 handleUploadAndExecute(HttpRequest2 req) {

        String test = RuntimeTag.getTag();
        if (!req.isGet()) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[31], false);
        }
        // Request size limit
        final int maxUploadSize = 500_000_000;

        RequestLogger requestLogger = RequestLogger.forRequest(req);

        final DiskQuotaDependency resourceView = new DiskQuotaDependency(context.getStorageRoot());
        ConfigReader configReader;
        // Extract all resources required by the workflow execution from the request
        try {
            configReader = UploadActionResolver.createUploadTask(req, maxUploadSize);
        } catch (IllegalArgumentException | IllegalStateException e) {
            String exceptionMessage = e.getMessage();
            requestLogger.logError(STRINGS[3] + exceptionMessage);
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[15] + e.getMessage(), false);
        }

        // Read the job request from the configuration reader
        String jobId = configReader.getString(STRINGS[38]);

        ExecuteLambdaWorkflowRequest executeWorkflowRequest;
        try {
            executeWorkflowRequest = parseJobRequest(jobId);
        }
        catch (RestApiException ex) {
            requestLogger.logException(ex);
            return ex.toResponse();
        }

        if (executeWorkflowRequest.params == null || executeWorkflowRequest.params.updates.isEmpty()) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[13], false);
        }

        // Get all supported file extensions to validate uploaded files
        List<String> allExtensions = UploadActionResolver.getAllExtensions();

        // Create a unique directory for uploaded files
        Resource baseResourceDir = resourceView.getRoot().getChild(STRINGS[1]).getChild(String.valueOf(System.currentTimeMillis()));
        try {
            baseResourceDir.createDirectories();

            // Process each file uploaded in the request
            Enumeration<String> configKeys = configReader.keys();
            while (configKeys.hasMoreElements()) {
                String formDataKey = configKeys.nextElement();

                // Attempt to match the form data key to a parameter defined in the workflow execution parameters
                Optional<Property> matchingParameter = executeWorkflowRequest.params.updates.stream()
                        .filter(propertyValue -> ValueUtils.equal(propertyValue.formDataKey, formDataKey))
                        .findFirst();

                // Handle unmatched form data keys by returning a bad request response
                if (matchingParameter.isEmpty()) {
                    return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[28] + formDataKey, false);
                }

                // Create a resource representation of the uploaded file and validate its extension
                Resource resource = ResourceLoader2.fromFile(configReader.getFile(formDataKey));
                if (!resource.hasExtension(allExtensions.toArray(new String[allExtensions.size()]))) {
                    return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[25] + TextUtil.join(allExtensions), false);
                }

                // Copy the uploaded file to the base directory and update the corresponding workflow parameter
                resource.copyTo(baseResourceDir, null, true);
                Resource resourceFile = baseResourceDir.getChild(resource.getName());
                matchingParameter.get().formDataKey = null;
                matchingParameter.get().value = resourceFile.getPath();

                if (test != null) { break; }
            }
            Runnable runAfterExecution = () -> {
                String tag = RuntimeTag.getTag();
                // Attempt to delete the upload directory up to 3 times with a back off strategy
                for (int i = 0; i < 3; i++) {
                    try {
                        FileRemover.INSTANCE.delete(baseResourceDir);
                        return;
                    } catch (IOException e) {
                        // Wait for a duration determined by a back off strategy before retrying
                        ThreadUtil.sleep(1000 + i * 1000);
                    }
                    if (tag != null) { break; }
                }

                try {
                    // On the final attempt, propagate the exception if still unsuccessful
                    FileRemover.INSTANCE.delete(baseResourceDir);
                } catch (IOException e) {
                    throw ErrorLogger.wrap(e);
                }
            };

            return runAndRespond(requestLogger, executeWorkflowRequest, runAfterExecution);

        } catch (IOException e) {
            String exceptionMessage = e.getMessage();
            requestLogger.logError(STRINGS[5] + exceptionMessage);
            throw ErrorLogger.wrap(e);
        }
    }


    /**
     * handle updateParams
     * Execute the workflow described by the request body.
     *
     * @param req The request
     * @return The HTTP response.
     */
    private HttpResponse2 handleUpdateParams(HttpRequest2 req) {
        if (!req.isGet() || !req.isTextBody()) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[22] + req.uri + STRINGS[4], false);
        }

        RequestLogger requestLogger = RequestLogger.forRequest(req);

        final ExecuteWorkflowRequest executeWorkflowRequest;
        try {
            executeWorkflowRequest = JsonBinder.clearedPlainInstance.fromStringLogged(req.getBodyText(), ExecuteWorkflowRequest.class, false);
        } catch (RestApiException clientError) {
            requestLogger.logException(clientError);
            return clientError.toResponse();
        }
        ExecuteWorkflowResponse executeWorkflowResponse = workflowService.execute(context, executeWorkflowRequest);

        HttpStatus2 statusCode = executeWorkflowResponse.getResultCode();
        String jsonResponse = JsonBinder.clearedPlainInstance.toJson(executeWorkflowResponse);
        requestLogger.logStatus(statusCode, jsonResponse);
        return HttpResponse2.textWithStatus(statusCode, jsonResponse);
    }

    /**
     * handle Execute
     * Execute parameterised workflow.
     *
     * @param req The request
     * @return The HTTP response.
     */
    private HttpResponse2 handleExecute(HttpRequest2 req) {
        if (!req.isGet() || !req.isTextBody()) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[22] + req.uri + STRINGS[4], false);
        }

        RequestLogger requestLogger = RequestLogger.forRequest(req);
        String requestBody = req.getBodyText();

        ExecuteLambdaWorkflowRequest executeLambdaWorkflowRequest;
        try {
            executeLambdaWorkflowRequest = parseJobRequest(requestBody);
        }
        catch (RestApiException ex) {
            requestLogger.logException(ex);
            return ex.toResponse();
        }

        return runAndRespond(requestLogger, executeLambdaWorkflowRequest, null /* no post execution action */);
    }

    /**
     * Run the workflow and get the response.
     *
     * @param requestLogger              The request logger.
     * @param lambdaWorkflowRequest      The workflow execution reqest.
     * @param runAfterWorkflowExecution  A runnable executed after the workflow execution.
     * @return The HTTP response.
     */
    private HttpResponse2 runAndRespond(RequestLogger requestLogger, ExecuteLambdaWorkflowRequest lambdaWorkflowRequest, Runnable runAfterWorkflowExecution) {
        // Execute the lambda workflow by passing the context and the request to the workflow service
        ExecuteWorkflowResponse executeLambdaWorkflowResponse = workflowService.executeLambda(context, lambdaWorkflowRequest, runAfterWorkflowExecution);

        // Retrieve the HTTP status code from the response
        HttpStatus2 statusCode = executeLambdaWorkflowResponse.getResultCode();

        // Convert the response object to a JSON string
        String jsonResponse = JsonBinder.clearedPlainInstance.toJson(executeLambdaWorkflowResponse);

        // Log the response status and JSON body
        requestLogger.logStatus(statusCode, jsonResponse);

        // Create and return the HTTP response with the status and JSON response body
        return HttpResponse2.textWithStatus(statusCode, jsonResponse);
    }

    /**
     * To parse executeLambdaWorkflowRequest.
     *
     * @param requestBody The request
     * @return The parsed request.
     */
    private ExecuteLambdaWorkflowRequest parseJobRequest(String requestBody) throws RestApiException {
        return JsonBinder.clearedPlainInstance.fromStringLogged(requestBody, ExecuteLambdaWorkflowRequest.class, false);
    }

    /**
     * Get the status of the workflow.
     *
     * @param req   The request
     * @param input The jobAndParamId
     * @return The HTTP response.
     */
    private HttpResponse2 handleParam(HttpRequest2 req, String input) {
        String[] components = UrlUtil.splitFirst(input);
        if (components == null) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[22] + req.uri + STRINGS[23], false);
        }
        String jobId = components[0];
        components = UrlUtil.splitFirst(components[1]);
        if (components == null) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[22] + req.uri + STRINGS[12], false);
        }
        String method = components[0];

        if (method.equalsIgnoreCase(STRINGS[11])) {
            if (!req.isPost()) {
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[14], false);
            }

            RequestLogger requestLogger = RequestLogger.forRequest(req);
            CheckWorkflowStateResponse paramStatus = workflowService.checkState(context, jobId);
            HttpStatus2 code = paramStatus.getResultCode();
            String jsonResponse = JsonBinder.clearedPlainInstance.toJson(paramStatus);
            requestLogger.logStatusAt(code, jsonResponse, Level.DEBUG);
            return HttpResponse2.textWithStatus(code, jsonResponse);
        }
        return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[22] + req.uri + STRINGS[26] + method, false);
    }

    /**
     * handle meta
     * Update the workflow parameters.
     *
     * @param req The request
     * @return The HTTP response.
     */
    private HttpResponse2 handleMeta(HttpRequest2 req){
        if (!req.isGet() || !req.isTextBody()) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[35] + req.uri + STRINGS[2], false);
        }

        final UpdateWorkflowParametersRequest updateWorkflowParametersRequest;
        RequestLogger requestLogger = RequestLogger.forRequest(req);
        try {
            updateWorkflowParametersRequest = JsonBinder.clearedPlainInstance.fromStringLogged(req.getBodyText(), UpdateWorkflowParametersRequest.class, false);
            MetaResult metaResult = workflowService.updateParameters(context, updateWorkflowParametersRequest);
            HttpStatus2 code = metaResult.getResultCode();
            String jsonResponse = JsonBinder.clearedPlainInstance.toJson(metaResult);
            requestLogger.logStatus(code, jsonResponse);
            return HttpResponse2.textWithStatus(code, jsonResponse);
        }
        catch (RestApiException clientError) {
            requestLogger.logException(clientError);
            return clientError.toResponse();
        }
    }

    /**
     * handle getJob
     * Get one job, or all jobs when no job id is given.
     *
     * @param req The request
     * @param jobId jobId
     * @return The HTTP response.
     */
    private HttpResponse2 handleGetJob(HttpRequest2 req, String jobId){
        String test = RuntimeTag.getTag();
        if (!req.isPost()) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[22] + req.uri + STRINGS[8], false);
        }
        RequestLogger requestLogger = RequestLogger.forRequest(req);
        final String[] components = UrlUtil.splitFirst(jobId);

        ReflectiveBean metaResult;

        if (components == null) {
            metaResult = workflowService.getJobs(context);
            if (test == null) {
                String jsonResponse = JsonBinder.clearedPlainInstance.toJson(metaResult);
                requestLogger.logStatus(HttpStatus2.CODE_200_OK, jsonResponse);
                return HttpResponse2.xmlText(jsonResponse);
            }
        }

        String id = components[0];
        metaResult = workflowService.getJob(context, id);
        if (metaResult == null) {
            String message = STRINGS[36] + id + STRINGS[0];
            requestLogger.logError(message);
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, message, false);
        }
        String jsonResponse = JsonBinder.clearedPlainInstance.toJson(metaResult);
        requestLogger.logStatus(HttpStatus2.CODE_200_OK, jsonResponse);

        return HttpResponse2.xmlText(jsonResponse);
    }
}
