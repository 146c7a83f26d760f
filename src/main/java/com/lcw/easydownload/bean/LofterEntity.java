/*
 * Models a nested tree of plain data holders with no logic of their own. The root keeps a
 * permalink and a PostDataBeanX, which carries a numeric code, a message and a DataBean. DataBean
 * holds blog details, a slogan and a PostDataBean, which splits into counters and post details.
 * Post details branch into photo data, video data, a first image and tags. Every field is read and
 * written only through its own getter and setter, with no validation, and no type shares state
 * beyond the references it holds. Unset references stay null, so readers must null-check each
 * level they walk.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * Root of the tree. It declares no constructor, so the implicit public no-argument constructor
 * creates it with both fields null, and anything that reads a post must first check that
 * getPostData() is non-null before going deeper.
 */
public class LofterEntity {


    /*--------属性--------*/
    private String permalink;
    /**
     * Outer wrapper, and not the same type as DataBean.postData: this field is PostDataBeanX,
     * while the inner field of the same name is PostDataBean. Reaching the post details takes four
     * steps, entity.getPostData().getData().getPostData().getPostView(), and any of them may
     * return null.
     */
    private PostDataBeanX postData;


    /*--------getter/setter--------*/
    public String getPermalink() {
        // Returns only the root-level permalink; PostViewBean keeps its own permalink field, and
        // nothing here copies one into the other or checks that they agree.
        return permalink;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public PostDataBeanX getPostData() {
        return postData;
    }

    public void setPostData(PostDataBeanX postData) {
        this.postData = postData;
    }


    /*--------静态内部类--------*/
    public static class PostDataBeanX {
        /**
         * Stored as a primitive long, so a code that was never set reads as 0 and cannot be told
         * apart from an explicit 0; msg and data stay null in the same case, and none of the three
         * is checked against the others.
         */
        private long code;
        private DataBean data;
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }


        public long getCode() {
            return code;
        }

        public void setCode(long code) {
            this.code = code;
        }

        /**
         * Returns the DataBean reference as stored, which is null until setData is called, so the
         * chain down to the post view must guard it before asking for blog or post details.
         */
        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Middle level of the tree, grouping blog details in blogInfo with the post itself in
         * postData. Both are separate objects, so a DataBean can hold one without the other. Each
         * getter hands back the stored reference itself, so changes made through it show up in
         * this DataBean too.
         */
        public static class DataBean {
            private BlogInfoBean blogInfo;
            private String blogVipSlogan;
            /**
             * Holds the inner PostDataBean, which carries the counters and the post view. It
             * shares its name with LofterEntity.postData but not its type, so the two getters
             * cannot be swapped.
             */
            private PostDataBean postData;

            public String getBlogVipSlogan() {
                return blogVipSlogan;
            }

            public void setBlogVipSlogan(String blogVipSlogan) {
                this.blogVipSlogan = blogVipSlogan;
            }

            public BlogInfoBean getBlogInfo() {
                return blogInfo;
            }

            public void setBlogInfo(BlogInfoBean blogInfo) {
                this.blogInfo = blogInfo;
            }

            public PostDataBean getPostData() {
                return postData;
            }

            public void setPostData(PostDataBean postData) {
                this.postData = postData;
            }

            /**
             * Blog details beside the post. Its blogId is a separate value from the blogId fields
             * in PostViewBean, PhotoPostViewBean, VideoPostViewBean and PostCountViewBean. No code
             * here keeps them equal, so a reader who needs one must pick a single source and not
             * assume they match.
             */
            public static class BlogInfoBean {
                private String authName;
                private String bigAvaImg;
                private String blogName;
                private long blogId;
                private String blogNickName;
                /**
                 * Boolean fields whose own names start with is get accessors named isIsAuth and
                 * isIsVerify, following the bean rule of prefixing is to the capitalised field
                 * name. Renaming either the field or its accessor changes the property name that
                 * tools derive from these methods.
                 */
                private boolean isAuth;
                private boolean isVerify;
                /**
                 * The accessors getSelflongro and setSelflongro repeat this exact spelling.
                 * Renaming the field without them changes nothing for callers, but anything that
                 * maps data onto fields by name would then stop matching.
                 */
                private String selflongro;
                /**
                 * Held as a plain long; this class reads no bits from it and offers no masks, so
                 * any bit testing is done by callers on the raw value.
                 */
                private long extraBits;
                private boolean imageProtected;


                public String getBlogNickName() {
                    return blogNickName;
                }

                public void setBlogNickName(String blogNickName) {
                    this.blogNickName = blogNickName;
                }

                public String getBigAvaImg() {
                    return bigAvaImg;
                }

                public void setBigAvaImg(String bigAvaImg) {
                    this.bigAvaImg = bigAvaImg;
                }

                public long getBlogId() {
                    return blogId;
                }

                public void setBlogId(long blogId) {
                    this.blogId = blogId;
                }

                public boolean isIsAuth() {
                    return isAuth;
                }

                public void setIsAuth(boolean isAuth) {
                    this.isAuth = isAuth;
                }

                public boolean isIsVerify() {
                    return isVerify;
                }

                public void setIsVerify(boolean isVerify) {
                    this.isVerify = isVerify;
                }

                public String getAuthName() {
                    return authName;
                }

                public void setAuthName(String authName) {
                    this.authName = authName;
                }

                public String getBlogName() {
                    return blogName;
                }

                public void setBlogName(String blogName) {
                    this.blogName = blogName;
                }

                public String getSelflongro() {
                    return selflongro;
                }

                public void setSelflongro(String selflongro) {
                    this.selflongro = selflongro;
                }

                public boolean isImageProtected() {
                    return imageProtected;
                }

                public void setImageProtected(boolean imageProtected) {
                    this.imageProtected = imageProtected;
                }

                public long getExtraBits() {
                    return extraBits;
                }

                public void setExtraBits(long extraBits) {
                    this.extraBits = extraBits;
                }
            }

            /**
             * Second-level post container pairing counters with post details. It also declares
             * VideoPostViewBean and PostCountViewBean as its own nested classes, while
             * FirstImageBeanX and PhotoPostViewBean sit one level deeper inside PostViewBean.
             * Moving any of these classes changes the qualified names that callers use.
             */
            public static class PostDataBean {
                private PostCountViewBean postCountView;
                private PostViewBean postView;

                public PostViewBean getPostView() {
                    return postView;
                }

                public void setPostView(PostViewBean postView) {
                    this.postView = postView;
                }

                public PostCountViewBean getPostCountView() {
                    return postCountView;
                }

                public void setPostCountView(PostCountViewBean postCountView) {
                    this.postCountView = postCountView;
                }

                /**
                 * Post details: ids, title, counters, a tag list and the media branches
                 * photoPostView, videoPostView and firstImage. Fields such as forbidShare,
                 * allowView and payView are long, while forbid, auditing, published and publicOut
                 * are boolean. The long ones default to 0 and may hold any value, so readers must
                 * compare them numerically rather than as true or false.
                 */
                public static class PostViewBean {
                    private long id;
                    private long blogId;
                    private long locationId;
                    private long photoCount;
                    private String title;
                    /**
                     * publishTime and createTime are plain longs with no unit or conversion
                     * applied here. They default to 0 when unset, so code formatting them as times
                     * should first rule out 0.
                     */
                    private long publishTime;
                    private long top;
                    /**
                     * Photo branch. Nothing here makes it exclusive with videoPostView, so a post
                     * may arrive with both, either or neither set, and readers must test each for
                     * null.
                     */
                    private PhotoPostViewBean photoPostView;
                    private boolean auditing;
                    /**
                     * Declared type is PostDataBean.VideoPostViewBean, a sibling of this class
                     * rather than a nested member of it.
                     */
                    private VideoPostViewBean videoPostView;
                    private String digest;
                    private String permalink;
                    private boolean forbid;
                    private long viewRank;
                    private boolean viewRankPublic;
                    /**
                     * type and ccType are raw long codes, and this class defines no constants for
                     * them, so comparisons against specific values live with whatever code reads
                     * them.
                     */
                    private long type;
                    private long ccType;
                    private long forbidShare;
                    /**
                     * Holds whatever list is passed to setTagList, which may be null. getTagList
                     * returns the same list object, so adding or removing tags through the result
                     * changes this post too.
                     */
                    private List<String> tagList;
                    private long valid;
                    private long allowView;
                    private long allowReward;
                    private long collectionId;
                    private long forbidJoinGrain;
                    private long fansVipPost;
                    private boolean published;
                    private long isContribute;
                    private FirstImageBeanX firstImage;
                    private long payView;
                    /**
                     * The four cite ids are separate longs with no link to each other or to id and
                     * blogId. Each defaults to 0 when unset, and that default cannot be told apart
                     * from an explicit 0.
                     */
                    private long citeRootPostId;
                    private long citeParentBlogId;
                    private long publisherUserId;
                    private long citeRootBlogId;
                    private boolean publicOut;
                    private long citeParentPostId;
                    private long createTime;
                    private String moveFrom;

                    public VideoPostViewBean getVideoPostView() {
                        return videoPostView;
                    }

                    public void setVideoPostView(VideoPostViewBean videoPostView) {
                        this.videoPostView = videoPostView;
                    }

                    public long getId() {
                        return id;
                    }

                    public void setId(long id) {
                        this.id = id;
                    }

                    public long getBlogId() {
                        return blogId;
                    }

                    public void setBlogId(long blogId) {
                        this.blogId = blogId;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public long getType() {
                        return type;
                    }

                    public void setType(long type) {
                        this.type = type;
                    }

                    public long getPublishTime() {
                        return publishTime;
                    }

                    public void setPublishTime(long publishTime) {
                        this.publishTime = publishTime;
                    }

                    public long getPublisherUserId() {
                        return publisherUserId;
                    }

                    public void setPublisherUserId(long publisherUserId) {
                        this.publisherUserId = publisherUserId;
                    }

                    public String getDigest() {
                        return digest;
                    }

                    public void setDigest(String digest) {
                        this.digest = digest;
                    }

                    public String getPermalink() {
                        return permalink;
                    }

                    public void setPermalink(String permalink) {
                        this.permalink = permalink;
                    }

                    public long getForbidShare() {
                        return forbidShare;
                    }

                    public void setForbidShare(long forbidShare) {
                        this.forbidShare = forbidShare;
                    }

                    public long getAllowReward() {
                        return allowReward;
                    }

                    public void setAllowReward(long allowReward) {
                        this.allowReward = allowReward;
                    }

                    public long getTop() {
                        return top;
                    }

                    public void setTop(long top) {
                        this.top = top;
                    }

                    public long getViewRank() {
                        return viewRank;
                    }

                    public void setViewRank(long viewRank) {
                        this.viewRank = viewRank;
                    }

                    public long getCollectionId() {
                        return collectionId;
                    }

                    public void setCollectionId(long collectionId) {
                        this.collectionId = collectionId;
                    }

                    public long getCiteParentPostId() {
                        return citeParentPostId;
                    }

                    public void setCiteParentPostId(long citeParentPostId) {
                        this.citeParentPostId = citeParentPostId;
                    }

                    public long getCiteParentBlogId() {
                        return citeParentBlogId;
                    }

                    public void setCiteParentBlogId(long citeParentBlogId) {
                        this.citeParentBlogId = citeParentBlogId;
                    }

                    public long getCiteRootPostId() {
                        return citeRootPostId;
                    }

                    public void setCiteRootPostId(long citeRootPostId) {
                        this.citeRootPostId = citeRootPostId;
                    }

                    public long getCiteRootBlogId() {
                        return citeRootBlogId;
                    }

                    public void setCiteRootBlogId(long citeRootBlogId) {
                        this.citeRootBlogId = citeRootBlogId;
                    }

                    public long getLocationId() {
                        return locationId;
                    }

                    public void setLocationId(long locationId) {
                        this.locationId = locationId;
                    }

                    /**
                     * Stored independently of photoPostView's photoLinks list. No code here keeps
                     * this count equal to the list's size, so iterate the list itself rather than
                     * using photoCount as an index bound.
                     */
                    public long getPhotoCount() {
                        return photoCount;
                    }

                    public void setPhotoCount(long photoCount) {
                        this.photoCount = photoCount;
                    }

                    public long getCcType() {
                        return ccType;
                    }

                    public void setCcType(long ccType) {
                        this.ccType = ccType;
                    }

                    public String getMoveFrom() {
                        return moveFrom;
                    }

                    public void setMoveFrom(String moveFrom) {
                        this.moveFrom = moveFrom;
                    }

                    public long getCreateTime() {
                        return createTime;
                    }

                    public void setCreateTime(long createTime) {
                        this.createTime = createTime;
                    }

                    public PhotoPostViewBean getPhotoPostView() {
                        return photoPostView;
                    }

                    public void setPhotoPostView(PhotoPostViewBean photoPostView) {
                        this.photoPostView = photoPostView;
                    }

                    public boolean isForbid() {
                        return forbid;
                    }

                    public void setForbid(boolean forbid) {
                        this.forbid = forbid;
                    }

                    public boolean isAuditing() {
                        return auditing;
                    }

                    public void setAuditing(boolean auditing) {
                        this.auditing = auditing;
                    }

                    public boolean isViewRankPublic() {
                        return viewRankPublic;
                    }

                    public void setViewRankPublic(boolean viewRankPublic) {
                        this.viewRankPublic = viewRankPublic;
                    }

                    public boolean isPublicOut() {
                        return publicOut;
                    }

                    public void setPublicOut(boolean publicOut) {
                        this.publicOut = publicOut;
                    }

                    public FirstImageBeanX getFirstImage() {
                        return firstImage;
                    }

                    public void setFirstImage(FirstImageBeanX firstImage) {
                        this.firstImage = firstImage;
                    }

                    public long getValid() {
                        return valid;
                    }

                    public void setValid(long valid) {
                        this.valid = valid;
                    }

                    public long getAllowView() {
                        return allowView;
                    }

                    public void setAllowView(long allowView) {
                        this.allowView = allowView;
                    }

                    public long getForbidJoinGrain() {
                        return forbidJoinGrain;
                    }

                    public void setForbidJoinGrain(long forbidJoinGrain) {
                        this.forbidJoinGrain = forbidJoinGrain;
                    }

                    public long getFansVipPost() {
                        return fansVipPost;
                    }

                    public void setFansVipPost(long fansVipPost) {
                        this.fansVipPost = fansVipPost;
                    }

                    public long getIsContribute() {
                        return isContribute;
                    }

                    public void setIsContribute(long isContribute) {
                        this.isContribute = isContribute;
                    }

                    public long getPayView() {
                        return payView;
                    }

                    public void setPayView(long payView) {
                        this.payView = payView;
                    }

                    public boolean isPublished() {
                        return published;
                    }

                    public void setPublished(boolean published) {
                        this.published = published;
                    }

                    public List<String> getTagList() {
                        return tagList;
                    }

                    public void setTagList(List<String> tagList) {
                        this.tagList = tagList;
                    }

                    /**
                     * First image of the post, held as an orign string plus ow and oh longs. It
                     * has the same three fields as PhotoPostViewBean.FirstImageBean and
                     * PhotoLinksBean but is a distinct type, so values cannot be assigned between
                     * them and must be copied field by field.
                     */
                    public static class FirstImageBeanX {
                        private long oh;
                        private String orign;
                        private long ow;

                        public String getOrign() {
                            return orign;
                        }

                        public void setOrign(String orign) {
                            this.orign = orign;
                        }

                        public long getOw() {
                            return ow;
                        }

                        public void setOw(long ow) {
                            this.ow = ow;
                        }

                        public long getOh() {
                            return oh;
                        }

                        public void setOh(long oh) {
                            this.oh = oh;
                        }
                    }

                    /**
                     * Photo branch of a post, nested inside PostViewBean. It has its own id and
                     * blogId alongside a caption, a photoType code, a first image and two lists.
                     */
                    public static class PhotoPostViewBean {
                        private long id;
                        private long blogId;
                        private String caption;
                        private long photoType;
                        /**
                         * Uses FirstImageBean, the type declared inside this class, not
                         * PostViewBean's FirstImageBeanX, even though both have the same shape.
                         */
                        private FirstImageBean firstImage;
                        /**
                         * Each PhotoLinksBean carries one orign string with ow and oh values. The
                         * list is held as given: it is null when never set, and it is shared with
                         * whoever set it or reads it through getPhotoLinks.
                         */
                        private List<PhotoLinksBean> photoLinks;
                        /**
                         * Kept separately from photoLinks. Nothing here ties the two lists'
                         * lengths or order together, so pairing a caption with a link by index
                         * needs a size check first.
                         */
                        private List<String> photoCaptions;

                        public long getId() {
                            return id;
                        }

                        public void setId(long id) {
                            this.id = id;
                        }

                        public long getBlogId() {
                            return blogId;
                        }

                        public void setBlogId(long blogId) {
                            this.blogId = blogId;
                        }

                        public String getCaption() {
                            return caption;
                        }

                        public void setCaption(String caption) {
                            this.caption = caption;
                        }

                        public long getPhotoType() {
                            return photoType;
                        }

                        public void setPhotoType(long photoType) {
                            this.photoType = photoType;
                        }

                        public FirstImageBean getFirstImage() {
                            return firstImage;
                        }

                        public void setFirstImage(FirstImageBean firstImage) {
                            this.firstImage = firstImage;
                        }

                        public List<PhotoLinksBean> getPhotoLinks() {
                            return photoLinks;
                        }

                        public void setPhotoLinks(List<PhotoLinksBean> photoLinks) {
                            this.photoLinks = photoLinks;
                        }

                        public List<String> getPhotoCaptions() {
                            return photoCaptions;
                        }

                        public void setPhotoCaptions(List<String> photoCaptions) {
                            this.photoCaptions = photoCaptions;
                        }

                        /**
                         * Same three fields as PhotoLinksBean and FirstImageBeanX, and the
                         * accessors only store and return them. An unset ow or oh reads as 0, so
                         * dividing one by the other needs a zero check: ow 1080 with oh 0 makes ow
                         * / oh throw ArithmeticException in long arithmetic.
                         */
                        public static class FirstImageBean {
                            private String orign;
                            private long ow;
                            private long oh;

                            public String getOrign() {
                                return orign;
                            }

                            public void setOrign(String orign) {
                                this.orign = orign;
                            }

                            public long getOw() {
                                return ow;
                            }

                            public void setOw(long ow) {
                                this.ow = ow;
                            }

                            public long getOh() {
                                return oh;
                            }

                            public void setOh(long oh) {
                                this.oh = oh;
                            }
                        }

                        /**
                         * One entry of photoLinks. Its orign is a String that stays null when
                         * never set, so code using an entry must check it first.
                         */
                        public static class PhotoLinksBean {
                            private String orign;
                            private long ow;
                            private long oh;

                            public String getOrign() {
                                return orign;
                            }

                            public void setOrign(String orign) {
                                this.orign = orign;
                            }

                            public long getOw() {
                                return ow;
                            }

                            public void setOw(long ow) {
                                this.ow = ow;
                            }

                            public long getOh() {
                                return oh;
                            }

                            public void setOh(long oh) {
                                this.oh = oh;
                            }
                        }
                    }

                }

                /**
                 * Video branch, declared in PostDataBean rather than PostViewBean. It holds its
                 * own id, blogId and caption, plus a VideoInfoBean and the longs videoType,
                 * videoCreateTime and playCount.
                 */
                public static class VideoPostViewBean {
                    private long id;
                    private long blogId;
                    private String caption;
                    /**
                     * Null until setVideoInfo is called, so readers must check it before asking
                     * for originUrl or any other video detail.
                     */
                    private VideoInfoBean videoInfo;
                    private long videoType;
                    private long videoCreateTime;
                    private long playCount;

                    public long getId() {
                        return id;
                    }

                    public void setId(long id) {
                        this.id = id;
                    }

                    public long getBlogId() {
                        return blogId;
                    }

                    public void setBlogId(long blogId) {
                        this.blogId = blogId;
                    }

                    public String getCaption() {
                        return caption;
                    }

                    public void setCaption(String caption) {
                        this.caption = caption;
                    }

                    public VideoInfoBean getVideoInfo() {
                        return videoInfo;
                    }

                    public void setVideoInfo(VideoInfoBean videoInfo) {
                        this.videoInfo = videoInfo;
                    }

                    public long getVideoType() {
                        return videoType;
                    }

                    public void setVideoType(long videoType) {
                        this.videoType = videoType;
                    }

                    public long getVideoCreateTime() {
                        return videoCreateTime;
                    }

                    public void setVideoCreateTime(long videoCreateTime) {
                        this.videoCreateTime = videoCreateTime;
                    }

                    public long getPlayCount() {
                        return playCount;
                    }

                    public void setPlayCount(long playCount) {
                        this.playCount = playCount;
                    }

                    /**
                     * Video details held as strings and longs. Several fields keep underscores in
                     * their names (video_first_img, video_img_url, img_width, img_height), and the
                     * accessors repeat them, as in getVideo_img_url, so any rename must change the
                     * field, getter and setter together.
                     */
                    public static class VideoInfoBean {
                        /**
                         * originUrl, flashurl, h265Url and the image strings are stored side by
                         * side with no rule choosing among them. Each may be null independently,
                         * so pick one and null-check it before use.
                         */
                        private String originUrl;
                        private long duration;
                        private long size;
                        private long vid;
                        private String flashurl;
                        private String video_first_img;
                        private String type;
                        private String video_img_url;
                        /**
                         * Unlike ow and oh in the image classes, img_width and img_height are
                         * Strings, so numeric use needs parsing. Long.parseLong on null or on a
                         * value such as "720px" throws NumberFormatException, which the caller
                         * must handle.
                         */
                        private String img_width;
                        private String img_height;
                        private String h265Url;

                        public String getType() {
                            return type;
                        }

                        public void setType(String type) {
                            this.type = type;
                        }

                        public String getVideo_img_url() {
                            return video_img_url;
                        }

                        public void setVideo_img_url(String video_img_url) {
                            this.video_img_url = video_img_url;
                        }

                        public String getImg_width() {
                            return img_width;
                        }

                        public void setImg_width(String img_width) {
                            this.img_width = img_width;
                        }

                        public String getImg_height() {
                            return img_height;
                        }

                        public void setImg_height(String img_height) {
                            this.img_height = img_height;
                        }

                        public long getDuration() {
                            return duration;
                        }

                        public void setDuration(long duration) {
                            this.duration = duration;
                        }

                        public long getSize() {
                            return size;
                        }

                        public void setSize(long size) {
                            this.size = size;
                        }

                        public long getVid() {
                            return vid;
                        }

                        public void setVid(long vid) {
                            this.vid = vid;
                        }

                        public String getOriginUrl() {
                            return originUrl;
                        }

                        public void setOriginUrl(String originUrl) {
                            this.originUrl = originUrl;
                        }

                        public String getFlashurl() {
                            return flashurl;
                        }

                        public void setFlashurl(String flashurl) {
                            this.flashurl = flashurl;
                        }

                        public String getVideo_first_img() {
                            return video_first_img;
                        }

                        public void setVideo_first_img(String video_first_img) {
                            this.video_first_img = video_first_img;
                        }

                        public String getH265Url() {
                            return h265Url;
                        }

                        public void setH265Url(String h265Url) {
                            this.h265Url = h265Url;
                        }
                    }
                }

                /**
                 * Counters for a post, each a long starting at 0, so an unset counter and an
                 * explicit zero look the same. Its blogId is another independent value, not linked
                 * to the one in BlogInfoBean or PostViewBean.
                 */
                public static class PostCountViewBean {
                    private long blogId;
                    private long responseCount;
                    private long favoriteCount;
                    private long reblogCount;
                    private long shareCount;
                    private long viewCount;
                    private long hotCount;
                    private long subscribeCount;

                    public long getBlogId() {
                        return blogId;
                    }

                    public void setBlogId(long blogId) {
                        this.blogId = blogId;
                    }

                    public long getResponseCount() {
                        return responseCount;
                    }

                    public void setResponseCount(long responseCount) {
                        this.responseCount = responseCount;
                    }

                    public long getFavoriteCount() {
                        return favoriteCount;
                    }

                    public void setFavoriteCount(long favoriteCount) {
                        this.favoriteCount = favoriteCount;
                    }

                    public long getReblogCount() {
                        return reblogCount;
                    }

                    public void setReblogCount(long reblogCount) {
                        this.reblogCount = reblogCount;
                    }

                    public long getShareCount() {
                        return shareCount;
                    }

                    public void setShareCount(long shareCount) {
                        this.shareCount = shareCount;
                    }

                    public long getViewCount() {
                        return viewCount;
                    }

                    public void setViewCount(long viewCount) {
                        this.viewCount = viewCount;
                    }

                    public long getHotCount() {
                        return hotCount;
                    }

                    public void setHotCount(long hotCount) {
                        this.hotCount = hotCount;
                    }

                    public long getSubscribeCount() {
                        return subscribeCount;
                    }

                    public void setSubscribeCount(long subscribeCount) {
                        this.subscribeCount = subscribeCount;
                    }
                }
            }
        }
    }
}
