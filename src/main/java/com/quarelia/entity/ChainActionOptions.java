/*
 * Describes the advanced settings of a chain of actions: failure propagation, a repetition count,
 * a retry count and delay, and optional credentials with a private key location. ColumnSpec and
 * RestApiSpec annotations attach labels, defaults and conditions to each field. The no-argument
 * constructor fills in defaults. The copying constructor and copyFrom transfer every field,
 * rebuilding privateKeyPath through FileLocationOptions' own copy constructor, and duplicate
 * relies on the former. equalsFiltered and equalsContent compare the same eight fields in the same
 * order, differ only in how privateKeyPath is compared, and hashCode folds in those same eight
 * fields.
 */
package com.quarelia.entity;

import com.quarelia.ButtonBarPanel;
import com.quarelia.FileLocationOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopyToken;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.MetaLabel;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

/**
 * propagateFailure and chainRepetitions each get an entry of their own, while the four
 * authentication fields share one entry, and the whole ApiInfo is marked hidden.
 */
@RestApiSpec(@ApiInfo(path="Advanced chain settings", hidden=true, value = {
		@RestApiTypeDoc(params = @RestMethodOptions("propagateFailure")),
		@RestApiTypeDoc(params = @RestMethodOptions("chainRepetitions")),
		@RestApiTypeDoc(params = {
				@RestMethodOptions("authenticationEnabled"),
				@RestMethodOptions("username"),
				@RestMethodOptions("password"),
				@RestMethodOptions("privateKeyPath") }),
				@RestApiTypeDoc(summary = "privateKeyPath") }))
@TypeInfo(value = "ChainActionOptions", group = "WelcomeApp")
public class ChainActionOptions extends ReflectiveBean {

	@ColumnSpec(type = FieldType2.BOOLEAN, label = "Propagate failures", description = "If ticked, failed/aborted/timed-out sequences will be propagated as failures of this task, also aborting any enclosing Chain actions."
			+ "If unticked, enclosing Chain actions will continue unaffected by error."
			+ "In any case, the failure action will always be executed in the event of a failure.")
	public boolean propagateFailure;

	// The constructor's value of 1 agrees with defaultValue = 1.0 here, so changing one default
	// means changing the other.
	@ColumnSpec(label = "Chain repetitions", description = "The number of times that the chain of actions will execute. If this is greater than 1, after completing the chain, it will be started again, and repeated until the chain has executed this number of times, or a failure happens.", defaultValue = 1.0)
	public int chainRepetitions;

	@ColumnSpec(label = "Requires authentication", description = "If any actions require server authentication, Tick and specify username/password.")
	public boolean authenticationEnabled;
	
	// The constructor sets this to 0 and sets sleepBeforeRetryingOnFailure to 2; this class gives
	// no unit for the delay.
	@ColumnSpec(type=FieldType2.NUMBER, required = true)
	public int numberOfRetriesOnFailure;

	@ColumnSpec(required = true)
	public int sleepBeforeRetryingOnFailure;

