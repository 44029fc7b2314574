// Working replacement of NewbieGuide's HighlightOptions (com.app.hubert.guide), written for this
// app: how a highlight is explained (its relative guide layout).
package com.app.hubert.guide.model;

public class HighlightOptions {
    public RelativeGuide relativeGuide;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
