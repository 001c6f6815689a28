package com.garletro.intracard.user_interface.filter.model;

/**
 * One checked filter choice: the category name it is sent under (key), its display text (value)
 * and the value sent for it (pass_value).
 */
public class FilterModel {
    /**
     * There are no setters, so a choice is replaced rather than edited.
     */
    String key, value, pass_value;

    public FilterModel(String key, String value, String pass_value) {
        this.key = key;
        this.value = value;
        this.pass_value = pass_value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getPass_value() {
        return pass_value;
    }
}
