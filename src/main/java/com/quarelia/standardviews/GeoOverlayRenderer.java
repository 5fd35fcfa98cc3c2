/*
 * Draws geographic overlay layers and their point labels over a view, and lets the user hit-test,
 * select and edit their features. loadItems builds layers lazily from the overlay configurations
 * of the parent's data table: it opens each enabled configuration's dataset, joins it to the
 * parent table, and turns it into an area, line or point layer, adding a label layer for some
 * point layers. The items and labels lists are the shared state that painting, bounds changes, hit
 * testing and editing all walk, and clearItems empties both so the next load rebuilds them.
 * Selection changes flow back to the parent through pushGeometry as a selection area and a row
 * filter.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.GeometryType;
import com.quarelia.GradientSettings;
import com.quarelia.HueCategorySettings;
import com.quarelia.OrFilter2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.standardviews.common.CachedRenderer;
import com.quarelia.standardviews.common.ChartLayout;
import com.quarelia.standardviews.common.ToolController;
import com.quarelia.Constants;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.Pair3;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Triple;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeoOverlayRenderer extends CachedRenderer {
   /**
    * Overlay layers in reverse configuration order; an empty list means nothing is loaded yet,
    * which is what makes loadItems build them.
    */
   private List<OverlayLayer> items = new ArrayList<>();
   /**
    * Label layers that createItem adds for point layers; they are filled alongside items and
    * cleared with them.
    */
   private List<LabelLayer> labels = new ArrayList<>();
   private static final String[] STRINGS;
   /**
    * Shared array read at the start of most methods; the loops over items and labels run to the
    * end only while it is non-null and stop after one element otherwise.
    */
   private static String[] stringCache;

   public GeoOverlayRenderer(ViewContext2 context) {
      super(context, STRINGS[2]);
   }

   @Override
   public ViewContext2 getParent() {
      return (ViewContext2)super.getParent();
   }

   /**
    * Maps the parent's active tool to a selection mode: AREA for an AreaSelectTool, DATA for a
    * DataSelectTool, and null for any other tool, which makes selectAt and pushGeometry do
    * nothing.
    */
   private SelectionKind getSelectionKind() {
      ToolController controller = this.getParent().getToolController();
      if(controller.getActiveTool() instanceof AreaSelectTool) {
         return SelectionKind.AREA;
      } else {
         return controller.getActiveTool() instanceof DataSelectTool?SelectionKind.DATA:null;
      }
   }

   @Override
   protected void paintContent(Graphics2D graphics) {
      // Loads layers on first paint, with no task so no progress is reported. Labels are painted
      // before items, so overlay layers are drawn over the labels.
      this.loadItems((TaskNode)null);
      String[] guard = getStringCache();
      Iterator labelIterator = this.labels.iterator();

      while(labelIterator.hasNext()) {
         LabelLayer label = (LabelLayer)labelIterator.next();
         label.paint(graphics);
         if(guard == null) {
            break;
         }
      }

      Iterator itemIterator = this.items.iterator();

      while(itemIterator.hasNext()) {
         OverlayLayer item = (OverlayLayer)itemIterator.next();
         item.paint(graphics);
         if(guard == null) {
            break;
         }
      }

   }

   @Override
   public void onBoundsChanged(Rectangle2D.Float bounds, Rectangle2D.Float visibleBounds) {
      // Forwards the new bounds and visible bounds to every label layer and overlay layer after
      // the base class has handled them.
      super.onBoundsChanged(bounds, visibleBounds);
      String[] guard = getStringCache();
      Iterator labelIterator = this.labels.iterator();

      while(labelIterator.hasNext()) {
         LabelLayer label = (LabelLayer)labelIterator.next();
         label.onBoundsChanged(bounds, visibleBounds);
         if(guard == null) {
            break;
         }
      }

      Iterator itemIterator = this.items.iterator();

      while(itemIterator.hasNext()) {
         OverlayLayer item = (OverlayLayer)itemIterator.next();
         item.onBoundsChanged(bounds, visibleBounds);
         if(guard == null) {
            break;
         }
      }

   }

   /**
    * Builds the layers when items is empty, and otherwise refreshes label shapes and item
    * selections, reporting progress under task when one is given. With the string cache set, the
    * building call returns right after building, so shapes and selections are only refreshed by
    * later calls that find items already loaded.
    */
   public void loadItems(TaskNode task) {
      String[] guard = getStringCache();
      if(task != null) {
         // The child node replaces task, so the per-dataset nodes and the label and selection work
         // below report under it.
         task = task.startChild(Messages.get(STRINGS[0]));
      }

      ViewContext2 context = this.getParent();
      DataTable2 table = context.getDataTable();
      OverlayConfigList configs = StandardViews3.getOverlayConfigs(context.getDataTable(), context.getOverlaySettings());
      if(this.items.isEmpty()) {
         List pending = new ArrayList();
         // Configurations are walked from last to first, so enabled configs A, B, C give pending,
         // and therefore items, the order C, B, A; a disabled config gets neither a task node nor
         // a layer.
         int index = configs.size() - 1;

         while(index >= 0) {
            OverlayConfig config = configs.getConfig(index);
            if(config.isEnabled()) {
               String datasetName = config.getDatasetName();
               TaskNode childTask = task != null?task.addChild(datasetName):null;
               pending.add(new Pair3(childTask, config));
            }

            --index;
            if(guard == null) {
               break;
            }
         }

         EditorFactory factory = context.getDataTable().getWorkspace().getDocumentProps();
         Iterator pendingIterator = pending.iterator();

         while(pendingIterator.hasNext()) {
            Pair3 entry = (Pair3)pendingIterator.next();
            TaskNode childTask = (TaskNode)entry.first;
            OverlayConfig config = ((OverlayConfig)entry.second).copy();

            try {
               // A dataset that fails to open is reported through ErrorInfo with the context and
               // skipped; its child task is then never finished, and the loop goes on with the
               // next entry.
               DataTable dataset = factory.openDataset(childTask, config.getDatasetName());
               GeoFieldsView fields = GeoFieldsView.create(config);
               // A configuration whose field view cannot be created, or does not validate against
               // the parent table and this dataset, yields no layer, but its task is still
               // finished.
               if(fields != null && fields.tryValidate(table, dataset)) {
                  OverlayLayer item = this.createItem(dataset, fields);
                  this.items.add(item);
               }

               if(childTask != null) {
                  childTask.finish();
               }
            } catch (IOException e) {
               ErrorInfo.report(context, e);
            }

            if(guard == null) {
               break;
            }
         }

         if(guard != null) {
            return;
         }
      }

      Iterator labelIterator = this.labels.iterator();

      while(labelIterator.hasNext()) {
         LabelLayer label = (LabelLayer)labelIterator.next();
         label.buildShape(task);
         if(guard == null) {
            break;
         }
      }

      Iterator itemIterator = this.items.iterator();

      do {
         if(!itemIterator.hasNext()) {
            break;
         }

         ((OverlayLayer)itemIterator.next()).setSelection(task);
      } while(guard != null);

   }

   /**
    * Joins dataset to the parent table through an OverlayTableBuilder, gives the result the
    * parent's hue and gradient settings, and wraps it in a layer chosen by the field view's
    * geometry type. fields must be the matching subtype (AreaFillSettings, LineView or PointView)
    * or a cast below fails, and a type with no case throws IllegalStateException naming the type.
    */
   private OverlayLayer createItem(DataTable2 dataset, GeoFieldsView fields) {
      ViewContext2 context = this.getParent();
      OverlayTableBuilder builder = new OverlayTableBuilder(context.getDataTable(), dataset, fields);
      String[] guard = getStringCache();
      builder.build();
      DataTable2 result = builder.getResult();
      this.copyStyles(result);
      GeometryType type = fields.getDataType();

      unsupported: {
         OverlayLayer item;
         points: {
            // Case 1 returns an area layer; case 2 leaves the switch to build a line layer; case 3
            // skips ahead to the point layer; any other value jumps straight to the exception.
            switch(EnumIndexMaps.shapeIndex[type.ordinal()]) {
            case 1:
               item = new AreaView(context, (AreaFillSettings)fields, result);
               if(guard == null) {
                  break;
               }

               return item;
            case 2:
               break;
            case 3:
               break points;
            default:
               break unsupported;
            }

            LineView lineView = (LineView)fields;
            item = new LineOverlayLayer(context, lineView, result);
            if(guard != null) {
               return item;
            }
         }

         PointView pointView = (PointView)fields;
         item = new PointOverlayLayer(context, pointView, result);
         // A point layer gets a label layer only when its view is visible and its shape options
         // are enabled; otherwise it is returned without one.
         if(!pointView.isVisible() || !pointView.getShapeOptions().isEnabled()) {
            return item;
         }

         LabelLayer label = this.createLabel(result, pointView);
         this.labels.add(label);
         if(guard != null) {
            return item;
         }
      }

      throw new IllegalStateException(STRINGS[1] + type);
   }

   /**
    * Gives target the parent table's hue category and gradient settings, storing the results of
    * get2() and copy() on them; when the parent has none of a kind, null is stored for target.
    */
   private void copyStyles(DataTable2 target) {
      DataTable2 source = this.getParent().getDataTable();
      HueCategorySettings hueSettings = Constants.hueCategories.getOrDefault(source, null);
      if(hueSettings != null) {
         hueSettings = hueSettings.get2();
      }

      Constants.hueCategories.store(target, hueSettings);
      GradientSettings gradientSettings = Constants.gradientSettings.getOrDefault(source, null);
      if(gradientSettings != null) {
         gradientSettings = gradientSettings.copy();
      }

      Constants.gradientSettings.store(target, gradientSettings);
   }

   /**
    * Builds a label table from the parent table, the overlay dataset, the colour target's X and Y
    * fields, and the point view's link and coordinate columns. It then lays that table out twice,
    * once on the builder's point X/Y columns and once on its label X/Y columns, and passes both
    * layouts to the label layer.
    */
   private LabelLayer createLabel(DataTable2 dataset, PointView pointView) {
      ViewContext2 context = this.getParent();
      ColorTarget colorTarget = context.getColorTarget();
      LabelTableBuilder builder = new LabelTableBuilder(context.getDataTable(), dataset, colorTarget.getXField(), colorTarget.getYField(), pointView.getLinkedOverlayColumn(), pointView.getLongitudeColumn(), pointView.getLatitudeColumn(), pointView.getLinkedCurrentColumn());
      builder.build();
      DataTable2 result = builder.getResult();
      ChartLayout pointLayout = context.createLayout(result, result.getColumnIndex(builder.getXColumn()), result.getColumnIndex(builder.getYColumn()));
      ChartLayout labelLayout = context.createLayout(result, result.getColumnIndex(builder.getLabelXColumn()), result.getColumnIndex(builder.getLabelYColumn()));
      return new LabelLayer(context, pointView.getFillOptions(), pointView.getShapeOptions(), result, pointLayout, labelLayout);
   }

   /**
    * Makes the next loadItems rebuild all layers and labels.
    */
   public void clearItems() {
      this.labels.clear();
      this.items.clear();
   }

   public Shape getHitShape(MouseEvent event) {
      Pair3 hit = this.findItemAt(event.getPoint());
      return hit != null?((OverlayFeature)hit.second).shape:null;
   }

   /**
    * Scans items from last to first, which is configuration order, and asks each editable layer
    * for a hit given as a feature and a float distance. The first hit in an unlocked layer ends
    * the scan, while hits in locked layers only keep the closest seen. Example: locked X hits at
    * 5, locked Y at 3, unlocked Z at 10; Y replaces X, then Z is returned although farther.
    * Non-editable layers are ignored, and null means no hit.
    */
   public Pair3<EditableOverlayLayer, OverlayFeature> findItemAt(Point point) {
      String[] guard = getStringCache();
      Triple nearest = null;
      int index = this.items.size() - 1;

      while(index >= 0) {
         OverlayLayer item = this.items.get(index);
         checked: {
            if(item instanceof EditableOverlayLayer) {
               EditableOverlayLayer editable = (EditableOverlayLayer)item;
               Pair3 hit = editable.hitTest(point);
               // an unlocked hit wins at once
               unlockedHit: {
                  if(editable.isLocked() || hit == null) {
                     break unlockedHit;
                  }

                  nearest = new Triple<>(editable, (OverlayFeature)hit.first, (Float)hit.second);
                  if(guard != null) {
                     break;
                  }
               }

               // otherwise keep the closest hit
               closer: {
                  if(hit == null || nearest == null) {
                     break closer;
                  }

                  // Only a strictly smaller distance wins, so on a tie the layer met earlier in
                  // the scan keeps the hit.
                  if((Float)hit.second < (Float)nearest.third) {
                     nearest = new Triple<>(editable, (OverlayFeature)hit.first, (Float)hit.second);
                  }

                  if(guard != null) {
                     break checked;
                  }
               }

               if(hit == null) {
                  break checked;
               }

               nearest = new Triple<>(editable, (OverlayFeature)hit.first, (Float)hit.second);
            }
         }

         --index;
         if(guard == null) {
            break;
         }
      }

      if(nearest != null) {
         return new Pair3<>((EditableOverlayLayer)nearest.first, (OverlayFeature)nearest.second);
      }

      return null;
   }

   /**
    * Does nothing unless an area or data selection tool is active. Otherwise the selection of
    * every editable layer is cleared first, then the feature under point, if any, is selected, and
    * the parent is repainted.
    */
   public void selectAt(Point point) {
      String[] guard = getStringCache();
      if(this.getSelectionKind() != null) {
         Iterator itemIterator = this.items.iterator();

         while(itemIterator.hasNext()) {
            OverlayLayer item = (OverlayLayer)itemIterator.next();
            if(item instanceof EditableOverlayLayer) {
               ((EditableOverlayLayer)item).setSelection((OverlayFeature)null);
            }

            if(guard == null) {
               break;
            }
         }

         Pair3 hit = this.findItemAt(point);
         if(hit != null) {
            ((EditableOverlayLayer)hit.first).setSelection((OverlayFeature)hit.second);
         }

         this.clearCache();
         this.getParent().repaint();
      }

   }

   /**
    * Applies pending edits in every editable layer and returns whether any reported a change; with
    * no layers it returns false at once. A change is passed on to the parent's selection through
    * pushGeometry.
    */
   public boolean commitEdits() {
      try {
         String[] guard = getStringCache();

         try {
            if(this.items.isEmpty()) {
               return false;
            }
         } catch (IllegalStateException e) {
            throw passThrough(e);
         }

         boolean changed = false;
         Iterator itemIterator = this.items.iterator();

         while(itemIterator.hasNext()) {
            OverlayLayer item = (OverlayLayer)itemIterator.next();
            if(item instanceof EditableOverlayLayer) {
               // The non-short-circuit |= still calls applyEdits on each remaining editable layer
               // after one has reported a change.
               changed |= ((EditableOverlayLayer)item).applyEdits();
            }

            if(guard == null) {
               break;
            }
         }

         try {
            if(changed) {
               this.pushGeometry();
            }

            return changed;
         } catch (IllegalStateException e) {
            throw passThrough(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Marks every editable layer unselected, pushes the selection to the parent when push is true,
    * and repaints; with no layers it returns before repainting.
    */
   public void deselectAll(boolean push) {
      try {
         String[] guard = getStringCache();

         try {
            if(this.items.isEmpty()) {
               return;
            }
         } catch (IllegalStateException e) {
            throw passThrough(e);
         }

         Iterator itemIterator = this.items.iterator();

         while(itemIterator.hasNext()) {
            OverlayLayer item = (OverlayLayer)itemIterator.next();
            if(item instanceof EditableOverlayLayer) {
               ((EditableOverlayLayer)item).setSelected(false);
            }

            if(guard == null) {
               break;
            }
         }

         try {
            if(push) {
               this.pushGeometry();
            }
         } catch (IllegalStateException e) {
            throw passThrough(e);
         }

         this.repaint2();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Sends the layers' selection to the parent view; it does nothing when there are no layers or
    * no selection tool is active.
    */
   private void pushGeometry() {
      try {
         String[] guard = getStringCache();

         try {
            if(this.items.isEmpty()) {
               return;
            }
         } catch (IllegalStateException e) {
            throw passThrough(e);
         }

         SelectionKind kind = this.getSelectionKind();

         try {
            if(kind == null) {
               return;
            }
         } catch (IllegalStateException e) {
            throw passThrough(e);
         }

         ViewContext2 context = this.getParent();
         // an area selection also sets the row filter below
         switch(EnumIndexMaps.kindIndex[kind.ordinal()]) {
         case 1:
            // Union of every layer's clip area; it stays null when no layer has one, so the parent
            // then receives null rather than an empty area.
            Area area = null;
            Iterator areaIterator = this.items.iterator();

            while(areaIterator.hasNext()) {
               OverlayLayer item = (OverlayLayer)areaIterator.next();
               Area clipArea = item.getClipArea();
               if(clipArea != null) {
                  if(area == null) {
                     area = new Area();
                  }

                  area.add(clipArea);
               }

               if(guard == null) {
                  break;
               }
            }

            context.setSelectionArea(area);
            break;
         case 2:
            break;
         default:
            return;
         }

         // The row sets from each layer's getTooltip are combined into one OrFilter2; when no
         // layer returns a set, a null filter is passed to the parent.
         OrFilter2 filter = null;
         Iterator filterIterator = this.items.iterator();

         while(filterIterator.hasNext()) {
            OverlayLayer item = (OverlayLayer)filterIterator.next();
            AbstractCachedBitSet rows = item.getTooltip();
            if(rows != null) {
               if(filter == null) {
                  filter = new OrFilter2();
               }

               filter.add(rows);
            }

            if(guard == null) {
               break;
            }
         }

         context.setSelectionFilter(filter);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // decodes the string table
   static {
      String[] decoded = new String[3];
      int decodedCount = 0;
      String[] cache = new String[4];
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\b';
      // The shared array is installed before the table is decoded, so getStringCache returns it
      // once the class is initialised unless setStringCache later replaces it.
      setStringCache(cache);
      int offset = -1;

      if (packed.length() == 0) STRINGS = decoded; else outer:
      while(true) {
         ++offset;
         char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
         int chunkSize = chunk.length;
         int position = 0;
         int limit = chunkSize;
         char[] buffer = chunk;
         int seed = 102;
         int state;
         if(chunkSize <= 1) {
            state = 0;
         } else {
            state = 1;
         }

         while(true) {
            if(state == 0) {
               int currentSeed = seed;
               char[] target = buffer;
               int targetIndex = position;

               while(true) {
                  char[] output = target;
                  int outputIndex = targetIndex;
                  int mask = currentSeed;
                  char original = target[targetIndex];
                  int key;
                  switch(position % 7) {
                  case 0:
                     key = 107;
                     break;
                  case 1:
                     key = 3;
                     break;
                  case 2:
                     key = 61;
                     break;
                  case 3:
                     key = 45;
                     break;
                  case 4:
                     key = 100;
                     break;
                  case 5:
                     key = 89;
                     break;
                  default:
                     key = 53;
                     break;
                  }

                  output[outputIndex] = (char)(original ^ (mask ^ key));
                  ++position;
                  if(seed != 0) {
                     break;
                  }

                  currentSeed = seed;
                  target = buffer;
                  targetIndex = seed;
               }

               state = 1;
               continue;
            }

            int currentLimit = limit;
            char[] currentBuffer = buffer;
            int currentSeed = seed;
            limit = currentLimit;
            if(currentLimit <= position) {
               String value = new String(buffer).intern();
               int finalLimit = limit;
               decoded[decodedCount++] = value;
               if((offset += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(offset);
                  break;
               }

               STRINGS = decoded;
               break outer;
            }

            state = 0;
         }
      }
   }

   private static Exception passThrough(Exception e) {
      return e;
   }

   /**
    * The unchecked cast to the type parameter T lets any Throwable, checked or not, be thrown from
    * a method that declares none, since T is erased at run time; the original throwable propagates
    * unchanged and nothing is ever returned.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   public static void setStringCache(String[] cache) {
      stringCache = cache;
   }

   public static String[] getStringCache() {
      return stringCache;
   }
}
