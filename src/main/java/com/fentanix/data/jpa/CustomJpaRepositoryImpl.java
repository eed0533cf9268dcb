/*
 * Extends SimpleJpaRepository without adding behaviour, so repositories built on it keep the
 * standard CRUD and specification methods; the test checks a repository proxy targets it.
 */
package com.fentanix.data.jpa;

import javax.persistence.EntityManager;

import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;

/**
 * The base class of every repository that RepositoryFactory builds.
 */
public class CustomJpaRepositoryImpl<T, ID> extends SimpleJpaRepository<T, ID> {

	public CustomJpaRepositoryImpl(JpaEntityInformation<T, ?> entityInformation, EntityManager entityManager) {
		super(entityInformation, entityManager);
	}
}
