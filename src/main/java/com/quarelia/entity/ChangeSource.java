package com.quarelia.entity;

/**
 * The beans of this kind the admin search does not walk into (see {@link ResourceHost}).
 */
public interface ChangeSource {
}
