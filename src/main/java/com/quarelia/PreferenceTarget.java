package com.quarelia;

/** A binding of a value to the preferences: a session that is bound to one preferences map. */
public interface PreferenceTarget extends Session2 {
}
