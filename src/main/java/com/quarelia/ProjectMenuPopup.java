package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import com.quarelia.bean.BeanType;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Locales;
import com.quarelia.util.TextUtils;

/**
 * Builds a popup menu with one button for each registered dataset that has exactly one input and
 * one output; the placeholder dataset is skipped.
 */
class ProjectMenuPopup extends PopupController {

  final ProjectPanel source;

  ProjectMenuPopup(final ProjectPanel source, final JComponent target) {
    super(target);
    this.source = source;
  }

  @Override
  protected JPopupMenu createPopupMenu() {
    final JPopupMenu menu = new SafePopupMenu();
    final BeanType[] beanTypes = DatasetTypes.getBeanTypes();

    for (final AbstractDataset dataset : OperationRegistry.getDatasets(false)) {
      if (dataset == DatasetTypes.PLACEHOLDER) {
        continue;
      }
      if ((dataset.getInputCount() == 1) && (dataset.getOutputCount() == 1)) {
        // Formats the title for the current locale. Each button's listener receives this popup and
        // the dataset the button stands for.
        final String label = TextUtils.format(dataset.getTitle(), Locales
            .current());
        final TextButton button = new TextButton(label, IconLoader.getIcon(dataset.getIconPath(null)));
        button.addActionListener(new DatasetActionListener(this, dataset));
        menu.add(button);
      }
      // A null bean type array stops the loop after the first dataset that is not the placeholder.
      if (beanTypes == null) {
        break;
      }
    }

    return menu;
  }

}
