/*
 * Base class for JSON endpoints: each subclass names a typed request bean, a response bean, a path
 * prefix and a resource, and this class both documents it as a Swagger operation and serves it.
 * handle checks the path prefix, then the editor permission, then the HTTP method, and hands on to
 * invoke. invoke parses a POST body into the request type and runs a RestCallTask built around
 * this endpoint and the parsed request, bounded by getTimeoutSeconds. It then serializes the
 * response bean and passes it through postProcess. Failures inside invoke are turned into status
 * responses instead of being thrown. The static endpoints array lists the singleton subclasses.
 */
package com.quarelia.datamodel;

import com.quarelia.LoggingSetup;
import com.quarelia.RequestContext2;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.StateHolder;
import com.quarelia.bean.restapi.ApiProblem;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.docs.swagger.SwaggerOperation;
import com.quarelia.bean.restapi.docs.swagger.SwaggerParameter;
import com.quarelia.bean.restapi.docs.swagger.SwaggerParameterLocation;
import com.quarelia.bean.restapi.docs.swagger.SwaggerPathItem;
import com.quarelia.bean.restapi.docs.swagger.SwaggerResponse;
import com.quarelia.bean.restapi.docs.swagger.SwaggerSchema;
import com.quarelia.util.ApiException2;
import com.quarelia.util.Constants;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.GuardException;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.ResponseException;
import com.quarelia.util.Tags;

import org.apache.logging.log4j.Logger;

@Tags("workflowAi")
public abstract class RestEndpoint<REQUEST extends ReflectiveBean,RESPONSE extends ReflectiveBean> {
	
	private static final String[] messages;
	
