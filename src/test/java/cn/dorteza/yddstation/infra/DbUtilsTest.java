/*
 * Checks DbUtils through the app's shared instance. saveOrUpdate updates a row that was read back
 * or saved before instead of adding another, and findFirst returns null when nothing matches. A
 * bad column raises DbException. For the Flag table, whose key is given by the caller, a save with
 * the same code replaces the row, and boolean, null and non-ASCII Character values round-trip.
 */
package cn.dorteza.yddstation.infra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.dorteza.yddstation.app.YddStationApplicaotion;
import cn.dorteza.yddstation.db2.DbException;
import cn.dorteza.yddstation.db2.DbUtils;
import cn.dorteza.yddstation.db2.annotation.Id;
import cn.dorteza.yddstation.db2.annotation.NoAutoIncrement;
import cn.dorteza.yddstation.db2.annotation.Table;
import cn.dorteza.yddstation.db2.sqlite.Selector;
import cn.dorteza.yddstation.model.bean.HistoryCityEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

	@Table(name = "infra_flag")
	public static class Flag {
		@Id
		@NoAutoIncrement
		String code;
		boolean open;
		Character grade;
	}

	@Test
	public void saveOrUpdateThenFindAsTheSearchHistoryDoes() throws Exception {
		DbUtils db = YddStationApplicaotion.dbUtils;
		save(db, "330100", "杭州", 1);
		save(db, "110100", "北京", 5);
		// a repeat search: the found row is updated, not added again
		HistoryCityEntity hz = db.findFirst(Selector.from(HistoryCityEntity.class).where("placeId", "=", "330100"));
		// 1 stored search plus 6 gives 7, written back over the same row.
		hz.setSearches(hz.getSearches() + 6);
		db.saveOrUpdate(hz);
		// a new row saved twice is one row: the first save gives the object its id
		HistoryCityEntity sh = save(db, "310100", "上海", 1);
		sh.setSearches(3);
		db.saveOrUpdate(sh);

		List<HistoryCityEntity> all = db.findAll(Selector.from(HistoryCityEntity.class).orderBy("searches", true));
		// orderBy with true sorts descending here: 7, 5, 3 for the three rows, with no duplicate
		// row for either repeat.
		assertEquals(3, all.size());
		assertEquals("杭州", all.get(0).getCityName());
		assertEquals(7, all.get(0).getSearches());
		assertEquals("北京", all.get(1).getCityName());
		assertEquals(3, all.get(2).getSearches());
		// A filter with no match gives null rather than an exception.
		assertNull(db.findFirst(Selector.from(HistoryCityEntity.class).where("placeId", "=", "999999")));
		try {
			// An unknown column makes the query fail with DbException.
			db.findFirst(Selector.from(HistoryCityEntity.class).where("noSuchColumn", "=", "1"));
			fail();
		} catch (DbException expected) { // callers catch only this
		}

		Flag f = new Flag();
		f.code = "A1";
		f.open = true;
		f.grade = 'B';
		db.saveOrUpdate(f);
		f.open = false;
		f.grade = null;
		// After the replace, open is false and grade reads back as null.
		db.saveOrUpdate(f); // same given key: replaces
		List<Flag> flags = db.findAll(Selector.from(Flag.class));
		assertEquals(1, flags.size());
		assertEquals(false, flags.get(0).open);
		assertNull(flags.get(0).grade);
		// A new code makes the next save add a second row; the query for A2 reads back true and
		// the non-ASCII grade.
		f.code = "A2";
		f.open = true;
		f.grade = '中';
		db.saveOrUpdate(f);
		Flag read = db.findFirst(Selector.from(Flag.class).where("code", "=", "A2"));
		assertEquals(true, read.open);
		assertEquals(Character.valueOf('中'), read.grade);
	}

	private static HistoryCityEntity save(DbUtils db, String placeId, String name, int searches) throws DbException {
		HistoryCityEntity e = new HistoryCityEntity();
		e.setPlaceId(placeId);
		e.setCityName(name);
		e.setSearches(searches);
		// A fixed date string keeps the saved rows identical from run to run.
		e.setDateTime("2015-01-01 10:00:00");
		db.saveOrUpdate(e);
		return e;
	}
}
