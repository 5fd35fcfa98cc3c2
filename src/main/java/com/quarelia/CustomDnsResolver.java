package com.quarelia;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.http.conn.DnsResolver;

/**
 * The host-name lookup of an {@link HttpApiClient}'s connections: the addresses that the
 * system resolver gives for the host.
 */
class CustomDnsResolver implements DnsResolver {
   final HttpApiClient owner;

   CustomDnsResolver(HttpApiClient owner) {
      this.owner = owner;
   }

   @Override
   public InetAddress[] resolve(String host) throws UnknownHostException {
      return InetAddress.getAllByName(host);
   }
}
