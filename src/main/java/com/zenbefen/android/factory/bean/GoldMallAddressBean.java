/*
 * Holds one delivery address as plain text fields with getters and setters. No field is checked or
 * derived, and any field not yet set reads as null.
 */
package com.zenbefen.android.factory.bean;

/**
 * A delivery address of the user; is_default is "1" for the default one, else "0".
 */
public class GoldMallAddressBean {
    private String id;
    private String receiver;
    /**
     * Kept as text, so leading zeros and signs such as "+" stay as given.
     */
    private String contact_number;
    private String address;
    /**
     * The area sits apart from the street address, so the two are shown or sent separately.
     */
    private String local_area;
    /**
     * Text, not a boolean, so it is compared with "1"; null or any other value counts as not
     * default.
     */
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocal_area() {
        return local_area;
    }

    public void setLocal_area(String local_area) {
        this.local_area = local_area;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
