/*
 * Holds a decoded response as a tree of plain beans: the outer object carries code, message and
 * success plus one DataBean, which holds a single PostBean and a list of CommentInfosBean. The
 * post in turn holds lists of AttachmentsBean and InnerTagsBean. The methods here only store and
 * return values, with no validation, copying or conversion, so each getter hands back exactly what
 * its setter left. Callers walk down the getters, for example
 * getData().getPost().getAttachments(), and must check each step for null, because reference
 * fields stay null until set.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * Top of the tree. code, message and success are independent fields, so nothing here keeps success
 * in step with code, and a caller that reads one cannot assume the other agrees.
 */
public class SoulEntity {

    /**
     * Reads 0 until setCode runs, so an unset code cannot be told apart from a real 0.
     */
    private int code;
    private String message;
    /**
     * Null until set, so getData().getPost() throws a NullPointerException on an instance that
     * never received data.
     */
    private DataBean data;
    /**
     * A primitive that defaults to false, so an instance that never received a value reads as
     * unsuccessful.
     */
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored reference itself, so changes made through it are seen by every holder of
     * this object.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Pairs one post with a list of comments. The two fields are unrelated in code, so nothing
     * checks that the comments belong to the post.
     */
    public static class DataBean {

        private PostBean post;
        /**
         * May be null or empty, and the getter returns whichever state was set without turning
         * null into an empty list.
         */
        private List<CommentInfosBean> commentInfos;

        public PostBean getPost() {
            return post;
        }

        public void setPost(PostBean post) {
            this.post = post;
        }

        /**
         * Returns the stored list, not a copy, so adding or removing entries through the result
         * changes this bean.
         */
        public List<CommentInfosBean> getCommentInfos() {
            return commentInfos;
        }

        public void setCommentInfos(List<CommentInfosBean> commentInfos) {
            this.commentInfos = commentInfos;
        }

        /**
         * One post. Fields typed Object accept any value, so a reader must check with instanceof
         * or cast before use; primitive fields read 0 or false when never set, and reference
         * fields read null.
         */
        public static class PostBean {

            /**
             * postIdEcpt and authorIdEcpt are typed String, while the other ...Ecpt fields are
             * Object, so only these two can be read without a cast.
             */
            private String postIdEcpt;
            private Object userIdEcpt;
            private Object targetUserIdEcpt;
            private Object subTargetUserIdEcpt;
            private Object replyToUserIdEcpt;
            private Object replyToAuthorIdEcpt;
            private Object msgToIdEcpt;
            private Object ownerIdEcpt;
            private Object targetIdEcpt;
            private Object actorIdEcpt;
            private Object parentAuthorIdEcpt;
            private Object soulmateUserIdEcpt;
            private Object tagIdEcpt;
            /**
             * Separate from postIdEcpt; setting one never updates the other.
             */
            private int postId;
            private String type;
            private int authorId;
            private String content;
            private String weather;
            /**
             * soulmate and soulmateUserId are independent, so a true flag does not ensure a
             * nonzero id, and a nonzero id does not set the flag.
             */
            private boolean soulmate;
            private String authorIdEcpt;
            private int soulmateUserId;
            /**
             * A long, unlike AttachmentsBean.createTime, which is Object, so comparing the two
             * needs the attachment value converted first.
             */
            private long createTime;
            private Object position;
            private Object voteItemListModel;
            /**
             * commentNum, followNum, likeNum and shareNum are Strings kept apart from the int
             * counters comments, follows, likes and shares. No setter copies between them, so
             * setLikes(5) leaves likeNum at whatever it held before, possibly null.
             */
            private String commentNum;
            private String followNum;
            private String likeNum;
            private String shareNum;
            private int comments;
            private int follows;
            private int likes;
            /**
             * Typed Object rather than boolean, so it can hold null, a Boolean or any other value,
             * and an unset value reads as null, not false.
             */
            private Object liked;
            private int shares;
            private String comeFrom;
            private String signature;
            private String avatarName;
            private String avatarColor;
            private Object targetAvatarName;
            private Object targetAvatarColor;
            private Object songInfoResModel;
            private Object coauthor;
            private Object isVotePost;
            private Object score;
            private Object officialTag;
            /**
             * A primitive boolean, so unlike liked it reads false when never set.
             */
            private boolean authorfollowed;
            private Object campusModel;
            private Object postRoomProfileModel;
            private Object postGroupBriefModel;
            /**
             * Defaults to 0 when never set.
             */
            private long exposeId;
            private Object globalViewModel;
            private Object votePost;
            /**
             * Keeps entries in the order of the list that was set, and is null when none was set.
             */
            private List<AttachmentsBean> attachments;
            /**
             * Typed List<?>, so its entries come back as Object and need a cast, unlike innerTags,
             * whose entries are InnerTagsBean.
             */
            private List<?> tags;
            private List<InnerTagsBean> innerTags;

