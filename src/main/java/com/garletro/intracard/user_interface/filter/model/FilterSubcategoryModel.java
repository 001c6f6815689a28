/*
 * Holds one subcategory row: its category title, display title, the value passed on when it is
 * chosen, and a checked flag.
 */
package com.garletro.intracard.user_interface.filter.model;

public class FilterSubcategoryModel {
    String catTitle,subCateTitle, subCatPassvalue;
    /**
     * Starts unchecked. The subcategory adapter reads it on every bind and, in service desk mode,
     * rewrites it for every row on each tap.
     */
    boolean isChecked=false;

    public String getCatTitle() {
        return catTitle;
    }

    public void setCatTitle(String catTitle) {
        this.catTitle = catTitle;
    }

    public String getSubCateTitle() {
        return subCateTitle;
    }

    public void setSubCateTitle(String subCateTitle) {
        this.subCateTitle = subCateTitle;
    }

    public String getSubCatPassvalue() {
        return subCatPassvalue;
    }

    public void setSubCatPassvalue(String subCatPassvalue) {
        this.subCatPassvalue = subCatPassvalue;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
