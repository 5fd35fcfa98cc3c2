package com.quarelia;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.util.res.ResourceLoader2;

public abstract class FileFilterBase extends BaseFileFilter {
   
   protected abstract boolean matchesType();
   
   final String description;
   final Tab settings;
   protected SaveDialog owner;
   final String extension;
   
   protected FileFilterBase(final String description, final String extension, Tab settings) {
      this.description = description;
      this.extension = normalizeExtension(extension);
      this.settings = settings;
   }
   
   private String normalizeExtension(String extension) {
      String normalizedExtension = extension;
      if (normalizedExtension != null) {
         normalizedExtension = normalizedExtension.trim().toLowerCase(Locales.INVARIANT);
         if (normalizedExtension.startsWith("")) {
            normalizedExtension = normalizedExtension.substring(1);
         }
      }
      return normalizedExtension;
   }
   
   public Tab getSettings() {
      return settings;
   }

   /** Brings the control up to date (ChoiceMenuItem2.refreshMenu), as {@link Notifier#fire(Observable)} does. */
   public static void fire(final Observable control) {
      Notifier.fire(control);
   }
   
   @Override
   public final boolean accept(final File f) {
      if (f.isDirectory()) {
         return true;
      }
      return this.matchesFile(f);
   }
   
   public boolean matchesFile(final File f) {
      if (f.isDirectory()) {
         return this.isFolderType();
      }
      
      if (this.isFolderType()) {
         return false;
      }
      
      if (!f.exists()) {
         return true; // just pick something... the file does not exist anyway
      }
      
      String fileName = f.toString();
      if (fileName != null) {
         return fileName.toLowerCase(Locales.DEFAULT).endsWith("" + this.getExtension().toLowerCase(Locales.DEFAULT));
      }
      if (f.getClass().getName().contains(strings[22])) {
         return false;
      }
      ErrorReporter2.report(
            strings[11],
            (Object) (strings[16] + f.getClass() + strings[21] + f.toString() + strings[15] + this.owner.getFileChooser().getCurrentDirectory()));
      return false;
   }
   
   public List getComponents() {
      return null;
   }
   
   public JComponent[] getComponentArray() {
      final List components = this.getComponents();
      if (components == null) {
         return null;
      }
      return (JComponent[]) components.toArray(new JComponent[components.size()]);
   }
   
   @Override
   public String getDescription() {
      return this.description;
   }
   
   public String getDialogTitle() {
      if (this.owner.isSimpleView()) {
         return Messages.format(strings[3], new Object[]{this.description});
      }
      return Messages.format(strings[20], new Object[]{this.description});
   }
   
   public String getApproveButtonText() {
      if (this.owner.isSimpleView()) {
         return Messages.getString(strings[9]);
      }
      return Messages.getString(strings[17]);
   }
   
   public boolean isAvailable() {
      return true;
   }
   
   public boolean isFolderType() {
      return false;
   }
   
   public String getExtension() {
      return this.extension;
   }
   
   public boolean acceptsEntry(final Resource entry) {
      // Reject any resources that can't be accessed
      if (entry.getAccess() == AccessLevel.NO) {
         Dialogs.showMessage(
               this.owner,
               Messages.getString(strings[13]),
               Messages.format(strings[25], new Object[]{entry.getName()}));
         return false;
      }
      // Check if folders are legal
      if (this.isFolderType()) {
         if (entry.isDirectory()) {
            return Dialogs.showConfirm(
                  this.owner,
                  Messages.getString(strings[5]),
                  Messages.format(strings[2], new Object[]{entry.getName()}),
                  Messages.getString(strings[12]),
                  Messages.getString(strings[18]));
         }
         return Dialogs.showConfirm(
               this.owner,
               Messages.getString(strings[8]),
               Messages.format(strings[6], new Object[]{entry.getName()}),
               Messages.getString(strings[4]),
               Messages.getString(strings[19]));
      }
      final Resource checked = ResourceFileUtils.checkPermission(this.owner, entry);
      return checked != null;
   }
   
   @Override
   public String toString() {
      final String desc = this.getDescription();
      return strings[1] + desc;
   }
   
