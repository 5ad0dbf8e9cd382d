package com.fenranor.mobile.gms;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;

import com.fenranor.mobile.core.util.CHHLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Singleton that holds one GoogleApiClient and tracks its connection state through its own
 * callbacks.
 */
public class LocationProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    private static LocationProvider provider;

    private GoogleApiClient googleApiClient;

    private Context context;

    private boolean connected;

    /**
     * Method that returns LocationProvider singleton.
     * Creates new LocationProvider if not exists.
     *
     * @return instance of LocationProvider
     */
    public static LocationProvider getInstance() {
        // The instance is created on the first call and reused afterwards.
        if (provider == null) {
            provider = new LocationProvider();
        }
        return provider;
    }

    private LocationProvider() {
    }

    /**
     * Initialization method that creates GoogleAPIClient and starts connecting it
     *
     * @param applicationContext context whose application context is kept
     */
    public void init(Context applicationContext) {
        // Keeps the application context rather than the caller's context, so the singleton does
        // not hold on to an Activity.
        this.context = applicationContext.getApplicationContext();
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect() returns before the connection completes, so connected stays false until
        // onConnected runs.
        googleApiClient.connect();
    }

    /**
     * Callback if connection is established with Google API Services.
     *
     * @param bundle connection hint
     */
    @Override
    public void onConnected(Bundle bundle) {
        connected = true;
    }

    @Override
    public void onConnectionSuspended(int i) {
        connected = false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        connected = false;
    }

    /**
     * Method that returns a boolean that indicates if connection to
     * Google Play Services are established
     *
     * @return true if connected and false otherwise
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Method that returns a last known location
     *
     * @return instance of Location if could determined
     */
    public Location getLastLocation() {
        // Returns null without touching the client while not connected, including before init()
        // and after a suspension or failure.
        if (!isConnected()) return null;
        return LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
    }

    /**
     * Gets a human address based in GMS location.
     *
     * @return "city, country" when known, "World" otherwise
     */
    public String getLocationString() {
        // Fallback returned when there is no last location, when the geocoder finds no address, or
        // when the lookup throws IOException.
        String location = "World";
        try {
            Location gmsLocation = getLastLocation();
            if (gmsLocation != null) {
                Geocoder geo = new Geocoder(context, Locale.getDefault());
                // Asks for at most one address, and the list can come back empty.
                List<Address> addresses = geo.getFromLocation(gmsLocation.getLatitude(),
                        gmsLocation.getLongitude(), 1);
                if (addresses.size() > 0) {
                    Address address = addresses.get(0);
                    String city = address.getLocality();
                    String country = address.getCountryName();
                    // Example: city "Lyon" and country "France" give "Lyon, France".
                    location = (city != null) ? city + ", " : (country != null) ? "" : "World";
                    location += (country != null) ? country : "";
                }
            }
        } catch (IOException e) {
            // Only the message is logged, and location keeps "World".
            CHHLog.e(e.getMessage());
        }

        return location;
    }

}
