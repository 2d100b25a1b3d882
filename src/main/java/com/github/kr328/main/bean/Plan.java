/*
 * Describes a group of plans: a name, description lines and a list of items, each item carrying
 * per-period prices and a content string. Item.getContent parses that string with fastjson into
 * ContentDTO on every call. If parsing fails or yields nothing, it builds a fallback whose
 * content_extra is the raw text and whose class_expire is a Chinese period label taken from the
 * first non-empty price. ContentDTO.getClass_expireComment then turns class_expire into display
 * text.
 */
package com.github.kr328.main.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.github.kr328.main.utils.StringUtils;

import java.util.List;
import java.util.Objects;

/**
 * Plain bean with no logic; every method is a getter or setter for one of its three fields.
 */
public class Plan {
    private String name;
    /**
     * desc and items are stored as given, without copying, and are null until set.
     */
    private List<String> desc;
    private List<Item> items;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDesc(List<String> desc) {
        this.desc = desc;
    }

    public List<String> getDesc() {
        return desc;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * One plan option; apart from getContent, its accessors simply read and write the fields.
     */
    public static class Item {
        private Integer id;
        private String name;
        /**
         * price and cycle are separate from the per-period prices below; the fallback in
         * getContent reads only the per-period ones.
         */
        private String price;
        private String cycle;
        /**
         * Raw content text. setContent stores it and getContent parses it, so the getter and
         * setter have different types.
         */
        private String content;
        private Integer auto_renew;
        private Integer auto_reset_bandwidth;
        /**
         * status, auto_renew and auto_reset_bandwidth are Integer codes with no named values here;
         * they are null when unset.
         */
        private Integer status;
        private String transfer_enable;

        /**
         * A null or empty value in these per-period prices is skipped when the fallback in
         * getContent picks a period label.
         */
        private String month_price;
        private String quarter_price;
        private String half_year_price;
        private String year_price;
        private String two_year_price;
        private String three_year_price;
        private String onetime_price;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCycle() {
            return cycle;
        }

        public void setCycle(String cycle) {
            this.cycle = cycle;
        }

        public ContentDTO getContent() {
            // A new ContentDTO is parsed from the text on every call, so edits to a returned
            // object are not kept in this item.
            try {
                ContentDTO contentDTO = JSON.parseObject(this.content, ContentDTO.class);
                // A null parse result is turned into an exception so it takes the same fallback
                // path as malformed text.
                if (contentDTO == null) {
                    throw new RuntimeException("unmarsh content");
                }
                return contentDTO;
            } catch (Throwable e) {
                e.printStackTrace();
                ContentDTO contentDTO = new ContentDTO();
                // The raw text is kept as content_extra, so it can still be shown when it is not
                // JSON.
                contentDTO.setContent_extra(this.content);

                // 自动适配周期
                if (!TextUtils.isEmpty(this.month_price)) {
                    // Checks run from month to one-time, and the first non-empty price wins. For
                    // example, with month_price empty and quarter_price 30 the label is 季; if
                    // every price is empty, class_expire stays null.
                    contentDTO.setClass_expire("月");
                } else if (!TextUtils.isEmpty(this.quarter_price)) {
                    contentDTO.setClass_expire("季");
                } else if (!TextUtils.isEmpty(this.half_year_price)) {
                    contentDTO.setClass_expire("半年");
                } else if (!TextUtils.isEmpty(this.year_price)) {
                    contentDTO.setClass_expire("年");
                } else if (!TextUtils.isEmpty(this.two_year_price)) {
                    contentDTO.setClass_expire("两年");
                } else if (!TextUtils.isEmpty(this.three_year_price)) {
                    contentDTO.setClass_expire("三年");
                } else if (!TextUtils.isEmpty(this.onetime_price)) {
                    contentDTO.setClass_expire("一次性");
                }

                return contentDTO;
            }
        }

        public void setContent(String content) {

            this.content = content;
        }

        public Integer getAuto_renew() {
            return auto_renew;
        }

        public void setAuto_renew(Integer auto_renew) {
            this.auto_renew = auto_renew;
        }

        public Integer getAuto_reset_bandwidth() {
            return auto_reset_bandwidth;
        }

        public void setAuto_reset_bandwidth(Integer auto_reset_bandwidth) {
            this.auto_reset_bandwidth = auto_reset_bandwidth;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getTransfer_enable() {
            return transfer_enable;
        }

        public void setTransfer_enable(String transfer_enable) {
            this.transfer_enable = transfer_enable;
        }

        public String getMonth_price() {
            return month_price;
        }

        public void setMonth_price(String month_price) {
            this.month_price = month_price;
        }

        public String getQuarter_price() {
            return quarter_price;
        }

        public void setQuarter_price(String quarter_price) {
            this.quarter_price = quarter_price;
        }

        public String getHalf_year_price() {
            return half_year_price;
        }

        public void setHalf_year_price(String half_year_price) {
            this.half_year_price = half_year_price;
        }

        public String getYear_price() {
            return year_price;
        }

        public void setYear_price(String year_price) {
            this.year_price = year_price;
        }

        public String getTwo_year_price() {
            return two_year_price;
        }

        public void setTwo_year_price(String two_year_price) {
            this.two_year_price = two_year_price;
        }

        public String getThree_year_price() {
            return three_year_price;
        }

        public void setThree_year_price(String three_year_price) {
            this.three_year_price = three_year_price;
        }

        public String getOnetime_price() {
            return onetime_price;
        }

        public void setOnetime_price(String onetime_price) {
            this.onetime_price = onetime_price;
        }

        public static class ContentDTO {
            private String bandwidth;
            /**
             * The JSON key class cannot be a Java field name, so this annotation maps it to
             * classX.
             */
            @JSONField(name = "class")
            private String classX;
            /**
             * Holds either numeric text, which getClass_expireComment maps to a label, or a label
             * such as 月 set by the fallback in Item.getContent.
             */
            private String class_expire;
            private String speedlimit;
            private String connector;
            private String node_group;
            private String limitamount;
            private String content_extra;
            /**
             * Nested lists of strings, kept as parsed; no shape is checked here.
             */
            private List<List<String>> content_extra_text;


            public String getBandwidth() {
                return bandwidth;
            }

            public void setBandwidth(String bandwidth) {
                this.bandwidth = bandwidth;
            }

            public String getClassX() {
                return classX;
            }

            public void setClassX(String classX) {
                this.classX = classX;
            }

            public String getClass_expire() {
                return class_expire;
            }

            public void setClass_expire(String class_expire) {
                this.class_expire = class_expire;
            }

            public String getClass_expireComment() {
                // Only the exact strings 30, 60, 90, 180, 360 and 720 get period labels. Any other
                // value that StringUtils.isInt accepts gets 天 appended, so 7 becomes 7天.
                if (StringUtils.isInt(class_expire)) {
                    if (Objects.equals(class_expire, "30")) {
                        return "月";
                    }
                    if (Objects.equals(class_expire, "60")) {
                        return "两月";
                    }
                    if (Objects.equals(class_expire, "90")) {
                        return "季";
                    }
                    if (Objects.equals(class_expire, "180")) {
                        return "半年";
                    }
                    if (Objects.equals(class_expire, "360")) {
                        return "年";
                    }
                    if (Objects.equals(class_expire, "720")) {
                        return "两年";
                    }
                    return class_expire + "天";
                }
                // Values that isInt rejects come back unchanged and null becomes an empty string,
                // so the result is never null once this point is reached.
                if (class_expire == null) return "";
                return class_expire;
            }

            public String getSpeedlimit() {
                return speedlimit;
            }

            public void setSpeedlimit(String speedlimit) {
                this.speedlimit = speedlimit;
            }

            public String getConnector() {
                return connector;
            }

            public void setConnector(String connector) {
                this.connector = connector;
            }

            public String getNode_group() {
                return node_group;
            }

            public void setNode_group(String node_group) {
                this.node_group = node_group;
            }

            public String getLimitamount() {
                return limitamount;
            }

            public void setLimitamount(String limitamount) {
                this.limitamount = limitamount;
            }

            public String getContent_extra() {
                // Treats null, an empty JSON array [] and an empty JSON object {} alike and
                // returns null for all three; an empty string is returned as it is.
                return content_extra == null || Objects.equals(content_extra, "[]") || Objects.equals(content_extra, "{}")
                        ? null
                        : content_extra;
            }

            public void setContent_extra(String content_extra) {
                this.content_extra = content_extra;
            }

            public List<List<String>> getContent_extra_text() {
                return content_extra_text;
            }

            public void setContent_extra_text(List<List<String>> content_extra_text) {
                this.content_extra_text = content_extra_text;
            }
        }
    }

}
