/*
 * Gson target for a history answer: the results array becomes a list of Result, each with its
 * creator, description and creation date, all kept as the text the JSON gives.
 */
package com.garletro.intracard.user_interface.history_log.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryLogResponse {

    @SerializedName("results")
    List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    public static class Result {

        @SerializedName("created_by")
        String createdBy;
        /**
         * The JSON key is history_decription, and Gson matches it literally.
         */
        @SerializedName("history_decription")
        String historyDecription;
        @SerializedName("created_date")
        String createdDate;

        public String getCreatedBy() {
            return createdBy;
        }

        public String getHistoryDecription() {
            return historyDecription;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }
}
