package com.quarelia.standardviews;

import com.quarelia.pub.SessionView;

/**
 * What holds a session view, which a view factory (DelegatingProviderFactory) hands out as its panel.
 */
interface SessionViewOwner {

    /** The session view held. */
    SessionView getSessionView();
}
