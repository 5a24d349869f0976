package com.obteren.resource.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.obteren.resource.R;

/**
 * Base of the small centred dialogs: a subclass builds its content view in build(Builder), and
 * this class shows it in an untitled, transparent dialog.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Hands the subclass an inflater and takes back the content view.
     */
    public static class Builder {
        private final LayoutInflater inflater;
        private View view;

        Builder(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public LayoutInflater getInflater() {
            return inflater;
        }

        public void setView(View view) {
            this.view = view;
        }
    }

    protected abstract Builder build(Builder builder);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog_loading);
        dialog.setContentView(build(new Builder(getActivity())).view);
        return dialog;
    }
}
