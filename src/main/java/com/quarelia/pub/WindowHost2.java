package com.quarelia.pub;

import com.quarelia.DvrType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

 public interface WindowHost2 {
      MinorWindow getWindow(final int index);
      void hideAll(                     );
      void showAll(                     );
      void addWindow(final MinorWindow window);
      boolean tryOpen(  final MinorWindow target, final boolean open, final boolean modal);
      void open(        final DvrType catalog, final boolean popup, final boolean modal, final String title, final String subtitle);
      void closeAll(                    );
      boolean isFocused(                      );
      void setDocked(     final MinorWindow window, final boolean docked, final boolean immediate);
      void setOpen(       final MinorWindow window, final boolean open                       );
      void showAt(        final MinorWindow window, final Component context, final Point offset, final boolean ensure);
      boolean isBusy(                   );
      boolean isReady();
      boolean isOpen(   final MinorWindow window);
      boolean isDocked( final MinorWindow window);
      boolean isMinimized(                      );
      void showNear(final Component component, final Point mouse2);
      void setModal( final boolean b);
      Dimension getPreferredSize();
      void reset();

      /** The registry that the host's document imports its bindings into (DocumentPanel: its table's importer). */
      com.quarelia.AbstractBindingRegistry getController();
      /** The host's first window, the one the others are shown beside. */
      default MinorWindow getRoot() {
          return getWindow(0);
      }

      /** Follows a drag from the window's toolbar to the given point (DragMouseListener): as {@link #showNear}. */
      default void dragTo(final Component component, final Point point) {
            showNear(component, point);
      }

      /**
       * Leaves the maximised layout ({@link #isBusy}) where busy is false, as {@link #reset}; a layout becomes busy
       * only where a window is maximised ({@link #setOpen}).
       */
      default void setBusy(final boolean busy) {
            if (!busy) {
                  reset();
            }
      }

      /** Ends the drag where it was let go: as {@link #showAll}, which places what was dragged. */
      default void endDrag() {
            showAll();
      }

      /**
       * Whether the host's windows may be drawn see-through: where the screen can show uniform translucency (as
       * PlatformCheck.applyOpacity asks).
       */
      default boolean isTransparencyEnabled() {
            return com.quarelia.PlatformCheck.isSupported(com.quarelia.WindowFeature.TRANSLUCENT);
      }

    }
