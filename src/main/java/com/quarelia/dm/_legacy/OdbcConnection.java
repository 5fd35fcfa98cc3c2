package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ValidationException;

import java.util.Map;

public class OdbcConnection extends AbstractDataSource<DriverType,OdbcConnection,OdbcEditor> {

	////////////////////////////////////
	// Properties
	public String odbcName;

	private static final String[] strings;

	static {
		String[] decoded = new String[6];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0006';
		int pos = -1;
		int mask = 75;
		boolean secondPart = false;
		if (dataLength > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 7) {
					case 0:
						key = 96;
						break;
					case 1:
						key = 73;
						break;
					case 2:
						key = 80;
						break;
					case 3:
						key = 106;
						break;
					case 4:
						key = 5;
						break;
					case 5:
						key = 126;
						break;
					default:
						key = 40;
						break;
				}
				chars[k] = (char) (chars[k] ^ (mask ^ key));
			}
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart)
				break;
			// The encoded data comes in two parts
			data = "";
			dataLength = "".length();
			chunkLength = '\u001c';
			pos = -1;
			mask = 96;
			secondPart = true;
		}
		strings = decoded;
	}



	////////////////////////////////////
	// Init
	public OdbcConnection() {}

	public OdbcConnection(String url, String username, String odbcName) {
		super(url, username);
		this.odbcName = odbcName;
	}



	
	////////////////////////////////////
	// Inherited behaviour
	@Override
	public DriverType getDataSet() {
		return DriverType.ODBC;
	}

	@Override
	public String[] getColumnNames() throws ValidationException {
		return null;
	}

	@Override
	public String getUrl() {
		return strings[4];
	}

	@Override
	public String getPassword() {
		return strings[3]+odbcName;
	}


	@Override
	public BaseBean getRootNode() {
		ConnectionSettings rootNode = new ConnectionSettings();
		rootNode.setConnection(this);
		return rootNode;
	}



	@Override
	public String toString() {
		return strings[5]+odbcName+"\n"+super.toString();
	}
	
	@Override
	public String getDisplayName() {
		return strings[0]+odbcName+"";
	}
	
	@Override
	public void accept(Map<String,String> out) {
		super.accept(out);
		if (odbcName!=null) out.put(strings[2], odbcName);
	}
	
	@Override
	public String getDescription() {
		return strings[1];
	}

	
	
	
	
	
	///////////////////////////////////////////////////////////////////////
	//
	// HASHCODE, EQUALITY
	//
	///////////////////////////////////////////////////////////////////////

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean obj, NullResultPolicy nullPolicy) {
		if (!super.isEquivalentTo(obj,nullPolicy)) return false;

		OdbcConnection casted = ((OdbcConnection)obj);
		if (!(odbcName != casted.odbcName && (odbcName == null || (casted.odbcName == null || !odbcName.equals(casted.odbcName)))))
			return true;
		
		return false;
	}

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean obj) {
		if (!super.isEquivalentTo(obj)) return false;

		OdbcConnection casted = ((OdbcConnection)obj);
		if (!(odbcName != casted.odbcName && (odbcName == null || (casted.odbcName == null || !odbcName.equals(casted.odbcName)))))
			return true;
		
		return false;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + (odbcName == null ? 0 : odbcName.hashCode());
		return hash;
	}




	// COPY CONSTRUCTOR
	///////////////////////////////////////////////////
	public OdbcConnection(OdbcConnection copyFrom, ArgumentHolder argumentHolder) {
		super(copyFrom, null);
		odbcName = copyFrom.odbcName;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(OdbcConnection copyFrom) {
		super.copyFieldsFrom(copyFrom);
		odbcName = copyFrom.odbcName;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new OdbcConnection(this, null);
	}

}
