/*
 * Person entity the tests search: plain fields, a department persisted along with it, and phones
 * linked by a person_id column.
 */
package com.fentanix.example;

import com.fentanix.core.domain.DomainEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class Person extends DomainEntity {
	@Id
	@GeneratedValue
	public Long id;
	public String name;
	public int age;
	public String email;
	@ManyToOne(cascade = CascadeType.PERSIST)
	public Department dept;
	/**
	 * Starts empty so phones can be added at once; cascade ALL saves them with the person.
	 */
	@OneToMany(cascade = CascadeType.ALL)
	@JoinColumn(name = "person_id")
	public List<Phone> phones = new ArrayList<>();
}
