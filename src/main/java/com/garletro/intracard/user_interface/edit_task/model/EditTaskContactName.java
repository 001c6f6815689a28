package com.garletro.intracard.user_interface.edit_task.model;

/**
 * One contact of the chosen client: its display name (data) and its id (value).
 */
public class EditTaskContactName {
    /**
     * There are no SerializedName tags, so if Gson parses this class, the JSON keys must be
     * exactly data and value.
     */
    String data, value;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
