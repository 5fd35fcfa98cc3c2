package com.quarelia.ent.omniserver.security;

/**
 * A service of the server's security that runs on its own thread (ServiceThread), which reports what the service
 * throws.
 */
interface SecurityService
{
  /** Runs the service until it ends. */
  void runService() throws Exception;
}
