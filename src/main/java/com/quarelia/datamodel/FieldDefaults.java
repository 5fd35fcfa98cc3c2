package com.quarelia.datamodel;

import java.util.ArrayList;

/**
 * The Twitter fields that new report options select: the follower/friend reports' user fields ({@link #INSTANCE}),
 * the tweet fields of {@link TwitterStatusFieldsOptions} ({@link #TWITTER_FIELDS}) and the user lookup's user fields
 * ({@link #userFields}). The field keys are the Twitter service's own (the "twitterUserFields"/"twitterTweetFields"
 * choice lists); as for the tweet stream (dm.TwitterStreamingFields), none is selected until the user picks them.
 */
public enum FieldDefaults {
	INSTANCE,
	TWITTER_FIELDS,
	userFields;

	public ArrayList<String> defaultFields() {
		return new ArrayList<String>();
	}

	/** The same list as {@link #defaultFields()}. */
	public ArrayList<String> defaults() {
		return defaultFields();
	}
}
