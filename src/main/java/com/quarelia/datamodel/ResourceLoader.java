package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.Project;
import com.quarelia.util.ThrowingRunnable2;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * An interface through which to read resources associated with different blocks.
 * 
 * @see BlockEntry
 * @see Resource
 */
public interface ResourceLoader {
    
    void report(String message);
    
    QueryDataset open(Project project, String name) throws IOException;
    
    void warn(String message);
    
    void load(BlockEntry entry) throws IOException;
    
    Resource open(BlockEntry entry, String name) throws IOException;
    
    <E extends Exception> void visit(Project project, String name, ThrowingRunnable2<E> visitor) throws E;

}