   /**
    * Returns the resource for the selected file, appending the extension if
    * necessary. Does not check whether the file already exists.
    */
   public final Resource getSelectedFileEntry() {
      
      final File selectedFile = this.owner.getFileChooser().getSelectedFile();
      if (selectedFile == null) {
         // no file selected
         return null;
      }
      
      if (this.isFolderType() || this.getExtension() == null) {
         return ResourceLoader2.load(selectedFile);
      }
      
      final File selectedFileParent = selectedFile.getParentFile();
      if (selectedFileParent == null) {
         // directly load and resolve resource relative to given path
         return ResourceLoader2.load(selectedFile);
      }
      
      // check for extension and append if necessary
      String selectedFileName = ResourceFileUtils.sanitizeName(selectedFile.getName());
      String extension = this.getExtension();
      if (!extension.startsWith("")) {
         extension = "" + extension;
      }
      if (!selectedFileName.toLowerCase(Locales.INVARIANT).endsWith(extension.toLowerCase(Locales.INVARIANT))
            && !selectedFileName.toLowerCase(Locales.INVARIANT).endsWith((extension + strings[26]).toLowerCase(Locales.INVARIANT))) {
         selectedFileName += extension;
      }
      return ResourceLoader2.load(selectedFileParent, selectedFileName);
      
   }
   
   public final void validateSelection() throws Exception {
      
      final File selectedFile = this.owner.getFileChooser().getSelectedFile();
      if (selectedFile == null) {
         throw new Exception(strings[14]);
      }
      
      if (this.isFolderType() || this.getExtension() == null) {
         final Resource selectedResource = ResourceLoader2.load(selectedFile);
         if (selectedResource == null) {
            throw new Exception(strings[0] + selectedFile + "");
         }
      } else {
         final File selectedFileParent = selectedFile.getParentFile();
         if (selectedFileParent == null) {
            final Resource selectedResource = ResourceLoader2.load(selectedFile);
            if (selectedResource == null) {
               throw new Exception(strings[24] + selectedFile + "");
            }
         } else {
            final Resource selectedDirectory = ResourceLoader2.load(selectedFileParent);
            if (selectedDirectory == null) {
               throw new Exception(strings[7] + selectedFileParent + "");
            }
            if (selectedDirectory.isReadOnly()) {
               throw new LocalizedException2(Messages.format(strings[23], new Object[]{selectedDirectory.getName()}));
            }
            
            // check for extension and append if necessary
            String selectedFileName = ResourceFileUtils.sanitizeName(selectedFile.getName());
            String extension = this.getExtension();
            if (!extension.startsWith("")) {
               extension = "" + extension;
            }
            if (!selectedFileName.toLowerCase(Locales.INVARIANT).endsWith(extension.toLowerCase(Locales.INVARIANT))) {
               selectedFileName += extension;
            }
            
            final Resource outputResource = ResourceLoader2.load(selectedFileParent, selectedFileName);
            if (outputResource == null) {
               throw new Exception(strings[24] + selectedFile + strings[10] + selectedFileParent + strings[27] + selectedFileName + "");
            }
         }
      }
   }
   
   private static final String[] strings;
   static {
      final String[] array = new String[28];
      int n = 0;
      // two packed parts of length-prefixed segments, each XOR-masked
      String packed = "";
      int packedLength = packed.length();
      int segmentLength = ' ';
      int pos = -1;
      int key = 6;
      boolean lastPart = false;
      if (packed.length() != 0) while (true) {
         pos++;
         final char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
         for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 7) {
               case 0:
                  mask = 113;
                  break;
               case 1:
                  mask = 76;
                  break;
               case 2:
                  mask = 75;
                  break;
               case 3:
                  mask = 24;
                  break;
               case 4:
                  mask = 96;
                  break;
               case 5:
                  mask = 87;
                  break;
               default:
                  mask = 123;
                  break;
            }
            chars[j] = (char) (chars[j] ^ (key ^ mask));
         }
         array[n++] = new String(chars).intern();
         pos += segmentLength;
         if (pos < packedLength) {
            segmentLength = packed.charAt(pos);
            continue;
         }
         if (lastPart) {
            break;
         }
         packed = "";
         packedLength = packed.length();
         segmentLength = '\u0003';
         pos = -1;
         key = 82;
         lastPart = true;
      }
      strings = array;
   }
}
