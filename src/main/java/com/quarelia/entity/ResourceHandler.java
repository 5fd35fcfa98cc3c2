package com.quarelia.entity;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.Launcher;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.datamodel.ByteOrStreamHolder;
import com.quarelia.datamodel.ConvertingSource;
import com.quarelia.datamodel.CsvTableReader;
import com.quarelia.datamodel.DataSource3;
import com.quarelia.queryapi.ErrorCode;
import com.quarelia.datamodel.FailureFactory;
import com.quarelia.datamodel.ParseMode;
import com.quarelia.datamodel.ResultBuilder;
import com.quarelia.datamodel.ResultSink;
import com.quarelia.datamodel.ServiceFailure;
import com.quarelia.datamodel.StockDataFetcher;
import com.quarelia.datamodel.TableData;
import com.quarelia.datamodel.TextUtils;
import com.quarelia.datamodel.TransactionService;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.ApiException2;
import com.quarelia.util.Charsets;
import com.quarelia.util.Constants;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.MethodMarker;
import com.quarelia.util.UrlUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ResourceHandler {

    private static Pattern tokenPattern;
    private static final String[] STRINGS;

    // Decodes the string table, then compiles the token pattern from it.
    static {
        String[] table = new String[55];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char segmentLength = '\n';
        int offset = -1;
        int key = 47;
        boolean lastPart = false;
        if (data.length() != 0) while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 59;
                        break;
                    case 1:
                        mask = 18;
                        break;
                    case 2:
                        mask = 65;
                        break;
                    case 3:
                        mask = 15;
                        break;
                    case 4:
                        mask = 107;
                        break;
                    case 5:
                        mask = 25;
                        break;
                    default:
                        mask = 5;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            table[count++] = new String(chars).intern();
            if ((offset += segmentLength) < dataLength) {
                segmentLength = data.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            segmentLength = '\u0007';
            offset = -1;
            key = 8;
            lastPart = true;
        }
        STRINGS = table;
        tokenPattern = Pattern.compile(STRINGS[24]);
    }

    private final ItemSync context;
    private final HttpRequest2 request;
    private final String path;

    private ResourceHandler(ItemSync context, HttpRequest2 request, String path) {
        this.context = context;
        this.request = request;
        this.path = path;
    }

    public HttpResponse2 execute() {

        try {
            checkAuth(context.report.getName(), this.path);

            String[] parts = UrlUtil.splitPath(this.request.path);
            if (parts == null) {
                parts = new String[]{request.path};
            }

            if (parts[0].equalsIgnoreCase(STRINGS[48])) {
                if (!request.isPost()) {
                    return FailureFactory.reject(request.path, STRINGS[44]).toResponse();
                }
                return queryEntries();

            } else if (parts[0].equalsIgnoreCase(STRINGS[33])) {
                if (!request.isPost()) {
                    return FailureFactory.reject(request.path, STRINGS[21]).toResponse();
                }
                if (parts.length != 2) {
                    return FailureFactory.reject(request.path, STRINGS[23]).toResponse();
                }
                String idxStr = parts[1];
                if (idxStr.startsWith("")) {
                    idxStr = idxStr.substring(1);
                }

                int idx = -1;
                try {
                    idx = Integer.parseInt(idxStr);
                } catch (NumberFormatException ex) {
                    return FailureFactory.create(STRINGS[16], "" + idx, STRINGS[53]).toResponse();
                }

                return getEntry(idx);

            } else if (parts[0].equalsIgnoreCase(STRINGS[17])) {

                if (!request.isPost()) {
                    return FailureFactory.reject(request.path, STRINGS[21]).toResponse();
                }
                if (parts.length != 2) {
                    return FailureFactory.reject(request.path, STRINGS[52]).toResponse();
                }

                String[] rangeParts = UrlUtil.splitPath(parts[1]);

                String idxStart = rangeParts[0];
                if (idxStart.startsWith("")) {
                    idxStart = idxStart.substring(1);
                }
                int startIdx = -1;
                try {
                    startIdx = Integer.parseInt(idxStart);
                } catch (NumberFormatException ex) {
                    return FailureFactory.create(STRINGS[22], "" + startIdx, STRINGS[40]).toResponse();
                }

                if (rangeParts.length != 2) {
                    return FailureFactory.reject(parts[1], STRINGS[27]).toResponse();
                }

                String idxEnd = rangeParts[1];
                if (idxEnd.startsWith("")) {
                    idxEnd = idxEnd.substring(1);
                }
                int endIdx = -1;
                try {
                    endIdx = Integer.parseInt(idxEnd);
                } catch (NumberFormatException ex) {
                    return FailureFactory.create(STRINGS[47], "" + endIdx, STRINGS[40]).toResponse();
                }
                
                return getRange(startIdx, endIdx);
                
            } else if (parts[0].equalsIgnoreCase(STRINGS[35])) {
                
                if (!request.isPost()) {
                    return FailureFactory.reject(request.path, STRINGS[21]).toResponse();
                }
                if (parts.length != 2) {
                    return FailureFactory.reject(request.path, STRINGS[32]).toResponse();
                }

                String idxStr = parts[1];
                if (idxStr.startsWith("")) {
                    idxStr = idxStr.substring(1);
                }
                int idx = -1;
                try {
                    idx = Integer.parseInt(idxStr);
                } catch (NumberFormatException ex) {
                    return FailureFactory.create(STRINGS[22], "" + idx, STRINGS[40]).toResponse();
                }
                return getEntries(idx);
            
            } else if (parts[0].equalsIgnoreCase(STRINGS[54])) {
                
                if (!request.isGet() && !request.isOptions()) {
                    return FailureFactory.reject(request.path, STRINGS[19]).toResponse();
                }
                if (parts.length != 2) {
                    return FailureFactory.reject(request.path, STRINGS[36]).toResponse();
                }

                String idxStart = parts[1];
                if (idxStart.startsWith("")) {
                    idxStart = idxStart.substring(1);
                }
                int startIdx = -1;
                try {
                    startIdx = Integer.parseInt(idxStart);
                } catch (NumberFormatException ex) {
                    return FailureFactory.create(STRINGS[9], "" + startIdx, STRINGS[40]).toResponse();
                }
                
                return putEntry(startIdx, request.getBodyText());
                
            } else if (parts[0].equalsIgnoreCase(STRINGS[18])) {
                
                if (!request.isGet()) {
                    return FailureFactory.reject(request.path, STRINGS[42]).toResponse();
                }
                if (parts.length != 2) {
                    return FailureFactory.reject(request.path, STRINGS[30]).toResponse();
                }

                String idxStart = parts[1];
                if (idxStart.startsWith("")) {
                    idxStart = idxStart.substring(1);
                }
                int startIdx = -1;
                try {
                    startIdx = Integer.parseInt(idxStart);
                } catch (NumberFormatException ex) {
                    return FailureFactory.create(STRINGS[5], "" + startIdx, STRINGS[40]).toResponse();
                }
                
                return postEntry(startIdx, request.getBodyText());
                
            } else if (parts[0].equalsIgnoreCase(STRINGS[12])) {
                if (!request.isGet()) {
                    return FailureFactory.reject(request.path, STRINGS[42]).toResponse();
                }
                if (parts.length != 1) {
                    return FailureFactory.reject(parts[1]).toResponse();
                }
                return deleteEntry();
            
            } else if (parts[0].equalsIgnoreCase(STRINGS[26])) {
                if (!request.isGet()) {
                    return FailureFactory.reject(request.path, STRINGS[42]).toResponse();
                }
                if (parts.length != 1) {
                    return FailureFactory.reject(parts[1]).toResponse();
                }
                return clearEntries();
            
            } else if (parts[0].equalsIgnoreCase(STRINGS[28])) {  
                if (!request.isGet()) {
                    return FailureFactory.reject(request.path, STRINGS[42]).toResponse();
                }
                if (parts.length != 1) {
                    return FailureFactory.reject(parts[1]).toResponse();
                }
                return updateEntries();
            
            } else if (parts[0].equalsIgnoreCase(STRINGS[3])) {
                if (!request.isGet()) {
                    return FailureFactory.reject(request.path, STRINGS[42]).toResponse();
                }
                if (parts.length != 1) {
                    return FailureFactory.reject(parts[1]).toResponse();
                }
                return deleteRequest(request);
            
            } else {
                return FailureFactory.reject(parts[0]).toResponse();
            }

        } catch (Exception ex) {
            return handleError(ex);
        }
    }

    /**
     * Convert this error to a response.
     */
    @MethodMarker
    private HttpResponse2 handleError(Exception ex) {
        String requestId = ParamKey.requestId();
        ErrorReporter3.reportWarning(ex);

        if (ex instanceof ApiException2) {
            return ((ApiException2) ex).failure;
        }
        System.err.println(STRINGS[1] + request.uri + STRINGS[37] + ex.getMessage());

        if (ex instanceof ServiceFailure) {
            ServiceFailure serviceFailure = (ServiceFailure) ex;
            if (!serviceFailure.isFatal()) {
                serviceFailure.printStackTrace();
            } else {
                ErrorReporter2.logError(STRINGS[6],
                        serviceFailure);
                if (requestId == null) {
                    serviceFailure.printStackTrace();
                }
            }
            return serviceFailure.getContext();

        } else {
            ErrorInfo errorInfo = ErrorInfo.from(ex);
            if (errorInfo == null) {
                ErrorReporter2.logError(STRINGS[39], ex);
                return FailureFactory.fromException(ex).toResponse();
            }
            return FailureFactory.fromInfo(errorInfo, ex).toResponse();
        }
    }
    
    private HttpResponse2 putEntry(int idx, String filterStr) throws IOException {
        checkParams(STRINGS[2], ParamKey.ITEM_ID);

        TableData entry;
        try {
            entry = new CsvTableReader().parse(filterStr, Charsets.UTF8Alias, context.report.getLocaleSettings());
            if (entry == null) {
                return FailureFactory.create(ErrorCode.BAD_PARAM, STRINGS[4]).toResponse();
            }
        } catch (ContextException ex) {
            return FailureFactory.create(
                    TransactionService.getInstance().getErrorMessage(ParamKey.ITEM_ID.get(request), ex))
                    .toResponse();
        }

        TransactionService.getInstance().writeOutput(ParamKey.ITEM_ID.get(request), idx, entry);
        return HttpResponse2.xmlText(STRINGS[46]);
    }

    private HttpResponse2 postEntry(int idx, String filterStr) throws IOException {
        checkParams(STRINGS[20], ParamKey.ITEM_ID);

        TableData entry;
        try {
            entry = new CsvTableReader().parse(filterStr, Charsets.UTF8Alias, context.report.getLocaleSettings());
            if (entry == null) {
                return FailureFactory.create(ErrorCode.BAD_PARAM, STRINGS[31]).toResponse();
            }
        } catch (ContextException ex) {
            return FailureFactory.create(
                    TransactionService.getInstance().getErrorMessage(ParamKey.ITEM_ID.get(request), ex))
                    .toResponse();
        }

        TransactionService.getInstance().writeNextOutputRecords(ParamKey.ITEM_ID.get(request), idx, entry);
        return HttpResponse2.xmlText(STRINGS[46]);
    }

    private HttpResponse2 getEntry(int idx) {
        Charset encoding = Charsets.UTF8Alias;

        checkParams(STRINGS[41], ParamKey.ITEM_ID);

        String id = ParamKey.ITEM_ID.get(request);
        FormatSettings formatOptions = TextUtils.formatOptions(context.report.getLocaleSettings());
        ResultBuilder rowWriter = TransactionService.getInstance().getTransactionResult(id)
                .builder(encoding, formatOptions);
                
        ByteOrStreamHolder result = TransactionService.getInstance().readInput(id, idx,
                new ConvertingSource(encoding, formatOptions, rowWriter));

        return HttpResponse2.ofStreamNoLength(
                HttpStatus2.CODE_200_OK,
                result::asStream,
                true,
                encoding,
                Constants.NO_CACHE_HEADER);
    }

    private HttpResponse2 getRange(int idx, int size) {
        if (size < 1) {
            return FailureFactory.reject(size+"", STRINGS[29]).toResponse();
        }
        
        Charset encoding = Charsets.UTF8Alias;

        checkParams(STRINGS[0], ParamKey.ITEM_ID);

        String id = ParamKey.ITEM_ID.get(request);
        FormatSettings formatOptions = TextUtils.formatOptions(context.report.getLocaleSettings());
        ResultBuilder rowWriter = TransactionService.getInstance().getTransactionResult(id)
                .builder(encoding, formatOptions);
                
        ByteOrStreamHolder result = TransactionService.getInstance().readChunk(ParamKey.ITEM_ID.get(request), idx, size,
                new ConvertingSource(encoding, formatOptions, rowWriter));

        if (result == null) {
            // Page not available
            return HttpResponse2.ofBytes(HttpStatus2.CODE_410_GONE, null, Charsets.UTF8Alias, Constants.NO_CACHE_HEADER);
        }

        return HttpResponse2.ofStreamNoLength(
                HttpStatus2.CODE_200_OK,
                result::asStream,
                true,
                encoding,
                Constants.NO_CACHE_HEADER);
    }

    private HttpResponse2 getEntries(int idx) {
        Charset encoding = Charsets.UTF8Alias;

        checkParams(STRINGS[50], ParamKey.ITEM_ID);

        String id = ParamKey.ITEM_ID.get(request);
        FormatSettings formatOptions = TextUtils.formatOptions(context.report.getLocaleSettings());

        StockDataFetcher stream = TransactionService.getInstance().readStreamTransform(id, idx);
        ResultBuilder rowWriter = TransactionService.getInstance().getTransactionResult(id)
                .builder(encoding, formatOptions);

        ActivityLog log = MessageDialogs.pushScope();

        try {
            return DataSource3.match(stream,
                    dataSource -> {
                        ResultSink sink = new ConvertingSource(encoding, formatOptions, rowWriter)
                                .convert(dataSource.getStream());
                        dataSource.getColumns().forEach(sink::add);
                        ByteOrStreamHolder result = (ByteOrStreamHolder) sink.finish();
                        return HttpResponse2.ofStreamNoLength(
                                HttpStatus2.CODE_200_OK,
                                result::asStream,
                                true,
                                encoding,
                                Constants.NO_CACHE_HEADER);
                    },
                    missing -> HttpResponse2.ofBytes(HttpStatus2.CODE_204_NO_CONTENT, null, Charsets.UTF8Alias, Constants.NO_CACHE_HEADER),
                    expired -> HttpResponse2.ofBytes(HttpStatus2.CODE_410_GONE, null, Charsets.UTF8Alias, Constants.NO_CACHE_HEADER),
                    notReady -> HttpResponse2.ofBytes(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, null, Charsets.UTF8Alias, Constants.NO_CACHE_HEADER)
            );
        } finally {
            log.end();
            TransactionService.getInstance().submitResult(id, log.getResult());
        }
    }

    private HttpResponse2 deleteEntry() {
        checkParams(STRINGS[51], ParamKey.ITEM_ID, ParamKey.ITEM_KEY);
        TransactionService.getInstance().commitTransaction(ParamKey.ITEM_ID.get(request), ParamKey.ITEM_KEY.get(request));
        return HttpResponse2.xmlText(STRINGS[46]);
    }

    private HttpResponse2 clearEntries() {
        checkParams(STRINGS[38], ParamKey.ITEM_ID, ParamKey.ITEM_KEY);
        TransactionService.getInstance().cancelTransaction(ParamKey.ITEM_ID.get(request), ParamKey.ITEM_KEY.get(request));
        return HttpResponse2.xmlText(STRINGS[43]);
    }

    private HttpResponse2 updateEntries() {
        checkParams(STRINGS[7], ParamKey.ITEM_ID, ParamKey.ITEM_KEY);
        TransactionService.getInstance().errorTransaction(ParamKey.ITEM_ID.get(request), ParamKey.ITEM_KEY.get(request));
        return HttpResponse2.xmlText(STRINGS[46]);
    }

    private void checkAuth(String clientId, String resource) {
        // Check authorization, or fail.
        String auth = request.getHeader(STRINGS[34]);

        if (auth == null) {
            throw new ApiException2(HttpStatus2.CODE_401_UNAUTHORIZED,
                    STRINGS[8]);
        }

        Matcher matcher = tokenPattern.matcher(auth);

        if (!matcher.matches() || matcher.groupCount() != 1) {
            throw new ApiException2(HttpStatus2.CODE_401_UNAUTHORIZED,
                    STRINGS[10]);
        }
        String token = matcher.group(1);
        if (token == null) {
            throw new ApiException2(HttpStatus2.CODE_401_UNAUTHORIZED,
                    STRINGS[14]);
        }
        String itemId = ParamKey.ITEM_ID.get(request);
        if (itemId == null) {
            itemId = ParamKey.TOKEN.get(request);
            if (itemId == null) {
                throw new ApiException2(HttpStatus2.CODE_401_UNAUTHORIZED,
                        STRINGS[11]);
            }
        }
        TransactionService.getInstance().authorizeTransaction(itemId, token, clientId, resource);
    }

    private HttpResponse2 queryEntries() {
        try {
            checkParams(STRINGS[45], ParamKey.FILTER, ParamKey.SCOPE, ParamKey.MODE, ParamKey.TOKEN);

            return HttpResponse2.xmlText(JsonBinder.plainEscaped.toJson(
                    TransactionService.getInstance()
                            .handshake(context.report, path, parseMode(),
                                       ParamKey.FILTER.get(request), ParamKey.TOKEN.get(request))));
        } catch (ServiceFailure ex) {
            return ex.getContext();
        }
    }

    private ParseMode parseMode() {
        String name = ParamKey.MODE.get(request);
        if (name == null) {
            return ParseMode.defaultMode();
        }
        Optional<ParseMode> mode = Arrays.stream(ParseMode.values())
                .filter((ParseMode v) -> v.name().equalsIgnoreCase(name)).findAny();
        return mode.orElseThrow(() -> FailureFactory.create(
                STRINGS[13], name,
                Arrays.stream(ParseMode.values()).map(ParseMode::name).collect(Collectors.toList()))
                .toException());
    }

    private HttpResponse2 deleteRequest(HttpRequest2 request) {
        checkParams(STRINGS[15], ParamKey.ITEM_ID, ParamKey.ITEM_KEY);
        TransactionService.getInstance().setTransactionProperty(ParamKey.ITEM_ID.get(request), ParamKey.ITEM_KEY.get(request));
        return HttpResponse2.xmlText(STRINGS[46]);
    }

    /**
     * Throw a failure if this request has query parameters other than the given keys.
     */
    private void checkParams(String round, ParamKey... validKeys) {
        Set<String> allowed = Arrays.stream(validKeys).map(f -> f.name)
                .collect(Collectors.toCollection(() -> new TreeSet<>(
                        String.CASE_INSENSITIVE_ORDER)));
        Set<String> unexpected = request.queryParams.keySet().stream()
                .filter(f -> !allowed.contains(f))
                .collect(Collectors.toSet());

        if (!unexpected.isEmpty()) {
            throw FailureFactory.create(round, unexpected, allowed).toException();
        }
    }

    public static HttpResponse2 handle(ItemSync context, String path, HttpRequest2 request) {
        String requestId = ParamKey.requestId();
        String[] parts = UrlUtil.splitPath(request.path);
        if (parts == null) {
            return FailureFactory.reject("").toResponse();
        }
        if (parts[0].equalsIgnoreCase(STRINGS[49])) {
            return new ResourceHandler(context, request.withPathSuffix(parts[1]), path).execute();
        }
        HttpResponse2 response = FailureFactory.unknown(parts[0], STRINGS[25]).toResponse();
        if (requestId == null) {
            Launcher.launch(new String[4]);
        }
        return response;
    }
}
