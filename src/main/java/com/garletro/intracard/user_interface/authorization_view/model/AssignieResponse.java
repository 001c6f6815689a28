/*
 * Holds one assignee's id and display name, which the assignee list shows, filters by name and
 * hands back when a row is tapped.
 */
package com.garletro.intracard.user_interface.authorization_view.model;

public class AssignieResponse {
    String assignie_id, assignie_name;

    public String getAssignie_name() {
        return assignie_name;
    }

    public void setAssignie_name(String assignie_name) {
        this.assignie_name = assignie_name;
    }

    public String getAssignie_id() {
        return assignie_id;
    }

    public void setAssignie_id(String assignie_id) {
        this.assignie_id = assignie_id;
    }
}
