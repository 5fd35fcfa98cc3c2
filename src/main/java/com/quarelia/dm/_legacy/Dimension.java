package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class Dimension extends com.quarelia.bean.Bean {

	public String dimensionName;
	public ConfigurableSetting[] values;

	public Dimension() {
	}

	public Dimension( String dimensionName, ConfigurableSetting[] values ) {
		this.dimensionName = dimensionName;
		this.values = values;
	}
	
// DO NOT EDIT BEYOND THIS LINE [[[BEANGEN
	@Override
	@MethodAnnotation
	public boolean isEqualTo( com.quarelia.bean.Bean o, NullResultPolicy nullResultPolicy ) {
		Dimension that = (Dimension) o;
		
		if ( this.dimensionName != that.dimensionName
				&& ( this.dimensionName == null
					|| that.dimensionName == null
					|| ! this.dimensionName.equals( that.dimensionName ) ) ) return false;
		
		if ( this.values != that.values
				&& ( this.values == null
					|| that.values == null
					|| ! BeanUtils3.isEqualDeep( this.values, that.values, nullResultPolicy ) ) ) return false;
		
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToShallow( com.quarelia.bean.Bean o ) {
		Dimension that = (Dimension) o;
		
		if ( this.dimensionName != that.dimensionName
				&& ( this.dimensionName == null
					|| that.dimensionName == null
					|| ! this.dimensionName.equals( that.dimensionName ) ) ) return false;
		
		if ( this.values != that.values
				&& ( this.values == null
					|| that.values == null
					|| ! BeanUtils3.isEqualShallow( this.values, that.values ) ) ) return false;
		
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int h = 1;
		
		h = h * 31 + ( this.dimensionName == null ? 0 : this.dimensionName.hashCode() );
		h = h * 31 + ( this.values == null ? 0 : BeanUtils3.hashDeep( this.values ) );
		
		return h;
	}

	public Dimension( Dimension that, ArgumentHolder ignore ) {
		this.dimensionName = that.dimensionName;
		this.values = that.values == null ? null : (ConfigurableSetting[]) ListCopier.deepCopy( that.values, that.values.clone() );
	}

	@MethodAnnotation
	protected void copyFrom( Dimension that ) {
		this.dimensionName = that.dimensionName;
		this.values = that.values == null ? null : (ConfigurableSetting[]) ListCopier.deepCopy( that.values, that.values.clone() );
	}

	@Override
	@MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new Dimension( this, null );
	}

// ]]]BEANGEN
}
