package com.quarelia.pub;

/**
 * A view whose content the user may edit (ProjectDocument, StandardViewPanel, the standard views' overlay
 * panel). Nothing is asked of it beyond that.
 */
public interface Editable {
}
