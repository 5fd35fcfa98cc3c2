package com.quarelia.standardviews.common;

import com.quarelia.pub.Catalog2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.Version;
import com.quarelia.LabelBindingOptions;
import com.quarelia.FileSourceType;
import com.quarelia.AreaGeometryOptions;
import com.quarelia.LooseJoinCriteria;
import com.quarelia.JoinOptions;
import com.quarelia.JoinSide;
import com.quarelia.JoinType;
import com.quarelia.LayerConfig;
import com.quarelia.FileReference2;
import com.quarelia.LayersConfig;
import com.quarelia.MapViewOptions;
import com.quarelia.Resource2;
import com.quarelia.LabelItem;
import com.quarelia.ViewConfigModel;
import com.quarelia.ViewOptionKeys;
import com.quarelia.ZoomMode;

import java.awt.Color;
import java.io.IOException;

public class ChoroplethMapView extends ViewMigrator
{
  public static final ChoroplethMapView INSTANCE;
  static
  {
    String[] table = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int segmentLength = '\u000e';
    int offset = -1;
    int seed = 114;
    if (packed.length() != 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int i = 0;
      do {
        int mask = i % 7 == 0 ? 26 : i % 7 == 1 ? 70 : i % 7 == 2 ? 75 : i % 7 == 3 ? 25 : i % 7 == 4 ? 53 : i % 7 == 5 ? 92 : 55;
        chars[i] = (char) (chars[i] ^ (seed ^ mask));
        i++;
      } while (i < chars.length);
      table[count++] = new String(chars).intern();
      if ((offset += segmentLength) < packedLength) {
        segmentLength = packed.charAt(offset);
        continue;
      }
      if (seed == 31) {
        break;
      }
      // Continue with the second packed table, which uses another seed
      packed = "";
      packedLength = packed.length();
      segmentLength = '\u0003';
      offset = -1;
      seed = 31;
    }
    keys = table;

    INSTANCE = new ChoroplethMapView();
  }

  private static final String[] keys;

  private ChoroplethMapView() {
  }

  @Override
  protected boolean isApplicable(EditorFactory context, Version loadedVersion) {
    return (
      loadedVersion == null
      || loadedVersion.isSnapshot()
      || !loadedVersion.isNewerThan(2022, 2, 21555)
    );
  }

  @Override
  protected Catalog2 getProject() {
    return Catalog2.CHOROPLETH;
  }

  @Override
  protected Catalog2 getMigrationContext() {
    return Catalog2.MAP2;
  }

  @Override
  protected boolean isMigratable(ViewConfigModel viewConfig) {
    return true;
  }

