/*
 * Carries the outcome of an admin request back to the browser: a status, a server model and two
 * optional messages. The static factories success and failure build a response from a model and
 * messages, and toResult turns a finished response into an HTTP response through RestApi. The copy
 * constructor, copyFields, copy, the two equality checks and hashCode all cover the same four
 * fields, so a field added here has to be added to each of them.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

@ComponentTypeAnnotation
@TypeInfo(value = "AdminAppResponse", group = "WelcomeApp")
public class AdminAppResponse extends ReflectiveBean {

	/**
	 * Status of response: SUCCESS or FAILURE.
	 */
	@FieldTagThree
	public Status2 status = Status2.SUCCESS;

	/**
	 * Data about the server.
	 */
	@FieldTagThree
	public AdminAppModel newServerModel;

	/**
	 * Message intended to be shown in a transient toaster on screen.
	 */
	public String toasterMessage;

	/**
	 * Message intended to be shown in a more persistent panel on screen.
	 */
	public String serverMessage;

	/** default constructor */
	public AdminAppResponse() {
	}

	/**
	 * Hands the request and this response to RestApi.respond with the binder filter
	 * JsonBinder.typeFilterA and returns the HTTP response it builds, so the fields should be set
	 * before this is called.
	 */
	public HttpResponse2 toResult(final HttpRequest2 request) {
		return RestApi.respond(JsonBinder.typeFilterA, request, this);
	}

	/**
	 * Make a failure response containing the given messages and a copy of the given model.
	 */
	public static AdminAppResponse failure(final AdminAppModel model, final String toasterMessage, final String serverMessage) {
		// Differs from success only in the status it sets. Both run the model through
		// BeanUtils3.copyModel instead of storing it as given, and both keep the message strings
		// as passed, null included.
		final AdminAppResponse rv = new AdminAppResponse();
		rv.status = Status2.FAILURE;
		rv.newServerModel = BeanUtils3.copyModel(model);
		rv.toasterMessage = toasterMessage;
		rv.serverMessage = serverMessage;
		return rv;
	}

	/**
	 * Make a success response containing the given messages and a copy of the given model.
	 */
	public static AdminAppResponse success(final AdminAppModel model, final String toasterMessage, final String serverMessage) {
		final AdminAppResponse rv = new AdminAppResponse();
		// A new instance already starts as SUCCESS; setting it again keeps this factory
		// independent of the field's default.
		rv.status = Status2.SUCCESS;
		rv.newServerModel = BeanUtils3.copyModel(model);
		rv.toasterMessage = toasterMessage;
		rv.serverMessage = serverMessage;
		return rv;
	}

	/**
	 * Copies field by field. Status and both messages are shared as they are, and the model is
	 * rebuilt through the AdminAppModel copy constructor, with a null model staying null. copy()
	 * relies on this constructor.
	 */
	public AdminAppResponse(final AdminAppResponse copyFrom, final ArgumentHolder marker) {
		this.status = copyFrom.status;
		this.newServerModel = copyFrom.newServerModel == null ? null : new AdminAppModel(copyFrom.newServerModel, null);
		this.toasterMessage = copyFrom.toasterMessage;
		this.serverMessage = copyFrom.serverMessage;
	}

	/**
	 * Makes the same assignments as the copy constructor, but onto an existing instance,
	 * overwriting all four fields.
	 */
	@MethodAnnotation
	protected void copyFields(final AdminAppResponse copyFrom) {
		this.status = copyFrom.status;
		this.newServerModel = copyFrom.newServerModel == null ? null : new AdminAppModel(copyFrom.newServerModel, null);
		this.toasterMessage = copyFrom.toasterMessage;
		this.serverMessage = copyFrom.serverMessage;
	}

	@MethodAnnotation
	@Override
	public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
		// The cast throws ClassCastException if obj is of another class, and equals never guards
		// against that here.
		AdminAppResponse other = (AdminAppResponse) obj;
		if (this.status != other.status)
			return false;
		// Two fields match when both hold the same reference, which covers both being null.
		// Otherwise a null on either side fails, and two models are handed to
		// BeanUtils3.compareNested with filterForNested; the strings use String.equals.
		if (this.newServerModel != other.newServerModel && (this.newServerModel == null || other.newServerModel == null || !BeanUtils3.compareNested(this.newServerModel, other.newServerModel, filterForNested)))
			return false;
		if (this.toasterMessage != other.toasterMessage && (this.toasterMessage == null || other.toasterMessage == null || !this.toasterMessage.equals(other.toasterMessage)))
			return false;
		if (this.serverMessage != other.serverMessage && (this.serverMessage == null || other.serverMessage == null || !this.serverMessage.equals(other.serverMessage)))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean shallowEquals(Bean obj) {
		AdminAppResponse other = (AdminAppResponse) obj;
		if (this.status != other.status)
			return false;
		// Only this line differs from deepEquals: the model is compared with its own
		// shallowEquals, so no NullResultPolicy is involved.
		if (this.newServerModel != other.newServerModel && (this.newServerModel == null || other.newServerModel == null || !this.newServerModel.shallowEquals((Bean)other.newServerModel)))
			return false;
		if (this.toasterMessage != other.toasterMessage && (this.toasterMessage == null || other.toasterMessage == null || !this.toasterMessage.equals(other.toasterMessage)))
			return false;
		if (this.serverMessage != other.serverMessage && (this.serverMessage == null || other.serverMessage == null || !this.serverMessage.equals(other.serverMessage)))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int h = 1;
		// Uses the status ordinal rather than the enum's identity hash, so the value depends only
		// on declaration order. With every field null the result is 31 to the fourth power,
		// 923521.
		h = h * 31 + (this.status == null ? 0 : this.status.ordinal());
		h = h * 31 + (this.newServerModel == null ? 0 : this.newServerModel.hashCode());
		h = h * 31 + (this.toasterMessage == null ? 0 : this.toasterMessage.hashCode());
		h = h * 31 + (this.serverMessage == null ? 0 : this.serverMessage.hashCode());
		return h;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new AdminAppResponse(this, (ArgumentHolder) null);
	}
}
