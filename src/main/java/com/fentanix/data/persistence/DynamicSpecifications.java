/*
 * Turns a collection of search filters into a JPA Criteria predicate wrapped in a Spring Data
 * Specification. Each filter's dotted field name is walked from the query root. List-typed and
 * DomainEntity-typed segments become left joins, cached by dotted path within one toPredicate
 * call, so filters that share a prefix reuse the same join. A filter's value is converted to the
 * final path's Java type and mapped to a comparison, while a null value allows only IS NULL or IS
 * NOT NULL checks. Extra caller predicates are then appended, and everything is combined with AND
 * or OR.
 */
package com.fentanix.data.persistence;

import com.fentanix.core.data.LinkType;
import com.fentanix.core.data.SearchFilter;
import com.fentanix.core.domain.DomainEntity;
import com.fentanix.core.exception.ServiceException;
import com.fentanix.util.general.Collections3;
import com.fentanix.util.general.JavaBeanUtil;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.From;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.ListJoin;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

public class DynamicSpecifications {

	/**
	 * Same as the four-argument form, with no extra predicates.
	 */
	public static <T>  Specification<T> bySearchFilter(final Collection<SearchFilter> filters, final Class<T> entityClazz, final LinkType link){
		return bySearchFilter(filters, entityClazz,link, null);
	}

	public static <T>  Specification<T> bySearchFilter(final Collection<SearchFilter> filters, final Class<T> entityClazz, final LinkType link, final List<Predicate> conditions){
		return new Specification<T>() {
			@SuppressWarnings({"unchecked" })
			public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
				// With no filters, control falls through to an always-true conjunction, and any
				// extra conditions are not applied in that case.
				if(Collections3.isNotEmpty(filters)){
					List<Predicate> predicates = Lists.newArrayList();
					// Maps dotted path prefixes to joins already made in this call, so a second
					// filter on "dept.name" after "dept.id" joins "dept" only once.
					Map<String,Path> leftJoinMap = Maps.newHashMap();
					for(SearchFilter filter : filters){
						//嵌套属性遍历
						String[] names = StringUtils.split(filter.fieldName, ".");
                        //从跟节点root开始
                        Path path = root;
						//记录嵌套属性路径
						String nestPath = "";
						for(int i = 0; i < names.length; i++){
							final String fieldName = names[i] ;
							// For "dept.manager.name" the keys built are "dept", then
							// "dept.manager", then "dept.manager.name".
							nestPath = (StringUtils.isBlank(nestPath)? "" : nestPath +".") + fieldName;
							if(leftJoinMap.containsKey(nestPath)){
								path = leftJoinMap.get(nestPath);
							}else{
								Path tPath = path.get(fieldName);
								// The declared type is compared to List exactly, so other
								// collection types such as Set do not take this branch.
								if(tPath.getJavaType() == List.class){
									//List 类型当作left join处理
									if(path instanceof Root){
										// A root joins through the metamodel's list attribute,
										// which yields a ListJoin so the next nested segment can
										// use joinList.
										path = ((Root)path).join(((Root)path).getModel().getList(fieldName), JoinType.LEFT);
									} else if (path instanceof ListJoin) {
										path = ((ListJoin) path).joinList(fieldName, JoinType.LEFT);
									} else {
										path = ((From)path).join(fieldName, JoinType.LEFT);
									}
									leftJoinMap.put(nestPath, path);
								}else{
									// DomainEntity 类型当作left join处理
									if(DomainEntity.class.isAssignableFrom(tPath.getJavaType())){
										// Entity references are joined as well, so the next
										// segment resolves against the joined entity and later
										// filters can reuse it.
										path = ((From)path).join(fieldName, JoinType.LEFT);
										leftJoinMap.put(nestPath, path);
									} else {
										// 普通属性直接使用该路径
										path = tPath;
									}
								}
							}
						}
						// logic operator
						if(filter.value!=null){
							// The raw value is converted to the final path's Java type; an absent
							// result means it could not be converted, and the query is rejected.
							Optional tmpValue = JavaBeanUtil.convertObjectFromObject(filter.value,path.getJavaType());
							if(tmpValue.isPresent()){
								// Operators not listed here, including ISNULL and ISNOTNULL when a
								// value is given, add no predicate.
								switch (filter.operator) {
									case EQ:
										predicates.add(builder.equal(path, tmpValue.get()));
										break;
									case LIKE:
										// LIKE uses the raw value's string form rather than the
										// converted one, wrapped for a substring match.
										predicates.add(builder.like(path, "%" + filter.value + "%"));
										break;
									case GT:
										predicates.add(builder.greaterThan(path, (Comparable) tmpValue.get()));
										break;
									case LT:
										predicates.add(builder.lessThan(path, (Comparable) tmpValue.get()));
										break;
									case GTE:
										predicates.add(builder.greaterThanOrEqualTo(path, (Comparable) tmpValue.get()));
										break;
									case LTE:
										predicates.add(builder.lessThanOrEqualTo(path, (Comparable) tmpValue.get()));
										break;
									case IN:
										// The converted value is added as a single IN item.
										predicates.add(builder.in(path).value(tmpValue.get()));
										break;
								}
							} else{
								throw new ServiceException("查询条件数据不正确");
							}

						}else{
							// With a null value only the null checks apply; any other operator
							// adds nothing.
							switch (filter.operator) {
								case ISNULL:
									predicates.add(builder.isNull(path));
									break;
								case ISNOTNULL:
									predicates.add(builder.isNotNull(path));
									break;
							}
						}
					}
					if(Collections3.isNotEmpty(conditions)){
						predicates.addAll(conditions);
					}
					// With an empty list, and() yields true and or() yields false under the
					// Criteria API.
					switch (link){
						case and:
							return builder.and(predicates.toArray(new Predicate[predicates.size()]));
						case or:
							return builder.or(predicates.toArray(new Predicate[predicates.size()]));
					}
				}
				return builder.conjunction();
			}
		};
	}
}
