package com.quarelia.dm._legacy;

import com.quarelia.Plugin;

/**
 * A part of the legacy module ({@link DfaModule}): the data plug-in, started, bound and stopped with the module.
 * Nothing in the tree shows a service of its own, so each step is the plug-in's default.
 */
public class LegacyDataPlugin extends Plugin {
}
