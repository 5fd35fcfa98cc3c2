package com.quarelia;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Handles the requests that the API servlet receives under its own path. */
public interface ApiRequestHandler
{
    void handle(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;
}
