/*
 * Maps one page of wallpapers: res.vertical is a list whose items carry an id, a thumbnail link
 * and a wp link.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * One page of wallpapers.
 */
public class WallPagerEntity {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        /**
         * Null when the reply lacks this list.
         */
        private List<VerticalBean> vertical;

        public List<VerticalBean> getVertical() {
            return vertical;
        }

        public static class VerticalBean {
            private String id;
            private String thumb;
            /**
             * A second link, separate from thumb; both are strings and null when absent.
             */
            private String wp;

            public String getId() {
                return id;
            }

            public String getThumb() {
                return thumb;
            }

            public String getWp() {
                return wp;
            }
        }
    }
}
