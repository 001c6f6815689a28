/*
 * Maps a JSON reply with a numeric status and a nested results object describing one task onto
 * Java fields for Gson. Each field's SerializedName gives the JSON key it is read from and written
 * to, so a Java field can be renamed freely but a key change must be made in the annotation.
 * Nothing is computed here; the getters return what was parsed, and keys missing from the JSON
 * leave their fields null.
 */
package com.garletro.intracard.user_interface.authorization_view.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthorizationViewResponse {

    /**
     * A boxed Integer, so an absent status reads as null rather than 0, and comparing a null
     * status to an int throws when it is unboxed.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("results")
    @Expose
    private Results results;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Results getResults() {
        return results;
    }

    public void setResults(Results results) {
        this.results = results;
    }


    /**
     * A non-static inner class, so each Results instance belongs to an enclosing
     * AuthorizationViewResponse; Gson fills it from the nested "results" object.
     */
    public class Results {

        @SerializedName("client_id")
        @Expose
        private String clientId;
        @SerializedName("service_id")
        @Expose
        private String serviceId;
        @SerializedName("responsible_person")
        @Expose
        private String responsiblePerson;

        /**
         * Kept as the raw text from the reply; no date parsing or time zone handling happens here.
         */
        @SerializedName("date_time")
        @Expose
        private String dateTime;

        @SerializedName("task_summary")
        @Expose
        private String taskSummary;
        @SerializedName("details_of_task")
        @Expose
        private String detailsOfTask;

        /**
         * Read from a JSON array of strings; an absent array gives null, while an empty array
         * gives an empty list.
         */
        @SerializedName("attachments")
        @Expose
        private List<String> attachments;
        /**
         * Also raw text, so any arithmetic on logged time needs the caller to parse it first.
         */
        @SerializedName("time_logged")
        @Expose
        private String timeLogged;
        @SerializedName("feedback")
        @Expose
        private String feedback;

        /**
         * These keys are lowercase with no separator, unlike the snake_case keys above, so the
         * Java names follow them as they stand.
         */
        @SerializedName("authorisedperson")
        @Expose
        private String authorisedperson;
        @SerializedName("authorisedemail")
        @Expose
        private String authorisedemail;

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getResponsiblePerson() {
            return responsiblePerson;
        }

        public void setResponsiblePerson(String responsiblePerson) {
            this.responsiblePerson = responsiblePerson;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getTaskSummary() {
            return taskSummary;
        }

        public void setTaskSummary(String taskSummary) {
            this.taskSummary = taskSummary;
        }

        public String getDetailsOfTask() {
            return detailsOfTask;
        }

        public void setDetailsOfTask(String detailsOfTask) {
            this.detailsOfTask = detailsOfTask;
        }

        public List<String> getAttachments() {
            return attachments;
        }

        public void setAttachments(List<String> attachments) {
            this.attachments = attachments;
        }

        public String getTimeLogged() {
            return timeLogged;
        }

        public void setTimeLogged(String timeLogged) {
            this.timeLogged = timeLogged;
        }

        public String getFeedback() {
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        public String getAuthorisedperson() {
            return authorisedperson;
        }

        public void setAuthorisedperson(String authorisedperson) {
            this.authorisedperson = authorisedperson;
        }

        public String getAuthorisedemail() {
            return authorisedemail;
        }

        public void setAuthorisedemail(String authorisedemail) {
            this.authorisedemail = authorisedemail;
        }
    }


}
