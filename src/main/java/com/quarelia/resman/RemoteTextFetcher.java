/*
 * Fetches text with one HTTP GET to an address from the static string table and returns the body
 * only on status 200. Any other status or failure gives null. An unknown host prints a short
 * message to standard error, and other failures are reported through ErrorReporter3 with their
 * stack trace printed. The task reports itself as not cacheable.
 */
package com.quarelia.resman;

import com.quarelia.bean.Bean;
import com.quarelia.util.RequestWrapper;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ProfiledTask;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

class RemoteTextFetcher extends ProfiledTask<String>
{
	RemoteTextFetcher(final String profileName )
	{
		super(profileName);
	}


	@Override
	protected String compute( )
	{
		final Bean[] beans = LicenseUpdater.getBeans();

		try
		{
			// Get the response from the given address
			final HttpGet  request = RequestWrapper.createGet( stringTable[ 0 ] );

			final HttpResponse  response;
			{
				// A new default client is built on each call to compute.
				final HttpClient  httpClient = HttpClients.createDefault();
				response = httpClient.execute( request );
			}

			// Check the response status
			if(response.getStatusLine().getStatusCode() == 200)
			{
				// Get the response as a string
				final String responseString = EntityUtils.toString( response.getEntity() );

				return  responseString;
			}
			else
			{
				return  null;
			}
		}
		catch( UnknownHostException ex )
		{
			// UnknownHostException is caught before Throwable, so it skips the error report and
			// the stack trace.
			System.err.println( stringTable[1] + ex.getMessage() );
		}
		catch( Throwable e )
		{
			ErrorReporter3.reportQuietly( e );
			e.printStackTrace();
		}

		if( beans != null )
			Bean.verify( new String[ 2 ] );

		return  null;
	}


	@Override
	protected boolean isCacheable( )
	{
		return  false;
	}

	private static final String[] stringTable;

	// decodes the length-prefixed string table
	static {
		String s = "";
		String[] buf = new String[2];
		int bi = 0;
		int length = s.length();
		int partLength = ',';
		int pos = -1;
		if (length > 0) while (true) {
			// Steps past the length char; for the first part this moves the index from -1 to 0.
			pos++;
			char[] chars = s.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 118;
						break;
					case 1:
						mask = 86;
						break;
					case 2:
						mask = 82;
						break;
					case 3:
						mask = 124;
						break;
					case 4:
						mask = 92;
						break;
					case 5:
						mask = 113;
						break;
					default:
						mask = 52;
						break;
				}
				chars[j] = (char) (chars[j] ^ (38 ^ mask));
				j++;
			} while (j < chars.length);
			buf[bi++] = new String(chars).intern();
			pos += partLength;
			// Stops once no char is left to give the next part's length.
			if (pos >= length)
				break;
			partLength = s.charAt(pos);
		}
		stringTable = buf;
	}
}