  @Override
  protected void convertView(EditorFactory context, ViewConfigModel view) {
    view.viewOptions.layers = new LayersConfig();
    view.viewOptions.layers.baseLayer = null; // no base layer
    LayerConfig layer1 = new LayerConfig();
    layer1.name = keys[1];
    view.viewOptions.layers.layers.add(layer1);

    // Region area options
    AreaGeometryOptions region = new AreaGeometryOptions();
    region.lineColour.defaultColour = new Color(74, 74, 74);
    region.lineOpacity.defaultOpacity = 1.0;
    region.lineWidth.defaultSize = 1.0;
    layer1.geometryOptions = region;

    // Basemap file
    String basemapFile = getStringOption(view, ViewOptionKeys.choroplethBasemapPresetFile, null);
    if (basemapFile!=null) {
      if (keys[4].equals(basemapFile)) {
        // Moved to project folder
        try {
          addBasemapContent(context, view, layer1);
        } catch (IOException e) {
          e.printStackTrace();
        }

      } else {
        // Bundled preset file
        layer1.file = new FileReference2();
        layer1.file.type = FileSourceType.BUNDLED;
        layer1.file.location = basemapFile;
      }
    }

    // Join
    String joinKey = getStringOption(view, ViewOptionKeys.choroplethRegionKey, null);
    if (joinKey!=null) {
      layer1.joinOptions = new JoinOptions();
      layer1.joinOptions.joinType = JoinType.LEFT_OUTER;

      LooseJoinCriteria criterion = new LooseJoinCriteria();
      criterion.leftField = keys[6];
      criterion.rightField = joinKey; // data key
      layer1.joinOptions.criteria.add(criterion);
    }

    // Hide regions without data
    if (layer1.joinOptions!=null) {
      boolean hideIfNoData = getBooleanOption(view, ViewOptionKeys.choroplethHideRegionsWithoutData, false);
      layer1.joinOptions.joinType = hideIfNoData ? JoinType.INNER : JoinType.LEFT_OUTER;
    }

    // Colour
    region.colour.defaultColour = getColorOption(view, ViewOptionKeys.choroplethDefaultMarkerColour, null);
    region.colour.measure = getObjectOption(view, ViewOptionKeys.colour);
    if (region.colour.measure!=null) {
      region.colour.joinSide = JoinSide.RIGHT_JOINED;
      region.colour.dataDriven = true;
      if (getBooleanOption(view, ViewOptionKeys.showColourKey, false)) {
        region.colour.showColourKey = true;
      }
    }

    // Opacity
    region.opacity.defaultOpacity = getDoubleOption(view, ViewOptionKeys.choroplethDefaultMarkerOpacity, 0.75);
    region.opacity.measure = getObjectOption(view, ViewOptionKeys.opacity);
    if (region.opacity.measure!=null) {
      region.opacity.joinSide = JoinSide.RIGHT_JOINED;
      region.opacity.dataDriven = true;
    }

    // Tooltip
    QueryMeasure label = getObjectOption(view, ViewOptionKeys.label);
    if (label!=null) {
      LabelItem labelItem = new LabelItem();
      labelItem.binding = new LabelBindingOptions();
      labelItem.binding.measure = label;
      labelItem.binding.joinSide = JoinSide.RIGHT_JOINED;
      region.tooltip.items.add(labelItem);
    }

    // Disable render world copies
    view.viewOptions.items.put(ViewOptionKeys.mapRenderWorldCopies.OPT, false);

    // Map settings: zoom to data
    MapViewOptions map = new MapViewOptions();
    map.zoomMode = ZoomMode.FIT_ALL_DATA;
    view.viewOptions.customInternal = map;
  }

  @SuppressWarnings("null")
  public void addBasemapContent(EditorFactory context, ViewConfigModel view, LayerConfig layer) throws IOException
  {
    // Basemap content
    String basemapContent = getStringOption(view, ViewOptionKeys.choroplethBasemapContent, null);
    if (basemapContent==null || basemapContent.length()==0) {
      return;
    }

    // Project metadata
    Resource2 projectAccess = context.getResource();
    if (projectAccess==null) {
      return;
    }
    Resource projectMetaResource = projectAccess.getMetadata();
    Resource folderResource = projectMetaResource.getParent();
    Resource legacyFolderResource = folderResource.getChild(projectMetaResource.getName() + keys[7]);
    if (!legacyFolderResource.exists()) {
      return;
    }
    Resource metaFolderResource = legacyFolderResource.getChild(keys[2]);
    if (!metaFolderResource.exists()) {
      metaFolderResource.mkdirs();
    }

    // Find an unused key name
    Resource newResFile = ResourceLoader2.resolve(metaFolderResource, keys[0]);
    {
      for (int suffix = 1; newResFile.exists(); suffix++) {
        newResFile = ResourceLoader2.resolve(metaFolderResource, ("" + keys[3] + suffix + keys[5]));
      }
    }

    // Write text file
    newResFile.writeText(basemapContent);
    if (!newResFile.exists()) {
      return;
    }

    // File reference to attached text file
    layer.file = new FileReference2();
    layer.file.type = FileSourceType.PROJECT_ATTACHMENT;
    layer.file.location = newResFile.getName();
  }

}
