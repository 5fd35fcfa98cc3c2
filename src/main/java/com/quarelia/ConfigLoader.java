package com.quarelia;

import com.quarelia.pub.AppContext2;

public class ConfigLoader extends AbstractCachedLoader<DocumentViewPanel> {
  TypedPair source;
  AppContext2 settings;
  LoadHandler handler;
  /** The document that the view shows: the project access the loader is made with. */
  final ConfigDocumentSource model;

  protected ConfigLoader(TypedPair src, ProjectAccess projectAccess, AppContext2 sett, LoadHandler handler) {
    super("", projectAccess);
    this.model = new ConfigDocumentSource(projectAccess);
    this.source = src;
    this.settings = sett;
    this.handler = handler;
  }

  @Override
  protected TextEditorPanel<DocumentViewPanel> createView() {
    return new TextEditorPanel<>(createModel(), createHandler(), null, false, this.options, true);

  }

  @Override
  protected Factory2<DocumentViewPanel> createModel() {
    return new DocumentViewFactory(this);
  }

  @Override
  protected RichTextToolbar<DocumentViewPanel> createBinder() {
    return new ToolbarButtonPanel();
  }

  public static TextPaneBrowser create(TypedPair src, ProjectAccess projectAccess, AppContext2 sett, LoadHandler handler) {
      return new ConfigLoader(src, projectAccess, sett, handler).build();
  }

  /** The editor session of a document panel: the same as {@link #create}, under the name the panel calls. */
  public static TextPaneBrowser createSession(TypedPair src, ProjectAccess projectAccess, AppContext2 sett, LoadHandler handler) {
      return create(src, projectAccess, sett, handler);
  }
}
