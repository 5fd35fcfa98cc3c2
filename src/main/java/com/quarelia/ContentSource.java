/*
 * Declares a named source with a path and size, whose entries are listed by name, opened as
 * streams or saved to files by index, then closed.
 */
package com.quarelia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface ContentSource {

    public String getPath();

    public String getName();

    public DataStream open(boolean bln) throws IOException;

    public InputStream openStream(int i);

    public void close();

    public long size();

    public void saveEntry(int i, File targetFile) throws IOException;

    public List<String> names();

}
