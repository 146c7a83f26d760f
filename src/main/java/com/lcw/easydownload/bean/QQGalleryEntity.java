/*
 * Holds one gallery response as nested plain objects: a top-level status pair (retcode, retmsg)
 * and a ResultBean that carries one detailed GalleryInfoBean plus a list of shorter
 * GalleryListBean entries. Every class is a field-per-property holder with paired getters and
 * setters and no logic, validation or shared state. Values appear only after a caller fills them
 * through the setters; until then object and list fields read back as null and numeric fields as
 * 0. The nested classes are static, so each can be created on its own without an outer instance.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * QQ看点
 */

public class QQGalleryEntity {

    /**
     * Null until setResult is called, so callers reaching galleryInfo or galleryList through it
     * must check it first.
     */
    private ResultBean result;
    /**
     * Stored exactly as given; nothing here interprets the code, and it reads 0 if never set.
     */
    private int retcode;
    /**
     * Plain text kept alongside retcode with no link enforced between the two.
     */
    private String retmsg;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    /**
     * Groups the single gallery's full details with a list of further galleries; both fields start
     * null and are set independently.
     */
    public static class ResultBean {

        private GalleryInfoBean galleryInfo;
        /**
         * The getter hands back this same list object, not a copy, so changes made through it show
         * up here too.
         */
        private List<GalleryListBean> galleryList;

        public GalleryInfoBean getGalleryInfo() {
            return galleryInfo;
        }

        public void setGalleryInfo(GalleryInfoBean galleryInfo) {
            this.galleryInfo = galleryInfo;
        }

        public List<GalleryListBean> getGalleryList() {
            return galleryList;
        }

        public void setGalleryList(List<GalleryListBean> galleryList) {
            this.galleryList = galleryList;
        }

        /**
         * Full description of one gallery: publisher fields, counts, and two picture lists, one of
         * URLs only and one with per-picture details.
         */
        public static class GalleryInfoBean {

            /**
             * Held as a long, wider than the int articleId in GalleryListBean, so a value copied
             * from here into a list entry must lie within int range.
             */
            private long articleId;
            private int displayType;
            /**
             * Stored independently of picInfos; nothing keeps picCount equal to the list size, so
             * a count of 5 can sit beside a list of 3.
             */
            private int picCount;
            private String publishName;
            /**
             * Kept as raw text with no parsing or format check.
             */
            private String publishTime;
            private long puin;
            private String qqheadurl;
            /**
             * Stored as given; no uniqueness or format is checked here.
             */
            private String rowkey;
            private int source;
            private int sourceArticleID;
            private int subSource;
            private String subject;
            private String summaryPicUrl;
            /**
             * Entries carry only a URL; descriptions and sizes live in picInfos.
             */
            private List<ThumbnailPicsBean> thumbnailPics;
            /**
             * Only this class carries per-picture descriptions and dimensions; GalleryListBean
             * entries have thumbnails only.
             */
            private List<PicInfosBean> picInfos;

            public String getRowkey() {
                return rowkey;
            }

            public void setRowkey(String rowkey) {
                this.rowkey = rowkey;
            }

            public long getArticleId() {
                return articleId;
            }

            public void setArticleId(long articleId) {
                this.articleId = articleId;
            }

            public long getPuin() {
                return puin;
            }

            public void setPuin(long puin) {
                this.puin = puin;
            }

            public String getPublishName() {
                return publishName;
            }

