/*
 * Holds offline-analysis results: one unknownReason entry and a list of reasons, each with a code,
 * title and content.
 */
package com.fennovel.circle.mvp.home.home.bean;

import java.util.List;

public class AnalysisBean {
    public Reason unknownReason;
    public List<Reason> offlineAnalyseList;


    public class Reason {
        public String offlineReasonCode;
        public String offlineReasonContent;
        public String offlineReasonTitle;

    }

}
