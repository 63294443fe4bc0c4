// Stand-in for the QuickGame SDK's order, as the game fills it in for a payment.
package com.quickgame.android.sdk.bean;

public class QGOrderInfo {

    private String orderSubject, productOrderId, extrasParams, goodsId;
    private int amount;

    public void setOrderSubject(String orderSubject) { this.orderSubject = orderSubject; }
    public void setProductOrderId(String productOrderId) { this.productOrderId = productOrderId; }
    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }
    public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
    public void setAmount(int amount) { this.amount = amount; }

    public String getExtrasParams() { return extrasParams; }

    @Override
    public String toString() {
        return "orderSubject=" + orderSubject + ", productOrderId=" + productOrderId + ", extrasParams=" + extrasParams
                + ", goodsId=" + goodsId + ", amount=" + amount;
    }
}
