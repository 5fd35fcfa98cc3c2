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
    return this.loader.optionStore.parse (inputStream, this.loader.owner.getFormat ()).getEntries (8).stream ().map((o) -> o.toOptions ()).collect (Collectors.toCollection (ArrayList<FileReaderOptions>::new));
}
}
