/*
 * A query panel over a data table that keeps one SubsetOptions state. A selection writes the
 * universe and named query into that state and refreshes the label. It provides no filter panel,
 * and basket and query-by changes do nothing.
 */
package com.quarelia;

public class UniverseQueryPanel extends com.quarelia.pub.SourceMenu {

   private DataTable2 model;
   private SubsetOptions queryInfo;

   public UniverseQueryPanel(DataTable2 model, SubsetOptions state) {
      super(model);
      this.model = model;
      // With no state given, it starts from a default state whose universe is 1.
      this.queryInfo = state != null ? state : new SubsetOptions(Integer.valueOf(1), null, null, null);
      refreshQuery();
   }

   @Override
   protected DropdownMenu createFilterPanel(CheckBoxList queryChooser) {
      return null;
   }

   @Override
   protected void applyBasket(BasketFilter basket) {
   }

   @Override
   protected SubsetOptions getState() {
      // This returns the same object that applySelection changes, so callers see selections
      // immediately.
      return queryInfo;
   }

   @Override
   protected void setDeQueryBy(String[] names) {
   }

   @Override
   protected void applySelection(int universe, String namedQuery) {
      queryInfo.universe = universe;
      queryInfo.namedQuery = namedQuery;
      refreshQuery();
   }

   @Override
   protected void updateEnabled(SubsetOptions state) {
      setQueryEnabled(!state.isReadOnly());
   }

   @Override
   protected DataTable2 getSource() {
      return model;
   }

   protected void refreshQuery() {
      updateQueryLabel();
   }

}
