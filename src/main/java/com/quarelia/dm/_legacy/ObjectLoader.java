/*
 * Declares a loader that reads data either from a stream in a given charset or from an iterator of
 * strings, exposing results as NameList columns keyed by tree path.
 */
package com.quarelia.dm._legacy;

import com.quarelia.LabeledItem3;
import com.quarelia.TreePath2;
import com.quarelia.util.DataLoadException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

public interface ObjectLoader<N extends LabeledItem3> {

    Map<TreePath2<N>, NameList> getColumns();

    void load(final InputStream in, Charset encoding) throws IOException, DataLoadException;

    void loadAll(Iterator<String> data) throws IOException, DataLoadException;
}