            public Object getSubTargetUserIdEcpt() {
                return subTargetUserIdEcpt;
            }

            public void setSubTargetUserIdEcpt(Object subTargetUserIdEcpt) {
                this.subTargetUserIdEcpt = subTargetUserIdEcpt;
            }

            /**
             * Returns the raw text. Turning it into a number, for example with Integer.parseInt,
             * is left to the caller and throws NumberFormatException on null or non-digit text.
             */
            public String getCommentNum() {
                return commentNum;
            }

            public void setCommentNum(String commentNum) {
                this.commentNum = commentNum;
            }

            public String getFollowNum() {
                return followNum;
            }

            public void setFollowNum(String followNum) {
                this.followNum = followNum;
            }

            public String getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(String likeNum) {
                this.likeNum = likeNum;
            }

            public String getShareNum() {
                return shareNum;
            }

            public void setShareNum(String shareNum) {
                this.shareNum = shareNum;
            }

            public String getAuthorIdEcpt() {
                return authorIdEcpt;
            }

            public void setAuthorIdEcpt(String authorIdEcpt) {
                this.authorIdEcpt = authorIdEcpt;
            }

            public Object getActorIdEcpt() {
                return actorIdEcpt;
            }

            public void setActorIdEcpt(Object actorIdEcpt) {
                this.actorIdEcpt = actorIdEcpt;
            }

            public Object getUserIdEcpt() {
                return userIdEcpt;
            }

            public void setUserIdEcpt(Object userIdEcpt) {
                this.userIdEcpt = userIdEcpt;
            }

            public Object getTargetUserIdEcpt() {
                return targetUserIdEcpt;
            }

            public void setTargetUserIdEcpt(Object targetUserIdEcpt) {
                this.targetUserIdEcpt = targetUserIdEcpt;
            }

            public Object getReplyToUserIdEcpt() {
                return replyToUserIdEcpt;
            }

            public void setReplyToUserIdEcpt(Object replyToUserIdEcpt) {
                this.replyToUserIdEcpt = replyToUserIdEcpt;
            }

            public Object getReplyToAuthorIdEcpt() {
                return replyToAuthorIdEcpt;
            }

            public void setReplyToAuthorIdEcpt(Object replyToAuthorIdEcpt) {
                this.replyToAuthorIdEcpt = replyToAuthorIdEcpt;
            }

            public Object getMsgToIdEcpt() {
                return msgToIdEcpt;
            }

            public void setMsgToIdEcpt(Object msgToIdEcpt) {
                this.msgToIdEcpt = msgToIdEcpt;
            }

            public Object getOwnerIdEcpt() {
                return ownerIdEcpt;
            }

            public void setOwnerIdEcpt(Object ownerIdEcpt) {
                this.ownerIdEcpt = ownerIdEcpt;
            }

            public Object getTargetIdEcpt() {
                return targetIdEcpt;
            }

            public void setTargetIdEcpt(Object targetIdEcpt) {
                this.targetIdEcpt = targetIdEcpt;
            }

            public Object getParentAuthorIdEcpt() {
                return parentAuthorIdEcpt;
            }

            public void setParentAuthorIdEcpt(Object parentAuthorIdEcpt) {
                this.parentAuthorIdEcpt = parentAuthorIdEcpt;
            }

            public Object getSoulmateUserIdEcpt() {
                return soulmateUserIdEcpt;
            }

            public void setSoulmateUserIdEcpt(Object soulmateUserIdEcpt) {
                this.soulmateUserIdEcpt = soulmateUserIdEcpt;
            }

            public String getPostIdEcpt() {
                return postIdEcpt;
            }

