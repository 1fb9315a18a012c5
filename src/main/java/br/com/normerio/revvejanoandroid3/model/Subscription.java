/*
 * Maps one row of the subscriptions table through ORMLite and dispatches a property change
 * whenever its end date is set. persist writes the row. SubscriptionHashKey matches subscriptions
 * by product id and start date alone, ignoring the generated id.
 */
package br.com.normerio.revvejanoandroid3.model;

import br.com.normerio.revvejanoandroid3.MainApplication;
import br.com.normerio.revvejanoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvejanoandroid3.signal.Signal;
import br.com.normerio.revvejanoandroid3.signal.SignalFactory;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * A subscription bought for a product; active while it has no end date.
 */
@DatabaseTable(tableName = "subscriptions")
public class Subscription {

    /**
     * Assigned by the database on insert; the hash key does not use it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int _id;
    @DatabaseField(columnName = "productId")
    private String _productId;
    @DatabaseField(columnName = "token")
    private String _token;
    @DatabaseField(columnName = "startDate")
    private Date _startDate;
    @DatabaseField(columnName = "endDate")
    private Date _endDate;

    /**
     * Not a DatabaseField, so every instance, including those ORMLite builds, gets its own empty
     * signal, and the signal is never stored.
     */
    private final SignalFactory.SignalImpl<List<PropertyChange<Subscription>>> _changedSignal =
            new SignalFactory.SignalImpl<List<PropertyChange<Subscription>>>();

    Subscription() {
    }

    public Subscription(String productId, String token, Date startDate) {
        _productId = productId;
        _token = token;
        _startDate = startDate;
    }

    public static Dao<Subscription, Integer> getDao() throws SQLException {
        return MainApplication.getApplication().getApplicationGraph().get(PersistenceManager.class).getDao(Subscription.class);
    }

    public SubscriptionHashKey getHashKey() {
        return new SubscriptionHashKey(_productId, _startDate);
    }

    public Date getEndDate() {
        return _endDate;
    }

    public void setEndDate(Date endDate) {
        Date oldValue = _endDate;
        _endDate = endDate;
        // Dispatches on every call, even when the date is unchanged, and runs handlers on this
        // thread before returning. Only the property name reaches the handlers.
        _changedSignal.dispatch(PropertyChange.createList(this, "endDate", oldValue, endDate));
    }

    public Signal<List<PropertyChange<Subscription>>> getChangedSignal() {
        return _changedSignal;
    }

    public void persist() throws SQLException {
        getDao().createOrUpdate(this);
    }

    /**
     * Identifies a subscription by its product id and start date.
     */
    public static class SubscriptionHashKey {

        private final String _productId;
        private final Date _startDate;

        SubscriptionHashKey(String productId, Date startDate) {
            _productId = productId;
            _startDate = startDate;
        }

        @Override
        public boolean equals(Object other) {
            // Token, end date and id are ignored, so two subscriptions with the same product and
            // start date give equal keys. Objects.equals treats two nulls as equal.
            return other instanceof SubscriptionHashKey
                    && Objects.equals(_productId, ((SubscriptionHashKey) other)._productId)
                    && Objects.equals(_startDate, ((SubscriptionHashKey) other)._startDate);
        }

        @Override
        public int hashCode() {
            return Objects.hash(_productId, _startDate);
        }
    }
}
