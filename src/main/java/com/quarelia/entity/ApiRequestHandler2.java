package com.quarelia.entity;

import com.quarelia.Environment2;
import com.quarelia.LoggingSetup;
import com.quarelia.datamodel.AbstractWorkflowModel;
import com.quarelia.datamodel.ConfigException;
import com.quarelia.datamodel.ReloadableWorkflowModel;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.ErrorCode;
import com.quarelia.queryapi.QueryApi;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.AccessSettings;
import com.quarelia.queryapi.rest.RestRequestHandler;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.MethodMarker;
import com.quarelia.util.ResourceLoader2;
import com.quarelia.util.WrappedException;

import java.util.Collection;
import java.util.Objects;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

public abstract class ApiRequestHandler2 implements ResourceLoader2 {
	
	public static final Logger LOGGER;
	
	private static final String[] strings;
	
	public static final String API_PATH = "api";
	
	protected final Environment2 context;
	protected final AccessSettings options;
	
	protected ApiRequestHandler2(Environment2 context, AccessSettings options) {
		this.context = Objects.requireNonNull(context);
		this.options = options;
	}
	public final FormatSettings getSettings() {
		return context.getFormatSettings();
	}
	protected HttpRequest2 prepareRequest(HttpRequest2 request) {
		return request;
	}
	protected HttpRequest2 resolveRequest(HttpRequest2 request) {
		return request.stripPrefix(strings[4]);
	}
	protected abstract Connection2 openSession() throws QueryException3, ConfigException;
	public abstract Collection<AbstractWorkflowModel> getSources();
	
	@Override
	public final HttpResponse2 load(HttpRequest2 request) {
		if (FeatureGate.isApplicable(request)) {
			return FeatureGate.parseRequest(request);
		}
		else {
			HttpResponse2 response = this.handleRequest(request);
			return (response == null) ? null : FeatureGate.applyIfEnabled(response);
		}
	}
	private HttpResponse2 handleRequest(HttpRequest2 request) {
		// Resolve the request
		request = resolveRequest(request);
		if (request == null) {
			return null;
		}
		// Prepare the request
		request = prepareRequest(request);
		// Open the connection
		Connection2 cx;
		try {
			cx = openSession();
		}
		catch (ConfigException configException) {
			return QueryException3.ofConfigError(configException, configException.getDescription()).toResponse();
		}
		catch (QueryException3 sqlException) {
			return handleSqlError(sqlException);
		}
		// Handle the request
		String configKey = request.isTextBody() ? request.getBodyText() : null;
		DiagnosticContext.pushPrefixed(strings[12], new ConfigValueSupplier(this, configKey));
		try {
			RestRequestHandler handler = RestRequestHandler.create(request, cx, getSettings());
			if (RestRequestHandler.pathStartsWith(request, strings[5])) {
				HttpResponse2 response = handler.handleRequest();
				if (response == null) {
					response = handler.getDocumentation();
				}
				return (response == null) ? request.redirectToCurrent() : response;
			}
			else {
				String path = request.getRoot().path;
				String apiPath = path.substring(0, path.length() - request.path.length());
				if (request.path.equals("") || request.path.equals("")) {
					return HttpResponse2.withDisposition(HttpStatus2.CODE_307_TEMPORARY_REDIRECT, apiPath + strings[14]);
				}
				else {
					return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, strings[0] + request.getRoot().uri + strings[6] + apiPath + strings[14], false);
				}
			}
		}
		catch (WrappedException wrappedEx) {
			return QueryException3.ofFailure(wrappedEx);
		}
		catch (QueryException3 sqlException) {
			return handleSqlError(sqlException);
		}
		catch (Throwable throwable) {
			return handleError(throwable);
		}
		finally {
			DiagnosticContext.pop();
		}
	}
	private HttpResponse2 handleSqlError(QueryException3 qex3) {
		String configKey = EntryProvider.getCurrentKey();
		if (qex3.getCode() == ErrorCode.TABLE_NOT_FOUND) {
			for (AbstractWorkflowModel ds : getSources()) {
				if (ds instanceof ReloadableWorkflowModel) {
					try {
						((ReloadableWorkflowModel) ds).reload();
					}
					catch (ConfigException cex2) {
					}
					catch (Throwable throwable) {
						return handleError(throwable);
					}
				}
				if (configKey != null) {
					break;
				}
			}
		}
		return qex3.toResponse();
	}
	@MethodMarker
	private HttpResponse2 handleError(Throwable throwable) {
		ErrorReporter3.reportWarning(throwable);
		// Build a more detailed error message
		String configKey = EntryProvider.getCurrentKey();
		String tablesWithErrors = "";
		ErrorInfo info = ErrorInfo.from(throwable);
		if (info != null) {
			for (AbstractWorkflowModel ds : getSources()) {
				if (!ds.isOptional()) {
					tablesWithErrors += "\n" + Messages.getMessage(strings[3]);
					tablesWithErrors += "\n" + Messages.getMessage(strings[9]);
					tablesWithErrors += "\n" + Messages.getMessage(strings[10]);
					break;
				}
				if (configKey != null) {
					break;
				}
			}
			// Report as a normal error
			if (info.hasDetails()) {
				tablesWithErrors += "\n" + info.details;
			}
			LOGGER.log(Level.ERROR, strings[7] + info.toString(), throwable);
			return QueryException3.ofCauseMessageG(throwable, tablesWithErrors + "\n" + SmallSizeListener.describe()).toResponse();
		}
		else {
			String clientIpAddress = SmallSizeListener.describeDefault();
			String colOriginal = ErrorReporter2.format(strings[8], "", throwable);
			if (colOriginal != null) {
				String parsedColName = SmallSizeListener.describeWithMessage(null, colOriginal);
				clientIpAddress += strings[11] + parsedColName;
			}
			String typeName = throwable.getClass().getSimpleName();
			return QueryException3.ofCauseMessageF(throwable, clientIpAddress + strings[1] + typeName).toResponse();
		}
	}
	
	public static AccessSettings createOptions(ItemSync itemSync, boolean allowAccess) {
		boolean canRun = itemSync.getRestrictedPermissions(allowAccess).canEditData;
		boolean canExport = itemSync.getRestrictedPermissions(allowAccess).canExportData;
		
		HttpRequest2 request = itemSync.getSettings();
		Long timeout = null;
		String timeoutHeader = request.getHeader(strings[13]);
		try {
			timeout = Long.parseLong(timeoutHeader);
		}
		catch (NumberFormatException ignored) {}
		
		return new AccessSettings(canRun, canExport, QueryApi.checkReady(request), timeout);
	}
	
	static {
		// Decodes the string table, stored in two encoded parts with different keys
		String[] decoded = new String[15];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char partLength = '\u000b';
		int offset = -1;
		int key = 90;
		boolean lastPart = false;
		if (encoded.length() != 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 125;
						break;
					case 1:
						mask = 10;
						break;
					case 2:
						mask = 10;
						break;
					case 3:
						mask = 127;
						break;
					case 4:
						mask = 89;
						break;
					case 5:
						mask = 79;
						break;
					default:
						mask = 72;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			partLength = '\u0013';
			offset = -1;
			key = 54;
			lastPart = true;
		}
		strings = decoded;
		LOGGER = LoggingSetup.getLogger(strings[2]);
	}
}
