/*
 * Lets the shared ResponseAdapter write through a servlet response: the status, headers, output
 * stream and buffer size go straight to the wrapped HttpServletResponse, and the header size limit
 * comes from Jetty's configuration where the response is Jetty's own.
 */
package com.quarelia.entity;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.HttpChannel;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.Response;

import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.ResponseAdapter;
import com.quarelia.util.RuntimeFlags;

public class ServletResponseAdapter extends ResponseAdapter{

	HttpServletResponse response;
	
	public ServletResponseAdapter(HttpServletResponse response)
	{
		this.response = response;
	}
	
	@Override
	protected void writeStatus(HttpStatus2 status) throws IOException
	{
		response.setStatus(status.code);
	}

	
	@Override
	protected void writeHeader(String name, String value) throws IOException
	{
		// Special headers are added, so several values of one name can coexist; with the flag off,
		// a special header then also goes through setHeader, which leaves this one value for that
		// name.
		final boolean skipSet=RuntimeFlags.isEnabled();
		if (HttpResponse2.isSpecialHeader(name))
		{
			response.addHeader(name, value);
			if(skipSet)return;
		}
		response.setHeader(name, value);
	}

	@Override
	protected void flushOutput() throws IOException
	{
	}

	@Override
	protected OutputStream openOutputStream() throws IOException 
	{
		return this.response.getOutputStream();
	}

	@Override
	protected void setBufferSize(int size)
	{
		this.response.setBufferSize(size);

	}

	// Prefers the response header size configured on the Jetty channel, if any.
	@Override
	protected int getResponseHeaderSize()
	{
		// Only a Jetty Response exposes its channel; any other servlet response gets the default
		// of the base class.
		if (response instanceof Response)
		{
			HttpChannel httpChannel = ((Response)response).getHttpChannel();
			if (httpChannel != null)
			{
				HttpConfiguration httpConfig = httpChannel.getHttpConfiguration();
				if (httpConfig != null)
				{
					int responseHeaderSize = httpConfig.getResponseHeaderSize();
					// A size of zero or less counts as unset, so the base class default applies.
					if (responseHeaderSize > 0)
					{
						return responseHeaderSize;
					}
				}
			}
		}
		return super.getResponseHeaderSize();
	}

}
