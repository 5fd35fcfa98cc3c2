package com.quarelia.dm._legacy;

/**
 * The menu of the Excel actions of a model window: the owner of its export action ({@link PermissionCheckAction}),
 * which reads no member of it (s42), so a plain class.
 */
class ModelMenu {
}
