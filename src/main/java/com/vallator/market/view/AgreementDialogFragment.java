package com.vallator.market.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.vallator.market.R;

/**
 * Asks the user to accept the user agreement and privacy policy; the choice is required, so the
 * dialog cannot be cancelled.
 */
public class AgreementDialogFragment extends DialogFragment {
    private onAgreeListener listener;

    public void setOnAgreeListener(onAgreeListener l) {
        listener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_agreement, container, false);
        view.findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // A dialog restored by the system has no listener; it then only closes.
            if (listener != null) listener.onAgree();
            dismiss();
        });
        view.findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            if (listener != null) listener.onDisAgree();
            dismiss();
        });
        return view;
    }

    public interface onAgreeListener {
        void onAgree();

        void onDisAgree();
    }
}
