package com.quarelia.dm._legacy;

import com.quarelia.AbstractActionNode;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.util.ContextException;
import com.quarelia.util.FlagException;

public class ConnectionPasswordStep extends AbstractActionNode<ConnectionType, ConnectionPasswordStep, ConnectionSettingsPanel, ReportDataSource> implements StatefulEditable {

	private static final String[] MESSAGES;

	// Decodes the message table from its length-prefixed, XOR-masked chunks
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000f';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring( offset, offset+chunkLength ).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos%7) {
					case 0: key = 11; break;
					case 1: key = 78; break;
					case 2: key = 47; break;
					case 3: key = 43; break;
					case 4: key = 47; break;
					case 5: key = 59; break;
					default: key = 107; break;
				}
				chars[pos] = (char) (chars[pos]^(24^key));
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

	public ConnectionPasswordStep() {}

	@Override public ReportDataSource createAction() {
		return new ReportDataSource();
	}

	@Override public ConnectionType getDataset() {
		return ConnectionType.CONNECTION;
	}

	@Override public void applyOptions( boolean connect ) throws ContextException {
		if (action.connectionDetails==null) throw new FlagException( MESSAGES[1] );
		action.connectionDetails.refreshConnection();
		if (action.sdkReport==null) throw new FlagException( MESSAGES[0] );
		action.sdkReport.validate();
	}
	@Override public boolean isModified() {
		if (action.connectionDetails==null) return false;
		if (action.connectionDetails.password!=null) return true;
		return false;
	}
	@Override public boolean isValid() {
		return !isModified();
	}

	@Override public void reset() {
		action.connectionDetails.password = null;
	}

	public ConnectionPasswordStep( ConnectionPasswordStep copyFrom, ArgumentHolder marker ) {
		super( copyFrom, null );
	}

	@MethodAnnotation protected void copyFrom( ConnectionPasswordStep copyFrom ) {
		super.copyFrom( copyFrom );
	}

	@Override @MethodAnnotation public Bean copy() {
		return new ConnectionPasswordStep( this, null );
	}

}
