/*
 * Fragment whose only behaviour is inflating the pay_external layout as its view.
 */
package com.fennovel.circle.pay.ailipay.demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fennovel.circle.R;

/**
 * The type External fragment.
 */
public class ExternalFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.pay_external, container, false);
        return view;
    }
}
