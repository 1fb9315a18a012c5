/*
 * Opens the library database through ORMLite's SQLite helper. It creates the folio and
 * subscription tables when the file is first made, and hands out the DAOs that Folio.getDao and
 * Subscription.getDao use.
 */
package br.com.normerio.revvejanoandroid3.persistence;

import android.database.sqlite.SQLiteDatabase;

import br.com.normerio.revvejanoandroid3.MainApplication;
import br.com.normerio.revvejanoandroid3.model.Folio;
import br.com.normerio.revvejanoandroid3.model.Subscription;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's database of folios and subscriptions.
 */
@Singleton
public class PersistenceManager extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "library.db";
    /**
     * Raising this makes SQLite call onUpgrade on existing databases instead of onCreate, so any
     * table change must be applied there.
     */
    private static final int DATABASE_VERSION = 1;

    @Inject
    public PersistenceManager() {
        // Null asks for the default cursor factory.
        super(MainApplication.getApplication(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Folio.class);
            TableUtils.createTable(connectionSource, Subscription.class);
        }
        catch (SQLException e) {
            // Rethrowing unchecked aborts the database creation instead of leaving a database with
            // missing tables.
            throw new IllegalStateException("Cannot create the library tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
            int newVersion) {
    }
}
