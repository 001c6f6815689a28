/*
 * Gson target for the change_client answer: the contact_details_dropdown array becomes a list of
 * data/value entries, and a missing key leaves the list null.
 */
package com.garletro.intracard.user_interface.add_task.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of change_client: the contacts of the chosen client.
 */
public class ConatctDropDownDataModel {

    @SerializedName("contact_details_dropdown")
    List<ContactDetailsDropdown> contactDetailsDropdown;

    public List<ContactDetailsDropdown> getContactDetailsDropdown() {
        return contactDetailsDropdown;
    }

    public static class ContactDetailsDropdown extends AllDropDownResponse.DropDownItem {
    }
}
