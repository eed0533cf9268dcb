/*
 * Provides convenience entry points that parse a map of search parameters into SearchFilters and
 * pass them to DynamicSpecifications, defaulting to AND linking and no extra predicates.
 */
package com.fentanix.data.util;

import com.fentanix.core.data.LinkType;
import com.fentanix.core.data.SearchFilter;
import com.fentanix.core.domain.DomainEntity;
import com.fentanix.data.persistence.DynamicSpecifications;

import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;

public class SpecificationUtil {

	/**
	 * Combines every parsed filter with AND.
	 */
	public static <T extends DomainEntity> Specification<T> buildSpecification(Class<T> classz, Map<String,Object> searchParams) {
		return buildSpecification(classz,searchParams,LinkType.and);
	}

	public static <T extends DomainEntity> Specification<T> buildSpecification(Class<T> classz, Map<String,Object> searchParams, LinkType type) {
		return buildSpecification(classz,searchParams,type,null);
	}

	public static <T extends DomainEntity> Specification<T> buildSpecification(Class<T> classz, Map<String,Object> searchParams,LinkType type,List<Predicate> conditions) {
		// Only the parsed map's values are used; its keys are dropped.
		Map<String, SearchFilter> filters = SearchFilter.parse(searchParams);
		return DynamicSpecifications.bySearchFilter(filters.values(), classz, type,conditions);
	}
}
