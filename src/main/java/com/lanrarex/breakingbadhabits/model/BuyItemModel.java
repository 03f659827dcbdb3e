/*
 * Pairs a Products item with the purchase mode it is offered in.
 */
package com.lanrarex.breakingbadhabits.model;

import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Products;

public class BuyItemModel {
    private Products product;
    /**
     * The only constructor always overwrites the BUY_MODE default, so passing null leaves the mode
     * null.
     */
    private PurchaseMode purchaseMode= PurchaseMode.BUY_MODE;

    public BuyItemModel(Products product,PurchaseMode purchaseMode){
        this.purchaseMode=purchaseMode;
        this.product=product;
    }

    public Products getProduct() {
        return product;
    }

    public PurchaseMode getPurchaseMode() {
        return purchaseMode;
    }

    public enum PurchaseMode{
        BUY_MODE,RENT_MODE,TRIAL_MODE;
    }
}
