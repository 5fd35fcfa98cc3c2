/*
 * Lets the user pick an item of type M by pressing a browse button, and shows the picked item's
 * row path as qualified text in a field beside it. When the application context is not ready, the
 * button first asks for a configuration file, remembers its location in KeyValueStore, and maps
 * the current selection onto the newly loaded file through a background task. A selection dialog,
 * bound to the chosen target and charset, then returns the new item, which is stored and
 * redisplayed before the notifySelected hook runs. The file chooser is created by the owner on
 * first use and reused afterwards.
 */
package com.quarelia.dm._legacy;

import com.quarelia.KeyValueStore;
import com.quarelia.TreePath2;
import com.quarelia.PivotConfig;
import com.quarelia.ConfigFileReader;
import com.quarelia.LabeledItem3;
import com.quarelia.ColumnItem;
import com.quarelia.ReferenceItem;
import com.quarelia.pub.AppContext2;
import com.quarelia.EditorBasePanel;
import com.quarelia.StyledTextField;
import com.quarelia.StyledButton;
import com.quarelia.FilteredFileChooser;
import com.quarelia.FileDialogs2;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ItemPickerPanel<M extends PivotConfig<N>, N extends LabeledItem3> extends EditorBasePanel implements ActionListener {

   final AppContext2 context;
   private final StyledTextField textField;
   private final StyledButton browseButton;
   final ResultCache<M, N> resultCache;
   final Bits<M, N> owner;
   private M selectedItem;
   /**
    * Reference the current selection was built from; confirmSelection compares each newly chosen
    * file against it and replaces it only when they differ.
    */
   ReferenceItem target;
   /**
    * Passed with the target into each selection dialog; it stays null until setCharset is called.
    */
   Charset charset;
   private FilteredFileChooser session;
   /**
    * Indices in use: 0 and 1 form the button label, 2 and 5 are message keys for task titles, 3
    * and 4 are layout constraints for the button and the field, 6 is the key read for the last
    * location and 7 the key written.
    */
   private static final String[] lookupStrings;

   public ItemPickerPanel(final AppContext2 context, final Bits<M, N> owner) {
      this.owner = owner;
      // The cache is built from the owner, so the owner must be assigned first.
      this.resultCache = new ResultCache<M, N>(this.owner);
      this.context = context;
      this.textField = createTextField();
      this.textField.setColumns(25);
      this.browseButton = createButton(Messages.getMessage(lookupStrings[0]) + lookupStrings[1]);
      this.browseButton.addActionListener(this);

      add(this.textField, lookupStrings[4]);
      add(this.browseButton, lookupStrings[3]);
      refreshLayout();
   }

   @Override
   public void actionPerformed(final ActionEvent event) {
      // Events from other sources go straight to notifySelected; a button press reaches it only
      // when confirmSelection reports that a new item was set.
      if (event.getSource() != this.browseButton || confirmSelection()) {
         notifySelected();
      }
   }

   /**
    * Empty hook for subclasses, called after a successful pick.
    */
   protected void notifySelected() {
   }

   public M getSelectedItem() {
      return this.selectedItem;
   }

   public void setSelectedItem(final M item) {
      this.selectedItem = item;
      refreshLayout();
   }

   public Charset getCharset() {
      return this.charset;
   }

   public void setCharset(final Charset charset) {
      this.charset = charset;
   }

   public ReferenceItem getTarget() {
      return this.target;
   }

   public void setTarget(final ReferenceItem target) {
      this.target = target;
   }

   @Override
   protected void updateText() {
      super.updateText();
      String value = null;
      // With no selection or no row item, the field is given null text.
      if (this.selectedItem != null && this.selectedItem.rowItem != null) {
         value = selectedItem.rowItem.getQualifiedName();
      }
      this.textField.setText(value);
   }

   public void setFontSize(final float size) {
      this.textField.setFontSize(size);
      this.browseButton.setFontSize(size);
   }

   private boolean confirmSelection() {
      // Starts as the current selection and is replaced by the remapped item only when a different
      // target is chosen, so the dialog opens on an item that matches the active target.
      M editor = this.selectedItem;
      // When the context is ready, the file step is skipped and the dialog reuses the existing
      // target, if there is one.
      if (!this.context.getState().isReady()) {
         final ReferenceItem resource = chooseTarget();
         if (resource == null) {
            // The chooser was cancelled: nothing changes and notifySelected is not called.
            return false;
         }
         if (!resource.equals(this.target)) {
            editor = selectItem(resource, this.selectedItem);
            this.target = resource;
         }
      }
      // The target can still be null when the context is ready and none was ever set; false is
      // then returned without showing a dialog.
      if (this.target != null) {
         final M newItem = LegacyUiHelper.showSelectionDialog(this, new CharsetBinding(this.target, this.charset), editor, this.owner);
         if (newItem != null) {
            setSelectedItem(newItem);
            return true;
         }
      }
      return false;
   }

   private ReferenceItem chooseTarget() {
      // Lookup order for the start location: with a target, a background task asks for its stored
      // resource; if that yields nothing, or there is no target, the location saved in
      // KeyValueStore is used.
      Resource storedResource = null;
      if (this.target != null) {
         storedResource = fetchStoredResource();
      }
      Resource directory = null;
      Resource file = null;
      if (storedResource == null) {
         storedResource = readStoredResource();
      }
      if (storedResource != null) {
         // A folder opens the chooser in that folder; a file is passed as the chooser's initial
         // file.
         if (storedResource.isFolder()) {
            directory = storedResource;
         } else {
            file = storedResource;
         }
      }
      final FilteredFileChooser chooser = getSession();
      if (directory != null) {
         FileDialogs2.preselect(chooser, directory);
      }
      final Resource resource = FileDialogs2.chooseResource(chooser, this, file, true);
      if (resource == null) {
         return null;
      }
      // Saved before returning so the next browse starts from this location.
      storeResource(resource);
      return new ConfigFileReader(resource);
   }

   private Resource fetchStoredResource() {
      return FileDialogs.runTask(this.context, Messages.getMessage(lookupStrings[2]), new AttachmentLoadTask(this));
   }

   private M selectItem(final ReferenceItem newTarget, final M current) {
      return (M) FileDialogs.runTask(this.context, Messages.getMessage(lookupStrings[5]), new ItemSelectionTask(this, newTarget, current));
   }

   // Copies the row item and column items listed in changes from source into copy.
   void copyChanges(final M copy, final M source, final Collection<TreePath2<N>> changes) {
      final TreePath2<N> sourceRowItem = source.rowItem;
      final List<ColumnItem<N>> sourceColumnItems = source.columnItems;

      if (changes.contains(sourceRowItem)) {
         copy.rowItem = (TreePath2<N>) sourceRowItem.copy();
      }

      final ArrayList<ColumnItem<N>> columnItems = new ArrayList<ColumnItem<N>>();
      for (final ColumnItem<N> item : sourceColumnItems) {
         if (changes.contains(item.getMappingItem())) {
            columnItems.add(item.copy());
         }
      }
      if (!columnItems.isEmpty()) {
         copy.columnItems = columnItems;
      }

      // Hands both versions to the owner after copying. For example, if changes holds only the
      // source row path, copy gets a copy of that path and keeps its own column items, because an
      // empty list never replaces them.
      this.owner.store(source, copy);
   }

   private Resource readStoredResource() {
      final String string = KeyValueStore.getValue(lookupStrings[6], null);
      return string == null ? null : ResourceLoader2.fromString(string);
   }

   private void storeResource(final Resource target) {
      // A chosen file is saved as itself and anything else as its folder; nothing is saved when
      // that folder is null.
      final Resource folder = target.isFile() ? target : target.getFolder();
      if (folder != null) {
         KeyValueStore.putValue(lookupStrings[7], folder.getPath());
      }
   }

   private FilteredFileChooser getSession() {
      // Created once by the owner and reused for every later browse.
      if (this.session == null) {
         this.session = this.owner.createChooser();
      }
      return this.session;
   }

   static {
      // Decodes the lookup strings in two passes, each with its own mask.
      final String[] array = new String[8];
      int count = 0;
      String s = "";
      int length = s.length();
      int chunk = 4;
      int index = -1;
      int mask = 89;
      boolean secondPass = false;
      // Each chunk's characters are XORed with the pass mask combined with a key that cycles over
      // seven values by position, and the character following a chunk gives the next chunk's
      // length.
      if (s.length() > 0) while (true) {
         ++index;
         final char[] chars = s.substring(index, index + chunk).toCharArray();
         int j = 0;
         do {
            final int key;
            switch (j % 7) {
               case 0: {
                  key = 27;
                  break;
               }
               case 1: {
                  key = 46;
                  break;
               }
               case 2: {
                  key = 31;
                  break;
               }
               case 3: {
                  key = 86;
                  break;
               }
               case 4: {
                  key = 50;
                  break;
               }
               case 5: {
                  key = 59;
                  break;
               }
               default: {
                  key = 30;
                  break;
               }
            }
            chars[j] = (char) (chars[j] ^ (mask ^ key));
            ++j;
         } while (j < chars.length);
         array[count++] = new String(chars).intern();
         index += chunk;
         if (index < length) {
            chunk = s.charAt(index);
            continue;
         }
         if (secondPass) {
            break;
         }
         // The second pass restarts on another source with its own first chunk length and mask,
         // and stops when that source is used up.
         s = "";
         length = s.length();
         chunk = 31;
         index = -1;
         mask = 44;
         secondPass = true;
      }
      lookupStrings = array;
   }
}
