/*
 * Visitor that only carries a controller reference for later use.
 */
package com.quarelia;

class ControllerRow extends AbstractVisitor {

    final ControllerBase controller;

    ControllerRow(ControllerBase controller) {
        super();
        this.controller = controller;
    }
}
