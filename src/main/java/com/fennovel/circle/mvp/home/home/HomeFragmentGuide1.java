/*
 * First page of the home screen's guide: a layout placed relative to the highlighted view, whose
 * button moves the fragment's guide controller on to the next page.
 */
package com.fennovel.circle.mvp.home.home;

import android.view.View;
import android.widget.TextView;

import com.app.hubert.guide.model.RelativeGuide;
import com.fennovel.circle.R;

class HomeFragmentGuide1 extends RelativeGuide {

    final HomeFragment fragment;
    HomeFragmentGuide1(HomeFragment fragment, int layout, int gravity, int offsetY) {
        super(layout, gravity, offsetY);

        this.fragment = fragment;
    }

    @Override
    protected void onLayoutInflated(View view) {
        TextView btnSkip = view.findViewById(R.id.bt);
        // showPage(1) jumps straight to the page at index 1, where HomeFragmentGuide2 shows the
        // device card.
        btnSkip.setOnClickListener(v -> fragment.controller.showPage(1));
    }

}
