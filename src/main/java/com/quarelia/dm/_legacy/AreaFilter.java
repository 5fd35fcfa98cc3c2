/*
 * Configures a filtering step over two tables, taken as resolved inputs 0 (source) and 1 (filter),
 * and keeps all of its settings in one AreaFilterTransform held in action. performChanges drops
 * column choices that do not fit the current tables. applyOptions then rejects a configuration
 * that still lacks a required column or filter type. runAction and createExecutor hand the
 * settings on to do the work. The equality, hash and copy members all treat action as part of the
 * state, and copies build a new transform instead of sharing it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ActionExecutor;
import com.quarelia.AbstractDatasetView;
import com.quarelia.ChangeSet;
import com.quarelia.ColumnTypes;
import com.quarelia.DataException;
import com.quarelia.ActionOption;
import com.quarelia.FieldValue;
import com.quarelia.ValueResolver;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.CodedException;
import com.quarelia.util.Errors;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.OperationException;

public class AreaFilter extends AbstractDatasetView<FilterMode, AreaFilter, AreaFilterPanel> {

	public AreaFilterTransform action;

	@Override
	public FilterMode getDataset() {
		return FilterMode.DEFAULT;
	}

	@Override
	protected void performChanges( ValueResolver values, boolean forExecution ) throws OperationException {
		String flag = FilterMode.defaultLabel();
		com.quarelia.DataTable source = values.resolve( 0 );
		com.quarelia.DataTable filter = values.resolve( 1 );

		// A column whose type is not allowed for its table is cleared first, so the filterString
		// pass below receives null for it rather than the old name.
		if( !ColumnTypes.hasAllowedType( source, this.action.sourceXCol ) ) this.action.sourceXCol = null;
		if( !ColumnTypes.hasAllowedType( source, this.action.sourceYCol ) ) this.action.sourceYCol = null;

		if( !ColumnTypes.hasAllowedType( filter, this.action.filterXCol ) ) this.action.filterXCol = null;
		if( !ColumnTypes.hasAllowedType( filter, this.action.filterYCol ) ) this.action.filterYCol = null;

		// Every chosen column, including the two overlay id columns that skip the type check, goes
		// through filterString with forExecution and the table it must belong to, and the result
		// replaces the stored name.
		this.action.sourceXCol = filterString( this.action.sourceXCol, forExecution, source );
		this.action.sourceYCol = filterString( this.action.sourceYCol, forExecution, source );

		this.action.filterOverlayIdCol = filterString( this.action.filterOverlayIdCol, forExecution, filter );
		this.action.filterSubOverlayIdCol = filterString( this.action.filterSubOverlayIdCol, forExecution, filter );
		this.action.filterXCol = filterString( this.action.filterXCol, forExecution, filter );
		this.action.filterYCol = filterString( this.action.filterYCol, forExecution, filter );

		if( flag == null ) Bean.setFlags( new String[3] );
	}

	@Override
	public void applyOptions( boolean forReading ) throws OperationException {
		// The checks run in a fixed order, so only the first missing setting is reported, each
		// with its own message; the two overlay id columns are not required here.
		if( this.action.sourceXCol == null ) throw new CodedException( messages[2] );
		if( this.action.sourceYCol == null ) throw new CodedException( messages[1] );

		if( this.action.filterType == null ) throw new CodedException( messages[0] );

		if( this.action.filterXCol == null ) throw new CodedException( messages[3] );
		if( this.action.filterYCol == null ) throw new CodedException( messages[4] );
	}

	/**
	 * The default constructor creates a new transform, so action is non-null unless it is later
	 * set to null.
	 */
	public AreaFilter() {
		this.action = new AreaFilterTransform();
	}

	@Override
	@MethodAnnotation
	public boolean isEqual( final Bean other ) {  
		if( !super.isEqual( other )) return false;
		AreaFilter other0 = (AreaFilter) other;
		// Identical references, including both null, count as equal; a null on only one side
		// fails; otherwise the comparison is delegated to the transform's equalsBean.
		if( this.action != other0.action ) {
			if( this.action == null ) return false;
			if( other0.action == null ) return false;
			if( !this.action.equalsBean( (Bean) other0.action )) return false;
		}
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean equalsNested( final Bean other, final NullResultPolicy filterForNested ) {  
		if( !super.equalsNested( other, filterForNested )) return false;
		AreaFilter other0 = (AreaFilter) other;
		// Uses the same null handling as isEqual, but compares the transforms through
		// BeanUtils3.nestedEquals with the caller's policy.
		if( this.action != other0.action ) {
			if( this.action == null ) return false;
			if( other0.action == null ) return false;
			if( !BeanUtils3.nestedEquals( this.action, other0.action, filterForNested )) return false;
		}
		return true;
	}
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Example: a base hash of 2 and an action hash of 5 give 2*31+5 = 67; a null action adds
		// 0.
		int hash = super.hashCode()*31;
		hash += this.action==null? 0 : this.action.hashCode();
		return hash;
	}

	public AreaFilter( AreaFilter copyFrom, ArgumentHolder marker ) {
		super( copyFrom, null );
		// The transform is rebuilt through its own copy constructor, so the new filter does not
		// share the original's action object.
		this.action = copyFrom.action==null? null : new AreaFilterTransform( copyFrom.action, null );
	}
	@MethodAnnotation
	protected void copyValuesFrom( AreaFilter copyFrom ) {
		super.copyValuesFrom( copyFrom );
		this.action = copyFrom.action==null? null : new AreaFilterTransform( copyFrom.action, null );
	}
	@Override
	@MethodAnnotation
	public Bean copy() { return new AreaFilter( this, null ); }

	@Override
	protected ActionExecutor createExecutor( ActionOption... nodes ) {
		// At most one node is accepted; the first becomes filterAreasSource on the duplicate, so
		// the configured action itself is left unchanged.
		if( nodes.length > 1 ) throw new IllegalArgumentException();
		AreaFilterTransform copy = action.duplicate();
		copy.filterAreasSource = (FieldValue) nodes[0];
		return copy;
	}

	@Override
	protected ChangeSet runAction(
		final ValueResolver values,
		final boolean forExecution,
		final FormatSettings executionNode
		) throws OperationException {
		
		// Errors.enforceNoStall is called after the builder is made and before buildFilter, which
		// receives resolved inputs 0 and 1 with null as first argument and true as last.
		ReportFilterBuilder filter = new ReportFilterBuilder( this.action );
		
		Errors.enforceNoStall();
		return filter.buildFilter( null, values.resolve( 0 ), values.resolve( 1 ), true );
	}
	private static final String[] messages;

	// Message texts are stored encoded in two parts and decoded once when the class loads
	static {
		String[] decoded = new String[5];
		int count = 0;
		String[] packed = { "", "" };
		char[] firstChunkLength = { '\u0018', '0' };
		int[] keys = { 36, 55 };
		for( int part = 0; part < packed.length; part++ ) {
			int packedLength = packed[part].length();
			char chunkLength = firstChunkLength[part];
			int offset = -1;
			// Each chunk's characters are XORed with the part's key combined with a salt that
			// cycles every seven characters; the char after each chunk gives the next chunk's
			// length, and decoding stops once the offset reaches the end of the part.
			if (packed[part].length() > 0) while( true ) {
				offset++;
				char[] chars = packed[part].substring( offset, offset + chunkLength ).toCharArray();
				int index = 0;
				do {
					int salt;
					switch( index % 7 ) {
						case 0: salt = 124; break;
						case 1: salt = 20; break;
						case 2: salt = 3; break;
						case 3: salt = 99; break;
						case 4: salt = 46; break;
						case 5: salt = 90; break;
						default: salt = 52; break;
					}
					chars[index] = (char) (chars[index] ^ (keys[part] ^ salt));
					index++;
				} while( index < chars.length );
				decoded[count++] = new String( chars ).intern();
				if( (offset += chunkLength) >= packedLength ) break;
				chunkLength = packed[part].charAt( offset );
			}
		}
		messages = decoded;
	}
}
