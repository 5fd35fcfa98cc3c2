/*
 * When parameters change, filters the panel by the name of the table's current selection (null
 * when nothing is selected), then revalidates and repaints it.
 */
package com.quarelia.dm._legacy;

class PanelRefreshListener extends AbstractListener {

   final ParameterPanel panel;

   PanelRefreshListener(ParameterPanel panel) {
      this.panel = panel;
   }

   @Override
   public void handleParametersChanged(ModelChangeEvent e) {
      ValueEditorPanel2 selection = this.panel.table.getSelection();
      this.panel.setFilter(selection == null ? null : selection.getName());
      this.panel.revalidate();
      this.panel.repaint();
   }
}
