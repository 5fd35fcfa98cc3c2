/*
 * Keeps one RateLimiter2 per lowercased host name in a single shared instance and routes URLs or
 * connections through the limiter that matches. addCount and addValue create or update a host's
 * limiter. wrap and wrapConnection pass an object through that limiter's acquire, and record and
 * recordConnection pass it to release. Objects whose URL host has no matching entry pass through
 * unchanged.
 */
package com.quarelia.util;

import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class HostStatistics {
   
   public static final HostStatistics INSTANCE;
   
   private final HashMap<String, RateLimiter2> statsByHost;
   
   private HostStatistics() {
      statsByHost = new HashMap<String, RateLimiter2>();
   }
   
   public void addCount(final String host, final int count) {
      synchronized (this) {
         getStats(host).setLimit(count);
      }
   }
   
   public void addValue(final String host, final float value) {
      synchronized (this) {
         getStats(host).setRate(value);
      }
   }
   
   /**
    * Keys are lowercased with a fixed locale, so "Example.COM" and "example.com" share one
    * limiter.
    */
   private synchronized RateLimiter2 getStats(final String host) {
      final String hostName = host.toLowerCase(LocaleSource.LOWERCASE);
      RateLimiter2 stats = statsByHost.get(hostName);
      if (stats == null) {
         stats = new RateLimiter2(hostName);
         statsByHost.put(hostName, stats);
      }
      return stats;
   }
   
   private RateLimiter2 findStats(final URL url) {
      if (url == null) {
         return null;
      }
      final String host = url.getHost();
      if (host == null) {
         return null;
      }
      final String hostName = host.toLowerCase(LocaleSource.LOWERCASE);
      synchronized (this) {
         // A host matches an entry named "example.com" if the host is "example.com" itself or ends
         // in ".example.com", such as "api.example.com". The first match in HashMap iteration
         // order is returned, so when several entries match, the choice does not go by which is
         // more specific.
         for (final RateLimiter2 s : statsByHost.values()) {
            if (hostName.equals(s.name)) {
               // Exact match
               return s;
            }
            else if (hostName.endsWith("." + s.name)) {
               // Subdomain
               return s;
            }
         }
      }
      return null;
   }
   
   private <T> T wrapInternal(final URL url, final T value) throws InterruptedException {
      final RateLimiter2 stats = findStats(url);
      if (stats == null) {
         return value;
      }
      // Returns whatever the limiter's acquire returns, and its InterruptedException propagates to
      // both wrap methods.
      return stats.acquire(value);
   }
   
   public <T> T wrap(final URL url, final T connection) throws InterruptedException {
      return wrapInternal(url, connection);
   }
   
   public URLConnection wrapConnection(final URLConnection connection) throws InterruptedException {
      return wrapInternal(connection.getURL(), connection);
   }
   
   private void recordValue(final URL url, final Object unitsWrapper) {
      final RateLimiter2 stats = findStats(url);
      if (stats == null) {
         return;
      }
      stats.release(unitsWrapper);
   }
   
   public void record(final URL url, final Object unitsWrapper) {
      recordValue(url, unitsWrapper);
   }
   
   public void recordConnection(final URLConnection connection) {
      if (connection == null) {
         return;
      }
      recordValue(connection.getURL(), connection);
   }
   
   private static final boolean DEBUG = false;
   
   static {
      INSTANCE = new HostStatistics();
   }
   
}
