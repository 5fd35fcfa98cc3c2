package com.quarelia.dm._legacy;

import com.quarelia.AbstractActionNode;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.OperationException;

public class SearchDataQuery extends AbstractActionNode<SearchDefinition, SearchDataQuery, TweetSearchPanel, SearchRequest> {

	@Override
	public void applyOptions( boolean forReading ) throws OperationException {
		super.applyOptions( forReading );

		if( this.action.connectionDetails == null || this.action.connectionResponse == null ) throw new OperationException( messages[0] );

		if( this.action.maxResults > 1500 ) throw new LocalizedException2( Messages.format( messages[1], new Object[]{ Integer.valueOf( 1500 ) } ));

		if( this.action.fields == null || this.action.fields.length == 0 ) throw new OperationException( messages[2] );
		
		if( this.action.datePeriod != null ) this.action.datePeriod.validate();
	}

	@Override
	public SearchDefinition getDataset() {
		return SearchDefinition.INSTANCE;
	}

	@Override
	public SearchRequest createAction() {
		return new SearchRequest();
	}

	public SearchDataQuery() {
		// nothing additional
	}

	public SearchDataQuery( SearchDataQuery copyFrom, ArgumentHolder marker ) { super( copyFrom, null ); }
	@MethodAnnotation
	protected void copyValuesFrom( SearchDataQuery copyFrom ) {
		super.copyValuesFrom( copyFrom );
	}
	@Override
	@MethodAnnotation
	public Bean copy() { return new SearchDataQuery( this, null ); }

	private static final String[] messages;

	// Message texts are stored encoded and decoded once when the class loads
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000e';
		int offset = -1;
		if (packed.length() > 0) while( true ) {
			offset++;
			char[] chars = packed.substring( offset, offset + chunkLength ).toCharArray();
			int index = 0;
			do {
				int salt;
				switch( index % 7 ) {
					case 0: salt = 15; break;
					case 1: salt = 48; break;
					case 2: salt = 116; break;
					case 3: salt = 17; break;
					case 4: salt = 22; break;
					case 5: salt = 81; break;
					default: salt = 30; break;
				}
				chars[index] = (char) (chars[index] ^ (92 ^ salt));
				index++;
			} while( index < chars.length );
			decoded[count++] = new String( chars ).intern();
			if( (offset += chunkLength) >= packedLength ) break;
			chunkLength = packed.charAt( offset );
		}
		messages = decoded;
	}

}
