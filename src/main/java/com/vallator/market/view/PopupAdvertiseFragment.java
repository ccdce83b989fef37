/*
 * Shows one PopupBean as a dialog: Glide loads its image, and a tap hands the bean's url to
 * WebViewActivity under the web_url key before the dialog closes.
 */
package com.vallator.market.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.vallator.market.R;
import com.vallator.market.bean.PopupBean;
import com.vallator.market.ui.activity.WebViewActivity;

/**
 * Popup advert: tapping the image opens its url, the close button dismisses.
 */
public class PopupAdvertiseFragment extends DialogFragment {
    private final PopupBean bean;

    public PopupAdvertiseFragment(PopupBean bean) {
        this.bean = bean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popup_advertise, container, false);
        ImageView ivPopup = view.findViewById(R.id.iv_popup);
        // Glide.with(this) ties the load to the fragment's lifecycle, so the load stops when the
        // dialog goes away.
        Glide.with(this).load(bean.getImage_url()).into(ivPopup);
        ivPopup.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("web_url", bean.getUrl());
            startActivity(intent);
            // Dismissed only after startActivity, while getActivity still returns the host
            // activity.
            dismiss();
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
