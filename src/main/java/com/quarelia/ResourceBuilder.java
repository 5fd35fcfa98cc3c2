/*
 * Collects the settings of a resource package through chained setters, each of which stores one
 * value and returns the builder. The package-private getters hand those values back to code in
 * this package. build uses only the Project given to setOptions: it looks up a CacheStore in
 * ProjectCache under that project's block entry. setOptions must therefore be called before build,
 * and the other settings do not change what build returns.
 */
package com.quarelia;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class ResourceBuilder {

  private String name;
  private ReportStore target;
  private com.quarelia.entity.DiskQuotaDependency dependency;
  private Path path;
  private boolean writable;
  private String label;
  private String description;
  /**
   * Starts as the shared immutable empty list, so getResources gives an empty list rather than
   * null until setResources is called, and adding to that default list throws
   * UnsupportedOperationException.
   */
  private List<com.quarelia.util.res.Resource> resources = Collections.EMPTY_LIST;
  /**
   * Has no default, unlike resources, so getExcluded returns null until setExcluded is called.
   */
  private List<com.quarelia.util.res.Resource> excluded;
  private Project options;

  Optional<String> getLabel() {
    // An unset or null label comes back as Optional.empty().
    return Optional.ofNullable(label);
  }
  public ResourceBuilder setLabel(String label) {
    this.label = label;
    return this;
  }

  public ResourceBuilder setWritable(boolean writable) {
    this.writable = writable;
    return this;
  }
  public boolean isWritable() {
    return writable;
  }

  String getDescription() {
    return description;
  }
  public ResourceBuilder setDescription(String description) {
    this.description = description;
    return this;
  }
  
  String getName() {
    return name;
  }
  public ResourceBuilder setName(String name) {
    this.name = name;
    return this;
  }

  /** The disk-quota entry of the temporary copy of the project file that the package is written from (see {@link #setPath(Path)}). */
  com.quarelia.entity.DiskQuotaDependency getFormat() {
    return dependency;
  }
  public ResourceBuilder setDependency(com.quarelia.entity.DiskQuotaDependency dependency) {
    this.dependency = dependency;
    return this;
  }
  /** As {@link #setDependency}, under the name the report responder uses. */
  public ResourceBuilder setView(com.quarelia.entity.DiskQuotaDependency view) {
    // Writes the same field as setDependency, so whichever of the two is called last wins.
    return setDependency(view);
  }

  Path getPath() {
    return path;
  }
  public ResourceBuilder setPath(Path path) {
    this.path = path;
    return this;
  }

  List<com.quarelia.util.res.Resource> getResources() throws IOException {
    return resources;
  }
  public ResourceBuilder setResources(List<com.quarelia.util.res.Resource> resources) {
    this.resources = resources;
    return this;
  }

  List<com.quarelia.util.res.Resource> getExcluded() {
    return excluded;
  }
  public ResourceBuilder setExcluded(List<com.quarelia.util.res.Resource> excluded) {
    this.excluded = excluded;
    return this;
  }

  Project getOptions() {
    return options;
  }
  
  public ResourceBuilder setOptions(Project options) {
    this.options = options;
    return this;
  }

  public ResourceBuilder setTarget(ReportStore target) {
    this.target = target;
    return this;
  }
  /**
   * A null options throws NullPointerException here, because getBlockEntry is called on it.
   */
  public CacheStore build() {
    return ProjectCache.get(options.getBlockEntry());
  }
  
  public ReportStore getTarget() {
    return target;
  }
  
}
