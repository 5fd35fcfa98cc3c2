/*
 * Loads trend locations from Twitter in the background with the access token and secret carried by
 * the source. loadItems creates a client through TwitterService, sets the OAuth token on it and
 * passes it to TrendFetcher. When a selection ends, the base handling runs first and then the
 * owner is activated.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DelegatingWorker2;
import com.quarelia.util.TaskNode;

import java.util.List;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;

class TwitterLoader extends DelegatingWorker2<EmptyDataSource, List<TrendLocation>, TrendLocation> {

    final FetchItem owner;

    TwitterLoader(FetchItem owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectionEnd() {
        super.onSelectionEnd();
        owner.activate();
    }

    @Override
    protected List<TrendLocation> loadItems(TaskNode task, EmptyDataSource source) throws Exception {
        Twitter twitter = com.quarelia.datamodel.TwitterService.createTwitter();
        twitter.setOAuthAccessToken(new AccessToken(source.accessToken, source.tokenSecret));
        return TrendFetcher.fetchTrends(twitter);
    }

    @Override
    public List<TrendLocation> convertItems(Object mct) {
        // The cast is unchecked, so the element type is not verified here.
        return (List<TrendLocation>) mct;
    }

}
