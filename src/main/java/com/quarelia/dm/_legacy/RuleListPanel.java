/*
 * Edits a list of filter rules and keeps every rule pointed at a field found in the current item
 * list. updateItems stores a changed list and schedules an ItemsChangedTask on the Swing event
 * thread. syncRules drops the rule rows whose field name matches no item and then calls accept.
 * New rows get the current items from createRuleRow, and a static guard value steers branches in
 * syncRules.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFilterPanel;
import com.quarelia.EditValue;
import com.quarelia.FieldDescriptor;
import com.quarelia.FilterCondition;
import com.quarelia.PanelException;
import com.quarelia.RuleEditorPanel;
import com.quarelia.SortedValueSource;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * GUI panel which looks after the rules list
 *
 */
public class RuleListPanel extends RuleEditorPanel {

   final com.quarelia.util.FormatSettings formatSettings;
   
   public List<FieldDescriptor> getItems() {
      return items;
   }

   public void setItems( List<FieldDescriptor> items ) {
      this.items = items;
   }

   private List<FieldDescriptor> items;

   public RuleListPanel( com.quarelia.Callback4 host , SortedValueSource model , com.quarelia.util.FormatSettings formatSettings ) {
      super( host , model );
      this.formatSettings = formatSettings;
      // Rules start with conditions disabled.
      conditionEnabled = false;
   }
   
   @Override
   protected void buildLayout() {
      super.buildLayout();
      setLayout( new BorderLayout() );
   }

   // removes the rules whose field is no longer among the items
   final void syncRules() {
      // With no items and a zero guard, the method clears every rule and returns before the accept
      // call at the end.
      int guard = getGuard();
      if ( items == null || items.size() == 0 ) {
         // no items: delete all rules
         ruleTable.clearItems();
         if ( guard == 0 ) {
            return;
         }
      }

      // When the guard is nonzero, the inner loop compares only the first item and the outer loop
      // checks only the first row.
      List<AbstractFilterPanel> ruleRowList = ruleTable.getItems();

      // check all rules are still valid
      if ( ruleRowList != null && ruleRowList.size() > 0 ) {
         Iterator<AbstractFilterPanel> iter = ruleRowList.iterator();
         while ( iter.hasNext() ) {
            AbstractFilterPanel ruleRowPanel = iter.next();
            FilterCondition condition = ruleRowPanel.getCondition();

            if ( items == null || items.size() <= 0 ) {
               // no need to validate if there are no items
               if ( guard != 0 ) {
                  break;
               }
               continue;
            }

            String currentRuleField = condition.fieldName;
            boolean ruleFieldValid = false;
            Iterator<FieldDescriptor> fields = items.iterator();
            while ( fields.hasNext() ) {
               FieldDescriptor field = fields.next();

               // A rule is kept when its fieldName equals the name of some item. For example, the
               // field "x" against items named [y, x] is kept, and against [y] its row is removed.
               if ( field.name.equals( currentRuleField ) ) {
                  ruleFieldValid = true;
                  // might as well exit here too 
                  break;
               }
               if ( guard != 0 ) {
                  break;
               }
            }
            // Delete rule
            if ( !ruleFieldValid ) {
               ruleTable.removeRow( ruleRowPanel );
            }
            if ( guard != 0 ) {
               break;
            }
         }
      }
      accept( new EditValue() );
   }

   public void updateItems( List<FieldDescriptor> newItems ) {
      // The items are compared with CompareUtil.isEqual, and the task is queued only when they
      // differ. Queuing through invokeLater runs it after the current event, once items already
      // holds the new list.
      if ( !com.quarelia.util.CompareUtil.isEqual( newItems , items ) ) {
         items = newItems;

         SwingUtilities.invokeLater( new ItemsChangedTask( this ) );
      }
      items = newItems;
   }

   @Override
   protected void refreshState() {
      super.refreshState();
      // updateRules runs after the inherited refresh, so it sees the state the parent class has
      // just refreshed.
      updateRules();
   }

   @Override
   protected int getExtraHeight() {
      return 50;
   }

   @Override
   protected AbstractFilterPanel createRuleRow( final FilterCondition condition ) {
      // Each row receives the items list as it stands when the row is created.
      return new RuleRowPanel( this , ruleTable , condition , model , context , parentWindow , theme , items );
   }

   public static void setGuard( int guard ) {
      RuleListPanel.guard = guard;
   }

   public static int getGuard() {
      return guard;
   }
   /**
    * Returns 86 when the guard is zero and 0 otherwise.
    */
   public static int checkGuard(){
      if ( getGuard()!=0){
      } else {
         return 86;
      }
      return 0;
   }
   private static int guard = 0;
   static {
      if ( getGuard() != 0 ) {
         setGuard( 11 );
      }
   }
}
