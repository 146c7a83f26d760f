/*
 * Holds one parsed response as a tree of plain mutable beans. The root carries status_code,
 * message, prompt and time, and the post itself sits at getData().getData().getItem(). Below the
 * item, media hang off cover, video, origin_video_download, note and aha_image, and people and
 * counters hang off author, stats and ward_info. No class declares a constructor, and every method
 * only assigns or returns one field, so nothing is validated, copied or defaulted: any reference
 * may be null and any primitive reads 0 or false until its setter runs. The same image, url and
 * video shapes are repeated under separately declared nested classes, so an instance from one
 * branch cannot be stored in another without copying it field by field.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * Root of the tree and the only top-level class here. status_code and time are primitive longs, so
 * an instance whose setters were never called reports 0 for both, and that cannot be told apart
 * from a real zero. message, prompt and data stay null until set. No method compares status_code
 * with message or checks it before data is read, so callers decide for themselves whether a
 * response is usable.
 */
public class PiPiXEntity {

    /**
     * The underscore is kept in both the field and its accessors. JavaBeans introspection strips
     * "get" from getStatus_code and lower-cases the first letter of "Status_code", which gives the
     * property name status_code, the same as the field. The same holds for every underscored
     * accessor pair in this tree.
     */
    private long status_code;
    /**
     * message and prompt are two independent strings. Neither is derived from the other or from
     * status_code, and both stay null when never set.
     */
    private String message;
    private String prompt;
    /**
     * The value is kept as a bare long, with no unit and no conversion. getTime hands back exactly
     * the number stored, or 0 if setTime was never called.
     */
    private long time;
    /**
     * This is the single entry to the payload. Neither this class nor DataBeanX creates its child,
     * so a caller must check for null here and again at DataBeanX.getData() before reaching the
     * item.
     */
    private DataBeanX data;

    public long getStatus_code() {
        return status_code;
    }

