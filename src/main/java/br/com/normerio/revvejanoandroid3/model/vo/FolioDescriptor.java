package br.com.normerio.revvejanoandroid3.model.vo;

import java.util.Date;

/**
 * New values for a folio; a null field leaves the folio's value as it is.
 */
public class FolioDescriptor {
    public String id;
    public String productId;
    public String magazineTitle;
    public String folioNumber;
    public Date date;
    public String price;
    public Boolean free;
    public Boolean stage;
    public String previewUrl;
    public String entitlementType;
    public String subscriberId;
    public String subscriberType;
    public Boolean shouldPersist;
}
