/*
 * A non-cacheable task that opens the owner's stream and reads it with the loader's option store,
 * using the owner's metadata. It then takes read(8) as a list of preset reader options and turns
 * each one into FileReaderOptions through createOptions.
 */
package com.quarelia.datamodel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.stream.Collectors;

class RecordListLoader extends com.quarelia.util.BaseTask<ArrayList<FileReaderOptions>,Exception> {
final PresetOptionsUpdater loader;
RecordListLoader (PresetOptionsUpdater loader, String label) {
    super (label);
    this.loader = loader;
}

@Override
protected boolean isCacheable () {
    return false;
}

@Override
protected ArrayList<FileReaderOptions> compute () throws Exception {
    InputStream inputStream = this.loader.owner.openStream ();
    // The unchecked casts fail at runtime if read returns elements of another type.
    return ((java.util.List<PresetReaderOptions<?>>) this.loader.optionStore.read (inputStream, this.loader.owner.getMetadata ()).read (8)).stream ().map((o) -> (FileReaderOptions) o.createOptions ()).collect (Collectors.toCollection (ArrayList<FileReaderOptions>::new));
}
}
