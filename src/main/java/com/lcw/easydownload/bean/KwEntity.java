/*
 * Holds nested, mutable data objects: the outer object keeps eleven String fields plus abslist, a
 * list of AbslistBean rows, and each row may carry an AudiobookpayinfoBean, an MvpayinfoBean and a
 * PayInfoBean, the last in turn carrying a FeeTypeBean. Every field is private and reached through
 * one getter and one setter that read or write it directly, with no checks, copies or derived
 * values. Data only enters through setters and leaves through getters, so no call order is
 * required, and any field never set reads as null.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one and every field starts
 * null. No class in this file overrides equals, hashCode or toString, so two objects with
 * identical values compare unequal, both stay in a HashSet, and printing one shows only the class
 * name and hash.
 */
public class KwEntity {

    private String ARTISTPIC;


    private String HIT;

    private String HITMODE;

    private String HIT_BUT_OFFLINE;

    private String MSHOW;

    /**
     * The upper-case name NEW compiles because Java keywords are case-sensitive and only
     * lower-case new is reserved; AbslistBean declares its own NEW, and the two fields are
     * independent.
     */
    private String NEW;

    private String PN;

    private String RN;

    private String SHOW;

    /**
     * Like every value in this class it is kept as a String, so a caller needing a number must
     * parse it: Integer.parseInt("25") gives 25, while null or empty text throws
     * NumberFormatException.
     */
    private String TOTAL;

    private String searchgroup;

    /**
     * Null until setAbslist runs, so a loop over getAbslist() needs a null check first; an empty
     * list is also accepted and simply yields no rows.
     */
    private List<AbslistBean> abslist;

    /**
     * Returns the field exactly as stored, null if it was never set, with no trimming or default;
     * each getter in this file works the same way.
     */
    public String getARTISTPIC() {
        return ARTISTPIC;
    }

    /**
     * Accepts any text, including null or empty, without checks; each setter here simply
     * overwrites the field.
     */
    public void setARTISTPIC(String ARTISTPIC) {
        this.ARTISTPIC = ARTISTPIC;
    }

    public String getHIT() {
        return HIT;
    }

    public void setHIT(String HIT) {
        this.HIT = HIT;
    }

    public String getHITMODE() {
        return HITMODE;
    }

    public void setHITMODE(String HITMODE) {
        this.HITMODE = HITMODE;
    }

    /**
     * Under the JavaBeans naming rule, a getter name whose first two letters after get are both
     * capitals keeps its case, so this getter maps to the property HIT_BUT_OFFLINE, matching the
     * field; the other all-capital getters behave alike.
     */
    public String getHIT_BUT_OFFLINE() {
        return HIT_BUT_OFFLINE;
    }

    public void setHIT_BUT_OFFLINE(String HIT_BUT_OFFLINE) {
        this.HIT_BUT_OFFLINE = HIT_BUT_OFFLINE;
    }

    public String getMSHOW() {
        return MSHOW;
    }

    public void setMSHOW(String MSHOW) {
        this.MSHOW = MSHOW;
    }

    public String getNEW() {
        return NEW;
    }

    public void setNEW(String NEW) {
        this.NEW = NEW;
    }

    public String getPN() {
        return PN;
    }

    public void setPN(String PN) {
        this.PN = PN;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }

    public String getSHOW() {
        return SHOW;
    }

    public void setSHOW(String SHOW) {
        this.SHOW = SHOW;
    }

    public String getTOTAL() {
        return TOTAL;
    }

    public void setTOTAL(String TOTAL) {
        this.TOTAL = TOTAL;
    }

    public String getSearchgroup() {
        return searchgroup;
    }

