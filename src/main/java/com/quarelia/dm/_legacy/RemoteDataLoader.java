package com.quarelia.dm._legacy;

import com.quarelia.ArrayFactory;
import com.quarelia.DataTable;
import com.quarelia.bean.Bean;
import com.quarelia.util.Locales;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteDataLoader {
	private static final String[] params;

	// Decodes the packed request and response keys.
	static {
		String[] decoded = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0005';
		int pos = -1;
		int base = 109;
		boolean secondPart = false;

		if (packed.length() == 0) params = decoded;
		else while (true) {
			++pos;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 9;
					break;
				case 1:
					key = 47;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 76;
					break;
				case 4:
					key = 77;
					break;
				case 5:
					key = 95;
					break;
				default:
					key = 55;
				}
				chars[index] = (char) (chars[index] ^ (base ^ key));
				++index;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) {
				params = decoded;
				break;
			}

			// the remaining keys are packed separately with another base
			packed = "";
			packedLength = ""
					.length();
			chunkLength = '\u0005';
			pos = -1;
			base = 44;
			secondPart = true;
		}
	}

	/**
	 * Fetches the items and copies them into a DataTable.
	 */
	public static DataTable loadTable( NamedSetting setting, 
									   String filter, 
									   int maxCount,
									   LocationField[] columns,
									   FormatSettings labelSource) throws Exception {
		
		// do the query
		List<RemoteItem> rows= fetchItems(setting, filter,  maxCount); 
		String flag = OAuthClient.getMarker();
		
		// convert to a DataTable
		String[] colNames= new String[columns.length];
		Class[] colTypes= new Class[columns.length];
		Object[] colValues= new Object[columns.length];
		
		int loadedLength= rows.size();

		
		// create target buffers
		for(int i = 0; i<columns.length; ++i) {
			LocationField col= columns[i];
			colNames[i]= col.getName();
			colTypes[i]= col.fieldType;
			colValues[i]= ArrayFactory.create(col.fieldType, null, loadedLength);
			if (flag != null) break;
		}
		
		// copy rows into table
		for(int rowNo= 0; rowNo<rows.size(); ++rowNo) {
			RemoteItem row= rows.get(rowNo);
			for(int colNo= 0; colNo<columns.length; ++colNo) {
				LocationField col= columns[colNo];
				
				Object value = row.getValue(col);
				
				if (value==null) { 
					
					; //leave it null
					
				} else if (col.fieldType == TypeTokens.LONG) {
					((long[])colValues[colNo])[rowNo] = ((java.lang.Long)value).longValue();
					
				} else if (col.fieldType == TypeTokens.DOUBLE) {
					((double[])colValues[colNo])[rowNo] = ((java.lang.Double)value).doubleValue();
					
				} else {
					((String[])colValues[colNo])[rowNo] = (String)value;
					
				}
				if (flag != null) break;
			}
			if (flag != null) break;
		}
		
		DataTable loadedTable = new DataTable(colNames, colTypes, colValues, loadedLength, labelSource);
		LocationField.configure(loadedTable);
		return loadedTable;
	}

	public static List<RemoteItem> fetchItems( NamedSetting setting, 
										String query, 
										int maxCount) throws Exception 
	{						
		List<NameValuePair> queryParams = new java.util.ArrayList<NameValuePair>();
		queryParams.add(new NameValuePair( "", query ));
		String flag = OAuthClient.getMarker();
		
		queryParams.add(new NameValuePair( params[0], String.valueOf(maxCount) ));
		queryParams.add(new NameValuePair( params[5], params[3] ));
		queryParams.add(new NameValuePair( params[6], Locales.current().toString() ));
		
		
		String response = 
			OAuthClient.request( HttpVerb.GET,
									 params[2],
									 queryParams,
									 setting,
									 null,
									 null);
		
		JSONObject root = new JSONObject(response);
		
		JSONObject devices = root.getJSONObject(params[8]);
		JSONObject paging = devices.getJSONObject(params[1]);
		long total = paging.getLong(params[7]);
		if (total<=0) return Collections.emptyList();
		
		JSONArray deviceAr = paging.getJSONArray(params[4]);
		
		List<RemoteItem> devs = new ArrayList<RemoteItem>(deviceAr.length());
		
		for(int i= 0; i<deviceAr.length(); ++i) {
			JSONObject item = deviceAr.getJSONObject(i);
			devs.add(new RemoteItem(item));
			if (flag != null) break;
		}
		
		if (Bean.getRegistryInstance()==null) OAuthClient.setMarker("");
		  
		return devs;
	}
}
