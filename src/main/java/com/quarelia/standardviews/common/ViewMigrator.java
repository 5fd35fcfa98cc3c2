package com.quarelia.standardviews.common;

import com.quarelia.ChartOption;
import com.quarelia.DataSourceType;
import com.quarelia.ProjectModel3;
import com.quarelia.ViewConfigModel;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.NativeViewType;
import com.quarelia.pub.NativeViewTypeReference;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.queryapi.TextStyle;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.Version;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Set;

/**
 * An abstract class for migrating the views of a project.
 */
public abstract class ViewMigrator
{
  /**
   * Migrates the views of a project, using this migrator
   * @param factory The factory that loaded the project that is being migrated
   * @param project The project that the views are in
   * @param stdViewIds Collects the view type names of the migrated views
   */
  final void migrateProject(EditorFactory factory, ProjectModel3 project, Set<String> stdViewIds)
  {
    if(isApplicable(factory, factory.getEnvironment().getVersion()))
    {
      String id = getProject().getDefinition().id;
      NativeViewType ambientViewType = getMigrationContext().getDefaultViewType();

      // Loop through all views
      project.getTabs().forEach(tab -> tab.views.values().forEach(viewHost -> {
        if (viewHost == null) return;
        if(viewHost.implementation == DataSourceType.LEGACY) return;
        String viewTypeName = viewHost.availableViewTypeName;
        AbstractAvailableViewType viewType = project.viewTypesByName.get(viewTypeName);
        // only views whose native view type id matches this migrator's project
        if(!(viewType instanceof NativeViewTypeReference)) return;

        boolean matchingProxyViewType = ValueUtils.equalObjects(((NativeViewTypeReference) viewType).nativeViewTypeId,id);
        if(!matchingProxyViewType) return;

          migrateView(factory, project, (ViewConfigModel)viewHost, ambientViewType, stdViewIds);
      }));
    }
  }

  /**
   * Actually migrates a view, if the migrator accepts it
   * @param project The project that the view being migrated is in
   * @param viewModel The actual view model that is to be migrated
   */
  private void migrateView(EditorFactory factory, ProjectModel3 project, ViewConfigModel viewModel, NativeViewType ambientViewType, Set<String> stdViewIds)
  {
      if(!isMigratable(viewModel)) return;
      //Record the viewtype in the stdViewIds as apart of migration
      stdViewIds.add(viewModel.availableViewTypeName);
      // Assign the project after migration to be a standard view.
      StandardViewTypeProvider.assignViewType(project, viewModel, ambientViewType);
      convertView(factory, viewModel);
  }

  /*
   *FUNCTIONS THAT MIGRATORS NEED TO IMPLEMENT
   */
  /**
   * A check to ensure the migrator can migrate a project (performed before any call to {@link #isMigratable}
   * @param factory The factory that loaded the project that is being migrated
   * @param version The version reported by the factory's environment
   * @return Whether the migrator would migrate a view
   */
  protected abstract boolean isApplicable(EditorFactory factory, Version version);

  /**
   * @return The catalog of the project of the views that are being migrated
   */
  protected abstract Catalog2 getProject();

  /**
   * Provides the ambient context of the migratability of the view
   */
  protected abstract Catalog2 getMigrationContext();

  /**
   * @param viewHost The view model that may be migrated
   * @return Whether the migration should take place
   */
  protected abstract boolean isMigratable(ViewConfigModel viewHost);

  /**
   * Converts a given view to a standard view.
   * @param factory The factory that loaded the project that is being migrated
   * @param viewHost the older style view host
   */
  protected abstract void convertView(EditorFactory factory, ViewConfigModel viewHost);

  /*
   * FUNCTIONS THAT WILL AID MIGRATION
   */
  protected String getStringOption(ViewConfigModel viewModel, ChartOption option, String _default)
  {
    String value = (String) viewModel.viewOptions.get(option.OPT);
    return value != null ? value : _default;
  }
  protected boolean getBooleanOption(ViewConfigModel viewModel, ChartOption option, boolean _default)
  {
    Boolean optValue = (Boolean) viewModel.viewOptions.get(option.OPT);
    return optValue != null ? optValue.booleanValue() : _default;
  }
  protected double getDoubleOption(ViewConfigModel viewModel, ChartOption option, double _default)
  {
    Number optValue = (Number) viewModel.viewOptions.get(option.OPT);
    return optValue != null ? optValue.doubleValue() : _default;
  }
  protected Color getColorOption(ViewConfigModel viewModel, ChartOption option, Color _default)
  {
    String optValue = (String) viewModel.viewOptions.get(option.OPT);
    return optValue != null ? ColorUtil.parseColor(optValue, false) : _default;
  }
  protected QueryMeasure getObjectOption(ViewConfigModel viewModel, ChartOption option)
  {
    QueryMeasure optValue = (QueryMeasure) viewModel.viewOptions.get(option.OPT);
    return optValue;
  }
  protected ArrayList<QueryMeasure> getListOption(ViewConfigModel viewModel, ChartOption option)
  {
    ArrayList<QueryMeasure> listValue = (ArrayList<QueryMeasure>) viewModel.viewOptions.get(option.OPT);
    return listValue;
  }
  protected TextStyle getSizeOption(ViewConfigModel viewModel, ChartOption option, double _default)
  {
    TextStyle size = (TextStyle) viewModel.viewOptions.get(option.OPT);
    if (size != null) return size;
    size = new TextStyle();
    size.size = _default;
    return size;
  }
  public static void setDecodedStrings(String[] decodedStrings) {ViewMigrator.decodedStrings = decodedStrings;}
  public static String[] getDecodedStrings() {return decodedStrings;}

  static
  {
    if(ViewMigrator.getDecodedStrings() == null)
    {
      ViewMigrator.setDecodedStrings(new String[2]);
    }
  }
  private static String[] decodedStrings;
}
