/*
 * Holds one country entry: the constructor sets the three strings, and they are only read after
 * that, since there are no setters.
 */
package com.fenmetix.libopensdk.model;

/**
 * A country of the mobile login: name shown to the user, ISO region code (for example "CN", sent
 * as the request's country) and dial code (for example "+86").
 */
public class Country {
    private String name;
    private String code;
    /**
     * The dial code, kept apart from the region code.
     */
    private String number;

    public Country(String name, String code, String number) {
        this.name = name;
        this.code = code;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getNumber() {
        return number;
    }
}
