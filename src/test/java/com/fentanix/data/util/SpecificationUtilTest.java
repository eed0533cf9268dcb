/*
 * Seeds four people once into a fresh persistence unit, then checks which names each specification
 * selects: operator prefixes, and/or linking, extra predicates, null values, a bad value and the
 * repository base class.
 */
package com.fentanix.data.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fentanix.core.data.LinkType;
import com.fentanix.core.data.SearchFilter;
import com.fentanix.core.data.SearchFilter.Operator;
import com.fentanix.core.exception.ServiceException;
import com.fentanix.data.jpa.CustomJpaRepositoryImpl;
import com.fentanix.data.persistence.DynamicSpecifications;
import com.fentanix.example.Example;
import com.fentanix.example.Person;
import com.fentanix.example.PersonRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.Persistence;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.aop.framework.AopProxyUtils;
import org.springframework.data.jpa.domain.Specification;

/**
 * Runs on the example's people: alice 25 (sales, a phone, an email), bob 35 (it, a phone),
 * charlie 45 (it, an email) and linda 30 (a phone).
 */
class SpecificationUtilTest {

	/**
	 * Set once in seed; tests only read through it, so every test sees the same four people.
	 */
	static PersonRepository repository;

	@BeforeAll
	static void seed() {
		// Needs a persistence unit named "example".
		repository = Example.seed(Persistence.createEntityManagerFactory("example").createEntityManager());
	}

	static List<String> names(Specification<Person> spec) {
		// Sorted so assertions don't depend on row order.
		return repository.findAll(spec).stream().map(person -> person.name).sorted().collect(Collectors.toList());
	}

	@Test
	void filtersAreJoinedWithAnd() {
		// GT 25 drops alice (25), and LTE 30 drops bob (35) and charlie (45), leaving linda.
		assertEquals(List.of("linda"), names(SpecificationUtil.buildSpecification(Person.class, Map.of("GT_age", "25", "LTE_age", "30"))));
		// 35 <= age < 45 admits bob but not charlie.
		assertEquals(List.of("bob"), names(SpecificationUtil.buildSpecification(Person.class, Map.of("GTE_age", "35", "LT_age", "45"))));
		// All phones contain 55, matching alice, bob and linda; only bob is also in it.
		assertEquals(List.of("bob"), names(SpecificationUtil.buildSpecification(Person.class,
				Map.of("LIKE_phones.number", "55", "IN_dept.name", "it"))));
	}

	@Test
	void orJoinsFiltersAndExtraConditions() {
		Map<String, Object> searchParams = new HashMap<>(Map.of("EQ_dept.name", "sales"));
		// Built inside a lambda so the extra predicate uses the running query's own root and
		// builder, and the map is reread on every run.
		Specification<Person> spec = (root, query, builder) -> SpecificationUtil.buildSpecification(Person.class,
				searchParams, LinkType.or, List.of(builder.equal(root.get("name"), "charlie"))).toPredicate(root, query, builder);
		// sales matches alice, the extra condition matches charlie.
		assertEquals(List.of("alice", "charlie"), names(spec));
		searchParams.clear();
		// After clearing, all four are expected, so the extra condition alone does not narrow the
		// search.
		assertEquals(List.of("alice", "bob", "charlie", "linda"), names(spec));
	}

	@Test
	void nullValuesOnlyCountForIsNullAndIsNotNull() {
		// ISNULL email leaves bob and linda; the EQ age filter with a null value is expected to be
		// ignored.
		assertEquals(List.of("bob", "linda"), names(DynamicSpecifications.bySearchFilter(List.of(
				new SearchFilter("email", Operator.ISNULL, null), new SearchFilter("age", Operator.EQ, null)), Person.class, LinkType.and)));
		Map<String, Object> searchParams = new HashMap<>();
		// The null value still counts for ISNOTNULL.
		searchParams.put("ISNOTNULL_email", null);
		assertEquals(List.of("alice", "charlie"), names(SpecificationUtil.buildSpecification(Person.class, searchParams)));
		// A null filter list is expected to select everyone.
		assertEquals(4, names(DynamicSpecifications.bySearchFilter(null, Person.class, LinkType.or)).size());
	}

	@Test
	void valueOfTheWrongTypeThrows() {
		// "abc" can't be read as an age, so a ServiceException with exactly this message is
		// expected.
		ServiceException e = assertThrows(ServiceException.class,
				() -> names(SpecificationUtil.buildSpecification(Person.class, Map.of("GT_age", "abc"))));
		assertEquals("查询条件数据不正确", e.getMessage());
	}

	@Test
	void repositoriesRunOnCustomJpaRepositoryImpl() {
		// getSingletonTarget unwraps the repository proxy.
		assertInstanceOf(CustomJpaRepositoryImpl.class, AopProxyUtils.getSingletonTarget(repository));
		assertEquals(4, repository.findAll().size());
	}
}
