/*
 * Maps the category reply: res holds a list of categories, each with an id, a name and a cover
 * link.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * The wallpaper categories.
 */
public class WallPagerCategoryEntity {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        /**
         * Null when the reply lacks the list; check before iterating.
         */
        private List<CategoryBean> category;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public static class CategoryBean {
            /**
             * Here the key is id, while the avatar categories use _id; each field must match its
             * own reply.
             */
            private String id;
            private String name;
            private String cover;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
