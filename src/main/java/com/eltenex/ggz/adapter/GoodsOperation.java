package com.eltenex.ggz.adapter;

/**
 * Callbacks from shop and goods rows; positions are indexes in the cart list.
 */
public interface GoodsOperation {
    void goodsCheckClick(int position, String shopId);
    void shopCheckClick(int position, String shopId);
    void selectCoupons(String price, String shopId, String couponsType);

    void jumpStoreDetails(String shopId);

    void jumpGoodsDetails(String goodId, String shopId);

    /**
     * num is the new quantity of the item at that position; shopId is its shop.
     */
    void goodsNumberChange(int num, int position, String shopId);

    void showDialog(int count, int position);

}