            public void setPostIdEcpt(String postIdEcpt) {
                this.postIdEcpt = postIdEcpt;
            }

            public Object getTagIdEcpt() {
                return tagIdEcpt;
            }

            public void setTagIdEcpt(Object tagIdEcpt) {
                this.tagIdEcpt = tagIdEcpt;
            }

            /**
             * An int with no link to getPostIdEcpt, so the two can disagree.
             */
            public int getPostId() {
                return postId;
            }

            public void setPostId(int postId) {
                this.postId = postId;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getAuthorId() {
                return authorId;
            }

            public void setAuthorId(int authorId) {
                this.authorId = authorId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getWeather() {
                return weather;
            }

            public void setWeather(String weather) {
                this.weather = weather;
            }

            public boolean isSoulmate() {
                return soulmate;
            }

            public void setSoulmate(boolean soulmate) {
                this.soulmate = soulmate;
            }

            /**
             * Returns the raw long with no unit applied or conversion done, so a caller needs to
             * know the unit before building a date from it.
             */
            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public Object getPosition() {
                return position;
            }

            public void setPosition(Object position) {
                this.position = position;
            }

            public int getSoulmateUserId() {
                return soulmateUserId;
            }

            public void setSoulmateUserId(int soulmateUserId) {
                this.soulmateUserId = soulmateUserId;
            }

            public Object getVoteItemListModel() {
                return voteItemListModel;
            }

            public void setVoteItemListModel(Object voteItemListModel) {
                this.voteItemListModel = voteItemListModel;
            }

            /**
             * Returns whatever was stored, possibly null. A test such as
             * Boolean.TRUE.equals(getLiked()) handles null, while casting to Boolean and unboxing
             * throws on null.
             */
            public Object getLiked() {
                return liked;
            }

            public void setLiked(Object liked) {
                this.liked = liked;
            }

            public int getComments() {
                return comments;
            }

            public void setComments(int comments) {
                this.comments = comments;
            }

            public int getFollows() {
                return follows;
            }

            public void setFollows(int follows) {
                this.follows = follows;
            }

            /**
             * Reads the int counter, 0 when unset, with no link to getLikeNum.
             */
            public int getLikes() {
                return likes;
            }

            public void setLikes(int likes) {
                this.likes = likes;
            }

            public int getShares() {
                return shares;
            }

            public void setShares(int shares) {
                this.shares = shares;
            }

            public String getComeFrom() {
                return comeFrom;
            }

            public void setComeFrom(String comeFrom) {
                this.comeFrom = comeFrom;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public String getAvatarName() {
                return avatarName;
            }

            public void setAvatarName(String avatarName) {
                this.avatarName = avatarName;
            }

            public String getAvatarColor() {
                return avatarColor;
            }

            public void setAvatarColor(String avatarColor) {
                this.avatarColor = avatarColor;
            }

            public Object getTargetAvatarName() {
                return targetAvatarName;
            }

            public void setTargetAvatarName(Object targetAvatarName) {
                this.targetAvatarName = targetAvatarName;
            }

            public Object getTargetAvatarColor() {
                return targetAvatarColor;
            }

            public void setTargetAvatarColor(Object targetAvatarColor) {
                this.targetAvatarColor = targetAvatarColor;
            }

            public Object getSongInfoResModel() {
                return songInfoResModel;
            }

            public void setSongInfoResModel(Object songInfoResModel) {
                this.songInfoResModel = songInfoResModel;
            }

            public Object getCoauthor() {
                return coauthor;
            }

            public void setCoauthor(Object coauthor) {
                this.coauthor = coauthor;
            }

            /**
             * isVotePost and votePost are separate Object fields with their own accessors, and
             * setting one leaves the other unchanged.
             */
            public Object getIsVotePost() {
                return isVotePost;
            }

            public void setIsVotePost(Object isVotePost) {
                this.isVotePost = isVotePost;
            }

            public Object getScore() {
                return score;
            }

            public void setScore(Object score) {
                this.score = score;
            }

            public Object getOfficialTag() {
                return officialTag;
            }

            public void setOfficialTag(Object officialTag) {
                this.officialTag = officialTag;
            }

            public boolean isAuthorfollowed() {
                return authorfollowed;
            }

            public void setAuthorfollowed(boolean authorfollowed) {
                this.authorfollowed = authorfollowed;
            }

            public Object getCampusModel() {
                return campusModel;
            }

            public void setCampusModel(Object campusModel) {
                this.campusModel = campusModel;
            }

            public Object getPostRoomProfileModel() {
                return postRoomProfileModel;
            }

            public void setPostRoomProfileModel(Object postRoomProfileModel) {
                this.postRoomProfileModel = postRoomProfileModel;
            }

            public Object getPostGroupBriefModel() {
                return postGroupBriefModel;
            }

            public void setPostGroupBriefModel(Object postGroupBriefModel) {
                this.postGroupBriefModel = postGroupBriefModel;
            }

            public long getExposeId() {
                return exposeId;
            }

            public void setExposeId(long exposeId) {
                this.exposeId = exposeId;
            }

            public Object getGlobalViewModel() {
                return globalViewModel;
            }

            public void setGlobalViewModel(Object globalViewModel) {
                this.globalViewModel = globalViewModel;
            }

            public Object getVotePost() {
                return votePost;
            }

            public void setVotePost(Object votePost) {
                this.votePost = votePost;
            }

            /**
             * Returns the stored list or null, so a post with no attachments set yields null
             * rather than an empty list, and a caller iterating it must check first.
             */
            public List<AttachmentsBean> getAttachments() {
                return attachments;
            }

            public void setAttachments(List<AttachmentsBean> attachments) {
                this.attachments = attachments;
            }

            public List<?> getTags() {
                return tags;
            }

            public void setTags(List<?> tags) {
                this.tags = tags;
            }

            public List<InnerTagsBean> getInnerTags() {
                return innerTags;
            }

            public void setInnerTags(List<InnerTagsBean> innerTags) {
                this.innerTags = innerTags;
            }

            /**
             * One file attached to a post. fileUrl, domain and relativePath are stored separately,
             * and this class never joins them or keeps them consistent, so a caller must choose
             * which fields to use.
             */
            public static class AttachmentsBean {

                /**
                 * id and ownerId are longs. ownerId is not checked against the owning post's
                 * postId, which is an int.
                 */
                private long id;
                private Object ownerType;
                private long ownerId;
                private String type;
                private Object state;
                private Object orderNo;
                /**
                 * createTime, modifyTime and deleteTime are Object here, not long as in PostBean,
                 * so they need a type check before arithmetic.
                 */
                private Object createTime;
                private Object modifyTime;
                private Object deleteTime;
                private String fileUrl;
                /**
                 * Defaults to 0, so a 0 cannot distinguish an unset duration from a real zero.
                 */
                private int fileDuration;
                private Object fileFormat;
                /**
                 * fileWidth and fileHeight default to 0. An aspect ratio such as fileWidth /
                 * (float) fileHeight gives Infinity for 1080 / 0f, and integer division by 0
                 * throws ArithmeticException, so a zero height needs a guard.
                 */
                private int fileWidth;
                private int fileHeight;
                /**
                 * Object-typed, so a size that is a number still needs a cast to Number before
                 * use.
                 */
                private Object fileSize;
                private Object materialsInfo;
                private Object pictureInfo;
                private Object cameraInfo;
                private Object deviceInfo;
                /**
                 * Object-typed and held apart from fileUrl; neither setter touches the other.
                 */
                private Object shuiyinUrl;
                private String ext;
                private Object fileSource;
                /**
                 * domain and relativePath are plain Strings with no check that they form a valid
                 * address together.
                 */
                private String domain;
                private String relativePath;
                /**
                 * The audio and video cover fields are all Object, so any of them may be null or a
                 * non-String value.
                 */
                private Object audioCoverUrl;
                private Object videoCoverUrl;
                private Object audioMojiUrl;
                private Object audioName;
                private Object audioNameExist;
                private Object audioStyleId;
                private Object audioStyleName;
                private Object audioLabel;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public Object getOwnerType() {
                    return ownerType;
                }

                public void setOwnerType(Object ownerType) {
                    this.ownerType = ownerType;
                }

                public long getOwnerId() {
                    return ownerId;
                }

                public void setOwnerId(long ownerId) {
                    this.ownerId = ownerId;
                }

                /**
                 * Accepts any text, or null, with no fixed set of allowed values.
                 */
                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public Object getState() {
                    return state;
                }

                public void setState(Object state) {
                    this.state = state;
                }

                public Object getOrderNo() {
                    return orderNo;
                }

                public void setOrderNo(Object orderNo) {
                    this.orderNo = orderNo;
                }

                public Object getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(Object createTime) {
                    this.createTime = createTime;
                }

                public Object getModifyTime() {
                    return modifyTime;
                }

                public void setModifyTime(Object modifyTime) {
                    this.modifyTime = modifyTime;
                }

                public Object getDeleteTime() {
                    return deleteTime;
                }

                public void setDeleteTime(Object deleteTime) {
                    this.deleteTime = deleteTime;
                }

                /**
                 * Returns the stored text unchanged, null when never set.
                 */
                public String getFileUrl() {
                    return fileUrl;
                }

                public void setFileUrl(String fileUrl) {
                    this.fileUrl = fileUrl;
                }

                public int getFileDuration() {
                    return fileDuration;
                }

                public void setFileDuration(int fileDuration) {
                    this.fileDuration = fileDuration;
                }

                public Object getFileFormat() {
                    return fileFormat;
                }

                public void setFileFormat(Object fileFormat) {
                    this.fileFormat = fileFormat;
                }

                public int getFileWidth() {
                    return fileWidth;
                }

                public void setFileWidth(int fileWidth) {
                    this.fileWidth = fileWidth;
                }

                /**
                 * Reads 0 when never set; see the division note on fileWidth.
                 */
                public int getFileHeight() {
                    return fileHeight;
                }

                public void setFileHeight(int fileHeight) {
                    this.fileHeight = fileHeight;
                }

                public Object getFileSize() {
                    return fileSize;
                }

                public void setFileSize(Object fileSize) {
                    this.fileSize = fileSize;
                }

                public Object getMaterialsInfo() {
                    return materialsInfo;
                }

                public void setMaterialsInfo(Object materialsInfo) {
                    this.materialsInfo = materialsInfo;
                }

                public Object getPictureInfo() {
                    return pictureInfo;
                }

                public void setPictureInfo(Object pictureInfo) {
                    this.pictureInfo = pictureInfo;
                }

                public Object getCameraInfo() {
                    return cameraInfo;
                }

                public void setCameraInfo(Object cameraInfo) {
                    this.cameraInfo = cameraInfo;
                }

                public Object getDeviceInfo() {
                    return deviceInfo;
                }

                public void setDeviceInfo(Object deviceInfo) {
                    this.deviceInfo = deviceInfo;
                }

                public Object getShuiyinUrl() {
                    return shuiyinUrl;
                }

                public void setShuiyinUrl(Object shuiyinUrl) {
                    this.shuiyinUrl = shuiyinUrl;
                }

                public String getExt() {
                    return ext;
                }

                public void setExt(String ext) {
                    this.ext = ext;
                }

                public Object getFileSource() {
                    return fileSource;
                }

                public void setFileSource(Object fileSource) {
                    this.fileSource = fileSource;
                }

                public String getDomain() {
                    return domain;
                }

                public void setDomain(String domain) {
                    this.domain = domain;
                }

                /**
                 * Returned as stored, with no leading separator added or removed.
                 */
                public String getRelativePath() {
                    return relativePath;
                }

                public void setRelativePath(String relativePath) {
                    this.relativePath = relativePath;
                }

                public Object getAudioCoverUrl() {
                    return audioCoverUrl;
                }

                public void setAudioCoverUrl(Object audioCoverUrl) {
                    this.audioCoverUrl = audioCoverUrl;
                }

                public Object getVideoCoverUrl() {
                    return videoCoverUrl;
                }

                public void setVideoCoverUrl(Object videoCoverUrl) {
                    this.videoCoverUrl = videoCoverUrl;
                }

                public Object getAudioMojiUrl() {
                    return audioMojiUrl;
                }

                public void setAudioMojiUrl(Object audioMojiUrl) {
                    this.audioMojiUrl = audioMojiUrl;
                }

                public Object getAudioName() {
                    return audioName;
                }

                public void setAudioName(Object audioName) {
                    this.audioName = audioName;
                }

                public Object getAudioNameExist() {
                    return audioNameExist;
                }

                public void setAudioNameExist(Object audioNameExist) {
                    this.audioNameExist = audioNameExist;
                }

                public Object getAudioStyleId() {
                    return audioStyleId;
                }

                public void setAudioStyleId(Object audioStyleId) {
                    this.audioStyleId = audioStyleId;
                }

                public Object getAudioStyleName() {
                    return audioStyleName;
                }

                public void setAudioStyleName(Object audioStyleName) {
                    this.audioStyleName = audioStyleName;
                }

                public Object getAudioLabel() {
                    return audioLabel;
                }

                public void setAudioLabel(Object audioLabel) {
                    this.audioLabel = audioLabel;
                }
            }

            /**
             * One tag on a post. tagId is Object while tagIdEcpt is String, and name and addBy are
             * plain text, none of them validated.
             */
            public static class InnerTagsBean {

                /**
                 * Object-typed, so it may hold a number, text or null, and needs a check before
                 * use.
                 */
                private Object tagId;
                private String tagIdEcpt;
                private String name;
                private String addBy;

                public Object getTagId() {
                    return tagId;
                }

                public void setTagId(Object tagId) {
                    this.tagId = tagId;
                }

                public String getTagIdEcpt() {
                    return tagIdEcpt;
                }

                public void setTagIdEcpt(String tagIdEcpt) {
                    this.tagIdEcpt = tagIdEcpt;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAddBy() {
                    return addBy;
                }

                public void setAddBy(String addBy) {
                    this.addBy = addBy;
                }
            }
        }

        /**
         * One comment. Its content, likes and createTime share names with PostBean fields, but
         * they are separate values on a separate object.
         */
        public static class CommentInfosBean {

            /**
             * A long, so ids beyond the int range fit here, unlike PostBean.postId.
             */
            private long id;
            private String content;
            private int likes;
            /**
             * A long like PostBean.createTime, so the two can be compared directly.
             */
            private long createTime;
            private String authorAvatarName;
            private String authorAvatarColor;
            /**
             * Object-typed, unlike authorAvatarName and authorAvatarColor, which are Strings.
             */
            private Object authorAvatarUrl;
            private String authorNickName;
            /**
             * Object-typed and possibly null, so it needs a check before being joined into display
             * text.
             */
            private Object replyToNickName;
            private Object authorComeFrom;
            /**
             * A String, unlike PostBean.authorId, which is an int, so matching a comment's author
             * to the post's author needs a conversion such as String.valueOf(authorId).
             */
            private String userId;
            private Object officialTag;
            /**
             * Typed List<?>, so entries come back as Object and need a cast.
             */
            private List<?> fileModels;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getLikes() {
                return likes;
            }

            public void setLikes(int likes) {
                this.likes = likes;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getAuthorAvatarName() {
                return authorAvatarName;
            }

            public void setAuthorAvatarName(String authorAvatarName) {
                this.authorAvatarName = authorAvatarName;
            }

            public String getAuthorAvatarColor() {
                return authorAvatarColor;
            }

            public void setAuthorAvatarColor(String authorAvatarColor) {
                this.authorAvatarColor = authorAvatarColor;
            }

            public Object getAuthorAvatarUrl() {
                return authorAvatarUrl;
            }

            public void setAuthorAvatarUrl(Object authorAvatarUrl) {
                this.authorAvatarUrl = authorAvatarUrl;
            }

            public String getAuthorNickName() {
                return authorNickName;
            }

            public void setAuthorNickName(String authorNickName) {
                this.authorNickName = authorNickName;
            }

            public Object getReplyToNickName() {
                return replyToNickName;
            }

            public void setReplyToNickName(Object replyToNickName) {
                this.replyToNickName = replyToNickName;
            }

            public Object getAuthorComeFrom() {
                return authorComeFrom;
            }

            public void setAuthorComeFrom(Object authorComeFrom) {
                this.authorComeFrom = authorComeFrom;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public Object getOfficialTag() {
                return officialTag;
            }

            public void setOfficialTag(Object officialTag) {
                this.officialTag = officialTag;
            }

            /**
             * Returns the stored list itself or null, not a copy.
             */
            public List<?> getFileModels() {
                return fileModels;
            }

            public void setFileModels(List<?> fileModels) {
                this.fileModels = fileModels;
            }
        }
    }
}
