package br.com.normerio.revvejanoandroid3.purchasing;

import java.util.Date;

/**
 * The store's side of a purchase. The project calls no store; it only reads the responses that
 * are handed to it.
 */
public class PurchasingService {

    /**
     * The outcome of a purchase of a product.
     */
    public static class PurchaseResponse {

        public final String productId;
        public final Date purchaseDate;
        public final boolean completed;

        public PurchaseResponse(String productId, Date purchaseDate, boolean completed) {
            this.productId = productId;
            this.purchaseDate = purchaseDate;
            this.completed = completed;
        }
    }
}
