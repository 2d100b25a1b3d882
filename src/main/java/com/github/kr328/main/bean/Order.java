/*
 * Holds one order, and the plan it was placed for, as plain get/set beans. The underscore names
 * are kept in both the fields and the accessors, so bean-style property names such as plan_id
 * match the field names. Amounts and timestamps are split between Integer and String fields, so
 * each must be read with its own type. Every Integer may be null, which throws
 * NullPointerException if it is unboxed to int.
 */
package com.github.kr328.main.bean;

public class Order {

    /**
     * Named status codes 0 to 4. Nothing in this class checks that the status field holds one of
     * them, so comparing against these is up to callers.
     */
    public static final int STATUS_PAY = 0;
    public static final int STATUS_ON = 1;
    public static final int STATUS_CANCEL = 2;
    public static final int STATUS_FINISH = 3;
    public static final int STATUS_COUPON = 4;

    /**
     * Kept as a String, although the plan and payment ids are Integer.
     */
    private String invite_user_id;
    private Integer plan_id;
    private String coupon_id;
    private Integer payment_id;
    /**
     * Integer type code with no named constants in this class; it is null when unset.
     */
    private Integer type;
    /**
     * 周期
     */
    private String period;
    /**
     * 交易号
     */
    private String trade_no;
    /**
     * 第三方流水号
     */
    private String callback_no;
    /**
     * 总金额
     */
    private Integer total_amount;
    /**
     * 手续费
     */
    private String handling_amount;
    /**
     * 折扣金额
     */
    private String discount_amount;
    /**
     * 剩余价值
     */
    private String surplus_amount;
    /**
     * 退款金额
     */
    private String refund_amount;
    /**
     * 余额支付
     */
    private String balance_amount;

    /**
     * Holds several order ids in one String; this class never parses or splits it.
     */
    private String surplus_order_ids;

    /**
     * Boxed, so a missing status stays null. Compare with the STATUS constants through equals or
     * after a null check, since unboxing null throws.
     */
    private Integer status;
    private Integer commission_status;
    /**
     * Commission amount as an Integer, while actual_commission_balance beside it is a String.
     */
    private Integer commission_balance;
    private String actual_commission_balance;
    /**
     * paid_at is a String while created_at and updated_at are Integer, so the three timestamps
     * cannot be compared without converting.
     */
    private String paid_at;
    private Integer created_at;
    private Integer updated_at;

    /**
     * Nested plan details; null when the order carries none, so getPlan results need a null check.
     */
    private PlanDTO plan;

    public String getInvite_user_id() {
        return invite_user_id;
    }

    public void setInvite_user_id(String invite_user_id) {
        this.invite_user_id = invite_user_id;
    }

