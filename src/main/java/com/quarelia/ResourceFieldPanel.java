/*
 * Editor panel for a filter group tied to one file resource. The user picks a file through a
 * chooser; the picked resource is stored and pushed into a ResourceFilterGroup, and a status label
 * reports the resource at the selected list index. initComponents builds and styles the labels,
 * the read-only path field and the browse button, and layoutComponents places them row by row
 * alongside the parent's list, options, value chooser and name field. The hasSelection flag gates
 * behaviour: applySelection does nothing and validateInput rejects the form until a file is chosen
 * or a value is loaded.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.res.Resource;

public class ResourceFieldPanel extends BaseEditorPanel {
   private BaseLabel pathLabel;
   private BaseLabel hostLabel;
   private BaseLabel nameLabel;
   private BaseLabel infoLabel;
   private BaseLabel descriptionLabel;
   private BaseLabel statusLabel;
   private JTextField fileField;
   private JButton browseButton;
   /**
    * Created lazily by the first chooseFile and reused afterwards, so its settings persist between
    * dialogs.
    */
   private FileChooser3 fileChooser;
   /**
    * Resource last picked or loaded; it is meaningful only while hasSelection is true.
    */
   private Resource selectedResource;
   /**
    * Set to true by a successful file choice or by loadValue; nothing in this class resets it to
    * false.
    */
   private boolean hasSelection = false;
   private static final String okText;
   private static final Color errorColor;
   private static final String unknownText;
   private static final String warningText;
   private static final Color okColor;
   /**
    * Positional table of label texts, message keys and layout constraints; every use indexes it by
    * number, so entry order matters.
    */
   private static final String[] strings;

   public ResourceFieldPanel(EditorFactory factory, FilterGroup2 group) {
      super(factory, group);
      this.initialize();
   }

   @Override
   protected void initComponents() {
      super.initComponents();
      this.pathLabel = new BaseLabel(strings[13] + Messages.get(strings[28]));
      this.hostLabel = new BaseLabel(strings[10] + Messages.get(strings[35]));
      this.descriptionLabel = new BaseLabel(strings[25] + Messages.get(strings[0]) + strings[17] + Messages.get(strings[4]) + strings[6]);
      this.nameLabel = new BaseLabel(strings[33] + Messages.get(strings[16]));
      this.infoLabel = new BaseLabel(strings[20] + Messages.get(strings[5]));
      this.statusLabel = new BaseLabel(strings[11], 4);
      this.styleLabel(this.pathLabel);
      this.styleLabel(this.hostLabel);
      this.styleWideLabel(this.descriptionLabel);
      this.styleLabel(this.nameLabel);
      this.styleLabel(this.infoLabel);
      this.styleValueLabel(this.statusLabel);
      String[] shared = FilterGroup2.getSharedStrings();

      // Fixing the minimum size to the preferred 150x80 keeps the layout from squeezing the list
      // scroll pane below that size.
      this.listScroll.setPreferredSize(new Dimension(150, 80));
      this.listScroll.setMinimumSize(this.listScroll.getPreferredSize());
      this.fileField = new TrackedTextField(Messages.get(strings[7]), 40);
      // The path field is read-only; its text changes only through chooseFile or loadValue, and
      // input on it goes to FileFieldListener.
      this.fileField.setEditable(false);
      MouseDispatcher.addInputListenerToTree(this.fileField, new FileFieldListener(this));
      this.browseButton = new FontAwareButton2(Messages.get(strings[8]) + strings[3]);
      this.browseButton.setBackground(Color.white);
      this.browseButton.addActionListener(new BrowseActionListener(this));
      this.browseButton.setToolTipText(Messages.get(strings[38]));
      this.listNote.setFocusable(false);
      this.listNote.setOpaque(false);
      // Runs last so that the value chooser and status label start out consistent with
      // hasSelection being false.
      this.updateState();
      if(shared != null) {
         Bean.register(new String[3]);
      }
   }

   @Override
   public void layoutComponents() {
      // Each newRow starts a layout row, addGap separates a row's left controls from its
      // right-hand label, and the strings table supplies the constraint for each add.
      this.newRow();
      this.add(this.pathLabel, strings[15]);
      this.newRow();
      this.add(this.fileField, strings[2]);
      this.add(this.browseButton, strings[9]);
      this.addGap();
      this.add(this.hostLabel, strings[12]);
      this.newRow();
      this.add(this.listScroll, strings[24]);
      this.add(this.listNote, strings[14]);
      this.newRow();
      this.add(this.descriptionLabel, strings[32]);
      this.addGap();
      this.add(this.nameLabel, strings[12]);
      this.newRow();
      this.add(this.optionsComponent, strings[1]);
      this.newRow();
      this.add(this.valueChooser, strings[31]);
      this.add(this.statusLabel, strings[36]);
      this.addGap();
      this.add(this.infoLabel, strings[12]);
      this.newRow();
      this.add(this.nameField, strings[22]);
      this.add(this.nameNote, strings[23]);
      this.newRow();
   }

   @Override
   protected void applySelection() {
      // Without a chosen file there is nothing to apply, so the group is left untouched.
      if(this.hasSelection) {
         ResourceFilterGroup group = (ResourceFilterGroup)this.getFilterGroup();
         // Children are cleared before the new resource is set, so none from an earlier resource
         // remain when applyFilterGroup runs.
         group.clearChildren();
         group.setResource(this.selectedResource);
         this.applyFilterGroup(group);
      }

   }

   @Override
   protected void updateState() {
      String[] shared = FilterGroup2.getSharedStrings();

      // With no file chosen, the value chooser is emptied, disabled and deactivated, and the
      // parent's update runs only if shared strings exist. With a selection, the parent's update
      // always runs.
      if(!this.hasSelection) {
         this.valueChooser.setText(Messages.get(strings[37]));
         this.valueChooser.setSelection(null);
         this.valueChooser.setEnabled(false);
         this.valueChooser.setActive(false);
         if(shared != null) {
            super.updateState();
         }
      } else {
         super.updateState();
      }

      int index = this.getSelectedIndex();
      // A negative index means no list entry is selected, so the status label keeps its current
      // text.
      if(index < 0) {
         return;
      } else {
         FilterGroup2 group = this.getFilterGroup();
         Resource resource = null;
         if(group != null) {
            // The value is looked up for the panel's context at the selected index; a missing
            // group or a missing value both lead to the fallback text.
            resource = group.firstValue(this.getContext(), index);
         }

         if(group != null && resource != null) {
            // Text is chosen in the order hasErrors, then hasWarning, then neither. Colour has
            // only two cases: errorColor when hasErrors is true and okColor otherwise, so a
            // warning shows in okColor.
            this.statusLabel.setText(resource.hasErrors()?okText:(resource.hasWarning()?warningText:unknownText));
            this.statusLabel.setForeground(resource.hasErrors()?errorColor:okColor);
         } else {
            this.statusLabel.setText(strings[26]);
         }

      }
   }

   final void chooseFile() {
      String[] shared = FilterGroup2.getSharedStrings();

      // The chooser is configured only once: single selection, selection mode 1, and localized
      // title and approve text.
      if(this.fileChooser == null) {
         this.fileChooser = FilteredFileChooser.createDefault();
         this.fileChooser.setApproveButtonText(Messages.get(strings[29]));
         this.fileChooser.setMultiSelectionEnabled(false);
         this.fileChooser.setFileSelectionMode(1);
         this.fileChooser.setDialogTitle(Messages.get(strings[30]));
      }

      String path = "";
      // The field text serves as the starting path only after a selection exists; before that the
      // dialog opens at the context's start location.
      if(this.hasSelection) {
         path = this.fileField.getText().trim();
      }

      Resource resource = null;
      if(path.length() > 0) {
         resource = this.getResourceManager().resolve(path);
      }

      // An existing resource is preselected in the dialog; a missing or nonexistent one falls back
      // to the context's start location.
      if(resource != null && resource.exists()) {
         FileDialogs2.setSelectedResource(this.fileChooser, resource);
         if(shared != null) {
            FileDialogs2.setStartLocation(this.fileChooser, this.getContext());
         }
      } else {
         FileDialogs2.setStartLocation(this.fileChooser, this.getContext());
      }

      resource = FileDialogs2.showDialog(this.fileChooser, this);
      // A null result leaves the previous resource, field text and flag unchanged.
      if(resource != null) {
         this.selectedResource = resource;
         this.fileField.setText(resource.getPath());
         this.hasSelection = true;
         // Runs after hasSelection is set, since applySelection does nothing while the flag is
         // false.
         this.applySelection();
      }

   }

   @Override
   protected FilterGroup2 readValue(boolean create) {
      // The parent is asked with false. So when create is true and nothing exists, the new group
      // is a ResourceFilterGroup made here.
      FilterGroup2 group = super.readValue(false);
      if(group == null && create) {
         group = new ResourceFilterGroup();
      }

      if(group != null) {
         // The name is trimmed on every read, so leading and trailing spaces typed in the name
         // field are never stored.
         group.setName(this.nameField.getText().trim());
      }

      return group;
   }

   @Override
   protected void loadValue(List values) {
      super.loadValue(values);
      // Requires the parent to have loaded a ResourceFilterGroup that holds a resource; a null
      // group or resource throws here.
      ResourceFilterGroup group = (ResourceFilterGroup)this.readValue(false);
      this.selectedResource = group.getResource();
      this.fileField.setText(this.selectedResource.getPath());
      // Loading counts as a selection, so applySelection and validateInput then behave as they do
      // after a file choice.
      this.hasSelection = true;
   }

   @Override
   protected boolean validateInput() {
      // Shows a message dialog and stops before the parent's checks when no file has been chosen.
      if(!this.hasSelection) {
         MessageDialogs.showMessage(this, Messages.get(strings[18]), Messages.get(strings[34]));
         return false;
      } else {
         return super.validateInput();
      }
   }

   // Decodes the string table: two sources of length-prefixed chunks, each XOR-masked.
   static {
      // Sized 39 to cover the highest index read from the table, 38.
      String[] decoded = new String[39];
      int count = 0;
      String source = "";
      int sourceLength = "".length();
      char chunkLength = 'f';
      int offset = -1;
      int mask = 83;
      boolean secondSource = false;

      // After each chunk, the character that follows gives the next chunk's length. When the first
      // source is used up, the state switches to the second source with its own mask and starting
      // length, and the loop ends once the second is used up.
      if (sourceLength > 0) while(true) {
         offset++;
         char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
         int length = chars.length;
         int pos = 0;
         // a chunk of at most one char is decoded once before the bounds check
         boolean checkBounds = length > 1;

         while(!checkBounds || pos < length) {
            int salt;
            switch(pos % 7) {
               case 0:
                  salt = 42;
                  break;
               case 1:
                  salt = 116;
                  break;
               case 2:
                  salt = 78;
                  break;
               case 3:
                  salt = 104;
                  break;
               case 4:
                  salt = 16;
                  break;
               case 5:
                  salt = 80;
                  break;
               default:
                  salt = 62;
                  break;
            }

            // Each character is flipped by the mask combined with a salt that repeats every 7
            // positions within the chunk.
            chars[pos] = (char)(chars[pos] ^ (mask ^ salt));
            pos++;
            checkBounds = true;
         }

         // Interned so that equal entries share one String instance.
         decoded[count++] = new String(chars).intern();
         offset += chunkLength;
         if(offset < sourceLength) {
            chunkLength = source.charAt(offset);
            continue;
         }

         if(secondSource) {
            break;
         }

         source = "";
         sourceLength = "".length();
         chunkLength = '1';
         offset = -1;
         mask = 57;
         secondSource = true;
      }

      // The derived texts below read the table, so they must follow this assignment.
      strings = decoded;
      okText = Messages.get(strings[19]);
      // 8912896 is 0x880000 as an RGB value, a dark red.
      errorColor = new Color(8912896);
      unknownText = Messages.get(strings[21]);
      warningText = Messages.get(strings[27]);
      // 34816 is 0x008800 as an RGB value, a medium green.
      okColor = new Color(34816);
   }
}
