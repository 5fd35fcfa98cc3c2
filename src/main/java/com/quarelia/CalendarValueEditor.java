/*
 * Value editor that shows a Long as a calendar date. createComponent builds the CalendarPanel from
 * the parameter's calendar type and the DateParameter time zone, and setValue and getValue then
 * use that panel, converting through java.util.Date milliseconds.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.InvalidValueException;
import java.awt.Component;
import java.util.Date;

public class CalendarValueEditor extends AbstractValueEditor<LongTypeDescriptor,DateParameter,LongNode,Long,CalendarValueEditor> {
	private CalendarPanel calendarPanel;
	@SuppressWarnings("unchecked")
	public CalendarValueEditor( final EditorGroupPanel<?> editorGroupPanel, final DateParameter parameter, final Long value ) {
		super( editorGroupPanel, parameter, value );
	}

	@Override protected Component createComponent() throws EditorException {
		LongTypeDescriptor.getBeans();
		this.calendarPanel = new CalendarPanel( this, getParameter().calendarType, DateParameter.getTimeZone() );
		this.calendarPanel.setContext( this.group );
		if ( Bean.getRegistryInstance() == null ) {
			LongTypeDescriptor.setBeans( new Bean[5] );
		}
		return this.calendarPanel;
	}

	/**
	 * calendarPanel is assigned only in createComponent, so this method and getValue need that
	 * method to have run first.
	 */
	@Override protected void setValue( final Long value ) {
		this.calendarPanel.setDate( new Date( value ) );
	}

	@Override public Long getValue() throws InvalidValueException {
		return this.calendarPanel.getDate().getTime();
	}
}
