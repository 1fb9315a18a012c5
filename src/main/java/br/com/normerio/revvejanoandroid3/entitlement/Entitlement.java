package br.com.normerio.revvejanoandroid3.entitlement;

/**
 * The right of the signed-in user, or of any reader, to a product.
 */
public class Entitlement {
    public String productId;
    public String type;
    public String subscriberId;
    public String subscriberType;
}