    public void setSearchgroup(String searchgroup) {
        this.searchgroup = searchgroup;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this object's contents.
     */
    public List<AbslistBean> getAbslist() {
        return abslist;
    }

    /**
     * Keeps the caller's reference as given, so later changes the caller makes to that list show
     * through getAbslist; passing null clears it.
     */
    public void setAbslist(List<AbslistBean> abslist) {
        this.abslist = abslist;
    }

    /**
     * Static nested class: it holds no link to a KwEntity, can be built on its own with new
     * KwEntity.AbslistBean(), and is usable whether or not it is ever added to abslist.
     */
    public static class AbslistBean {

        private String AARTIST;

        private String ALBUM;

        private String ALBUMID;

        private String ARTIST;

        private String ARTISTID;

        private String COPYRIGHT;

        /**
         * This name starts with one capital followed by lower case, so the JavaBeans property
         * derived from getCanSetRing is canSetRing, not CanSetRing; a tool that matches by getters
         * sees the lower-case spelling, while one that matches by fields sees the field name.
         */
        private String CanSetRing;

        /**
         * Same case split as CanSetRing: the getter-derived property name is canSetRingback.
         */
        private String CanSetRingback;

        /**
         * Held as text; nothing here fixes a unit or format, so any conversion to a number is left
         * to the caller.
         */
        private String DURATION;

        private String FORMATS;

        private String HASECHO;

        private String IS_POINT;

        private String MKVRID;

        private String MP3NSIG1;

        private String MP3NSIG2;

        private String MP3RID;

        private String MUSICRID;

        private String MUTI_VER;

        private String MVPIC;

        private String NAME;

        private String NEW;

        private String NSIG1;

        private String NSIG2;

        private String ONLINE;

        private String PAY;

        private String PICPATH;

        /**
         * Because this is a String, sorting rows by it with compareTo orders text, not numbers:
         * "9".compareTo("10") is positive, so "9" lands after "10".
         */
        private String PLAYCNT;

        private String SCORE100;

        private String SIG1;

        private String SIG2;

        private String SONGNAME;

        private String SUBTITLE;

        private String TAG;

        private String ad_subtype;

        private String ad_type;

        private String allartistid;

        /**
         * Stays null unless set, so a chained read such as getAudiobookpayinfo().getPlay() throws
         * NullPointerException when the row has no such object.
         */
        private AudiobookpayinfoBean audiobookpayinfo;

        private String barrage;

        private String cache_status;

        private String content_type;

        private String fpay;

        private String hts_MVPIC;

        private String iot_info;

        /**
         * Though named like a flag, this is a String rather than a boolean, so tests must use
         * equals; == compares references and can be false for equal text.
         */
        private String isdownload;

        private String isshowtype;

        private String isstar;

        private String mp4sig1;

        private String mp4sig2;

        /**
         * MvpayinfoBean repeats download and play from AudiobookpayinfoBean and adds vid, but the
         * two are unrelated types, so an object of one cannot be stored in the other's field.
         */
        private MvpayinfoBean mvpayinfo;

        private String originalsongtype;

        /**
         * Deepest chain here: getPayInfo().getFeeType().getVip() needs both payInfo and its
         * feeType to be non-null, or it throws NullPointerException at the first null link.
         */
        private PayInfoBean payInfo;

        private String spPrivilege;

        private String subsStrategy;

        private String subsText;

        private String terminal;

        private String tme_musician_adtype;

        private String tpay;

        private String web_albumpic_short;

        private String web_artistpic_short;

        private String web_timingonline;

        /**
         * The wildcard element type means reads yield Object and need a type check and cast, and
         * through this reference only null can be added; setSUBLIST accepts a list of any element
         * type.
         */
        private List<?> SUBLIST;

        public String getAARTIST() {
            return AARTIST;
        }

        public void setAARTIST(String AARTIST) {
            this.AARTIST = AARTIST;
        }

        public String getALBUM() {
            return ALBUM;
        }

        public void setALBUM(String ALBUM) {
            this.ALBUM = ALBUM;
        }

        public String getALBUMID() {
            return ALBUMID;
        }

        public void setALBUMID(String ALBUMID) {
            this.ALBUMID = ALBUMID;
        }

        public String getARTIST() {
            return ARTIST;
        }

        public void setARTIST(String ARTIST) {
            this.ARTIST = ARTIST;
        }

        public String getARTISTID() {
            return ARTISTID;
        }

        public void setARTISTID(String ARTISTID) {
            this.ARTISTID = ARTISTID;
        }

        public String getCOPYRIGHT() {
            return COPYRIGHT;
        }

        public void setCOPYRIGHT(String COPYRIGHT) {
            this.COPYRIGHT = COPYRIGHT;
        }

        public String getCanSetRing() {
            return CanSetRing;
        }

        public void setCanSetRing(String CanSetRing) {
            this.CanSetRing = CanSetRing;
        }

        public String getCanSetRingback() {
            return CanSetRingback;
        }

        public void setCanSetRingback(String CanSetRingback) {
            this.CanSetRingback = CanSetRingback;
        }

        public String getDURATION() {
            return DURATION;
        }

        public void setDURATION(String DURATION) {
            this.DURATION = DURATION;
        }

        public String getFORMATS() {
            return FORMATS;
        }

        public void setFORMATS(String FORMATS) {
            this.FORMATS = FORMATS;
        }

        public String getHASECHO() {
            return HASECHO;
        }

        public void setHASECHO(String HASECHO) {
            this.HASECHO = HASECHO;
        }

        public String getIS_POINT() {
            return IS_POINT;
        }

        public void setIS_POINT(String IS_POINT) {
            this.IS_POINT = IS_POINT;
        }

        public String getMKVRID() {
            return MKVRID;
        }

        public void setMKVRID(String MKVRID) {
            this.MKVRID = MKVRID;
        }

        public String getMP3NSIG1() {
            return MP3NSIG1;
        }

        public void setMP3NSIG1(String MP3NSIG1) {
            this.MP3NSIG1 = MP3NSIG1;
        }

        public String getMP3NSIG2() {
            return MP3NSIG2;
        }

        public void setMP3NSIG2(String MP3NSIG2) {
            this.MP3NSIG2 = MP3NSIG2;
        }

        public String getMP3RID() {
            return MP3RID;
        }

        public void setMP3RID(String MP3RID) {
            this.MP3RID = MP3RID;
        }

        public String getMUSICRID() {
            return MUSICRID;
        }

        public void setMUSICRID(String MUSICRID) {
            this.MUSICRID = MUSICRID;
        }

        public String getMUTI_VER() {
            return MUTI_VER;
        }

        public void setMUTI_VER(String MUTI_VER) {
            this.MUTI_VER = MUTI_VER;
        }

        public String getMVPIC() {
            return MVPIC;
        }

        public void setMVPIC(String MVPIC) {
            this.MVPIC = MVPIC;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getNEW() {
            return NEW;
        }

        public void setNEW(String NEW) {
            this.NEW = NEW;
        }

        public String getNSIG1() {
            return NSIG1;
        }

        public void setNSIG1(String NSIG1) {
            this.NSIG1 = NSIG1;
        }

        public String getNSIG2() {
            return NSIG2;
        }

        public void setNSIG2(String NSIG2) {
            this.NSIG2 = NSIG2;
        }

        public String getONLINE() {
            return ONLINE;
        }

        public void setONLINE(String ONLINE) {
            this.ONLINE = ONLINE;
        }

        public String getPAY() {
            return PAY;
        }

        public void setPAY(String PAY) {
            this.PAY = PAY;
        }

        public String getPICPATH() {
            return PICPATH;
        }

        public void setPICPATH(String PICPATH) {
            this.PICPATH = PICPATH;
        }

        public String getPLAYCNT() {
            return PLAYCNT;
        }

        public void setPLAYCNT(String PLAYCNT) {
            this.PLAYCNT = PLAYCNT;
        }

        public String getSCORE100() {
            return SCORE100;
        }

        public void setSCORE100(String SCORE100) {
            this.SCORE100 = SCORE100;
        }

        public String getSIG1() {
            return SIG1;
        }

        public void setSIG1(String SIG1) {
            this.SIG1 = SIG1;
        }

        public String getSIG2() {
            return SIG2;
        }

        public void setSIG2(String SIG2) {
            this.SIG2 = SIG2;
        }

        public String getSONGNAME() {
            return SONGNAME;
        }

        public void setSONGNAME(String SONGNAME) {
            this.SONGNAME = SONGNAME;
        }

        public String getSUBTITLE() {
            return SUBTITLE;
        }

        public void setSUBTITLE(String SUBTITLE) {
            this.SUBTITLE = SUBTITLE;
        }

        public String getTAG() {
            return TAG;
        }

        public void setTAG(String TAG) {
            this.TAG = TAG;
        }

        /**
         * For a lower-case name with underscores the getter capitalises only the first letter, so
         * getAd_subtype decapitalises back to ad_subtype and matches the field.
         */
        public String getAd_subtype() {
            return ad_subtype;
        }

        public void setAd_subtype(String ad_subtype) {
            this.ad_subtype = ad_subtype;
        }

        public String getAd_type() {
            return ad_type;
        }

        public void setAd_type(String ad_type) {
            this.ad_type = ad_type;
        }

        public String getAllartistid() {
            return allartistid;
        }

        public void setAllartistid(String allartistid) {
            this.allartistid = allartistid;
        }

        public AudiobookpayinfoBean getAudiobookpayinfo() {
            return audiobookpayinfo;
        }

        public void setAudiobookpayinfo(AudiobookpayinfoBean audiobookpayinfo) {
            this.audiobookpayinfo = audiobookpayinfo;
        }

        public String getBarrage() {
            return barrage;
        }

        public void setBarrage(String barrage) {
            this.barrage = barrage;
        }

        public String getCache_status() {
            return cache_status;
        }

        public void setCache_status(String cache_status) {
            this.cache_status = cache_status;
        }

        public String getContent_type() {
            return content_type;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public String getFpay() {
            return fpay;
        }

        public void setFpay(String fpay) {
            this.fpay = fpay;
        }

        /**
         * Decapitalises to hts_MVPIC, since the first letter after get is a capital followed by a
         * lower-case one.
         */
        public String getHts_MVPIC() {
            return hts_MVPIC;
        }

        public void setHts_MVPIC(String hts_MVPIC) {
            this.hts_MVPIC = hts_MVPIC;
        }

        public String getIot_info() {
            return iot_info;
        }

        public void setIot_info(String iot_info) {
            this.iot_info = iot_info;
        }

        public String getIsdownload() {
            return isdownload;
        }

        public void setIsdownload(String isdownload) {
            this.isdownload = isdownload;
        }

        public String getIsshowtype() {
            return isshowtype;
        }

        public void setIsshowtype(String isshowtype) {
            this.isshowtype = isshowtype;
        }

        public String getIsstar() {
            return isstar;
        }

        public void setIsstar(String isstar) {
            this.isstar = isstar;
        }

        public String getMp4sig1() {
            return mp4sig1;
        }

        public void setMp4sig1(String mp4sig1) {
            this.mp4sig1 = mp4sig1;
        }

        public String getMp4sig2() {
            return mp4sig2;
        }

        public void setMp4sig2(String mp4sig2) {
            this.mp4sig2 = mp4sig2;
        }

        public MvpayinfoBean getMvpayinfo() {
            return mvpayinfo;
        }

        public void setMvpayinfo(MvpayinfoBean mvpayinfo) {
            this.mvpayinfo = mvpayinfo;
        }

        public String getOriginalsongtype() {
            return originalsongtype;
        }

        public void setOriginalsongtype(String originalsongtype) {
            this.originalsongtype = originalsongtype;
        }

        public PayInfoBean getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(PayInfoBean payInfo) {
            this.payInfo = payInfo;
        }

        public String getSpPrivilege() {
            return spPrivilege;
        }

        public void setSpPrivilege(String spPrivilege) {
            this.spPrivilege = spPrivilege;
        }

        public String getSubsStrategy() {
            return subsStrategy;
        }

        public void setSubsStrategy(String subsStrategy) {
            this.subsStrategy = subsStrategy;
        }

        public String getSubsText() {
            return subsText;
        }

        public void setSubsText(String subsText) {
            this.subsText = subsText;
        }

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        /**
         * Extra underscores do not change the rule: only the first letter is capitalised, so the
         * property name is tme_musician_adtype.
         */
        public String getTme_musician_adtype() {
            return tme_musician_adtype;
        }

        public void setTme_musician_adtype(String tme_musician_adtype) {
            this.tme_musician_adtype = tme_musician_adtype;
        }

        public String getTpay() {
            return tpay;
        }

        public void setTpay(String tpay) {
            this.tpay = tpay;
        }

        public String getWeb_albumpic_short() {
            return web_albumpic_short;
        }

        public void setWeb_albumpic_short(String web_albumpic_short) {
            this.web_albumpic_short = web_albumpic_short;
        }

        public String getWeb_artistpic_short() {
            return web_artistpic_short;
        }

        public void setWeb_artistpic_short(String web_artistpic_short) {
            this.web_artistpic_short = web_artistpic_short;
        }

        public String getWeb_timingonline() {
            return web_timingonline;
        }

        public void setWeb_timingonline(String web_timingonline) {
            this.web_timingonline = web_timingonline;
        }

        /**
         * Returns the stored list itself, so calling clear or remove on the result empties or
         * alters this row's list.
         */
        public List<?> getSUBLIST() {
            return SUBLIST;
        }

        public void setSUBLIST(List<?> SUBLIST) {
            this.SUBLIST = SUBLIST;
        }

        /**
         * Nested two levels deep, so outside this file it is named
         * KwEntity.AbslistBean.AudiobookpayinfoBean; being static, it needs no outer instance to
         * be created.
         */
        public static class AudiobookpayinfoBean {

            private String download;

            private String play;

            public String getDownload() {
                return download;
            }

            public void setDownload(String download) {
                this.download = download;
            }

            public String getPlay() {
                return play;
            }

            public void setPlay(String play) {
                this.play = play;
            }
        }

        public static class MvpayinfoBean {

            private String download;

            private String play;

            private String vid;

            public String getDownload() {
                return download;
            }

            public void setDownload(String download) {
                this.download = download;
            }

            public String getPlay() {
                return play;
            }

            public void setPlay(String play) {
                this.play = play;
            }

            public String getVid() {
                return vid;
            }

            public void setVid(String vid) {
                this.vid = vid;
            }
        }

        /**
         * Holds eleven fields, all Strings except feeType; each starts null and changes only
         * through its own setter.
         */
        public static class PayInfoBean {

            private String cannotDownload;

            private String cannotOnlinePlay;

            private String download;

            private FeeTypeBean feeType;

            private String limitfree;

            private String listen_fragment;

            private String local_encrypt;

            private String play;

            private String refrain_end;

            /**
             * If a caller treats refrain_start and refrain_end as numbers they must be parsed
             * first; "30" and "45" parse to 30 and 45, a span of 15, while comparing the raw text
             * can misorder values of different length.
             */
            private String refrain_start;

            private String tips_intercept;

            public String getCannotDownload() {
                return cannotDownload;
            }

            public void setCannotDownload(String cannotDownload) {
                this.cannotDownload = cannotDownload;
            }

            public String getCannotOnlinePlay() {
                return cannotOnlinePlay;
            }

            public void setCannotOnlinePlay(String cannotOnlinePlay) {
                this.cannotOnlinePlay = cannotOnlinePlay;
            }

            /**
             * PayInfoBean, AudiobookpayinfoBean and MvpayinfoBean each keep their own download and
             * play; reading one never consults another, so they can disagree.
             */
            public String getDownload() {
                return download;
            }

            public void setDownload(String download) {
                this.download = download;
            }

            public FeeTypeBean getFeeType() {
                return feeType;
            }

            /**
             * Stores the given FeeTypeBean reference, so later setter calls on that same object
             * show through getFeeType; passing null clears it.
             */
            public void setFeeType(FeeTypeBean feeType) {
                this.feeType = feeType;
            }

            public String getLimitfree() {
                return limitfree;
            }

            public void setLimitfree(String limitfree) {
                this.limitfree = limitfree;
            }

            public String getListen_fragment() {
                return listen_fragment;
            }

            public void setListen_fragment(String listen_fragment) {
                this.listen_fragment = listen_fragment;
            }

            public String getLocal_encrypt() {
                return local_encrypt;
            }

            public void setLocal_encrypt(String local_encrypt) {
                this.local_encrypt = local_encrypt;
            }

            public String getPlay() {
                return play;
            }

            public void setPlay(String play) {
                this.play = play;
            }

            public String getRefrain_end() {
                return refrain_end;
            }

            public void setRefrain_end(String refrain_end) {
                this.refrain_end = refrain_end;
            }

            public String getRefrain_start() {
                return refrain_start;
            }

            public void setRefrain_start(String refrain_start) {
                this.refrain_start = refrain_start;
            }

            public String getTips_intercept() {
                return tips_intercept;
            }

            public void setTips_intercept(String tips_intercept) {
                this.tips_intercept = tips_intercept;
            }

            /**
             * End of the nesting chain, named KwEntity.AbslistBean.PayInfoBean.FeeTypeBean from
             * outside; like every class here it has only the implicit no-argument constructor.
             */
            public static class FeeTypeBean {

                private String album;

                private String bookvip;

                private String song;

                private String vip;

                public String getAlbum() {
                    return album;
                }

                public void setAlbum(String album) {
                    this.album = album;
                }

                public String getBookvip() {
                    return bookvip;
                }

                public void setBookvip(String bookvip) {
                    this.bookvip = bookvip;
                }

                public String getSong() {
                    return song;
                }

                public void setSong(String song) {
                    this.song = song;
                }

                /**
                 * Returns null until setVip runs, as do the other three getters of this class
                 * until their setters run.
                 */
                public String getVip() {
                    return vip;
                }

                public void setVip(String vip) {
                    this.vip = vip;
                }
            }
        }
    }
}
