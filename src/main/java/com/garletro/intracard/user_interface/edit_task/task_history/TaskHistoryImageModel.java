/*
 * Plain mutable holder for one document record of a task history entry. Its six string fields are
 * filled either all at once by the full constructor or one at a time by setters, and the getters
 * return them unchanged.
 */
package com.garletro.intracard.user_interface.edit_task.task_history;

public class TaskHistoryImageModel {
    /**
     * These fields are package-private, so code in this package can read or write them without
     * going through the accessors.
     */
    String documents ,documents_path ,doc_id,history_id ,task_id , upload_date ;

    /**
     * Leaves every field null until the setters fill it.
     */
    public TaskHistoryImageModel() {
    }

    /**
     * All six arguments are positional strings, so passing them in a different order still
     * compiles but stores values in the wrong fields.
     */
    public TaskHistoryImageModel(String documents, String documents_path, String doc_id, String history_id, String task_id, String upload_date) {
        this.documents = documents;
        this.documents_path = documents_path;
        this.doc_id = doc_id;
        this.history_id = history_id;
        this.task_id = task_id;
        this.upload_date = upload_date;
    }

    public String getDocuments() {
        return documents;
    }

    public void setDocuments(String documents) {
        this.documents = documents;
    }

    public String getDocuments_path() {
        return documents_path;
    }

    public void setDocuments_path(String documents_path) {
        this.documents_path = documents_path;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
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

    public String getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(String upload_date) {
        this.upload_date = upload_date;
    }
}
