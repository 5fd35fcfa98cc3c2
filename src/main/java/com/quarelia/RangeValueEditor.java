/*
 * Value editor for a Long setting. createComponent builds a RangeControl from the parameter and
 * registers this editor as the control's listener; setValue and getValue then delegate to that
 * control.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.InvalidValueException;
import java.awt.Component;

public class RangeValueEditor extends AbstractValueEditor<SettingKind,NullableLongSetting,LongSettingNode,Long,RangeValueEditor> {
	private RangeControl rangeControl;
	@SuppressWarnings("unchecked")
	public RangeValueEditor( final EditorGroupPanel<?> editorGroupPanel, final NullableLongSetting setting, final Long value ) {
		super( editorGroupPanel, setting, value );
	}

	@Override protected Component createComponent() throws EditorException {
		this.rangeControl = new RangeControl( this, getParameter() );
		SettingKind.getHooks();
		this.rangeControl.setListener( this );
		this.rangeControl.setParentComponent( (Component)null );
		if ( Bean.getRegistryInstance() == null ) {
			SettingKind.setHooks( new Bean[4] );
		}
		return this.rangeControl;
	}

	/**
	 * rangeControl is assigned only in createComponent, so both accessors require that method to
	 * have run first.
	 */
	@Override protected void setValue( final Long value ) {
		this.rangeControl.setValue( value );
	}

	@Override public Long getValue() throws InvalidValueException {
		return this.rangeControl.readValue();
	}
}
