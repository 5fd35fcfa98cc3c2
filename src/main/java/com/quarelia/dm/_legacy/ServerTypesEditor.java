/*
 * Edits the server-type part of an EsriServerSearchRequest over a fixed, non-empty set of types
 * given at construction. In multiple mode, buildUi adds a checkable list with every type checked,
 * setRequest restores the checks from a request, and fillRequest copies the checked types into the
 * request and refuses an empty choice. In single mode no list exists, and every request receives a
 * copy of all configured types. Searches run through a new ServerSearch returned by createActions.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;
import com.quarelia.DefaultsException;
import com.quarelia.Callback4;
import com.quarelia.TextLabelDisplay;
import com.quarelia.util.ContextException;
import com.quarelia.util.FlagException;
import com.quarelia.util.Messages;

import java.util.List;

public class ServerTypesEditor extends KeywordRequestPanel<EsriServerSearchRequest> {

   private final ServerType[] types;
   private final boolean multiple;

   private CheckableOptionGroup<ServerType> typeList;
   private static final String[] strings;

   public ServerTypesEditor(final Callback4 context, final boolean multiple, final ServerType... types) {
      super(context);
      // Rejects an empty set, so single mode never produces a request with no types.
      if (types.length == 0) {
         throw new IllegalArgumentException();
      }
      this.multiple = multiple;
      this.types = types;
   }

   @Override
   protected void buildUi() throws DefaultsException {
      super.buildUi();
      if (this.multiple) {
         (this.typeList = new ServerTypeListenerTask(this, false)).setItemsOnly(this.types);
         this.typeList.selectAll();
         // The list's all-types check box is added as a labelled row, sized to the panel's text
         // size.
         final TextLabelDisplay label = this.typeList.getAllCheckBox();
         label.setFontSize(textSize);
         this.addRow(Messages.getMessage(strings[1]) + "", label);
      }
   }

   @Override
   protected EsriServerSearchRequest createRequest() throws ContextException {
      return new EsriServerSearchRequest();
   }

   @Override
   public void setRequest(final EsriServerSearchRequest request) {
      super.setRequest(request);
      // Skipped when the request carries no types or no list exists, which leaves the current
      // checks as they are.
      if (request.serverTypes != null && this.typeList != null) {
         this.typeList.setItemsWithFlag(request.serverTypes, false);
      }
   }

   @Override
   protected void fillRequest(final EsriServerSearchRequest request) throws ContextException {
      super.fillRequest(request);
      if (this.multiple) {
         final List<ServerType> selected = this.typeList.getSelectedItems();
         if (selected.isEmpty()) {
            // If no type is checked, the fill fails with a FlagException carrying the first lookup
            // string.
            throw new FlagException(ServerTypesEditor.strings[0]);
         }
         request.serverTypes = selected.toArray(new ServerType[selected.size()]);
      } else {
         // Cloned so that later changes to the request's array do not reach this editor's types.
         request.serverTypes = this.types.clone();
      }
   }

   @Override
   public ServerFetcher createActions() {
      return new ServerSearch();
   }

   static {
      // Decodes the lookup strings.
      final String[] array = new String[2];
      int count = 0;
      final String s = "";
      final int length = s.length();
      int chunk = 25;
      int index = -1;
      // Single-pass variant: every chunk uses the fixed mask 78 combined with a seven-value
      // cycling key, and the character after each chunk gives the next chunk's length until the
      // source is used up.
      if (s.length() > 0) while (true) {
         ++index;
         final char[] chars = s.substring(index, index + chunk).toCharArray();
         int j = 0;
         do {
            final int key;
            switch (j % 7) {
               case 0: {
                  key = 41;
                  break;
               }
               case 1: {
                  key = 113;
                  break;
               }
               case 2: {
                  key = 70;
                  break;
               }
               case 3: {
                  key = 49;
                  break;
               }
               case 4: {
                  key = 49;
                  break;
               }
               case 5: {
                  key = 44;
                  break;
               }
               default: {
                  key = 2;
                  break;
               }
            }
            chars[j] = (char) (chars[j] ^ (78 ^ key));
            ++j;
         } while (j < chars.length);
         array[count++] = new String(chars).intern();
         index += chunk;
         if (index >= length) {
            break;
         }
         chunk = s.charAt(index);
      }
      strings = array;
   }

   /** A server type was checked or cleared ({@link ServerTypeListenerTask}): the states of the rows follow the values. */
   @Override
   protected void updateState() {
      super.updateState();
   }
}
