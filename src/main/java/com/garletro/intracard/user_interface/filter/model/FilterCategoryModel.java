/*
 * Plain holder filled through setters. categoryName has a setter but no getter, so code outside
 * this class cannot read it back. The subcategory list is stored and returned as the same object,
 * so a change made through either reference shows in both.
 */
package com.garletro.intracard.user_interface.filter.model;

import java.util.ArrayList;

/**
 * One filter category: its request name, its display title and its subcategory rows.
 */
public class FilterCategoryModel {
    String categoryName, categoryTitle;
    ArrayList<FilterSubcategoryModel> subCategoryModelArrayList;

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public ArrayList<FilterSubcategoryModel> getSubCategoryModelArrayList() {
        return subCategoryModelArrayList;
    }

    public void setSubCategoryModelArrayList(ArrayList<FilterSubcategoryModel> subCategoryModelArrayList) {
        this.subCategoryModelArrayList = subCategoryModelArrayList;
    }
}
