package com.eltenex.ggz.adapter;

/**
 * Callbacks from shop and goods rows; positions are group and child indexes in the cart list.
 */
public interface GoodsOperation {
    void goodsCheckClick(int groupPosition, String selected);
    void shopCheckClick(int groupPosition, String selected);
    void selectCoupons(String shopId, String couponId, String red);

    void jumpStoreDetails(String shopId);

    void jumpGoodsDetails(String shopId, String goodId);

    /**
     * goodId identifies the item whose quantity changed at that position.
     */
    void goodsNumberChange(int groupPosition, int childPosition, String goodId);

    void showDialog(int groupPosition, int childPosition);

}
