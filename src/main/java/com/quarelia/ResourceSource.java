/*
 * Gives access to named resources as streams, a text read and a backing Resource.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import com.quarelia.util.res.Resource;

public interface ResourceSource {
  Set<String> names();
  InputStream open(String name) throws IOException;
  String readText() throws IOException;

	Resource getResource();

}
