/*
 * Sends some requests that reach a Jetty servlet holder to an ApiRequestHandler instead of the
 * wrapped servlet. A global setting picks the test: when it is enabled, a path ending with one
 * table entry is sent on; otherwise, a path starting with another entry is. All other requests go
 * to the ordinary ServletHolder handling. The two path strings come from a static table built once
 * when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.ApiRequestHandler;
import com.quarelia.SettingsRegistry;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.servlet.ServletHolder;

class ApiServletHolder extends ServletHolder
{
    /**
     * Receives the sent-on requests. It is set once in the constructor and used by every call to
     * handle.
     */
    final ApiRequestHandler handlerIOK;
    /**
     * Filled by the static initializer: index 0 is tested as a path suffix and index 1 as a path
     * prefix.
     */
    private static final String[] strings;

    /**
     * The servlet is given to the Jetty holder, which serves every request that handle does not
     * send to the handler.
     */
    ApiServletHolder(final Servlet servlet, final ApiRequestHandler handler) {
        super(servlet);
        this.handlerIOK = handler;
    }
    
    @Override
    public void handle(final Request request, final ServletRequest servletRequest, final ServletResponse servletResponse) throws ServletException, UnavailableException, IOException {
    	try {
	    	// Read on every request, so changing the setting changes routing without rebuilding
	    	// the holder.
	    	if(SettingsRegistry.pathSetting.isEnabled()) {
	            if (request.getPathInfo().endsWith(strings[0])) {
	                // Returning right after the handler keeps super.handle from also running for
	                // this request.
	                this.handlerIOK.handle((HttpServletRequest)servletRequest, (HttpServletResponse)servletResponse);
	                return;
	            }
	    	} else {
		        try {
		        	if (request.getPathInfo().startsWith(strings[1])) {
		                this.handlerIOK.handle((HttpServletRequest)servletRequest, (HttpServletResponse)servletResponse);
		                return;
		            }
				} catch (ServletException e) {
					// rethrow returns the same instance, so the exception propagates unchanged.
					throw rethrow(e);
				}
	    	}
    	} catch (ServletException e) {
    		throw rethrow(e);
		}
        // Reached only when the path matched neither test.
        super.handle(request, servletRequest, servletResponse);
    }
    
    /**
     * Returns its argument so callers can write throw rethrow(e).
     */
    private static ServletException rethrow(final ServletException th) {
		return th;
	}
    
    // Decodes the string table used by this class.
    static {
        // One slot per table entry, filled in order by count.
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "";
        final int encodedLength = "".length();
        // Length of the first chunk; each later chunk's length is the character right after the
        // previous chunk, which the offset++ at the loop top then skips.
        char chunkLength = '\n';
        int offset = -1;
        if (encoded.length() != 0) while (true) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 89;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                // The key cycles every 7 positions and is XORed with 35 before it is applied.
                chars[index] = (char) (chars[index] ^ (35 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            break;
        }
        // Published only after all chunks are decoded.
        strings = decoded;
    }
}
