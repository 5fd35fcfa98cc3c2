/*
 * Builds the Jetty session cookie from the session cookie config, choosing its SameSite value from
 * the constructor switch, the request's security and a flag array read from ModelProvider.
 */
package com.quarelia.entity;

import javax.servlet.SessionCookieConfig;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.http.HttpCookie;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.util.StringUtil;

class CookieSessionHandler extends SessionHandler {
   final boolean sameSiteEnabled;

   CookieSessionHandler(boolean sameSiteEnabled) {
      super();
      this.sameSiteEnabled = sameSiteEnabled;
   }
   
   public HttpCookie getSessionCookie(HttpSession session, String contextPath, boolean requestIsSecure) {
      int[] flags = ModelProvider.getFlags();
      SessionCookieConfig sessionCookieConfig = getSessionCookieConfig();
      if (isUsingCookies()) {
         // A null configured path falls back to the context path, and an empty result becomes /.
         String sessionPath = sessionCookieConfig.getPath() == null ? contextPath : sessionCookieConfig.getPath();
         String path = StringUtil.isEmpty(sessionPath) ? "/" : sessionPath;
         String id = getExtendedId(session);
         HttpCookie.SameSite sameSite;
         // Switch on: a secure request with non-null flags gets NONE, otherwise LAX if flags are
         // null, else no SameSite at all; switch off: always LAX.
         if (sameSiteEnabled) {
            if (requestIsSecure && flags != null) {
               sameSite = HttpCookie.SameSite.NONE;
            } else {
               sameSite = flags == null ? HttpCookie.SameSite.LAX : null;
            }
         } else {
            sameSite = HttpCookie.SameSite.LAX;
         }
         // Secure holds if the config requires it, or if secure-request-only is on and this
         // request is secure, since && binds before ||.
         return new HttpCookie(getSessionCookieName(sessionCookieConfig), id,
               sessionCookieConfig.getDomain(), path, sessionCookieConfig.getMaxAge(),
               sessionCookieConfig.isHttpOnly(), sessionCookieConfig.isSecure() || isSecureRequestOnly() && requestIsSecure,
               HttpCookie.getCommentWithoutAttributes(sessionCookieConfig.getComment()), 0, sameSite);
      }
      return null;
   }
}
