/*
 * Package-private holder that pairs a SplitField definition with its FormattedColumn context
 * through final references.
 */
package com.quarelia.datamodel;

class ModelPair {

    final SplitField definition;
    final FormattedColumn context;

    ModelPair(SplitField definition, FormattedColumn context) {
        this.definition = definition;
        this.context = context;
    }

}