    /**
     * plan_id and payment_id are boxed, so null means unset rather than 0.
     */
    public Integer getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(Integer plan_id) {
        this.plan_id = plan_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public Integer getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(Integer payment_id) {
        this.payment_id = payment_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getCallback_no() {
        return callback_no;
    }

    public void setCallback_no(String callback_no) {
        this.callback_no = callback_no;
    }

    /**
     * Returns the boxed total, the only order amount held as a number; arithmetic on it must first
     * check for null.
     */
    public Integer getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(Integer total_amount) {
        this.total_amount = total_amount;
    }

    public String getHandling_amount() {
        return handling_amount;
    }

    public void setHandling_amount(String handling_amount) {
        this.handling_amount = handling_amount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getSurplus_amount() {
        return surplus_amount;
    }

    public void setSurplus_amount(String surplus_amount) {
        this.surplus_amount = surplus_amount;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public String getBalance_amount() {
        return balance_amount;
    }

    public void setBalance_amount(String balance_amount) {
        this.balance_amount = balance_amount;
    }

    public String getSurplus_order_ids() {
        return surplus_order_ids;
    }

    public void setSurplus_order_ids(String surplus_order_ids) {
        this.surplus_order_ids = surplus_order_ids;
    }

    /**
     * Returns the raw boxed status; a null result means the status was never set.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCommission_status() {
        return commission_status;
    }

    public void setCommission_status(Integer commission_status) {
        this.commission_status = commission_status;
    }

    public Integer getCommission_balance() {
        return commission_balance;
    }

    public void setCommission_balance(Integer commission_balance) {
        this.commission_balance = commission_balance;
    }

    public String getActual_commission_balance() {
        return actual_commission_balance;
    }

    public void setActual_commission_balance(String actual_commission_balance) {
        this.actual_commission_balance = actual_commission_balance;
    }

    public String getPaid_at() {
        return paid_at;
    }

    public void setPaid_at(String paid_at) {
        this.paid_at = paid_at;
    }

    /**
     * Returns the boxed creation time as it was set; no conversion to a date happens here.
     */
    public Integer getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Integer created_at) {
        this.created_at = created_at;
    }

    public Integer getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(Integer updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Returns the stored PlanDTO itself, so changes made through it change this order's plan.
     */
    public PlanDTO getPlan() {
        return plan;
    }

    public void setPlan(PlanDTO plan) {
        this.plan = plan;
    }


    /**
     * Plain bean for the plan embedded in an order, with one price field per period name plus
     * limits and timestamps. Only month_price is Integer and every other price is a String, so
     * code that picks a price by period has to handle both types.
     */
    public static class PlanDTO {

        private Integer id;
        private Integer group_id;
        /**
         * transfer_enable and speed_limit are kept as String, so this class enforces no numeric
         * format or unit.
         */
        private String transfer_enable;
        private String speed_limit;
        private String name;
        /**
         * show, sort and renew are Integer codes; this class gives them no named values.
         */
        private Integer show;
        private Integer sort;
        private Integer renew;
        private String content;
        /**
         * The one price field typed Integer; the quarter to three-year, one-time and reset prices
         * below are String.
         */
        private Integer month_price;
        private String quarter_price;
        private String half_year_price;
        private String year_price;
        private String two_year_price;
        private String three_year_price;
        private String onetime_price;
        private String reset_price;
        private String reset_traffic_method;
        private String capacity_limit;
        /**
         * Integer timestamps, with no unit fixed by this class; null when absent.
         */
        private Integer created_at;
        private Integer updated_at;

        /**
         * Returns the plan id as it was set. It is independent of the order's plan_id field, and
         * nothing here keeps the two equal.
         */
        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getGroup_id() {
            return group_id;
        }

        public void setGroup_id(Integer group_id) {
            this.group_id = group_id;
        }

        public String getTransfer_enable() {
            return transfer_enable;
        }

        public void setTransfer_enable(String transfer_enable) {
            this.transfer_enable = transfer_enable;
        }

        public String getSpeed_limit() {
            return speed_limit;
        }

        public void setSpeed_limit(String speed_limit) {
            this.speed_limit = speed_limit;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getShow() {
            return show;
        }

        public void setShow(Integer show) {
            this.show = show;
        }

        public Integer getSort() {
            return sort;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public Integer getRenew() {
            return renew;
        }

        public void setRenew(Integer renew) {
            this.renew = renew;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Returns a boxed Integer, unlike the other price getters, which return String.
         */
        public Integer getMonth_price() {
            return month_price;
        }

        public void setMonth_price(Integer month_price) {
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

        public String getReset_price() {
            return reset_price;
        }

        public void setReset_price(String reset_price) {
            this.reset_price = reset_price;
        }

        /**
         * Returns the reset method as raw text; the class defines no allowed values.
         */
        public String getReset_traffic_method() {
            return reset_traffic_method;
        }

        public void setReset_traffic_method(String reset_traffic_method) {
            this.reset_traffic_method = reset_traffic_method;
        }

        public String getCapacity_limit() {
            return capacity_limit;
        }

        public void setCapacity_limit(String capacity_limit) {
            this.capacity_limit = capacity_limit;
        }

        public Integer getCreated_at() {
            return created_at;
        }

        public void setCreated_at(Integer created_at) {
            this.created_at = created_at;
        }

        public Integer getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(Integer updated_at) {
            this.updated_at = updated_at;
        }
    }
}
