/*
 * Mutable data holder for one task history entry, with sixteen string fields and one JSONArray.
 * The fields are filled either by the all-argument constructor or one by one through setters.
 * Nothing here parses, validates or converts a value, so each getter returns exactly what was last
 * stored, or null if nothing was.
 */
package com.garletro.intracard.user_interface.edit_task.task_history;

import org.json.JSONArray;

public class TaskHistoryModel {
    /**
     * All fields are package-private, so code in the same package can bypass the setters.
     */
    String history_id, task_id, history_decription, template_id, logtime, template_billing, sendphone, sendemail, authorised;
    String authentocator, read_by, created_by, created_date, modified_date, authentocator_value;
    /**
     * Kept as a raw JSONArray and not parsed into objects here.
     */
    JSONArray jArrayImage;
    String template_billing_name;

    /**
     * Every field stays null until it is set.
     */
    public TaskHistoryModel() {
    }

    /**
     * The sixteen string parameters are positional, so swapping two of them compiles without
     * complaint. In this parameter list template_billing_name comes before jArrayImage, although
     * the fields are declared in the other order.
     */
    public TaskHistoryModel(String history_id, String task_id, String history_decription, String template_id, String logtime, String template_billing, String sendphone, String sendemail, String authorised, String authentocator, String read_by, String created_by, String created_date, String modified_date, String authentocator_value, String template_billing_name, JSONArray jArrayImage) {
        this.history_id = history_id;
        this.task_id = task_id;
        this.history_decription = history_decription;
        this.template_id = template_id;
        this.logtime = logtime;
        this.template_billing = template_billing;
        this.sendphone = sendphone;
        this.sendemail = sendemail;
        this.authorised = authorised;
        this.authentocator = authentocator;
        this.read_by = read_by;
        this.created_by = created_by;
        this.created_date = created_date;
        this.modified_date = modified_date;
        this.authentocator_value = authentocator_value;
        this.jArrayImage = jArrayImage;
        this.template_billing_name = template_billing_name;
    }

    public String getHistory_id() {
        return history_id;
    }

    public void setHistory_id(String history_id) {
        this.history_id = history_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getHistory_decription() {
        return history_decription;
    }

    public void setHistory_decription(String history_decription) {
        this.history_decription = history_decription;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    /**
     * Log time is kept as the exact string given, with no time parsing.
     */
    public String getLogtime() {
        return logtime;
    }

    public void setLogtime(String logtime) {
        this.logtime = logtime;
    }

    public String getTemplate_billing() {
        return template_billing;
    }

    public void setTemplate_billing(String template_billing) {
        this.template_billing = template_billing;
    }

    public String getSendphone() {
        return sendphone;
    }

    public void setSendphone(String sendphone) {
        this.sendphone = sendphone;
    }

    public String getSendemail() {
        return sendemail;
    }

    public void setSendemail(String sendemail) {
        this.sendemail = sendemail;
    }

    public String getAuthorised() {
        return authorised;
    }

    public void setAuthorised(String authorised) {
        this.authorised = authorised;
    }

    public String getAuthentocator() {
        return authentocator;
    }

    public void setAuthentocator(String authentocator) {
        this.authentocator = authentocator;
    }

    public String getRead_by() {
        return read_by;
    }

    public void setRead_by(String read_by) {
        this.read_by = read_by;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getModified_date() {
        return modified_date;
    }

    public void setModified_date(String modified_date) {
        this.modified_date = modified_date;
    }

    public String getAuthentocator_value() {
        return authentocator_value;
    }

    public void setAuthentocator_value(String authentocator_value) {
        this.authentocator_value = authentocator_value;
    }

    /**
     * template_billing_name is stored apart from template_billing, and setting one leaves the
     * other unchanged.
     */
    public String getTemplate_billing_name() {
        return template_billing_name;
    }

    public void setTemplate_billing_name(String template_billing_name) {
        this.template_billing_name = template_billing_name;
    }

    /**
     * Returns the stored array object itself, so any change a caller makes to it is also seen
     * through this model.
     */
    public JSONArray getjArrayImage() {
        return jArrayImage;
    }

    /**
     * Stores the reference it is given, so a later change the caller makes to that array also
     * shows up here.
     */
    public void setjArrayImage(JSONArray jArrayImage) {
        this.jArrayImage = jArrayImage;
    }
}
