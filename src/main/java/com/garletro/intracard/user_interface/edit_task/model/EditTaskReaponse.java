/*
 * Gson target for the edit_task answer. The results object maps to Results, a flat set of fields
 * in which many keys come with a _value counterpart, such as status and status_value. Every value
 * is a string except required_feedback, which is an int. A key missing from the JSON leaves its
 * string null, or required_feedback at 0, and the getters return the fields unchanged.
 */
package com.garletro.intracard.user_interface.edit_task.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of edit_task.
 */
public class EditTaskReaponse {

    /**
     * Null when the answer has no results object, so a caller must check getResults() before
     * reading any field through it.
     */
    @SerializedName("results")
    Results results;

    public Results getResults() {
        return results;
    }

    /**
     * The contact list and the task history of the same answer are read from the raw JSON,
     * so they are not mapped here.
     */
    public static class Results {

        /**
         * A JSON number in a String field is stored as its digits, so 5 becomes "5".
         */
        @SerializedName("service_type")
        String serviceType;
        @SerializedName("service_id")
        String serviceId;
        @SerializedName("task_active")
        String taskActive;
        @SerializedName("client_id")
        String clientId;
        @SerializedName("client_value")
        String clientValue;
        @SerializedName("due_date")
        String dueDate;
        @SerializedName("status")
        String status;
        @SerializedName("status_value")
        String statusValue;
        @SerializedName("category")
        String category;
        @SerializedName("category_value")
        String categoryValue;
        /**
         * followupdate has no _value counterpart and holds the text exactly as the JSON gives it.
         */
        @SerializedName("followupdate")
        String followupdate;
        @SerializedName("priority")
        String priority;
        @SerializedName("assignee")
        String assignee;
        @SerializedName("assignee_value")
        String assigneeValue;
        @SerializedName("actual_date")
        String actualDate;
        @SerializedName("billing_type")
        String billingType;
        /**
         * The counterpart key here is billing_type_val, not billing_type_value as the other pairs
         * would suggest.
         */
        @SerializedName("billing_type_val")
        String billingTypeVal;
        @SerializedName("summary")
        String summary;
        @SerializedName("contact_name")
        String contactName;
        @SerializedName("contact_email")
        String contactEmail;
        @SerializedName("contact_phone")
        String contactPhone;
        /**
         * The keys authentocator and authentocator_value are matched literally; any other spelling
         * in the JSON leaves both fields null.
         */
        @SerializedName("authentocator")
        String authentocator;
        @SerializedName("authentocator_value")
        String authentocatorValue;
        /**
         * The only int field. A missing key gives 0, a numeric string such as "1" still parses,
         * and a non-numeric string makes Gson fail the whole parse.
         */
        @SerializedName("required_feedback")
        int requiredFeedback;

        public String getServiceType() {
            return serviceType;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getTaskActive() {
            return taskActive;
        }

        public String getClientId() {
            return clientId;
        }

        public String getClientValue() {
            return clientValue;
        }

        public String getDueDate() {
            return dueDate;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusValue() {
            return statusValue;
        }

        public String getCategory() {
            return category;
        }

        public String getCategoryValue() {
            return categoryValue;
        }

        public String getFollowupdate() {
            return followupdate;
        }

        public String getPriority() {
            return priority;
        }

        public String getAssignee() {
            return assignee;
        }

        public String getAssigneeValue() {
            return assigneeValue;
        }

        public String getActualDate() {
            return actualDate;
        }

        public String getBillingType() {
            return billingType;
        }

        public String getBillingTypeVal() {
            return billingTypeVal;
        }

        public String getSummary() {
            return summary;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactEmail() {
            return contactEmail;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getAuthentocator() {
            return authentocator;
        }

        public String getAuthentocatorValue() {
            return authentocatorValue;
        }

        public int getRequiredFeedback() {
            return requiredFeedback;
        }
    }
}
