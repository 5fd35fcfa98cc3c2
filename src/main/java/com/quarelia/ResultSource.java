package com.quarelia;

import java.io.IOException;
import java.util.List;

public interface ResultSource extends Iterable<List<Object>>, AutoCloseable {
	List<? extends RequestContext> fetchAll() throws IOException;
}
