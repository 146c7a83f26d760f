/*
 * Holds a nested tree of plain mutable values: a top-level object with a code, a message, a total
 * and one DataBean, which in turn holds per-item fields, three fixed variant slots, a list of
 * thumbnail groups and a list of subtitle entries. No member computes anything. Every getter
 * returns the field it names and every setter overwrites it, so values go in through setters and
 * come out through getters in any order. Nothing is validated: unset references stay null, unset
 * numbers stay 0.0 and unset flags stay false. All nested classes are static, so each can be
 * created and filled without an enclosing instance.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * Top-level holder. It declares no constructor, so only the compiler's public no-argument
 * constructor exists and every field starts at its default. It also declares no equals, hashCode
 * or toString, so two instances with identical values compare unequal and print as class name plus
 * hash.
 */
public class ToutiaoEntity {

    /**
     * Single nested payload, null until setData runs. A chain such as
     * getData().getVideo_list().getVideo_1() therefore needs a null check at each link, or it
     * throws NullPointerException at the first unset step.
     */
    private DataBean data;
    /**
     * Stored apart from DataBean.message. The two fields are independent, and nothing here copies
     * one into the other or keeps them equal.
     */
    private String message;
    /**
     * A double, so an integer value such as 0 reads back as 0.0. Comparing with == against an int
     * literal still works because the int is widened to double, but an unset field also reads 0.0,
     * so a zero code cannot be told apart from a code that was never set.
     */
    private double code;
    /**
     * A double as well. An (int) cast truncates toward zero, so 12.9 becomes 12, and any value
     * above Integer.MAX_VALUE saturates to Integer.MAX_VALUE rather than wrapping.
     */
    private double total;

    /**
     * Returns the stored reference itself, so changes made through the returned DataBean are seen
     * by every holder of that same object.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the argument as given, null included, and drops any earlier DataBean from this object
     * without touching it.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getCode() {
        return code;
    }

    public void setCode(double code) {
        this.code = code;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * Static nested class, so it keeps no hidden link to a top-level object. One instance can be
     * passed to setData on several top-level objects, which then share and see each other's
     * changes to it.
     */
    public static class DataBean {

        /**
         * Stored apart from the top-level code, although both are doubles. No code here relates
         * the two values or requires them to agree.
         */
        private double status;
        private String message;
        /**
         * Every boolean field defaults to false, so readers of isEnable_ssl and the other
         * is-accessors cannot tell an explicit false from a value never set.
         */
        private boolean enable_ssl;
        private String auto_definition;
        private boolean enable_adaptive;
        private String video_id;
        /**
         * Kept as a double, so a fractional value such as 12.5 is stored exactly. Math.round on it
         * gives 13, while an (int) cast gives 12.
         */
        private double video_duration;
        private double popularity_level;
        /**
         * Holds up to three variants in fixed named slots rather than a list. Code that wants
         * every variant must read each slot in turn and skip the ones left null.
         */
        private VideoListBean video_list;
        /**
         * Typed as VolumeBeanXXX. That class has the same two fields as the per-variant volume
         * classes but is a separate type, so its value cannot be passed where VolumeBean,
         * VolumeBeanX or VolumeBeanXX is expected without copying the fields across.
         */
        private VolumeBeanXXX volume;
        private boolean has_embedded_subtitle;
        private String user_id;
        private String validate;
        private String poster_url;
        private String key_seed;
        private String optimal_decoding_mode;
        /**
         * A null list and an empty list are distinct states here, and a loop over getBig_thumbs()
         * needs a null check before the iterator is requested.
         */
        private List<BigThumbsBean> big_thumbs;
        /**
         * Holds boxed Integer values, which may include null elements. Unboxing such an element
         * into an int throws NullPointerException.
         */
        private List<Integer> subtitle_langs;
        /**
         * Each entry's language_id is a double while subtitle_langs holds Integer. So
         * subtitle_langs.contains(info.getLanguage_id()) boxes 2.0 to a Double and returns false
         * even when the list holds 2. contains((int) info.getLanguage_id()) boxes to Integer 2 and
         * finds it.
         */
        private List<SubtitleInfosBean> subtitle_infos;

        public double getStatus() {
            return status;
        }

