package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

import java.util.TimeZone;

import org.w3c.dom.Element;

/**
 * A table description as the server's XML API lists it ({@link XmlApiClient#fetchFirst}), read by
 * {@link ElementNodeParser}; {@link XmlTableLoader} fetches its rows and reads their dates in its time zone.
 */
public class ParsedElement extends AbstractEntity
{

	/** The attribute that names the time zone of the element's dates. */
	private static final String TIME_ZONE = "timeZone";

	public TimeZone timeZone;

	public ParsedElement()
	{
	}

	public ParsedElement(Element e)
	{
		final String zone = e.getAttribute(TIME_ZONE);
		this.timeZone = zone.isEmpty() ? TimeZone.getTimeZone("UTC") : TimeZone.getTimeZone(zone);
	}

	public TimeZone getTimeZone()
	{
		return timeZone;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new ParsedElement(this, null);
	}

	public ParsedElement(ParsedElement copyFrom, ArgumentHolder call)
	{
		super(copyFrom, null);
		this.timeZone = copyFrom.timeZone;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final ParsedElement copyFrom)
	{
		super.copyFieldsFrom(copyFrom);
		this.timeZone = copyFrom.timeZone;
	}

}
