// Working replacement of NewbieGuide's GuidePage (com.app.hubert.guide), written for this app: one
// page of the guide, its highlighted views with their options.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    public boolean everywhereCancelable = true;
    public final List<View> highlights = new ArrayList<>();
    public final List<HighlightOptions> options = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions highlightOptions) {
        highlights.add(view);
        options.add(highlightOptions);
        return this;
    }
}
