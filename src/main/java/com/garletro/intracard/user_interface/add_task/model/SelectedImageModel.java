/*
 * Plain holder for one selected image string, read and written through its getter and setter.
 */
package com.garletro.intracard.user_interface.add_task.model;

public class SelectedImageModel {

    String selected_image;

    public String getSelected_image() {
        return selected_image;
    }

    public void setSelected_image(String selected_image) {
        this.selected_image = selected_image;
    }

}
