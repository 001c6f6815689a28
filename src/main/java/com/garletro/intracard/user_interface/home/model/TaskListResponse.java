/*
 * Gson model of a task list reply: a numeric status and a list of Results, each holding the
 * display strings for one task. @SerializedName maps the JSON keys to the Java fields, so renaming
 * a field leaves parsing unchanged, while changing an annotation string changes which key is read.
 */
package com.garletro.intracard.user_interface.home.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskListResponse {

    /**
     * Numeric status taken from the reply body.
     */
    @SerializedName("status")
    int status;

    @SerializedName("results")
    List<Results> results;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setResults(List<Results> results) {
        this.results = results;
    }

    public List<Results> getResults() {
        return results;
    }


    /**
     * One task row. As a non-static inner class, creating one in code needs an enclosing
     * TaskListResponse instance.
     */
    public class Results {
        @SerializedName("company_name")
        String companyName;
        @SerializedName("followupdate")
        String followupdate;
        @SerializedName("task_summary")
        String taskSummary;
        /**
         * Passed to Color.parseColor by the adapter for the text colours, so it must be a format
         * that method accepts, such as "#RRGGBB".
         */
        @SerializedName("followupdate_color")
        String followupdateColor;
        @SerializedName("service_id")
        String serviceId;
        /**
         * Colour for the initials badge, parsed the same way as followupdateColor.
         */
        @SerializedName("circle_color_code")
        String circlecolorcode;
        /**
         * Not displayed by the adapter; it travels with the item handed to the row click listener.
         */
        @SerializedName("taskid")
        String taskid;


        public void setTaskid(String taskid) {
            this.taskid = taskid;
        }

        public String getTaskid() {
            return taskid;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setFollowupdate(String followupdate) {
            this.followupdate = followupdate;
        }

        public String getFollowupdate() {
            return followupdate;
        }

        public void setFollowupdateColor(String followupdateColor) {
            this.followupdateColor = followupdateColor;
        }

        public String getFollowupdateColor() {
            return followupdateColor;
        }

        public void setTaskSummary(String taskSummary) {
            this.taskSummary = taskSummary;
        }

        public String getTaskSummary() {
            return taskSummary;
        }

        public String getCirclecolorcode() {
            return circlecolorcode;
        }

        public void setCirclecolorcode(String circlecolorcode) {
            this.circlecolorcode = circlecolorcode;
        }
    }

}
