/*
 * Serializable Gson model holding one menuCategoryId. Being a boxed Integer, it stays null when
 * the key is absent.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuCategoryData implements Serializable {

    @SerializedName("menuCategoryId")
    @Expose
    private Integer menuCategoryId;

    public Integer getMenuCategoryId() {
        return menuCategoryId;
    }

}
