package com.quarelia.standardviews.content;

import com.quarelia.PanelHandle;
import com.quarelia.ValueProvider;

class ContentDescriptorSource implements ValueProvider {
    final ContentSetup owner;

    ContentDescriptorSource(ContentSetup contentSetup) {
        this.owner = contentSetup;
    }

    @Override
    public PanelHandle getSource() {
        return this.owner.helper;
    }
}
