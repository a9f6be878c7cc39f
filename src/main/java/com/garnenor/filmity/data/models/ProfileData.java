/*
 * Gson model of a user profile holding an id, email, mobile number, first and last name, picture
 * and token. The id is a boxed Integer and every other field is a String, so any key missing from
 * the JSON reads back as null through its getter rather than as a default value.
 * LoginUserResponse, ProfileResponse and UserTokenResponse all carry this type.
 */
package com.garnenor.filmity.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("emailId")
    @Expose
    private String emailId;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("token")
    @Expose
    private String token;

    public Integer getId() {
        return id;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPicture() {
        return picture;
    }

    public String getToken() {
        return token;
    }

}
