/*
 * Maps a persisted AutoSubmitBugReport to an editable bean whose name, email and description are
 * exposed as text columns through the REST annotations. readFromPersistedBean and
 * writeToPersistedBean move those three fields between the bean and the persisted options.
 * Equality, hashing and copying add the same three fields on top of the base class. Title, type
 * name and description are read from a static labels array that is filled once at class load.
 */
package com.quarelia.entity;

import com.quarelia.ent.actions.AutoSubmitBugReport;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

@RestApiSpec(@ApiInfo({@RestApiTypeDoc(params = @RestMethodOptions("actionName")),
		       @RestApiTypeDoc(params = @RestMethodOptions("name")),
		       @RestApiTypeDoc(params = @RestMethodOptions("email")),
		       @RestApiTypeDoc(params = @RestMethodOptions("description"))
		       }))
@TypeInfo(value = "SchedulerAction_AutoSubmitBug", group = "WelcomeApp")
public class AutoSubmitBugReportAction extends NamedActionBase<AutoSubmitBugReport> {
	
	@ColumnSpec(
		type = FieldType2.TEXT,
		label = "Name",
		example = "Your name"
	)
	public String name;
		
	@ColumnSpec(
		type = FieldType2.TEXT,
		label = "Email",
		example = "Your email address"
	)
	public String email;
	
	@ColumnSpec(
		type = FieldType2.TEXT,
		label = "Command",
		example = "Brief description of the bug report"
	)
	public String description;
	
	public AutoSubmitBugReportAction() {
		super();
	}

	@Override
	public Class<AutoSubmitBugReport> getActionClass() {
		return AutoSubmitBugReport.class;
	}

	@Override
	public String getDescription() {
		// The message key labels[2] is resolved in the welcome-app context; getTitle resolves
		// labels[0] the same way, while getTypeName returns labels[1] without any lookup.
		return Messages.get(labels[2], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	public String getTypeName() {
		return labels[1];
	}

	@Override
	public String getTitle() {
		return Messages.get(labels[0], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	protected void readFromPersistedBean(final AutoSubmitBugReport opt, final RefreshOwner refeshOwner) {
		// Strings are immutable, so sharing the references leaves no mutable state shared between
		// the bean and the persisted options.
		name = opt.name;
		email = opt.email;
		description = opt.description;
	}

	@Override
	protected void writeToPersistedBean(final AutoSubmitBugReport opt, final RefreshOwner refreshOwner) {
		// Mirror of readFromPersistedBean; a new field must be added to both, and to the equality,
		// hashCode and copy members below.
		opt.name = name;
		opt.email = email;
		opt.description = description;
	}
	
	private static final String[] labels;
	
	// Decodes the packed label strings, one length-prefixed segment at a time.
	static { String[] segments = new String[3];
		int nSeg = 0;
		String str = "";
		char c = 'I';
		int i = -1;
		if (str.length() != 0) while (true) {
			i++;
			// Each segment is the c characters after position i, and each character is XORed with
			// the key and a seven-character repeating pattern.
			char[] chars = str.substring(i, i + c).toCharArray();
			int offset = 0;
			char key = (char)35;
			do {
				chars[offset] ^= key ^ "\u0016zO>Nu\u0013".charAt(offset % 7);
				offset++;
			} while (offset < chars.length);
			segments[nSeg++] = new String(chars).intern();
			// i moves past the segment, and the character there gives the next segment's length; a
			// fourth segment would overflow the three-slot array.
			if (str.length() > (i += c)) {
				c = str.charAt(i);
			} else {
				break;
			}
		}
		labels = segments;
	}
	
	@MethodAnnotation
	@Override
	public boolean equalsPersistentNested(Bean _other, NullResultPolicy filterForNested) {
		if (!super.equalsPersistentNested(_other, filterForNested))
			return(false);
		AutoSubmitBugReportAction _self = this;
		// The cast throws ClassCastException if _other is not an AutoSubmitBugReportAction.
		AutoSubmitBugReportAction _that = (AutoSubmitBugReportAction) _other;
		// The identity test covers the both-null and same-instance cases; otherwise both values
		// must be non-null and equal, so null versus "a" returns false.
		if (_self.name != _that.name && (_self.name == null || _that.name == null || !_self.name.equals(_that.name)))
			return(false);
		if (_self.email != _that.email && (_self.email == null || _that.email == null || !_self.email.equals(_that.email)))
			return(false);
		if (_self.description != _that.description && (_self.description == null || _that.description == null || !_self.description.equals(_that.description)))
			return(false);
		return(true);
	}
	
	@MethodAnnotation
	@Override
	public boolean equalsPersistent(Bean _other) {
		// Same three String checks as equalsPersistentNested, because no field here is a nested
		// bean that needs the filter.
		if (!super.equalsPersistent(_other))
			return(false);
		AutoSubmitBugReportAction _self = this;
		AutoSubmitBugReportAction _that = (AutoSubmitBugReportAction) _other;
		if (_self.name != _that.name && (_self.name == null || _that.name == null || !_self.name.equals(_that.name)))
			return(false);
		if (_self.email != _that.email && (_self.email == null || _that.email == null || !_self.email.equals(_that.email)))
			return(false);
		if (_self.description != _that.description && (_self.description == null || _that.description == null || !_self.description.equals(_that.description)))
			return(false);
		return(true);
	}
	
	@MethodAnnotation
	@Override
	public int hashCode() {
		int h = super.hashCode();
		// Null fields add 0, so with a base hash of 1 and all three fields null the result is
		// 1×31×31×31 = 29791.
		h = 31 * h + (name == null ? 0 : name.hashCode());
		h = 31 * h + (email == null ? 0 : email.hashCode());
		h = 31 * h + (description == null ? 0 : description.hashCode());
		return(h);
	}
	
	// _swallow is ignored, and the base copy constructor receives null in its place.
	public AutoSubmitBugReportAction(AutoSubmitBugReportAction _source, ArgumentHolder _swallow) {
		super(_source, null);
		this.name = _source.name;
		this.email = _source.email;
		this.description = _source.description;
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(AutoSubmitBugReportAction _source) {
		super.copyFieldsFrom(_source);
		this.name = _source.name;
		this.email = _source.email;
		this.description = _source.description;
	}
	
	@MethodAnnotation
	@Override
	public Bean copy() {
		// Delegates to the copy constructor, so the clone holds the same three field values.
		return new AutoSubmitBugReportAction(this, null);
	}
	
}
