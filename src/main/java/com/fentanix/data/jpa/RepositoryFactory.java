/*
 * Builds Spring Data JPA repositories from an entity manager so that the repositories it creates
 * are backed by CustomJpaRepositoryImpl.
 */
package com.fentanix.data.jpa;

import javax.persistence.EntityManager;

import org.springframework.data.jpa.repository.support.JpaRepositoryFactory;
import org.springframework.data.repository.core.RepositoryMetadata;

public class RepositoryFactory extends JpaRepositoryFactory {
    public RepositoryFactory(EntityManager entityManager) {
        super(entityManager);
    }

    /**
     * The metadata is ignored, so every repository type gets the same base class.
     */
    protected Class<?> getRepositoryBaseClass(RepositoryMetadata metadata) {
        return CustomJpaRepositoryImpl.class;
    }
}