            public void setPublishName(String publishName) {
                this.publishName = publishName;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(String publishTime) {
                this.publishTime = publishTime;
            }

            public String getQqheadurl() {
                return qqheadurl;
            }

            public void setQqheadurl(String qqheadurl) {
                this.qqheadurl = qqheadurl;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getSummaryPicUrl() {
                return summaryPicUrl;
            }

            public void setSummaryPicUrl(String summaryPicUrl) {
                this.summaryPicUrl = summaryPicUrl;
            }

            public int getSource() {
                return source;
            }

            public void setSource(int source) {
                this.source = source;
            }

            public int getSubSource() {
                return subSource;
            }

            public void setSubSource(int subSource) {
                this.subSource = subSource;
            }

            public int getPicCount() {
                return picCount;
            }

            public void setPicCount(int picCount) {
                this.picCount = picCount;
            }

            public int getDisplayType() {
                return displayType;
            }

            public void setDisplayType(int displayType) {
                this.displayType = displayType;
            }

            public int getSourceArticleID() {
                return sourceArticleID;
            }

            public void setSourceArticleID(int sourceArticleID) {
                this.sourceArticleID = sourceArticleID;
            }

            public List<ThumbnailPicsBean> getThumbnailPics() {
                return thumbnailPics;
            }

            public void setThumbnailPics(List<ThumbnailPicsBean> thumbnailPics) {
                this.thumbnailPics = thumbnailPics;
            }

            public List<PicInfosBean> getPicInfos() {
                return picInfos;
            }

            public void setPicInfos(List<PicInfosBean> picInfos) {
                this.picInfos = picInfos;
            }

            /**
             * Holds just a picture URL, null until setPicUrl is called.
             */
            public static class ThumbnailPicsBean {

                private String picUrl;

                public String getPicUrl() {
                    return picUrl;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }
            }

            /**
             * One picture with its description and size; width and height are 0 until set, so a
             * ratio such as 800 over 600, giving about 1.33, needs a guard against a height of 0.
             */
            public static class PicInfosBean {

                private String picUrl;
                private String picDesc;
                private int width;
                private int height;

                public String getPicUrl() {
                    return picUrl;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }

                public String getPicDesc() {
                    return picDesc;
                }

                public void setPicDesc(String picDesc) {
                    this.picDesc = picDesc;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }
            }
        }

        /**
         * Shorter entry for another gallery, with the same header fields as GalleryInfoBean but no
         * picInfos and its own thumbnail type.
         */
        public static class GalleryListBean {

            /**
             * An int here, so only ids up to 2147483647 fit, unlike the long articleId in
             * GalleryInfoBean.
             */
            private int articleId;
            private int displayType;
            private int picCount;
            private String publishName;
            /**
             * Raw text like the matching field in GalleryInfoBean; no parsing happens here.
             */
            private String publishTime;
            private long puin;
            private String qqheadurl;
            private String rowkey;
            private int source;
            private int sourceArticleID;
            private int subSource;
            private String subject;
            private String summaryPicUrl;
            /**
             * Uses ThumbnailPicsBeanX, a separate type from ThumbnailPicsBean, so a list of one
             * cannot be assigned to a field of the other even though both hold only picUrl.
             */
            private List<ThumbnailPicsBeanX> thumbnailPics;

            public String getRowkey() {
                return rowkey;
            }

            public void setRowkey(String rowkey) {
                this.rowkey = rowkey;
            }

            public int getArticleId() {
                return articleId;
            }

            public void setArticleId(int articleId) {
                this.articleId = articleId;
            }

            public long getPuin() {
                return puin;
            }

            public void setPuin(long puin) {
                this.puin = puin;
            }

            public String getPublishName() {
                return publishName;
            }

            public void setPublishName(String publishName) {
                this.publishName = publishName;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(String publishTime) {
                this.publishTime = publishTime;
            }

            public String getQqheadurl() {
                return qqheadurl;
            }

            public void setQqheadurl(String qqheadurl) {
                this.qqheadurl = qqheadurl;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getSummaryPicUrl() {
                return summaryPicUrl;
            }

            public void setSummaryPicUrl(String summaryPicUrl) {
                this.summaryPicUrl = summaryPicUrl;
            }

            public int getSource() {
                return source;
            }

            public void setSource(int source) {
                this.source = source;
            }

            public int getSubSource() {
                return subSource;
            }

            public void setSubSource(int subSource) {
                this.subSource = subSource;
            }

            public int getPicCount() {
                return picCount;
            }

            public void setPicCount(int picCount) {
                this.picCount = picCount;
            }

            public int getDisplayType() {
                return displayType;
            }

            public void setDisplayType(int displayType) {
                this.displayType = displayType;
            }

            public int getSourceArticleID() {
                return sourceArticleID;
            }

            public void setSourceArticleID(int sourceArticleID) {
                this.sourceArticleID = sourceArticleID;
            }

            /**
             * Returns the stored list itself, so edits made by the caller change this entry.
             */
            public List<ThumbnailPicsBeanX> getThumbnailPics() {
                return thumbnailPics;
            }

            public void setThumbnailPics(List<ThumbnailPicsBeanX> thumbnailPics) {
                this.thumbnailPics = thumbnailPics;
            }

            /**
             * Same single picUrl field as ThumbnailPicsBean but a distinct class, so moving a
             * thumbnail between the two means copying picUrl across.
             */
            public static class ThumbnailPicsBeanX {

                private String picUrl;

                public String getPicUrl() {
                    return picUrl;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }
            }
        }
    }
}
