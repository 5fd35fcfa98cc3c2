package com.quarelia.datamodel;

class ModelPair {

    final ModelDefinition definition;
    final FormattedColumn context;

    ModelPair(ModelDefinition definition, FormattedColumn context) {
        this.definition = definition;
        this.context = context;
    }

}
