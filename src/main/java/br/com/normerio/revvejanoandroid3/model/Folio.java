/*
 * Maps one row of the folios table through ORMLite and carries the folio's catalogue fields and
 * its install and download state. updateWith takes a FolioDescriptor, keeps the current value for
 * every null field and reports whether anything changed. It accepts either the folio's own key or
 * the library model's key. persist and unpersist then write or delete the row through the DAO that
 * PersistenceManager supplies.
 */
package br.com.normerio.revvejanoandroid3.model;

import br.com.normerio.revvejanoandroid3.MainApplication;
import br.com.normerio.revvejanoandroid3.library.model.LibraryModel;
import br.com.normerio.revvejanoandroid3.library.operation.BaseFolioDownload;
import br.com.normerio.revvejanoandroid3.library.operation.KeyedOperationOwner;
import br.com.normerio.revvejanoandroid3.model.vo.FolioDescriptor;
import br.com.normerio.revvejanoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvejanoandroid3.utils.ModificationKey;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;

/**
 * One issue of a magazine in the library, stored in the folios table.
 */
@DatabaseTable(tableName = "folios")
public class Folio extends KeyedOperationOwner {

    @DatabaseField(columnName = "id", id = true)
    private String _id;
    @DatabaseField(columnName = "productId")
    private String _productId;
    @DatabaseField(columnName = "magazineTitle")
    private String _magazineTitle;
    @DatabaseField(columnName = "folioNumber")
    private String _folioNumber;
    @DatabaseField(columnName = "date")
    private Date _date;
    @DatabaseField(columnName = "price")
    private String _price;
    @DatabaseField(columnName = "free")
    private boolean _free;
    @DatabaseField(columnName = "stage")
    private boolean _stage;
    @DatabaseField(columnName = "previewUrl")
    private String _previewUrl;
    @DatabaseField(columnName = "entitlementType")
    private String _entitlementType;
    @DatabaseField(columnName = "subscriberId")
    private String _subscriberId;
    @DatabaseField(columnName = "subscriberType")
    private String _subscriberType;
    /**
     * -1 marks a folio with nothing installed. isInstalled treats every value from 0 up as
     * installed, so 0 is a real version.
     */
    @DatabaseField(columnName = "installedVersion", defaultValue = "-1")
    private int _installedVersion = -1;
    @DatabaseField(columnName = "shouldPersist")
    private boolean _shouldPersist;

    /**
     * Has no DatabaseField annotation, so it is never stored. It only carries one updateWith run's
     * result out of update.
     */
    private boolean _changed;

    /**
     * ORMLite builds rows with this no-argument constructor and then fills the annotated fields.
     */
    Folio() {
    }

    Folio(String id) {
        _id = id;
    }

    public static Dao<Folio, String> getDao() throws SQLException {
        return MainApplication.getApplication().getApplicationGraph().get(PersistenceManager.class).getDao(Folio.class);
    }

    public String getId() {
        return _id;
    }

    public String getProductId() {
        return _productId;
    }

    public String getMagazineTitle() {
        return _magazineTitle;
    }

    public String getFolioNumber() {
        return _folioNumber;
    }

    public Date getDate() {
        return _date;
    }

    public String getPrice() {
        return _price;
    }

    public boolean isFree() {
        return _free;
    }

    public boolean isStage() {
        return _stage;
    }

    public String getPreviewUrl() {
        return _previewUrl;
    }

    public String getEntitlementType() {
        return _entitlementType;
    }

    public String getSubscriberId() {
        return _subscriberId;
    }

    public String getSubscriberType() {
        return _subscriberType;
    }

    public int getInstalledVersion() {
        return _installedVersion;
    }

    public boolean shouldPersist() {
        return _shouldPersist;
    }

    public boolean isInstalled() {
        return _installedVersion > -1;
    }

    public boolean isViewable() {
        return isInstalled();
    }

    public boolean isDownloading() {
        // Uses the inherited current state-changing operation. Any operation that is not a
        // BaseFolioDownload, or no operation at all, gives false.
        return getCurrentStateChangingOperation() instanceof BaseFolioDownload;
    }

    /**
     * Takes the folio's own key or the library model's current key. Returns true when a value
     * changed.
     */
    public boolean updateWith(ModificationKey key, FolioDescriptor descriptor) {
        // The key check sits outside the lock, so a rejected key throws IllegalArgumentException
        // without taking the folio's lock.
        if (!validateKey(key)
                && !MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class).validateKey(key)) {
            throw new IllegalArgumentException(
                    "You must have the modificationKey in order to modify this item");
        }
        synchronized (this) {
            // _changed must be reset first because every call shares it. The lock keeps another
            // update from resetting or setting it in the middle of this run.
            _changed = false;
            _productId = update(_productId, descriptor.productId);
            _magazineTitle = update(_magazineTitle, descriptor.magazineTitle);
            _folioNumber = update(_folioNumber, descriptor.folioNumber);
            _date = update(_date, descriptor.date);
            _price = update(_price, descriptor.price);
            // Booleans are boxed for update. With _free false, a null descriptor.free leaves it
            // false and marks no change, while true sets it true and marks a change.
            _free = update(_free, descriptor.free);
            _stage = update(_stage, descriptor.stage);
            _previewUrl = update(_previewUrl, descriptor.previewUrl);
            _entitlementType = update(_entitlementType, descriptor.entitlementType);
            _subscriberId = update(_subscriberId, descriptor.subscriberId);
            _subscriberType = update(_subscriberType, descriptor.subscriberType);
            _shouldPersist = update(_shouldPersist, descriptor.shouldPersist);
            return _changed;
        }
    }

    private <V> V update(V value, V newValue) {
        // Null means no new value, and an equal value is not a change, so neither case sets
        // _changed.
        if (newValue == null || newValue.equals(value)) {
            return value;
        }
        _changed = true;
        return newValue;
    }

    public void persist() throws SQLException {
        // createOrUpdate matches on the id column. It inserts the row when the id is new and
        // updates it otherwise.
        getDao().createOrUpdate(this);
    }

    public void unpersist() throws SQLException {
        getDao().delete(this);
    }
}
