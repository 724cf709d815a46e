/*
 * Shows a Material alert whose title and message come from string resources. newInstance stores
 * both resource ids in the fragment's arguments, which the fragment manager keeps across
 * recreation, and onCreateDialog reads them back each time it builds the dialog.
 */
package com.jacobsmedia.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A plain alert with a title, a message and an OK button.
 */
public class AlertDialogFragment extends DialogFragment {
    private static final String KEY_TITLE = "com.jacobsmedia.view.TITLE";
    private static final String KEY_MESSAGE = "com.jacobsmedia.view.MESSAGE";

    public static AlertDialogFragment newInstance(@StringRes int title, @StringRes int message, boolean cancelable) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle arguments = new Bundle(2);
        arguments.putInt(KEY_TITLE, title);
        arguments.putInt(KEY_MESSAGE, message);
        fragment.setArguments(arguments);
        // Cancelable decides whether back or an outside tap dismisses the dialog; the OK button,
        // with no listener, dismisses it either way.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialAlertDialogBuilder(requireContext())
                .setTitle(requireArguments().getInt(KEY_TITLE))
                .setMessage(requireArguments().getInt(KEY_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
