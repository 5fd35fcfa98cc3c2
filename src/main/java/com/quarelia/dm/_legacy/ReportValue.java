/*
 * Holds a field value whose real content is a ReportService, and passes modified, valid and reset
 * queries on to it. On load, super.load fills the aliased legacy fields from XML; if no service
 * was stored, they are wrapped in a DefaultReportService, and then they are cleared. Resolve runs
 * the other way: it copies a DefaultReportService's parts into the legacy fields for super.resolve
 * and clears them afterwards. Validation rejects a missing service and the legacy
 * DefaultReportService.
 */
package com.quarelia.dm._legacy;

import com.quarelia.pub.FieldEditors;
import com.quarelia.Executable;
import com.quarelia.FeatureFlags;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.awt.Component;

import javax.swing.Action;

import org.jdom2.Element;

public class ReportValue extends Bean implements FieldValue,StatefulEditable {

	// common fields

	public ReportService service;

	/**
	 * Message table built once when the class loads: index 0 is the validation message for a
	 * missing service and index 1 is the label; ss has room for only two decoded segments.
	 */
	private static final String[] messages;
	static {
		String[] ss = new String[2];
		int ssi = 0;
		String s = "";
		int length = s.length();
		int chunk = '\"';
		int si = -1;
		// The loop runs only for non-empty source text and stops once si reaches or passes its
		// end.
		if (s.length() > 0) while (true) {
			// si is pre-incremented to step over the previous segment's length char, and starting
			// at -1 makes the first step land on 0.
			si++;
			char[] chars = s.substring(si, si + chunk).toCharArray();
			// each character is xor-ed with a key that cycles every 7 positions
			int ci = 0;
			do {
				int key;
				switch (ci % 7) {
					case 0: key = 23; break;
					case 1: key = 100; break;
					case 2: key = 95; break;
					case 3: key = 125; break;
					case 4: key = 17; break;
					case 5: key = 61; break;
					default: key = 17; break;
				}
				// Each char is xor-ed with 23 ^ key, so the mask applied depends on the char's
				// position modulo 7 within its segment.
				chars[ci] = (char) (chars[ci] ^ (23 ^ key));
				ci++;
			} while (ci < chars.length);
			ss[ssi++] = new String(chars).intern();
			if ((si += chunk) >= length) {
				break;
			}
			// The char right after a segment gives the length of the next segment.
			chunk = s.charAt(si);
		}
		messages = ss;
	}

	// default constructor

	public ReportValue() {
		// A fresh value has no service and the same legacy name default that resetFields restores.
		_LEGACY_queryNameInternal = LegacyError.defaultMessage;
		service = null;
	}

	@Override
	public String getLabel() {
		return ReportValue.messages[1];
	}