        public void setStatus(double status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * The is-prefix follows the JavaBeans rule for primitive boolean getters, so a standard
         * introspector reports this pair as the property enable_ssl. Renaming the field without
         * renaming both accessors breaks that pairing.
         */
        public boolean isEnable_ssl() {
            return enable_ssl;
        }

        public void setEnable_ssl(boolean enable_ssl) {
            this.enable_ssl = enable_ssl;
        }

        public String getAuto_definition() {
            return auto_definition;
        }

        public void setAuto_definition(String auto_definition) {
            this.auto_definition = auto_definition;
        }

        public boolean isEnable_adaptive() {
            return enable_adaptive;
        }

        public void setEnable_adaptive(boolean enable_adaptive) {
            this.enable_adaptive = enable_adaptive;
        }

        /**
         * A String, so two ids must be compared with equals. == only checks whether both
         * references point to the same object.
         */
        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public double getVideo_duration() {
            return video_duration;
        }

        public void setVideo_duration(double video_duration) {
            this.video_duration = video_duration;
        }

        public double getPopularity_level() {
            return popularity_level;
        }

        public void setPopularity_level(double popularity_level) {
            this.popularity_level = popularity_level;
        }

        /**
         * May return null, and each slot inside the returned object may also be null on its own.
         */
        public VideoListBean getVideo_list() {
            return video_list;
        }

        public void setVideo_list(VideoListBean video_list) {
            this.video_list = video_list;
        }

        public VolumeBeanXXX getVolume() {
            return volume;
        }

        public void setVolume(VolumeBeanXXX volume) {
            this.volume = volume;
        }

        /**
         * Nothing links this flag to subtitle_infos or subtitle_langs. It can be true while both
         * lists are null, so test the lists themselves before reading entries.
         */
        public boolean isHas_embedded_subtitle() {
            return has_embedded_subtitle;
        }

        public void setHas_embedded_subtitle(boolean has_embedded_subtitle) {
            this.has_embedded_subtitle = has_embedded_subtitle;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getValidate() {
            return validate;
        }

        public void setValidate(String validate) {
            this.validate = validate;
        }

        public String getPoster_url() {
            return poster_url;
        }

        public void setPoster_url(String poster_url) {
            this.poster_url = poster_url;
        }

        public String getKey_seed() {
            return key_seed;
        }

        public void setKey_seed(String key_seed) {
            this.key_seed = key_seed;
        }

        public String getOptimal_decoding_mode() {
            return optimal_decoding_mode;
        }

        public void setOptimal_decoding_mode(String optimal_decoding_mode) {
            this.optimal_decoding_mode = optimal_decoding_mode;
        }

        /**
         * Returns the live list rather than a copy, so adding or removing through it changes what
         * this bean holds.
         */
        public List<BigThumbsBean> getBig_thumbs() {
            return big_thumbs;
        }

        /**
         * Keeps the caller's list object itself, so later edits the caller makes to that list show
         * up through getBig_thumbs as well.
         */
        public void setBig_thumbs(List<BigThumbsBean> big_thumbs) {
            this.big_thumbs = big_thumbs;
        }

        /**
         * The same live-list rule applies: the returned list is the stored one, and its elements
         * may be null Integers.
         */
        public List<Integer> getSubtitle_langs() {
            return subtitle_langs;
        }

        public void setSubtitle_langs(List<Integer> subtitle_langs) {
            this.subtitle_langs = subtitle_langs;
        }

        /**
         * Returns the stored list. Its entries may repeat or be null, since the setter accepts any
         * list as given.
         */
        public List<SubtitleInfosBean> getSubtitle_infos() {
            return subtitle_infos;
        }

        public void setSubtitle_infos(List<SubtitleInfosBean> subtitle_infos) {
            this.subtitle_infos = subtitle_infos;
        }

        /**
         * Two-value holder used only by DataBean.volume. The variant classes each declare their
         * own twin of it.
         */
        public static class VolumeBeanXXX {
            /**
             * No range is enforced. Any double, including negative values, NaN and infinities, is
             * stored exactly as passed in.
             */
            private double loudness;
            private double peak;

            public double getLoudness() {
                return loudness;
            }

            public void setLoudness(double loudness) {
                this.loudness = loudness;
            }

            public double getPeak() {
                return peak;
            }

            public void setPeak(double peak) {
                this.peak = peak;
            }
        }

        /**
         * The three slot types Video1Bean, Video2Bean and Video3Bean declare the same fields but
         * share no supertype besides Object. A method written for one variant therefore cannot
         * accept the others without an overload or copying fields.
         */
        public static class VideoListBean {

            /**
             * The slots are independent: video_2 or video_3 can be set while video_1 stays null.
             * Read each slot by presence rather than assuming the lower ones are filled first.
             */
            private Video1Bean video_1;
            private Video2Bean video_2;
            private Video3Bean video_3;

            public Video1Bean getVideo_1() {
                return video_1;
            }

            public void setVideo_1(Video1Bean video_1) {
                this.video_1 = video_1;
            }

            public Video2Bean getVideo_2() {
                return video_2;
            }

            public void setVideo_2(Video2Bean video_2) {
                this.video_2 = video_2;
            }

            public Video3Bean getVideo_3() {
                return video_3;
            }

            public void setVideo_3(Video3Bean video_3) {
                this.video_3 = video_3;
            }

            /**
             * Has the same field set as Video1Bean and Video2Bean, with nothing generated or
             * shared between them. Keeping the three in step means editing each class by hand.
             */
            public static class Video3Bean {
                /**
                 * Stored apart from main_url and never derived from it, so either, both or neither
                 * may be null.
                 */
                private String backup_url_1;
                private String codec_type;
                /**
                 * definition and quality are Strings while quality_type is a double. The three are
                 * set by separate setters and never checked against each other.
                 */
                private String definition;
                private String main_url;
                private String quality;
                /**
                 * vwidth and vheight are doubles, so vwidth / vheight divides in floating point:
                 * 1280 / 720 gives 1.777..., where the same values as ints would give 1. A vheight
                 * of 0.0 yields Infinity, or NaN when both are 0.0, rather than an exception.
                 */
                private double vwidth;
                private double vheight;
                /**
                 * bitrate and real_bitrate are separate fields, and neither is computed from the
                 * other here.
                 */
                private double bitrate;
                private double real_bitrate;
                private double fps;
                /**
                 * A double holds whole numbers exactly only up to 2^53. A value of
                 * 9007199254740993 is stored as 9007199254740992, so very large values can lose
                 * their last digit.
                 */
                private double size;
                private String file_id;
                private String logo_type;
                /**
                 * Kept as a double. A (long) cast truncates any fraction, so 1.5E9 becomes
                 * 1500000000 and 2.9 becomes 2.
                 */
                private double url_expire;
                private double user_video_proxy;
                private double socket_buffer;
                private double preload_size;
                private double preload_interval;
                private double preload_min_step;
                private double preload_max_step;
                private String file_hash;
                private String spade_a;
                private double quality_type;
                private String vtype;
                private String check_info;
                private String p2p_verify_url;
                /**
                 * VolumeBeanXX is nested inside this class, so it is a different type from the
                 * volume classes of the other two slots and from DataBean's own.
                 */
                private VolumeBeanXX volume;
                /**
                 * Independent of encryption_method and kid. encrypt can be false while those
                 * Strings are set, and true while they are null.
                 */
                private boolean encrypt;
                private String encryption_method;
                private String kid;
                private String barrage_mask_url;
                private String barrage_mask_offset;

                public String getDefinition() {
                    return definition;
                }

                public void setDefinition(String definition) {
                    this.definition = definition;
                }

                public String getQuality() {
                    return quality;
                }

                public void setQuality(String quality) {
                    this.quality = quality;
                }

                public String getVtype() {
                    return vtype;
                }

                public void setVtype(String vtype) {
                    this.vtype = vtype;
                }

                public double getVwidth() {
                    return vwidth;
                }

                public void setVwidth(double vwidth) {
                    this.vwidth = vwidth;
                }

                public double getVheight() {
                    return vheight;
                }

                public void setVheight(double vheight) {
                    this.vheight = vheight;
                }

                public double getBitrate() {
                    return bitrate;
                }

                public void setBitrate(double bitrate) {
                    this.bitrate = bitrate;
                }

                public double getReal_bitrate() {
                    return real_bitrate;
                }

                public void setReal_bitrate(double real_bitrate) {
                    this.real_bitrate = real_bitrate;
                }

                public double getFps() {
                    return fps;
                }

                public void setFps(double fps) {
                    this.fps = fps;
                }

                public String getCodec_type() {
                    return codec_type;
                }

                public void setCodec_type(String codec_type) {
                    this.codec_type = codec_type;
                }

                public double getSize() {
                    return size;
                }

                public void setSize(double size) {
                    this.size = size;
                }

                public String getMain_url() {
                    return main_url;
                }

                public void setMain_url(String main_url) {
                    this.main_url = main_url;
                }

                public String getBackup_url_1() {
                    return backup_url_1;
                }

                public void setBackup_url_1(String backup_url_1) {
                    this.backup_url_1 = backup_url_1;
                }

                public String getFile_id() {
                    return file_id;
                }

                public void setFile_id(String file_id) {
                    this.file_id = file_id;
                }

                public VolumeBeanXX getVolume() {
                    return volume;
                }

                public void setVolume(VolumeBeanXX volume) {
                    this.volume = volume;
                }

                /**
                 * Numeric, unlike the String quality. An (int) cast turns 2.0 into 2 for use in a
                 * switch, since a switch cannot take a double directly.
                 */
                public double getQuality_type() {
                    return quality_type;
                }

                public void setQuality_type(double quality_type) {
                    this.quality_type = quality_type;
                }

                public String getEncryption_method() {
                    return encryption_method;
                }

                public void setEncryption_method(String encryption_method) {
                    this.encryption_method = encryption_method;
                }

                public String getLogo_type() {
                    return logo_type;
                }

                public void setLogo_type(String logo_type) {
                    this.logo_type = logo_type;
                }

                public double getUrl_expire() {
                    return url_expire;
                }

                public void setUrl_expire(double url_expire) {
                    this.url_expire = url_expire;
                }

                public double getUser_video_proxy() {
                    return user_video_proxy;
                }

                public void setUser_video_proxy(double user_video_proxy) {
                    this.user_video_proxy = user_video_proxy;
                }

                public double getSocket_buffer() {
                    return socket_buffer;
                }

                public void setSocket_buffer(double socket_buffer) {
                    this.socket_buffer = socket_buffer;
                }

                public double getPreload_size() {
                    return preload_size;
                }

                public void setPreload_size(double preload_size) {
                    this.preload_size = preload_size;
                }

                public double getPreload_interval() {
                    return preload_interval;
                }

                public void setPreload_interval(double preload_interval) {
                    this.preload_interval = preload_interval;
                }

                public double getPreload_min_step() {
                    return preload_min_step;
                }

                public void setPreload_min_step(double preload_min_step) {
                    this.preload_min_step = preload_min_step;
                }

                public double getPreload_max_step() {
                    return preload_max_step;
                }

                public void setPreload_max_step(double preload_max_step) {
                    this.preload_max_step = preload_max_step;
                }

                public String getFile_hash() {
                    return file_hash;
                }

                public void setFile_hash(String file_hash) {
                    this.file_hash = file_hash;
                }

                public String getP2p_verify_url() {
                    return p2p_verify_url;
                }

                public void setP2p_verify_url(String p2p_verify_url) {
                    this.p2p_verify_url = p2p_verify_url;
                }

                public String getCheck_info() {
                    return check_info;
                }

                public void setCheck_info(String check_info) {
                    this.check_info = check_info;
                }

                public boolean isEncrypt() {
                    return encrypt;
                }

                public void setEncrypt(boolean encrypt) {
                    this.encrypt = encrypt;
                }

                public String getSpade_a() {
                    return spade_a;
                }

                public void setSpade_a(String spade_a) {
                    this.spade_a = spade_a;
                }

                public String getKid() {
                    return kid;
                }

                public void setKid(String kid) {
                    this.kid = kid;
                }

                public String getBarrage_mask_url() {
                    return barrage_mask_url;
                }

                public void setBarrage_mask_url(String barrage_mask_url) {
                    this.barrage_mask_url = barrage_mask_url;
                }

                public String getBarrage_mask_offset() {
                    return barrage_mask_offset;
                }

                public void setBarrage_mask_offset(String barrage_mask_offset) {
                    this.barrage_mask_offset = barrage_mask_offset;
                }

                /**
                 * Same shape as VolumeBeanXXX, but its full name runs through Video3Bean, so a
                 * value of this type cannot be assigned to any other volume field.
                 */
                public static class VolumeBeanXX {
                    private double loudness;
                    private double peak;

                    public double getLoudness() {
                        return loudness;
                    }

                    public void setLoudness(double loudness) {
                        this.loudness = loudness;
                    }

                    public double getPeak() {
                        return peak;
                    }

                    public void setPeak(double peak) {
                        this.peak = peak;
                    }
                }
            }

            /**
             * Type of the second slot. It matches Video3Bean field for field, except that its
             * volume is typed VolumeBeanX.
             */
            public static class Video2Bean {
                private String backup_url_1;
                private String codec_type;
                private String definition;
                private String main_url;
                private String quality;
                private double vwidth;
                private double vheight;
                private double bitrate;
                private double real_bitrate;
                private double fps;
                /**
                 * Defaults to 0.0 when never set, so a size of zero here may mean either a real
                 * zero or an absent value.
                 */
                private double size;
                private String file_id;
                private String logo_type;
                /**
                 * Another double. Math.round on it returns a long, so no precision beyond the
                 * double's own is lost when it is converted.
                 */
                private double url_expire;
                private double user_video_proxy;
                private double socket_buffer;
                private double preload_size;
                private double preload_interval;
                private double preload_min_step;
                private double preload_max_step;
                private String file_hash;
                private String spade_a;
                private double quality_type;
                private String vtype;
                private String check_info;
                private String p2p_verify_url;
                /**
                 * Typed as this class's own VolumeBeanX, and null unless setVolume has run.
                 */
                private VolumeBeanX volume;
                private boolean encrypt;
                private String encryption_method;
                private String kid;
                private String barrage_mask_url;
                private String barrage_mask_offset;

                public String getDefinition() {
                    return definition;
                }

                public void setDefinition(String definition) {
                    this.definition = definition;
                }

                public String getQuality() {
                    return quality;
                }

                public void setQuality(String quality) {
                    this.quality = quality;
                }

                public String getVtype() {
                    return vtype;
                }

                public void setVtype(String vtype) {
                    this.vtype = vtype;
                }

                /**
                 * Returns the raw double with no rounding, so a stored 1280.0 prints as 1280.0
                 * unless the caller formats or casts it.
                 */
                public double getVwidth() {
                    return vwidth;
                }

                public void setVwidth(double vwidth) {
                    this.vwidth = vwidth;
                }

                public double getVheight() {
                    return vheight;
                }

                public void setVheight(double vheight) {
                    this.vheight = vheight;
                }

                public double getBitrate() {
                    return bitrate;
                }

                public void setBitrate(double bitrate) {
                    this.bitrate = bitrate;
                }

                public double getReal_bitrate() {
                    return real_bitrate;
                }

                public void setReal_bitrate(double real_bitrate) {
                    this.real_bitrate = real_bitrate;
                }

                public double getFps() {
                    return fps;
                }

                public void setFps(double fps) {
                    this.fps = fps;
                }

                public String getCodec_type() {
                    return codec_type;
                }

                public void setCodec_type(String codec_type) {
                    this.codec_type = codec_type;
                }

                public double getSize() {
                    return size;
                }

                public void setSize(double size) {
                    this.size = size;
                }

                public String getMain_url() {
                    return main_url;
                }

                public void setMain_url(String main_url) {
                    this.main_url = main_url;
                }

                public String getBackup_url_1() {
                    return backup_url_1;
                }

                public void setBackup_url_1(String backup_url_1) {
                    this.backup_url_1 = backup_url_1;
                }

                public String getFile_id() {
                    return file_id;
                }

                public void setFile_id(String file_id) {
                    this.file_id = file_id;
                }

                /**
                 * May return null, because the setter accepts null and nothing else fills this
                 * field.
                 */
                public VolumeBeanX getVolume() {
                    return volume;
                }

                public void setVolume(VolumeBeanX volume) {
                    this.volume = volume;
                }

                public double getQuality_type() {
                    return quality_type;
                }

                public void setQuality_type(double quality_type) {
                    this.quality_type = quality_type;
                }

                public String getEncryption_method() {
                    return encryption_method;
                }

                public void setEncryption_method(String encryption_method) {
                    this.encryption_method = encryption_method;
                }

                public String getLogo_type() {
                    return logo_type;
                }

                public void setLogo_type(String logo_type) {
                    this.logo_type = logo_type;
                }

                public double getUrl_expire() {
                    return url_expire;
                }

                public void setUrl_expire(double url_expire) {
                    this.url_expire = url_expire;
                }

                public double getUser_video_proxy() {
                    return user_video_proxy;
                }

                public void setUser_video_proxy(double user_video_proxy) {
                    this.user_video_proxy = user_video_proxy;
                }

                public double getSocket_buffer() {
                    return socket_buffer;
                }

                public void setSocket_buffer(double socket_buffer) {
                    this.socket_buffer = socket_buffer;
                }

                public double getPreload_size() {
                    return preload_size;
                }

                public void setPreload_size(double preload_size) {
                    this.preload_size = preload_size;
                }

                public double getPreload_interval() {
                    return preload_interval;
                }

                public void setPreload_interval(double preload_interval) {
                    this.preload_interval = preload_interval;
                }

                public double getPreload_min_step() {
                    return preload_min_step;
                }

                public void setPreload_min_step(double preload_min_step) {
                    this.preload_min_step = preload_min_step;
                }

                public double getPreload_max_step() {
                    return preload_max_step;
                }

                public void setPreload_max_step(double preload_max_step) {
                    this.preload_max_step = preload_max_step;
                }

                public String getFile_hash() {
                    return file_hash;
                }

                public void setFile_hash(String file_hash) {
                    this.file_hash = file_hash;
                }

                public String getP2p_verify_url() {
                    return p2p_verify_url;
                }

                public void setP2p_verify_url(String p2p_verify_url) {
                    this.p2p_verify_url = p2p_verify_url;
                }

                public String getCheck_info() {
                    return check_info;
                }

                public void setCheck_info(String check_info) {
                    this.check_info = check_info;
                }

                public boolean isEncrypt() {
                    return encrypt;
                }

                public void setEncrypt(boolean encrypt) {
                    this.encrypt = encrypt;
                }

                public String getSpade_a() {
                    return spade_a;
                }

                public void setSpade_a(String spade_a) {
                    this.spade_a = spade_a;
                }

                public String getKid() {
                    return kid;
                }

                public void setKid(String kid) {
                    this.kid = kid;
                }

                public String getBarrage_mask_url() {
                    return barrage_mask_url;
                }

                public void setBarrage_mask_url(String barrage_mask_url) {
                    this.barrage_mask_url = barrage_mask_url;
                }

                public String getBarrage_mask_offset() {
                    return barrage_mask_offset;
                }

                public void setBarrage_mask_offset(String barrage_mask_offset) {
                    this.barrage_mask_offset = barrage_mask_offset;
                }

                /**
                 * Twin of the other volume holders. Only the nesting, and so the type name,
                 * differs.
                 */
                public static class VolumeBeanX {
                    private double loudness;
                    private double peak;

                    public double getLoudness() {
                        return loudness;
                    }

                    public void setLoudness(double loudness) {
                        this.loudness = loudness;
                    }

                    public double getPeak() {
                        return peak;
                    }

                    public void setPeak(double peak) {
                        this.peak = peak;
                    }
                }
            }

            /**
             * Type of the first slot. Its fields match the other two variants, and its volume is
             * typed VolumeBean.
             */
            public static class Video1Bean {
                private String backup_url_1;
                private String codec_type;
                private String definition;
                private String main_url;
                private String quality;
                /**
                 * Same double arithmetic as in the other slots: 1920 / 1080 gives 1.777..., and no
                 * field here records the ratio, so it must be computed each time it is needed.
                 */
                private double vwidth;
                private double vheight;
                private double bitrate;
                private double real_bitrate;
                private double fps;
                /**
                 * Precision follows the same 2^53 rule as the other size fields, so sums across
                 * slots are exact only while the total stays below that bound.
                 */
                private double size;
                private String file_id;
                private String logo_type;
                private double url_expire;
                private double user_video_proxy;
                private double socket_buffer;
                private double preload_size;
                private double preload_interval;
                private double preload_min_step;
                private double preload_max_step;
                private String file_hash;
                private String spade_a;
                private double quality_type;
                private String vtype;
                private String check_info;
                private String p2p_verify_url;
                private VolumeBean volume;
                /**
                 * Defaults to false, so an unset flag and an explicit false read the same through
                 * isEncrypt.
                 */
                private boolean encrypt;
                private String encryption_method;
                private String kid;
                private String barrage_mask_url;
                private String barrage_mask_offset;

                public String getDefinition() {
                    return definition;
                }

                public void setDefinition(String definition) {
                    this.definition = definition;
                }

                public String getQuality() {
                    return quality;
                }

                public void setQuality(String quality) {
                    this.quality = quality;
                }

                public String getVtype() {
                    return vtype;
                }

                public void setVtype(String vtype) {
                    this.vtype = vtype;
                }

                public double getVwidth() {
                    return vwidth;
                }

                public void setVwidth(double vwidth) {
                    this.vwidth = vwidth;
                }

                public double getVheight() {
                    return vheight;
                }

                public void setVheight(double vheight) {
                    this.vheight = vheight;
                }

                public double getBitrate() {
                    return bitrate;
                }

                public void setBitrate(double bitrate) {
                    this.bitrate = bitrate;
                }

                public double getReal_bitrate() {
                    return real_bitrate;
                }

                public void setReal_bitrate(double real_bitrate) {
                    this.real_bitrate = real_bitrate;
                }

                public double getFps() {
                    return fps;
                }

                public void setFps(double fps) {
                    this.fps = fps;
                }

                public String getCodec_type() {
                    return codec_type;
                }

                public void setCodec_type(String codec_type) {
                    this.codec_type = codec_type;
                }

                public double getSize() {
                    return size;
                }

                public void setSize(double size) {
                    this.size = size;
                }

                public String getMain_url() {
                    return main_url;
                }

                public void setMain_url(String main_url) {
                    this.main_url = main_url;
                }

                public String getBackup_url_1() {
                    return backup_url_1;
                }

                public void setBackup_url_1(String backup_url_1) {
                    this.backup_url_1 = backup_url_1;
                }

                public String getFile_id() {
                    return file_id;
                }

                public void setFile_id(String file_id) {
                    this.file_id = file_id;
                }

                /**
                 * Returns this slot's own VolumeBean object; the other slots hold separate volume
                 * objects of different types.
                 */
                public VolumeBean getVolume() {
                    return volume;
                }

                public void setVolume(VolumeBean volume) {
                    this.volume = volume;
                }

                public double getQuality_type() {
                    return quality_type;
                }

                public void setQuality_type(double quality_type) {
                    this.quality_type = quality_type;
                }

                public String getEncryption_method() {
                    return encryption_method;
                }

                public void setEncryption_method(String encryption_method) {
                    this.encryption_method = encryption_method;
                }

                public String getLogo_type() {
                    return logo_type;
                }

                public void setLogo_type(String logo_type) {
                    this.logo_type = logo_type;
                }

                public double getUrl_expire() {
                    return url_expire;
                }

                public void setUrl_expire(double url_expire) {
                    this.url_expire = url_expire;
                }

                public double getUser_video_proxy() {
                    return user_video_proxy;
                }

                public void setUser_video_proxy(double user_video_proxy) {
                    this.user_video_proxy = user_video_proxy;
                }

                public double getSocket_buffer() {
                    return socket_buffer;
                }

                public void setSocket_buffer(double socket_buffer) {
                    this.socket_buffer = socket_buffer;
                }

                public double getPreload_size() {
                    return preload_size;
                }

                public void setPreload_size(double preload_size) {
                    this.preload_size = preload_size;
                }

                public double getPreload_interval() {
                    return preload_interval;
                }

                public void setPreload_interval(double preload_interval) {
                    this.preload_interval = preload_interval;
                }

                public double getPreload_min_step() {
                    return preload_min_step;
                }

                public void setPreload_min_step(double preload_min_step) {
                    this.preload_min_step = preload_min_step;
                }

                public double getPreload_max_step() {
                    return preload_max_step;
                }

                public void setPreload_max_step(double preload_max_step) {
                    this.preload_max_step = preload_max_step;
                }

                public String getFile_hash() {
                    return file_hash;
                }

                public void setFile_hash(String file_hash) {
                    this.file_hash = file_hash;
                }

                public String getP2p_verify_url() {
                    return p2p_verify_url;
                }

                public void setP2p_verify_url(String p2p_verify_url) {
                    this.p2p_verify_url = p2p_verify_url;
                }

                public String getCheck_info() {
                    return check_info;
                }

                public void setCheck_info(String check_info) {
                    this.check_info = check_info;
                }

                public boolean isEncrypt() {
                    return encrypt;
                }

                public void setEncrypt(boolean encrypt) {
                    this.encrypt = encrypt;
                }

                public String getSpade_a() {
                    return spade_a;
                }

                public void setSpade_a(String spade_a) {
                    this.spade_a = spade_a;
                }

                public String getKid() {
                    return kid;
                }

                public void setKid(String kid) {
                    this.kid = kid;
                }

                public String getBarrage_mask_url() {
                    return barrage_mask_url;
                }

                public void setBarrage_mask_url(String barrage_mask_url) {
                    this.barrage_mask_url = barrage_mask_url;
                }

                public String getBarrage_mask_offset() {
                    return barrage_mask_offset;
                }

                public void setBarrage_mask_offset(String barrage_mask_offset) {
                    this.barrage_mask_offset = barrage_mask_offset;
                }

                /**
                 * Per-slot volume holder for Video1Bean. Like the others, it has no equals
                 * override, so two holders with equal values compare unequal.
                 */
                public static class VolumeBean {
                    private double loudness;
                    private double peak;

                    public double getLoudness() {
                        return loudness;
                    }

                    public void setLoudness(double loudness) {
                        this.loudness = loudness;
                    }

                    public double getPeak() {
                        return peak;
                    }

                    public void setPeak(double peak) {
                        this.peak = peak;
                    }
                }
            }
        }

        /**
         * All counts and sizes here are doubles, so arithmetic on them yields doubles. 10 times 10
         * gives 100.0, which needs an int cast before use as an array length or list index.
         */
        public static class BigThumbsBean {

            /**
             * Nothing ties img_num to the length of img_urls. A loop bounded by img_num can throw
             * IndexOutOfBoundsException when it exceeds img_urls.size().
             */
            private double img_num;
            private String uri;
            /**
             * A single String kept beside the img_urls list. The two are set by separate setters
             * and may disagree or be null independently.
             */
            private String img_url;
            private double img_x_size;
            private double img_y_size;
            private double img_x_len;
            private double img_y_len;
            /**
             * duration / interval is floating-point division: 60.0 / 2.0 gives 30.0, and an
             * interval of 0.0 gives Infinity instead of throwing.
             */
            private double duration;
            private double interval;
            private String fext;
            private List<String> img_urls;

            public double getImg_num() {
                return img_num;
            }

            public void setImg_num(double img_num) {
                this.img_num = img_num;
            }

            public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public double getImg_x_size() {
                return img_x_size;
            }

            public void setImg_x_size(double img_x_size) {
                this.img_x_size = img_x_size;
            }

            public double getImg_y_size() {
                return img_y_size;
            }

            public void setImg_y_size(double img_y_size) {
                this.img_y_size = img_y_size;
            }

            public double getImg_x_len() {
                return img_x_len;
            }

            public void setImg_x_len(double img_x_len) {
                this.img_x_len = img_x_len;
            }

            public double getImg_y_len() {
                return img_y_len;
            }

            public void setImg_y_len(double img_y_len) {
                this.img_y_len = img_y_len;
            }

            public double getDuration() {
                return duration;
            }

            public void setDuration(double duration) {
                this.duration = duration;
            }

            public double getInterval() {
                return interval;
            }

            public void setInterval(double interval) {
                this.interval = interval;
            }

            public String getFext() {
                return fext;
            }

            public void setFext(String fext) {
                this.fext = fext;
            }

            /**
             * Returns the stored list itself, so callers can change it in place and the bean sees
             * the change.
             */
            public List<String> getImg_urls() {
                return img_urls;
            }

            /**
             * Stores the argument reference, so two beans given the same list share it.
             */
            public void setImg_urls(List<String> img_urls) {
                this.img_urls = img_urls;
            }
        }

        /**
         * One entry of DataBean.subtitle_infos. Its size field is separate from the size fields of
         * the video slots.
         */
        public static class SubtitleInfosBean {
            /**
             * Ids are held as doubles. As keys in a HashMap they box to Double, so a lookup with
             * an Integer key of the same value misses: Integer 3 never equals Double 3.0.
             */
            private double sub_id;
            private double language_id;
            private String format;
            /**
             * A String, so compareTo orders it lexicographically: "10" sorts before "9". Compare
             * numerically only after parsing.
             */
            private String version;
            private double size;

            public double getSub_id() {
                return sub_id;
            }

            public void setSub_id(double sub_id) {
                this.sub_id = sub_id;
            }

            public double getLanguage_id() {
                return language_id;
            }

            public void setLanguage_id(double language_id) {
                this.language_id = language_id;
            }

            public String getFormat() {
                return format;
            }

            public void setFormat(String format) {
                this.format = format;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            /**
             * Returns a double. A value cast to int saturates at Integer.MAX_VALUE, so (long)
             * keeps larger sizes intact up to the 2^53 limit.
             */
            public double getSize() {
                return size;
            }

            public void setSize(double size) {
                this.size = size;
            }
        }
    }
}
