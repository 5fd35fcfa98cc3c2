/*
 * Holds a ModelName and an OpenNLP name finder together in two final, package-visible fields.
 */
package com.quarelia.datamodel;

import opennlp.tools.namefind.NameFinderME;

class FinderContext {

    final ModelName context;
    final NameFinderME finder;

    FinderContext(ModelName context, NameFinderME finder) {
        this.context = context;
        this.finder = finder;
    }

}
