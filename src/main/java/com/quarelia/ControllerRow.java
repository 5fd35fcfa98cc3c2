package com.quarelia;

class ControllerRow extends AbstractVisitor {

    final TabTreeManager controller;

    ControllerRow(TabTreeManager controller) {
        super();
        this.controller = controller;
    }
}
