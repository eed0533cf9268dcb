/*
 * Converts a value to a requested type with Spring's shared default conversion service, reporting
 * a ConversionException as an absent Optional rather than throwing it.
 */
package com.fentanix.util.general;

import com.google.common.base.Optional;

import org.springframework.core.convert.ConversionException;
import org.springframework.core.convert.support.DefaultConversionService;

public class JavaBeanUtil {

	/**
	 * The value converted to the type, absent where it can't be converted.
	 */
	public static <T> Optional<T> convertObjectFromObject(Object value, Class<T> type) {
		try {
			// fromNullable makes a null conversion result absent too.
			return Optional.fromNullable(DefaultConversionService.getSharedInstance().convert(value, type));
		} catch (ConversionException e) {
			return Optional.absent();
		}
	}
}
