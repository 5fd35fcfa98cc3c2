/*
 * Loads a data-feed selection into a table for display. It casts the incoming value to a feed
 * selection and fetches the table from the remote API with that selection's server, feed id and
 * options. The table is tagged with its source and wrapped in a context binding.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

public class FeedTableViewFactory implements Node3 {
  @Override
  public ContextBinding load(final FieldValue rSuper, final TaskNode p, Component parent, final FormatSettings co) throws Exception {

    // Callers must pass a FeedSelection; any other FieldValue throws ClassCastException here.
    final FeedSelection r = (FeedSelection) rSuper;
    final DataTable out = RemoteApiClient.fetchTable(p, r.server, r.dataFeed.id, r.feedOptionValues, co);

    // Linking the table to its selection lets later code trace the data back to the feed and
    // options that produced it.
    out.setSource(rSuper);

    return new ContextBinding(out);
  }

  @Override
  public Node3 getFactory() {
    return this;
  }
}