	@Override
	public String getFieldName() {
		return this.getLabel();
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isVisible() {
		// Shown only when both the legacy flag and the general flag are on.
		return FeatureFlags.isLegacyEnabled() && FeatureFlags.isEnabled();
	}

	@Override
	public boolean isRequired() {
		return false;
	}

	/* _LEGACY load() overrides */

	// when loaded with legacy fields and no service,
	// populate the new ReportService object with an instance of the legacy DefaultReportService

	@Alias("connectionDetails")
	public DeprecatedLegacyConfig _LEGACY_connectionDetails;
	/**
	 * Outside load and resolve, these aliased fields sit at their reset values: null, or the
	 * default message for the name.
	 */
	@Alias("queryNameInternal")
	public String _LEGACY_queryNameInternal;
	@Alias("query")
	public ReportDefinition4 _LEGACY_query;

	@Override
	public void load(SerializerOptions serializerOptions, Element e) throws ClassNotFoundException,IllegalAccessException,InstantiationException {
		super.load(serializerOptions, e);
		// A stored service wins, and any legacy fields read alongside it are dropped by the reset
		// below.
		if (service==null && _LEGACY_connectionDetails!=null) {
			DefaultReportService report = new DefaultReportService();
			report.connectionDetails = _LEGACY_connectionDetails;
			report.queryNameInternal = _LEGACY_queryNameInternal;
			report.query = _LEGACY_query;
			service = report;
		}
		// Clearing here keeps the legacy fields from living on as a second copy of the service's
		// data.
		resetFields();
	}

	// populate the legacy ReportValue fields (marked with @Alias) from
	// the DefaultReportService field value, just before Bean.resolve()

	@Override
	public NamedElement resolve(SerializerOptions serializerOptions) {
		// Only a DefaultReportService maps back to the legacy fields; any other service leaves
		// them at their reset values for super.resolve.
		if (this.service != null && this.service instanceof DefaultReportService) {
			DefaultReportService report = (DefaultReportService) this.service;
			_LEGACY_connectionDetails = report.connectionDetails;
			_LEGACY_queryNameInternal = report.queryNameInternal;
			_LEGACY_query = report.query;
		}
		NamedElement element = super.resolve(serializerOptions);
		// Cleared after super.resolve has read them, so the copied values last only for this call.
		resetFields();
		return element;
	}

	private void resetFields() {
		_LEGACY_connectionDetails = null;
		_LEGACY_queryNameInternal = LegacyError.defaultMessage;
		_LEGACY_query = null;
	}

	@Override
	public void validate() throws ValidationException {

		// A missing service fails with message 0, and the legacy DefaultReportService is refused
		// through LegacyError.fail(); any other service is checked by loading it.
		if (this.service == null) {
			throw new ValidationException(ReportValue.messages[0]);
		}

		if (this.service instanceof DefaultReportService) {
			throw LegacyError.fail();
		}

		this.service.load();
	}

	@Override
	public Node3 getDataType() {
		return new ReportNodeFactory();
	}

	@Override
	public Executable derive(boolean watcher) {
		return null;
	}

	@Override
	public Resource getPath() {
		return null;
	}

	@Override
	public boolean isModified() {
		// Without a service, the value counts as unmodified and invalid, and reset does nothing.
		if( service==null ) return false;
		return service.isModified();
	}

	@Override
	public boolean isValid() {
		if( service==null ) return false;
		return service.isValid();
	}

	@Override
	public void reset() {
		if( service!=null ) service.reset();
	}

	@Override
	public boolean isNullable() {
		return true;
	}

	@Override
	public Action[] createActions(Component owner) {
		return null;
	}

	@Override
	public FieldValue editIn( Component owner ) throws ValidationException {
		return FieldEditors.edit(this, owner );
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsFiltered( Bean other0, com.quarelia.bean.NullResultPolicy filtration ) {
		final ReportValue self = this;
		// The cast assumes other0 is a ReportValue and throws ClassCastException otherwise.
		final ReportValue other = (ReportValue)other0;
		// A field passes when both sides are the same reference, including both null, and fails
		// when exactly one side is null; otherwise BeanUtils3 compares the contents with the given
		// filter.
		if( self._LEGACY_connectionDetails != other._LEGACY_connectionDetails &&
			( self._LEGACY_connectionDetails == null || other._LEGACY_connectionDetails == null || !com.quarelia.bean.BeanUtils3.equalsWithFilter( self._LEGACY_connectionDetails, other._LEGACY_connectionDetails, filtration ) ) ) return false;
		if( self._LEGACY_queryNameInternal != other._LEGACY_queryNameInternal &&
			( self._LEGACY_queryNameInternal == null || other._LEGACY_queryNameInternal == null || !self._LEGACY_queryNameInternal.equals( other._LEGACY_queryNameInternal ) ) ) return false;
		// For query and service, differing runtime classes fail before any content comparison.
		if( self._LEGACY_query != other._LEGACY_query &&
			( self._LEGACY_query == null || other._LEGACY_query == null || self._LEGACY_query.getClass() != other._LEGACY_query.getClass() || !com.quarelia.bean.BeanUtils3.equalsWithFilter( self._LEGACY_query, other._LEGACY_query, filtration ) ) ) return false;
		if( self.service != other.service &&
			( self.service == null || other.service == null || self.service.getClass() != other.service.getClass() || !com.quarelia.bean.BeanUtils3.equalsWithFilter( self.service, other.service, filtration ) ) ) return false;
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsValue( Bean other0 ) {
		final ReportValue self = this;
		final ReportValue other = (ReportValue)other0;
		// Same identity and null rules as equalsFiltered, but contents are compared by each bean's
		// own equalsValue, with no filter.
		if( self._LEGACY_connectionDetails != other._LEGACY_connectionDetails &&
			(self._LEGACY_connectionDetails == null || other._LEGACY_connectionDetails == null || !self._LEGACY_connectionDetails.equalsValue( (Bean)other._LEGACY_connectionDetails ) ) ) return false;
		if( self._LEGACY_queryNameInternal != other._LEGACY_queryNameInternal &&
			(self._LEGACY_queryNameInternal == null || other._LEGACY_queryNameInternal == null || !self._LEGACY_queryNameInternal.equals( other._LEGACY_queryNameInternal ) ) ) return false;
		if( self._LEGACY_query != other._LEGACY_query &&
			(self._LEGACY_query == null || other._LEGACY_query == null || self._LEGACY_query.getClass() != other._LEGACY_query.getClass() || !self._LEGACY_query.equalsValue( (Bean)other._LEGACY_query ) ) ) return false;
		if( self.service != other.service &&
			(self.service == null || other.service == null || self.service.getClass() != other.service.getClass() || !self.service.equalsValue( (Bean)other.service ) ) ) return false;
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		// Combines the same four fields the equality methods compare, using multiplier 31; with
		// all four null, the result is 31^4 = 923521.
		int hash = 1;
		hash = hash*31 + (_LEGACY_connectionDetails==null? 0: _LEGACY_connectionDetails.hashCode());
		hash = hash*31 + (_LEGACY_queryNameInternal==null? 0: _LEGACY_queryNameInternal.hashCode());
		hash = hash*31 + (_LEGACY_query==null? 0: _LEGACY_query.hashCode());
		hash = hash*31 + (service==null? 0: service.hashCode());
		return hash;
	}

	public ReportValue( ReportValue copyFrom, com.quarelia.bean.ArgumentHolder _on_ ) {
		// Deep copy: the connection details go through their copy constructor and query and
		// service through copy(), while the immutable name String is shared; _on_ is not used.
		_LEGACY_connectionDetails = copyFrom._LEGACY_connectionDetails==null? null: new DeprecatedLegacyConfig( copyFrom._LEGACY_connectionDetails, null );
		_LEGACY_queryNameInternal = copyFrom._LEGACY_queryNameInternal;
		_LEGACY_query = (ReportDefinition4)(copyFrom._LEGACY_query==null? null: copyFrom._LEGACY_query.copy());
		service = (ReportService)(copyFrom.service==null? null: copyFrom.service.copy());
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFields( ReportValue copyFrom ) {
		// Overwrites all four fields with deep copies from copyFrom, just as the copy constructor
		// does.
		_LEGACY_connectionDetails = copyFrom._LEGACY_connectionDetails==null? null: new DeprecatedLegacyConfig( copyFrom._LEGACY_connectionDetails, null );
		_LEGACY_queryNameInternal = copyFrom._LEGACY_queryNameInternal;
		_LEGACY_query = (ReportDefinition4)(copyFrom._LEGACY_query==null? null: copyFrom._LEGACY_query.copy());
		service = (ReportService)(copyFrom.service==null? null: copyFrom.service.copy());
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public Bean copy() {
		return new ReportValue( this, null );
	}

}
