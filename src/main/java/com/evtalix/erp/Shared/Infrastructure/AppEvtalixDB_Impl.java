/*
 * Builds the app's SQLite database from the TABLES array. That array drives table creation,
 * dropping, clearing, schema checks and the invalidation tracker's table list, so a change to one
 * entry reaches all of them. createOpenHelper hands RoomOpenHelper a delegate at version 3 whose
 * hooks run as the file is created, opened or migrated. Each of the eleven DAO accessors builds
 * its implementation once, on first use, against this database. Writes through any DAO notify the
 * tracker that refreshes LiveData queries such as AssignmentDao.getAssignments.
 */
package com.evtalix.erp.Shared.Infrastructure;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evtalix.erp.Assignments.Infrastructure.Room.AssignmentDao;
import com.evtalix.erp.Assignments.Infrastructure.Room.AssignmentDao_Impl;
import com.evtalix.erp.Assignments.Infrastructure.Room.AssignmentDetailsDao;
import com.evtalix.erp.Assignments.Infrastructure.Room.AssignmentDetailsDao_Impl;
import com.evtalix.erp.Assignments.Infrastructure.Room.BudgetDao;
import com.evtalix.erp.Assignments.Infrastructure.Room.BudgetDao_Impl;
import com.evtalix.erp.Assignments.Infrastructure.Room.MediaInternalStorageDao;
import com.evtalix.erp.Assignments.Infrastructure.Room.MediaInternalStorageDao_Impl;
import com.evtalix.erp.Assignments.Infrastructure.Room.ReportValuesBillDao;
import com.evtalix.erp.Assignments.Infrastructure.Room.ReportValuesBillDao_Impl;
import com.evtalix.erp.Assignments.Infrastructure.Room.ReportValuesFormDao;
import com.evtalix.erp.Assignments.Infrastructure.Room.ReportValuesFormDao_Impl;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.GeofenceDao;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.GeofenceDao_Impl;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.GeofenceNotificationDao;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.GeofenceNotificationDao_Impl;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.UserLocationDao;
import com.evtalix.erp.LocationTracker.Infrastructure.Room.UserLocationDao_Impl;
import com.evtalix.erp.Login.Infrastructure.Room.AppConfigDao;
import com.evtalix.erp.Login.Infrastructure.Room.AppConfigDao_Impl;
import com.evtalix.erp.Messages.Infrastructure.Room.MessagesDao;
import com.evtalix.erp.Messages.Infrastructure.Room.MessagesDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for the version 3 schema. Each table row below gives its CREATE statement and its
 * columns as "name affinity notNull primaryKeyPosition", which onValidateSchema checks after a
 * migration.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppEvtalixDB_Impl extends AppEvtalixDB {
  // Stored in room_master_table and given to RoomOpenHelper as both the current and legacy hash;
  // Room rejects an existing file whose stored hash matches neither.
  private static final String IDENTITY_HASH = "5c1f3d8e2a7b4c90e6d1f2a3b4c5d6e7";

  // Entry 0 is the table name, entry 1 its CREATE statement, and the rest its columns. For example
  // "state INTEGER 1 0" means column state, affinity INTEGER, NOT NULL, outside the primary key,
  // while "id INTEGER 1 1" is the first primary-key column. Each row must agree with its entity
  // and with the column lists in its DAO, or validation fails after a migration.
  private static final String[][] TABLES = {
    {"assignment", "CREATE TABLE IF NOT EXISTS `assignment` (`id` INTEGER NOT NULL, `name` TEXT, `state` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "id INTEGER 1 1", "name TEXT 0 0", "state INTEGER 1 0"},
    {"assignment_detail", "CREATE TABLE IF NOT EXISTS `assignment_detail` (`id` INTEGER NOT NULL, `cliente` TEXT, `direccion` TEXT, `rubro` TEXT, `especialidad` TEXT, `fecha` TEXT, `hora` TEXT, `encargado` TEXT, `nota` TEXT, `latitud` REAL NOT NULL, `longitud` REAL NOT NULL, PRIMARY KEY(`id`))",
        "id INTEGER 1 1", "cliente TEXT 0 0", "direccion TEXT 0 0", "rubro TEXT 0 0", "especialidad TEXT 0 0",
        "fecha TEXT 0 0", "hora TEXT 0 0", "encargado TEXT 0 0", "nota TEXT 0 0", "latitud REAL 1 0", "longitud REAL 1 0"},
    {"media", "CREATE TABLE IF NOT EXISTS `media` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idot` INTEGER NOT NULL, `directory_type` INTEGER NOT NULL, `uri` TEXT, `sent` INTEGER NOT NULL)",
        "id INTEGER 1 1", "idot INTEGER 1 0", "directory_type INTEGER 1 0", "uri TEXT 0 0", "sent INTEGER 1 0"},
    {"budget", "CREATE TABLE IF NOT EXISTS `budget` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idot` INTEGER NOT NULL, `quantity` INTEGER NOT NULL, `detail` TEXT, `cost` INTEGER NOT NULL)",
        "id INTEGER 1 1", "idot INTEGER 1 0", "quantity INTEGER 1 0", "detail TEXT 0 0", "cost INTEGER 1 0"},
    {"report_values_form", "CREATE TABLE IF NOT EXISTS `report_values_form` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idot` INTEGER NOT NULL, `factura_gasto` INTEGER NOT NULL, `valor_con_iva` INTEGER NOT NULL, `descripcion_trabajo` TEXT, `forma_pago` INTEGER NOT NULL, `tarea_1` INTEGER NOT NULL, `tarea_2` INTEGER NOT NULL, `has_image_before` INTEGER NOT NULL, `has_video_before` INTEGER NOT NULL, `has_image_after` INTEGER NOT NULL, `has_video_after` INTEGER NOT NULL)",
        "id INTEGER 1 1", "idot INTEGER 1 0", "factura_gasto INTEGER 1 0", "valor_con_iva INTEGER 1 0",
        "descripcion_trabajo TEXT 0 0", "forma_pago INTEGER 1 0", "tarea_1 INTEGER 1 0", "tarea_2 INTEGER 1 0",
        "has_image_before INTEGER 1 0", "has_video_before INTEGER 1 0", "has_image_after INTEGER 1 0", "has_video_after INTEGER 1 0"},
    {"report_values_bill", "CREATE TABLE IF NOT EXISTS `report_values_bill` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idot` INTEGER NOT NULL, `date` INTEGER NOT NULL, `rut` TEXT, `bill_number` INTEGER NOT NULL, `bill_amount` INTEGER NOT NULL)",
        "id INTEGER 1 1", "idot INTEGER 1 0", "date INTEGER 1 0", "rut TEXT 0 0", "bill_number INTEGER 1 0", "bill_amount INTEGER 1 0"},
    {"app_config", "CREATE TABLE IF NOT EXISTS `app_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `AppFirstRun` INTEGER NOT NULL, `UserLoggedIn` INTEGER NOT NULL, `GeofencesAdded` INTEGER NOT NULL)",
        "id INTEGER 1 1", "AppFirstRun INTEGER 1 0", "UserLoggedIn INTEGER 1 0", "GeofencesAdded INTEGER 1 0"},
    {"user_location", "CREATE TABLE IF NOT EXISTS `user_location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `created_at` INTEGER NOT NULL, `sent` INTEGER NOT NULL)",
        "id INTEGER 1 1", "latitude REAL 1 0", "longitude REAL 1 0", "created_at INTEGER 1 0", "sent INTEGER 1 0"},
    {"geofence", "CREATE TABLE IF NOT EXISTS `geofence` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` INTEGER NOT NULL)",
        "id INTEGER 1 1", "latitude REAL 1 0", "longitude REAL 1 0", "radius INTEGER 1 0"},
    {"geofence_notification", "CREATE TABLE IF NOT EXISTS `geofence_notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `geofence_id` TEXT, `status` INTEGER NOT NULL, `inicio` INTEGER NOT NULL, `termino` INTEGER NOT NULL)",
        "id INTEGER 1 1", "geofence_id TEXT 0 0", "status INTEGER 1 0", "inicio INTEGER 1 0", "termino INTEGER 1 0"},
    {"assignment_available", "CREATE TABLE IF NOT EXISTS `assignment_available` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        "id INTEGER 1 1"},
    {"messages", "CREATE TABLE IF NOT EXISTS `messages` (`idmsg` INTEGER NOT NULL, `mensaje` TEXT, `fecha` TEXT, `leido` INTEGER NOT NULL, PRIMARY KEY(`idmsg`))",
        "idmsg INTEGER 1 1", "mensaje TEXT 0 0", "fecha TEXT 0 0", "leido INTEGER 1 0"},
  };

  // Each DAO field starts null and is filled by its accessor; volatile lets a thread that skips
  // the lock still see the finished instance.
  private volatile AssignmentDao _assignmentDao;

  private volatile AssignmentDetailsDao _assignmentDetailsDao;

  private volatile MediaInternalStorageDao _mediaInternalStorageDao;

  private volatile BudgetDao _budgetDao;

  private volatile ReportValuesBillDao _reportValuesBillDao;

  private volatile ReportValuesFormDao _reportValuesFormDao;

  private volatile AppConfigDao _appConfigDao;

  private volatile GeofenceDao _geofenceDao;

  private volatile GeofenceNotificationDao _geofenceNotificationDao;

  private volatile UserLocationDao _userLocationDao;

  private volatile MessagesDao _messagesDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 3 is the schema version; opening a file with a lower stored version runs migrations and then
    // onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes this harmless when a table is already there; with no foreign keys,
        // the array order does not matter.
        for (String[] _table : TABLES) {
          db.execSQL(_table[1]);
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is the single fixed key of the master table, so REPLACE keeps exactly one hash
        // row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        for (String[] _table : TABLES) {
          // Only the tables listed in TABLES are dropped; room_master_table stays.
          db.execSQL("DROP TABLE IF EXISTS `" + _table[0] + "`");
        }
        // Callbacks learn of the destructive migration only after every table is gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs for a newly created file once its tables exist, so callbacks can seed rows.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase and the invalidation tracker are set before the callbacks run, so a callback
        // may already use the DAOs.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes any FTS sync triggers before migrating; no table here is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        for (String[] _table : TABLES) {
          // Sized length - 2 because entries 0 and 1 are not columns.
          final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(_table.length - 2);
          for (int _i = 2; _i < _table.length; _i++) {
            // Split on single spaces, so each column spec must have exactly four parts and no name
            // may contain a space.
            final String[] _column = _table[_i].split(" ");
            // "1" in the third part means NOT NULL; the fourth part is the primary-key position, 0
            // outside the key.
            _columns.put(_column[0], new TableInfo.Column(_column[0], _column[1], _column[2].equals("1"),
                Integer.parseInt(_column[3]), null, TableInfo.CREATED_FROM_ENTITY));
          }
          // No foreign keys or indices are expected for any table.
          final TableInfo _info = new TableInfo(_table[0], _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
          // Reads the table as it exists in the file, for comparison with the expected shape.
          final TableInfo _existing = TableInfo.read(db, _table[0]);
          // The first mismatching table stops the check; its expected and found shapes go into the
          // failure message.
          if (!_info.equals(_existing)) {
            return new RoomOpenHelper.ValidationResult(false, _table[0] + "(" + _table[0] + ").\n"
                    + " Expected:\n" + _info + "\n"
                    + " Found:\n" + _existing);
          }
        }
        // Reached only when every table in TABLES matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name comes from the configuration the database was built with.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The configured factory opens the file and reaches the delegate's hooks through this
    // callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps: no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Names come from TABLES, so every table is observed; a table left out here would never
    // refresh its LiveData queries.
    final String[] _tableNames = new String[TABLES.length];
    for (int _i = 0; _i < TABLES.length; _i++) {
      _tableNames[_i] = TABLES[_i][0];
    }
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, _tableNames);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes run synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes commit together, so no reader sees some tables cleared and others not.
      super.beginTransaction();
      for (String[] _table : TABLES) {
        // DELETE keeps the tables and room_master_table; AUTOINCREMENT counters in sqlite_sequence
        // are kept too, so new ids continue after the old maximum.
        _db.execSQL("DELETE FROM `" + _table[0] + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint copies the write-ahead log into the main file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's transaction is
      // still open around this call.
      if (!_db.inTransaction()) {
        // Rebuilds the file so the space freed by the deletes is given back.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converter classes it needs; both assignment DAOs contribute empty
    // lists.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AssignmentDao.class, AssignmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AssignmentDetailsDao.class, AssignmentDetailsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MediaInternalStorageDao.class, MediaInternalStorageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BudgetDao.class, BudgetDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReportValuesBillDao.class, ReportValuesBillDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReportValuesFormDao.class, ReportValuesFormDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AppConfigDao.class, AppConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GeofenceDao.class, GeofenceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GeofenceNotificationDao.class, GeofenceNotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserLocationDao.class, UserLocationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessagesDao.class, MessagesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist, so upgrading to version 3 depends on migrations or a destructive
    // fallback set in the builder configuration.
    return new ArrayList<Migration>();
  }

  @Override
  public AssignmentDao assignmentDao() {
    // Fast path without locking once the instance exists.
    if (_assignmentDao != null) {
      return _assignmentDao;
    } else {
      // Every accessor locks this same database object, so first calls to different DAOs wait for
      // one another briefly; the second null check keeps two racing threads from building two
      // instances.
      synchronized(this) {
        if(_assignmentDao == null) {
          _assignmentDao = new AssignmentDao_Impl(this);
        }
        return _assignmentDao;
      }
    }
  }

  @Override
  public AssignmentDetailsDao assignmentDetailsDao() {
    if (_assignmentDetailsDao != null) {
      return _assignmentDetailsDao;
    } else {
      synchronized(this) {
        if(_assignmentDetailsDao == null) {
          _assignmentDetailsDao = new AssignmentDetailsDao_Impl(this);
        }
        return _assignmentDetailsDao;
      }
    }
  }

  // UploadFileWorker uses this DAO to mark a media row sent after an upload.
  @Override
  public MediaInternalStorageDao mediaInternalStorageDao() {
    if (_mediaInternalStorageDao != null) {
      return _mediaInternalStorageDao;
    } else {
      synchronized(this) {
        if(_mediaInternalStorageDao == null) {
          _mediaInternalStorageDao = new MediaInternalStorageDao_Impl(this);
        }
        return _mediaInternalStorageDao;
      }
    }
  }

  @Override
  public BudgetDao budgetDao() {
    if (_budgetDao != null) {
      return _budgetDao;
    } else {
      synchronized(this) {
        if(_budgetDao == null) {
          _budgetDao = new BudgetDao_Impl(this);
        }
        return _budgetDao;
      }
    }
  }

  @Override
  public ReportValuesBillDao reportValuesBillDao() {
    if (_reportValuesBillDao != null) {
      return _reportValuesBillDao;
    } else {
      synchronized(this) {
        if(_reportValuesBillDao == null) {
          _reportValuesBillDao = new ReportValuesBillDao_Impl(this);
        }
        return _reportValuesBillDao;
      }
    }
  }

  @Override
  public ReportValuesFormDao reportValuesFormDao() {
    if (_reportValuesFormDao != null) {
      return _reportValuesFormDao;
    } else {
      synchronized(this) {
        if(_reportValuesFormDao == null) {
          _reportValuesFormDao = new ReportValuesFormDao_Impl(this);
        }
        return _reportValuesFormDao;
      }
    }
  }

  @Override
  public AppConfigDao appConfigDao() {
    if (_appConfigDao != null) {
      return _appConfigDao;
    } else {
      synchronized(this) {
        if(_appConfigDao == null) {
          _appConfigDao = new AppConfigDao_Impl(this);
        }
        return _appConfigDao;
      }
    }
  }

  @Override
  public GeofenceDao geofenceDao() {
    if (_geofenceDao != null) {
      return _geofenceDao;
    } else {
      synchronized(this) {
        if(_geofenceDao == null) {
          _geofenceDao = new GeofenceDao_Impl(this);
        }
        return _geofenceDao;
      }
    }
  }

  // GeofenceBroadcastReceiver calls this from a pool thread to open and close
  // geofence_notification rows.
  @Override
  public GeofenceNotificationDao geofenceNotificationDao() {
    if (_geofenceNotificationDao != null) {
      return _geofenceNotificationDao;
    } else {
      synchronized(this) {
        if(_geofenceNotificationDao == null) {
          _geofenceNotificationDao = new GeofenceNotificationDao_Impl(this);
        }
        return _geofenceNotificationDao;
      }
    }
  }

  // SendLocationDataToServer reads unsent locations and marks each one sent through this DAO.
  @Override
  public UserLocationDao userLocationDao() {
    if (_userLocationDao != null) {
      return _userLocationDao;
    } else {
      synchronized(this) {
        if(_userLocationDao == null) {
          _userLocationDao = new UserLocationDao_Impl(this);
        }
        return _userLocationDao;
      }
    }
  }

  // Built on first use like the others; the constructor creates no DAO.
  @Override
  public MessagesDao messagesDao() {
    if (_messagesDao != null) {
      return _messagesDao;
    } else {
      synchronized(this) {
        if(_messagesDao == null) {
          _messagesDao = new MessagesDao_Impl(this);
        }
        return _messagesDao;
      }
    }
  }
}
