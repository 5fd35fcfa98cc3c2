package com.quarelia.datamodel;

/**
 * The metadata kept with a project. The project session lists it among the classes its compatibility checks need;
 * no member of it is read yet.
 */
public class ProjectMetadata {
}
