/*
 * Records one AI call as a bean: the request and response as objects and as raw JSON, the streamed
 * events, an exception text, function-call debug lines, usage statistics and the query it ran.
 * Callers fill the public fields directly or through the setters. Debug lines build up through
 * addFunctionCallDebug and replaceLastFunctionCallDebug, in the order those calls are made.
 * toDebugString and buildSummary render the request plus any error text for display. matches,
 * matchesNested and hashCode each walk the same nine fields in one fixed order, and the copy paths
 * rebuild nested beans and lists while sharing the strings.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarker;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldFlags;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;

public class AiCall extends AbstractEmptyBean {
	
	public static final boolean NO_ERROR_FLAG = false;
    public static final boolean HAS_ERROR_FLAG = true;

	public String summary;

	@RestFieldFlags
	public String requestJson;

	@RestFieldOptions({ChatCompletionRequest2.class, InputRequestBody.class})
	public RequestBody2 request;

	public String exception;

	/**
	 * Starts as null rather than as an empty list, so "no events" and "empty list" stay distinct:
	 * matches treats them as different, and hashCode gives 0 for null but 1 for an empty
	 * ArrayList.
	 */
	public ArrayList<ServerEvent2> events = null;

	@RestFieldFlags
	public String responseJson;

	@Deprecated
	@RestFieldOptions({ ChatCompletion.class, ResponseBody.class })
	public RequestBody2 response;
	
	/**
	 * Any function calls and response.
	 */
	public ArrayList<String> functionCallDebug = null;

	@FieldMarker
	public ModelUsageStats meta;

	/** The query that the call ran (CalculationExecutor, ListValuesTask), as it stood then. */
	public com.quarelia.queryapi.QueryNode query;

	public AiCall() {
	}

    /**
     * Formats the request with ContentFormatter, then appends errorSeparator and the formatted
     * exception only when exception is non-null and non-empty; otherwise the result is the request
     * payload alone.
     */
    public String toDebugString() {
    	String payload = ContentFormatter.format(request);
    	if (exception!=null && !exception.isEmpty()) {
            String exceptionPayload = ContentFormatter.format(exception);
            payload = payload + errorSeparator + exceptionPayload;
        }
    	return payload;
    }
	
	/** One line that tells what the call was: its request, and its error where it failed (see {@link #toDebugString()}). */
	public String buildSummary() {
		return com.quarelia.util.TextUtils.truncate(toDebugString(), 100);
	}

	/**
	 * Stores the reference as given, unlike setResponse, which routes its argument through
	 * BeanUtils3.copyValue first.
	 */
	public void setQuery(com.quarelia.queryapi.QueryNode query) {
		this.query = query;
	}

	/**
	 * The field receives what BeanUtils3.copyValue returns for the argument, not the argument
	 * itself.
	 */
	public void setResponse(RequestBody2 response) {
		this.response = BeanUtils3.copyValue(response);
	}

	/**
	 * Creates the list lazily on the first message, so functionCallDebug stays null until
	 * something is logged.
	 */
	public void addFunctionCallDebug(String msg) {
		if (this.functionCallDebug == null) {
			this.functionCallDebug = new ArrayList<String>();
		}
		this.functionCallDebug.add(msg);
	}
	
	/**
	 * Swaps out the newest entry: with ["a", "b"] and msg "c" the list becomes ["a", "c"]; with a
	 * null or empty list, msg is simply added as the first entry.
	 */
	public void replaceLastFunctionCallDebug(String msg) {
		if (this.functionCallDebug != null && !this.functionCallDebug.isEmpty()) {
			this.functionCallDebug.remove(this.functionCallDebug.size() - 1);
		}
		this.addFunctionCallDebug(msg);
	}
	
	private static final String errorSeparator = "";
	
	//@formatter:off
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast assumes obj is an AiCall; any other Bean type throws ClassCastException here.
		AiCall other = (AiCall) obj;
		// Each branch follows the same null rule: the same instance or both null passes through
		// the != test, exactly one null fails, and otherwise equals decides. The first field that
		// differs returns false.
		if (this.summary != other.summary && (this.summary == null || other.summary == null || !this.summary.equals(other.summary))) {
			return false;
		} else if (this.requestJson != other.requestJson && (this.requestJson == null || other.requestJson == null || !this.requestJson.equals(other.requestJson))) {
			return false;
		} else if (this.request != other.request && (this.request == null || other.request == null || this.request.getClass() != other.request.getClass() || !BeanUtils3.compareNested(this.request, other.request, filterForNested))) {
			return false;
		} else if (this.exception != other.exception && (this.exception == null || other.exception == null || !this.exception.equals(other.exception))) {
			return false;
		} else if (this.events != other.events && (this.events == null || other.events == null || this.events.getClass() != other.events.getClass() || !BeanUtils3.getField(this.events, other.events, filterForNested))) {
			return false;
		} else if (this.responseJson != other.responseJson && (this.responseJson == null || other.responseJson == null || !this.responseJson.equals(other.responseJson))) {
			return false;
		} else if (this.response != other.response && (this.response == null || other.response == null || this.response.getClass() != other.response.getClass() || !BeanUtils3.compareNested(this.response, other.response, filterForNested))) {
			return false;
		} else if (this.functionCallDebug != other.functionCallDebug && (this.functionCallDebug == null || other.functionCallDebug == null || this.functionCallDebug.getClass() != other.functionCallDebug.getClass() || !BeanUtils3.getField(this.functionCallDebug, other.functionCallDebug, filterForNested))) {
			return false;
		} else if (this.meta != other.meta && (this.meta == null || other.meta == null || !BeanUtils3.compareNested(this.meta, other.meta, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(Bean obj) {
		// Uses the same field order and null rule as matchesNested, but delegates to each nested
		// bean's own matches and to BeanUtils3.getField without a policy.
		AiCall other = (AiCall) obj;
		if (this.summary != other.summary && (this.summary == null || other.summary == null || !this.summary.equals(other.summary))) {
			return false;
		} else if (this.requestJson != other.requestJson && (this.requestJson == null || other.requestJson == null || !this.requestJson.equals(other.requestJson))) {
			return false;
		} else if (this.request != other.request && (this.request == null || other.request == null || this.request.getClass() != other.request.getClass() || !this.request.matches(other.request))) {
			return false;
		} else if (this.exception != other.exception && (this.exception == null || other.exception == null || !this.exception.equals(other.exception))) {
			return false;
		} else if (this.events != other.events && (this.events == null || other.events == null || this.events.getClass() != other.events.getClass() || !BeanUtils3.getField(this.events, other.events))) {
			return false;
		} else if (this.responseJson != other.responseJson && (this.responseJson == null || other.responseJson == null || !this.responseJson.equals(other.responseJson))) {
			return false;
		} else if (this.response != other.response && (this.response == null || other.response == null || this.response.getClass() != other.response.getClass() || !this.response.matches(other.response))) {
			return false;
		} else if (this.functionCallDebug != other.functionCallDebug && (this.functionCallDebug == null || other.functionCallDebug == null || this.functionCallDebug.getClass() != other.functionCallDebug.getClass() || !BeanUtils3.getField(this.functionCallDebug, other.functionCallDebug))) {
			return false;
		} else if (this.meta != other.meta && (this.meta == null || other.meta == null || !this.meta.matches(other.meta))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Folds the nine fields in matches order with the 31-multiplier scheme, using 0 for null;
		// int overflow wraps, so with every field null the result is 31^9 wrapped to -196513505.
		int hash = 1;
		hash = hash * 31 + (this.summary == null ? 0 : this.summary.hashCode());
		hash = hash * 31 + (this.requestJson == null ? 0 : this.requestJson.hashCode());
		hash = hash * 31 + (this.request == null ? 0 : this.request.hashCode());
		hash = hash * 31 + (this.exception == null ? 0 : this.exception.hashCode());
		hash = hash * 31 + (this.events == null ? 0 : this.events.hashCode());
		hash = hash * 31 + (this.responseJson == null ? 0 : this.responseJson.hashCode());
		hash = hash * 31 + (this.response == null ? 0 : this.response.hashCode());
		hash = hash * 31 + (this.functionCallDebug == null ? 0 : this.functionCallDebug.hashCode());
		hash = hash * 31 + (this.meta == null ? 0 : this.meta.hashCode());
		return hash;
	}
	
	//copy constuctor
	public AiCall(AiCall copyFrom, ArgumentHolder marker) {
		// Strings are shared because they are immutable; request and response go through copy(),
		// the lists through ListCopier.copyList, and meta through the ModelUsageStats copy
		// constructor.
		super(copyFrom, null);
		summary = copyFrom.summary;
		requestJson = copyFrom.requestJson;
		// The cast is needed because copy() is declared to return Bean; a null source stays null
		// without calling copy().
		request = (RequestBody2)(copyFrom.request==null ? null : copyFrom.request.copy());
		exception = copyFrom.exception;
		events = copyFrom.events==null ? null : ListCopier.copyList(copyFrom.events);
		responseJson = copyFrom.responseJson;
		response = (RequestBody2)(copyFrom.response==null ? null : copyFrom.response.copy());
		functionCallDebug = copyFrom.functionCallDebug==null ? null : ListCopier.copyList(copyFrom.functionCallDebug);
		meta = copyFrom.meta==null ? null : new ModelUsageStats(copyFrom.meta, null);
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(AiCall copyFrom) {
		// Overwrites every field of this existing instance in place, after super.assignFrom
		// handles the inherited state, using the same copying rules as the copy constructor.
		super.assignFrom(copyFrom);
		summary = copyFrom.summary;
		requestJson = copyFrom.requestJson;
		request = (RequestBody2)(copyFrom.request==null ? null : copyFrom.request.copy());
		exception = copyFrom.exception;
		events = copyFrom.events==null ? null : ListCopier.copyList(copyFrom.events);
		responseJson = copyFrom.responseJson;
		response = (RequestBody2)(copyFrom.response==null ? null : copyFrom.response.copy());
		functionCallDebug = copyFrom.functionCallDebug==null ? null : ListCopier.copyList(copyFrom.functionCallDebug);
		meta = copyFrom.meta==null ? null : new ModelUsageStats(copyFrom.meta, null);
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		// Goes through the copy constructor, so a copy made here and one made with new AiCall(x,
		// null) are built the same way.
		return new AiCall(this, null);
	}

	//@formatter:on
}
