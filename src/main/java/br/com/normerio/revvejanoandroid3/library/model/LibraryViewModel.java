/*
 * Keeps a filtered, sorted list of folios for display and signals when that list changes. When the
 * model's current state-changing operation is a library update or sign-out, it waits for that
 * operation's work-done signal. If the operation finished without error, it rebuilds the list on
 * the background executor. A rebuild copies the model's folios, drops those rejected by the
 * display rules or the text filter, sorts the rest and dispatches _changedSignal only if the
 * result differs. The filter text is stored separately and applies from the next rebuild.
 */
package br.com.normerio.revvejanoandroid3.library.model;

import br.com.normerio.revvejanoandroid3.MainApplication;
import br.com.normerio.revvejanoandroid3.configuration.SettingsService;
import br.com.normerio.revvejanoandroid3.library.operation.FolioArchive;
import br.com.normerio.revvejanoandroid3.library.operation.FolioDownload;
import br.com.normerio.revvejanoandroid3.library.operation.FolioDownloadProgress;
import br.com.normerio.revvejanoandroid3.library.operation.LibraryUpdate;
import br.com.normerio.revvejanoandroid3.library.operation.Operation;
import br.com.normerio.revvejanoandroid3.library.operation.OperationManager;
import br.com.normerio.revvejanoandroid3.library.operation.SignOut;
import br.com.normerio.revvejanoandroid3.model.Folio;
import br.com.normerio.revvejanoandroid3.model.PropertyChange;
import br.com.normerio.revvejanoandroid3.signal.Signal;
import br.com.normerio.revvejanoandroid3.signal.SignalFactory;
import br.com.normerio.revvejanoandroid3.signal.collection.SignalingMap;
import br.com.normerio.revvejanoandroid3.utils.RenditionUtils;
import br.com.normerio.revvejanoandroid3.utils.concurrent.BackgroundExecutor;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LibraryViewModel {

    @Inject LibraryModel _libraryModel;
    @Inject BackgroundExecutor _executor;
    @Inject RenditionUtils _renditionUtils;
    @Inject SettingsService _settingsService;
    @Inject OperationManager _operationManager;
    /**
     * Stays null until the first rebuild, so readers of getDisplayableFolios must handle null.
     * Each rebuild replaces the reference with a new list.
     */
    private List<Folio> _displayableFolios = null;
    /**
     * Null or empty means no text filtering. It is read and written under this object's lock.
     */
    private String _filterConstraint = null;

    private final SignalFactory.SignalImpl<Void> _changedSignal;

    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {

        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
            for (PropertyChange<LibraryModel> change : changes) {
                if(change.getPropertyName().equals("currentStateChangingOperation")) {
                    Operation op = _libraryModel.getCurrentStateChangingOperation();
                    // Other operation types, such as folio downloads, do not start a rebuild
                    // through this path.
                    if (op instanceof LibraryUpdate
                            || op instanceof SignOut) {

                        op.getWorkDoneSignal().addOnce(_updateDoneHandler);
                    }
                }
            }
        }
    };

    private final Signal.Handler<Operation<Void>> _updateDoneHandler = new Signal.Handler<Operation<Void>>(){
        @Override
        public void onDispatch(final Operation<Void> value) {
            // A failed update or sign-out leaves the current list unchanged; only success
            // schedules a rebuild.
            if (value.getThrowable() == null) {
                updateDisplayableFoliosAsync();
            }
        }
    };

    private final Signal.Handler< Operation<FolioDownloadProgress>> _folioDownloadDoneHandler = new Signal.Handler< Operation<FolioDownloadProgress>>() {
        @Override
        public void onDispatch(Operation<FolioDownloadProgress> value) {
        }
    };

    private final Signal.Handler< Operation<Void>> _folioArchiveDoneHandler = new Signal.Handler< Operation<Void>>(){
        @Override
        public void onDispatch(Operation<Void> value) {
        }
    };

    private final Signal.Handler<List<Operation<?>>> _operationAddedHandler = new Signal.Handler<List<Operation<?>>>() {
        @Override
        public void onDispatch(List<Operation<?>> value) {
            // Only the first operation in the added list is examined; an empty list would throw
            // IndexOutOfBoundsException.
            Operation<?> operation = value.get(0);
            if (operation instanceof FolioDownload) {
                ((FolioDownload) operation).getRemovedSignal().add(_folioDownloadDoneHandler);
            } else if (operation instanceof FolioArchive) {
                ((FolioArchive) operation).getRemovedSignal().add(_folioArchiveDoneHandler);
            }
        }
    };

    @Inject
    public LibraryViewModel(SignalFactory signalFactory, LibraryModel model) {
        // Fills the @Inject fields now, because _operationManager is used just below and the
        // adapter's field injection only happens after the constructor returns.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        _operationManager.getCurrentOperations().getAddSignal().add(_operationAddedHandler);
        _changedSignal = signalFactory.createSignal();
        model.getChangedSignal().add(_changeHandler);
    }

    public SignalFactory.SignalImpl<Void> getChangedSignal() {
        return _changedSignal;
    }

    public void updateDisplayableFoliosAsync() {
        // Because updateDisplayableFolios is synchronized, several queued rebuilds run one at a
        // time.
        _executor.execute(new Runnable() {

            @Override
            public void run() {
                updateDisplayableFolios();
            }
        });
    }

    /**
     * Builds a filtered, sorted copy and publishes it only when it differs from the current list,
     * so a call that changes nothing sends no signal. The first call always dispatches, even for
     * an empty result, because _displayableFolios starts as null. Synchronized so that concurrent
     * updates publish their lists in the order they were built.
     */
    public synchronized void updateDisplayableFolios() {
        // Read once per pass. A null or empty value keeps every folio that passes the display
        // rules.
        CharSequence constraint = getFilterConstraint();
        // This is a copy, so removing items through the iterator never alters the model's map. It
        // is taken under the model lock, as the model's own writes are, because an update may be
        // adding or removing folios on another thread.
        SignalingMap<String, Folio> folios = _libraryModel.getFolios();
        List<Folio> filteredFolios;
        synchronized (_libraryModel) {
            filteredFolios = new ArrayList<>(folios.values());
        }

        Iterator<Folio> foliosIterator = filteredFolios.iterator();
        while(foliosIterator.hasNext()) {
            Folio folio = foliosIterator.next();

            // In this mode a folio stays only if it is free or viewable and matches the filter. A
            // folio that is for sale but not bought is removed.
            if (_settingsService.isAdobeContentViewer()) {
                if ((!folio.isFree() && !folio.isViewable()) || !folioMatchesConstraint(folio, constraint)) {
                    // remove from displayable list if it is neither free nor viewable
                    foliosIterator.remove();
                }
            } else {
                // Outside that mode a folio that matches the filter is kept if any of these holds:
                // it is viewable, has a state-changing operation, is free, or has a non-empty
                // entitlement type or price. Example: a folio priced 1.99 that is not viewable
                // stays here, while the other branch removes it.
                if ((!folio.isViewable() && folio.getCurrentStateChangingOperation() == null && !folio.isFree()
                        && Strings.isNullOrEmpty(folio.getEntitlementType())
                        && Strings.isNullOrEmpty(folio.getPrice())) || !folioMatchesConstraint(folio, constraint)) {
                    // remove from displayable list if it is not viewable, not free, not for sale, nor currently being downloaded
                    foliosIterator.remove();
                }
            }
        }


        Collections.sort(filteredFolios, _folioComparator);

        // List.equals checks the size and then compares each pair with Folio.equals, so the same
        // folios in the same order suppress the dispatch.
        if (!filteredFolios.equals(_displayableFolios)) {
            _displayableFolios = filteredFolios;
            _changedSignal.dispatch(null);
        }
    }

    public List<Folio> getDisplayableFolios() {
        return _displayableFolios;
    }

    private boolean folioMatchesConstraint(Folio folio, CharSequence constraint) {
        if (constraint == null || constraint.length() == 0) {
            return true;
        }

        // Starts false, so a folio whose title, number and product ID are all null or non-matching
        // is filtered out.
        boolean result = false;
        // Upper-casing both sides makes the match ignore case. Example: the constraint "port"
        // becomes "PORT", which the title "Sports" contains once it is upper-cased to "SPORTS".
        String upperConstraint = constraint.toString().toUpperCase();
        // match magazine title, folio number and corresponding folio product ID
        if (folio.getMagazineTitle() != null
                && folio.getMagazineTitle().toUpperCase().contains(upperConstraint)) {
            result = true;
        } else if (folio.getFolioNumber() != null
                && folio.getFolioNumber().toUpperCase().contains(upperConstraint)) {
            result = true;
        } else if (folio.getProductId() != null
                && folio.getProductId().toUpperCase().contains(upperConstraint)) {
            result = true;
        }

        return result;
    }

    /**
     * Only stores the text. The displayed list changes when a rebuild such as
     * updateDisplayableFoliosAsync runs afterwards.
     */
    public synchronized void setFilterConstraint(String filterConstraint) {
        _filterConstraint = filterConstraint;
    }

    public synchronized String getFilterConstraint() {
        return _filterConstraint;
    }

    /**
     * Orders by date, then by magazine title, then by folio number, both compared ignoring case,
     * then by the stage flag. At each of the first three steps a null value sorts before a
     * non-null one.
     */
    public final Comparator<Folio> _folioComparator = new Comparator<Folio>() {
        @Override
        public int compare(Folio folio1, Folio folio2) {
            int comp = 0;
            Date date1 = folio1.getDate();
            Date date2 = folio2.getDate();
            if (date1 == null && date2 == null) {
                comp = 0;
            } else if (date1 == null) {
                comp = -1;
            } else if (date2 == null) {
                comp = 1;
            } else {
                // Example: if date1 is later than date2, compareTo is positive and negated to
                // negative, so folio1 comes first.
                comp = (-1) * (date1.compareTo(date2));  // invert to have the most recent first
            }
            if (comp == 0) {
                String title1 = folio1.getMagazineTitle();
                String title2 = folio2.getMagazineTitle();
                if (title1 == null && title2 == null) {
                    comp = 0;
                } else if (title1 == null) {
                    comp = -1;
                } else if (title2 == null) {
                    comp = 1;
                } else {
                    comp = title1.compareToIgnoreCase(title2);
                }
                if (comp == 0) {
                    String folioNumber1 = folio1.getFolioNumber();
                    String folioNumber2 = folio2.getFolioNumber();
                    if (folioNumber1 == null && folioNumber2 == null) {
                        comp = 0;
                    } else if (folioNumber1 == null) {
                        comp = -1;
                    } else if (folioNumber2 == null) {
                        comp = 1;
                    } else {
                        comp = folioNumber1.compareToIgnoreCase(folioNumber2);
                    }
                }
                if (comp == 0) {
                    // Boolean orders false before true, and comparing stage2 to stage1 reverses
                    // that order.
                    Boolean stage1 = folio1.isStage();
                    Boolean stage2 = folio2.isStage();
                    // stage folios first
                    comp = stage2.compareTo(stage1);
                }
            }

            return comp;
        }
    };
}
