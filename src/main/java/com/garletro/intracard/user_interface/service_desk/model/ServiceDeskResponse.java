/*
 * Holds a Gson-parsed answer whose top-level "results" array becomes a list of Result rows, each
 * with a task's id, summary, company, service and two color values as strings. Gson fills the
 * package-private fields by their serialized names. A key missing from the JSON leaves its field
 * null, and getResults returns null when "results" is absent.
 */
package com.garletro.intracard.user_interface.service_desk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceDeskResponse {

    @SerializedName("results")
    List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    /**
     * One row of the results array; every value is kept as a String, ids and color codes included.
     */
    public static class Result {

        @SerializedName("taskid")
        String taskid;
        @SerializedName("task_summary")
        String taskSummary;
        @SerializedName("company_name")
        String companyName;
        @SerializedName("service_id")
        String serviceId;
        @SerializedName("service_type")
        String serviceType;
        @SerializedName("service_type_color")
        String serviceTypeColor;
        @SerializedName("circle_color_code")
        String circleColorCode;

        public String getTaskid() {
            return taskid;
        }

        public String getTaskSummary() {
            return taskSummary;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getServiceTypeColor() {
            return serviceTypeColor;
        }

        public String getCircleColorCode() {
            return circleColorCode;
        }
    }
}
