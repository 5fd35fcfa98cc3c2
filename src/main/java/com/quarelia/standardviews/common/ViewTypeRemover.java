package com.quarelia.standardviews.common;

import com.quarelia.ProjectModel3;
import com.quarelia.pub.EditorFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Used to remove specific view types from a project.
 */
public class ViewTypeRemover {
  
  private static final List<ViewMigrator> handlers = Arrays.asList(
      DialChartStyle.ARCH,
      DialChartStyle.SPEEDOMETER,
      TableView.INSTANCE,
      RetiredViewType.INSTANCE,
      ChoroplethMapView.INSTANCE,
      EditableTableViewMode.INSTANCE
      );
  
  /**
   * Removes the view types collected by the handlers from the given project.
   * 
   * @param editor access point to the project
   * @param model the project model from which the types will be removed
   */
  public static void removeViewTypes(EditorFactory editor, ProjectModel3 model) {
    final String[] names = ViewMigrator.getDecodedStrings();
    final Set<String> deprecated = new TreeSet<>();
    for (ViewMigrator h : handlers) {
      h.migrateProject(editor, model, deprecated);
      if (names == null) {
        break;
      }
    }
    deprecated.stream().forEach(n -> model.viewTypesByName.remove(n));
  }
  
}
