/*
 * Wraps a decimal slider in a left-aligned, transparent panel that acts as a ValueEditor,
 * optionally pairing it with a text field that uses the default locale's decimal format. The
 * FieldBinding given to setListener supplies the fallback used when setValue receives null or
 * zero, so setListener must be called before such a call.
 */
package com.quarelia.bean;

import com.quarelia.TaggedPanel2;
import com.quarelia.DecimalSliderField;
import com.quarelia.IDecimalSlider;
import com.quarelia.util.LocaleNumberFormats;

import java.awt.FlowLayout;

import javax.swing.JComponent;

public class DecimalSliderEditor
extends TaggedPanel2
implements ValueEditor
{
	private IDecimalSlider slider;
	private FieldBinding _fieldBinder;

	public DecimalSliderEditor( float min, float max, float step, String name, String unit, String description, float defaultValue )
	{
		// Delegates with showField true, so the text field is shown by default.
		this(min, max, step, name, unit, description, defaultValue, true);
	}
	
	public DecimalSliderEditor( float min, float max, float step, String name, String unit, String description, float defaultValue, boolean showField )
	{
		super( new FlowLayout(  FlowLayout.LEFT, 0, 0 ) );
		setOpaque( false );
		
		this.slider = new IDecimalSlider( "", min, max, step, name, unit, description, defaultValue);
		if( showField )
		{
			// When shown, the field wraps the slider, so the panel adds only the field and not the
			// slider itself.
			add( new DecimalSliderField( slider, LocaleNumberFormats.getDefault().decimal ) );
		}
		else
		{
			add( this.slider );
		}

	}
	
	
	@Override
	public boolean isModified()
	{
		// Reports modified unconditionally, so callers always read the value back.
		return true;
	}

	
	@Override
	public JComponent getComponent2()
	{
		return this;
	}


	@Override
	public void setListener(FieldBinding fieldBinding )
	{
		this._fieldBinder = fieldBinding;
	}


	@Override
	public void setValue( Object value )
	{
		Float v = (Float) value;
		// Null and zero both mean unset: the binding's argument is parsed as a float, so "2.5"
		// gives 2.5, or the slider minimum is used when there is no argument.
		if( v == null || v == 0 )
		{
			v = new Float( this._fieldBinder.argument == null ? slider.getMinimum() : Float.valueOf(this._fieldBinder.argument.toString()).floatValue() );
		}
		slider.setValue( v );
	}


	@Override
	public Object getValue()
	{
		return slider.getValue();
	}


}
