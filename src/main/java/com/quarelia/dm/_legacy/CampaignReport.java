/*
 * Holds the inputs of a legacy campaign report (connection details, agency, client and campaign
 * selections, template, title and date period) as an editable field value that FieldEditors.edit
 * edits in place. A static block fills a private text table that supplies the label, the default
 * title and the validation messages. validate checks the fields in a fixed order and stops at the
 * first missing one. The stateful-editing methods turn on whether the connection details carry a
 * password. Copying, both equivalence checks and hashing each walk the same seven fields, and
 * copies get their own nested beans.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags;
import com.quarelia.pub.FieldEditors;
import com.quarelia.DatePeriod;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.datamodel.ConnectionDetails;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.AppException;
import com.quarelia.util.Messages;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.util.TimeZone;

import javax.swing.Action;

public class CampaignReport extends Bean implements FieldValue, StatefulEditable {

	public ConnectionDetails connectionDetails;
	public NamedItem agency;
	public NamedItem client;
	public NamedItem campaign;
	public ReportTemplate reportTemplate;
	public String reportTitle;
	public DatePeriod datePeriod;
	/**
	 * Text table filled once by the static block below; entries 0 to 6 are read for the label, the
	 * default title and the five validation messages.
	 */
	private static final String[] strings;

	static {
		// Decoded parts go into this array in order, and count is the next free slot, so the two
		// blocks together can hold at most seven parts.
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int partLength = 10;
		int pos = -1;
		int key = 5;
		boolean secondBlock = false;
		// Each pass takes partLength chars after pos, transforms them, then reads the next part's
		// length from the char that follows; the first block starts with a length of 10.
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// The per-character mask repeats every seven positions and is combined with the
				// block key before the XOR, so the same char yields different output in each
				// block.
				switch (j % 7) {
				case 0:
					mask = 122;
					break;
				case 1:
					mask = 12;
					break;
				case 2:
					mask = 4;
					break;
				case 3:
					mask = 114;
					break;
				case 4:
					mask = 6;
					break;
				case 5:
					mask = 59;
					break;
				default:
					mask = 77;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			// Interned so equal text shares one instance.
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			// Another part follows only while a length char remains; otherwise this block is
			// finished.
			if (pos < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			// Running out of the second block ends the loop; running out of the first switches to
			// the second.
			if (secondBlock) {
				break;
			}
			// the second block is decoded with another key
			packed = "";
			packedLength = "".length();
			partLength = 18;
			pos = -1;
			key = 64;
			secondBlock = true;
		}
		strings = decoded;
	}
	
	public CampaignReport() {
		this.reportTemplate = ReportTemplate.CAMPAIGN_REPORT;
		// New reports default to the campaign template and to the localized text that Messages.get
		// returns for entry 1.
		this.reportTitle = Messages.get(strings[1]);
	}
	
	@Override
	public Node3 getDataType() {
		return new ErrorReport();
	}

	@Override
	public Executable derive(boolean rebuild) {
		return null;
	}

	@Override
	public String getLabel() {
		return strings[0];
	}

	@Override
	public String getFieldName() {
		return getLabel();
	}

	@Override
	public boolean isEditable() {
		return true;
	}
	
	@Override
	public boolean isVisible() {
		// Editable always, but shown only while the legacy feature flag is on.
		return FeatureFlags.isLegacyEnabled();
	}

	@Override
	public boolean isRequired() {
		return false;
	}

	@Override
	public Resource getPath() {
		return null;
	}

	@Override
	public boolean isNullable() {
		return true;
	}

	@Override
	public void validate() throws AppException {
		// Checks run in the order connection, agency, client, campaign, date period, so a report
		// missing several fields reports only the first of these.
		try {
			if (this.connectionDetails == null)
				throw new ValidationException(strings[4]);
			// Refreshing happens before any other field is checked; an AppException it throws ends
			// validation there.
			this.connectionDetails.refreshConnection();
		} catch (AppException e) {
			// unfold returns the exception unchanged, so the original exception propagates.
			throw unfold(e);
		}
		try {
			if (this.agency == null)
				throw new ValidationException(strings[3]);
		} catch (AppException e) {
			throw unfold(e);
		}
		try {
			if (this.client == null)
				throw new ValidationException(strings[6]);
		} catch (AppException e) {
			throw unfold(e);
		}
		try {
			if (this.campaign == null)
				throw new ValidationException(strings[5]);
		} catch (AppException e) {
			throw unfold(e);
		}
		try {
			if (this.datePeriod == null)
				throw new ValidationException(strings[2]);
		} catch (AppException e) {
			throw unfold(e);
		}
		// Reached only with a non-null period, so the period's own validation runs last.
		this.datePeriod.validate();
	}

	@Override
	public FieldValue editIn(Component hostComponent) throws AppException {
		// The result of FieldEditors.edit for this report and host is returned as is.
		return FieldEditors.edit(this, hostComponent);
	}

	@Override
	public Action[] createActions(Component hostComponent) {
		return null;
	}
	
	public static TimeZone getTimeZone() {
		// Static, so the zone never depends on a report's fields.
		return SystemTimeZones.namedZone();
	}


	@Override
	public boolean isModified() {
		// connection details are set but their password is missing
		return connectionDetails != null && connectionDetails.password == null;
	}

	@Override
	public boolean isValid() {
		// Valid only when connection details exist and carry a password. Example: details with a
		// null password give modified true and valid false, and null details give both false.
		return !isModified() && connectionDetails != null;
	}

	@Override
	public void reset() {
		// discard the stored password
		connectionDetails.password = null;
	}


	public CampaignReport(CampaignReport pv, ArgumentHolder holder) {
		// Nested beans are duplicated through their copy constructors, while the template and
		// title are shared by reference.
		this.connectionDetails = (pv.connectionDetails == null) ? null : new ConnectionDetails(pv.connectionDetails, null);
		this.agency = (pv.agency == null) ? null : new NamedItem(pv.agency, null);
		this.client = (pv.client == null) ? null : new NamedItem(pv.client, null);
		this.campaign = (pv.campaign == null) ? null : new NamedItem(pv.campaign, null);
		this.reportTemplate = pv.reportTemplate;
		this.reportTitle = pv.reportTitle;
		this.datePeriod = (pv.datePeriod == null) ? null : new DatePeriod(pv.datePeriod, null);
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(CampaignReport pv) {
		// Overwrites every field with the same rules as the copy constructor, replacing any nested
		// beans this report held.
		this.connectionDetails = (pv.connectionDetails == null) ? null : new ConnectionDetails(pv.connectionDetails, null);
		this.agency = (pv.agency == null) ? null : new NamedItem(pv.agency, null);
		this.client = (pv.client == null) ? null : new NamedItem(pv.client, null);
		this.campaign = (pv.campaign == null) ? null : new NamedItem(pv.campaign, null);
		this.reportTemplate = pv.reportTemplate;
		this.reportTitle = pv.reportTitle;
		this.datePeriod = (pv.datePeriod == null) ? null : new DatePeriod(pv.datePeriod, null);
	}
	
	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean _other, NullResultPolicy nestedNullResultPolicy) {
        // The cast requires the other bean to be a CampaignReport. A field matches when both
        // references are the same, including both null, or when both are non-null and equivalent
        // under the given policy. The template is compared by identity and the title with equals.
        CampaignReport _o = (CampaignReport)_other;
        if (this.connectionDetails != _o.connectionDetails && (this.connectionDetails == null || _o.connectionDetails == null || !BeanUtils3.isEquivalent(this.connectionDetails,_o.connectionDetails,nestedNullResultPolicy))) return false;
        if (this.agency != _o.agency && (this.agency == null || _o.agency == null || !BeanUtils3.isEquivalent(this.agency,_o.agency,nestedNullResultPolicy))) return false;
        if (this.client != _o.client && (this.client == null || _o.client == null || !BeanUtils3.isEquivalent(this.client,_o.client,nestedNullResultPolicy))) return false;
        if (this.campaign != _o.campaign && (this.campaign == null || _o.campaign == null || !BeanUtils3.isEquivalent(this.campaign,_o.campaign,nestedNullResultPolicy))) return false;
        if (this.reportTemplate != _o.reportTemplate) return false;
        if (this.reportTitle != _o.reportTitle && (this.reportTitle == null || _o.reportTitle == null || !this.reportTitle.equals(_o.reportTitle))) return false;
        if (this.datePeriod != _o.datePeriod && (this.datePeriod == null || _o.datePeriod == null || !BeanUtils3.isEquivalent(this.datePeriod,_o.datePeriod,nestedNullResultPolicy))) return false;
        return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean _other) {
        CampaignReport _o = (CampaignReport)_other;
        // Same field walk as the policy variant, except that nested beans are compared with their
        // own isEquivalentTo.
        if (this.connectionDetails != _o.connectionDetails && (this.connectionDetails == null || _o.connectionDetails == null || !this.connectionDetails.isEquivalentTo((Bean)_o.connectionDetails))) return false;
        if (this.agency != _o.agency && (this.agency == null || _o.agency == null || !this.agency.isEquivalentTo((Bean)_o.agency))) return false;
        if (this.client != _o.client && (this.client == null || _o.client == null || !this.client.isEquivalentTo((Bean)_o.client))) return false;
        if (this.campaign != _o.campaign && (this.campaign == null || _o.campaign == null || !this.campaign.isEquivalentTo((Bean)_o.campaign))) return false;
        if (this.reportTemplate != _o.reportTemplate) return false;
        if (this.reportTitle != _o.reportTitle && (this.reportTitle == null || _o.reportTitle == null || !this.reportTitle.equals(_o.reportTitle))) return false;
        if (this.datePeriod != _o.datePeriod && (this.datePeriod == null || _o.datePeriod == null || !this.datePeriod.isEquivalentTo(_o.datePeriod))) return false;
        return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
        // Folds each field into a 31-multiplier hash, with null adding 0 and the template adding
        // its ordinal. Example: with every field null the result is 31 to the seventh,
        // 27512614111, which wraps to 1742810335 in int arithmetic.
        int _result = 1;
        _result = 31 * _result + ((this.connectionDetails == null) ? 0 : this.connectionDetails.hashCode());
        _result = 31 * _result + ((this.agency == null) ? 0 : this.agency.hashCode());
        _result = 31 * _result + ((this.client == null) ? 0 : this.client.hashCode());
        _result = 31 * _result + ((this.campaign == null) ? 0 : this.campaign.hashCode());
        _result = 31 * _result + ((this.reportTemplate == null) ? 0 : this.reportTemplate.ordinal());
        _result = 31 * _result + ((this.reportTitle == null) ? 0 : this.reportTitle.hashCode());
        _result = 31 * _result + ((this.datePeriod == null) ? 0 : this.datePeriod.hashCode());
        return _result;
	}

	@MethodAnnotation
	@Override
	public Bean createCopy() {
		// Goes through the copy constructor with a null holder, so the copy gets its own nested
		// beans.
		return new CampaignReport(this, null);
	}

	private static AppException unfold(AppException x) {
		return x;
	}
	
}
