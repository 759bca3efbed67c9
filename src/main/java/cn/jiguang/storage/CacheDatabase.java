/*
 * Wraps one SQLite table behind a process-wide singleton, storing and reading rows of four text
 * and six integer values keyed by a string. A caller gets the instance, calls open to set the
 * database handle, then uses insert, update, exists, query or count, and finally close. The column
 * and table names and the SQL texts come from one string table built once in the static
 * initializer. Every instance method locks on the instance, so calls from different threads run
 * one at a time.
 */
package cn.jiguang.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.jiguang.log.Logger;

public final class CacheDatabase {
   /**
    * Volatile so that a thread skipping the lock in getInstance still sees a fully built object.
    */
   private static volatile CacheDatabase instance;

   /**
    * Filled once by the static initializer; names and SQL are picked from it by index throughout
    * the class.
    */
   private static final String[] strings;
   /**
    * Projection for query; its order must match the cursor positions toRecord reads, with position
    * 0 holding the key column.
    */
   public static final String[] columns;
   private static final Object LOCK;
   /**
    * Null until open succeeds, and replaced on each later open; every data method needs it set
    * first.
    */
   private SQLiteDatabase database;
   private CacheDbHelper helper;

   static {
       String[] encoded = new String[]{
               "", "", "", "", "", "", "", "", "", "", "", "",
               "", "", "", "", "", "", "", "", "", "", ""
       };
       // This table is filled before columns is built because columns reads entries of it by
       // index.
       strings = new String[encoded.length];
       for (int i = 0; i < encoded.length; i++) {
           strings[i] = decode(encoded[i]);
       }
       columns = new String[]{
               strings[14],
               decode(""),
               strings[9],
               strings[7],
               strings[13],
               strings[17],
               strings[11],
               strings[10],
               strings[16],
               strings[8],
               strings[15],
               strings[12]
       };
       LOCK = new Object();
   }

