/*
 * Gson target for a service-desk details answer: the results object maps to Results, whose eight
 * fields are read by the keys in their annotations. Results is null when its key is absent, and
 * each field is null when its own key is absent.
 */
package com.garletro.intracard.user_interface.service_desk.model;

import com.google.gson.annotations.SerializedName;

public class ServiceDeskDetailsResponse {

    /**
     * Callers must check getResults for null before reading any field.
     */
    @SerializedName("results")
    Results results;

    public Results getResults() {
        return results;
    }

    /**
     * Every value is a string, as the popup puts each one straight into a TextView.
     */
    public static class Results {

        /**
         * A JSON number here is stored as its text, so 42 becomes "42" and can be shown as it is.
         */
        @SerializedName("service_id")
        String serviceId;
        @SerializedName("company_name")
        String companyName;
        @SerializedName("created_by")
        String createdBy;
        @SerializedName("task_summary")
        String taskSummary;
        @SerializedName("date_created")
        String dateCreated;
        @SerializedName("modified_date")
        String modifiedDate;
        @SerializedName("due_date")
        String dueDate;
        @SerializedName("assignee")
        String assignee;

        public String getServiceId() {
            return serviceId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public String getTaskSummary() {
            return taskSummary;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public String getModifiedDate() {
            return modifiedDate;
        }

        public String getDueDate() {
            return dueDate;
        }

        public String getAssignee() {
            return assignee;
        }
    }
}
