package com.fentanix.core.domain;

/**
 * The base type of the entities that are searched. Attributes of this type are left-joined.
 */
public abstract class DomainEntity {
}
