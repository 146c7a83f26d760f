/*
 * Holds the result of a text check: a status, the high-risk and low-risk words as strings, a
 * returned content string and a list of hits. Each hit has a type, a title and a reason.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * The words of a text found in the server's word list; status 1 when none.
 */
public class WordCheckEntity {

    /**
     * Status is 0 when the reply omits it.
     */
    private int status;
    private String topRiskStr;
    private String lowRiskStr;
    private String resContent;
    /**
     * Null when the reply carries no list; read status first.
     */
    private List<RiskList> riskList;

    public int getStatus() {
        return status;
    }

    public String getTopRiskStr() {
        return topRiskStr;
    }

    public String getLowRiskStr() {
        return lowRiskStr;
    }

    public String getResContent() {
        return resContent;
    }

    public List<RiskList> getRiskList() {
        return riskList;
    }

    public static class RiskList {
        private String type;
        private String title;
        private String reason;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getReason() {
            return reason;
        }
    }
}
