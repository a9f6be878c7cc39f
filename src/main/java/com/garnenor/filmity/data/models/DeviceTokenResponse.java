/*
 * Declares no fields or methods, so Gson keeps no JSON values in it.
 */
package com.garnenor.filmity.data.models;

public class DeviceTokenResponse {
}
