/*
 * Maps the dropdown answer with the same eight JSON keys as AllDropDownResponse, but through its
 * own nested element types. Each nested class is an empty subclass of
 * AllDropDownResponse.DropDownItem, so entries read data and value the same way. The two classes
 * are still separate types, so a list from one cannot be assigned to a field typed by the other.
 */
package com.garletro.intracard.user_interface.edit_task.model;

import com.garletro.intracard.user_interface.add_task.model.AllDropDownResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Lists of the "dropdown" answer. Each item has a display text (data) and an id (value).
 */
public class DropDownResponse {

    /**
     * A key absent from the JSON leaves its list null, so callers must check before iterating; an
     * empty JSON array gives an empty list.
     */
    @SerializedName("service_type")
    List<ServiceType> serviceType;
    @SerializedName("client_dropdown")
    List<ClientDropdown> clientDropdown;
    @SerializedName("status_dropdown")
    List<StatusDropdown> statusDropdown;
    @SerializedName("category_dropdown")
    List<CategoryDropdown> categoryDropdown;
    @SerializedName("priority_dropdown")
    List<PriorityDropdown> priorityDropdown;
    @SerializedName("assignee_dropdown")
    List<AssigneeDropdown> assigneeDropdown;
    @SerializedName("billing_dropdown")
    List<BillingDropdown> billingDropdown;
    /**
     * log_time is read as a list of data/value pairs like the other lists, not as a time value.
     */
    @SerializedName("log_time")
    List<LogTime> logTime;

    public List<ServiceType> getServiceType() {
        return serviceType;
    }

    public List<ClientDropdown> getClientDropdown() {
        return clientDropdown;
    }

    public List<StatusDropdown> getStatusDropdown() {
        return statusDropdown;
    }

    public List<CategoryDropdown> getCategoryDropdown() {
        return categoryDropdown;
    }

    public List<PriorityDropdown> getPriorityDropdown() {
        return priorityDropdown;
    }

    public List<AssigneeDropdown> getAssigneeDropdown() {
        return assigneeDropdown;
    }

    public List<BillingDropdown> getBillingDropdown() {
        return billingDropdown;
    }

    public List<LogTime> getLogTime() {
        return logTime;
    }

    /**
     * Declares no fields of its own; data and value come from the inherited DropDownItem.
     */
    public static class ServiceType extends AllDropDownResponse.DropDownItem {
    }

    public static class ClientDropdown extends AllDropDownResponse.DropDownItem {
    }

    public static class StatusDropdown extends AllDropDownResponse.DropDownItem {
    }

    public static class CategoryDropdown extends AllDropDownResponse.DropDownItem {
    }

    public static class PriorityDropdown extends AllDropDownResponse.DropDownItem {
    }

    public static class AssigneeDropdown extends AllDropDownResponse.DropDownItem {
    }

    public static class BillingDropdown extends AllDropDownResponse.DropDownItem {
    }

    public static class LogTime extends AllDropDownResponse.DropDownItem {
    }
}
