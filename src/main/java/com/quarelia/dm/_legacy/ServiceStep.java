/*
 * Wraps a service request as a step over the SERVICE dataset, holding a ServiceLink in action that
 * carries the connection details and the service. performChanges passes the context to the
 * service's applyState, applyOptions refreshes the connection and then validates the service, and
 * createExecutor returns a copy of the link. The StatefulEditable methods forward to the link,
 * while equality, hashing and copying treat the link as the step's own state, so each copy gets
 * its own ServiceLink.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractDatasetView;
import com.quarelia.ActionExecutor;
import com.quarelia.ActionException;
import com.quarelia.ValueResolver;
import com.quarelia.ActionOption;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.util.ContextException;
import com.quarelia.util.FlagException;

public class ServiceStep extends AbstractDatasetView<ServiceType,ServiceStep,ServiceRequest> implements StatefulEditable {

	public ServiceLink action;

	/**
	 * Error messages for applyOptions: index 1 when the connection details are missing, index 0
	 * when the service is missing.
	 */
	private static final String[] MESSAGES;

	// Decodes the message table from its length-prefixed, XOR-masked chunks
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0018';
		int offset = -1;
		// Each pass XORs one chunk with a key that repeats every seven characters and stores it,
		// then reads the next chunk's length from the character just after it; the loop stops once
		// the offset reaches the packed length.
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring( offset, offset+chunkLength ).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos%7) {
					case 0: key = 107; break;
					case 1: key = 25; break;
					case 2: key = 31; break;
					case 3: key = 48; break;
					case 4: key = 69; break;
					case 5: key = 3; break;
					default: key = 58; break;
				}
				chars[pos] = (char) (chars[pos]^(36^key));
				pos++;
			} while (pos<chars.length);
			decoded[count++] = new String( chars ).intern();
			if ((offset += chunkLength)<packedLength) {
				chunkLength = packed.charAt( offset );
				continue;
			}
			break;
		}
		MESSAGES = decoded;
	}

	public ServiceStep() {
		action = new ServiceLink();
	}

	@Override public ServiceType getDataset() {
		return ServiceType.SERVICE;
	}

	@Override protected void performChanges( ValueResolver context, boolean interactive ) throws ActionException, ContextException {
		// A null service is skipped here, whereas applyOptions throws for it.
		if (action.service!=null) action.service.applyState( context, interactive );
	}

	@Override public void applyOptions( boolean connect ) throws ContextException {
		// The connection is refreshed before the service is validated; a missing connection raises
		// ContextException and a missing service raises FlagException.
		if (action.connectionDetails==null) throw new ContextException( MESSAGES[1] );
		action.connectionDetails.refreshConnection();
		if (action.service==null) throw new FlagException( MESSAGES[0] );
		action.service.validate();
	}

	@Override protected ActionExecutor createExecutor( ActionOption... params ) {
		if (params.length>0) throw new IllegalArgumentException();
		// Options are refused; because of the cast, the link's copy must itself be an
		// ActionExecutor or a ClassCastException follows.
		return (ActionExecutor) action.copy();
	}

	/**
	 * Each StatefulEditable method returns false, or does nothing, when action is null or not
	 * StatefulEditable, and otherwise forwards to the link.
	 */
	@Override public boolean isModified() {
		if (action==null) return false;
		if (!(action instanceof StatefulEditable)) return false;
		return action.isModified();
	}

	@Override public boolean isValid() {
		if (action==null) return false;
		if (!(action instanceof StatefulEditable)) return false;
		return action.isValid();
	}

	@Override public void reset() {
		if (action==null) return;
		if (!(action instanceof StatefulEditable)) return;
		action.reset();
	}

	@Override @MethodAnnotation public boolean sameAs( Bean obj, NullResultPolicy filterForNested ) {
		if (!super.sameAs( obj, filterForNested )) return false;
		ServiceStep other = (ServiceStep) obj;
		// The same reference or both null counts as equal, exactly one null as unequal; otherwise
		// BeanUtils3 compares the links under the nested policy.
		if (action==other.action) return true;
		if (action==null || other.action==null) return false;
		return BeanUtils3.sameAs( action, other.action, filterForNested );
	}

	@Override @MethodAnnotation public boolean sameAs( Bean obj ) {
		if (!super.sameAs( obj )) return false;
		ServiceStep other = (ServiceStep) obj;
		if (action==other.action) return true;
		if (action==null || other.action==null) return false;
		return action.sameAs( (Bean) other.action );
	}

	@Override @MethodAnnotation public int hashCode() {
		// A null link contributes 0, which fits sameAs treating two null links as equal.
		return super.hashCode()*31 + (action==null ? 0 : action.hashCode());
	}

	public ServiceStep( ServiceStep copyFrom, ArgumentHolder marker ) {
		super( copyFrom, null );
		// The link is rebuilt from the source's, so the original and the copy do not hold the same
		// ServiceLink instance.
		action = copyFrom.action==null ? null : new ServiceLink( copyFrom.action, null );
	}

	/**
	 * Replaces the current link with a new one built from the source's, or null when the source
	 * has none.
	 */
	@MethodAnnotation protected void copyFrom( ServiceStep copyFrom ) {
		super.copyFrom( copyFrom );
		action = copyFrom.action==null ? null : new ServiceLink( copyFrom.action, null );
	}

	@Override @MethodAnnotation public Bean copy() {
		return new ServiceStep( this, null );
	}

}
