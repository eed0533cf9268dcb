/*
 * Holds one search condition (a field path, an operator and a raw value) and turns a map of
 * prefixed parameter keys into such conditions, one per key.
 */
package com.fentanix.core.data;

import com.google.common.collect.Maps;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SearchFilter {

	public enum Operator {
		EQ, LIKE, GT, LT, GTE, LTE, IN, ISNULL, ISNOTNULL
	}

	public String fieldName;
	public Object value;
	public Operator operator;

	public SearchFilter(String fieldName, Operator operator, Object value) {
		this.fieldName = fieldName;
		this.operator = operator;
		this.value = value;
	}

	/**
	 * Each key is OPERATOR_fieldPath, split at its first underscore, for example "LIKE_name" or
	 * "EQ_dept.name". The value is kept as given, null included.
	 */
	public static Map<String, SearchFilter> parse(Map<String, Object> searchParams) {
		Map<String, SearchFilter> filters = Maps.newHashMap();
		for (Map.Entry<String, Object> entry : searchParams.entrySet()) {
			String key = entry.getKey();
			// valueOf is case-sensitive and throws IllegalArgumentException for an unknown prefix;
			// a key without an underscore becomes the prefix whole, so "age" fails.
			Operator operator = Operator.valueOf(StringUtils.substringBefore(key, "_"));
			// Only the first underscore splits, so "LIKE_first_name" gives field "first_name".
			filters.put(key, new SearchFilter(StringUtils.substringAfter(key, "_"), operator, entry.getValue()));
		}
		return filters;
	}
}
