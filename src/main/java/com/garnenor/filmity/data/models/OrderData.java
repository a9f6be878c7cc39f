/*
 * Holds one paged response of OrderInnerData records as Gson maps it: data carries the list,
 * finalObject a single separate record, and totalCount and pageCount the counts. Each field is
 * read or replaced by a plain getter or setter with no checks.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderData {

    @SerializedName("data")
    @Expose
    private ArrayList<OrderInnerData> data = null;
    @SerializedName("finalObject")
    @Expose
    private OrderInnerData finalObject;
    /**
     * Both counts are boxed Integers that stay null when their key is absent, so unboxing one into
     * an int throws NullPointerException.
     */
    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;
    @SerializedName("pageCount")
    @Expose
    private Integer pageCount;

    public OrderInnerData getFinalObject() {
        return finalObject;
    }

    public void setFinalObject(OrderInnerData finalObject) {
        this.finalObject = finalObject;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public ArrayList<OrderInnerData> getData() {
        return data;
    }

    public void setData(ArrayList<OrderInnerData> data) {
        this.data = data;
    }

}
