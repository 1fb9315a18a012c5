/*
 * Holds the library's in-memory state and runs the operations that change it: folios keyed by id,
 * subscriptions keyed by hash key, the server's last modified date and the active subscription.
 * Each map is loaded lazily from its DAO on first access, guarded by its own AtomicBoolean.
 * update, signIn, signOut and subscribe start a state-changing operation only when none is
 * current. registerOperation hands that operation the current ModificationKey, and only holders of
 * that key may add or remove items until operationComplete replaces the key. Changes to the
 * current operation, the sign-in state and the subscription state are published as PropertyChange
 * lists on the changed signal.
 */
package br.com.normerio.revvejanoandroid3.library.model;

import br.com.normerio.revvejanoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revvejanoandroid3.configuration.SettingsService;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLog;
import br.com.normerio.revvejanoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvejanoandroid3.library.operation.LibraryUpdate;
import br.com.normerio.revvejanoandroid3.library.operation.Operation;
import br.com.normerio.revvejanoandroid3.library.operation.OperationFactory;
import br.com.normerio.revvejanoandroid3.library.operation.OperationOwner;
import br.com.normerio.revvejanoandroid3.library.operation.SignIn;
import br.com.normerio.revvejanoandroid3.library.operation.SignOut;
import br.com.normerio.revvejanoandroid3.library.operation.Subscribe;
import br.com.normerio.revvejanoandroid3.model.Folio;
import br.com.normerio.revvejanoandroid3.model.FolioFactory;
import br.com.normerio.revvejanoandroid3.model.PropertyChange;
import br.com.normerio.revvejanoandroid3.model.Subscription;
import br.com.normerio.revvejanoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvejanoandroid3.purchasing.PurchasingService;
import br.com.normerio.revvejanoandroid3.signal.Signal;
import br.com.normerio.revvejanoandroid3.signal.SignalFactory;
import br.com.normerio.revvejanoandroid3.signal.collection.SignalingHashMap;
import br.com.normerio.revvejanoandroid3.signal.collection.SignalingMap;
import br.com.normerio.revvejanoandroid3.utils.AssetUtils;
import br.com.normerio.revvejanoandroid3.utils.ModificationKey;
import br.com.normerio.revvejanoandroid3.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LibraryModel implements OperationOwner {

    @Inject PersistenceManager _persistenceManager;
    @Inject OperationFactory _operationFactory;
    @Inject BackgroundExecutor _executor;
    @Inject SignalFactory _signalFactory;
    @Inject FolioFactory _folioFactory;
    @Inject AssetUtils _assetUtils;
    @Inject SettingsService _settingsService;

    /**
     * validateKey compares against this by identity. operationComplete replaces it, so a finished
     * operation's key stops working.
     */
    protected ModificationKey _modificationKey = new ModificationKey();
    /**
     * Every registered operation, state-changing or not, keyed by its id. Entries are removed in
     * operationComplete.
     */
    protected final SignalingHashMap<String, Operation<?>> _currentOperations = new SignalingHashMap<String, Operation<?>>();
    /**
     * At most one at a time. It is set in registerOperation and cleared in operationComplete, and
     * the null checks in update, signIn, _signOut and subscribe rely on it to avoid starting a
     * second one.
     */
    protected Operation<?> _currentStateChangingOperation = null;

    /**
     * Set to true by the first _getFolios call before the load runs. It stays true even if the
     * load throws, so no later call reloads.
     */
    private AtomicBoolean _haveLoadedFolios = new AtomicBoolean(false);
    protected AtomicBoolean _haveLoadedSubscriptions = new AtomicBoolean(false);

    final AuthenticationProvider _authenticationProvider;
    /**
     * Carries changes to currentStateChangingOperation, isCurrentlySubscribed and isSignedIn.
     */
    private final SignalFactory.SignalImpl<List<PropertyChange<LibraryModel>>> _changedSignal;
    
    private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
    private final SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _subscriptions =
            new SignalingHashMap<Subscription.SubscriptionHashKey, Subscription>();

    private String _serverLastModifiedDate = null;
    /**
     * The subscription with a null end date picked by refreshIsCurrentlySubscribed. The model
     * listens to its changed signal while it is active.
     */
    private Subscription _activeSubscription = null;

    @Inject
    public LibraryModel(SignalFactory signalFactory, AuthenticationProvider authenticationProvider) {
        _changedSignal = signalFactory.createSignal();
        _authenticationProvider = authenticationProvider;
        // The handler field's initializer runs before this constructor body, so it is already
        // non-null when it is added here.
        _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
    }

    public SignalingMap<String, Folio> getFolios() {
        try {
            return _getFolios();
        }
        catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
        }
        // If loading fails, the map is returned as it stands, which may be empty or only partly
        // filled.
        return _folios;
    }
    
    private SignalingHashMap<String, Folio> _getFolios() throws SQLException {
        // Locking the flag makes a second caller wait until the first load finishes, rather than
        // return a half-filled map. getAndSet returns the old value, so only the first caller
        // loads.
        synchronized (_haveLoadedFolios) {
            if (_haveLoadedFolios.getAndSet(true) == false) {
                // The map is written under the model lock, like every other writer.
                synchronized (this) {
                    // Load Folios from database if we haven't yet thus far
                    try {
                        for (Folio folio : Folio.getDao()) {
                            // Folio may have been inflated, but neither downloaded nor installed. Must unpersist it if so.
                            if (folio.shouldPersist() || folio.getInstalledVersion() > -1) {
                                _folios.put(folio.getId(), folio);
                            }
                            else {
                                folio.unpersist();
                            }
                        }
                    }
                    catch (SQLException e) {
                        DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
                    }
                }
            }
        }
        return _folios;
    }

    public SignalingMap<Subscription.SubscriptionHashKey, Subscription> getSubscriptions() {
        return _getSubscriptions();
    }

    private SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _getSubscriptions() {
        synchronized (_haveLoadedSubscriptions) {
            // Uses the same load-once scheme as _getFolios, with its own flag and lock.
            if (_haveLoadedSubscriptions.getAndSet(true) == false) {
                // Load Subscriptions from database if we haven't yet thus far
                try {
                    synchronized (this) {
                        for (Subscription subscription : Subscription.getDao()) {
                            _subscriptions.put(subscription.getHashKey(), subscription);
                        }

                        // This runs while both locks are held. Its own call to _getSubscriptions
                        // re-enters the flag lock, which is reentrant, finds the flag already true
                        // and returns the map without reloading.
                        refreshIsCurrentlySubscribed();
                    }
                }
                catch (SQLException e) {
                    DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
                }
            }
        }
        return _subscriptions;
    }

    public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal() {
        return _changedSignal;
    }

    public void addFolios(ModificationKey modificationKey, List<Folio> folios) {
        // The key check comes before any loading, so a caller without the current key changes
        // nothing.
        if (!validateKey(modificationKey)) {
            throw new IllegalArgumentException(
                    "You must have the modificationKey in order to modify this item");
        }
        
        try {
            // Building a local map first collapses folios with the same id, so the last one in the
            // list wins. It also lets the shared map take one putAll under the lock, and an
            // existing entry with that id is replaced.
            Map<String, Folio> updatedFolios = new HashMap<String, Folio>();
            for (Folio folio : folios) {
                updatedFolios.put(folio.getId(), folio);
            }
            SignalingHashMap<String, Folio> folioMap = _getFolios();
            synchronized (this) {
                folioMap.putAll(updatedFolios);
            }
        }
        catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
        }
    }

    /***
     * Only valid state changing operations are allowed to remove folios or those encompassed by
     * another operation
     *
     * @param modificationKey Key passed by valid operation
     * @param folios List of Folios to be removed from the list
     */
    public void removeFolios(ModificationKey modificationKey, List<Folio> folios) {
        boolean hasPermission = false;
        // Example: with a stale model key, removing two folios that both accept the key is
        // allowed. An empty list is refused and throws, while an empty list with the model key
        // removes nothing.
        if (validateKey(modificationKey)) {
            hasPermission = true;
        }
        else {
            // otherwise every folio to be removed must hold the modificationKey
            hasPermission = !folios.isEmpty();
            for (Folio folio : folios) {
                if (!folio.validateKey(modificationKey)) {
                    hasPermission = false;
                    break;
                }
            }
        }
        
        if (hasPermission) {
            try {
                List<String> keys = new ArrayList<String>();
                for (Folio folio : folios) {
                    keys.add(folio.getId());
                }
                // Loading happens outside the model lock and the removal inside it, the same order
                // as in addFolios.
                SignalingHashMap<String, Folio> folioMap = _getFolios();
                synchronized (this) {
                    folioMap.removeAll(keys);
                }
            }
            catch (SQLException e) {
                DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
            }
        }
        else {
            throw new IllegalArgumentException(
                    "You must have the modificationKey in order to modify this item");
        }
    }

    public void addSubscriptions(ModificationKey modificationKey,
            List<Subscription> subscriptions) {
        if (!validateKey(modificationKey)) {
            throw new IllegalArgumentException(
                    "You must have the modificationKey in order to modify this item");
        }

        Map<Subscription.SubscriptionHashKey, Subscription> updatedSubscriptions = new HashMap<Subscription.SubscriptionHashKey, Subscription>();
        for (Subscription subscription : subscriptions) {
            // Subscriptions are collapsed by hash key the same way folios are collapsed by id in
            // addFolios.
            updatedSubscriptions.put(subscription.getHashKey(), subscription);
        }

        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptionMap = _getSubscriptions();

        synchronized (this) {
            subscriptionMap.putAll(updatedSubscriptions);
            // The active subscription is recomputed inside the same lock, so readers never see the
            // new map with a stale active subscription.
            refreshIsCurrentlySubscribed();
        }
    }

    public void removeSubscriptions(ModificationKey modificationKey,
            List<Subscription> subscriptions) {
        if (!validateKey(modificationKey)) {
            throw new IllegalArgumentException(
                    "You must have the modificationKey in order to modify this item");
        }

        List<Subscription.SubscriptionHashKey> keys = new ArrayList<Subscription.SubscriptionHashKey>();
        for (Subscription subscription : subscriptions) {
            keys.add(subscription.getHashKey());
        }

        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptionMap = _getSubscriptions();

        synchronized (this) {
            subscriptionMap.removeAll(keys);
            refreshIsCurrentlySubscribed();
        }
    }

    public LibraryUpdate update() {
        LibraryUpdate operation = null;

        // mutex
        if (getCurrentStateChangingOperation() == null) {
            operation = _operationFactory.createUpdate(this);

            try {
                operation.start(_executor);
            }
            catch (Operation.DoubleStartException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
                operation = null;
            }
        }

        return operation;
    }

    public SignIn signIn(String userName, String password) {
        SignIn operation = null;

        // mutex
        if (getCurrentStateChangingOperation() == null) {
            operation = _operationFactory.createSignIn(userName, password, null);

            try {
                operation.start(_executor);
            }
            catch (Operation.DoubleStartException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
                operation = null;
            }
        }

        return operation;
    }

    public SignOut signOut() {
        SignOut operation = null;

        // If a LibraryUpdate is current, this returns null right away and the sign-out starts
        // later from _chainedSignOutHandler. If any other state-changing operation is current,
        // nothing happens and null is returned.
        Operation<?> existingOperation = getCurrentStateChangingOperation();

        if (existingOperation == null) {
            // no existing state-changing operation
            operation = _signOut();
        }
        else {
            // cancel existing operation
            if (existingOperation instanceof LibraryUpdate) {
                // but must do a 'nice' cancel, so 'hook in' to the
                // completion of the operation and chain ourselves
                ((LibraryUpdate)existingOperation).getRemovedSignal().addOnce( _chainedSignOutHandler );
                // The handler is attached before cancel so that the removed signal cannot fire
                // before it is hooked in. addOnce makes it run a single time.
                existingOperation.cancel();
            }
        }

        return operation;
    }

    private final Signal.Handler<Operation<Void>> _chainedSignOutHandler = new Signal.Handler<Operation<Void>>() {
        @Override
        public void onDispatch(Operation<Void> operation) {
            // _signOut checks again that no state-changing operation is current, and does nothing
            // if one is. The SignOut it returns is not used here.
            _signOut();
        }
    };

    private SignOut _signOut() {
        SignOut operation = null;

        // mutex
        if (getCurrentStateChangingOperation() == null) {
            operation = _operationFactory.createSignOut();

            try {
                operation.start(_executor);
            }
            catch (Operation.DoubleStartException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
                operation = null;
            }
        }

        return operation;
    }

    public Subscribe subscribe(String token, PurchasingService.PurchaseResponse purchaseResponse) {
        Subscribe operation = null;

        // Returns null when another state-changing operation is current.
        if (getCurrentStateChangingOperation() == null) {
            operation = _operationFactory.createSubscribe(this, token, purchaseResponse);

            try {
                operation.start(_executor);
            }
            catch (Operation.DoubleStartException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            }
        }

        return operation;
    }

    /**
     * Compares by identity, not equals. The method is synchronized so it sees the key that
     * operationComplete last installed.
     */
    public synchronized boolean validateKey(ModificationKey key) {
        return (key == _modificationKey);
    }

    public synchronized Operation<?> getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }

    @Override
    public synchronized void registerOperation(Operation<?> operation) {

        List<PropertyChange<LibraryModel>> changes = null;

        // A state-changing operation claims the single slot and receives the key. If the slot is
        // taken, the throw happens before the put, so the rejected operation is not tracked.
        if (operation.isStateChanging()) {
            if (_currentStateChangingOperation == null) {
                _currentStateChangingOperation = operation;
                operation.provideKey(_modificationKey);

                changes = PropertyChange.createList(
                        this,
                        "currentStateChangingOperation",
                        null,
                        _currentStateChangingOperation);
            }
            else {
                throw new IllegalArgumentException(
                        "Cannot add a StateChanging Operation when one already exists");
            }
        }

        _currentOperations.put(operation.getId(), operation);

        if (changes != null) {
            // The dispatch runs while the model lock is held, so handlers run with that lock held.
            _changedSignal.dispatch(changes);
        }
    }

    @Override
    public synchronized void operationComplete(Operation<?> operation) {

        _currentOperations.remove(operation.getId());

        // Only the registered instance clears the slot. Completing a non-state-changing operation
        // just removes it from _currentOperations.
        if (_currentStateChangingOperation == operation) {
            _currentStateChangingOperation = null;
            // Any operation still holding the old key now fails validateKey.
            _modificationKey = new ModificationKey(); // invalidates previous key

            List<PropertyChange<LibraryModel>> changes = PropertyChange.createList(
                    this,
                    "currentStateChangingOperation",
                    operation,
                    null);

            _changedSignal.dispatch(changes);
        }
    }

    public synchronized String getServerLastModifiedDate() {
        return _serverLastModifiedDate;
    }

    public void setServerLastModifiedDate(ModificationKey modificationKey,
            String serverLastModifiedDate) {

        if (!validateKey(modificationKey)) {
            throw new IllegalArgumentException(
                    "You must have the modificationKey in order to modify this item");
        }

        // The write is synchronized to match the synchronized getter.
        synchronized (this) {
            _serverLastModifiedDate = serverLastModifiedDate;
        }
    }

    public boolean isSignedIn() {
        return _authenticationProvider.isAuthenticated();
    }

    public boolean isCurrentlySubscribed() {
        // Loading the subscriptions also runs refreshIsCurrentlySubscribed, so _activeSubscription
        // is up to date before it is read.
        if (!_haveLoadedSubscriptions.get()) {
            _getSubscriptions();
        }

        return _activeSubscription != null;
    }

    private void refreshIsCurrentlySubscribed() {

        // Example: with A (end date set) and B (null end date), B becomes active, the handler
        // moves to B and a change is sent. If later no subscription has a null end date, the
        // handler is removed, the active subscription becomes null and false is reported. When
        // several have a null end date, HashMap iteration order decides which one is picked.
        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptionMap = _getSubscriptions();
        boolean nowSubscribed = false;
        boolean shouldNotify = false;
        synchronized (this) {
            for (Subscription subscription : subscriptionMap.values()) {
                if (subscription.getEndDate() == null) {
                    nowSubscribed = true;
                    if (_activeSubscription != subscription) {
                        if (_activeSubscription != null) {
                            _activeSubscription.getChangedSignal().remove(_subscriptionChangedHandler);
                        }

                        _activeSubscription = subscription;
                        _activeSubscription.getChangedSignal().add(_subscriptionChangedHandler);
                        shouldNotify = true;
                    }
                    break;
                }
            }

            if (!nowSubscribed && _activeSubscription != null) {
                _activeSubscription.getChangedSignal().remove(_subscriptionChangedHandler);
                _activeSubscription = null;
                shouldNotify = true;
            }
        }

        // The old value is given as the opposite of the new one. The dispatch happens after the
        // lock is released.
        if (shouldNotify) {
            final List<PropertyChange<LibraryModel>> changeItems =
                    PropertyChange.createList(this, "isCurrentlySubscribed", !nowSubscribed,
                            nowSubscribed);
            _changedSignal.dispatch(changeItems);
        }
    }

    private final Signal.Handler<List<PropertyChange<Subscription>>> _subscriptionChangedHandler =
            new Signal.Handler<List<PropertyChange<Subscription>>>() {
                @Override
                public void onDispatch(List<PropertyChange<Subscription>> changeItems) {
                    for (PropertyChange<Subscription> change : changeItems) {
                        // Only endDate changes matter, because the end date alone decides which
                        // subscription is active. Other properties are ignored.
                        if (change.getPropertyName().equals("endDate")) {
                            refreshIsCurrentlySubscribed();
                        }
                    }
                }
            };

    private final Signal.Handler<Boolean> _authenticationChangedHandler =
            new Signal.Handler<Boolean>() {
                @Override
                public void onDispatch(Boolean isAuthenticated) {
                    // The old value is reported as the negation of the new authentication state.
                    final List<PropertyChange<LibraryModel>> changeItems =
                            PropertyChange.createList(LibraryModel.this, "isSignedIn",
                                    !isAuthenticated, isAuthenticated);
                    _changedSignal.dispatch(changeItems);
                }
            };
    
    public void persist() {
        try {
            // The maps are loaded outside the model lock and written under it, as in addFolios,
            // so an add or remove from another thread waits for the pass.
            SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptionMap = _getSubscriptions();
            SignalingHashMap<String, Folio> folioMap = _getFolios();
            synchronized (this) {
                // Subscriptions are written before folios. If any call in the try throws
                // SQLException, the remaining items are not persisted and the error is logged.
                for (Subscription subscription : subscriptionMap.values()) {
                    subscription.persist();
                }
                for (Folio folio : folioMap.values()) {
                    folio.persist();
                }
            }
        }
        catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Error when trying to persist LibraryModel state to database");
        }
    }

}