    public void setStatus_code(long status_code) {
        this.status_code = status_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Returns the stored reference itself, not a copy. Changes made through the returned DataBeanX
     * therefore show up when this entity is read again.
     */
    public DataBeanX getData() {
        return data;
    }

    /**
     * Swaps in the whole subtree with one assignment. Passing null leaves every chain that starts
     * at getData() beginning with a null.
     */
    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * A pass-through level with one field and nothing else. It is the reason the item sits two
     * getData() calls below the root, as in entity.getData().getData().getItem().
     */
    public static class DataBeanX {
        /**
         * This field has the same name as the root's data field but a different type.
         * entity.getData() returns a DataBeanX, while entity.getData().getData() returns a
         * DataBean, so the two calls are not interchangeable.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Holds one feed cell. Of its 28 fields, only item is typed as a nested bean. Nineteen are
         * declared Object, so whatever is stored there must be checked with instanceof before a
         * cast, and a wrong cast fails at runtime with ClassCastException.
         */
        public static class DataBean {

            /**
             * A plain String stored and returned unchanged. No method parses or checks its
             * content.
             */
            private String pass_through;
            /**
             * The only path from the cell to the post record. It is null until setItem runs, so
             * getItem().getVideo() and similar chains need a guard first.
             */
            private ItemBean item;
            /**
             * Like the Object fields below it, this gives back exactly the object that was stored,
             * with no conversion. A null here may mean either that nothing was set or that null
             * was set explicitly.
             */
            private Object user_info;
            private Object hashtag;
            private Object users_hashtag;
            private Object comment;
            private Object comment_info;
            private Object reply_info;
            private Object banner_info;
            private Object button;
            private Object dislike_options;
            private Object ad_info;
            /**
             * A primitive boolean, so an unset value reads false. Code cannot tell an explicit
             * false from a missing value.
             */
            private boolean stickup;
            private Object follow_options;
            /**
             * A primitive boolean with its accessor named isComment_show_ad. Introspection turns
             * "Comment_show_ad" into the property name comment_show_ad, which matches this field.
             */
            private boolean comment_show_ad;
            private Object club_info;
            private Object album_info;
            private Object block_info;
            private Object user_hot_item_list;
            private Object live_info;
            private Object collection_info;
            private Object user_items;
            private Object search_attach_info;
            /**
             * A bare long with no named constants anywhere in this tree. Any meaning given to
             * particular values is decided by callers, and an unset cell reads 0.
             */
            private long cell_type;
            /**
             * The id is held twice, once as a long here and once as a String in cell_id_str. The
             * two setters are independent, so calling setCell_id alone leaves cell_id_str as it
             * was. Readers must pick one source of truth for themselves.
             */
            private long cell_id;
            private String cell_id_str;
            /**
             * display_time and last_view_time are separate longs with no stated unit. Each
             * defaults to 0, and nothing orders one relative to the other.
             */
            private long display_time;
            private long last_view_time;

            /**
             * The accessors are not in field order: cell_type comes first here, and pass_through's
             * pair comes later. Java binds accessors to fields by name, so moving either block
             * changes nothing.
             */
            public long getCell_type() {
                return cell_type;
            }

            public void setCell_type(long cell_type) {
                this.cell_type = cell_type;
            }

            public long getCell_id() {
                return cell_id;
            }

            public void setCell_id(long cell_id) {
                this.cell_id = cell_id;
            }

            public String getCell_id_str() {
                return cell_id_str;
            }

            public void setCell_id_str(String cell_id_str) {
                this.cell_id_str = cell_id_str;
            }

            public long getDisplay_time() {
                return display_time;
            }

            public void setDisplay_time(long display_time) {
                this.display_time = display_time;
            }

            /**
             * This is the last hop of the chain from the root. It returns null when no item was
             * set, so a caller must check the result before reading video, note or any other
             * child.
             */
            public ItemBean getItem() {
                return item;
            }

            public void setItem(ItemBean item) {
                this.item = item;
            }

            public Object getUser_info() {
                return user_info;
            }

            public void setUser_info(Object user_info) {
                this.user_info = user_info;
            }

            public Object getHashtag() {
                return hashtag;
            }

            public void setHashtag(Object hashtag) {
                this.hashtag = hashtag;
            }

            public Object getUsers_hashtag() {
                return users_hashtag;
            }

            public void setUsers_hashtag(Object users_hashtag) {
                this.users_hashtag = users_hashtag;
            }

            public Object getComment() {
                return comment;
            }

            public void setComment(Object comment) {
                this.comment = comment;
            }

            public Object getComment_info() {
                return comment_info;
            }

            public void setComment_info(Object comment_info) {
                this.comment_info = comment_info;
            }

            public Object getReply_info() {
                return reply_info;
            }

            public void setReply_info(Object reply_info) {
                this.reply_info = reply_info;
            }

            public Object getBanner_info() {
                return banner_info;
            }

            public void setBanner_info(Object banner_info) {
                this.banner_info = banner_info;
            }

            public Object getButton() {
                return button;
            }

            public void setButton(Object button) {
                this.button = button;
            }

            public Object getDislike_options() {
                return dislike_options;
            }

            public void setDislike_options(Object dislike_options) {
                this.dislike_options = dislike_options;
            }

            public Object getAd_info() {
                return ad_info;
            }

            public void setAd_info(Object ad_info) {
                this.ad_info = ad_info;
            }

            public String getPass_through() {
                return pass_through;
            }

            public void setPass_through(String pass_through) {
                this.pass_through = pass_through;
            }

            /**
             * A boolean accessor with the is prefix. Introspection names the property stickup, and
             * it pairs with setStickup.
             */
            public boolean isStickup() {
                return stickup;
            }

            public void setStickup(boolean stickup) {
                this.stickup = stickup;
            }

            public Object getFollow_options() {
                return follow_options;
            }

            public void setFollow_options(Object follow_options) {
                this.follow_options = follow_options;
            }

            public boolean isComment_show_ad() {
                return comment_show_ad;
            }

            public void setComment_show_ad(boolean comment_show_ad) {
                this.comment_show_ad = comment_show_ad;
            }

            public long getLast_view_time() {
                return last_view_time;
            }

            public void setLast_view_time(long last_view_time) {
                this.last_view_time = last_view_time;
            }

            public Object getClub_info() {
                return club_info;
            }

            public void setClub_info(Object club_info) {
                this.club_info = club_info;
            }

            public Object getAlbum_info() {
                return album_info;
            }

            public void setAlbum_info(Object album_info) {
                this.album_info = album_info;
            }

            public Object getBlock_info() {
                return block_info;
            }

            public void setBlock_info(Object block_info) {
                this.block_info = block_info;
            }

            public Object getUser_hot_item_list() {
                return user_hot_item_list;
            }

            public void setUser_hot_item_list(Object user_hot_item_list) {
                this.user_hot_item_list = user_hot_item_list;
            }

            public Object getLive_info() {
                return live_info;
            }

            public void setLive_info(Object live_info) {
                this.live_info = live_info;
            }

            public Object getCollection_info() {
                return collection_info;
            }

            public void setCollection_info(Object collection_info) {
                this.collection_info = collection_info;
            }

            public Object getUser_items() {
                return user_items;
            }

            public void setUser_items(Object user_items) {
                this.user_items = user_items;
            }

            public Object getSearch_attach_info() {
                return search_attach_info;
            }

            public void setSearch_attach_info(Object search_attach_info) {
                this.search_attach_info = search_attach_info;
            }

            /**
             * The record for a single post. Bean-typed children cover the cover image, sharing,
             * author, statistics, the viewer relation, note, video, origin_video_download,
             * ward_info, UI flags, privilege and longeract_egg, and aha_image holds a list of
             * images. Most other nested values are Object, and three lists use the wildcard
             * List<?>. Nothing here marks which media branch is filled, so readers null-check
             * note, video, origin_video_download and aha_image one by one.
             */
            public static class ItemBean {

                /**
                 * Stored twice, as item_id here and as item_id_str below. The setters are
                 * independent, so changing one leaves the other as it was.
                 */
                private long item_id;
                private String item_id_str;
                /**
                 * item_type and item_cell_type are two separate longs with no constants attached.
                 * Each reads 0 when unset.
                 */
                private long item_type;
                /**
                 * A long with no unit given here. It is returned exactly as set, with no
                 * conversion.
                 */
                private long create_time;
                /**
                 * No constants or range checks say which values are valid. An unset status reads
                 * 0.
                 */
                private long status;
                /**
                 * The post text, held as a String. note.text and video.text are separate fields,
                 * so nothing copies between them.
                 */
                private String content;
                private CoverBean cover;
                private ShareBean share;
                private AuthorBean author;
                private StatsBean stats;
                private ItemRelationBean item_relation;
                /**
                 * default_schema is stored as a plain String. No method parses or checks it.
                 */
                private String default_schema;
                private NoteBean note;
                private VideoBean video;
                private Object link;
                private Object level;
                private Object source;
                private Object debug_info;
                private Object stage;
                private Object user_status;
                /**
                 * A bare long. It reads 0 when unset, and no constants are defined for it here.
                 */
                private long post_source;
                private Object expire_time;
                private Object review_status;
                /**
                 * The only String among several Object-typed neighbours. It reads null when unset.
                 */
                private String frozen_toast;
                /**
                 * Kept as a double, so fractions survive. Turning it into whole units is left to
                 * callers: for example, a (long) cast turns 12.5 into 12.
                 */
                private double duration;
                /**
                 * video_type is a long, independent of whether video is null. The item keeps no
                 * rule linking the two.
                 */
                private long video_type;
                private Object related_id;
                /**
                 * ancestor_id and origin_video_id are Strings, while ancestor_comment_id is
                 * Object. Each is read back as stored, with no conversion between forms.
                 */
                private String ancestor_id;
                private String origin_video_id;
                /**
                 * Held as a long here and again as related_comment_id_str. Neither setter updates
                 * the other, so the two may disagree.
                 */
                private long related_comment_id;
                private Object ancestor_comment_id;
                /**
                 * A typed child with the same field shape as VideoBean's download, high and
                 * fallback variants, but a class of its own. An instance here cannot be assigned
                 * to VideoBean.video_download.
                 */
                private OriginVideoDownloadBean origin_video_download;
                private boolean comment_post_item;
                private Object club_info;
                /**
                 * A bare long that reads 0 when unset. No rating scale is defined in this tree.
                 */
                private long rating;
                private Object ancestor_schema;
                private Object jump_link;
                private Object micro_app_id;
                /**
                 * neihan_style is kept as a long. No constants are attached, so its values are
                 * compared by callers.
                 */
                private long neihan_style;
                private Object mapping_gids;
                private Object human_tags;
                private Object admin_debug;
                private Object ai_tag;
                /**
                 * Typed as WardInfoBean. It is null when unset, so check it before reading
                 * ward_users or ward_count.
                 */
                private WardInfoBean ward_info;
                private String related_comment_id_str;
                private Object vital_comments;
                /**
                 * Typed as CellUiCtrlBean. Its show_author_tags flag sits beside the author_tags
                 * String on this item, but no code links the two.
                 */
                private CellUiCtrlBean cell_ui_ctrl;
                /**
                 * Separate from DataBean.cell_type on the enclosing cell. The two longs are set
                 * independently, and nothing checks that they match.
                 */
                private long item_cell_type;
                /**
                 * A primitive boolean, so a missing value reads false. Code that gates a download
                 * on isCan_download treats an absent flag as a refusal.
                 */
                private boolean can_download;
                private Object club_relation;
                private Object game_card_info;
                /**
                 * Typed as PrivilegeBean, whose two flags both read false until set. The field
                 * itself may still be null.
                 */
                private PrivilegeBean privilege;
                private Object activity;
                /**
                 * show_feature_digg and show_feature_bury are independent booleans. Both default
                 * to false.
                 */
                private boolean show_feature_digg;
                private boolean show_feature_bury;
                private Object promotion_info;
                private Object quality_level;
                private Object is_origin;
                private Object animations;
                private Object new_app_visible;
                private Object dup_item_schema;
                private Object position;
                private Object audit_info;
                private Object last_comment_time;
                private Object recommend_tags;
                /**
                 * log_item_extra is an opaque String, stored and returned unchanged.
                 */
                private String log_item_extra;
                private Object longeraction_status;
                /**
                 * A String here, while author_display_tags is Object. Readers cannot treat the two
                 * the same way.
                 */
                private String author_tags;
                /**
                 * The list itself may be null or empty. Call getAha_image(), then check for null
                 * and size() > 0 before get(0), or the read throws NullPointerException or
                 * IndexOutOfBoundsException.
                 */
                private List<AhaImageBean> aha_image;
                private Object hot_info;
                private Object author_display_tags;
                /**
                 * The accessors are named getlongeract_egg and setlongeract_egg, with a lowercase
                 * letter after get and set. Introspection leaves an already lowercase name as is,
                 * so the property is longeract_egg, matching this field.
                 */
                private longeractEggBean longeract_egg;
                private Object album_longro;
                private Object episode_info;
                private Object drainage_info;
                /**
                 * comments, text_schema and recreate_meta_info_list are wildcard lists, so
                 * elements read back as Object, and through this type only null can be added. To
                 * fill one, build a list with a concrete element type and pass it to the setter.
                 */
                private List<?> comments;
                private List<?> text_schema;
                private List<?> recreate_meta_info_list;

                /**
                 * The getter returns the long as stored. It is not derived from item_id_str.
                 */
                public long getItem_id() {
                    return item_id;
                }

                public void setItem_id(long item_id) {
                    this.item_id = item_id;
                }

                public String getItem_id_str() {
                    return item_id_str;
                }

                public void setItem_id_str(String item_id_str) {
                    this.item_id_str = item_id_str;
                }

                public long getItem_type() {
                    return item_type;
                }

                public void setItem_type(long item_type) {
                    this.item_type = item_type;
                }

                public long getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(long create_time) {
                    this.create_time = create_time;
                }

                public long getStatus() {
                    return status;
                }

                public void setStatus(long status) {
                    this.status = status;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public CoverBean getCover() {
                    return cover;
                }

                public void setCover(CoverBean cover) {
                    this.cover = cover;
                }

                public ShareBean getShare() {
                    return share;
                }

                public void setShare(ShareBean share) {
                    this.share = share;
                }

                public AuthorBean getAuthor() {
                    return author;
                }

                public void setAuthor(AuthorBean author) {
                    this.author = author;
                }

                public StatsBean getStats() {
                    return stats;
                }

                public void setStats(StatsBean stats) {
                    this.stats = stats;
                }

                public ItemRelationBean getItem_relation() {
                    return item_relation;
                }

                public void setItem_relation(ItemRelationBean item_relation) {
                    this.item_relation = item_relation;
                }

                public String getDefault_schema() {
                    return default_schema;
                }

                public void setDefault_schema(String default_schema) {
                    this.default_schema = default_schema;
                }

                public Object getVital_comments() {
                    return vital_comments;
                }

                public void setVital_comments(Object vital_comments) {
                    this.vital_comments = vital_comments;
                }

                public NoteBean getNote() {
                    return note;
                }

                public void setNote(NoteBean note) {
                    this.note = note;
                }

                public VideoBean getVideo() {
                    return video;
                }

                public void setVideo(VideoBean video) {
                    this.video = video;
                }

                public Object getLink() {
                    return link;
                }

                public void setLink(Object link) {
                    this.link = link;
                }

                public Object getLevel() {
                    return level;
                }

                public void setLevel(Object level) {
                    this.level = level;
                }

                public Object getSource() {
                    return source;
                }

                public void setSource(Object source) {
                    this.source = source;
                }

                public Object getDebug_info() {
                    return debug_info;
                }

                public void setDebug_info(Object debug_info) {
                    this.debug_info = debug_info;
                }

                public Object getStage() {
                    return stage;
                }

                public void setStage(Object stage) {
                    this.stage = stage;
                }

                public Object getUser_status() {
                    return user_status;
                }

                public void setUser_status(Object user_status) {
                    this.user_status = user_status;
                }

                public long getPost_source() {
                    return post_source;
                }

                public void setPost_source(long post_source) {
                    this.post_source = post_source;
                }

                public Object getExpire_time() {
                    return expire_time;
                }

                public void setExpire_time(Object expire_time) {
                    this.expire_time = expire_time;
                }

                public Object getReview_status() {
                    return review_status;
                }

                public void setReview_status(Object review_status) {
                    this.review_status = review_status;
                }

                public String getFrozen_toast() {
                    return frozen_toast;
                }

                public void setFrozen_toast(String frozen_toast) {
                    this.frozen_toast = frozen_toast;
                }

                /**
                 * Returns the stored double unchanged. Formatting is up to the caller: 75.0
                 * seconds, for instance, splits into 1 minute and 15 seconds by division and
                 * remainder by 60.
                 */
                public double getDuration() {
                    return duration;
                }

                public void setDuration(double duration) {
                    this.duration = duration;
                }

                public long getVideo_type() {
                    return video_type;
                }

                public void setVideo_type(long video_type) {
                    this.video_type = video_type;
                }

                public Object getRelated_id() {
                    return related_id;
                }

                public void setRelated_id(Object related_id) {
                    this.related_id = related_id;
                }

                public String getAncestor_id() {
                    return ancestor_id;
                }

                public void setAncestor_id(String ancestor_id) {
                    this.ancestor_id = ancestor_id;
                }

                public String getOrigin_video_id() {
                    return origin_video_id;
                }

                public void setOrigin_video_id(String origin_video_id) {
                    this.origin_video_id = origin_video_id;
                }

                public long getRelated_comment_id() {
                    return related_comment_id;
                }

                public void setRelated_comment_id(long related_comment_id) {
                    this.related_comment_id = related_comment_id;
                }

                public Object getAncestor_comment_id() {
                    return ancestor_comment_id;
                }

                public void setAncestor_comment_id(Object ancestor_comment_id) {
                    this.ancestor_comment_id = ancestor_comment_id;
                }

                /**
                 * Null until setOrigin_video_download runs. Its url_list entries carry an expires
                 * value as well as a url.
                 */
                public OriginVideoDownloadBean getOrigin_video_download() {
                    return origin_video_download;
                }

                public void setOrigin_video_download(OriginVideoDownloadBean origin_video_download) {
                    this.origin_video_download = origin_video_download;
                }

                public boolean isComment_post_item() {
                    return comment_post_item;
                }

                public void setComment_post_item(boolean comment_post_item) {
                    this.comment_post_item = comment_post_item;
                }

                public Object getHot_info() {
                    return hot_info;
                }

                public void setHot_info(Object hot_info) {
                    this.hot_info = hot_info;
                }

                public Object getAuthor_display_tags() {
                    return author_display_tags;
                }

                public void setAuthor_display_tags(Object author_display_tags) {
                    this.author_display_tags = author_display_tags;
                }

                public long getRating() {
                    return rating;
                }

                public void setRating(long rating) {
                    this.rating = rating;
                }

                public Object getAncestor_schema() {
                    return ancestor_schema;
                }

                public void setAncestor_schema(Object ancestor_schema) {
                    this.ancestor_schema = ancestor_schema;
                }

                public Object getJump_link() {
                    return jump_link;
                }

                public void setJump_link(Object jump_link) {
                    this.jump_link = jump_link;
                }

                public Object getMicro_app_id() {
                    return micro_app_id;
                }

                public void setMicro_app_id(Object micro_app_id) {
                    this.micro_app_id = micro_app_id;
                }

                public long getNeihan_style() {
                    return neihan_style;
                }

                public void setNeihan_style(long neihan_style) {
                    this.neihan_style = neihan_style;
                }

                public Object getMapping_gids() {
                    return mapping_gids;
                }

                public void setMapping_gids(Object mapping_gids) {
                    this.mapping_gids = mapping_gids;
                }

                public Object getHuman_tags() {
                    return human_tags;
                }

                public void setHuman_tags(Object human_tags) {
                    this.human_tags = human_tags;
                }

                public Object getAdmin_debug() {
                    return admin_debug;
                }

                public void setAdmin_debug(Object admin_debug) {
                    this.admin_debug = admin_debug;
                }

                public Object getAi_tag() {
                    return ai_tag;
                }

                public void setAi_tag(Object ai_tag) {
                    this.ai_tag = ai_tag;
                }

                public WardInfoBean getWard_info() {
                    return ward_info;
                }

                public void setWard_info(WardInfoBean ward_info) {
                    this.ward_info = ward_info;
                }

                public String getRelated_comment_id_str() {
                    return related_comment_id_str;
                }

                public void setRelated_comment_id_str(String related_comment_id_str) {
                    this.related_comment_id_str = related_comment_id_str;
                }

                /**
                 * Accessor name kept exactly as declared. A lookup by the exact name
                 * getLongeract_egg, with a capital L, would not find this method.
                 */
                public longeractEggBean getlongeract_egg() {
                    return longeract_egg;
                }

                public void setlongeract_egg(longeractEggBean longeract_egg) {
                    this.longeract_egg = longeract_egg;
                }

                public Object getClub_info() {
                    return club_info;
                }

                public void setClub_info(Object club_info) {
                    this.club_info = club_info;
                }

                public Object getAlbum_longro() {
                    return album_longro;
                }

                public void setAlbum_longro(Object album_longro) {
                    this.album_longro = album_longro;
                }

                public Object getEpisode_info() {
                    return episode_info;
                }

                public void setEpisode_info(Object episode_info) {
                    this.episode_info = episode_info;
                }

                public Object getDrainage_info() {
                    return drainage_info;
                }

                public void setDrainage_info(Object drainage_info) {
                    this.drainage_info = drainage_info;
                }

                public long getItem_cell_type() {
                    return item_cell_type;
                }

                public void setItem_cell_type(long item_cell_type) {
                    this.item_cell_type = item_cell_type;
                }

                /**
                 * Boolean is-accessor: "Can_download" becomes the property name can_download.
                 */
                public boolean isCan_download() {
                    return can_download;
                }

                public void setCan_download(boolean can_download) {
                    this.can_download = can_download;
                }

                public Object getClub_relation() {
                    return club_relation;
                }

                public void setClub_relation(Object club_relation) {
                    this.club_relation = club_relation;
                }

                public Object getGame_card_info() {
                    return game_card_info;
                }

                public void setGame_card_info(Object game_card_info) {
                    this.game_card_info = game_card_info;
                }

                public PrivilegeBean getPrivilege() {
                    return privilege;
                }

                public void setPrivilege(PrivilegeBean privilege) {
                    this.privilege = privilege;
                }

                public Object getActivity() {
                    return activity;
                }

                public void setActivity(Object activity) {
                    this.activity = activity;
                }

                public boolean isShow_feature_digg() {
                    return show_feature_digg;
                }

                public void setShow_feature_digg(boolean show_feature_digg) {
                    this.show_feature_digg = show_feature_digg;
                }

                public boolean isShow_feature_bury() {
                    return show_feature_bury;
                }

                public void setShow_feature_bury(boolean show_feature_bury) {
                    this.show_feature_bury = show_feature_bury;
                }

                public Object getPromotion_info() {
                    return promotion_info;
                }

                public void setPromotion_info(Object promotion_info) {
                    this.promotion_info = promotion_info;
                }

                public Object getQuality_level() {
                    return quality_level;
                }

                public void setQuality_level(Object quality_level) {
                    this.quality_level = quality_level;
                }

                public Object getIs_origin() {
                    return is_origin;
                }

                public void setIs_origin(Object is_origin) {
                    this.is_origin = is_origin;
                }

                public Object getAnimations() {
                    return animations;
                }

                public void setAnimations(Object animations) {
                    this.animations = animations;
                }

                public Object getNew_app_visible() {
                    return new_app_visible;
                }

                public void setNew_app_visible(Object new_app_visible) {
                    this.new_app_visible = new_app_visible;
                }

                public Object getDup_item_schema() {
                    return dup_item_schema;
                }

                public void setDup_item_schema(Object dup_item_schema) {
                    this.dup_item_schema = dup_item_schema;
                }

                public Object getPosition() {
                    return position;
                }

                public void setPosition(Object position) {
                    this.position = position;
                }

                public Object getAudit_info() {
                    return audit_info;
                }

                public void setAudit_info(Object audit_info) {
                    this.audit_info = audit_info;
                }

                public Object getLast_comment_time() {
                    return last_comment_time;
                }

                public void setLast_comment_time(Object last_comment_time) {
                    this.last_comment_time = last_comment_time;
                }

                public Object getRecommend_tags() {
                    return recommend_tags;
                }

                public void setRecommend_tags(Object recommend_tags) {
                    this.recommend_tags = recommend_tags;
                }

                /**
                 * A name-based lookup for getlongeraction_status finds this pair, while one
                 * expecting getLongeraction_status does not, because Java method names are
                 * case-sensitive.
                 */
                public Object getlongeraction_status() {
                    return longeraction_status;
                }

                public void setlongeraction_status(Object longeraction_status) {
                    this.longeraction_status = longeraction_status;
                }

                public String getLog_item_extra() {
                    return log_item_extra;
                }

                public void setLog_item_extra(String log_item_extra) {
                    this.log_item_extra = log_item_extra;
                }

                public String getAuthor_tags() {
                    return author_tags;
                }

                public void setAuthor_tags(String author_tags) {
                    this.author_tags = author_tags;
                }

                public CellUiCtrlBean getCell_ui_ctrl() {
                    return cell_ui_ctrl;
                }

                public void setCell_ui_ctrl(CellUiCtrlBean cell_ui_ctrl) {
                    this.cell_ui_ctrl = cell_ui_ctrl;
                }

                /**
                 * Returns the List<?> reference as stored. Elements come back as Object and need
                 * instanceof checks before use.
                 */
                public List<?> getComments() {
                    return comments;
                }

                public void setComments(List<?> comments) {
                    this.comments = comments;
                }

                public List<?> getText_schema() {
                    return text_schema;
                }

                public void setText_schema(List<?> text_schema) {
                    this.text_schema = text_schema;
                }

                public List<?> getRecreate_meta_info_list() {
                    return recreate_meta_info_list;
                }

                public void setRecreate_meta_info_list(List<?> recreate_meta_info_list) {
                    this.recreate_meta_info_list = recreate_meta_info_list;
                }

                /**
                 * Returns the stored list itself, so sorting or removing through the returned
                 * reference changes this item's images in place.
                 */
                public List<AhaImageBean> getAha_image() {
                    return aha_image;
                }

                /**
                 * Keeps the caller's list reference rather than a copy. Later changes the caller
                 * makes to that list show through getAha_image.
                 */
                public void setAha_image(List<AhaImageBean> aha_image) {
                    this.aha_image = aha_image;
                }

                /**
                 * One image in the aha_image list: its size, a uri, a gif flag, and two lists of
                 * single-url entries. To take the first address, read getUrl_list(), check for
                 * null and emptiness, then call get(0).getUrl().
                 */
                public static class AhaImageBean {
                    /**
                     * width and height are longs here, while NoteBean's image types use int.
                     * Shared code must widen the int ones, for example with (long) getWidth().
                     */
                    private long width;
                    private long height;
                    private String uri;
                    /**
                     * A primitive boolean with the accessor isIs_gif. Introspection strips "is"
                     * and lower-cases "Is_gif", which gives the property name is_gif, matching the
                     * field.
                     */
                    private boolean is_gif;
                    /**
                     * Elements are UrlListBeanXXXXXXXXXXXXXXX, a class declared only inside
                     * AhaImageBean. Entries from another image type's url_list cannot be added
                     * here without copying.
                     */
                    private List<UrlListBeanXXXXXXXXXXXXXXX> url_list;
                    /**
                     * download_list is a list separate from url_list, and nothing keeps the two
                     * the same length or order. Index 0 in one does not imply index 0 in the
                     * other.
                     */
                    private List<DownloadListBeanXXXXXXXXXXX> download_list;

                    public long getWidth() {
                        return width;
                    }

                    public void setWidth(long width) {
                        this.width = width;
                    }

                    public long getHeight() {
                        return height;
                    }

                    public void setHeight(long height) {
                        this.height = height;
                    }

                    public String getUri() {
                        return uri;
                    }

                    public void setUri(String uri) {
                        this.uri = uri;
                    }

                    /**
                     * Returns the primitive flag, which is false by default. An image whose gif
                     * state was never set looks the same as a non-gif one.
                     */
                    public boolean isIs_gif() {
                        return is_gif;
                    }

                    public void setIs_gif(boolean is_gif) {
                        this.is_gif = is_gif;
                    }

                    public List<UrlListBeanXXXXXXXXXXXXXXX> getUrl_list() {
                        return url_list;
                    }

                    public void setUrl_list(List<UrlListBeanXXXXXXXXXXXXXXX> url_list) {
                        this.url_list = url_list;
                    }

                    public List<DownloadListBeanXXXXXXXXXXX> getDownload_list() {
                        return download_list;
                    }

                    public void setDownload_list(List<DownloadListBeanXXXXXXXXXXX> download_list) {
                        this.download_list = download_list;
                    }

                    /**
                     * Holds a single url String, nothing more. It is a distinct type from
                     * DownloadListBeanXXXXXXXXXXX, even though both have the same single field.
                     */
                    public static class UrlListBeanXXXXXXXXXXXXXXX {
                        private String url;

                        public String getUrl() {
                            return url;
                        }

                        public void setUrl(String url) {
                            this.url = url;
                        }
                    }

                    /**
                     * Holds a single url, like the url_list element, but it is a separate class. A
                     * DownloadListBeanXXXXXXXXXXX cannot be placed in url_list.
                     */
                    public static class DownloadListBeanXXXXXXXXXXX {
                        private String url;

                        public String getUrl() {
                            return url;
                        }

                        public void setUrl(String url) {
                            this.url = url;
                        }
                    }
                }

                /**
                 * UI flags for the item: show_author_tags is a primitive boolean, and the two
                 * style values are Object, returned as stored.
                 */
                public static class CellUiCtrlBean {
                    /**
                     * Reads false until set. It is independent of ItemBean.author_tags, so a true
                     * value does not guarantee that any tags exist.
                     */
                    private boolean show_author_tags;
                    private Object image_style;
                    private Object display_style;

                    public boolean isShow_author_tags() {
                        return show_author_tags;
                    }

                    public void setShow_author_tags(boolean show_author_tags) {
                        this.show_author_tags = show_author_tags;
                    }

                    public Object getImage_style() {
                        return image_style;
                    }

                    public void setImage_style(Object image_style) {
                        this.image_style = image_style;
                    }

                    public Object getDisplay_style() {
                        return display_style;
                    }

                    public void setDisplay_style(Object display_style) {
                        this.display_style = display_style;
                    }
                }

                /**
                 * Two independent primitive booleans, bullet_post and bullet_play. Both read false
                 * when the PrivilegeBean exists but was never filled.
                 */
                public static class PrivilegeBean {
                    private boolean bullet_post;
                    private boolean bullet_play;

                    public boolean isBullet_post() {
                        return bullet_post;
                    }

                    public void setBullet_post(boolean bullet_post) {
                        this.bullet_post = bullet_post;
                    }

                    public boolean isBullet_play() {
                        return bullet_play;
                    }

                    public void setBullet_play(boolean bullet_play) {
                        this.bullet_play = bullet_play;
                    }
                }

                /**
                 * The class name begins with a lowercase letter and must be written exactly this
                 * way in code. It holds a single like_style String.
                 */
                public static class longeractEggBean {
                    private String like_style;

                    public String getLike_style() {
                        return like_style;
                    }

                    public void setLike_style(String like_style) {
                        this.like_style = like_style;
                    }
                }

                /**
                 * This is the video shape used on the item. Four more classes share the same 13
                 * fields: VideoDownloadBean, VideoHighBean and VideoFallbackBean under VideoBean,
                 * and nothing links them by inheritance. Code that handles all four must take each
                 * type separately or copy the values out.
                 */
                public static class OriginVideoDownloadBean {
                    private String uri;
                    private long width;
                    private long height;
                    /**
                     * Typed as CoverImageBeanXXXX, which is declared inside this class. It is
                     * separate from ItemBean.cover and from each VideoBean cover image type.
                     */
                    private CoverImageBeanXXXX cover_image;
                    /**
                     * Kept apart from ItemBean.duration. Both are doubles set independently, so
                     * they may differ, and the caller chooses which one to show.
                     */
                    private double duration;
                    /**
                     * definition and codec_type are longs with no constants defined here. Each
                     * reads 0 when unset.
                     */
                    private long definition;
                    /**
                     * file_hash, alarm_text and p2p_type are Object, so their stored form is
                     * unknown to this class. Readers check the type before any cast.
                     */
                    private Object file_hash;
                    /**
                     * A String stored and returned unchanged. Nothing parses it here.
                     */
                    private String video_model;
                    private Object alarm_text;
                    private Object p2p_type;
                    private long codec_type;
                    private Object animated_cover_image;
                    /**
                     * Its elements are UrlListBeanXXXXXXXXXXXXX, which carry an expires long
                     * beside the url. The image url types only hold the url.
                     */
                    private List<UrlListBeanXXXXXXXXXXXXX> url_list;

                    public String getUri() {
                        return uri;
                    }

                    public void setUri(String uri) {
                        this.uri = uri;
                    }

                    public long getWidth() {
                        return width;
                    }

                    public void setWidth(long width) {
                        this.width = width;
                    }

                    public long getHeight() {
                        return height;
                    }

                    public void setHeight(long height) {
                        this.height = height;
                    }

                    public CoverImageBeanXXXX getCover_image() {
                        return cover_image;
                    }

                    public void setCover_image(CoverImageBeanXXXX cover_image) {
                        this.cover_image = cover_image;
                    }

                    public double getDuration() {
                        return duration;
                    }

                    public void setDuration(double duration) {
                        this.duration = duration;
                    }

                    public Object getAlarm_text() {
                        return alarm_text;
                    }

                    public void setAlarm_text(Object alarm_text) {
                        this.alarm_text = alarm_text;
                    }

                    public long getCodec_type() {
                        return codec_type;
                    }

                    public void setCodec_type(long codec_type) {
                        this.codec_type = codec_type;
                    }

                    public long getDefinition() {
                        return definition;
                    }

                    public void setDefinition(long definition) {
                        this.definition = definition;
                    }

                    public String getVideo_model() {
                        return video_model;
                    }

                    public void setVideo_model(String video_model) {
                        this.video_model = video_model;
                    }

                    public Object getP2p_type() {
                        return p2p_type;
                    }

                    public void setP2p_type(Object p2p_type) {
                        this.p2p_type = p2p_type;
                    }

                    public Object getFile_hash() {
                        return file_hash;
                    }

                    public void setFile_hash(Object file_hash) {
                        this.file_hash = file_hash;
                    }

                    public Object getAnimated_cover_image() {
                        return animated_cover_image;
                    }

                    public void setAnimated_cover_image(Object animated_cover_image) {
                        this.animated_cover_image = animated_cover_image;
                    }

                    public List<UrlListBeanXXXXXXXXXXXXX> getUrl_list() {
                        return url_list;
                    }

                    public void setUrl_list(List<UrlListBeanXXXXXXXXXXXXX> url_list) {
                        this.url_list = url_list;
                    }

                    /**
                     * An image shape declared inside OriginVideoDownloadBean, with long dimensions
                     * and two single-url lists of its own nested types.
                     */
                    public static class CoverImageBeanXXXX {
                        private long width;
                        private long height;
                        private String uri;
                        private boolean is_gif;
                        private List<UrlListBeanXXXXXXXXXXXX> url_list;
                        private List<DownloadListBeanXXXXXXXXX> download_list;

                        public long getWidth() {
                            return width;
                        }

                        public void setWidth(long width) {
                            this.width = width;
                        }

                        public long getHeight() {
                            return height;
                        }

                        public void setHeight(long height) {
                            this.height = height;
                        }

                        public String getUri() {
                            return uri;
                        }

                        public void setUri(String uri) {
                            this.uri = uri;
                        }

                        public boolean isIs_gif() {
                            return is_gif;
                        }

                        public void setIs_gif(boolean is_gif) {
                            this.is_gif = is_gif;
                        }

                        public List<UrlListBeanXXXXXXXXXXXX> getUrl_list() {
                            return url_list;
                        }

                        public void setUrl_list(List<UrlListBeanXXXXXXXXXXXX> url_list) {
                            this.url_list = url_list;
                        }

                        public List<DownloadListBeanXXXXXXXXX> getDownload_list() {
                            return download_list;
                        }

                        public void setDownload_list(List<DownloadListBeanXXXXXXXXX> download_list) {
                            this.download_list = download_list;
                        }

                        public static class UrlListBeanXXXXXXXXXXXX {
                            private String url;

                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }
                        }

                        public static class DownloadListBeanXXXXXXXXX {
                            private String url;

                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }
                        }
                    }

                    /**
                     * Each entry pairs a url with an expires long. expires reads 0 if never set,
                     * and no method compares it with a clock.
                     */
                    public static class UrlListBeanXXXXXXXXXXXXX {
                        private String url;
                        /**
                         * A bare long with no unit given. getExpires returns it unchanged.
                         */
                        private long expires;

                        public String getUrl() {
                            return url;
                        }

                        public void setUrl(String url) {
                            this.url = url;
                        }

                        public long getExpires() {
                            return expires;
                        }

                        public void setExpires(long expires) {
                            this.expires = expires;
                        }
                    }
                }

                /**
                 * The item's cover image. Its nested list types, UrlListBean and DownloadListBean,
                 * are declared only here, so the unsuffixed names refer to these two classes.
                 */
                public static class CoverBean {
                    private long width;
                    private long height;
                    private String uri;
                    private boolean is_gif;
                    private List<UrlListBean> url_list;
                    private List<DownloadListBean> download_list;

                    public long getWidth() {
                        return width;
                    }

                    public void setWidth(long width) {
                        this.width = width;
                    }

                    public long getHeight() {
                        return height;
                    }

                    public void setHeight(long height) {
                        this.height = height;
                    }

                    public String getUri() {
                        return uri;
                    }

                    public void setUri(String uri) {
                        this.uri = uri;
                    }

                    public boolean isIs_gif() {
                        return is_gif;
                    }

                    public void setIs_gif(boolean is_gif) {
                        this.is_gif = is_gif;
                    }

                    public List<UrlListBean> getUrl_list() {
                        return url_list;
                    }

                    public void setUrl_list(List<UrlListBean> url_list) {
                        this.url_list = url_list;
                    }

                    public List<DownloadListBean> getDownload_list() {
                        return download_list;
                    }

                    public void setDownload_list(List<DownloadListBean> download_list) {
                        this.download_list = download_list;
                    }

                    /**
                     * Holds one url String. It is the only class in this tree named UrlListBean
                     * with no suffix.
                     */
                    public static class UrlListBean {
                        private String url;

                        public String getUrl() {
                            return url;
                        }

                        public void setUrl(String url) {
                            this.url = url;
                        }
                    }

                    /**
                     * One url per entry. It has the same shape as UrlListBean but is a different
                     * type, so the two lists cannot share elements.
                     */
                    public static class DownloadListBean {
                        private String url;

                        public String getUrl() {
                            return url;
                        }

                        public void setUrl(String url) {
                            this.url = url;
                        }
                    }
                }

                /**
                 * Sharing data for the item: titles, text, several url Strings, four long strategy
                 * values, and per-platform ios and android children. No method builds one value
                 * from another, so share_url, wechat_url, qq_url and the rest are read and set one
                 * by one.
                 */
                public static class ShareBean {
                    /**
                     * A plain String. It is not combined with compound_page_url or schema anywhere
                     * in this class.
                     */
                    private String share_url;
                    private String title;
                    private String content;
                    private String image_url;
                    private String compound_page_url;
                    /**
                     * ios and android are separate nested types with identical fields. Either may
                     * be null while the other is set.
                     */
                    private IosBean ios;
                    private AndroidBean android;
                    private String link_text;
                    private String share_text;
                    /**
                     * The four *_strategy longs appear both here and inside IosBean and
                     * AndroidBean. Nothing copies or reconciles them, so a caller picks the level
                     * to read explicitly.
                     */
                    private long weixin_strategy;
                    private long moments_strategy;
                    private long qq_strategy;
                    private long qzone_strategy;
                    /**
                     * wechat_url, moments_url, qq_url and qzone_url are independent Strings. Each
                     * reads null until its own setter is called.
                     */
                    private String wechat_url;
                    private String moments_url;
                    private String qq_url;
                    private String qzone_url;
                    private String schema;
                    /**
                     * A String, separate from image_url. Neither is used as a fallback for the
                     * other.
                     */
                    private String large_image_url;

                    public String getShare_url() {
                        return share_url;
                    }

                    public void setShare_url(String share_url) {
                        this.share_url = share_url;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getContent() {
                        return content;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }

                    public String getImage_url() {
                        return image_url;
                    }

                    public void setImage_url(String image_url) {
                        this.image_url = image_url;
                    }

                    public String getCompound_page_url() {
                        return compound_page_url;
                    }

                    public void setCompound_page_url(String compound_page_url) {
                        this.compound_page_url = compound_page_url;
                    }

                    public IosBean getIos() {
                        return ios;
                    }

                    public void setIos(IosBean ios) {
                        this.ios = ios;
                    }

                    public AndroidBean getAndroid() {
                        return android;
                    }

                    public void setAndroid(AndroidBean android) {
                        this.android = android;
                    }

                    public String getLink_text() {
                        return link_text;
                    }

                    public void setLink_text(String link_text) {
                        this.link_text = link_text;
                    }

                    public String getShare_text() {
                        return share_text;
                    }

                    public void setShare_text(String share_text) {
                        this.share_text = share_text;
                    }

                    public long getWeixin_strategy() {
                        return weixin_strategy;
                    }

                    public void setWeixin_strategy(long weixin_strategy) {
                        this.weixin_strategy = weixin_strategy;
                    }

                    public long getMoments_strategy() {
                        return moments_strategy;
                    }

                    public void setMoments_strategy(long moments_strategy) {
                        this.moments_strategy = moments_strategy;
                    }

                    public long getQq_strategy() {
                        return qq_strategy;
                    }

                    public void setQq_strategy(long qq_strategy) {
                        this.qq_strategy = qq_strategy;
                    }

                    public long getQzone_strategy() {
                        return qzone_strategy;
                    }

                    public void setQzone_strategy(long qzone_strategy) {
                        this.qzone_strategy = qzone_strategy;
                    }

                    public String getWechat_url() {
                        return wechat_url;
                    }

                    public void setWechat_url(String wechat_url) {
                        this.wechat_url = wechat_url;
                    }

                    public String getMoments_url() {
                        return moments_url;
                    }

                    public void setMoments_url(String moments_url) {
                        this.moments_url = moments_url;
                    }

                    public String getQq_url() {
                        return qq_url;
                    }

                    public void setQq_url(String qq_url) {
                        this.qq_url = qq_url;
                    }

                    public String getQzone_url() {
                        return qzone_url;
                    }

                    public void setQzone_url(String qzone_url) {
                        this.qzone_url = qzone_url;
                    }

                    public String getSchema() {
                        return schema;
                    }

                    public void setSchema(String schema) {
                        this.schema = schema;
                    }

                    public String getLarge_image_url() {
                        return large_image_url;
                    }

                    public void setLarge_image_url(String large_image_url) {
                        this.large_image_url = large_image_url;
                    }

                    /**
                     * Five longs: a channel and the same four strategy names as the enclosing
                     * ShareBean. It is a different class from IosBean, so a helper written for one
                     * needs an overload or a copy to accept the other.
                     */
                    public static class AndroidBean {
                        /**
                         * A bare long that reads 0 when unset. No channel constants are defined in
                         * this tree.
                         */
                        private long channel;
                        private long weixin_strategy;
                        private long moments_strategy;
                        private long qq_strategy;
                        private long qzone_strategy;

                        public long getChannel() {
                            return channel;
                        }

                        public void setChannel(long channel) {
                            this.channel = channel;
                        }

                        public long getWeixin_strategy() {
                            return weixin_strategy;
                        }

                        public void setWeixin_strategy(long weixin_strategy) {
                            this.weixin_strategy = weixin_strategy;
                        }

                        public long getMoments_strategy() {
                            return moments_strategy;
                        }

                        public void setMoments_strategy(long moments_strategy) {
                            this.moments_strategy = moments_strategy;
                        }

                        public long getQq_strategy() {
                            return qq_strategy;
                        }

                        public void setQq_strategy(long qq_strategy) {
                            this.qq_strategy = qq_strategy;
                        }

                        public long getQzone_strategy() {
                            return qzone_strategy;
                        }

                        public void setQzone_strategy(long qzone_strategy) {
                            this.qzone_strategy = qzone_strategy;
                        }
                    }

                    /**
                     * The same field set as AndroidBean, declared separately. An IosBean cannot be
                     * passed where an AndroidBean is expected.
                     */
                    public static class IosBean {
                        private long channel;
                        private long weixin_strategy;
                        private long moments_strategy;
                        private long qq_strategy;
                        private long qzone_strategy;

                        public long getChannel() {
                            return channel;
                        }

                        public void setChannel(long channel) {
                            this.channel = channel;
                        }

                        public long getWeixin_strategy() {
                            return weixin_strategy;
                        }

                        public void setWeixin_strategy(long weixin_strategy) {
                            this.weixin_strategy = weixin_strategy;
                        }

                        public long getMoments_strategy() {
                            return moments_strategy;
                        }

                        public void setMoments_strategy(long moments_strategy) {
                            this.moments_strategy = moments_strategy;
                        }

                        public long getQq_strategy() {
                            return qq_strategy;
                        }

                        public void setQq_strategy(long qq_strategy) {
                            this.qq_strategy = qq_strategy;
                        }

                        public long getQzone_strategy() {
                            return qzone_strategy;
                        }

                        public void setQzone_strategy(long qzone_strategy) {
                            this.qzone_strategy = qzone_strategy;
                        }
                    }
                }

                /**
                 * Author profile data. Ids, counters, level, status and gender are longs, and age
                 * and horoscope are Strings. Most nested structures are Object, while avatar,
                 * decoration_list and achievements are typed. WardUsersBean has many of the same
                 * names with different field types, so code written against AuthorBean does not
                 * carry over unchanged.
                 */
                public static class AuthorBean {
                    /**
                     * Held as a long and again as id_str. Neither setter updates the other.
                     */
                    private long id;
                    private String id_str;
                    private String name;
                    private String profile_schema;
                    /**
                     * Typed as AvatarBean, which has long dimensions and url and download lists of
                     * its own nested types. It is null until set.
                     */
                    private AvatarBean avatar;
                    /**
                     * Declared Object rather than boolean, so an unset value reads null. If a
                     * Boolean is stored here, unboxing it without a null check throws
                     * NullPointerException.
                     */
                    private Object is_following;
                    /**
                     * followers_count, followings_count, like_count, god_comment_count and
                     * vote_count are primitive longs here. The matching fields in WardUsersBean,
                     * except vote_count, are Object.
                     */
                    private long followers_count;
                    private long followings_count;
                    private long like_count;
                    /**
                     * A long that reads 0 when unset. No level scale is defined in this class.
                     */
                    private long level;
                    private String description;
                    private Object certify_info;
                    private long status;
                    private Object author_info;
                    private Object broadcast_info;
                    /**
                     * A primitive boolean, so an unset value reads false.
                     */
                    private boolean live_auth;
                    private String region;
                    private String language;
                    private Object punishments;
                    private Object recommend_tag;
                    private Object recommend_reason;
                    private Object commerce_permission_list;
                    private Object longeraction_limitation;
                    private Object creative_level_info;
                    /**
                     * A long, while age is a String. The two are handled differently by any code
                     * that reads them.
                     */
                    private long gender;
                    /**
                     * A String, so numeric use needs a parse, for example Integer.parseInt. That
                     * parse throws NumberFormatException on null or non-digit text.
                     */
                    private String age;
                    private String horoscope;
                    private Object is_followed;
                    private long god_comment_count;
                    private long vote_count;
                    private Object hide_age;
                    /**
                     * The list elements are DecorationListBean. The list may be null or empty, and
                     * each element holds its own inner decoration_infos list.
                     */
                    private List<DecorationListBean> decoration_list;
                    /**
                     * A typed list of AchievementsBean, separate from decoration_list. Either may
                     * be null.
                     */
                    private List<AchievementsBean> achievements;

                    public long getId() {
                        return id;
                    }

                    public void setId(long id) {
                        this.id = id;
                    }

                    public String getId_str() {
                        return id_str;
                    }

                    public void setId_str(String id_str) {
                        this.id_str = id_str;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public AvatarBean getAvatar() {
                        return avatar;
                    }

                    public void setAvatar(AvatarBean avatar) {
                        this.avatar = avatar;
                    }

                    public Object getIs_following() {
                        return is_following;
                    }

                    public void setIs_following(Object is_following) {
                        this.is_following = is_following;
                    }

                    public long getFollowers_count() {
                        return followers_count;
                    }

                    public void setFollowers_count(long followers_count) {
                        this.followers_count = followers_count;
                    }

                    public long getFollowings_count() {
                        return followings_count;
                    }

                    public void setFollowings_count(long followings_count) {
                        this.followings_count = followings_count;
                    }

                    public long getLike_count() {
                        return like_count;
                    }

                    public void setLike_count(long like_count) {
                        this.like_count = like_count;
                    }

                    public long getLevel() {
                        return level;
                    }

                    public void setLevel(long level) {
                        this.level = level;
                    }

                    public String getDescription() {
                        return description;
                    }

                    public void setDescription(String description) {
                        this.description = description;
                    }

                    public String getProfile_schema() {
                        return profile_schema;
                    }

                    public void setProfile_schema(String profile_schema) {
                        this.profile_schema = profile_schema;
                    }

                    public Object getIs_followed() {
                        return is_followed;
                    }

                    public void setIs_followed(Object is_followed) {
                        this.is_followed = is_followed;
                    }

                    public long getGod_comment_count() {
                        return god_comment_count;
                    }

                    public void setGod_comment_count(long god_comment_count) {
                        this.god_comment_count = god_comment_count;
                    }

                    public long getVote_count() {
                        return vote_count;
                    }

                    public void setVote_count(long vote_count) {
                        this.vote_count = vote_count;
                    }

                    public Object getCertify_info() {
                        return certify_info;
                    }

                    public void setCertify_info(Object certify_info) {
                        this.certify_info = certify_info;
                    }

                    public long getStatus() {
                        return status;
                    }

                    public void setStatus(long status) {
                        this.status = status;
                    }

                    public Object getAuthor_info() {
                        return author_info;
                    }

                    public void setAuthor_info(Object author_info) {
                        this.author_info = author_info;
                    }

                    public Object getBroadcast_info() {
                        return broadcast_info;
                    }

                    public void setBroadcast_info(Object broadcast_info) {
                        this.broadcast_info = broadcast_info;
                    }

                    public boolean isLive_auth() {
                        return live_auth;
                    }

                    public void setLive_auth(boolean live_auth) {
                        this.live_auth = live_auth;
                    }

                    public String getRegion() {
                        return region;
                    }

                    public void setRegion(String region) {
                        this.region = region;
                    }

                    public String getLanguage() {
                        return language;
                    }

                    public void setLanguage(String language) {
                        this.language = language;
                    }

                    public Object getPunishments() {
                        return punishments;
                    }

                    public void setPunishments(Object punishments) {
                        this.punishments = punishments;
                    }

                    public Object getRecommend_tag() {
                        return recommend_tag;
                    }

                    public void setRecommend_tag(Object recommend_tag) {
                        this.recommend_tag = recommend_tag;
                    }

                    public Object getRecommend_reason() {
                        return recommend_reason;
                    }

                    public void setRecommend_reason(Object recommend_reason) {
                        this.recommend_reason = recommend_reason;
                    }

                    public Object getCommerce_permission_list() {
                        return commerce_permission_list;
                    }

                    public void setCommerce_permission_list(Object commerce_permission_list) {
                        this.commerce_permission_list = commerce_permission_list;
                    }

                    public Object getlongeraction_limitation() {
                        return longeraction_limitation;
                    }

                    public void setlongeraction_limitation(Object longeraction_limitation) {
                        this.longeraction_limitation = longeraction_limitation;
                    }

                    public Object getCreative_level_info() {
                        return creative_level_info;
                    }

                    public void setCreative_level_info(Object creative_level_info) {
                        this.creative_level_info = creative_level_info;
                    }

                    public long getGender() {
                        return gender;
                    }

                    public void setGender(long gender) {
                        this.gender = gender;
                    }

                    public String getAge() {
                        return age;
                    }

                    public void setAge(String age) {
                        this.age = age;
                    }

                    public String getHoroscope() {
                        return horoscope;
                    }

                    public void setHoroscope(String horoscope) {
                        this.horoscope = horoscope;
                    }

                    public Object getHide_age() {
                        return hide_age;
                    }

                    public void setHide_age(Object hide_age) {
                        this.hide_age = hide_age;
                    }

                    public List<AchievementsBean> getAchievements() {
                        return achievements;
                    }

                    public void setAchievements(List<AchievementsBean> achievements) {
                        this.achievements = achievements;
                    }

                    public List<DecorationListBean> getDecoration_list() {
                        return decoration_list;
                    }

                    public void setDecoration_list(List<DecorationListBean> decoration_list) {
                        this.decoration_list = decoration_list;
                    }

                    /**
                     * One group of decorations: a long category and a list of DecorationInfosBean.
                     * Nothing prevents two groups with the same category.
                     */
                    public static class DecorationListBean {
                        private long category;
                        /**
                         * This list may be null even when the group exists. Check it before
                         * looping.
                         */
                        private List<DecorationInfosBean> decoration_infos;

                        public long getCategory() {
                            return category;
                        }

                        public void setCategory(long category) {
                            this.category = category;
                        }

                        public List<DecorationInfosBean> getDecoration_infos() {
                            return decoration_infos;
                        }

                        public void setDecoration_infos(List<DecorationInfosBean> decoration_infos) {
                            this.decoration_infos = decoration_infos;
                        }

                        /**
                         * A single decoration entry: two longs, decoration_id and decoration_type,
                         * and three Strings, description, icon and schema.
                         */
                        public static class DecorationInfosBean {
                            /**
                             * Declared first among the fields, but its accessors come last. Java
                             * matches accessors to fields by name, so the order has no effect.
                             */
                            private long decoration_id;
                            private long decoration_type;
                            private String description;
                            private String icon;
                            private String schema;

                            public long getDecoration_type() {
                                return decoration_type;
                            }

                            public void setDecoration_type(long decoration_type) {
                                this.decoration_type = decoration_type;
                            }

                            public String getDescription() {
                                return description;
                            }

                            public void setDescription(String description) {
                                this.description = description;
                            }

                            public String getIcon() {
                                return icon;
                            }

                            public void setIcon(String icon) {
                                this.icon = icon;
                            }

                            public String getSchema() {
                                return schema;
                            }

                            public void setSchema(String schema) {
                                this.schema = schema;
                            }

                            public long getDecoration_id() {
                                return decoration_id;
                            }

                            public void setDecoration_id(long decoration_id) {
                                this.decoration_id = decoration_id;
                            }
                        }
                    }

                    /**
                     * An author avatar image. download_list is declared before url_list, and the
                     * order has no effect. Both lists use element types declared only inside
                     * AvatarBean.
                     */
                    public static class AvatarBean {
                        private long width;
                        private long height;
                        private boolean is_gif;
                        private String uri;
                        private List<DownloadListBeanX> download_list;
                        private List<UrlListBeanX> url_list;

                        public long getWidth() {
                            return width;
                        }

                        public void setWidth(long width) {
                            this.width = width;
                        }

                        public long getHeight() {
                            return height;
                        }

                        public void setHeight(long height) {
                            this.height = height;
                        }

                        public String getUri() {
                            return uri;
                        }

                        public void setUri(String uri) {
                            this.uri = uri;
                        }

                        public boolean isIs_gif() {
                            return is_gif;
                        }

                        public void setIs_gif(boolean is_gif) {
                            this.is_gif = is_gif;
                        }

                        public List<UrlListBeanX> getUrl_list() {
                            return url_list;
                        }

                        public void setUrl_list(List<UrlListBeanX> url_list) {
                            this.url_list = url_list;
                        }

                        public List<DownloadListBeanX> getDownload_list() {
                            return download_list;
                        }

                        public void setDownload_list(List<DownloadListBeanX> download_list) {
                            this.download_list = download_list;
                        }

                        /**
                         * Holds one url String. It is not the same type as UrlListBeanX, even
                         * though both have the same single field.
                         */
                        public static class DownloadListBeanX {
                            private String url;

                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }
                        }

                        /**
                         * The url_list element for AvatarBean. It is unrelated to
                         * WardUsersBean.AvatarBeanX's url types.
                         */
                        public static class UrlListBeanX {
                            private String url;

                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }
                        }
                    }

                    /**
                     * A single achievement: achieve_type and achieve_id longs plus description,
                     * icon and schema Strings. It has the same layout as DecorationInfosBean but
                     * is a separate class.
                     */
                    public static class AchievementsBean {
                        private long achieve_type;
                        private String description;
                        private String icon;
                        private String schema;
                        private long achieve_id;

                        public long getAchieve_type() {
                            return achieve_type;
                        }

                        public void setAchieve_type(long achieve_type) {
                            this.achieve_type = achieve_type;
                        }

                        public String getDescription() {
                            return description;
                        }

                        public void setDescription(String description) {
                            this.description = description;
                        }

                        public String getIcon() {
                            return icon;
                        }

                        public void setIcon(String icon) {
                            this.icon = icon;
                        }

                        public String getSchema() {
                            return schema;
                        }

                        public void setSchema(String schema) {
                            this.schema = schema;
                        }

                        public long getAchieve_id() {
                            return achieve_id;
                        }

                        public void setAchieve_id(long achieve_id) {
                            this.achieve_id = achieve_id;
                        }
                    }
                }

                /**
                 * Post counters, all primitive longs apart from the two lists. Each counter reads
                 * 0 when unset, so a missing count cannot be told from a real zero.
                 */
                public static class StatsBean {
                    private long comment_count;
                    private long like_count;
                    /**
                     * bury_count is a single long, and bury_counts is a list. No code sums the
                     * list into this value, so the two may disagree.
                     */
                    private long bury_count;
                    private long bullet_count;
                    private long view_count;
                    private long go_detail_count;
                    private long impression_count;
                    /**
                     * A wildcard list, so elements come back as Object. Unlike bury_counts, it has
                     * no typed element class.
                     */
                    private List<?> digg_counts;
                    /**
                     * Elements are BuryCountsBean, each holding one bury_type and its count. The
                     * list may be null.
                     */
                    private List<BuryCountsBean> bury_counts;
                    private long share_count;
                    private long play_count;
                    private long dubbing_count;

                    public long getGo_detail_count() {
                        return go_detail_count;
                    }

                    public void setGo_detail_count(long go_detail_count) {
                        this.go_detail_count = go_detail_count;
                    }

                    public long getImpression_count() {
                        return impression_count;
                    }

                    public void setImpression_count(long impression_count) {
                        this.impression_count = impression_count;
                    }

                    public long getComment_count() {
                        return comment_count;
                    }

                    public void setComment_count(long comment_count) {
                        this.comment_count = comment_count;
                    }

                    public long getLike_count() {
                        return like_count;
                    }

                    public void setLike_count(long like_count) {
                        this.like_count = like_count;
                    }

                    public long getShare_count() {
                        return share_count;
                    }

                    public void setShare_count(long share_count) {
                        this.share_count = share_count;
                    }

                    public long getPlay_count() {
                        return play_count;
                    }

                    public void setPlay_count(long play_count) {
                        this.play_count = play_count;
                    }

                    public long getDubbing_count() {
                        return dubbing_count;
                    }

                    public void setDubbing_count(long dubbing_count) {
                        this.dubbing_count = dubbing_count;
                    }

                    public long getBury_count() {
                        return bury_count;
                    }

                    public void setBury_count(long bury_count) {
                        this.bury_count = bury_count;
                    }

                    public long getBullet_count() {
                        return bullet_count;
                    }

                    public void setBullet_count(long bullet_count) {
                        this.bullet_count = bullet_count;
                    }

                    public long getView_count() {
                        return view_count;
                    }

                    public void setView_count(long view_count) {
                        this.view_count = view_count;
                    }

                    public List<?> getDigg_counts() {
                        return digg_counts;
                    }

                    public void setDigg_counts(List<?> digg_counts) {
                        this.digg_counts = digg_counts;
                    }

                    public List<BuryCountsBean> getBury_counts() {
                        return bury_counts;
                    }

                    public void setBury_counts(List<BuryCountsBean> bury_counts) {
                        this.bury_counts = bury_counts;
                    }

                    /**
                     * A bury_type and bury_count pair. Nothing prevents the list from holding two
                     * entries with the same bury_type, so callers that total per type must merge
                     * them.
                     */
                    public static class BuryCountsBean {
                        private long bury_type;
                        private long bury_count;

                        public long getBury_type() {
                            return bury_type;
                        }

                        public void setBury_type(long bury_type) {
                            this.bury_type = bury_type;
                        }

                        public long getBury_count() {
                            return bury_count;
                        }

                        public void setBury_count(long bury_count) {
                            this.bury_count = bury_count;
                        }
                    }
                }

                /**
                 * The viewer's relation to the item: three primitive booleans and two longs. An
                 * unset relation reads as false and 0 throughout.
                 */
                public static class ItemRelationBean {
                    private boolean is_like;
                    private boolean is_favorite;
                    private boolean is_bury;
                    /**
                     * digg_type and bury_type are longs with no constants here. bury_type also
                     * appears in BuryCountsBean, but nothing ties the two together.
                     */
                    private long digg_type;
                    private long bury_type;

                    public boolean isIs_like() {
                        return is_like;
                    }

                    public void setIs_like(boolean is_like) {
                        this.is_like = is_like;
                    }

                    public boolean isIs_favorite() {
                        return is_favorite;
                    }

                    public void setIs_favorite(boolean is_favorite) {
                        this.is_favorite = is_favorite;
                    }

                    public boolean isIs_bury() {
                        return is_bury;
                    }

                    public void setIs_bury(boolean is_bury) {
                        this.is_bury = is_bury;
                    }

                    public long getDigg_type() {
                        return digg_type;
                    }

                    public void setDigg_type(long digg_type) {
                        this.digg_type = digg_type;
                    }

                    public long getBury_type() {
                        return bury_type;
                    }

                    public void setBury_type(long bury_type) {
                        this.bury_type = bury_type;
                    }
                }

                /**
                 * A note-style post: text, an Object cover_image and title, a list of full images,
                 * a list of thumbnails, and a hashtag_schema list. Every dimension in the nested
                 * types under this class is an int, whereas the VideoBean tree uses long.
                 */
                public static class NoteBean {
                    /**
                     * Declared Object here, while VideoBean.cover_image is typed. Reading it
                     * requires an instanceof check.
                     */
                    private Object cover_image;
                    private String text;
                    /**
                     * Object, like VideoBean.title. It is returned exactly as stored.
                     */
                    private Object title;
                    /**
                     * multi_image and multi_thumb are separate lists. Nothing keeps them the same
                     * length or pairs entry i of one with entry i of the other, so match them only
                     * after comparing sizes.
                     */
                    private List<MultiImageBean> multi_image;
                    private List<MultiThumbBean> multi_thumb;
                    /**
                     * The elements are NoteBean.HashtagSchemaBean, which is a different class from
                     * VideoBean.HashtagSchemaBean despite the shared simple name. Outside these
                     * classes, each needs its qualified name.
                     */
                    private List<HashtagSchemaBean> hashtag_schema;

                    public Object getCover_image() {
                        return cover_image;
                    }

                    public void setCover_image(Object cover_image) {
                        this.cover_image = cover_image;
                    }

                    public String getText() {
                        return text;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }

                    public Object getTitle() {
                        return title;
                    }

                    public void setTitle(Object title) {
                        this.title = title;
                    }

                    public List<MultiImageBean> getMulti_image() {
                        return multi_image;
                    }

                    public void setMulti_image(List<MultiImageBean> multi_image) {
                        this.multi_image = multi_image;
                    }

                    public List<MultiThumbBean> getMulti_thumb() {
                        return multi_thumb;
                    }

                    public void setMulti_thumb(List<MultiThumbBean> multi_thumb) {
                        this.multi_thumb = multi_thumb;
                    }

                    public List<HashtagSchemaBean> getHashtag_schema() {
                        return hashtag_schema;
                    }

                    public void setHashtag_schema(List<HashtagSchemaBean> hashtag_schema) {
                        this.hashtag_schema = hashtag_schema;
                    }

                    /**
                     * One hashtag attached to a note. Its counters are int, while the VideoBean
                     * version of this class uses long. It nests its own BaseHashtagBean, which is
                     * a different type from VideoBean's.
                     */
                    public static class HashtagSchemaBean {
                        private Object background_image;
                        private BaseHashtagBean base_hashtag;
                        private String schema;
                        private boolean is_follow;
                        private Object display_tag;
                        /**
                         * works_num, followers_num, enter_num and show_num are ints, so the
                         * largest storable value is 2147483647. Code shared with the long counters
                         * in the video hashtag type must widen these, for example (long)
                         * getWorks_num().
                         */
                        private int works_num;
                        private int followers_num;
                        /**
                         * status, icon, intro, tag and extra are Object here. Their form is not
                         * fixed by this class.
                         */
                        private Object status;
                        private Object icon;
                        private Object intro;
                        private Object display_tag_info;
                        private Object tag;
                        private Object extra;
                        private int enter_num;
                        /**
                         * A String id on the schema entry. It is separate from base_hashtag.id and
                         * base_hashtag.id_str, and nothing checks that they agree.
                         */
                        private String id_str;
                        private int show_num;

                        public Object getBackground_image() {
                            return background_image;
                        }

                        public void setBackground_image(Object background_image) {
                            this.background_image = background_image;
                        }

                        public BaseHashtagBean getBase_hashtag() {
                            return base_hashtag;
                        }

                        public void setBase_hashtag(BaseHashtagBean base_hashtag) {
                            this.base_hashtag = base_hashtag;
                        }

                        public String getSchema() {
                            return schema;
                        }

                        public void setSchema(String schema) {
                            this.schema = schema;
                        }

                        public boolean isIs_follow() {
                            return is_follow;
                        }

                        public void setIs_follow(boolean is_follow) {
                            this.is_follow = is_follow;
                        }

                        public Object getDisplay_tag() {
                            return display_tag;
                        }

                        public void setDisplay_tag(Object display_tag) {
                            this.display_tag = display_tag;
                        }

                        public int getWorks_num() {
                            return works_num;
                        }

                        public void setWorks_num(int works_num) {
                            this.works_num = works_num;
                        }

                        public int getFollowers_num() {
                            return followers_num;
                        }

                        public void setFollowers_num(int followers_num) {
                            this.followers_num = followers_num;
                        }

                        public Object getStatus() {
                            return status;
                        }

                        public void setStatus(Object status) {
                            this.status = status;
                        }

                        public Object getIcon() {
                            return icon;
                        }

                        public void setIcon(Object icon) {
                            this.icon = icon;
                        }

                        public Object getIntro() {
                            return intro;
                        }

                        public void setIntro(Object intro) {
                            this.intro = intro;
                        }

                        public Object getDisplay_tag_info() {
                            return display_tag_info;
                        }

                        public void setDisplay_tag_info(Object display_tag_info) {
                            this.display_tag_info = display_tag_info;
                        }

                        public Object getTag() {
                            return tag;
                        }

                        public void setTag(Object tag) {
                            this.tag = tag;
                        }

                        public Object getExtra() {
                            return extra;
                        }

                        public void setExtra(Object extra) {
                            this.extra = extra;
                        }

                        public int getEnter_num() {
                            return enter_num;
                        }

                        public void setEnter_num(int enter_num) {
                            this.enter_num = enter_num;
                        }

                        public String getId_str() {
                            return id_str;
                        }

                        public void setId_str(String id_str) {
                            this.id_str = id_str;
                        }

                        public int getShow_num() {
                            return show_num;
                        }

                        public void setShow_num(int show_num) {
                            this.show_num = show_num;
                        }

                        /**
                         * Core hashtag data for a note. Its ids, times and counters are ints,
                         * atmosphere and intro are Strings, avatars is a typed list and
                         * forbidden_post_item is Object. VideoBean's BaseHashtagBean differs on
                         * each of these points.
                         */
                        public static class BaseHashtagBean {
                            /**
                             * action_end_time and action_start_time are ints with no unit given.
                             * No method checks that the start comes before the end.
                             */
                            private int action_end_time;
                            private int action_start_time;
                            private ActivityIconBean activity_icon;
                            private String atmosphere;
                            /**
                             * A typed list of AvatarsBean here. The video hashtag type declares
                             * avatars as Object, so the two cannot be read the same way.
                             */
                            private List<AvatarsBean> avatars;
                            private BackgroundImageBean background_image;
                            private Object boost_info;
                            private List<CategoryListBean> category_list;
                            /**
                             * create_time and modify_time are ints, limited to the range
                             * -2147483648 to 2147483647. Any value outside that range cannot be
                             * stored in them.
                             */
                            private int create_time;
                            private Object extra;
                            private Object forbidden_post_item;
                            private String guide_link;
                            private String guide_text;
                            private String guide_word;
                            private int hashtag_top_type;
                            private int hashtag_type;
                            private IconBean icon;
                            /**
                             * An int, while id_str holds a String form. The video hashtag's id is
                             * a long, so comparing ids across the two types needs widening, for
                             * example (long) getId().
                             */
                            private int id;
                            private String id_str;
                            /**
                             * A String here, while the enclosing HashtagSchemaBean keeps an intro
                             * field of type Object. The two fields are independent.
                             */
                            private String intro;
                            /**
                             * A wildcard list. Its elements come back as Object.
                             */
                            private List<?> intro_schema;
                            private Object jump_link;
                            private int modify_time;
                            private String name;
                            private Object sponsor_avatar;
                            private Object sponsor_rank_schema;
                            private int status;
                            private Object tag;
                            private Object target_tcs_id;
                            private Object target_tcs_id_str;
                            private Object top_gif;
                            /**
                             * A list of Strings, not longs, so numeric comparison needs parsing.
                             * It may be null or empty.
                             */
                            private List<String> top_item_ids;
                            private int top_status;
                            private String top_text;

                            public int getId() {
                                return id;
                            }

                            public void setId(int id) {
                                this.id = id;
                            }

                            public String getId_str() {
                                return id_str;
                            }

                            public void setId_str(String id_str) {
                                this.id_str = id_str;
                            }

                            public String getName() {
                                return name;
                            }

                            public void setName(String name) {
                                this.name = name;
                            }

                            public String getIntro() {
                                return intro;
                            }

                            public void setIntro(String intro) {
                                this.intro = intro;
                            }

                            public int getStatus() {
                                return status;
                            }

                            public void setStatus(int status) {
                                this.status = status;
                            }

                            public IconBean getIcon() {
                                return icon;
                            }

                            public void setIcon(IconBean icon) {
                                this.icon = icon;
                            }

                            public BackgroundImageBean getBackground_image() {
                                return background_image;
                            }

                            public void setBackground_image(BackgroundImageBean background_image) {
                                this.background_image = background_image;
                            }

                            public ActivityIconBean getActivity_icon() {
                                return activity_icon;
                            }

                            public void setActivity_icon(ActivityIconBean activity_icon) {
                                this.activity_icon = activity_icon;
                            }

                            public Object getTag() {
                                return tag;
                            }

                            public void setTag(Object tag) {
                                this.tag = tag;
                            }

                            public Object getExtra() {
                                return extra;
                            }

                            public void setExtra(Object extra) {
                                this.extra = extra;
                            }

                            public int getHashtag_type() {
                                return hashtag_type;
                            }

                            public void setHashtag_type(int hashtag_type) {
                                this.hashtag_type = hashtag_type;
                            }

                            public Object getJump_link() {
                                return jump_link;
                            }

                            public void setJump_link(Object jump_link) {
                                this.jump_link = jump_link;
                            }

                            public int getTop_status() {
                                return top_status;
                            }

                            public void setTop_status(int top_status) {
                                this.top_status = top_status;
                            }

                            public String getGuide_word() {
                                return guide_word;
                            }

                            public void setGuide_word(String guide_word) {
                                this.guide_word = guide_word;
                            }

                            public String getGuide_text() {
                                return guide_text;
                            }

                            public void setGuide_text(String guide_text) {
                                this.guide_text = guide_text;
                            }

                            public String getGuide_link() {
                                return guide_link;
                            }

                            public void setGuide_link(String guide_link) {
                                this.guide_link = guide_link;
                            }

                            public String getAtmosphere() {
                                return atmosphere;
                            }

                            public void setAtmosphere(String atmosphere) {
                                this.atmosphere = atmosphere;
                            }

                            public int getHashtag_top_type() {
                                return hashtag_top_type;
                            }

                            public void setHashtag_top_type(int hashtag_top_type) {
                                this.hashtag_top_type = hashtag_top_type;
                            }

                            public Object getTop_gif() {
                                return top_gif;
                            }

                            public void setTop_gif(Object top_gif) {
                                this.top_gif = top_gif;
                            }

                            public String getTop_text() {
                                return top_text;
                            }

                            public void setTop_text(String top_text) {
                                this.top_text = top_text;
                            }

                            public Object getTarget_tcs_id() {
                                return target_tcs_id;
                            }

                            public void setTarget_tcs_id(Object target_tcs_id) {
                                this.target_tcs_id = target_tcs_id;
                            }

                            public Object getTarget_tcs_id_str() {
                                return target_tcs_id_str;
                            }

                            public void setTarget_tcs_id_str(Object target_tcs_id_str) {
                                this.target_tcs_id_str = target_tcs_id_str;
                            }

                            public Object getForbidden_post_item() {
                                return forbidden_post_item;
                            }

                            public void setForbidden_post_item(Object forbidden_post_item) {
                                this.forbidden_post_item = forbidden_post_item;
                            }

                            public int getAction_start_time() {
                                return action_start_time;
                            }

                            public void setAction_start_time(int action_start_time) {
                                this.action_start_time = action_start_time;
                            }

                            public int getAction_end_time() {
                                return action_end_time;
                            }

                            public void setAction_end_time(int action_end_time) {
                                this.action_end_time = action_end_time;
                            }

                            public Object getBoost_info() {
                                return boost_info;
                            }

                            public void setBoost_info(Object boost_info) {
                                this.boost_info = boost_info;
                            }

                            public Object getSponsor_avatar() {
                                return sponsor_avatar;
                            }

                            public void setSponsor_avatar(Object sponsor_avatar) {
                                this.sponsor_avatar = sponsor_avatar;
                            }

                            public Object getSponsor_rank_schema() {
                                return sponsor_rank_schema;
                            }

                            public void setSponsor_rank_schema(Object sponsor_rank_schema) {
                                this.sponsor_rank_schema = sponsor_rank_schema;
                            }

                            public int getCreate_time() {
                                return create_time;
                            }

                            public void setCreate_time(int create_time) {
                                this.create_time = create_time;
                            }

                            public int getModify_time() {
                                return modify_time;
                            }

                            public void setModify_time(int modify_time) {
                                this.modify_time = modify_time;
                            }

                            public List<?> getIntro_schema() {
                                return intro_schema;
                            }

                            public void setIntro_schema(List<?> intro_schema) {
                                this.intro_schema = intro_schema;
                            }

                            public List<String> getTop_item_ids() {
                                return top_item_ids;
                            }

                            public void setTop_item_ids(List<String> top_item_ids) {
                                this.top_item_ids = top_item_ids;
                            }

                            public List<AvatarsBean> getAvatars() {
                                return avatars;
                            }

                            public void setAvatars(List<AvatarsBean> avatars) {
                                this.avatars = avatars;
                            }

                            public List<CategoryListBean> getCategory_list() {
                                return category_list;
                            }

                            public void setCategory_list(List<CategoryListBean> category_list) {
                                this.category_list = category_list;
                            }

                            /**
                             * A category entry with int id and display_order plus a name. Nothing
                             * sorts the list by display_order, so callers sort it themselves.
                             */
                            public static class CategoryListBean {
                                /**
                                 * An int ordering key. Because ties are allowed, sorting by it
                                 * alone leaves equal entries in an unspecified relative order
                                 * unless a stable sort is used.
                                 */
                                private int display_order;
                                private int id;
                                private String name;

                                public int getId() {
                                    return id;
                                }

                                public void setId(int id) {
                                    this.id = id;
                                }

                                public String getName() {
                                    return name;
                                }

                                public void setName(String name) {
                                    this.name = name;
                                }

                                public int getDisplay_order() {
                                    return display_order;
                                }

                                public void setDisplay_order(int display_order) {
                                    this.display_order = display_order;
                                }
                            }

                            /**
                             * An avatar image with int dimensions. Its url and download lists use
                             * element types declared inside AvatarsBean.
                             */
                            public static class AvatarsBean {
                                private List<DownloadListBeanXXXXXXX> download_list;
                                private int height;
                                private boolean is_gif;
                                private String uri;
                                private List<UrlListBeanXXXXXXX> url_list;
                                private int width;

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

                                public String getUri() {
                                    return uri;
                                }

                                public void setUri(String uri) {
                                    this.uri = uri;
                                }

                                public boolean isIs_gif() {
                                    return is_gif;
                                }

                                public void setIs_gif(boolean is_gif) {
                                    this.is_gif = is_gif;
                                }

                                public List<UrlListBeanXXXXXXX> getUrl_list() {
                                    return url_list;
                                }

                                public void setUrl_list(List<UrlListBeanXXXXXXX> url_list) {
                                    this.url_list = url_list;
                                }

                                public List<DownloadListBeanXXXXXXX> getDownload_list() {
                                    return download_list;
                                }

                                public void setDownload_list(List<DownloadListBeanXXXXXXX> download_list) {
                                    this.download_list = download_list;
                                }

                                public static class DownloadListBeanXXXXXXX {
                                    private String url;

                                    public String getUrl() {
                                        return url;
                                    }

                                    public void setUrl(String url) {
                                        this.url = url;
                                    }
                                }

                                public static class UrlListBeanXXXXXXX {
                                    private String url;

                                    public String getUrl() {
                                        return url;
                                    }

                                    public void setUrl(String url) {
                                        this.url = url;
                                    }
                                }
                            }

                            /**
                             * Named colour text, a name and a nested icon image. color is a String
                             * returned as stored, and no method parses it.
                             */
                            public static class ActivityIconBean {
                                private String color;
                                private IconImageBean icon_image;
                                private String name;

                                public String getName() {
                                    return name;
                                }

                                public void setName(String name) {
                                    this.name = name;
                                }

                                public String getColor() {
                                    return color;
                                }

                                public void setColor(String color) {
                                    this.color = color;
                                }

                                public IconImageBean getIcon_image() {
                                    return icon_image;
                                }

                                public void setIcon_image(IconImageBean icon_image) {
                                    this.icon_image = icon_image;
                                }

                                /**
                                 * The icon image for the activity badge, with int dimensions. Its
                                 * nested list types are distinct from those of the video hashtag's
                                 * IconImageBean.
                                 */
                                public static class IconImageBean {
                                    private List<DownloadListBeanXXXXXX> download_list;
                                    private int height;
                                    private boolean is_gif;
                                    private String uri;
                                    private List<UrlListBeanXXXXXX> url_list;
                                    private int width;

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

                                    public String getUri() {
                                        return uri;
                                    }

                                    public void setUri(String uri) {
                                        this.uri = uri;
                                    }

                                    public boolean isIs_gif() {
                                        return is_gif;
                                    }

                                    public void setIs_gif(boolean is_gif) {
                                        this.is_gif = is_gif;
                                    }

                                    public List<UrlListBeanXXXXXX> getUrl_list() {
                                        return url_list;
                                    }

                                    public void setUrl_list(List<UrlListBeanXXXXXX> url_list) {
                                        this.url_list = url_list;
                                    }

                                    public List<DownloadListBeanXXXXXX> getDownload_list() {
                                        return download_list;
                                    }

                                    public void setDownload_list(List<DownloadListBeanXXXXXX> download_list) {
                                        this.download_list = download_list;
                                    }

                                    public static class DownloadListBeanXXXXXX {
                                        private String url;

                                        public String getUrl() {
                                            return url;
                                        }

                                        public void setUrl(String url) {
                                            this.url = url;
                                        }
                                    }

                                    public static class UrlListBeanXXXXXX {
                                        private String url;

                                        public String getUrl() {
                                            return url;
                                        }

                                        public void setUrl(String url) {
                                            this.url = url;
                                        }
                                    }
                                }
                            }

                            /**
                             * A background image with int dimensions. The element types
                             * DownloadListBeanXXXXX and UrlListBeanXXXXX are declared here, and
                             * types with the same simple names exist elsewhere in this file.
                             */
                            public static class BackgroundImageBean {
                                private List<DownloadListBeanXXXXX> download_list;
                                private int height;
                                private boolean is_gif;
                                private String uri;
                                private List<UrlListBeanXXXXX> url_list;
                                private int width;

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

                                public String getUri() {
                                    return uri;
                                }

                                public void setUri(String uri) {
                                    this.uri = uri;
                                }

                                public boolean isIs_gif() {
                                    return is_gif;
                                }

                                public void setIs_gif(boolean is_gif) {
                                    this.is_gif = is_gif;
                                }

                                public List<UrlListBeanXXXXX> getUrl_list() {
                                    return url_list;
                                }

                                public void setUrl_list(List<UrlListBeanXXXXX> url_list) {
                                    this.url_list = url_list;
                                }

                                public List<DownloadListBeanXXXXX> getDownload_list() {
                                    return download_list;
                                }

                                public void setDownload_list(List<DownloadListBeanXXXXX> download_list) {
                                    this.download_list = download_list;
                                }

                                public static class DownloadListBeanXXXXX {
                                    private String url;

                                    public String getUrl() {
                                        return url;
                                    }

                                    public void setUrl(String url) {
                                        this.url = url;
                                    }
                                }

                                public static class UrlListBeanXXXXX {
                                    private String url;

                                    public String getUrl() {
                                        return url;
                                    }

                                    public void setUrl(String url) {
                                        this.url = url;
                                    }
                                }
                            }

                            /**
                             * A hashtag icon with int dimensions. Its DownloadListBeanXXXX and
                             * UrlListBeanXXXX share simple names with types under VideoBean but
                             * are separate classes.
                             */
                            public static class IconBean {
                                private List<DownloadListBeanXXXX> download_list;
                                private int height;
                                private boolean is_gif;
                                private String uri;
                                private List<UrlListBeanXXXX> url_list;
                                private int width;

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

                                public String getUri() {
                                    return uri;
                                }

                                public void setUri(String uri) {
                                    this.uri = uri;
                                }

                                public boolean isIs_gif() {
                                    return is_gif;
                                }

                                public void setIs_gif(boolean is_gif) {
                                    this.is_gif = is_gif;
                                }

                                public List<UrlListBeanXXXX> getUrl_list() {
                                    return url_list;
                                }

                                public void setUrl_list(List<UrlListBeanXXXX> url_list) {
                                    this.url_list = url_list;
                                }

                                public List<DownloadListBeanXXXX> getDownload_list() {
                                    return download_list;
                                }

                                public void setDownload_list(List<DownloadListBeanXXXX> download_list) {
                                    this.download_list = download_list;
                                }

                                public static class DownloadListBeanXXXX {
                                    private String url;

                                    public String getUrl() {
                                        return url;
                                    }

                                    public void setUrl(String url) {
                                        this.url = url;
                                    }
                                }

                                public static class UrlListBeanXXXX {
                                    private String url;

                                    public String getUrl() {
                                        return url;
                                    }

                                    public void setUrl(String url) {
                                        this.url = url;
                                    }
                                }
                            }
                        }
                    }

                    /**
                     * A thumbnail image with int dimensions. Its nested UrlListBeanXXX and
                     * DownloadListBeanXXX have the same simple names as two classes inside
                     * VideoDownloadBean.CoverImageBeanX.
                     */
                    public static class MultiThumbBean {
                        private int width;
                        private int height;
                        private boolean is_gif;
                        private String uri;
                        private List<UrlListBeanXXX> url_list;
                        private List<DownloadListBeanXXX> download_list;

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

                        public String getUri() {
                            return uri;
                        }

                        public void setUri(String uri) {
                            this.uri = uri;
                        }

                        public boolean isIs_gif() {
                            return is_gif;
                        }

                        public void setIs_gif(boolean is_gif) {
                            this.is_gif = is_gif;
                        }

                        public List<UrlListBeanXXX> getUrl_list() {
                            return url_list;
                        }

                        public void setUrl_list(List<UrlListBeanXXX> url_list) {
                            this.url_list = url_list;
                        }

                        public List<DownloadListBeanXXX> getDownload_list() {
                            return download_list;
                        }

                        public void setDownload_list(List<DownloadListBeanXXX> download_list) {
                            this.download_list = download_list;
                        }

                        public static class UrlListBeanXXX {
                            private String url;

                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }
                        }

                        public static class DownloadListBeanXXX {
                            private String url;

                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }
                        }
                    }

                    /**
                     * A full-size note image with int dimensions. Its UrlListBeanXX and
                     * DownloadListBeanXX share simple names with types inside
                     * VideoBean.CoverImageBean, so imports must pick one or use qualified names.
                     */
                    public static class MultiImageBean {
                        private int width;
                        private int height;
                        private boolean is_gif;
                        private String uri;
                        private List<UrlListBeanXX> url_list;
                        private List<DownloadListBeanXX> download_list;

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

                        public String getUri() {
                            return uri;
                        }

                        public void setUri(String uri) {
                            this.uri = uri;
                        }

                        public boolean isIs_gif() {
                            return is_gif;
                        }

                        public void setIs_gif(boolean is_gif) {
                            this.is_gif = is_gif;
                        }

                        public List<UrlListBeanXX> getUrl_list() {
                            return url_list;
                        }

                        public void setUrl_list(List<UrlListBeanXX> url_list) {
                            this.url_list = url_list;
                        }

                        public List<DownloadListBeanXX> getDownload_list() {
                            return download_list;
                        }

                        public void setDownload_list(List<DownloadListBeanXX> download_list) {
                            this.download_list = download_list;
                        }

                        /**
                         * The simple name UrlListBeanXX is declared here and again under
                         * VideoBean.CoverImageBean. The two are separate classes, so a list of one
                         * cannot hold the other.
                         */
                        public static class UrlListBeanXX {
                            private String url;

                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }
                        }

                        public static class DownloadListBeanXX {
                            private String url;

                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }
                        }
                    }
                }

                /**
                 * Video data for the item. video_download, video_high and video_fallback are
                 * typed, while video_low and video_mid are Object. Picking a playable source means
                 * null-checking each typed variant and then reading its url_list.
                 */
                public static class VideoBean {
                    /**
                     * A String id, separate from ItemBean.origin_video_id. The two are set
                     * independently.
                     */
                    private String video_id;
                    /**
                     * The video's own text. It is unrelated to ItemBean.content and NoteBean.text.
                     */
                    private String text;
                    /**
                     * Typed as VideoBean.CoverImageBean. Its long dimensions are separate from
                     * video_width and video_height.
                     */
                    private CoverImageBean cover_image;
                    private double duration;
                    /**
                     * video_width and video_height are longs. A ratio needs a floating-point
                     * division, because 1920 / 1080 as longs gives 1, while 1920.0 / 1080 gives
                     * about 1.78.
                     */
                    private long video_width;
                    private long video_height;
                    private String tail_ad_passthrough;
                    /**
                     * A primitive boolean, with transport_text held separately as a String.
                     * Setting one does not set the other.
                     */
                    private boolean transport;
                    private String transport_text;
                    /**
                     * Reads false unless set. No other field depends on it.
                     */
                    private boolean support_live_photo;
                    private Object title;
                    /**
                     * The first of three typed renditions, each declared as its own class with the
                     * same 13 fields and its own url element type carrying url and expires.
                     */
                    private VideoDownloadBean video_download;
                    /**
                     * video_low and video_mid are Object, unlike the three typed renditions. Their
                     * contents must be checked with instanceof before any use.
                     */
                    private Object video_low;
                    private Object video_mid;
                    /**
                     * Typed as VideoHighBean. It is null when unset, and nothing falls back to
                     * another rendition automatically.
                     */
                    private VideoHighBean video_high;
                    /**
                     * Typed as VideoFallbackBean, and set independently of the others. Any
                     * fallback order is the caller's choice.
                     */
                    private VideoFallbackBean video_fallback;
                    private Object video_god_comment_urls;
                    private Object animate;
                    /**
                     * Inside VideoBean, the simple name HashtagSchemaBean resolves to the member
                     * declared in VideoBean, not to NoteBean's class of the same name. That is why
                     * these elements carry long counters.
                     */
                    private List<HashtagSchemaBean> hashtag_schema;

                    public String getVideo_id() {
                        return video_id;
                    }

                    public void setVideo_id(String video_id) {
                        this.video_id = video_id;
                    }

                    public String getText() {
                        return text;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }

                    public CoverImageBean getCover_image() {
                        return cover_image;
                    }

                    public void setCover_image(CoverImageBean cover_image) {
                        this.cover_image = cover_image;
                    }

                    public double getDuration() {
                        return duration;
                    }

                    public void setDuration(double duration) {
                        this.duration = duration;
                    }

                    public long getVideo_width() {
                        return video_width;
                    }

                    public void setVideo_width(long video_width) {
                        this.video_width = video_width;
                    }

                    public long getVideo_height() {
                        return video_height;
                    }

                    public void setVideo_height(long video_height) {
                        this.video_height = video_height;
                    }

                    public Object getTitle() {
                        return title;
                    }

                    public void setTitle(Object title) {
                        this.title = title;
                    }

                    public VideoDownloadBean getVideo_download() {
                        return video_download;
                    }

                    public void setVideo_download(VideoDownloadBean video_download) {
                        this.video_download = video_download;
                    }

                    public Object getVideo_low() {
                        return video_low;
                    }

                    public void setVideo_low(Object video_low) {
                        this.video_low = video_low;
                    }

                    public Object getVideo_mid() {
                        return video_mid;
                    }

                    public void setVideo_mid(Object video_mid) {
                        this.video_mid = video_mid;
                    }

                    public VideoHighBean getVideo_high() {
                        return video_high;
                    }

                    public void setVideo_high(VideoHighBean video_high) {
                        this.video_high = video_high;
                    }

                    public VideoFallbackBean getVideo_fallback() {
                        return video_fallback;
                    }

                    public void setVideo_fallback(VideoFallbackBean video_fallback) {
                        this.video_fallback = video_fallback;
                    }

                    public Object getVideo_god_comment_urls() {
                        return video_god_comment_urls;
                    }

                    public void setVideo_god_comment_urls(Object video_god_comment_urls) {
                        this.video_god_comment_urls = video_god_comment_urls;
                    }

                    public Object getAnimate() {
                        return animate;
                    }

                    public void setAnimate(Object animate) {
                        this.animate = animate;
                    }

                    public boolean isTransport() {
                        return transport;
                    }

                    public void setTransport(boolean transport) {
                        this.transport = transport;
                    }

                    public String getTransport_text() {
                        return transport_text;
                    }

                    public void setTransport_text(String transport_text) {
                        this.transport_text = transport_text;
                    }

                    public boolean isSupport_live_photo() {
                        return support_live_photo;
                    }

                    public void setSupport_live_photo(boolean support_live_photo) {
                        this.support_live_photo = support_live_photo;
                    }

                    public String getTail_ad_passthrough() {
                        return tail_ad_passthrough;
                    }

                    public void setTail_ad_passthrough(String tail_ad_passthrough) {
                        this.tail_ad_passthrough = tail_ad_passthrough;
                    }

                    public List<HashtagSchemaBean> getHashtag_schema() {
                        return hashtag_schema;
                    }

                    public void setHashtag_schema(List<HashtagSchemaBean> hashtag_schema) {
                        this.hashtag_schema = hashtag_schema;
                    }

                    /**
                     * The video's cover image, with long dimensions. Its UrlListBeanXX and
                     * DownloadListBeanXX are separate from NoteBean.MultiImageBean's classes with
                     * the same names.
                     */
                    public static class CoverImageBean {
                        private long width;
                        private long height;
                        private String uri;
                        private boolean is_gif;
                        private List<UrlListBeanXX> url_list;
                        private List<DownloadListBeanXX> download_list;

                        public long getWidth() {
                            return width;
                        }

                        public void setWidth(long width) {
                            this.width = width;
                        }

                        public long getHeight() {
                            return height;
                        }

                        public void setHeight(long height) {
                            this.height = height;
                        }

                        public String getUri() {
                            return uri;
                        }

                        public void setUri(String uri) {
                            this.uri = uri;
                        }

                        public boolean isIs_gif() {
                            return is_gif;
                        }

                        public void setIs_gif(boolean is_gif) {
                            this.is_gif = is_gif;
                        }

                        public List<UrlListBeanXX> getUrl_list() {
                            return url_list;
                        }

                        public void setUrl_list(List<UrlListBeanXX> url_list) {
                            this.url_list = url_list;
                        }

                        public List<DownloadListBeanXX> getDownload_list() {
                            return download_list;
                        }

                        public void setDownload_list(List<DownloadListBeanXX> download_list) {
                            this.download_list = download_list;
                        }

                        /**
                         * Holds a url String only. It has no expires, unlike the rendition url
                         * types in this VideoBean.
                         */
                        public static class UrlListBeanXX {
                            private String url;

                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }
                        }

                        public static class DownloadListBeanXX {
                            private String url;

                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }
                        }
                    }

                    /**
                     * One of the same-shaped video renditions. Its cover_image is CoverImageBeanX,
                     * and its url_list elements are UrlListBeanXXXX, both declared inside this
                     * class.
                     */
                    public static class VideoDownloadBean {
                        private String uri;
                        private long width;
                        private long height;
                        private CoverImageBeanX cover_image;
                        private double duration;
                        private long definition;
                        private Object file_hash;
                        private String video_model;
                        private Object alarm_text;
                        private Object p2p_type;
                        private long codec_type;
                        private Object animated_cover_image;
                        /**
                         * Elements carry url and expires. They may be null or empty, so check
                         * before calling get(0).getUrl().
                         */
                        private List<UrlListBeanXXXX> url_list;

                        public String getUri() {
                            return uri;
                        }

                        public void setUri(String uri) {
                            this.uri = uri;
                        }

                        public long getWidth() {
                            return width;
                        }

                        public void setWidth(long width) {
                            this.width = width;
                        }

                        public long getHeight() {
                            return height;
                        }

                        public void setHeight(long height) {
                            this.height = height;
                        }

                        public CoverImageBeanX getCover_image() {
                            return cover_image;
                        }

                        public void setCover_image(CoverImageBeanX cover_image) {
                            this.cover_image = cover_image;
                        }

                        public double getDuration() {
                            return duration;
                        }

                        public void setDuration(double duration) {
                            this.duration = duration;
                        }

                        public Object getAlarm_text() {
                            return alarm_text;
                        }

                        public void setAlarm_text(Object alarm_text) {
                            this.alarm_text = alarm_text;
                        }

                        public long getCodec_type() {
                            return codec_type;
                        }

                        public void setCodec_type(long codec_type) {
                            this.codec_type = codec_type;
                        }

                        public long getDefinition() {
                            return definition;
                        }

                        public void setDefinition(long definition) {
                            this.definition = definition;
                        }

                        public String getVideo_model() {
                            return video_model;
                        }

                        public void setVideo_model(String video_model) {
                            this.video_model = video_model;
                        }

                        public Object getP2p_type() {
                            return p2p_type;
                        }

                        public void setP2p_type(Object p2p_type) {
                            this.p2p_type = p2p_type;
                        }

                        public Object getFile_hash() {
                            return file_hash;
                        }

                        public void setFile_hash(Object file_hash) {
                            this.file_hash = file_hash;
                        }

                        public Object getAnimated_cover_image() {
                            return animated_cover_image;
                        }

                        public void setAnimated_cover_image(Object animated_cover_image) {
                            this.animated_cover_image = animated_cover_image;
                        }

                        public List<UrlListBeanXXXX> getUrl_list() {
                            return url_list;
                        }

                        public void setUrl_list(List<UrlListBeanXXXX> url_list) {
                            this.url_list = url_list;
                        }

                        /**
                         * The rendition's cover image, with long dimensions. Its list element
                         * types are named UrlListBeanXXX and DownloadListBeanXXX, like two classes
                         * under NoteBean.MultiThumbBean.
                         */
                        public static class CoverImageBeanX {
                            private long width;
                            private long height;
                            private String uri;
                            private boolean is_gif;
                            private List<UrlListBeanXXX> url_list;
                            private List<DownloadListBeanXXX> download_list;

                            public long getWidth() {
                                return width;
                            }

                            public void setWidth(long width) {
                                this.width = width;
                            }

                            public long getHeight() {
                                return height;
                            }

                            public void setHeight(long height) {
                                this.height = height;
                            }

                            public String getUri() {
                                return uri;
                            }

                            public void setUri(String uri) {
                                this.uri = uri;
                            }

                            public boolean isIs_gif() {
                                return is_gif;
                            }

                            public void setIs_gif(boolean is_gif) {
                                this.is_gif = is_gif;
                            }

                            public List<UrlListBeanXXX> getUrl_list() {
                                return url_list;
                            }

                            public void setUrl_list(List<UrlListBeanXXX> url_list) {
                                this.url_list = url_list;
                            }

                            public List<DownloadListBeanXXX> getDownload_list() {
                                return download_list;
                            }

                            public void setDownload_list(List<DownloadListBeanXXX> download_list) {
                                this.download_list = download_list;
                            }

                            /**
                             * Holds one url. The same simple name is used by a class in
                             * NoteBean.MultiThumbBean, so outside this class each must be named
                             * with its enclosing types.
                             */
                            public static class UrlListBeanXXX {
                                private String url;

                                public String getUrl() {
                                    return url;
                                }

                                public void setUrl(String url) {
                                    this.url = url;
                                }
                            }

                            public static class DownloadListBeanXXX {
                                private String url;

                                public String getUrl() {
                                    return url;
                                }

                                public void setUrl(String url) {
                                    this.url = url;
                                }
                            }
                        }

                        /**
                         * Carries url and expires. A class with the same simple name under
                         * NoteBean's IconBean holds only a url, so the two are not
                         * interchangeable.
                         */
                        public static class UrlListBeanXXXX {
                            private String url;
                            private long expires;

                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }

                            public long getExpires() {
                                return expires;
                            }

                            public void setExpires(long expires) {
                                this.expires = expires;
                            }
                        }
                    }

                    /**
                     * The high rendition, with the same 13 fields as VideoDownloadBean but
                     * declared as a separate class. Its cover type is CoverImageBeanXX and its url
                     * type is UrlListBeanXXXXXX.
                     */
                    public static class VideoHighBean {
                        private String uri;
                        private long width;
                        private long height;
                        private CoverImageBeanXX cover_image;
                        private double duration;
                        private Object alarm_text;
                        private long definition;
                        private Object file_hash;
                        private String video_model;
                        private Object p2p_type;
                        private long codec_type;
                        private Object animated_cover_image;
                        private List<UrlListBeanXXXXXX> url_list;

                        public String getUri() {
                            return uri;
                        }

                        public void setUri(String uri) {
                            this.uri = uri;
                        }

                        public long getWidth() {
                            return width;
                        }

                        public void setWidth(long width) {
                            this.width = width;
                        }

                        public long getHeight() {
                            return height;
                        }

                        public void setHeight(long height) {
                            this.height = height;
                        }

                        public CoverImageBeanXX getCover_image() {
                            return cover_image;
                        }

                        public void setCover_image(CoverImageBeanXX cover_image) {
                            this.cover_image = cover_image;
                        }

                        public double getDuration() {
                            return duration;
                        }

                        public void setDuration(double duration) {
                            this.duration = duration;
                        }

                        public Object getAlarm_text() {
                            return alarm_text;
                        }

                        public void setAlarm_text(Object alarm_text) {
                            this.alarm_text = alarm_text;
                        }

                        public long getCodec_type() {
                            return codec_type;
                        }

                        public void setCodec_type(long codec_type) {
                            this.codec_type = codec_type;
                        }

                        public long getDefinition() {
                            return definition;
                        }

                        public void setDefinition(long definition) {
                            this.definition = definition;
                        }

                        public String getVideo_model() {
                            return video_model;
                        }

                        public void setVideo_model(String video_model) {
                            this.video_model = video_model;
                        }

                        public Object getP2p_type() {
                            return p2p_type;
                        }

                        public void setP2p_type(Object p2p_type) {
                            this.p2p_type = p2p_type;
                        }

                        public Object getFile_hash() {
                            return file_hash;
                        }

                        public void setFile_hash(Object file_hash) {
                            this.file_hash = file_hash;
                        }

                        public Object getAnimated_cover_image() {
                            return animated_cover_image;
                        }

                        public void setAnimated_cover_image(Object animated_cover_image) {
                            this.animated_cover_image = animated_cover_image;
                        }

                        public List<UrlListBeanXXXXXX> getUrl_list() {
                            return url_list;
                        }

                        public void setUrl_list(List<UrlListBeanXXXXXX> url_list) {
                            this.url_list = url_list;
                        }

                        /**
                         * A cover image with long dimensions. Its UrlListBeanXXXXX and
                         * DownloadListBeanXXXX reuse simple names from NoteBean's hashtag images.
                         */
                        public static class CoverImageBeanXX {
                            private long width;
                            private long height;
                            private String uri;
                            private boolean is_gif;
                            private List<UrlListBeanXXXXX> url_list;
                            private List<DownloadListBeanXXXX> download_list;

                            public long getWidth() {
                                return width;
                            }

                            public void setWidth(long width) {
                                this.width = width;
                            }

                            public long getHeight() {
                                return height;
                            }

                            public void setHeight(long height) {
                                this.height = height;
                            }

                            public String getUri() {
                                return uri;
                            }

                            public void setUri(String uri) {
                                this.uri = uri;
                            }

                            public boolean isIs_gif() {
                                return is_gif;
                            }

                            public void setIs_gif(boolean is_gif) {
                                this.is_gif = is_gif;
                            }

                            public List<UrlListBeanXXXXX> getUrl_list() {
                                return url_list;
                            }

                            public void setUrl_list(List<UrlListBeanXXXXX> url_list) {
                                this.url_list = url_list;
                            }

                            public List<DownloadListBeanXXXX> getDownload_list() {
                                return download_list;
                            }

                            public void setDownload_list(List<DownloadListBeanXXXX> download_list) {
                                this.download_list = download_list;
                            }

                            public static class UrlListBeanXXXXX {
                                private String url;

                                public String getUrl() {
                                    return url;
                                }

                                public void setUrl(String url) {
                                    this.url = url;
                                }
                            }

                            public static class DownloadListBeanXXXX {
                                private String url;

                                public String getUrl() {
                                    return url;
                                }

                                public void setUrl(String url) {
                                    this.url = url;
                                }
                            }
                        }

                        /**
                         * Has url and expires. A url-only class under NoteBean's IconImageBean has
                         * the same simple name.
                         */
                        public static class UrlListBeanXXXXXX {
                            private String url;
                            private long expires;

                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }

                            public long getExpires() {
                                return expires;
                            }

                            public void setExpires(long expires) {
                                this.expires = expires;
                            }
                        }
                    }

                    /**
                     * The fallback rendition, again with the same 13 fields. Its cover_image is
                     * CoverImageBeanXXX and its url elements are UrlListBeanXXXXXXXX.
                     */
                    public static class VideoFallbackBean {
                        private String uri;
                        private long width;
                        private long height;
                        private CoverImageBeanXXX cover_image;
                        private double duration;
                        private Object alarm_text;
                        private long definition;
                        private Object file_hash;
                        private String video_model;
                        private Object p2p_type;
                        private long codec_type;
                        private Object animated_cover_image;
                        private List<UrlListBeanXXXXXXXX> url_list;

                        public String getUri() {
                            return uri;
                        }

                        public void setUri(String uri) {
                            this.uri = uri;
                        }

                        public long getWidth() {
                            return width;
                        }

                        public void setWidth(long width) {
                            this.width = width;
                        }

                        public long getHeight() {
                            return height;
                        }

                        public void setHeight(long height) {
                            this.height = height;
                        }

                        public CoverImageBeanXXX getCover_image() {
                            return cover_image;
                        }

                        public void setCover_image(CoverImageBeanXXX cover_image) {
                            this.cover_image = cover_image;
                        }

                        public double getDuration() {
                            return duration;
                        }

                        public void setDuration(double duration) {
                            this.duration = duration;
                        }

                        public Object getAlarm_text() {
                            return alarm_text;
                        }

                        public void setAlarm_text(Object alarm_text) {
                            this.alarm_text = alarm_text;
                        }

                        public long getCodec_type() {
                            return codec_type;
                        }

                        public void setCodec_type(long codec_type) {
                            this.codec_type = codec_type;
                        }

                        public long getDefinition() {
                            return definition;
                        }

                        public void setDefinition(long definition) {
                            this.definition = definition;
                        }

                        public String getVideo_model() {
                            return video_model;
                        }

                        public void setVideo_model(String video_model) {
                            this.video_model = video_model;
                        }

                        public Object getP2p_type() {
                            return p2p_type;
                        }

                        public void setP2p_type(Object p2p_type) {
                            this.p2p_type = p2p_type;
                        }

                        public Object getFile_hash() {
                            return file_hash;
                        }

                        public void setFile_hash(Object file_hash) {
                            this.file_hash = file_hash;
                        }

                        public Object getAnimated_cover_image() {
                            return animated_cover_image;
                        }

                        public void setAnimated_cover_image(Object animated_cover_image) {
                            this.animated_cover_image = animated_cover_image;
                        }

                        public List<UrlListBeanXXXXXXXX> getUrl_list() {
                            return url_list;
                        }

                        public void setUrl_list(List<UrlListBeanXXXXXXXX> url_list) {
                            this.url_list = url_list;
                        }

                        /**
                         * A cover image with long dimensions. Its UrlListBeanXXXXXXX and
                         * DownloadListBeanXXXXX share simple names with url-only classes under
                         * NoteBean.
                         */
                        public static class CoverImageBeanXXX {
                            private long width;
                            private long height;
                            private String uri;
                            private boolean is_gif;
                            private List<UrlListBeanXXXXXXX> url_list;
                            private List<DownloadListBeanXXXXX> download_list;

                            public long getWidth() {
                                return width;
                            }

                            public void setWidth(long width) {
                                this.width = width;
                            }

                            public long getHeight() {
                                return height;
                            }

                            public void setHeight(long height) {
                                this.height = height;
                            }

                            public String getUri() {
                                return uri;
                            }

                            public void setUri(String uri) {
                                this.uri = uri;
                            }

                            public boolean isIs_gif() {
                                return is_gif;
                            }

                            public void setIs_gif(boolean is_gif) {
                                this.is_gif = is_gif;
                            }

                            public List<UrlListBeanXXXXXXX> getUrl_list() {
                                return url_list;
                            }

                            public void setUrl_list(List<UrlListBeanXXXXXXX> url_list) {
                                this.url_list = url_list;
                            }

                            public List<DownloadListBeanXXXXX> getDownload_list() {
                                return download_list;
                            }

                            public void setDownload_list(List<DownloadListBeanXXXXX> download_list) {
                                this.download_list = download_list;
                            }

                            public static class UrlListBeanXXXXXXX {
                                private String url;

                                public String getUrl() {
                                    return url;
                                }

                                public void setUrl(String url) {
                                    this.url = url;
                                }
                            }

                            public static class DownloadListBeanXXXXX {
                                private String url;

                                public String getUrl() {
                                    return url;
                                }

                                public void setUrl(String url) {
                                    this.url = url;
                                }
                            }
                        }

                        /**
                         * A url with its expires long. This simple name is declared only here in
                         * this file.
                         */
                        public static class UrlListBeanXXXXXXXX {
                            private String url;
                            private long expires;

                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }

                            public long getExpires() {
                                return expires;
                            }

                            public void setExpires(long expires) {
                                this.expires = expires;
                            }
                        }
                    }

                    /**
                     * The video's hashtag entry, with long counters. It keeps an Object field
                     * named longro, with accessors getlongro and setlongro, and has no intro
                     * field. NoteBean's version has int counters and an intro field instead.
                     */
                    public static class HashtagSchemaBean {
                        private BaseHashtagBean base_hashtag;
                        private String schema;
                        private boolean is_follow;
                        private long works_num;
                        private long followers_num;
                        private Object status;
                        /**
                         * Object-typed, with accessors getlongro and setlongro. A String field of
                         * the same name in the nested BaseHashtagBean is unrelated to it.
                         */
                        private Object longro;
                        private Object icon;
                        private Object background_image;
                        private Object tag;
                        private Object extra;
                        private long enter_num;
                        private String id_str;
                        private long show_num;
                        private Object display_tag;
                        private Object display_tag_info;

                        public BaseHashtagBean getBase_hashtag() {
                            return base_hashtag;
                        }

                        public void setBase_hashtag(BaseHashtagBean base_hashtag) {
                            this.base_hashtag = base_hashtag;
                        }

                        public String getSchema() {
                            return schema;
                        }

                        public void setSchema(String schema) {
                            this.schema = schema;
                        }

                        public boolean isIs_follow() {
                            return is_follow;
                        }

                        public void setIs_follow(boolean is_follow) {
                            this.is_follow = is_follow;
                        }

                        public long getWorks_num() {
                            return works_num;
                        }

                        public void setWorks_num(long works_num) {
                            this.works_num = works_num;
                        }

                        public long getFollowers_num() {
                            return followers_num;
                        }

                        public void setFollowers_num(long followers_num) {
                            this.followers_num = followers_num;
                        }

                        public Object getStatus() {
                            return status;
                        }

                        public void setStatus(Object status) {
                            this.status = status;
                        }

                        /**
                         * The name is kept as written. Introspection gives the property longro,
                         * and a lookup for getLongro would not find it.
                         */
                        public Object getlongro() {
                            return longro;
                        }

                        public void setlongro(Object longro) {
                            this.longro = longro;
                        }

                        public Object getIcon() {
                            return icon;
                        }

                        public void setIcon(Object icon) {
                            this.icon = icon;
                        }

                        public Object getBackground_image() {
                            return background_image;
                        }

                        public void setBackground_image(Object background_image) {
                            this.background_image = background_image;
                        }

                        public Object getTag() {
                            return tag;
                        }

                        public void setTag(Object tag) {
                            this.tag = tag;
                        }

                        public Object getExtra() {
                            return extra;
                        }

                        public void setExtra(Object extra) {
                            this.extra = extra;
                        }

                        public long getEnter_num() {
                            return enter_num;
                        }

                        public void setEnter_num(long enter_num) {
                            this.enter_num = enter_num;
                        }

                        public String getId_str() {
                            return id_str;
                        }

                        public void setId_str(String id_str) {
                            this.id_str = id_str;
                        }

                        public long getShow_num() {
                            return show_num;
                        }

                        public void setShow_num(long show_num) {
                            this.show_num = show_num;
                        }

                        public Object getDisplay_tag() {
                            return display_tag;
                        }

                        public void setDisplay_tag(Object display_tag) {
                            this.display_tag = display_tag;
                        }

                        public Object getDisplay_tag_info() {
                            return display_tag_info;
                        }

                        public void setDisplay_tag_info(Object display_tag_info) {
                            this.display_tag_info = display_tag_info;
                        }

                        /**
                         * Core hashtag data for a video, with long ids, times and counters. longro
                         * is a String, atmosphere and avatars are Object, and forbidden_post_item
                         * is a primitive boolean, so an unset value reads false, not null.
                         */
                        public static class BaseHashtagBean {
                            private long id;
                            private String id_str;
                            private String name;
                            /**
                             * A String, while the enclosing HashtagSchemaBean's longro is Object.
                             * Each is read through its own getlongro.
                             */
                            private String longro;
                            private long status;
                            private IconBean icon;
                            private BackgroundImageBean background_image;
                            private ActivityIconBean activity_icon;
                            private Object tag;
                            private Object extra;
                            private long hashtag_type;
                            private Object jump_link;
                            private long top_status;
                            private String guide_word;
                            private String guide_text;
                            private String guide_link;
                            /**
                             * Object here and String in NoteBean's BaseHashtagBean. Shared
                             * handling needs an instanceof String check.
                             */
                            private Object atmosphere;
                            /**
                             * Object here and a typed list in NoteBean's BaseHashtagBean. Its
                             * contents are returned exactly as stored.
                             */
                            private Object avatars;
                            private long hashtag_top_type;
                            private List<String> top_item_ids;
                            private String top_text;
                            private Object target_tcs_id;
                            private Object target_tcs_id_str;
                            /**
                             * A primitive boolean here, defaulting to false, while NoteBean's
                             * version is Object and defaults to null.
                             */
                            private boolean forbidden_post_item;
                            private long action_start_time;
                            private long action_end_time;
                            private Object boost_info;
                            private Object sponsor_avatar;
                            private Object sponsor_rank_schema;
                            private long create_time;
                            private long modify_time;
                            /**
                             * A wildcard list, so elements come back as Object. Its accessors keep
                             * the lowercase name getlongro_schema.
                             */
                            private List<?> longro_schema;
                            private List<CategoryListBean> category_list;
                            private Object top_gif;

                            public long getId() {
                                return id;
                            }

                            public void setId(long id) {
                                this.id = id;
                            }

                            public String getId_str() {
                                return id_str;
                            }

                            public void setId_str(String id_str) {
                                this.id_str = id_str;
                            }

                            public String getName() {
                                return name;
                            }

                            public void setName(String name) {
                                this.name = name;
                            }

                            public String getlongro() {
                                return longro;
                            }

                            public void setlongro(String longro) {
                                this.longro = longro;
                            }

                            public long getStatus() {
                                return status;
                            }

                            public void setStatus(long status) {
                                this.status = status;
                            }

                            public IconBean getIcon() {
                                return icon;
                            }

                            public void setIcon(IconBean icon) {
                                this.icon = icon;
                            }

                            public BackgroundImageBean getBackground_image() {
                                return background_image;
                            }

                            public void setBackground_image(BackgroundImageBean background_image) {
                                this.background_image = background_image;
                            }

                            public ActivityIconBean getActivity_icon() {
                                return activity_icon;
                            }

                            public void setActivity_icon(ActivityIconBean activity_icon) {
                                this.activity_icon = activity_icon;
                            }

                            public Object getTag() {
                                return tag;
                            }

                            public void setTag(Object tag) {
                                this.tag = tag;
                            }

                            public Object getExtra() {
                                return extra;
                            }

                            public void setExtra(Object extra) {
                                this.extra = extra;
                            }

                            public long getHashtag_type() {
                                return hashtag_type;
                            }

                            public void setHashtag_type(long hashtag_type) {
                                this.hashtag_type = hashtag_type;
                            }

                            public Object getJump_link() {
                                return jump_link;
                            }

                            public void setJump_link(Object jump_link) {
                                this.jump_link = jump_link;
                            }

                            public long getTop_status() {
                                return top_status;
                            }

                            public void setTop_status(long top_status) {
                                this.top_status = top_status;
                            }

                            public String getGuide_word() {
                                return guide_word;
                            }

                            public void setGuide_word(String guide_word) {
                                this.guide_word = guide_word;
                            }

                            public String getGuide_text() {
                                return guide_text;
                            }

                            public void setGuide_text(String guide_text) {
                                this.guide_text = guide_text;
                            }

                            public String getGuide_link() {
                                return guide_link;
                            }

                            public void setGuide_link(String guide_link) {
                                this.guide_link = guide_link;
                            }

                            public Object getAtmosphere() {
                                return atmosphere;
                            }

                            public void setAtmosphere(Object atmosphere) {
                                this.atmosphere = atmosphere;
                            }

                            public Object getAvatars() {
                                return avatars;
                            }

                            public void setAvatars(Object avatars) {
                                this.avatars = avatars;
                            }

                            public long getHashtag_top_type() {
                                return hashtag_top_type;
                            }

                            public void setHashtag_top_type(long hashtag_top_type) {
                                this.hashtag_top_type = hashtag_top_type;
                            }

                            public Object getTop_gif() {
                                return top_gif;
                            }

                            public void setTop_gif(Object top_gif) {
                                this.top_gif = top_gif;
                            }

                            public String getTop_text() {
                                return top_text;
                            }

                            public void setTop_text(String top_text) {
                                this.top_text = top_text;
                            }

                            public Object getTarget_tcs_id() {
                                return target_tcs_id;
                            }

                            public void setTarget_tcs_id(Object target_tcs_id) {
                                this.target_tcs_id = target_tcs_id;
                            }

                            public Object getTarget_tcs_id_str() {
                                return target_tcs_id_str;
                            }

                            public void setTarget_tcs_id_str(Object target_tcs_id_str) {
                                this.target_tcs_id_str = target_tcs_id_str;
                            }

                            public boolean isForbidden_post_item() {
                                return forbidden_post_item;
                            }

                            public void setForbidden_post_item(boolean forbidden_post_item) {
                                this.forbidden_post_item = forbidden_post_item;
                            }

                            public long getAction_start_time() {
                                return action_start_time;
                            }

                            public void setAction_start_time(long action_start_time) {
                                this.action_start_time = action_start_time;
                            }

                            public long getAction_end_time() {
                                return action_end_time;
                            }

                            public void setAction_end_time(long action_end_time) {
                                this.action_end_time = action_end_time;
                            }

                            public Object getBoost_info() {
                                return boost_info;
                            }

                            public void setBoost_info(Object boost_info) {
                                this.boost_info = boost_info;
                            }

                            public Object getSponsor_avatar() {
                                return sponsor_avatar;
                            }

                            public void setSponsor_avatar(Object sponsor_avatar) {
                                this.sponsor_avatar = sponsor_avatar;
                            }

                            public Object getSponsor_rank_schema() {
                                return sponsor_rank_schema;
                            }

                            public void setSponsor_rank_schema(Object sponsor_rank_schema) {
                                this.sponsor_rank_schema = sponsor_rank_schema;
                            }

                            public long getCreate_time() {
                                return create_time;
                            }

                            public void setCreate_time(long create_time) {
                                this.create_time = create_time;
                            }

                            public long getModify_time() {
                                return modify_time;
                            }

                            public void setModify_time(long modify_time) {
                                this.modify_time = modify_time;
                            }

                            public List<?> getlongro_schema() {
                                return longro_schema;
                            }

                            public void setlongro_schema(List<?> longro_schema) {
                                this.longro_schema = longro_schema;
                            }

                            public List<String> getTop_item_ids() {
                                return top_item_ids;
                            }

                            public void setTop_item_ids(List<String> top_item_ids) {
                                this.top_item_ids = top_item_ids;
                            }

                            public List<CategoryListBean> getCategory_list() {
                                return category_list;
                            }

                            public void setCategory_list(List<CategoryListBean> category_list) {
                                this.category_list = category_list;
                            }

                            /**
                             * An icon image with long dimensions. Its list element types
                             * UrlListBeanXXXXXXXXX and DownloadListBeanXXXXXX are declared here.
                             */
                            public static class IconBean {
                                private long width;
                                private long height;
                                private boolean is_gif;
                                private String uri;
                                private List<UrlListBeanXXXXXXXXX> url_list;
                                private List<DownloadListBeanXXXXXX> download_list;

                                public long getWidth() {
                                    return width;
                                }

                                public void setWidth(long width) {
                                    this.width = width;
                                }

                                public long getHeight() {
                                    return height;
                                }

                                public void setHeight(long height) {
                                    this.height = height;
                                }

                                public String getUri() {
                                    return uri;
                                }

                                public void setUri(String uri) {
                                    this.uri = uri;
                                }

                                public boolean isIs_gif() {
                                    return is_gif;
                                }

                                public void setIs_gif(boolean is_gif) {
                                    this.is_gif = is_gif;
                                }

                                public List<UrlListBeanXXXXXXXXX> getUrl_list() {
                                    return url_list;
                                }

                                public void setUrl_list(List<UrlListBeanXXXXXXXXX> url_list) {
                                    this.url_list = url_list;
                                }

                                public List<DownloadListBeanXXXXXX> getDownload_list() {
                                    return download_list;
                                }

                                public void setDownload_list(List<DownloadListBeanXXXXXX> download_list) {
                                    this.download_list = download_list;
                                }

                                public static class UrlListBeanXXXXXXXXX {
                                    private String url;

                                    public String getUrl() {
                                        return url;
                                    }

                                    public void setUrl(String url) {
                                        this.url = url;
                                    }
                                }

                                public static class DownloadListBeanXXXXXX {
                                    private String url;

                                    public String getUrl() {
                                        return url;
                                    }

                                    public void setUrl(String url) {
                                        this.url = url;
                                    }
                                }
                            }

                            /**
                             * A background image with long dimensions. Its DownloadListBeanXXXXXXX
                             * has the same simple name as a class inside NoteBean's AvatarsBean.
                             */
                            public static class BackgroundImageBean {
                                private long width;
                                private long height;
                                private boolean is_gif;
                                private String uri;
                                private List<UrlListBeanXXXXXXXXXX> url_list;
                                private List<DownloadListBeanXXXXXXX> download_list;

                                public long getWidth() {
                                    return width;
                                }

                                public void setWidth(long width) {
                                    this.width = width;
                                }

                                public long getHeight() {
                                    return height;
                                }

                                public void setHeight(long height) {
                                    this.height = height;
                                }

                                public String getUri() {
                                    return uri;
                                }

                                public void setUri(String uri) {
                                    this.uri = uri;
                                }

                                public boolean isIs_gif() {
                                    return is_gif;
                                }

                                public void setIs_gif(boolean is_gif) {
                                    this.is_gif = is_gif;
                                }

                                public List<UrlListBeanXXXXXXXXXX> getUrl_list() {
                                    return url_list;
                                }

                                public void setUrl_list(List<UrlListBeanXXXXXXXXXX> url_list) {
                                    this.url_list = url_list;
                                }

                                public List<DownloadListBeanXXXXXXX> getDownload_list() {
                                    return download_list;
                                }

                                public void setDownload_list(List<DownloadListBeanXXXXXXX> download_list) {
                                    this.download_list = download_list;
                                }

                                public static class UrlListBeanXXXXXXXXXX {
                                    private String url;

                                    public String getUrl() {
                                        return url;
                                    }

                                    public void setUrl(String url) {
                                        this.url = url;
                                    }
                                }

                                public static class DownloadListBeanXXXXXXX {
                                    private String url;

                                    public String getUrl() {
                                        return url;
                                    }

                                    public void setUrl(String url) {
                                        this.url = url;
                                    }
                                }
                            }

                            /**
                             * The same three fields as NoteBean's ActivityIconBean, but its
                             * icon_image has long dimensions rather than int.
                             */
                            public static class ActivityIconBean {
                                private String color;
                                private IconImageBean icon_image;
                                private String name;

                                public String getName() {
                                    return name;
                                }

                                public void setName(String name) {
                                    this.name = name;
                                }

                                public String getColor() {
                                    return color;
                                }

                                public void setColor(String color) {
                                    this.color = color;
                                }

                                public IconImageBean getIcon_image() {
                                    return icon_image;
                                }

                                public void setIcon_image(IconImageBean icon_image) {
                                    this.icon_image = icon_image;
                                }

                                /**
                                 * An icon image with long width and height. Its list element types
                                 * are declared here.
                                 */
                                public static class IconImageBean {
                                    private List<DownloadListBeanXXXXXXXX> download_list;
                                    private long height;
                                    private boolean is_gif;
                                    private String uri;
                                    private List<UrlListBeanXXXXXXXXXXX> url_list;
                                    private long width;

                                    public long getWidth() {
                                        return width;
                                    }

                                    public void setWidth(long width) {
                                        this.width = width;
                                    }

                                    public long getHeight() {
                                        return height;
                                    }

                                    public void setHeight(long height) {
                                        this.height = height;
                                    }

                                    public String getUri() {
                                        return uri;
                                    }

                                    public void setUri(String uri) {
                                        this.uri = uri;
                                    }

                                    public boolean isIs_gif() {
                                        return is_gif;
                                    }

                                    public void setIs_gif(boolean is_gif) {
                                        this.is_gif = is_gif;
                                    }

                                    public List<UrlListBeanXXXXXXXXXXX> getUrl_list() {
                                        return url_list;
                                    }

                                    public void setUrl_list(List<UrlListBeanXXXXXXXXXXX> url_list) {
                                        this.url_list = url_list;
                                    }

                                    public List<DownloadListBeanXXXXXXXX> getDownload_list() {
                                        return download_list;
                                    }

                                    public void setDownload_list(List<DownloadListBeanXXXXXXXX> download_list) {
                                        this.download_list = download_list;
                                    }

                                    public static class DownloadListBeanXXXXXXXX {
                                        private String url;

                                        public String getUrl() {
                                            return url;
                                        }

                                        public void setUrl(String url) {
                                            this.url = url;
                                        }
                                    }

                                    public static class UrlListBeanXXXXXXXXXXX {
                                        private String url;

                                        public String getUrl() {
                                            return url;
                                        }

                                        public void setUrl(String url) {
                                            this.url = url;
                                        }
                                    }
                                }
                            }

                            /**
                             * long id and display_order, where NoteBean's CategoryListBean uses
                             * int. Entries are returned in list order, and nothing sorts them.
                             */
                            public static class CategoryListBean {
                                private long id;
                                private String name;
                                private long display_order;

                                public long getId() {
                                    return id;
                                }

                                public void setId(long id) {
                                    this.id = id;
                                }

                                public String getName() {
                                    return name;
                                }

                                public void setName(String name) {
                                    this.name = name;
                                }

                                public long getDisplay_order() {
                                    return display_order;
                                }

                                public void setDisplay_order(long display_order) {
                                    this.display_order = display_order;
                                }
                            }
                        }
                    }
                }

                /**
                 * Ward data for the item: two flags, reply and comment ids, a count, a typed user
                 * list and a wildcard message list. An unset WardInfoBean field reads false, 0 or
                 * null.
                 */
                public static class WardInfoBean {
                    /**
                     * is_ward, has_new and is_visible are independent primitive booleans. No
                     * method derives one from another.
                     */
                    private boolean is_ward;
                    /**
                     * ward_comment_id and ward_reply_id are plain longs. 0 is what an unset id
                     * reads.
                     */
                    private long ward_comment_id;
                    private long ward_reply_id;
                    /**
                     * A stored long, not computed from ward_users. A count of 5 with a list of 2
                     * is accepted as it is.
                     */
                    private long ward_count;
                    private boolean has_new;
                    private boolean is_visible;
                    /**
                     * Elements are WardUsersBean. The list may be null or empty, and nothing
                     * checks its size against ward_count.
                     */
                    private List<WardUsersBean> ward_users;
                    /**
                     * A wildcard list whose elements come back as Object.
                     */
                    private List<?> trend_messages;

                    public boolean isIs_ward() {
                        return is_ward;
                    }

                    public void setIs_ward(boolean is_ward) {
                        this.is_ward = is_ward;
                    }

                    public long getWard_comment_id() {
                        return ward_comment_id;
                    }

                    public void setWard_comment_id(long ward_comment_id) {
                        this.ward_comment_id = ward_comment_id;
                    }

                    public long getWard_reply_id() {
                        return ward_reply_id;
                    }

                    public void setWard_reply_id(long ward_reply_id) {
                        this.ward_reply_id = ward_reply_id;
                    }

                    public long getWard_count() {
                        return ward_count;
                    }

                    public void setWard_count(long ward_count) {
                        this.ward_count = ward_count;
                    }

                    public boolean isHas_new() {
                        return has_new;
                    }

                    public void setHas_new(boolean has_new) {
                        this.has_new = has_new;
                    }

                    public boolean isIs_visible() {
                        return is_visible;
                    }

                    public void setIs_visible(boolean is_visible) {
                        this.is_visible = is_visible;
                    }

                    public List<WardUsersBean> getWard_users() {
                        return ward_users;
                    }

                    public void setWard_users(List<WardUsersBean> ward_users) {
                        this.ward_users = ward_users;
                    }

                    public List<?> getTrend_messages() {
                        return trend_messages;
                    }

                    public void setTrend_messages(List<?> trend_messages) {
                        this.trend_messages = trend_messages;
                    }

                    /**
                     * A user summary with many of AuthorBean's field names but different types:
                     * followers_count, followings_count, like_count, gender and god_comment_count
                     * are Object here. To read a count as a number, test it with instanceof Number
                     * and then call longValue(): an Integer 42 stored there yields 42L.
                     */
                    public static class WardUsersBean {
                        private Object achievements;
                        private Object age;
                        private Object author_info;
                        private AvatarBeanX avatar;
                        private Object broadcast_info;
                        private Object certify_info;
                        private Object commerce_permission_list;
                        private Object creative_level_info;
                        private Object decoration_list;
                        private String description;
                        /**
                         * Object here, while AuthorBean's field of the same name is a long. The
                         * value may be null or any type, so test it before casting.
                         */
                        private Object followers_count;
                        private Object followings_count;
                        private Object gender;
                        private Object god_comment_count;
                        private Object hide_age;
                        private Object horoscope;
                        /**
                         * id, level and vote_count stay primitive longs here, unlike the Object
                         * counters around them, so each reads 0 when unset.
                         */
                        private long id;
                        private String id_str;
                        private Object is_followed;
                        private Object is_following;
                        private String language;
                        /**
                         * A long, matching AuthorBean.level in type. Nothing links the two, even
                         * when both describe the same person.
                         */
                        private long level;
                        private Object like_count;
                        private boolean live_auth;
                        private Object longeraction_limitation;
                        private String name;
                        private String profile_schema;
                        private Object punishments;
                        private Object recommend_reason;
                        private Object recommend_tag;
                        private String region;
                        private Object status;
                        private long vote_count;

                        public long getId() {
                            return id;
                        }

                        public void setId(long id) {
                            this.id = id;
                        }

                        public String getId_str() {
                            return id_str;
                        }

                        public void setId_str(String id_str) {
                            this.id_str = id_str;
                        }

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public AvatarBeanX getAvatar() {
                            return avatar;
                        }

                        public void setAvatar(AvatarBeanX avatar) {
                            this.avatar = avatar;
                        }

                        public Object getIs_following() {
                            return is_following;
                        }

                        public void setIs_following(Object is_following) {
                            this.is_following = is_following;
                        }

                        public Object getFollowers_count() {
                            return followers_count;
                        }

                        public void setFollowers_count(Object followers_count) {
                            this.followers_count = followers_count;
                        }

                        public Object getFollowings_count() {
                            return followings_count;
                        }

                        public void setFollowings_count(Object followings_count) {
                            this.followings_count = followings_count;
                        }

                        public Object getLike_count() {
                            return like_count;
                        }

                        public void setLike_count(Object like_count) {
                            this.like_count = like_count;
                        }

                        public long getLevel() {
                            return level;
                        }

                        public void setLevel(long level) {
                            this.level = level;
                        }

                        public String getDescription() {
                            return description;
                        }

                        public void setDescription(String description) {
                            this.description = description;
                        }

                        public String getProfile_schema() {
                            return profile_schema;
                        }

                        public void setProfile_schema(String profile_schema) {
                            this.profile_schema = profile_schema;
                        }

                        public Object getIs_followed() {
                            return is_followed;
                        }

                        public void setIs_followed(Object is_followed) {
                            this.is_followed = is_followed;
                        }

                        public Object getGod_comment_count() {
                            return god_comment_count;
                        }

                        public void setGod_comment_count(Object god_comment_count) {
                            this.god_comment_count = god_comment_count;
                        }

                        public long getVote_count() {
                            return vote_count;
                        }

                        public void setVote_count(long vote_count) {
                            this.vote_count = vote_count;
                        }

                        public Object getCertify_info() {
                            return certify_info;
                        }

                        public void setCertify_info(Object certify_info) {
                            this.certify_info = certify_info;
                        }

                        public Object getAchievements() {
                            return achievements;
                        }

                        public void setAchievements(Object achievements) {
                            this.achievements = achievements;
                        }

                        public Object getStatus() {
                            return status;
                        }

                        public void setStatus(Object status) {
                            this.status = status;
                        }

                        public Object getAuthor_info() {
                            return author_info;
                        }

                        public void setAuthor_info(Object author_info) {
                            this.author_info = author_info;
                        }

                        public Object getBroadcast_info() {
                            return broadcast_info;
                        }

                        public void setBroadcast_info(Object broadcast_info) {
                            this.broadcast_info = broadcast_info;
                        }

                        public boolean isLive_auth() {
                            return live_auth;
                        }

                        public void setLive_auth(boolean live_auth) {
                            this.live_auth = live_auth;
                        }

                        public String getRegion() {
                            return region;
                        }

                        public void setRegion(String region) {
                            this.region = region;
                        }

                        public String getLanguage() {
                            return language;
                        }

                        public void setLanguage(String language) {
                            this.language = language;
                        }

                        public Object getPunishments() {
                            return punishments;
                        }

                        public void setPunishments(Object punishments) {
                            this.punishments = punishments;
                        }

                        public Object getRecommend_tag() {
                            return recommend_tag;
                        }

                        public void setRecommend_tag(Object recommend_tag) {
                            this.recommend_tag = recommend_tag;
                        }

                        public Object getRecommend_reason() {
                            return recommend_reason;
                        }

                        public void setRecommend_reason(Object recommend_reason) {
                            this.recommend_reason = recommend_reason;
                        }

                        public Object getCommerce_permission_list() {
                            return commerce_permission_list;
                        }

                        public void setCommerce_permission_list(Object commerce_permission_list) {
                            this.commerce_permission_list = commerce_permission_list;
                        }

                        public Object getDecoration_list() {
                            return decoration_list;
                        }

                        public void setDecoration_list(Object decoration_list) {
                            this.decoration_list = decoration_list;
                        }

                        public Object getlongeraction_limitation() {
                            return longeraction_limitation;
                        }

                        public void setlongeraction_limitation(Object longeraction_limitation) {
                            this.longeraction_limitation = longeraction_limitation;
                        }

                        public Object getCreative_level_info() {
                            return creative_level_info;
                        }

                        public void setCreative_level_info(Object creative_level_info) {
                            this.creative_level_info = creative_level_info;
                        }

                        public Object getGender() {
                            return gender;
                        }

                        public void setGender(Object gender) {
                            this.gender = gender;
                        }

                        public Object getAge() {
                            return age;
                        }

                        public void setAge(Object age) {
                            this.age = age;
                        }

                        public Object getHoroscope() {
                            return horoscope;
                        }

                        public void setHoroscope(Object horoscope) {
                            this.horoscope = horoscope;
                        }

                        public Object getHide_age() {
                            return hide_age;
                        }

                        public void setHide_age(Object hide_age) {
                            this.hide_age = hide_age;
                        }

                        /**
                         * The ward user's avatar, with long dimensions. Its list element types
                         * DownloadListBeanXXXXXXXXXX and UrlListBeanXXXXXXXXXXXXXX are declared
                         * here.
                         */
                        public static class AvatarBeanX {
                            private List<DownloadListBeanXXXXXXXXXX> download_list;
                            private long height;
                            private boolean is_gif;
                            private String uri;
                            private List<UrlListBeanXXXXXXXXXXXXXX> url_list;
                            private long width;

                            public long getWidth() {
                                return width;
                            }

                            public void setWidth(long width) {
                                this.width = width;
                            }

                            public long getHeight() {
                                return height;
                            }

                            public void setHeight(long height) {
                                this.height = height;
                            }

                            public String getUri() {
                                return uri;
                            }

                            public void setUri(String uri) {
                                this.uri = uri;
                            }

                            public boolean isIs_gif() {
                                return is_gif;
                            }

                            public void setIs_gif(boolean is_gif) {
                                this.is_gif = is_gif;
                            }

                            public List<UrlListBeanXXXXXXXXXXXXXX> getUrl_list() {
                                return url_list;
                            }

                            public void setUrl_list(List<UrlListBeanXXXXXXXXXXXXXX> url_list) {
                                this.url_list = url_list;
                            }

                            public List<DownloadListBeanXXXXXXXXXX> getDownload_list() {
                                return download_list;
                            }

                            public void setDownload_list(List<DownloadListBeanXXXXXXXXXX> download_list) {
                                this.download_list = download_list;
                            }

                            public static class DownloadListBeanXXXXXXXXXX {
                                private String url;

                                public String getUrl() {
                                    return url;
                                }

                                public void setUrl(String url) {
                                    this.url = url;
                                }
                            }

                            /**
                             * One url String per entry. It is separate from AvatarBean's
                             * UrlListBeanX, so avatar url lists from AuthorBean and WardUsersBean
                             * cannot be mixed.
                             */
                            public static class UrlListBeanXXXXXXXXXXXXXX {
                                private String url;

                                public String getUrl() {
                                    return url;
                                }

                                public void setUrl(String url) {
                                    this.url = url;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
