/*
 * Phone entity owned by a person; searches reach its number through phones.number.
 */
package com.fentanix.example;

import com.fentanix.core.domain.DomainEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
public class Phone extends DomainEntity {
	@Id
	@GeneratedValue
	public Long id;
	public String number;
}
