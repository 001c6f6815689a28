package com.garletro.intracard.user_interface.taskdetails.model;

/**
 * Declared by TaskDetailsActivity but not filled: that screen reads the taskdetails answer as raw
 * JSON.
 */
public class TaskDetailsResponse {

}
