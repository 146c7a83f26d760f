/*
 * Maps the category reply: res wraps a list of categories, each with an id, a name and an image
 * link. Fields have getters only, so they hold whatever parsing put there.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * The avatar categories.
 */
public class AvatarCategoryEntity {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        /**
         * Null when the reply has no category list, so callers must check before iterating.
         */
        private List<CategoryBean> category;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public static class CategoryBean {
            private String _id;
            private String name;
            private String img;

            public String get_id() {
                return _id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
