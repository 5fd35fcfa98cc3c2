/*
 * Wraps one publish block as a leaf in an item tree, and takes its kind, icon and default name
 * from that block. publish() opens a dialog built from the block's publisher definition so the
 * user can edit the block's publisher task, and it stores the result only when OK is chosen.
 * loadChildren() first checks that task with validate() against the project's connection info,
 * then returns the block itself as the only child. The node keeps its own copy of the block, and
 * the bean equality methods compare blocks by content.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.ExportTask;
import com.quarelia.EmptySortedValueSource;
import com.quarelia.AbstractFileSelector;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.PreferenceDimensionStore;
import com.quarelia.DataQuery;
import com.quarelia.pub.EditorFactory;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

public class PublishingBlockNode extends ItemNode<PublishBlock> {

  public PublishingBlockNode() {}

  public PublishingBlockNode(final PublishBlock theBlock) {
    super();
    // Storing a copy keeps edits made through this node, such as publish() replacing the
    // publisher, away from the caller's block.
    this.block = (PublishBlock) theBlock.copy();
    this.updateDisplayName((ItemTree) null);
  }

  /**
   * Public and assigned directly; most methods here use it without a null check, so a node made by
   * the no-argument constructor needs it set before use.
   */
  public PublishBlock block;

  @Override
  public String getKind() {
    return this.block.getDisplayName();
  }

  @Override
  public Icon getIcon() {
    return this.getBlockIcon();
  }

  @Override
  public Icon getSelectedIcon() {
    return this.getBlockIcon();
  }

  private Icon getBlockIcon() {
    return this.block.getConfiguration();
  }

  @Override
  public boolean isLeaf() {
    return true;
  }

  @Override
  public boolean publish(final ItemTree tree, final EditorFactory editorFactory) throws Exception {
    final DataQuery viewAction = this.block.getPublisherDefinition();
    // Without a publisher definition no editor can be built, so the user is told and the block is
    // left unchanged.
    if (viewAction == null) {
      Dialogs.showInformation(
          tree, com.quarelia.util.Messages.get(PublishingBlockNode.strings[0]));
      return false;
    }
    final AbstractFileSelector selector =
        viewAction.createController(null, editorFactory, EmptySortedValueSource.INSTANCE, true);
    selector.setOwner(tree);
    // Preloads the editor with the block's current publisher so the dialog opens on the existing
    // settings.
    selector.setValueOrDefault(this.block.publisher);
    // OK is wrapped in a ValidatedAction tied to this node and the selector, Cancel is the shared
    // constant, and the dialog's dimensions are stored under the persistenceId key.
    final BaseAction2 okAction =
        new ValidatedAction(this, DialogConstants.OK_ACTION, selector);
    final String persistenceId = PublishingBlockNode.strings[1];
    final BaseAction2 cancelAction = DialogConstants.CANCEL_ACTION;
    final String title = PublishingBlockNode.strings[3];
    final BaseAction2 selected =
        Dialogs.showWithActions(
            tree,
            title,
            selector,
            new BaseAction2[] {okAction, cancelAction},
            false,
            new PreferenceDimensionStore(persistenceId));
    final ExportTask task;
    // The value is read whichever button closed the dialog, and a ContextualException from it is
    // rethrown unchecked; only on OK does the task replace the block's publisher and the method
    // return true.
    try {
      task = selector.getValue();
    } catch (com.quarelia.util.ContextualException e) {
      throw new RuntimeException(e);
    }
    if (selected != okAction) {
      return false;
    }
    this.block.publisher = task;
    return true;
  }

  @Override
  public List<PublishBlock> loadChildren(final ItemTree tree)
      throws com.quarelia.util.ContextualException {
    // The project's connection info is passed as the EditorFactory, so a missing or unsupported
    // publisher fails here with a ValidationException before the single child, this node's own
    // block instance, is returned.
    validate(tree.project.getConnectionInfo(), this.block.publisher);
    return Collections.singletonList(this.block);
  }

  @Override
  protected String getDefaultName() {
    return this.block.getDisplayName();
  }

  @Override
  public boolean isEmpty() {
    return (this.block != null) && super.isEmpty();
  }

  public static void validate(final EditorFactory editorFactory, final ExportTask task)
      throws com.quarelia.util.ContextualException {
    // Fails when the factory or task is null, the task has no model, or the model does not support
    // the factory's editor type; a task whose model rejects that type throws even though nothing
    // is null.
    if (editorFactory == null
        || task == null
        || task.getModel() == null
        || !task.getModel().supports(editorFactory.getEditorType())) {
      throw new com.quarelia.util.ValidationException(PublishingBlockNode.strings[2]);
    }
  }

  /**
   * Indexed message texts: the missing-definition notice, the dialog dimension key, the validation
   * error and the dialog title, in that order.
   */
  private static final String[] strings;

  // Decodes the class's string table.
  static {
    final String[] tmp = new String[4];
    int index = 0;
    String panstring = "";
    int panlen = panstring.length();
    char panchar = '&';
    int panpos = -1;
    int pankey = 6;
    boolean lastPart = false;
    if (panstring.length() > 0) while (true) {
      ++panpos;
      final char[] array = panstring.substring(panpos, panpos + panchar).toCharArray();
      int i = 0;
      do {
        final int mask;
        switch (i % 7) {
          case 0:
            mask = 11;
            break;
          case 1:
            mask = 43;
            break;
          case 2:
            mask = 56;
            break;
          case 3:
            mask = 89;
            break;
          case 4:
            mask = 18;
            break;
          case 5:
            mask = 108;
            break;
          default:
            mask = 20;
            break;
        }
        array[i] = (char) (array[i] ^ (pankey ^ mask));
        i++;
      } while (i < array.length);
      tmp[index++] = new String(array).intern();
      panpos += panchar;
      if (panpos < panlen) {
        panchar = panstring.charAt(panpos);
        continue;
      }
      if (lastPart) {
        break;
      }
      panstring = "";
      panlen = panstring.length();
      panchar = 'A';
      panpos = -1;
      pankey = 74;
      lastPart = true;
    }
    strings = tmp;
  }

  @Override
  @com.quarelia.bean.BeanGenerated
  public boolean isEqualNested(
      final com.quarelia.bean.Bean obj, final com.quarelia.bean.NullResultPolicy filterForNested) {
    if (!super.isEqualNested(obj, filterForNested)) return false;
    final PublishingBlockNode nested = (PublishingBlockNode) obj;
    // Identical references, including both null, count as equal; if only one side is null the
    // nodes differ, and otherwise the blocks are compared through BeanUtils3 under the same nested
    // policy.
    if (this.block == nested.block) return true;
    if (this.block == null) return false;
    if (nested.block == null) return false;
    if (!com.quarelia.bean.BeanUtils3.isEqualNested(this.block, nested.block, filterForNested))
      return false;
    return true;
  }

  @Override
  @com.quarelia.bean.BeanGenerated
  public boolean isEqual(final com.quarelia.bean.Bean obj) {
    if (!super.isEqual(obj)) return false;
    final PublishingBlockNode nested = (PublishingBlockNode) obj;
    if (this.block == nested.block) return true;
    if (this.block == null) return false;
    if (nested.block == null) return false;
    if (!this.block.isEqual(nested.block)) return false;
    return true;
  }

  public PublishingBlockNode(
      final PublishingBlockNode copyFrom, final com.quarelia.bean.ArgumentHolder marker) {
    super(copyFrom, null);
    // Each copy gets its own clone of the block, so the copies can be edited independently; a null
    // block stays null.
    this.block =
            (copyFrom.block == null) ? null : ((PublishBlock) copyFrom.block.clone());
  }

  @com.quarelia.bean.BeanGenerated
  protected void copyStateFrom(final PublishingBlockNode copyFrom) {
    super.copyItemNodeFields(copyFrom);
    this.block =
            (copyFrom.block == null) ? null : ((PublishBlock) copyFrom.block.clone());
  }

  @Override
  @com.quarelia.bean.BeanGenerated
  public com.quarelia.bean.Bean clone() {
    return new PublishingBlockNode(this, null);
  }
}
