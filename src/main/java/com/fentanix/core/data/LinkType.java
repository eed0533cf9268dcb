/*
 * Chooses whether a search's filters must all match or any one.
 */
package com.fentanix.core.data;

/**
 * How the filters of one search are joined.
 */
public enum LinkType {
	and, or
}
