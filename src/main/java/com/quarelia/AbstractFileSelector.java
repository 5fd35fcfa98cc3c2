package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.Texts;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public abstract class AbstractFileSelector<
      D extends DataQuery<D,P,C>,
      P extends ExportTask<D,P,C>,
      C extends AbstractFileSelector<D, P, C>>
      extends BaseEditor {

   public final com.quarelia.pub.EditorFactory project;
   public final SortedValueSource settings;
   public final boolean readOnly;
   /** The resource of the document that the selector's settings are for (its source file), or null for a new one. */
   protected final Resource resourceContext;

   protected ChangeSetProvider currentValue = UnsupportedProvider.INSTANCE;
   protected ChangeSetProvider fallbackValue = UnsupportedProvider.INSTANCE;

   private static final String[] STRINGS;

   static {
      String[] strings = new String[3];
      decode(strings, 0, "", 9, 94);
      STRINGS = strings;
   }

   /**
    * Unpacks the length-prefixed, XOR-masked entries of data into target from index on
    * and returns the next free index.
    */
   private static int decode(String[] target, int index, String data, int firstLength, int key) {
      int length = firstLength;
      int position = 0;
      if (data.isEmpty()) {
         return index;
      }
      while (true) {
         char[] chars = data.substring(position, position + length).toCharArray();
         for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
         }
         target[index++] = new String(chars).intern();
         position += length;
         if (position >= data.length()) {
            return index;
         }
         length = data.charAt(position);
         position++;
      }
   }

   private static int mask(int i) {
      switch (i % 7) {
         case 0:
            return 120;
         case 1:
            return 54;
         case 2:
            return 51;
         case 3:
            return 50;
         case 4:
            return 74;
         case 5:
            return 22;
         default:
            return 41;
      }
   }

   public AbstractFileSelector(Owner2 owner, com.quarelia.pub.EditorFactory project, SortedValueSource settings, boolean readOnly) {
      super(owner);
      this.project = project;
      this.settings = settings;
      this.readOnly = readOnly;
      this.resourceContext = project == null ? null : project.getSource();
   }

   /** From now on a change of the selector's fields brings its state up to date ({@link #refreshState()}). */
   protected void bindEvents() {
      addChangeListener(e -> refreshState());
   }

   /** Shows the default settings of the selector's kind, until a value is set ({@link #setValueOrDefault}). */
   protected void loadDefaults() {
      setValueOrDefault(null);
   }

   /** Ends the building of the selector: lays its rows out (fill: the last one takes the rest of the height) and brings its state up to date. */
   protected void finishInit(boolean fill) {
      if (fill) {
         finish();
      } else {
         finishContent();
      }
      refreshState();
   }

   public void setValues(ChangeSetProvider currentValue, ChangeSetProvider fallbackValue) {
      this.currentValue = currentValue;
      this.fallbackValue = fallbackValue;
   }

   public ChangeSetProvider getCurrentValue() {
      return currentValue;
   }

   public ChangeSetProvider getFallbackValue() {
      return fallbackValue;
   }

   public Resource getResourceRoot() {
      return null;
   }

   public String getTitle() {
      return Messages.get(STRINGS[0]);
   }

   /**
    * Load default value of it not defined yet.
    */
   public final void setValueOrDefault(P value) {
      if (value == null) {
         value = getDataModel().newPublisher(readOnly);
      }
      applyValue(value);
   }

   protected abstract void applyValue(P value);

   /** The button that lets the user choose where the publisher writes (see {@link #createBrowseButton()}). */
   private javax.swing.JButton browseButton;

   /** Builds the selector's controls; none unless a subclass gives them. */
   protected void buildContent() throws EditorException {
   }

   /** Creates the components of the selector once it is first shown: its content, then the selector's own. */
   @Override
   protected void buildUi() throws Exception {
      super.buildUi();
      buildContent();
   }

   /** The button that runs the selector's action ({@link #performAction()}): the choice of where to write. */
   protected javax.swing.JButton createBrowseButton() {
      browseButton = new javax.swing.JButton("...");
      browseButton.addActionListener(e -> performAction());
      return browseButton;
   }

   /** Shows or hides the browse button. */
   protected void setButtonVisible(boolean visible) {
      if (browseButton != null) {
         browseButton.setVisible(visible);
      }
   }


   public void validateInput() throws WrappedException {
      /* no operation - override to implement custom validation */
   }

   public abstract D getDataModel();

   public abstract P getValue() throws ContextException;

   public boolean canAccept() {
      return true;
   }

   protected void onEnabled(boolean value) {
      /* no operation - override to implement custom logic */
   }

   protected void onSelected(boolean value) {
      /* no operation - override to implement custom logic */
   }

   public void onRefresh() {
      /* default do nothing */
   }

   /** Brings the selector's content up to date after the field selection changed: whether all fields are chosen. */
   public void updateContent(boolean allSelected) {
      onSelected(allSelected);
      onRefresh();
   }

   public void onEvent(ChangeEvent2 event) {
      /* default do nothing */
   }

   public static Resource chooseResource(com.quarelia.pub.EditorFactory project, boolean isData, String extension) {

      // where to start
      boolean startFolder = DataQuery.isInitialized();
      Resource root = project.getRoot();
      if (root == null) root = ResourceLoader2.load(FileSystemView.getFileSystemView().getDefaultDirectory());
      List<String> names = new ArrayList<>();


      // list files
      for (Resource child : root.getChildren()) {

         final String name = child.getName();
         if (name.length() != 0) {

            // filter?
            if (extension == null && child.isFolder()) {
               names.add(child.getName());
            }
            if (extension != null && TextUtil.equalIgnoreCase(child.getExtension(), extension)) {
               names.add(child.getName());
            }
         }

         // only the first entry is looked at unless the flag is set
         if (!startFolder) break;
      }

      final String msg;
      if (isData) {
         msg = Messages.get(STRINGS[1]);
      } else {
         msg = Messages.format(STRINGS[2], new Object[]{project.getName()});
      }
      String path = Texts.join(msg, names);
      if (extension != null) path += "" + extension;

      return ResourceLoader2.load( root, path);
   }


   public FormatSettings getSession() {
      if (project == null) return FormatSettings.systemCurrent();
      return project.getFormatSettings();
   }

   /** The session that produces the data the publisher reads (its block's); the publish panel hands it in. */
   protected com.quarelia.util.Session2<?, ?> dataSession;

   public void setSession(com.quarelia.util.Session2<?, ?> session) {
      this.dataSession = session;
   }

   /** Shows the given publisher in the selector, or a new default one where there is none yet. */
   public void setPublisher(P publisher) {
      setValueOrDefault(publisher);
   }

   /** The rows that the publisher is to take (the publish panel's subset); null until the panel hands one in. */
   protected SubsetOptions subset;

   /** Takes the rows that the publisher is to take, as the publish panel's subset editor gives them. */
   public void setSubset(SubsetOptions subset) {
      this.subset = subset;
   }

   /** The rows that the publisher is to take (see {@link #setSubset}). */
   public SubsetOptions getSubset() {
      return subset;
   }

   /** Tells the selector's listeners that its value changed, as an edit of one of its fields does. */
   protected void fireContentChanged() {
      fireChanged();
   }

   /** The panel that shows this one (as MetaConfigPanel's). */
   public void setContainer(FormPanel container) {
      setParentPanel(container);
   }

   /** The publisher that the selector's current settings describe (see {@link #getValue()}). */
   public P createPublisher() {
      return getValue();
   }

   /** Where the publisher of the current settings writes; null where the settings name no place yet. */
   public Resource getResource() {
      try {
         final P publisher = getValue();
         return publisher == null ? null : publisher.getResource();
      } catch (ContextException e) {
         return null;
      }
   }

   /** The label of the button that shows what was published: the selector's title. */
   public String getViewLabel() {
      return getTitle();
   }

   /** Shows the selector again once the panel that covered it is gone: it is laid out and painted anew. */
   public void restoreView() {
      revalidate();
      repaint();
   }

   /** Lets the selector go when its panel closes; the selector itself holds nothing to release. */
   public void dispose() {
   }

}
