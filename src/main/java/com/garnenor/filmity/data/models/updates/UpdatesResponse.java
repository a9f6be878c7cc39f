/*
 * Root of the get_updates JSON; its "filmity" object is parsed into the BrandsData held in brand.
 */
package com.garnenor.filmity.data.models.updates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatesResponse {
    @SerializedName("filmity")
    @Expose
    private BrandsData brand;

    public BrandsData getBrand() {
        return brand;
    }

}
