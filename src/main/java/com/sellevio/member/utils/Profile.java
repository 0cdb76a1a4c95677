/*
 * Plain data object for the profile edit flow. The constructor takes every field by position, and
 * memberId, photo and geoAddress are final, so they are fixed at construction. All other fields
 * have a getter and a setter that the forms use to read and change them. Because the class is
 * Serializable and holds only String and int fields, the whole object can be put into an intent
 * extra.
 */
package com.sellevio.member.utils;

import java.io.Serializable;

/**
 * A member's editable profile, as member.php action=profile returns it (ProfileEditActivity.loadProfile).
 * It travels between the profile forms as an intent extra.
 */
public class Profile implements Serializable {

	/**
	 * A fixed version number keeps serialized Profiles readable after fields are added or removed,
	 * with new fields left null; changing a field's type would still make reading fail.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Set once from the profile reply and never changed, so an edited Profile still belongs to the
	 * same member.
	 */
	private final int memberId;
	/**
	 * Non-final fields hold what the constructor was given until a setter replaces them.
	 */
	private String name;
	private String company;
	private String address1;
	private String address2;
	private String address3;
	private String zipCode;
	private String city;
	private String occupation;
	/**
	 * Final with a getter only: the photo is shown but not changed through this object.
	 */
	private final String photo;
	private final String geoAddress;
	private String fax;
	private String phone;
	private String localPhone;
	private String mobile;
	private String email;
	private String education;
	private String career;
	private String responsibility;
	private String honorary;
	private String privateEmail;
	private String privatePhone;
	private String privateMobile;
	private String privateAddress1;
	private String privateAddress2;
	private String privateAddress3;
	private String privateZipcode;
	private String privateCity;
	private String birthdate;
	private String family;
	private String hobbies;

	/**
	 * The parameters are positional and nearly all Strings, so swapping two arguments still
	 * compiles and silently stores values in the wrong fields. Keep calls in exactly this order;
	 * for example zipCode comes before city, and the private address block comes before birthdate.
	 */
	public Profile(int memberId,
			String name,
			String company,
			String address1,
			String address2,
			String address3,
			String zipCode,
			String city,
			String occupation,
			String photo,
			String geoAddress,
			String fax,
			String phone,
			String localPhone,
			String mobile,
			String email,
			String education,
			String career,
			String responsibility,
			String honorary,
			String privateEmail,
			String privatePhone,
			String privateMobile,
			String privateAddress1,
			String privateAddress2,
			String privateAddress3,
			String privateZipcode,
			String privateCity,
			String birthdate,
			String family,
			String hobbies) {
		// Fields are assigned straight from the arguments with no trimming or null check, so the
		// Profile holds exactly what the caller parsed.
		this.memberId = memberId;
		this.name = name;
		this.company = company;
		this.address1 = address1;
		this.address2 = address2;
		this.address3 = address3;
		this.zipCode = zipCode;
		this.city = city;
		this.occupation = occupation;
		this.photo = photo;
		this.geoAddress = geoAddress;
		this.fax = fax;
		this.phone = phone;
		this.localPhone = localPhone;
		this.mobile = mobile;
		this.email = email;
		this.education = education;
		this.career = career;
		this.responsibility = responsibility;
		this.honorary = honorary;
		this.privateEmail = privateEmail;
		this.privatePhone = privatePhone;
		this.privateMobile = privateMobile;
		this.privateAddress1 = privateAddress1;
		this.privateAddress2 = privateAddress2;
		this.privateAddress3 = privateAddress3;
		this.privateZipcode = privateZipcode;
		this.privateCity = privateCity;
		this.birthdate = birthdate;
		this.family = family;
		this.hobbies = hobbies;
	}

	public String getName() {
		return name;
	}

	/**
	 * Setters do no checks: null and empty strings are stored as given.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getAddress3() {
		return address3;
	}

	public void setAddress3(String address3) {
		this.address3 = address3;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getPhoto() {
		return photo;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLocalPhone() {
		return localPhone;
	}

	public void setLocalPhone(String localPhone) {
		this.localPhone = localPhone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public String getResponsibility() {
		return responsibility;
	}

	public void setResponsibility(String responsibility) {
		this.responsibility = responsibility;
	}

	public String getHonorary() {
		return honorary;
	}

	public void setHonorary(String honorary) {
		this.honorary = honorary;
	}

	public String getPrivateEmail() {
		return privateEmail;
	}

	public void setPrivateEmail(String privateEmail) {
		this.privateEmail = privateEmail;
	}

	public String getPrivatePhone() {
		return privatePhone;
	}

	public void setPrivatePhone(String privatePhone) {
		this.privatePhone = privatePhone;
	}

	public String getPrivateMobile() {
		return privateMobile;
	}

	public void setPrivateMobile(String privateMobile) {
		this.privateMobile = privateMobile;
	}

	public String getPrivateAddress1() {
		return privateAddress1;
	}

	public void setPrivateAddress1(String privateAddress1) {
		this.privateAddress1 = privateAddress1;
	}

	public String getPrivateAddress2() {
		return privateAddress2;
	}

	public void setPrivateAddress2(String privateAddress2) {
		this.privateAddress2 = privateAddress2;
	}

	public String getPrivateAddress3() {
		return privateAddress3;
	}

	public void setPrivateAddress3(String privateAddress3) {
		this.privateAddress3 = privateAddress3;
	}

	/**
	 * Accessor names follow the field spelling, so the work field uses getZipCode but the private
	 * one uses getPrivateZipcode.
	 */
	public String getPrivateZipcode() {
		return privateZipcode;
	}

	public void setPrivateZipcode(String privateZipcode) {
		this.privateZipcode = privateZipcode;
	}

	public String getPrivateCity() {
		return privateCity;
	}

	public void setPrivateCity(String privateCity) {
		this.privateCity = privateCity;
	}

	public String getBirthdate() {
		return birthdate;
	}

	/**
	 * birthdate is kept as plain text; no date format is checked or parsed here.
	 */
	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getFamily() {
		return family;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	public String getHobbies() {
		return hobbies;
	}

	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}
}
