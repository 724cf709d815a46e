/*
 * Shows today's weather for the device's last known location. Without coarse location permission
 * it shows a button that asks for it; once granted, loadWeather picks a location, fills the
 * feature's url template and queues a JSON request. Every outcome ends in showStatus, which hides
 * the spinner, and the pending request is cancelled when the view goes.
 */
package com.quavaren.wallaby;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.quavaren.volley.VolleyProvider;
import com.quavaren.wallaby.feature.Feature;
import com.quavaren.wallaby.feature.Weather;

import org.json.JSONObject;

import java.text.DateFormat;
import java.util.Date;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Today's weather at the device's last known location, from the feature's url with `{lat}` and `{lon}` filled in.
 * The response is {"temperature": number, "status": text, "image": url}.
 */
public class WeatherFragment extends Fragment {
    /**
     * Identifies this fragment's permission request when the result comes back.
     */
    private static final int REQUEST_LOCATION = 1;

    TextView _turnOnButton;
    View _content;
    TextView _date;
    View _progress;
    NetworkImageView _image;
    TextView _temperature;
    TextView _status;
    ImageView _divider;

    private Unbinder _unbinder;
    private JsonObjectRequest _request;

    public static WeatherFragment newInstance(Weather feature) {
        WeatherFragment fragment = new WeatherFragment();
        fragment.setArguments(feature.toArguments());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather, container, false);
        _unbinder = ButterKnife.bind(this, view);
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            loadWeather();
        } else {
            _turnOnButton.setVisibility(View.VISIBLE);
            _content.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request stays null when the weather was never requested or no location was found.
        if (_request != null) {
            _request.cancel();
        }
        _unbinder.unbind();
    }

    void onTurnOnClick() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result means the request was interrupted; _content is checked so a result
        // arriving with no bound view does nothing.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && _content != null) {
            loadWeather();
        }
    }

    private void loadWeather() {
        _turnOnButton.setVisibility(View.GONE);
        _content.setVisibility(View.VISIBLE);
        _progress.setVisibility(View.VISIBLE);
        // Long date style in the device locale.
        _date.setText(DateFormat.getDateInstance(DateFormat.LONG).format(new Date()));

        LocationManager locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Keeps the first enabled provider, in the order returned, that has a last known location;
        // later providers are skipped once one is found.
        for (String provider : locationManager.getProviders(true)) {
            if (location == null) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        if (location == null) {
            // No location means no request, so the status text explains instead.
            showStatus(getString(R.string.feature_weather_no_location));
            return;
        }

        Weather feature = requireArguments().getParcelable(Feature.KEY);
        // A template ending "?lat={lat}&lon={lon}" with latitude 51.5 and longitude -0.12 becomes
        // "?lat=51.5&lon=-0.12"; every occurrence of each placeholder is replaced.
        String url = feature.getUrl()
                .replace("{lat}", String.valueOf(location.getLatitude()))
                .replace("{lon}", String.valueOf(location.getLongitude()));
        _request = new JsonObjectRequest(url, null, this::showWeather,
                error -> showStatus(getString(R.string.feature_weather_error)));
        ((VolleyProvider) requireContext()).getRequestQueue().add(_request);
    }

    private void showWeather(JSONObject weather) {
        // optString gives an empty string for a missing key.
        showStatus(weather.optString("status"));
        // Rounds to the nearest whole degree, 21.6 to 22; a missing temperature is NaN, which
        // Math.round turns into 0.
        _temperature.setText(getString(R.string.feature_weather_temperature, Math.round(weather.optDouble("temperature"))));
        _image.setImageUrl(weather.optString("image"), ((VolleyProvider) requireContext()).getImageLoader());
    }

    private void showStatus(String status) {
        _progress.setVisibility(View.GONE);
        _status.setText(status);
    }
}
