/*
 * Carries four price values as Strings, with plain getters and setters and no arithmetic, so
 * nothing here checks that total agrees with the other three.
 */
package com.github.kr328.main.bean;

public class UseCoupon {
    /**
     * Values stay text as received. Parse them before comparing, since String comparison orders 10
     * before 9.
     */
    private String shop_price;
    private String coupon_price;
    private String balance_price;
    private String total;

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getBalance_price() {
        return balance_price;
    }

    public void setBalance_price(String balance_price) {
        this.balance_price = balance_price;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
