/*
 * Holds one content record as a flat set of fields, almost all Strings, with two nested static
 * types: ColumnInfoBean for the record's column and ChildsDataBean for entries in childs_data,
 * plus an indexpic of another bean type. Every accessor only reads or writes its field, so no
 * value is parsed, checked, defaulted or copied, and numbers, flags and times stay text until a
 * caller converts them. Field names keep their snake_case form and the accessors are named after
 * them. Renaming a field therefore also renames its getter and setter and breaks any mapping that
 * matches by name.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

public class GoldMallSlideBean {

    /**
     * This id and the id inside ColumnInfoBean are independent Strings; the class never compares
     * them or links either one to column_id.
     */
    private String id;
    private String order_id;
    private String content_id;
    private String site_id;
    /**
     * column_id and column_name are stored apart from column_info. Nothing keeps them equal to
     * that nested bean's id and name, so a change on one side leaves the other as it was.
     */
    private String column_id;
    private String column_name;
    private String bundle_id;
    private String module_id;
    private String struct_id;
    private String content_fromid;
    /**
     * weight is text, so sorting by it with String compareTo is lexical: "10" sorts before "9"
     * because '1' comes before '9'. Parse it first to get numeric order.
     */
    private String weight;
    /**
     * The is_have flags are free text. A caller testing one must compare against the exact string
     * it expects, since the class maps no spelling to a boolean.
     */
    private String is_have_indexpic;
    private String is_have_video;
    /**
     * share_num, comment_num and click_num are counts held as text. Integer.parseInt on them
     * throws NumberFormatException when the value is null, empty or not digits, so callers that
     * parse must handle that case.
     */
    private String share_num;
    private String comment_num;
    private String click_num;
    /**
     * file_dir, file_custom_filename, file_name and file_domain are kept as separate parts. The
     * class never joins them into one path or address, so any caller building one decides the
     * order and the separators.
     */
    private String file_dir;
    private String file_custom_filename;
    private String file_name;
    private String file_domain;
    /**
     * The time and user fields for publishing, creating and verifying are plain strings with no
     * format enforced here. publish_time_stamp and create_time_stamp further down are separate
     * fields that nothing keeps in step with these.
     */
    private String publish_time;
    private String publish_user;
    private String create_time;
    private String create_user;
    private String verify_time;
    private String verify_user;
    /**
     * status and is_complete are stored as given; this class has no fixed set of allowed values
     * for them.
     */
    private String status;
    private String is_complete;
    private String syn_rid;
    /**
     * praise_count is text like the other counts and has no tie to is_praise, so updating one
     * leaves the other untouched.
     */
    private String praise_count;
    private String is_have_content_video;
    private String is_have_content_tuji;
    /**
     * This cssid is separate from the cssid inside ColumnInfoBean, and each accessor pair touches
     * only its own field.
     */
    private String cssid;
    /**
     * column_click and content_point are typed Object, so any value, including null, can be
     * stored. A caller must test with instanceof before casting, because a wrong guess throws
     * ClassCastException.
     */
    private Object column_click;
    private Object content_point;
    /**
     * main_column, main_column_id and use_maincolumn are three separate strings, and none is
     * derived from another.
     */
    private String main_column;
    private String plan_set_id;
    private String expand_id;
    /**
     * title, subtitle and the styling strings tcolor, isbold and isitalic hold raw text. This
     * class applies no formatting, so rendering them is left to whoever reads these fields.
     */
    private String title;
    private String subtitle;
    private String tcolor;
    private String isbold;
    private String isitalic;
    private String brief;
    private String keywords;
    /**
     * This indexpic is a single GoldMallIndexpicBean, unlike the List<?> indexpic in
     * ColumnInfoBean. The two share a name but not a type, so code moving data between them cannot
     * assign one to the other.
     */
    private GoldMallIndexpicBean indexpic;
    private String outlink;
    private String source;
    private String use_maincolumn;
    /**
     * child_num is text and is never checked against childs_data, so the list size and this value
     * can disagree. Loops over the children should bound themselves by the list rather than by
     * this field.
     */
    private String child_num;
    /**
     * ip, appid and appname are stored as given, with no validation or formatting.
     */
    private String ip;
    private String appid;
    private String appname;
    private String template_sign;
    private String catalog;
    private String syn_cid;
    private String author;
    /**
     * iscomment, is_praise and is_vr are free-text flags like the is_have ones, and no default
     * other than null applies to them.
     */
    private String iscomment;
    private String is_praise;
    private String is_vr;
    private String cid;
    private String main_column_id;
    /**
     * These stamps are text too. Comparing them as numbers needs Long.parseLong, which throws
     * NumberFormatException on null, empty or non-digit values.
     */
    private String publish_time_stamp;
    private String create_time_stamp;
    /**
     * column_info is a nested ColumnInfoBean reference. The getter returns the same object, so
     * edits made through it change this record's column data.
     */
    private ColumnInfoBean column_info;
    private String content_url;
    /**
     * childs_data is declared as List, so the setter accepts any implementation, including an
     * unmodifiable one on which add or remove throws UnsupportedOperationException.
     */
    private List<ChildsDataBean> childs_data;

    /**
     * Like every getter here, returns the field directly, and yields null until the matching
     * setter has run.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getStruct_id() {
        return struct_id;
    }

    public void setStruct_id(String struct_id) {
        this.struct_id = struct_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getIs_have_indexpic() {
        return is_have_indexpic;
    }

    public void setIs_have_indexpic(String is_have_indexpic) {
        this.is_have_indexpic = is_have_indexpic;
    }

    public String getIs_have_video() {
        return is_have_video;
    }

    public void setIs_have_video(String is_have_video) {
        this.is_have_video = is_have_video;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getFile_dir() {
        return file_dir;
    }

    public void setFile_dir(String file_dir) {
        this.file_dir = file_dir;
    }

    public String getFile_custom_filename() {
        return file_custom_filename;
    }

    public void setFile_custom_filename(String file_custom_filename) {
        this.file_custom_filename = file_custom_filename;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_domain() {
        return file_domain;
    }

    public void setFile_domain(String file_domain) {
        this.file_domain = file_domain;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getPublish_user() {
        return publish_user;
    }

    public void setPublish_user(String publish_user) {
        this.publish_user = publish_user;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getVerify_time() {
        return verify_time;
    }

    public void setVerify_time(String verify_time) {
        this.verify_time = verify_time;
    }

    public String getVerify_user() {
        return verify_user;
    }

    public void setVerify_user(String verify_user) {
        this.verify_user = verify_user;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public String getSyn_rid() {
        return syn_rid;
    }

    public void setSyn_rid(String syn_rid) {
        this.syn_rid = syn_rid;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getIs_have_content_video() {
        return is_have_content_video;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public String getIs_have_content_tuji() {
        return is_have_content_tuji;
    }

    public void setIs_have_content_tuji(String is_have_content_tuji) {
        this.is_have_content_tuji = is_have_content_tuji;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    /**
     * Returns whatever object was stored; the static type gives callers no guarantee of its class.
     */
    public Object getColumn_click() {
        return column_click;
    }

    public void setColumn_click(Object column_click) {
        this.column_click = column_click;
    }

    public Object getContent_point() {
        return content_point;
    }

    public void setContent_point(Object content_point) {
        this.content_point = content_point;
    }

    public String getMain_column() {
        return main_column;
    }

    public void setMain_column(String main_column) {
        this.main_column = main_column;
    }

    public String getPlan_set_id() {
        return plan_set_id;
    }

    public void setPlan_set_id(String plan_set_id) {
        this.plan_set_id = plan_set_id;
    }

    public String getExpand_id() {
        return expand_id;
    }

    public void setExpand_id(String expand_id) {
        this.expand_id = expand_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTcolor() {
        return tcolor;
    }

    public void setTcolor(String tcolor) {
        this.tcolor = tcolor;
    }

    public String getIsbold() {
        return isbold;
    }

    public void setIsbold(String isbold) {
        this.isbold = isbold;
    }

    public String getIsitalic() {
        return isitalic;
    }

    public void setIsitalic(String isitalic) {
        this.isitalic = isitalic;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Returns the stored bean, or null when none was set, and a chained call on that null throws
     * NullPointerException.
     */
    public GoldMallIndexpicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(GoldMallIndexpicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUse_maincolumn() {
        return use_maincolumn;
    }

    public void setUse_maincolumn(String use_maincolumn) {
        this.use_maincolumn = use_maincolumn;
    }

    public String getChild_num() {
        return child_num;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getTemplate_sign() {
        return template_sign;
    }

    public void setTemplate_sign(String template_sign) {
        this.template_sign = template_sign;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getSyn_cid() {
        return syn_cid;
    }

    public void setSyn_cid(String syn_cid) {
        this.syn_cid = syn_cid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIscomment() {
        return iscomment;
    }

    public void setIscomment(String iscomment) {
        this.iscomment = iscomment;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getIs_vr() {
        return is_vr;
    }

    public void setIs_vr(String is_vr) {
        this.is_vr = is_vr;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMain_column_id() {
        return main_column_id;
    }

    public void setMain_column_id(String main_column_id) {
        this.main_column_id = main_column_id;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    public String getCreate_time_stamp() {
        return create_time_stamp;
    }

    public void setCreate_time_stamp(String create_time_stamp) {
        this.create_time_stamp = create_time_stamp;
    }

    public ColumnInfoBean getColumn_info() {
        return column_info;
    }

    public void setColumn_info(ColumnInfoBean column_info) {
        this.column_info = column_info;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    /**
     * Returns the live list, not a copy, so changes made through it are seen by every holder of
     * this bean.
     */
    public List<ChildsDataBean> getChilds_data() {
        return childs_data;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setChilds_data(List<ChildsDataBean> childs_data) {
        this.childs_data = childs_data;
    }

    /**
     * Describes a column with a name, an fid, several URL and domain strings and several directory
     * strings, all stored as text with one accessor pair each. An is_outlink string sits next to
     * linkurl, but nothing here chooses one URL over another.
     */
    public static class ColumnInfoBean {

        private String id;
        private String name;
        private String fid;
        /**
         * weburl, column_url, sub_weburl, linkurl and the domain fields are independent strings;
         * none is built from another.
         */
        private String weburl;
        private String client_sign;
        private String column_domain;
        private String column_url;
        private String childdomain;
        private String father_domain;
        /**
         * column_dir, relate_dir and custom_content_dir are stored apart, and no path is assembled
         * from them here.
         */
        private String column_dir;
        private String relate_dir;
        private String col_con_maketype;
        private String cssid;
        private String is_outlink;
        private String linkurl;
        private String pic;
        private String sub_weburl;
        private String custom_content_dir;
        /**
         * With the wildcard List<?>, elements read back only as Object, and nothing except null
         * can be added through this reference. Code that needs typed elements must check and cast
         * each one.
         */
        private List<?> indexpic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getChilddomain() {
            return childdomain;
        }

        public void setChilddomain(String childdomain) {
            this.childdomain = childdomain;
        }

        public String getFather_domain() {
            return father_domain;
        }

        public void setFather_domain(String father_domain) {
            this.father_domain = father_domain;
        }

        public String getColumn_dir() {
            return column_dir;
        }

        public void setColumn_dir(String column_dir) {
            this.column_dir = column_dir;
        }

        public String getRelate_dir() {
            return relate_dir;
        }

        public void setRelate_dir(String relate_dir) {
            this.relate_dir = relate_dir;
        }

        public String getCol_con_maketype() {
            return col_con_maketype;
        }

        public void setCol_con_maketype(String col_con_maketype) {
            this.col_con_maketype = col_con_maketype;
        }

        public String getCssid() {
            return cssid;
        }

        public void setCssid(String cssid) {
            this.cssid = cssid;
        }

        public String getIs_outlink() {
            return is_outlink;
        }

        public void setIs_outlink(String is_outlink) {
            this.is_outlink = is_outlink;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getSub_weburl() {
            return sub_weburl;
        }

        public void setSub_weburl(String sub_weburl) {
            this.sub_weburl = sub_weburl;
        }

        public String getWeburl() {
            return weburl;
        }

        public void setWeburl(String weburl) {
            this.weburl = weburl;
        }

        public String getCustom_content_dir() {
            return custom_content_dir;
        }

        public void setCustom_content_dir(String custom_content_dir) {
            this.custom_content_dir = custom_content_dir;
        }

        public String getColumn_url() {
            return column_url;
        }

        public void setColumn_url(String column_url) {
            this.column_url = column_url;
        }

        public String getClient_sign() {
            return client_sign;
        }

        public void setClient_sign(String client_sign) {
            this.client_sign = client_sign;
        }

        public String getColumn_domain() {
            return column_domain;
        }

        public void setColumn_domain(String column_domain) {
            this.column_domain = column_domain;
        }

        /**
         * Returns the stored wildcard list as it is; its element type is not known at compile
         * time.
         */
        public List<?> getIndexpic() {
            return indexpic;
        }

        public void setIndexpic(List<?> indexpic) {
            this.indexpic = indexpic;
        }
    }

    /**
     * Holds one entry of childs_data: a title and four location strings (filepath, filename, host,
     * dir) kept separately. The class combines none of them, so a caller forming a full address
     * chooses how to join them.
     */
    public static class ChildsDataBean {

        private String filepath;
        private String filename;
        /**
         * This title belongs to one entry and is independent of the outer record's title.
         */
        private String title;
        private String host;
        private String dir;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }
}