	// Carries the same IS_TRUE condition on authenticationEnabled as password and privateKeyPath.
	// The constructor leaves both strings null, and the equality and hash methods accept null.
	@ColumnSpec(type = FieldType2.TEXT, label = "Username", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), condition = @RestParameter(name = "authenticationEnabled", matchMode = ConditionOperator.IS_TRUE))
	public String username;

	@ColumnSpec(type = FieldType2.PASSWORD, label = "Password", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), condition = @RestParameter(name = "authenticationEnabled", matchMode = ConditionOperator.IS_TRUE))
	@FieldTagOne
	public String password;

	@ColumnSpec(label = "Private key path", description = "If specified, used for SSH-based connections (SCP, SFTP), typically used instead of password but with username specified", 
			browsable = true, fileOnly = true,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), condition=@RestParameter(name="authenticationEnabled", matchMode=ConditionOperator.IS_TRUE), labels = {
			@MetaLabel(name = "validationRule", target = "_location"),
			@MetaLabel(name = "description", target = "_location"),
			@MetaLabel(name = "title", target = "_location"),
			@MetaLabel(name = "filesOnly", target = "_location"),
			@MetaLabel(name = "showHiddenFiles", target = "_location")
	})
	public FileLocationOptions privateKeyPath;

	// authenticationEnabled keeps Java's default of false. A new instance therefore has
	// propagation on, one repetition, no retries, a delay of 2 and a fresh FileLocationOptions key
	// path.
	public ChainActionOptions() {
		propagateFailure = true;
		chainRepetitions = 1;
		numberOfRetriesOnFailure = 0;
		sleepBeforeRetryingOnFailure = 2;
		privateKeyPath = new FileLocationOptions();
	}
	
	@Override
	@MethodAnnotation()
	public boolean equalsFiltered(final Bean o, final NullResultPolicy filterForNested) {
		// o must be a ChainActionOptions or the cast throws ClassCastException. Primitive fields
		// are checked first. Each reference field then passes when both sides are the same object,
		// including both null, fails when exactly one is null, and otherwise uses equals.
		final ChainActionOptions other = (ChainActionOptions) o;
		if (this.propagateFailure != other.propagateFailure)
			return false;
		if (this.chainRepetitions != other.chainRepetitions)
			return false;
		if (this.authenticationEnabled != other.authenticationEnabled)
			return false;
		if (this.numberOfRetriesOnFailure != other.numberOfRetriesOnFailure)
			return false;
		if (this.sleepBeforeRetryingOnFailure != other.sleepBeforeRetryingOnFailure)
			return false;
		if (this.username != other.username) {
			if (this.username == null || other.username == null || !this.username.equals(other.username))
				return false;
		}
		if (this.password != other.password) {
			if (this.password == null || other.password == null || !this.password.equals(other.password))
				return false;
		}
		// Unlike equalsContent, this comparison goes through BeanUtils3.valuesEqual so the
		// caller's NullResultPolicy reaches the nested key-path bean.
		if (this.privateKeyPath != other.privateKeyPath) {
			if (this.privateKeyPath == null || other.privateKeyPath == null
					|| !BeanUtils3.valuesEqual(this.privateKeyPath, other.privateKeyPath, filterForNested))
				return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation()
	public boolean equalsContent(final Bean o) {
		final ChainActionOptions other = (ChainActionOptions) o;
		if (this.propagateFailure != other.propagateFailure)
			return false;
		if (this.chainRepetitions != other.chainRepetitions)
			return false;
		if (this.authenticationEnabled != other.authenticationEnabled)
			return false;
		if (this.numberOfRetriesOnFailure != other.numberOfRetriesOnFailure)
			return false;
		if (this.sleepBeforeRetryingOnFailure != other.sleepBeforeRetryingOnFailure)
			return false;
		if (this.username != other.username) {
			if (this.username == null || other.username == null || !this.username.equals(other.username))
				return false;
		}
		if (this.password != other.password) {
			if (this.password == null || other.password == null || !this.password.equals(other.password))
				return false;
		}
		if (this.privateKeyPath != other.privateKeyPath) {
			// Here the nested bean's own equalsContent decides, with no filter policy involved.
			if (this.privateKeyPath == null || other.privateKeyPath == null
					|| !this.privateKeyPath.equalsContent(other.privateKeyPath))
				return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation()
	public int hashCode() {
		String marker = ButtonBarPanel.getMarker();
		final int prime = 31;
		int result = 1;
		// Booleans contribute 1231 or 1237, as Boolean.hashCode does. With the defaults, the first
		// steps give 31 + 1231 = 1262 and then 1262 * 31 + 1 = 39123. Later steps can exceed the
		// int range and simply wrap.
		result = prime * result + (propagateFailure ? 1231 : 1237);
		result = prime * result + chainRepetitions;
		result = prime * result + (authenticationEnabled ? 1231 : 1237);
		result = prime * result + numberOfRetriesOnFailure;
		result = prime * result + sleepBeforeRetryingOnFailure;
		result = prime * result + (username == null ? 0 : username.hashCode());
		result = prime * result + (password == null ? 0 : password.hashCode());
		result = prime * result + (privateKeyPath == null ? 0 : privateKeyPath.hashCode());
		if (marker == null) {
			Bean.setMarkers(new String[2]);
		}
		return result;
	}

	public ChainActionOptions(final ChainActionOptions src2, final BeanCopyToken noself) {
		{
			this.propagateFailure = src2.propagateFailure;
			this.chainRepetitions = src2.chainRepetitions;
			this.authenticationEnabled = src2.authenticationEnabled;
			this.numberOfRetriesOnFailure = src2.numberOfRetriesOnFailure;
			this.sleepBeforeRetryingOnFailure = src2.sleepBeforeRetryingOnFailure;
			// Strings are immutable, so sharing the source's username and password references is
			// enough. privateKeyPath gets a new FileLocationOptions built from the source's, so
			// the two instances never hold the same key-path object.
			this.username = src2.username;
			this.password = src2.password;
			this.privateKeyPath = src2.privateKeyPath == null ? null : new FileLocationOptions(src2.privateKeyPath, null);
		}
	}

	@MethodAnnotation()
	protected void copyFrom(final ChainActionOptions src2) {
		this.propagateFailure = src2.propagateFailure;
		this.chainRepetitions = src2.chainRepetitions;
		this.authenticationEnabled = src2.authenticationEnabled;
		this.numberOfRetriesOnFailure = src2.numberOfRetriesOnFailure;
		this.sleepBeforeRetryingOnFailure = src2.sleepBeforeRetryingOnFailure;
		this.username = src2.username;
		this.password = src2.password;
		// Performs the same field transfer as the copying constructor, but on an existing
		// instance.
		this.privateKeyPath = src2.privateKeyPath == null ? null : new FileLocationOptions(src2.privateKeyPath, null);
	}

	@Override
	@MethodAnnotation()
	public Bean duplicate() {
		// The copying constructor copies all eight fields, so the result compares equal to this
		// instance under equalsContent.
		return new ChainActionOptions(this, null);
	}
}
