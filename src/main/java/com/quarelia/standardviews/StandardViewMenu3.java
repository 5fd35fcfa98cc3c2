/*
 * Adds a menu of view commands to a session view and creates new views derived from the current
 * one. attach must run first: it takes the ViewContext2 from the session view, posts the menu to
 * it and fills it with items whose listeners get this controller. insertAtBounds and insertItem
 * each ask for a title, build a new StandardView6 in a background task, add it to the report, then
 * apply a ColorTarget that merges the source view's settings with the new view's entry. handle
 * passes change events to a pending SelectionHandler and posts it to the view once it stops taking
 * events.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeEventListener;
import com.quarelia.ComponentBinding;
import com.quarelia.MenuBase;
import com.quarelia.OptionDialogs;
import com.quarelia.ViewRenderer;
import com.quarelia.WheelMenuItem;
import com.quarelia.pub.BaseController;
import com.quarelia.pub.BeanSerializer;
import com.quarelia.pub.ResourceOpener;
import com.quarelia.pub.SessionView;
import com.quarelia.standardviews.common.ViewTransform;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.UiColors;
import com.quarelia.util.UserCancelledException;
import com.quarelia.util.res.Resource;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class StandardViewMenu3 extends BaseController implements ChangeEventListener {

   /**
    * The menu title is looked up through Messages from the decoded string table, which the static
    * block fills before any instance exists.
    */
   private JMenu menu = new MenuBase(Messages.get(strings[13]));
   ViewContext2 view;
   /**
    * Pending selection handler that handle feeds; null means no selection is in progress and
    * events are ignored.
    */
   SelectionHandler handler = null;
   private ComponentBinding dialog;
   private static final String[] strings;

   static {
      // Fills the string table at class load: each chunk of the packed text is followed by a
      // character giving the next chunk's length, and each character is XOR-ed with the seed
      // combined with a mask cycling every seven positions; a second pass with a new seed and
      // first length fills the remaining entries.
      String[] decoded = new String[20];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = '0';
      int pos = -1;
      int seed = 121;
      boolean lastPart = false;
      if (packed.length() != 0) while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         // single-character chunks are decoded before the length check
         boolean checkEnd = chars.length > 1;
         while (!checkEnd || index < chars.length) {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 11;
                  break;
               case 1:
                  mask = 50;
                  break;
               case 2:
                  mask = 16;
                  break;
               case 3:
                  mask = 119;
                  break;
               case 4:
                  mask = 87;
                  break;
               case 5:
                  mask = 29;
                  break;
               default:
                  mask = 23;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
            checkEnd = true;
         }
         decoded[count++] = new String(chars).intern();
         pos += chunkLength;
         if (pos < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }
         if (lastPart) {
            break;
         }
         packed = "";
         packedLength = packed.length();
         chunkLength = '\n';
         pos = -1;
         seed = 73;
         lastPart = true;
      }
      strings = decoded;
   }

   public StandardViewMenu3() {
      this.menu.setForeground(UiColors.menuForeground);
   }

   @Override
   public void attach(SessionView sessionView) {
      String[] flags = ViewRenderer.getFlags();
      view = ((ViewContextSource) sessionView).getViewContext();
      // Without a ViewContext2 nothing is attached and view stays null; handle and both insert
      // methods use view, so they rely on a successful attach.
      if (view == null) {
         return;
      }
      super.attach(view);
      view.post((Object) menu);

      // Each item's listener is given this controller so it can call back into the insert methods
      // or set handler.
      JMenuItem item = new WheelMenuItem(Messages.get(strings[14]) + strings[15]);
      item.addActionListener(new SelectionActionListener(this));
      menu.add(item);

      item = new WheelMenuItem(Messages.get(strings[18]) + strings[1]);
      item.addActionListener(new ResultActionListener(this));
      menu.add(item);

      item = new WheelMenuItem(Messages.get(strings[12]));
      item.addActionListener(new ViewActionListener3(this));
      menu.add(item);

      item = new WheelMenuItem(Messages.get(strings[8]));
      item.addActionListener(new InfoActionListener(this));
      menu.add(item);

      item = new WheelMenuItem(Messages.get(strings[4]));
      item.addActionListener(new ExportDialogAction(this));
      menu.add(item);

      item = new WheelMenuItem(Messages.get(strings[6]));
      item.addActionListener(new MenuCommandListener(this));
      menu.add(item);

      item = new WheelMenuItem(Messages.get(strings[0]));
      item.addActionListener(new RunOrWarnListener(this));
      menu.add(item);

      for (int i = 0; i < menu.getMenuComponentCount(); i++) {
         menu.getMenuComponent(i).setForeground(UiColors.menuForeground);
         if (flags == null) {
            break;
         }
      }

   }

   @Override
   public void onActiveChanged(boolean newState) {
      String[] flags = ViewRenderer.getFlags();
      if (newState) {
         // The binding ties this controller to the owner's model; it is released in unbind and
         // cleared so a later activation builds a fresh one.
         this.dialog = new ComponentBinding(this, owner.getModel(), true);
         if (flags != null) {
            return;
         }
      }
      if (this.dialog != null) {
         this.dialog.unbind();
         this.dialog = null;
      }
   }

   @Override
   public void handle(ChangeEvent2 event) {
      // Events are dropped while the view is hidden, so a pending handler keeps waiting until the
      // view shows again.
      if (!view.isShowing()) {
         return;
      }

      if (handler == null) {
         return;
      }

      // A true result keeps the handler for further events; false posts it to the view and clears
      // it, so each handler is posted at most once.
      if (handler.updateSelection(event)) {
         return;
      }

      view.post(handler);
      handler = null;

   }


   public void insertAtBounds(Rectangle2D.Float bounds) {

      try {

         // Maps the bounds through the content's transform; content that is not a TransformedView
         // fails the cast and reaches the general catch, which reports it.
         Rectangle2D.Float r = ViewTransform.transform(((TransformedView) view.getContent()).getTransform(), bounds, null);

         StandardView6 src = (StandardView6) view.getStandardView();

         // The suggested title is the source's display name plus the decoded suffix and message;
         // null means the dialog was dismissed, so no view is made.
         String title = OptionDialogs.showInputDialog(view, Messages.get(strings[17]), Messages.get(strings[11]), src.getDisplayName() + strings[7] + Messages.get(strings[2]) + "");
         if (title == null) {
            return;
         }

         // runTask runs ShapeTask with a progress message and returns the view it builds; a cancel
         // there arrives as UserCancelledException.
         StandardView6 newview = (StandardView6) FileDialogs.runTask(view, Messages.get(strings[19]), new ShapeTask(this, src, r, title));

         newview.enabled = true;

         // re-position the bounds
         SortableValue item = newview.getContent();
         if (item instanceof BoundedView) {
            BoundedView boundedView = (BoundedView) item;
            // Only BoundedView content is moved, shifted vertically by the gap between the
            // transformed and original y, for example r.y 40 and bounds.y 10 gives a shift of 30.
            AffineTransform tx = AffineTransform.getTranslateInstance(0, r.y - bounds.y);
            newview.setContent(boundedView.transform(tx));
         }

         // add the new view to the report
         ReportType2.instance.addView(view.getModel().getDocument().getReport(), newview);
         ColorTarget target = new ColorTarget();

         final ColorTarget settings = view.getColorTarget();

         // Primary, secondary and scale entries are looked up in the view's current settings by
         // the source view's keys, and both the source entry and the new view's entry are added,
         // so the applied settings cover the old and new views together.
         target.setPrimaryEntry(settings.primaryEntryFor(src.getPrimaryKey()));
         target.addEntry(settings.entryFor(src.getEntryKey()));
         target.addEntry(newview.getEntry());
         target.setSecondaryEntry(settings.secondaryEntryFor(src.getSecondaryKey()));
         target.setScaleEntry(settings.scaleEntryFor(src.getScaleKey()));
         target.setEnabled(true);
         target.applyDefaults(settings.getDefaults());
         target.setOptions(settings.getOptions());
         // Settings are applied only after the view is in the report, so the new view's entry can
         // be found when they take effect.
         view.applySettings(target);

      } catch (UserCancelledException ex) {
         return; // thrown when user selects "Cancel".
      } catch (Exception ex) {
         ErrorReporter2.report(ex);
         return;
      }

   }


   public void insertItem() {

      try {

         StandardView6 src = (StandardView6) view.getStandardView();

         String title = OptionDialogs.showInputDialog(view, Messages.get(strings[9]), Messages.get(strings[10]), src.getDisplayName() + strings[5] + Messages.get(strings[16]) + "");
         if (title == null) {
            return;
         }

         // Same flow as insertAtBounds, but LookupCallTask builds the view and its content is not
         // repositioned.
         StandardView6 newView = (StandardView6) FileDialogs.runTask(view, Messages.get(strings[3]), new LookupCallTask(this, src, title));
         newView.enabled = true;

         // add the new view to the report
         ReportType2.instance.addView(view.getModel().getDocument().getReport(), newView);
         ColorTarget target = new ColorTarget();

         final ColorTarget settings = view.getColorTarget();


         target.setPrimaryEntry(settings.primaryEntryFor(src.getPrimaryKey()));
         target.addEntry(settings.entryFor(src.getEntryKey()));
         target.addEntry(newView.getEntry());
         target.setSecondaryEntry(settings.secondaryEntryFor(src.getSecondaryKey()));
         target.setScaleEntry(settings.scaleEntryFor(src.getScaleKey()));
         target.setEnabled(true);
         target.applyDefaults(settings.getDefaults());
         target.setOptions(settings.getOptions());
         view.applySettings(target);

      } catch (UserCancelledException ex) {
         return; // thrown when user selects "Cancel".
      } catch (Exception ex) {
         ErrorReporter2.report(ex);
         return;
      }

   }

   /**
    * Reads the whole source into memory, converts it with the MAP_SCRAMBLED serializer's key and
    * writes the result to dest; any read, convert or write failure propagates to the caller.
    */
   public static void transferScrambled(Resource src, Resource dest) throws Exception {

      byte[] content = ResourceOpener.readBytes(src.getPath());

      BeanSerializer b = BeanSerializer.MAP_SCRAMBLED;

      dest.write(ResourceOpener.convert(b.getKey(), content));

   }


}