	static {
		// Each part is a run of length-prefixed chunks, unmasked with the part's key and a rotating 7-value XOR table
		String[] decoded = new String[14];
		// count runs on across both parts, so the second part's strings fill the slots after the
		// first part's.
		int count = 0;
		String[] sources = { "", "" };
		int[] firstLengths = { '\f', '\u0015' };
		int[] keys = { 8, 61 };
		int[] mask = { 81, 118, 37, 26, 74, 111, 38 };
		for (int part = 0; part < sources.length; part++) {
			String source = sources[part];
			// Each part starts with its own first chunk length; after that, the character that
			// follows each chunk gives the length of the next chunk.
			int chunkLength = firstLengths[part];
			int pos = -1;
			// pos starts at -1 and is incremented first, so the first chunk begins at index 0 and
			// each later chunk begins just past its length character.
			if (source.length() > 0) while (true) {
				pos++;
				char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
				for (int j = 0; j < chars.length; j++) {
					chars[j] = (char) (chars[j] ^ (keys[part] ^ mask[j % 7]));
				}
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= source.length()) {
					break;
				}
				chunkLength = source.charAt(pos);
			}
		}
		messages = decoded;
	}
	
	/**
	 * The logger name is read from the message table, so messages must be filled before this
	 * field; static initializers run in textual order, and the block above comes first.
	 */
	public static final Logger log = LoggingSetup.getLogger(messages[1]);
		
	/**
	 * Holds each concrete endpoint's singleton so that callers can iterate over all of them.
	 */
	public static final RestEndpoint[] endpoints = new RestEndpoint[] {
		WorkflowEndpoint.INSTANCE,
		BeanManagerTask.INSTANCE,
		ActionAvailabilityEndpoint.INSTANCE,
		DataSourceTask.INSTANCE,
		PresetProvider.INSTANCE,
		OAuthConnectBlock.INSTANCE,
		OptionChoicesEndpoint.INSTANCE,
		BinningWorkflow.INSTANCE,
		WorkflowFetchTask.INSTANCE,
		ConnectionTask.INSTANCE,
		FileTask.INSTANCE,
		ExternalServerTask.INSTANCE,
	};
	
	/**
	 * Registers both bean types with the schema writer, the request type first.
	 */
	public void writeSchemas( RestApiSchema r ) {
		r.writeType(getRequestType());
		r.writeType(getResponseType());
	}
	
	public abstract WorkflowType getResource();
	public abstract String getSummary();
	public abstract String getDescription();

	public abstract String getPathPrefix();	
	/**
	 * handle answers 403 for protected endpoints unless the request factory marks a project
	 * editor; endpoints are protected unless a subclass overrides this.
	 */
	public boolean isProtected() {
		return true; 
	}
	
	public HttpMethod2 getHttpMethod() {
		return HttpMethod2.POST; 
	}
	
	/**
	 * By default only the single method from getHttpMethod is accepted; a subclass that overrides
	 * this should also adjust getMethodValue, which feeds the 405 message.
	 */
	protected boolean isMethodAllowed( RequestContext2 r ) {
		return r.document.getHttpMethod()==getHttpMethod();
	}
	
	protected String getMethodValue( RequestContext2 r ) {
		return getHttpMethod().value;
	}
	
	/**
	 * Value is in seconds; invoke multiplies it by 1000 for the task, so 600 becomes 600000.
	 */
	public int getTimeoutSeconds() {
		return 600;
	}
	
	/**
	 * Builds the required body parameter that documents getRequestType. The WorkflowType counter
	 * is read before the schema is built, and when StateHolder has no marker it is set to one more
	 * than that read value.
	 */
	public SwaggerParameter createBodyParameter() {
		SwaggerParameter ret = new SwaggerParameter();
		ret.description = messages[0];
		ret.name = messages[4];
		ret.in = SwaggerParameterLocation.BODY;
		int counter = WorkflowType.getCounter();
		ret.schema = new SwaggerSchema(getRequestType());
		ret.required = true;
		if (StateHolder.getMarker()==null) {
			WorkflowType.setCounter(counter+1);
		}
		return ret;
	}
	
	public abstract Class<REQUEST> getRequestType();
	public abstract Class<RESPONSE> getResponseType();
	
	
	public final SwaggerResponse createResponseDoc() {
		SwaggerResponse doc = new SwaggerResponse();
		doc.schema = new SwaggerSchema(getResponseType());
		doc.description = messages[3];
		return doc;
	}
	
	/**
	 * Documents the endpoint as a POST operation tagged with the resource name, consuming and
	 * producing JSON, with the body parameter and a 200 response.
	 */
	public final SwaggerPathItem createOperation() {
		int flag = WorkflowType.getFlag();
		SwaggerPathItem ret = new SwaggerPathItem();

		SwaggerOperation post = new SwaggerOperation();
		ret.post = post;

		post.tags.add(getResource().name);
		post.summary = getSummary();
		post.description = getDescription();
		
		post.consumes.add(Constants.APPLICATION_JSON);
		post.produces.add(Constants.APPLICATION_JSON);
		
		// Body parameter
		
		{
			SwaggerParameter param = createBodyParameter();
			// A subclass may override createBodyParameter to return null, in which case the
			// operation lists no parameters.
			if (param!=null) {
				post.parameters.add(param);
			}
		}		
		
		SwaggerResponse representation = createResponseDoc();
		if (representation==null) {
			representation = new SwaggerResponse();
			representation.description = messages[9];			
		}
		
		post.addResponse( HttpStatus2.CODE_200_OK, representation );
		// The flag was read before the operation was built; when it was zero, a one-slot array is
		// installed as the StateHolder marker, which is the value createBodyParameter checks
		// against null.
		if (flag==0) {
			StateHolder.setMarker(new String[1]);
		}

		return ret;
	}

	public final HttpResponse2 handle( RequestContext2 r, JsonBinder binder ) {
		
		String prefix = getPathPrefix();
		// A null result means the path does not belong to this endpoint.
		if (!r.document.path.startsWith(prefix)) return null;

		// The editor check runs before the method check, so a non-editor gets 403 on a protected
		// endpoint even when the method is wrong.
		if (!r.factory.projectEditor) if (isProtected()) {
			return HttpResponse2.textWithFlag( HttpStatus2.CODE_403_FORBIDDEN, messages[10], false );
		}

		
		// r2 carries the path with the prefix removed: for prefix "/a" and path "/a/b" it sees
		// "/b". invoke receives both contexts.
		RequestContext2 r2 = r.derive(r.document.path.substring(prefix.length()));
		
		if (!isMethodAllowed(r2)) {
	        String message = messages[5] + getMethodValue(r2) + messages[7];
			return HttpResponse2.textWithFlag( HttpStatus2.CODE_405_METHOD_NOT_ALLOWED, message, false );			
		}
		
		try {
			return invoke( r, binder, r2 );
		} catch (ResponseException re) {
			return re.code;
		}
	}
	
	protected HttpResponse2 invoke( RequestContext2 r, JsonBinder binder, RequestContext2 r2 ) throws ResponseException {
		
		REQUEST request;
		
		// Only POST bodies are parsed; any other allowed method reaches the task with a null
		// request.
		if (r2.document.getHttpMethod()==HttpMethod2.POST) {
			if (!r2.document.hasBody()) {
				HttpResponse2 errorResponse = HttpResponse2.textWithFlag( HttpStatus2.CODE_400_BAD_REQUEST, messages[11], false );
				return errorResponse;
			}
			
			try {
				String requestString = r2.document.getBody().toString();
				// Parsing uses the document's API context and the request type. Binder failures
				// become their own responses, and any other ApiProblem becomes a logged 400.
				request = binder.fromStringLoggedWithContext(RestApi.contextOf(r2.document),requestString, getRequestType(),true);
			} catch (RestApiException e) {
				HttpResponse2 errorResponse = e.toResponse();
				return errorResponse;
			} catch (ApiProblem e1) {
				log.warn( messages[2], e1) ;
				HttpResponse2 errorResponse = HttpResponse2.textWithFlag( HttpStatus2.CODE_400_BAD_REQUEST, Messages.getMessage(messages[6]), false );
				return errorResponse;				
			}		
		} else {
			request = null;
		}

		int timeout = getTimeoutSeconds();
		
		RESPONSE response;
		try {
			String summary = getSummary(); 
			RestCallTask task = new RestCallTask(this,messages[12] + summary, r2, request);
			// The timeout goes to the task in milliseconds, and the result is cast unchecked to
			// the endpoint's RESPONSE type.
			response = (RESPONSE) task.call(timeout*1000);
			
			String jsonBody = JsonUtil.serialize(binder.toJsonTreeWithContext(RestApi.contextOf(r2.document),response), false, false);
			HttpResponse2 httpResponse = HttpResponse2.xmlText(jsonBody);
			
			// postProcess receives the original context r, not the prefix-stripped r2.
			httpResponse = postProcess( httpResponse, r, request, response );
			
			return httpResponse;
			
		} catch (GuardException e) {
			// A GuardException is reported as a 503 whose text includes the timeout in seconds and
			// the endpoint summary.
			HttpResponse2 httpResponse = HttpResponse2.textWithFlag( HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, messages[8] + timeout + messages[13] + getSummary(), false );
			return httpResponse;
		} catch (ApiException2 e) {
			return e.failure;
		} catch (ResponseException e) {
			return e.code;
		} catch (Exception e) {
			// Any other exception is sent to both error reporters and printed, and the client gets
			// a generic 500 message.
			ErrorReporter3.reportWarning(e);
			e.printStackTrace();
			ErrorReporter2.report(e);
			HttpResponse2 httpResponse = HttpResponse2.textWithFlag( HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, ServerMessages.internalError(), false );
			return httpResponse;
		}
	}
	
	/**
	 * Hook for subclasses to alter the serialized response; the default returns it unchanged.
	 */
	protected HttpResponse2 postProcess( HttpResponse2 r, RequestContext2 r2, REQUEST request, RESPONSE response ) {
		return r;
	}
	
	protected abstract RESPONSE execute( RequestContext2 r2, REQUEST request ) throws Exception;
	
	public com.quarelia.bean.restapi.JsonBinder getVisibility() {
		return com.quarelia.bean.restapi.JsonBinder.anyForKeyA;
	}
	
	
}
