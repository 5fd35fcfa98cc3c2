package com.quarelia.entity;

/**
 * The options that a resource request is loaded with, handed through a resource locator
 * (standardviews.ResourceLocator.findResource) to the locator that loads the resource.
 */
public class ResourceOptions {
}
