package com.quarelia.datamodel;

import com.quarelia.util.ContextException;

import java.io.IOException;
import java.util.List;

/**
 * Finds the reader options that fit a source best, best first.
 * @param <OPTIONS> the reader options found
 */
public interface OptionsFinder<OPTIONS extends PresetReaderOptions> {

	List<OPTIONS> findTop(int count) throws IOException, ContextException;
}
