/*
 * Builds a Person repository on a given entity manager and saves four people with departments and
 * phones in one transaction. When run, it turns arguments into search parameters and prints the
 * matching names once per link type. The tests reuse seed, so this data fixes their expected
 * results.
 */
package com.fentanix.example;

import com.fentanix.core.data.LinkType;
import com.fentanix.data.jpa.RepositoryFactory;
import com.fentanix.data.util.SpecificationUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.apache.commons.lang3.StringUtils;

/**
 * Saves a few people, then prints those that match the search parameters given as arguments,
 * KEY=VALUE each, or KEY alone for a null value: for example LIKE_name=li GTE_age=30.
 */
public class Example {

	public static PersonRepository seed(EntityManager em) {
		// The repository shares the entity manager whose transaction is begun below, so all saves
		// commit together.
		PersonRepository repository = new RepositoryFactory(em).getRepository(PersonRepository.class);
		// Departments are never saved directly; Person's persist cascade stores them with their
		// first person, so bob and charlie share one it row.
		Department sales = department("sales");
		Department it = department("it");
		em.getTransaction().begin();
		repository.save(person("alice", 25, "alice@example.com", sales, "555-1001"));
		repository.save(person("bob", 35, null, it, "555-2001"));
		repository.save(person("charlie", 45, "charlie@example.com", it));
		// linda has no department and no email, the cases the join and null tests rely on.
		repository.save(person("linda", 30, null, null, "555-3001"));
		em.getTransaction().commit();
		return repository;
	}

	public static void main(String[] args) {
		EntityManager em = Persistence.createEntityManagerFactory("example").createEntityManager();
		PersonRepository repository = seed(em);
		Map<String, Object> searchParams = new LinkedHashMap<>();
		for (String arg : args) {
			// A bare key gets a null value, so ISNOTNULL_email needs no "=". A value splits at the
			// first "=", so EQ_name=a=b searches for "a=b". A repeated key keeps its last value.
			searchParams.put(StringUtils.substringBefore(arg, "="), arg.contains("=") ? StringUtils.substringAfter(arg, "=") : null);
		}
		// Same parameters, once joined with and and once with or, for comparison.
		for (LinkType link : LinkType.values()) {
			String names = repository.findAll(SpecificationUtil.buildSpecification(Person.class, searchParams, link))
					.stream().map(person -> person.name).collect(Collectors.joining(", "));
			System.out.println(link + ": " + names);
		}
	}

	private static Department department(String name) {
		Department department = new Department();
		department.name = name;
		return department;
	}

	private static Person person(String name, int age, String email, Department dept, String... numbers) {
		Person person = new Person();
		person.name = name;
		person.age = age;
		person.email = email;
		person.dept = dept;
		for (String number : numbers) {
			Phone phone = new Phone();
			phone.number = number;
			person.phones.add(phone);
		}
		return person;
	}
}
