/*
 * Maps one page of the avatar reply: res holds a list whose items each carry an id and a thumbnail
 * link.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * One page of avatars.
 */
public class AvatarEntity {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        /**
         * Null when the reply lacks this list; check before iterating.
         */
        private List<AvatarBean> avatar;

        public List<AvatarBean> getAvatar() {
            return avatar;
        }

        public static class AvatarBean {
            private String id;
            private String thumb;

            public String getId() {
                return id;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}
