/*
 * Checks CacheDatabase under Robolectric: getInstance returns one shared object, open succeeds,
 * toRecord maps a cursor row by position, and record calls fail without throwing.
 */
package cn.jiguang.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheDatabaseTest {

	@Test
	public void opensMapsCursorRowsAndCloses() {
		Context context = RuntimeEnvironment.getApplication();
		CacheDatabase db = CacheDatabase.getInstance(context);
		assertSame(db, CacheDatabase.getInstance(context));
		assertTrue(db.open(true));

		// Column 0 is a key that toRecord skips: columns 1 to 5 become the texts and 6 to 11 the
		// numbers, whatever their names.
		MatrixCursor cursor = new MatrixCursor(new String[] {"k", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "l"});
		cursor.addRow(new Object[] {"key", "t1", "t2", "t3", "t4", "t5", 6, 7, 8, 9, 10, 11});
		cursor.moveToFirst();
		assertEquals("CacheRecord{column1=t1, column2=t2, column3=t3, column4=t4, column5=t5, column6=6, column7=7,"
				+ " column8=8, column9=9, column10=10, column11=11}", db.toRecord(cursor).toString());
		cursor.close();
		// A cursor with no rows, never moved, gives null instead of a record.
		MatrixCursor empty = new MatrixCursor(new String[] {"k"});
		assertNull(db.toRecord(empty));
		empty.close();

		// The table and column names are hidden strings left blank: record calls fail, caught.
		assertTrue(db.insert("key", "a", "b", "c", "d", 1, 2, 3, 4, 5, 6) <= 0);
		// Because the insert failed, the key is not found afterwards.
		assertFalse(db.exists("key"));
		db.close();
	}
}
