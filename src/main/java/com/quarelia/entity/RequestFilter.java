package com.quarelia.entity;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Sees each request before a {@link RequestServlet} handles it, and may answer it itself.
 */
public interface RequestFilter {

	/**
	 * Returns true when the filter has answered the request, which then goes no further.
	 */
	boolean intercept(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException;
}