   // XOR-decodes an obfuscated string literal with a repeating five-value key
   private static String decode(String value) {
      char[] chars = value.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         // The key is chosen by position, so the character at index 7 uses 7 % 5 = 2 and is XORed
         // with 54; applying the method twice gives back its input.
         switch (i % 5) {
            case 0:
               key = 127;
               break;
            case 1:
               key = 32;
               break;
            case 2:
               key = 54;
               break;
            case 3:
               key = 69;
               break;
            default:
               key = 51;
               break;
         }
         chars[i] = (char) (key ^ chars[i]);
      }
      // Interning makes equal results share one instance.
      return new String(chars).intern();
   }

   private CacheDatabase(Context context) {
      // The helper is made once, from the context given on the first getInstance call.
      this.helper = new CacheDbHelper(context);
   }

   private static String keySelection() {
      // Used with a one-element argument array, so the key is bound as a parameter rather than put
      // into the SQL text.
      return strings[14] + "=?";
   }

   public static CacheDatabase getInstance(Context context) {
      // Double-checked locking: the outer test avoids taking the lock after creation, and the
      // inner test stops two threads that both saw null from each building an instance.
      if(instance == null) {
         synchronized(LOCK) {
            if(instance == null) {
               instance = new CacheDatabase(context);
            }
         }
      }

      return instance;
   }

   private boolean openReadable() {
      boolean opened;
      synchronized(this) {
         try {
            this.database = this.helper.getReadableDatabase();
            opened = true;
         } catch (Exception e) {
            // A failed open is logged and reported as false, and the database field keeps its
            // previous value.
            Logger.error(strings[5], strings[19] + e.getMessage());
            opened = false;
         }
      }
      return opened;
   }

   private boolean openWritable() {
      boolean opened;
      synchronized(this) {
         try {
            this.database = this.helper.getWritableDatabase();
            opened = true;
         } catch (Exception e) {
            Logger.error(strings[5], strings[6] + e.getMessage());
            opened = false;
         }
      }
      return opened;
   }

   public final long insert(String key, String firstText, String secondText, String thirdText, String fourthText, int firstNumber, int secondNumber, int thirdNumber, int fourthNumber, int fifthNumber, int sixthNumber) {
      long rowId;
      synchronized(this) {
         // Starts at 0 so that an exception from the insert call returns 0, not a row id.
         rowId = 0L;
         ContentValues values = new ContentValues();
         values.put(strings[14], key);
         values.put(strings[9], firstText);
         values.put(strings[7], secondText);
         values.put(strings[13], thirdText);
         values.put(strings[17], fourthText);
         values.put(strings[11], firstNumber);
         // The integer columns that update fills from secondNumber and sixthNumber start at 1 and
         // 0 here.
         values.put(strings[10], 1);
         values.put(strings[16], thirdNumber);
         values.put(strings[8], fourthNumber);
         values.put(strings[15], fifthNumber);
         values.put(strings[12], 0);
         try {
            // SQLiteDatabase.insert returns the new row id, or -1 on an error it handles itself.
            rowId = this.database.insert(strings[3], null, values);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return rowId;
   }

   public final CacheRecord toRecord(Cursor cursor) {
      CacheRecord record;
      synchronized(this) {
         // An empty or null cursor gives null. Otherwise the cursor must already be on a row, as
         // query leaves it.
         if(cursor != null && cursor.getCount() != 0) {
            record = new CacheRecord();
            try {
               // Positions 1 to 11 follow the columns projection; position 0, the key, is not
               // copied.
               record.setColumn1(cursor.getString(1));
               record.setColumn2(cursor.getString(2));
               record.setColumn3(cursor.getString(3));
               record.setColumn4(cursor.getString(4));
               record.setColumn5(cursor.getString(5));
               record.setColumn6(cursor.getInt(6));
               record.setColumn7(cursor.getInt(7));
               record.setColumn8(cursor.getInt(8));
               record.setColumn9(cursor.getInt(9));
               record.setColumn10(cursor.getInt(10));
               record.setColumn11(cursor.getInt(11));
            } catch (Exception e) {
               e.printStackTrace();
            }
            Logger.verbose(strings[5], record.toString());
         } else {
            Logger.debug(strings[5], strings[4]);
            record = null;
         }
      }
      return record;
   }

   public final void close() {
      synchronized(this) {
         // The field is not cleared, so a later open is needed before the object is used again.
         if(this.database != null) {
            this.database.close();
         }
      }
   }

   public final boolean exists(String key) {
      boolean found = false;
      synchronized(this) {
         try {
            // queryNumEntries counts the matching rows; any nonzero count, including duplicates of
            // one key, gives true.
            if(DatabaseUtils.queryNumEntries(this.database, strings[3], keySelection(), new String[]{key}) != 0) {
               found = true;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return found;
   }

   public final boolean open(boolean writable) {
      boolean opened;
      synchronized(this) {
         // openWritable and openReadable lock on this again, which is allowed because Java
         // monitors are reentrant.
         opened = writable ? this.openWritable() : this.openReadable();
      }
      return opened;
   }

   public final int count(boolean useSecondColumn) {
      Cursor cursor = null;
      int count = 0;
      synchronized(this) {
         String column = useSecondColumn ? strings[10] : strings[11];
         // The SQL is built from two stored fragments around the chosen column name. The first
         // column of the first row is returned, or 0 if the query fails.
         String sql = strings[22] + column + strings[21];
         try {
            cursor = this.database.rawQuery(sql, null);
            if(cursor != null) {
               cursor.moveToFirst();
               count = cursor.getInt(0);
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            if(cursor != null) {
               cursor.close();
            }
         }
      }
      return count;
   }

   public final Cursor query(String key) {
      Cursor cursor;
      synchronized(this) {
         cursor = null;
         try {
            // The first argument asks for distinct rows. The caller owns the returned cursor and
            // must close it; the result is null if the query throws.
            cursor = this.database.query(true, strings[3], columns, keySelection(), new String[]{key}, null, null, null, null);
            if(cursor != null) {
               cursor.moveToFirst();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return cursor;
   }

   public final void executeStatement() {
      synchronized(this) {
         // Runs one fixed statement; a failure is printed and otherwise ignored.
         String sql = strings[1];
         try {
            this.database.execSQL(sql);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public final boolean update(String key, String firstText, String secondText, String thirdText, String fourthText, int firstNumber, int secondNumber, int thirdNumber, int fourthNumber, int fifthNumber, int sixthNumber) {
      boolean updated;
      synchronized(this) {
         String selection = keySelection();
         ContentValues values = new ContentValues();
         // Every column is rewritten, the key included, for all rows matching the key.
         values.put(strings[14], key);
         values.put(strings[9], firstText);
         values.put(strings[7], secondText);
         values.put(strings[13], thirdText);
         values.put(strings[17], fourthText);
         values.put(strings[11], firstNumber);
         values.put(strings[10], secondNumber);
         values.put(strings[16], thirdNumber);
         values.put(strings[8], fourthNumber);
         values.put(strings[15], fifthNumber);
         values.put(strings[12], sixthNumber);
         try {
            // True only when at least one row changed, so a missing key gives false.
            updated = this.database.update(strings[3], values, selection, new String[]{key}) > 0;
         } catch (Exception e) {
            e.printStackTrace();
            updated = false;
         }
      }
      return updated;
   }

   public final Cursor queryPrimary() {
      Cursor cursor;
      synchronized(this) {
         // A fixed stored query with no arguments. The cursor is left on its first row and must be
         // closed by the caller.
         String sql = strings[20];
         cursor = null;
         try {
            cursor = this.database.rawQuery(sql, null);
            if(cursor != null) {
               cursor.moveToFirst();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return cursor;
   }

   public final Cursor querySecondary() {
      Cursor cursor;
      synchronized(this) {
         // Works like queryPrimary but runs a different stored query.
         String sql = strings[0];
         cursor = null;
         try {
            cursor = this.database.rawQuery(sql, null);
            if(cursor != null) {
               cursor.moveToFirst();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return cursor;
   }
}
