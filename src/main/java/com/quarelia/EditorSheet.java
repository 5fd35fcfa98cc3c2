package com.quarelia;

/**
 * The model of an editor node: the node whose sheet (see {@link Editor#getSheet()}) holds the edited values.
 */
class EditorSheet extends NodeModel {

  final EditorNode node;

  EditorSheet(EditorNode node) {
    this.node = node;
  }
}
