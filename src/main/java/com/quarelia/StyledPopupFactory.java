/*
 * Component factory that stores a popup's parent, session view, minor window, colour and base
 * font, and supplies a HeaderPaneFactory as its model.
 */
package com.quarelia;

import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.SessionView;

import java.awt.Color;
import java.awt.Font;

class StyledPopupFactory extends ComponentBase2 {
  final ParameterSpec parent;
  final SessionView settings;
  final MinorWindow minorWindow;
  final Color color;
  final Font font;
  /** The project access of the popup, which its header pane shows its text through (HeaderPaneFactory). */
  final ProjectAccess title;

  StyledPopupFactory(String id, ProjectAccess access, ParameterSpec parent, SessionView settings, MinorWindow mw, Color color, Font baseFont) {
    super(id, access);
    // title holds the same access object that goes to ComponentBase2.
    this.title = access;
    this.parent = parent;
    this.settings = settings;
    this.minorWindow = mw;
    this.color = color;
    this.font = baseFont;
  }

  @Override
  protected Factory2<ScaledTextArea> createModel() {
    // A new factory on each call, given this object.
    return new HeaderPaneFactory(this);
  }

}
