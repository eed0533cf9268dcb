/*
 * Null-safe emptiness check: null and empty collections both count as empty.
 */
package com.fentanix.util.general;

import java.util.Collection;

public class Collections3 {

	public static boolean isNotEmpty(Collection<?> collection) {
		return collection != null && !collection.isEmpty();
	}
}
