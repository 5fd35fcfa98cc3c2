package com.quarelia.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * What {@link CacheIndexHandler} made of the cached error reports: the pages it built (or the names of the entries)
 * and the names of the entries it could not read.
 */
final class PageResult {

	final List<String> pages = new ArrayList<>();

	final List<String> errors = new ArrayList<>();
}
